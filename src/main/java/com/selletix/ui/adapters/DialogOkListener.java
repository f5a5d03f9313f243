/*
 * Positive-button handler for the public album dialog; tapping OK does no extra work before the
 * dialog closes.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final PublicAlbumClickListener listener;

    DialogOkListener(PublicAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
