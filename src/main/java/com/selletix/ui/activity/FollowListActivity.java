package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.selletix.hindsites.R;

/**
 * What ShowFollowersActivity and ShowFollowingActivity share: the list of people of the user
 * handed in under "email", under a title, for the subclass's task to fill.
 */
abstract class FollowListActivity extends android.support.v7.app.AppCompatActivity {

    String email;

    /**
     * Lays out the empty list with the title and an up button and reads the user's email.
     */
    final void showList(Bundle savedInstanceState, int titleId) {
        setContentView(R.layout.activity_show_follow);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(titleId));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState != null) {
            email = savedInstanceState.getString("email");
        } else {
            email = getIntent().getExtras().getString("email");
        }

        RecyclerView people = (RecyclerView) findViewById(R.id.viewers);
        people.setHasFixedSize(true);
        people.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("email", email);
    }
}
