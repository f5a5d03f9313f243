/*
 * FeedPageCallback registers this as MainActivity's sync listener when an empty feed page arrives
 * while the album page is not selected; on completion it shows the "no more posts" toast.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.ui.callback.OnCompleteCallback;

class NoMorePostsCallback implements OnCompleteCallback {
    final FeedPageCallback owner;

    NoMorePostsCallback(FeedPageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // The context comes through two owner links, from this callback to FeedPageCallback and
        // then to its FeedPageLoadTask's fragment.
        Toast.makeText(owner.owner.fragment.getContext(), R.string.toast_no_more_posts_to_load,
                Toast.LENGTH_SHORT).show();
    }
}
