/*
 * Holds the views of one checklist row: the check-status icon, the info icon and the title text,
 * each looked up once by id from the inflated item view. It also keeps a reference to the owning
 * ChecklistAdapter.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class ChecklistViewHolder extends RecyclerView.ViewHolder {
    final ChecklistAdapter adapter;
    final protected ImageView checkStatusIcon;
    final protected ImageView infoIcon;
    final protected TextView titleView;

    public ChecklistViewHolder(ChecklistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        checkStatusIcon = (ImageView) itemView.findViewById(R.id.check_status);
        titleView = (TextView) itemView.findViewById(R.id.checklist_title);
        infoIcon = (ImageView) itemView.findViewById(R.id.infoIcon);
    }
}
