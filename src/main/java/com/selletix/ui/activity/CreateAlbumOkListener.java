/*
 * OK-button handler for the album-type dialog built by CreateAlbumClickListener; it keeps that
 * listener as its parent and does nothing on click.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class CreateAlbumOkListener implements DialogInterface.OnClickListener {
    final CreateAlbumClickListener parent;

    CreateAlbumOkListener(final CreateAlbumClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
