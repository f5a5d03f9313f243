package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.ui.activity.ShowViewersActivity;
import com.selletix.ui.custom_components.ContactItem;

import java.util.List;

/**
 * Lists people from the server: who liked a photo, an album's viewers and contributors, a user's
 * followers and following. A person row (type 0) shows the photo and name, with the admin label
 * for the album admin; tapping it opens that person's profile. A row of type 4 offers the album's
 * viewers (it needs the server album id of the four-argument constructor); rows of other types
 * are left empty.
 */
public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.PersonViewHolder> {

    private final List<ContactItem> items;
    final Context context;
    final Activity activity;
    final String albumId;
    private final int imageSize;

    public LikesAdapter(List<ContactItem> items, Context context, Activity activity) {
        this(items, context, null, activity);
    }

    public LikesAdapter(List<ContactItem> items, Context context, String albumId, Activity activity) {
        this.items = items;
        this.context = context;
        this.albumId = albumId;
        this.activity = activity;
        imageSize = PersonRow.avatarSize(context);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        final ContactItem item = items.get(position);
        // Every branch sets every view, because a recycled row may have shown another type.
        holder.exitButton.setVisibility(View.GONE);
        if (item.type == 0) {
            holder.cardView.setVisibility(View.GONE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userImage.setVisibility(View.VISIBLE);
            holder.adminText.setVisibility(item.isAdmin ? View.VISIBLE : View.GONE);
            holder.inviteText.setVisibility(View.GONE);
            holder.userName.setText(item.name);
            PersonRow.showAvatar(context, item.photoPath, imageSize, holder.userImage);
            holder.itemView.setOnClickListener(new PersonRow.OpenProfileListener(activity, item.id));
        } else if (item.type == 4) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.adminText.setVisibility(View.GONE);
            holder.inviteText.setVisibility(View.VISIBLE);
            holder.inviteText.setText(R.string.text_show_viewers);
            holder.itemView.setOnClickListener(new ShowViewersListener(this));
        } else {
            holder.cardView.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.adminText.setVisibility(View.GONE);
            holder.inviteText.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The views of contact_item that these rows use.
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView userName;
        final TextView adminText;
        final RelativeLayout cardView;
        final TextView inviteText;
        final Button exitButton;

        PersonViewHolder(View view) {
            super(view);
            userImage = (ImageView) view.findViewById(R.id.userImage);
            userName = (TextView) view.findViewById(R.id.userName);
            adminText = (TextView) view.findViewById(R.id.adminText);
            cardView = (RelativeLayout) view.findViewById(R.id.cardView);
            inviteText = (TextView) view.findViewById(R.id.inviteContacts);
            exitButton = (Button) view.findViewById(R.id.exitAlbum);
        }
    }

    /**
     * Opens the viewers of the album under "serverAlbumID", as the other viewer rows do.
     */
    static class ShowViewersListener implements View.OnClickListener {
        final LikesAdapter adapter;

        ShowViewersListener(LikesAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, ShowViewersActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("serverAlbumID", adapter.albumId);
            intent.putExtras(bundle);
            // The context may be the application context, which needs NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
