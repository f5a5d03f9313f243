/*
 * Handles NO in the remove-album confirmation by doing nothing; AlertDialog's own dismissal after
 * a button click closes it, and no removal starts.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

class CancelRemoveAlbumListener implements DialogInterface.OnClickListener {
    final RemoveAlbumClickListener removeAlbumListener;

    CancelRemoveAlbumListener(RemoveAlbumClickListener removeAlbumListener) {
        this.removeAlbumListener = removeAlbumListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
