/*
 * Handles the server's answer about which contact phone numbers are registered, the first link of
 * ContactRegistrationTask's chain. Each registered match that the task sent and that is not stored
 * yet is added through task.addContact. The email check then starts with task.emailCallback. A
 * database or network failure ends the chain here and builds the invite views when a view exists.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.UserContact;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhoneNumbersCallback implements Callback<List<UserContact>> {
    final ContactRegistrationTask task;
    PhoneNumbersCallback(ContactRegistrationTask task) {
        this.task=task;
    }
    @Override
    public void success(List<UserContact> contacts, Response response) {

        onPhoneNumbersChecked(contacts, response);

    }

    public void onPhoneNumbersChecked(List<UserContact> contacts, Response response) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);
        try {
            albumDataSource.open();
            String myEmail = albumDataSource.getSelfEmail();
            for (UserContact contact : contacts) {
                // Only the exact string "Yes" counts, and an entry carrying the user's own email
                // is skipped.
                if (contact.getRegistered().equals("Yes") && !contact.getEmail().equals(myEmail)) {
                    // The phone must be one the task sent, and the email must not be stored yet.
                    // Example: a registered number whose email is already stored is skipped.
                    if (task.contactsByKey.get(contact.getPhone())!=null
                            && !albumDataSource.isGoogleUserPresent(contact.getEmail())) {
                        task.addContact(contact, albumDataSource);
                    }
                }
            }

            // The email check runs even when no phone matched, using the client that
            // handleSyncResult set up.
            task.restfulClient.checkIfUsersRegistered(task.contactEmails, task.emailCallback);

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
        // The email check is never sent on this path.
        if (task.mode!=-1) {
            task.setUpInviteViews();
        }

    }
}
