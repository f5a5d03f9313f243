/*
 * Handles the list of accounts the current user follows, which is requested only when
 * UsersToFollowCallback still had room in the suggestion strip. It records those follows in the
 * local database. It then tops up the task's suggestions with stored contacts that are neither the
 * user nor followed, up to task.maxItems, and finally calls updateList.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.restful.model.Invitee;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowingCallback2 implements Callback {

    final DiscoverLoadTask task;

    FollowingCallback2(final DiscoverLoadTask task) {
        this.task = task;
    }

    @Override
    public void success(final Object o, final Response response) {
        handleSuccess((List<Invitee>) o, response);
    }

    public void handleSuccess(final List<Invitee> invitees, final Response result) {

        task.taskLogger.info("Following " + invitees.size());

        final AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);

        try {

            dataSource.open();

            for (final Invitee invitee : invitees) {

                // Only contacts already stored locally are marked; followed accounts missing from
                // the database are ignored.
                if (dataSource.isGoogleUserPresent(invitee.getEmail())) {
                    dataSource.setUserFollowed(invitee.getEmail(), 1);
                }
            }

            // show users that current users doesn't follow
            // set limit to free spaces on screen
            final List<Contact> contacts = dataSource.getUsers();

            for (final Contact contact : contacts) {

                // The contact's subtitle serves as its email; a contact is skipped if it is the
                // current user, is already followed (including those just marked above) or is
                // already in the list.
                if (!contact.getSubtitle().equals(task.currentUserId) && !dataSource.isUserFollowed(contact.getSubtitle()) && !task.containsUser(contact.getSubtitle())) {

                    // Example: with maxItems 5 and itemCount 3, only the first two qualifying
                    // contacts are added.
                    if (task.itemCount < task.maxItems) {
                        task.taskLogger.info(" add users to follow  " + contact.getSubtitle());

                        final Invitee invitee = new Invitee();
                        invitee.setName(contact.getName());
                        invitee.setEmail(contact.getSubtitle());
                        invitee.setThumbnailUrl(contact.getDescription());
                        task.users.add(invitee);
                        task.itemCount++;
                    }
                }
            }
            task.updateList();

        } catch (SQLException e) {
            e.printStackTrace();
            // updateList still runs on a database error, so whatever UsersToFollowCallback added
            // is shown.
            task.updateList();
        }
    }

    @Override
    public void failure(final RetrofitError retrofitError) {
        // Only logs; updateList is not called here, so the strip keeps its previous state.
        task.taskLogger.info(" error fetching followers " + retrofitError.getMessage());
    }
}
