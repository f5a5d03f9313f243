/*
 * Opens FeedAlbumInfoActivity for the album shown in an AlbumCardDialog, passing its key under
 * albumID. The album is read from the fragment's album field at click time, and the start goes
 * through the dialog's activity with FLAG_ACTIVITY_NEW_TASK.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.FeedAlbumInfoActivity;

class AlbumCardInfoClickListener implements View.OnClickListener {
	final AlbumCardDialog fragment;

	AlbumCardInfoClickListener(AlbumCardDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), FeedAlbumInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("albumID", fragment.album.getAlbum().getKey());
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().startActivity(intent);
	}
}
