/*
 * Click handler on a contributor's profile icon that dials the stored number through FileUtils,
 * using the adapter's activity.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.utils.FileUtils;

class ContactClickListener3
        implements View.OnClickListener {

    final ContributorAdapter2 adapter;
    final String phoneNumber;

    ContactClickListener3(ContributorAdapter2 adapter, String number) {

        this.adapter = adapter;
        phoneNumber = number;
    }

    @Override
    public void onClick(View v) {

        FileUtils.dialPhoneNumber(adapter.activity, phoneNumber);
    }

}
