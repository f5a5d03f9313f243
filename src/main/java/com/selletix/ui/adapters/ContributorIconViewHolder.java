/*
 * Holds the round contributor icon of one ContributorIconsAdapter item and a reference to that
 * adapter; the icon is looked up once when the holder is created.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class ContributorIconViewHolder extends RecyclerView.ViewHolder {
    final ImageView contributorIcon;
    final ContributorIconsAdapter adapter;

    public ContributorIconViewHolder(ContributorIconsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        contributorIcon = (ImageView) itemView.findViewById(R.id.contributorIcon);
    }
}
