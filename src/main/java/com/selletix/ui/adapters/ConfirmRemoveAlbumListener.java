/*
 * Handles YES in the remove-album confirmation by starting the removal task.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

import com.selletix.tasks.RemoveAlbumTask;

class ConfirmRemoveAlbumListener implements DialogInterface.OnClickListener {
    final RemoveAlbumClickListener removeAlbumListener;

    ConfirmRemoveAlbumListener(RemoveAlbumClickListener removeAlbumListener) {
        this.removeAlbumListener = removeAlbumListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Context, album id and activity all come from the ContactsAdapter reached through the
        // RemoveAlbumClickListener that built the dialog; the task then runs with an empty
        // parameter array.
        RemoveAlbumTask removeAlbumTask = new RemoveAlbumTask(removeAlbumListener.adapter.context, removeAlbumListener.adapter.albumId, removeAlbumListener.adapter.activity);
        removeAlbumTask.execute(new Void[0]);
    }
}
