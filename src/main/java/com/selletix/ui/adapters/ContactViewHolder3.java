/*
 * Holds the views of one contact row for ContactsAdapter: the row container, the user's photo and
 * name, the invite and admin labels, the exit button and a card layout. They are looked up once by
 * id when the holder is made, so binding code reaches them directly. Any field is null if the
 * inflated layout has no view with that id.
 */
package com.selletix.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class ContactViewHolder3 extends android.support.v7.widget.RecyclerView.ViewHolder {
    final ContactsAdapter adapter;
    protected final TextView adminText;

    protected final ImageView userImage;
    protected final TextView userName;

    protected final TextView inviteText;
    protected final Button exitButton;
    protected final RelativeLayout cardView;

    protected final RelativeLayout contactRow;

    /**
     * A view found under one of these ids but of another type makes its cast throw
     * ClassCastException.
     */
    public ContactViewHolder3(ContactsAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        //Set the objects variables.
        this.contactRow = (RelativeLayout) view.findViewById(R.id.contactListItem);
        this.userImage = (ImageView) view.findViewById(R.id.userImage);
        this.userName = (TextView) view.findViewById(R.id.userName);

        this.inviteText = (TextView) view.findViewById(R.id.inviteContacts);
        this.exitButton = (Button) view.findViewById(R.id.exitAlbum);
        this.adminText = (TextView) view.findViewById(R.id.adminText);


        this.cardView = (RelativeLayout) view.findViewById(R.id.cardView);
    }
}
