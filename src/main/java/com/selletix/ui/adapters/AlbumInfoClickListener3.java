/*
 * Opens FeedAlbumInfoActivity for the album at the bound position, passing the album key under
 * albumID. The start goes through the adapter's context, so FLAG_ACTIVITY_NEW_TASK is set to allow
 * a start from a context that is not an Activity.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.FeedAlbumInfoActivity;

class AlbumInfoClickListener3 implements View.OnClickListener {
	final AlbumAdapter2 adapter;
	final int position;

	AlbumInfoClickListener3(AlbumAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, FeedAlbumInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("albumID", adapter.albums.get(position).getAlbum().getKey());
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);

	}
}
