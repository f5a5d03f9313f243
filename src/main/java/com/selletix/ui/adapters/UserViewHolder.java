/*
 * Caches the views of one user_item row, looked up by id once: the avatar, name and follow button
 * of a user row, and the invite text, icon and card of the invite row, which UserListAdapter shows
 * or hides by item type. The casts require the layout to hold these ids with matching widget
 * types, or construction throws a ClassCastException.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

/**
 * Used by RecyclerView
 */
public class UserViewHolder extends RecyclerView.ViewHolder {
    final UserListAdapter adapter;
    protected final RelativeLayout contactLayout;
    protected final ImageView userImage;
    protected final TextView userName;
    protected final Button followButton;
    protected final TextView inviteText;
    protected final ImageView inviteIcon;
    protected final RelativeLayout cardLayout;

    public UserViewHolder(UserListAdapter userListAdapter, View itemView) {
        super(itemView);
        adapter = userListAdapter;
        contactLayout = (RelativeLayout)itemView.findViewById(R.id.contactListItem);
        userImage = (ImageView)itemView.findViewById(R.id.userImage);
        userName = (TextView)itemView.findViewById(R.id.userName);
        followButton = (Button)itemView.findViewById(R.id.followUser);
        inviteText = (TextView)itemView.findViewById(R.id.inviteContacts);
        inviteIcon = (ImageView)itemView.findViewById(R.id.inviteContactsIcon);
        cardLayout = (RelativeLayout)itemView.findViewById(R.id.cardView);
    }
}
