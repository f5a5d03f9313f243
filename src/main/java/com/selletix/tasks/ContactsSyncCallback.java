/*
 * Applies the server's list of users the signed-in user follows to the local contacts: each stored
 * contact is flagged 1 or 0 by matching its subtitle against the list's emails, then
 * FollowingSyncTask.openContacts runs. A failed request or a database error still ends in
 * openContacts, so the contacts screen opens either way.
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

class ContactsSyncCallback implements Callback {

    final FollowingSyncTask outer;

    ContactsSyncCallback(FollowingSyncTask outer) {
        this.outer = outer;
    }


    @Override
    public void success(Object object, Response response) {
        this.onFollowingSynced((List<Invitee>) object, response);
    }

    public void onFollowingSynced(List<Invitee> users, Response response) {
        outer.logger.debug("Following " + users.size());
        AlbumDataSource db = AlbumDataSource.getInstance(outer.context);
        try {
            db.open();
            // One isFollowedBy scan of the server list per stored contact.
            for (Contact contact : db.getUsers()) {
                db.setUserFollowed(contact.getSubtitle(),
                        outer.isFollowedBy(users, contact.getSubtitle()));
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        outer.openContacts();
    }


    @Override
    public void failure(RetrofitError error) {
        outer.logger.debug(" error fetching followers " + error.getMessage());
        outer.openContacts();
    }

}
