/*
 * Dismisses the My Albums help panel: it hides the given layout and stores false under
 * showMyAlbumsHelpText, which MyAlbumsFragment reads with a default of true before showing the
 * panel again.
 */
package com.selletix.ui.album;

import android.view.View;
import android.widget.RelativeLayout;

import com.selletix.utils.PreferencesUtils;

class HideHelpClickListener implements View.OnClickListener {

    final MyAlbumsFragment fragment;
    final RelativeLayout layout;

    HideHelpClickListener(MyAlbumsFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        PreferencesUtils.putBoolean(fragment.context, "showMyAlbumsHelpText", false);
    }
}
