/*
 * Handles the exit-album button for ContactsAdapter, reading the adapter's context, activity and
 * album id. With a network it only builds a confirmation dialog, passing itself to the YES and NO
 * handlers so they can reach the same adapter. Without a network it works on the local database
 * directly.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.MyAlbumsInfoActivity;
import com.selletix.utils.NetworkUtils;

import java.sql.SQLException;

class ExitAlbumClickListener2 implements View.OnClickListener {
    final ContactsAdapter owner;

    ExitAlbumClickListener2(ContactsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Online, the user confirms in a dialog first. Offline, an album with no server id is
        // left locally by removing the user with the "ex_user" role; otherwise only a no-internet
        // toast is shown.
        if (NetworkUtils.isNetworkAvailable(owner.context)) {

            //Display exit dialog
            final android.support.v7.app.AlertDialog.Builder exitBuilder = new android.support.v7.app.AlertDialog.Builder(owner.activity, R.style.StyleDialog)
                    .setMessage("Are you sure you want to exit album? Once you exit the album, you will not be able to post new photos or receive updates to this album.")
                    .setPositiveButton("YES", new ConfirmExitAlbumListener(this))
                    .setNegativeButton("NO", new CancelExitListener(this));

            // Nothing else happens here; leaving the album is left to the YES handler.
            exitBuilder.create().show();
        } else {
            AlbumDataSource dataSource = AlbumDataSource.getInstance(owner.context);
            try {
                dataSource.open();
                String serverAlbumId = dataSource.getServerAlbumId(owner.albumId);
                // Offline, an album can only be left when the local database returns no server id
                // for it; the role change and navigation match the confirm handler.
                if (serverAlbumId == null) {
                    dataSource.setUserRole(owner.albumId, dataSource.getRoleId("ex_user"));
                    dataSource.close();
                    // The current screen is finished first; FLAG_ACTIVITY_NEW_TASK lets
                    // startActivity work from a context that is not an activity.
                    owner.activity.finish();

                    Intent intentA1 = new Intent(owner.context, MyAlbumsInfoActivity.class);
                    Bundle b = new Bundle();
                    b.putLong("albumID", owner.albumId);
                    intentA1.putExtras(b);
                    intentA1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    owner.context.startActivity(intentA1);
                } else {
                    Toast.makeText(owner.context, R.string.toast_no_internet, Toast.LENGTH_SHORT)
                            .show();
                    // The data source is closed on both branches before returning.
                    dataSource.close();
                }
            } catch (SQLException e) {
                // Database errors are only printed to the stack trace, and the user sees no
                // message.
                e.printStackTrace();
            }
        }
    }
}
