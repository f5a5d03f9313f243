/*
 * Opens the profile of a feed photo's uploader, found by email, from the fragment's activity when
 * the avatar is tapped. StoryFeedAdapter attaches it along with the avatar load.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.Photo;
import com.selletix.utils.FileUtils;

class UploaderProfileClickListener implements View.OnClickListener {
    final Photo photo;
    final StoryFeedAdapter adapter;

    UploaderProfileClickListener(StoryFeedAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUserProfile(adapter.fragment.getActivity(), photo.getUploader().getEmail());
    }
}
