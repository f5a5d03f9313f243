package com.selletix.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selletix.hindsites.R;
import com.selletix.tasks.LoadFollowersTask;

/**
 * Lists the followers of the user handed in under "email". LoadFollowersTask fills the list, puts
 * the count in the title and shows a message when there are none.
 */
public class ShowFollowersActivity extends FollowListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(savedInstanceState, R.string.text_followers);
        new LoadFollowersTask(getApplicationContext(), email, findViewById(android.R.id.content), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
