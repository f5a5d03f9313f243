/*
 * Click handler whose onClick is the same as PhotoOpenClickListener's; it reads the held contact's
 * subtitle and the fragment's activity only when clicked, so a null contact fails at click time.
 */
package com.selletix.ui.album;

import android.view.View;

import com.selletix.db.Contact;
import com.selletix.utils.FileUtils;

/**
 * Opens the contact's subtitle through FileUtils.openUserProfile, the same action as
 * PhotoOpenClickListener.
 */
class PhotoShareClickListener implements View.OnClickListener {

    final PhotoSlideFragment fragment;
    final Contact contact;

    PhotoShareClickListener(PhotoSlideFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUserProfile(fragment.getActivity(), contact.getSubtitle());

    }
}
