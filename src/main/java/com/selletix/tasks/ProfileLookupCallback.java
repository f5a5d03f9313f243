/*
 * Receives the user profile looked up by ProfileLookupTask. When the HTTP status passes
 * YearValidator.isSuccess, it opens ProfileActivity with the user's email and finishes the current
 * activity; a failed request logs the error and shows a generic toast.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Invitee;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileLookupCallback implements Callback {

    final ProfileLookupTask outer;

    ProfileLookupCallback(ProfileLookupTask outer) {
        this.outer = outer;
    }

    @Override
    public void success(Object object, Response response) {
        this.onProfileLoaded((Invitee) object, response);
    }

    public void onProfileLoaded(Invitee invitee, Response response) {
        int status = response.getStatus();
        // The HTTP status is checked as a string with YearValidator.isSuccess. When it is rejected,
        // nothing happens: no toast and no navigation.
        boolean success = YearValidator.isSuccess(String.valueOf(status));
        if (success) {


            String email = invitee.getEmail();
            Intent intent = new Intent(outer.activity.getApplicationContext(), ProfileActivity.class);
            Bundle extras = new Bundle();
            // Only the email is passed on; ProfileActivity gets nothing else from the lookup.
            extras.putString("email", email);
            intent.putExtras(extras);
            outer.activity.startActivity(intent);
            // Finishing removes the lookup screen, so Back from the profile does not return to it.
            outer.activity.finish();
        }
    }


    @Override
    public void failure(RetrofitError error) {

        outer.lookupLogger.error("retrofit error" + error);
        // The toast uses the context the task captured at construction.
        Toast.makeText(outer.lookupContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();

    }

}
