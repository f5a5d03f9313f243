/*
 * Shows an alert dialog, themed with StyleDialog on the adapter's activity, whose message explains
 * a public album.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.hindsites.R;

class PublicAlbumClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;

    PublicAlbumClickListener(AlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(adapter.activity, R.style.StyleDialog);
        builder.setMessage(adapter.context.getResources().getString(R.string.public_album));
        builder.setTitle("Public Album");
        builder.setPositiveButton("OK", new DialogOkListener(this));
        // setCancelable(true) lets Back or a tap outside close the dialog; show() below builds and
        // displays it.
        builder.setCancelable(true).create();
        builder.show();
    }
}
