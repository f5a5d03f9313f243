package com.selletix.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.selletix.hindsites.R;
import com.selletix.tasks.LoadFollowingTask;

/**
 * Lists the users followed by the user handed in under "email". LoadFollowingTask fills the list,
 * puts the count in the title and shows a message when there are none.
 */
public class ShowFollowingActivity extends android.support.v7.app.AppCompatActivity {

    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_follow);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.text_following));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState != null) {
            email = savedInstanceState.getString("email");
        } else {
            email = getIntent().getExtras().getString("email");
        }

        RecyclerView following = (RecyclerView) findViewById(R.id.viewers);
        following.setHasFixedSize(true);
        following.setLayoutManager(new LinearLayoutManager(this));

        new LoadFollowingTask(getApplicationContext(), email, findViewById(android.R.id.content), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("email", email);
    }
}
