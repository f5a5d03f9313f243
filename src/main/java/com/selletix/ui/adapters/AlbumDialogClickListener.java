/*
 * Opens an album's card as a dialog fragment when a view is tapped, reaching the fragment manager
 * through the adapter's activity. Any fragment tagged "dialog" is removed in the same transaction,
 * so only one card shows at a time.
 */
package com.selletix.ui.adapters;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

class AlbumDialogClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final long albumId;

    AlbumDialogClickListener(AlbumListAdapter adapter, long albumId) {
        this.adapter = adapter;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = adapter.activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace any dialog that is already showing
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding the transaction to the back stack means pressing Back reverses it.
        ft.addToBackStack(null);
        int titleRes = 1;
        DialogFragment dialog = AlbumCardFragment.newInstance(titleRes, albumId);
        dialog.show(ft, "dialog");
    }
}
