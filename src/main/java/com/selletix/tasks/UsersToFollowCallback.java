/*
 * Builds the first part of the suggested-users strip on the discover screen from the server's list
 * of users to follow. It wires the show-all button, sets a horizontal layout and sizes the strip
 * from the screen width. It then adds users who have avatars ahead of those without. If there is
 * still room it requests the current user's follow list, and FollowingCallback2 tops up the list
 * and draws it; otherwise this callback draws the list directly with updateList.
 */
package com.selletix.tasks;

import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Invitee;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UsersToFollowCallback implements Callback {

    final DiscoverLoadTask task;
    final RestfulClient restfulClient;

    UsersToFollowCallback(final DiscoverLoadTask task, final RestfulClient restfulClient) {
        this.task = task;
        this.restfulClient = restfulClient;
    }

    @Override
    public void success(final Object o, final Response response) {
        handleSuccess((List<Invitee>) o, response);
    }

    public void handleSuccess(final List<Invitee> invitees, final Response response) {

        task.showAllButton.setOnClickListener(new ShowPublicUsersClickListener(this));

        task.suggestionsView.setLayoutManager(new LinearLayoutManager(task.activity, LinearLayoutManager.HORIZONTAL, false));
        // add only invitees with thumbnails

        final List<Invitee> tmpNoAvatars = new ArrayList<>();

        // number of 56dp avatars that fit into the screen width, minus one
        final DisplayMetrics displayMetrics = task.context.getResources().getDisplayMetrics();
        // Example: a screen 1080 pixels wide at density 3.0 fits 1080 / 168 = 6.43, truncated to
        // 6, so maxItems is 5.
        task.maxItems = (int) (displayMetrics.widthPixels / (displayMetrics.density * 56f)) - 1;


        int counter = 0;

        for (final Invitee invitee : invitees) {

            // The check runs before each add and stops the loop once itemCount passes maxItems;
            // users without avatars are held back until then.
            if (task.itemCount > task.maxItems) {
                break;
            }

            final Invitee cuttedInvitee = new Invitee();
            cuttedInvitee.setEmail(invitee.getEmail());
            cuttedInvitee.setThumbnailUrl(invitee.getThumbnailUrl());
            cuttedInvitee.setName(invitee.getName());

            // Users with a thumbnail go straight in; the rest wait in tmpNoAvatars in the server's
            // order.
            if (!StringUtils.isNullOrEmpty(invitee.getThumbnailUrl())) {
                task.users.add(cuttedInvitee);
                task.itemCount++;
            } else {
                tmpNoAvatars.add(cuttedInvitee);
                counter++;
            }
        }

        final int maxFromNonProfilePics = counter;
        int tmpCounter = 0;

        // Fills the remaining slots from the head of tmpNoAvatars, and stops when the strip is
        // full or those users run out.
        while (task.itemCount < task.maxItems && tmpCounter < maxFromNonProfilePics) {
            final Invitee cuttedInvitee = tmpNoAvatars.remove(0);
            task.users.add(cuttedInvitee);
            tmpCounter++;
            task.itemCount++;
        }
        // if there is still room, fetch the users that I'm following
        if ((task.itemCount < task.maxItems)) {

            final AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);

            try {

                dataSource.open();
                // The user's own email is stored on the task so FollowingCallback2 can exclude the
                // current user.
                task.currentUserId = dataSource.getSelfEmail();
                restfulClient.getFollowing(task.currentUserId, task.followingCallback);

            } catch (final SQLException e) {
                e.printStackTrace();
                // On a database error the strip is drawn with what was collected so far.
                task.updateList();
            }

        } else {

            task.updateList();
        }
    }

    @Override
    public void failure(final RetrofitError retrofitError) {
        // Only logs; the strip is not drawn on failure.
        task.taskLogger.info(" error fetching followers " + retrofitError.getMessage());
    }

}
