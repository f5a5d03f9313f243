/*
 * Click handler for a gallery profile icon that opens the profile of the photo's uploader, found
 * by the uploader's email, in the adapter's activity.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.Photo;
import com.selletix.utils.FileUtils;

class ShareLinkClickListener implements View.OnClickListener {

    final GalleryAdapter2 adapter;
    final Photo photo;

    ShareLinkClickListener(GalleryAdapter2 adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUserProfile(adapter.activity, photo.getUploader().getEmail());
    }
}
