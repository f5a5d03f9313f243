/*
 * Click listener for the album help panel's close icon: it hides the panel and records that the
 * panel should not be shown again.
 */
package com.selletix.ui.album;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.selletix.utils.PreferencesUtils;

class DismissHelpClickListener implements View.OnClickListener {
    final FeedFragment feedFragment;
    final RelativeLayout helpLayout;
    final Context context;

    DismissHelpClickListener(FeedFragment feedFragment, RelativeLayout helpLayout, Context context)
    {
        this.feedFragment = feedFragment;
        this.helpLayout = helpLayout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.helpLayout.setVisibility(View.GONE);
        // FeedFragment reads this same key with a default of true, so storing false stops the
        // panel from appearing on later view creations.
        PreferencesUtils.putBoolean(context, "showViewAlbumsHelpText", false);
    }
}
