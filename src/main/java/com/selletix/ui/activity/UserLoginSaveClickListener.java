/*
 * Click handler that opens the image picker from the login screen, guarded first by network
 * availability and then by the storage write permission.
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

class UserLoginSaveClickListener implements View.OnClickListener {
    final UserLoginActivity activity;

    UserLoginSaveClickListener(final UserLoginActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        // When offline, a long toast shows and neither the permission check nor the picker runs.
        if (!NetworkUtils.isNetworkAvailable(activity.appContext)) {
            Toast.makeText(activity.appContext, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // A missing permission only triggers the request with code 1; the picker is not
            // launched on this click.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            activity.launchImagePicker();
        }
    }
}
