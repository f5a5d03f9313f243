package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.hindsites.R;

/**
 * Shows a dialog with the public_album text. Its OK listener has an empty body.
 */
class PublicAlbumClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;

    PublicAlbumClickListener(AlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.a.p builder =
                new android.support.v7.a.p(adapter.activity, R.style.StyleDialog);
        builder.b(adapter.context.getResources().getString(R.string.public_album));
        builder.a("Public Album");
        builder.a("OK", new DialogOkListener(this));
        builder.a(true).b();
        builder.c();
    }
}
