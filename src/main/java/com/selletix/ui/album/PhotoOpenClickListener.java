/*
 * Click handler holding a photo slide fragment and a contact; the contact's subtitle and the
 * fragment's activity are both read at click time rather than at construction, so the contact must
 * still be non-null then.
 */
package com.selletix.ui.album;

import android.view.View;

import com.selletix.db.Contact;
import com.selletix.utils.FileUtils;

/**
 * Opens the contact's subtitle through FileUtils.openUserProfile, using the fragment's current activity.
 */
class PhotoOpenClickListener implements View.OnClickListener {

    final PhotoSlideFragment fragment;
    final Contact contact;

    PhotoOpenClickListener(PhotoSlideFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUserProfile(fragment.getActivity(), contact.getSubtitle());

    }
}
