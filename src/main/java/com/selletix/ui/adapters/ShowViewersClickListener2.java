/*
 * Opens ShowViewersActivity for the album at the bound position, passing its key under
 * serverAlbumID. The start goes through the adapter's context with FLAG_ACTIVITY_NEW_TASK, so it
 * also works when that context is not an Activity.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.ShowViewersActivity;

class ShowViewersClickListener2 implements View.OnClickListener {

	final AlbumAdapter2 adapter;
	final int position;

	ShowViewersClickListener2(AlbumAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, ShowViewersActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("serverAlbumID",adapter.albums.get(position).getAlbum().getKey());
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}

}
