/*
 * Opens an album card dialog for the tapped row. It first removes any fragment already tagged
 * dialog, puts the transaction on the back stack, and then shows a new AlbumCardDialog for the
 * album at the stored position. Nothing happens when the adapter has no activity.
 */
package com.selletix.ui.adapters;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

class AlbumCardClickListener implements View.OnClickListener {

	final AlbumAdapter2 adapter;
	final int position;

	AlbumCardClickListener(AlbumAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		if (adapter.activity != null) {
			FragmentManager fm = adapter.activity.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			Fragment prev = fm.findFragmentByTag("dialog");

			if (prev != null) {
				ft.remove(prev);
			}

			ft.addToBackStack(null);

			// Create and show dialog fragment
			DialogFragment newFragment = AlbumCardDialog.newInstance(1, adapter.albums.get(position));
			newFragment.show(ft, "dialog");
		}
	}

}
