/*
 * Caches the icon and contact name views of one contact row for InviteContactAdapter. It exposes
 * them through getters and keeps a reference to the adapter that created it.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class ContactViewHolder4 extends RecyclerView.ViewHolder {

    private final ImageView iconImage;

    private final TextView contactName;

    final InviteContactAdapter parent;

    /**
     * The adapter is stored along with the views so code holding only the holder can reach it.
     */
    public ContactViewHolder4(InviteContactAdapter parent, View view) {
        super(view);
        this.parent = parent;
        iconImage = (ImageView)view.findViewById(R.id.iconImage);
        contactName = (TextView)view.findViewById(R.id.contactName);
    }

    public ImageView getIcon() {
        return iconImage;
    }

    public TextView getContactName() {
        return contactName;
    }
}
