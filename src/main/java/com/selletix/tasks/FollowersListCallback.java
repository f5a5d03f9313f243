/*
 * Completes the users-to-follow list after the following list has been stored on the presenter. It
 * marks each returned user as followed in the local album database. It then adds every locally
 * stored contact that is not the user's own, not followed locally and not already listed. The
 * combined list is shown in a PublicUserAdapter.
 */
package com.selletix.tasks;

import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.restful.model.Invitee;
import com.selletix.ui.adapters.PublicUserAdapter;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowersListCallback implements Callback {

    final UsersToFollowTask presenter;

    FollowersListCallback(UsersToFollowTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        handleFollowers((List<Invitee>) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Only logs; the loading and empty panels keep their current visibility.
        presenter.logger.debug(" error fetching followers " + retrofitError.getMessage());
    }

    public void handleFollowers(List<Invitee> result, Response response) {
        presenter.logger.debug("Following " + result.size());
        AlbumDataSource datasource = AlbumDataSource.getInstance(presenter.context);
        try {
            datasource.open();
            for (Invitee u : result) {
                // Only users already stored locally are marked; others in the reply are skipped.
                if (datasource.isGoogleUserPresent(u.getEmail())) {
                    datasource.setUserFollowed(u.getEmail(), 1);
                }
            }

            for (Contact contact : (datasource.getUsers())) {
                // FollowingListCallback sets pendingQuery to the user's own email before this
                // request, so this check skips the user's own contact.
                if(!contact.getSubtitle().equals(presenter.pendingQuery)) {
                    if (!datasource.isUserFollowed(contact.getSubtitle())
                            && !presenter.containsUser(contact.getSubtitle())) {
                        presenter.logger.debug(" add users to follow  " + contact.getSubtitle());
                        Invitee invitee = new Invitee();
                        invitee.setName(contact.getName());
                        invitee.setEmail(contact.getSubtitle());
                        invitee.setThumbnailUrl(contact.getDescription());
                        presenter.users.add(invitee);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The adapter is built even when a SQLException stopped the merge, and shows whatever was
        // added so far.
        PublicUserAdapter adapter = new PublicUserAdapter(presenter.users, presenter.context, presenter.activity);
        presenter.usersList.setAdapter(adapter);
        presenter.loadingPanel.setVisibility(View.GONE);
        presenter.emptyPanel.setVisibility(View.GONE);
    }
}
