/*
 * Dialog button handler that removes an album from the local database and then restarts the app at
 * MainActivity. It reaches the context and album id through the ExitAlbumClickListener that owns
 * it.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;

import java.sql.SQLException;

class RestartAppOnClickListener implements DialogInterface.OnClickListener {
    final ExitAlbumClickListener owner;

    RestartAppOnClickListener(ExitAlbumClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //Delete album data locally
        AlbumDataSource dataSource = AlbumDataSource.getInstance(owner.adapter.context);
        try {
            dataSource.open();
            // The album and its notifications are deleted before the restart, so the new
            // MainActivity no longer finds them.
            dataSource.deleteAlbum(owner.adapter.albumId);
            dataSource.deleteNotificationsByAlbum(owner.adapter.albumId);
            dataSource.close();

            //Restart the main activity in a fresh task.
            Intent mStartActivity = new Intent(owner.adapter.context, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK replaces the whole task, leaving only MainActivity
            // on the back stack.
            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            owner.adapter.context.startActivity(mStartActivity);
        } catch (SQLException e){
            // If any database step fails, the app is not restarted.
            e.printStackTrace();
        }
    }
}
