/*
 * View click handler that shows a dialog describing public and private albums, with an OK button
 * wired to CreateAlbumOkListener.
 */
package com.selletix.ui.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selletix.hindsites.R;

class CreateAlbumClickListener implements View.OnClickListener {
    final CreateMyAlbumActivity activity;

    CreateAlbumClickListener(final CreateMyAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The two descriptions are joined with a newline so that each appears on its own line in
        // the message.
        final String typeDescription = activity.getString(R.string.public_album) + "\n"
                + activity.getString(R.string.private_album);
        builder.setMessage(typeDescription).
                setCancelable(true).setPositiveButton(android.R.string.ok, new CreateAlbumOkListener(this));
        builder.show();
    }
}
