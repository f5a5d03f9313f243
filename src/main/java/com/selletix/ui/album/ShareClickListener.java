/*
 * Click listener that passes the owning fragment's activity and its photo's getPhoto value to
 * FileUtils.share.
 */
package com.selletix.ui.album;

import android.view.View;

import com.selletix.utils.FileUtils;

class ShareClickListener implements View.OnClickListener
{
    final SinglePhotoFragment owner;

    ShareClickListener(SinglePhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FileUtils.share(owner.getActivity(), owner.photo.getPhoto());
    }
}
