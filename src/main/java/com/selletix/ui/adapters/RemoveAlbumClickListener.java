/*
 * Asks for confirmation before removing an album the user only views. YES hands off to
 * ConfirmRemoveAlbumListener, which starts the removal task, and NO to CancelRemoveAlbumListener,
 * which does nothing. The message warns that the album leaves the shared list and gets no more
 * updates.
 */
package com.selletix.ui.adapters;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selletix.hindsites.R;

class RemoveAlbumClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    RemoveAlbumClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.activity, R.style.StyleDialog)
                .setMessage("Are you sure you want to remove this album? \nOnce you remove this album, it will not show up in your 'Shared with me' list and you will not be able to view photos or receive updates to this album.")
                .setPositiveButton("YES", new ConfirmRemoveAlbumListener(this))
                .setNegativeButton("NO", new CancelRemoveAlbumListener(this))
                .create()
                .show();
    }
}
