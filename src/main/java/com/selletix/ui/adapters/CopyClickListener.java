/*
 * When the icon is tapped, copies a fixed string to the clipboard through the adapter's activity;
 * the string is captured when the contributor icon is bound.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.utils.FileUtils;

class CopyClickListener implements View.OnClickListener {
    final ContributorIconsAdapter adapter;
    final String text;

    CopyClickListener(ContributorIconsAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        FileUtils.copyToClipboard(adapter.activity, text);
    }
}
