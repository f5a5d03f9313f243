/*
 * When a network is available, opens ShareServerAlbumActivity for the album at the bound position,
 * with the album key under serverAlbumID. Without a network it shows a short no-internet toast.
 * The activity is started for a result with request code 3, so the outcome comes back through the
 * adapter activity's onActivityResult.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.ui.activity.ShareServerAlbumActivity;
import com.selletix.utils.NetworkUtils;

class ShareAlbumClickListener2 implements View.OnClickListener {

	final AlbumAdapter2 adapter;
	final int position;

	ShareAlbumClickListener2(AlbumAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (NetworkUtils.isNetworkAvailable(adapter.context)) {
			Intent intent = new Intent(adapter.context, ShareServerAlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("serverAlbumID",adapter.albums.get(position).getAlbum().getKey());
			intent.putExtras(bundle);
			adapter.activity.startActivityForResult(intent,3);
		} else {
			Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
		}
	}

}
