/*
 * Opens ShowFollowersActivity for the profile loaded by ProfileDetailsTask, passing its email
 * under the key "email". FLAG_ACTIVITY_NEW_TASK lets startActivity run from owner.context even
 * when that is not an Activity context.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.ShowFollowersActivity;

class OpenFollowersFromDetailsListener implements View.OnClickListener {

    final ProfileDetailsCallback parent;

    OpenFollowersFromDetailsListener(ProfileDetailsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.owner.activity, ShowFollowersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", parent.owner.email);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.owner.context.startActivity(intent);
    }
}
