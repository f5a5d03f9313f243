/*
 * Sets the image gallery's action bar title to the number of selected photos, as reported through
 * onIndex.
 */
package com.selletix.ui.activity;

import com.selletix.hindsites.R;
import com.selletix.ui.callback.IntCallback;

class SelectionCountListener implements IntCallback {
    final HindSitesCustomImageGalleryActivity activity;

    SelectionCountListener(HindSitesCustomImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndex(int index) {
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        // The title stays unchanged when the activity has no support action bar.
        if (actionBar != null) {
            // Zero restores the screen's default title and one uses the singular. Any other value,
            // such as 3, gives "3 photos selected".
            switch (index) {
                case 0:
                    actionBar.setTitle(activity.getString(R.string.title_activity_hindsites_custom_image_gallery));
                    break;
                case 1:
                    actionBar.setTitle("1 photo selected");
                    break;
                default:
                    actionBar.setTitle(index + " photos selected");
                    break;
            }
        }
    }
}
