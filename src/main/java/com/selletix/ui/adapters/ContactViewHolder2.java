/*
 * Holds the child views of one contact list row, each looked up once by id, so binding code can
 * reach them without repeated findViewById calls.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class ContactViewHolder2 extends RecyclerView.ViewHolder {
    protected final RelativeLayout contactListItem;
    protected final ImageView userImage;
    protected final ImageView inviteContactsIcon;
    protected final RelativeLayout cardView;
    protected final TextView userName;
    protected final TextView inviteContacts;
    protected final TextView adminText;
    protected final TextView description;

    /**
     * Each lookup searches only itemView's subtree. An id missing from the inflated layout leaves
     * that field null, and a view of a different widget type than the cast throws
     * ClassCastException.
     */
    public ContactViewHolder2(View itemView) {
        super(itemView);
        contactListItem = (RelativeLayout) itemView.findViewById(R.id.contactListItem);
        userImage = (ImageView) itemView.findViewById(R.id.userImage);
        userName = (TextView) itemView.findViewById(R.id.userName);
        inviteContacts = (TextView) itemView.findViewById(R.id.inviteContacts);
        inviteContactsIcon = (ImageView) itemView.findViewById(R.id.inviteContactsIcon);
        cardView = (RelativeLayout) itemView.findViewById(R.id.cardView);
        adminText = (TextView) itemView.findViewById(R.id.adminText);
        description = (TextView) itemView.findViewById(R.id.description);
    }
}
