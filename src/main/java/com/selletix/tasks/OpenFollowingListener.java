/*
 * Opens ShowFollowingActivity for the profile loaded by ProfileAlbumsTask, passing that profile's
 * email under the key "email". The new-task flag lets owner.context start it even when it is not
 * an Activity context.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.ShowFollowingActivity;

class OpenFollowingListener implements View.OnClickListener {

    final FollowersCallback2 parent;

    OpenFollowingListener(FollowersCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.owner.activity, ShowFollowingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", parent.owner.email);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.owner.context.startActivity(intent);
    }
}
