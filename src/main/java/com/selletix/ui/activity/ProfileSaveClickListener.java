/*
 * Click handler that guards the profile photo picker behind two checks, in order: first network
 * availability, then the storage write permission. It calls pickProfilePhoto only when both pass.
 */
package com.selletix.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;

class ProfileSaveClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileSaveClickListener(ProfileActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity.context, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
        } else if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            // This branch only asks for the permission; no photo is picked on this click.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            activity.pickProfilePhoto();
        }
    }
}
