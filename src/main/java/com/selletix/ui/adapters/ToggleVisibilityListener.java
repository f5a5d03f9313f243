/*
 * Click handler that shows or hides the chip layout of one ContributorViewHolder on each tap.
 */
package com.selletix.ui.adapters;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {

    final ContributorAdapter owner;
    final ContributorViewHolder holder;

    ToggleVisibilityListener(ContributorAdapter owner, ContributorViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden, so a layout that is INVISIBLE becomes GONE on the next tap.
        if (holder.chipLayout.getVisibility() == View.GONE)
            holder.chipLayout.setVisibility(View.VISIBLE);
        else
            holder.chipLayout.setVisibility(View.GONE);
    }
}
