/*
 * Opens FeedAlbumInfoActivity for the album whose key ContributorAdapter3 received, passing it
 * under albumID. This listener is attached to the count icon, and the start goes through the
 * adapter's activity with FLAG_ACTIVITY_NEW_TASK.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.FeedAlbumInfoActivity;

class ContributorAddClickListener implements View.OnClickListener {
	final ContributorAdapter3 adapter;

	ContributorAddClickListener(ContributorAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, FeedAlbumInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("albumID",adapter.albumId);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.activity.startActivity(intent);
	}
}
