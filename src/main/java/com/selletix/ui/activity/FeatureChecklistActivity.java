package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.selletix.hindsites.R;
import com.selletix.ui.adapters.ChecklistAdapter;
import com.selletix.ui.custom_components.ChecklistItem;
import com.selletix.utils.EngagementUtils;
import com.selletix.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile-completion checklist. Each item is done when its checklist preference is set; the
 * rows are in the order ChecklistAdapter gives their actions (0 profile photo ... 9 phone number).
 */
public class FeatureChecklistActivity extends AppCompatActivity {

    /**
     * The checklist preference of each row, in row order.
     */
    private static final int[] PREFERENCES = {
            R.string.shared_pref_checklist_profile_photo,
            R.string.shared_pref_checklist_create_album,
            R.string.shared_pref_checklist_add_contributor,
            R.string.shared_pref_checklist_add_photos,
            R.string.shared_pref_checklist_cover_photo,
            R.string.shared_pref_checklist_like_photo,
            R.string.shared_pref_checklist_comment_photo,
            R.string.shared_pref_checklist_geotagged_photo,
            R.string.shared_pref_checklist_share_album,
            R.string.shared_pref_checklist_phone_number};

    private RecyclerView checklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_checklist);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Profile Completion");
        setSupportActionBar(toolbar);

        checklist = (RecyclerView) findViewById(R.id.checklist);
        checklist.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Rebuilt on each resume, so a task finished on another screen shows as done on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the album and photo flags from the database before they are read.
        EngagementUtils.updateEngagementLevel(getApplicationContext());

        String[] titles = getResources().getStringArray(R.array.checklist_titles);
        String helpUrl = getString(R.string.checklist_help_url);
        List<ChecklistItem> items = new ArrayList<>();
        for (int i = 0; i < PREFERENCES.length; i++) {
            boolean done = PreferencesUtils.getBoolean(getApplicationContext(), getString(PREFERENCES[i]), Boolean.FALSE);
            items.add(new ChecklistItem(titles[i], helpUrl, done));
        }
        checklist.setAdapter(new ChecklistAdapter(items, getApplicationContext()));
    }
}
