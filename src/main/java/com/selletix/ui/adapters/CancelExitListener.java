/*
 * Handles the NO button of the exit-album dialog; its empty onClick leaves the album and the
 * user's role untouched while the dialog closes.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final ExitAlbumClickListener2 owner;

    CancelExitListener(ExitAlbumClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
