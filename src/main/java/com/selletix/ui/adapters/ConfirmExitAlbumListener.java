/*
 * Runs when the user confirms leaving an album, reaching the contacts adapter's context, album id
 * and activity through owner.owner. It looks up the album's server id, handles an album without
 * one locally, then starts ExitAlbumTask.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.tasks.ExitAlbumTask;
import com.selletix.ui.activity.MyAlbumsInfoActivity;

import java.sql.SQLException;

class ConfirmExitAlbumListener implements DialogInterface.OnClickListener {
    final ExitAlbumClickListener2 owner;

    ConfirmExitAlbumListener(ExitAlbumClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The data source has to be opened before any query below and is closed again before the
        // task starts.
        AlbumDataSource dataSource = AlbumDataSource.getInstance(owner.owner.context);
        try {
            dataSource.open();
            String serverAlbumId = dataSource.getServerAlbumId(owner.owner.albumId);
            // Without a server id, the user is removed locally first, and this screen is left for
            // the album info screen.
            if (serverAlbumId == null) {
                // The user's role for this album becomes the role id stored under "ex_user".
                dataSource.setUserRole(owner.owner.albumId, dataSource.getRoleId("ex_user"));
                dataSource.close();
                owner.owner.activity.finish();

                Intent albumInfoIntent = new Intent(owner.owner.context, MyAlbumsInfoActivity.class);
                Bundle b = new Bundle();
                b.putLong("albumID", owner.owner.albumId);
                albumInfoIntent.putExtras(b);
                albumInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.owner.context.startActivity(albumInfoIntent);
            }
            dataSource.close();
            // This is reached whether or not a server id was found, so ExitAlbumTask runs in both
            // cases with the album id and hosting activity.
            ExitAlbumTask exitAlbumTask = new ExitAlbumTask(owner.owner.context, owner.owner.albumId, owner.owner.activity);
            exitAlbumTask.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
