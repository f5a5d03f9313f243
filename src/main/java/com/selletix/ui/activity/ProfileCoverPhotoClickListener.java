/*
 * Click handler for choosing a profile cover photo. When offline it shows a long toast; otherwise
 * it opens a chooser over apps that can pick an image.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;

class ProfileCoverPhotoClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileCoverPhotoClickListener(ProfileActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity.context, R.string.toast_no_internet,
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            Intent chooser = Intent.createChooser(intent, activity.getString(R.string.choose_cover_photo));
            // The picked image returns to the activity's onActivityResult under request code 4.
            activity.startActivityForResult(chooser, 4);
        }
    }
}
