/*
 * Lists the albums returned by getAlbumsNotViewer so the user can pick one for a checklist
 * feature, or shows a tappable prompt to create an album when there are none. onCreate restores
 * the integer feature code and sets up the layout. onResume rebuilds the list on every return, so
 * a newly created album appears. The feature code travels from the launching intent's
 * "featureBundle" extra, through the saved-state bundle on recreation, into each AlbumGridAdapter.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.AlbumGridAdapter;
import com.selletix.ui.custom_components.AlbumItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectAlbumForChecklistActivity extends AppCompatActivity {

    private TextView messageText;
    private RecyclerView albumList;
    /**
     * Feature code forwarded to the adapter; it survives recreation only through
     * onSaveInstanceState under the key "feature".
     */
    private int feature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_to_hindsites);

        if (savedInstanceState != null) {
            feature = savedInstanceState.getInt("feature");
        } else {
            Intent callingIntent = this.getIntent();
            Bundle bundle = callingIntent.getBundleExtra("featureBundle");
            // A fresh launch needs a "featureBundle" extra in the intent; without it bundle is
            // null and this call throws.
            feature = bundle.getInt("feature");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Select Pictorama Album");
        setSupportActionBar(toolbar);

        messageText = (TextView) findViewById(R.id.message);
        albumList = (RecyclerView) findViewById(R.id.cardList);
        albumList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplication());
        albumList.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The data source is opened here and closed in finally, so every resume does one open and
        // one close, even when the query throws.
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            List<Album> albums = albumDataSource.getAlbumsNotViewer();

            if (albums.isEmpty()) {
                // The span indices count from the start of this text: the first sentence and its
                // newline take indices 0 to 62 and "Click " takes 63 to 68, so 69 to 73 (end
                // exclusive) covers exactly "here". Any edit to the text means recounting.
                SpannableStringBuilder str = new SpannableStringBuilder("You must create a Pictorama album before you can share photos.\nClick here to create a new album.");
                // underline the word "here"
                str.setSpan(new UnderlineSpan(), 69, 73, 0);
                messageText.setText(str);
                messageText.setVisibility(View.VISIBLE);
                albumList.setVisibility(View.GONE);
                // The whole message view is clickable, not just the underlined word.
                messageText.setOnClickListener(new SelectAlbumForChecklistCreateClickListener(this));

            } else {
                messageText.setVisibility(View.GONE);
                albumList.setVisibility(View.VISIBLE);
                List<AlbumItem> albumItems = new ArrayList<>();
                for (Album album : albums) {
                    // One count query runs per album, so the cost grows with the number of albums.
                    long numPhotos = albumDataSource.getPostedPhotoCount(album.getAlbumId());
                    AlbumItem item = new AlbumItem(album.getAlbumId(), album.getAlbumName(), album.getCover(), numPhotos, album.getServerAlbumId());
                    albumItems.add(item);
                }
                AlbumGridAdapter adapter = new AlbumGridAdapter(getApplicationContext(), albumItems, this.feature);
                albumList.setAdapter(adapter);

            }
        } catch (SQLException e) {
            // On a database error the visibilities and the adapter keep whatever they had before
            // this resume.
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("feature", feature);
    }
}
