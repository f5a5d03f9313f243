/*
 * Holds the row layout, name text and invite button of one phone_contact_item row, looked up once
 * per holder; the casts require the layout's views to have these types.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class ContactViewHolder5 extends RecyclerView.ViewHolder {
    protected final RelativeLayout itemLayout;
    protected final TextView nameText;
    protected final Button inviteButton;

    public ContactViewHolder5( View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.contactListItem);
        nameText = (TextView) itemView.findViewById(R.id.userName);
        inviteButton = (Button) itemView.findViewById(R.id.inviteUser);
    }
}
