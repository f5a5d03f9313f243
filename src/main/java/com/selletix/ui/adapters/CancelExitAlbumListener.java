/*
 * Handles NO in the exit-album dialog by doing nothing; AlertDialog dismisses itself after a
 * button click, so the album is left as it was.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

class CancelExitAlbumListener implements DialogInterface.OnClickListener {
    final ExitAlbumClickListener exitAlbumListener;

    CancelExitAlbumListener(ExitAlbumClickListener exitAlbumListener) {
        this.exitAlbumListener = exitAlbumListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
