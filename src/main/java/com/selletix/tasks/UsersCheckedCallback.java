/*
 * Handles the server's answer about which contact emails are registered, the last link of
 * ContactRegistrationTask's chain. Each registered email that the task sent and that is not stored
 * yet is added through task.addContact. In every outcome, including a database or network failure,
 * the invite views are built when a view exists.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.UserContact;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UsersCheckedCallback implements Callback<List<UserContact>> {


    final ContactRegistrationTask task;
    UsersCheckedCallback(ContactRegistrationTask task) {
        this.task=task;
    }
    @Override
    public void success(List<UserContact> contacts, Response response) {

        onUsersChecked(contacts, response);

    }

    public void onUsersChecked(List<UserContact> contacts, Response response) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);
        try {
            albumDataSource.open();
            String myEmail = albumDataSource.getSelfEmail();
            for (UserContact contact : contacts) {
                // Only the exact string "Yes" counts, and the user's own email is skipped.
                if (contact.getRegistered().equals("Yes") && !contact.getEmail().equals(myEmail)) {
                    // The email must be one the task sent and must not be stored yet. Example: an
                    // email sent but already stored is skipped.
                    if (task.contactsByKey.get(contact.getEmail()) != null
                            && !albumDataSource.isGoogleUserPresent(contact.getEmail())) {
                        task.addContact(contact, albumDataSource);
                    }
                }
            }

            // Normal end of the chain: the views are rebuilt from data that now includes the added
            // users.
            if (task.mode!=-1) {
                task.setUpInviteViews();
            }

        } catch (SQLException s) {
            task.logger.error("failure in matching registered contacts" + s.getMessage());
            // The views are built even when the local database fails.
            if (task.mode!=-1) {
                task.setUpInviteViews();
            }
        } finally {
            albumDataSource.close();
        }

    }

    @Override
    public void failure(RetrofitError error) {
        task.logger.error("failure in getting contact list" + error.getMessage());
        if (task.mode!=-1) {
            task.setUpInviteViews();
        }

    }
}
