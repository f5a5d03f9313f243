/*
 * Keeps the comment count shown on a photo slide in step with broadcasts about that photo. A
 * broadcast is acted on only when its photoID extra is nonzero and equals the fragment photo's
 * getOwnerId(). An increment or decrement flag moves the displayed number by one and writes the
 * new value to the album database. Without either flag, the displayed count is replaced by the
 * broadcast's numberOfComments extra, and nothing is written.
 */
package com.selletix.ui.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;

class CommentCountReceiver extends BroadcastReceiver {

    final PhotoSlideFragment fragment;

    CommentCountReceiver(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.logger.info("On Receive");
        // A missing photoID extra yields 0, which the check below rejects.
        long photoId = intent.getLongExtra("photoID", 0);
        if (photoId != 0 && fragment.photo.getOwnerId() == photoId) {
            // If both flags are set, the increment branch wins because it is tested first.
            boolean commentAdded = intent.getBooleanExtra("increment", false);
            boolean commentDeleted = intent.getBooleanExtra("decrement", false);
            AlbumDataSource source;
            if (commentAdded) {
                // Starts from the displayed text, so that text must be a plain decimal number or
                // parsing throws; for example "7" becomes 8 on screen and in the database.
                long numberOfComments = Long.valueOf((fragment.commentCount.getText()).toString());
                fragment.logger.info("number of comments :" + (numberOfComments + 1));
                fragment.commentCount.setText(String.valueOf(numberOfComments + 1));
                source = AlbumDataSource.getInstance(context);
                try {
                    source.open();
                    source.setPhotoNumberOfComments(photoId, numberOfComments + 1);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    source.close();
                }
                return;
            } else if (commentDeleted) {
                // Same parse as above; for example "7" becomes 6 both on screen and in the stored
                // count.
                long numberOfComments = Long.valueOf((fragment.commentCount.getText()).toString());
                fragment.logger.info("number of comments :" + (numberOfComments - 1));
                fragment.commentCount.setText(String.valueOf(numberOfComments - 1));
                source = AlbumDataSource.getInstance(context);
                try {
                    source.open();
                    source.setPhotoNumberOfComments(photoId, numberOfComments - 1);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    source.close();
                }
                return;
            } else {
                // Read as an int extra that defaults to 0, so a broadcast without it shows 0.
                long numberOfComments = intent.getIntExtra("numberOfComments", 0);
                fragment.commentCount.setText(String.valueOf(numberOfComments));
                fragment.logger.debug("number of comments :" + numberOfComments);
            }
        }
    }
}
