/*
 * Asks the user to confirm removing the album before anything happens; YES hands off to
 * RestartAppOnClickListener and NO to CancelExitAlbumListener, and both are given this listener.
 */
package com.selletix.ui.adapters;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selletix.hindsites.R;

class ExitAlbumClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ExitAlbumClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.activity, R.style.StyleDialog)
                .setMessage("Are you sure you want to remove this album?")
                .setPositiveButton("YES", new RestartAppOnClickListener(this))
                .setNegativeButton("NO", new CancelExitAlbumListener(this))
                .create()
                .show();
    }
}
