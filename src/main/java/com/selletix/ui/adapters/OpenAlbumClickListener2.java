/*
 * Opens the album with the captured id through the adapter's openAlbum, without the cover
 * darkening that AlbumItemClickListener adds.
 */
package com.selletix.ui.adapters;

import android.view.View;

class OpenAlbumClickListener2 implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final long albumId;

    OpenAlbumClickListener2(AlbumListAdapter adapter, long albumId) {
        this.adapter = adapter;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(albumId);
    }
}
