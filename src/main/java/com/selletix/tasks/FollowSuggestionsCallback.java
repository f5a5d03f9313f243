/*
 * Turns the server's list of suggested users into a system notification that opens
 * ShowPublicUsersActivity. The pending intent is built first, the message names up to three users,
 * and an empty list produces no notification. Failures are only logged.
 */
package com.selletix.tasks;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.selletix.restful.model.Invitee;
import com.selletix.ui.activity.InviteToHindSitesActivity;
import com.selletix.ui.activity.ShowPublicUsersActivity;
import com.selletix.utils.NotificationHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowSuggestionsCallback implements Callback {

        /**
         * Supplies the context used for the intents and the notification.
         */
        final FollowSuggestionsTask task;

        FollowSuggestionsCallback(FollowSuggestionsTask task) {
            this.task = task;

        }

        @Override
        public void success(Object o, Response response) {
            handleUsers((List<Invitee>) o, response);

        }

        public void handleUsers(List<Invitee> userList, Response response) {
            PendingIntent pendingIntent;
            android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder
                    .create(task.context12);

            Intent contactsIntent =
                    new Intent(task.context12, ShowPublicUsersActivity.class);

            Bundle args = new Bundle();
            // This extra tells ShowPublicUsersActivity that it was started from the main flow.
            args.putInt("callingActivity", InviteToHindSitesActivity.callingMainFlow);
            contactsIntent.putExtras(args);
            contactsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            stackBuilder.addNextIntent(contactsIntent);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent,
            // so the notification carries the new one.
            pendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

            String message = "Follow ";
            int size = userList.size();
            // Returns before any notification is shown, although the pending intent above has
            // already been created.
            if (size == 0) {
                return;
            }
            // The cases fall through. With names A, B, C the message becomes "Follow C, B, A on
            // Hindsites"; with A, B it is "Follow B, A on Hindsites". A size above 3 matches no
            // case, so only the first name is used.
            switch (size) {
                case 3:
                    message += userList.get(2).getName() + ", ";
                case 2:
                    message += userList.get(1).getName() + ", ";
                case 1:
                    break;
            }
            message += userList.get(0).getName();
            message += " on Hindsites";


            NotificationHelper.showNotification(message, pendingIntent, task.context12);


        }


        @Override
        public void failure(RetrofitError error) {
            task.logger.info("Total fail : 283924898 ");
        }
    }
