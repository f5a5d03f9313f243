/*
 * Moves the adapter's ViewPager to the thumbnail's captured position when tapped, so the strip
 * controls which page is shown.
 */
package com.selletix.ui.adapters;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailStripAdapter adapter;
    final int position;

    ThumbnailClickListener(ThumbnailStripAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.pager.setCurrentItem(position);
    }
}
