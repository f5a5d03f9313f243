/*
 * Binds an album's people list for a RecyclerView, where each ContactItem's type picks the form of
 * the row: 0 is a person, 1 the add/remove contributors entry, 4 the show viewers entry, and 2 the
 * exit or remove album button. All forms share one layout and holder, so each branch sets the
 * visibility of the parts it uses and attaches its own click listener. Person and button rows read
 * the local database while binding, and they open and close the AlbumDataSource each time. The
 * package-visible fields give the listener classes access to context, activity, albumId and
 * contacts.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ContactsAdapter extends RecyclerView.Adapter {
    final Context context;
    final Activity activity;
    final long albumId;
    final List<ContactItem> contacts;
    /**
     * Avatar edge in pixels, 32 dp scaled by screen density; e.g. density 2.0 gives 64 px, which
     * Glide's override uses for both width and height.
     */
    private final int iconSize;

    public ContactsAdapter(List<ContactItem> contacts, Context context, Activity activity, long albumID) {
        this.context = context;
        this.contacts = contacts;
        this.activity = activity;
        this.iconSize = (int) (context.getResources().getDisplayMetrics().density * 32);
        this.albumId = albumID;
    }

    @Override
    public ContactViewHolder3 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        return new ContactViewHolder3(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        ContactViewHolder3 holder = (ContactViewHolder3) rawHolder;
        final ContactItem contact = contacts.get(position);
        // The type checks are separate ifs, not a chain; a type outside 0, 1, 2 and 4 changes
        // nothing, so a recycled holder keeps its previous look.
        if (contact.type == 0) {
            holder.cardView.setVisibility(View.GONE);
            holder.exitButton.setVisibility(View.GONE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userImage.setVisibility(View.VISIBLE);
            holder.userName.setText(contact.name);
            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
            try {
                dataSource.open();
                String googleId = contact.id;
                String userName = dataSource.getUserByGoogleId(googleId).getName();
                Album album = dataSource.getAlbum(albumId);
                // The admin label shows only when the album's admin id equals the id of the local
                // user found by this contact's googleId.
                if (album.getAdminId() == dataSource.getUserByGoogleId(googleId).getId()) {
                    holder.adminText.setVisibility(View.VISIBLE);
                } else {
                    holder.adminText.setVisibility(View.GONE);
                }
                // With no photo path, a text avatar is built from the first letter of the user's
                // name, or from an empty string when the name is empty. It is stored on the user
                // row and cached on the contact, so later binds reuse it.
                if (StringUtils.isNullOrEmpty(contact.photoPath)) {
                    String photoPath = FileUtils.createTextAvatarPath(userName.isEmpty() ? "" : userName.substring(0, 1), context);
                    dataSource.setUserProfilePhotoPath(dataSource.getUserByGoogleId(googleId).getId(), photoPath);
                    contact.photoPath = photoPath;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                dataSource.close();
            }
            // A path that FileUtils.isLocalFile accepts is loaded as a File; anything else goes to
            // Glide as a string. Both are cropped to a circle at iconSize.
            if (FileUtils.isLocalFile(contact.photoPath)) {
                Glide.with(context).load(new File(contact.photoPath))
                        .placeholder(R.drawable.placeholder_for_contact)
                        .override(iconSize, iconSize)
                        .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                        .into(holder.userImage);
            } else {
                Glide.with(context).load(contact.photoPath)
                        .placeholder(R.drawable.placeholder_for_contact)
                        .override(iconSize, iconSize)
                        .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                        .into(holder.userImage);
            }
            // Both the avatar and the whole row copy the contact id to the clipboard.
            holder.userImage.setOnClickListener(new ContactClickListener2(this, contact));
            holder.contactRow.setOnClickListener(new ContactIconClickListener(this, contact));
        }
        if (contact.type == 1) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.exitButton.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.adminText.setVisibility(View.GONE);
            float scale = context.getResources().getDisplayMetrics().density;
            holder.inviteText.setText(R.string.text_add_remove_contributors);
            holder.inviteText.setTypeface(Typeface.DEFAULT);
            // Padding is in dp scaled to pixels; at density 1.5 this gives 48 px left, 15 px top
            // and 18 px bottom.
            holder.inviteText.setPadding((int) (32 * scale), (int) (10 * scale), 0, (int) (12 * scale));
            holder.contactRow.setOnClickListener(new AddContributorsClickListener(this));
        }
        if (contact.type == 4) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.exitButton.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.adminText.setVisibility(View.GONE);
            float scale = context.getResources().getDisplayMetrics().density;
            holder.inviteText.setText(R.string.text_show_viewers);
            holder.inviteText.setTypeface(Typeface.DEFAULT);
            // Same look as the contributors entry, except for 12 dp top padding, and the row opens
            // the viewers list instead.
            holder.inviteText.setPadding((int) (32 * scale), (int) (12 * scale), 0, (int) (12 * scale));
            holder.contactRow.setOnClickListener(new ShowViewersClickListener(this));
        }
        if (contact.type == 2) {
            holder.exitButton.setVisibility(View.VISIBLE);
            // Clearing the row listener stops a recycled holder from firing a previous person or
            // entry action, so only the button responds on this row.
            holder.contactRow.setOnClickListener(null);
            holder.cardView.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.adminText.setVisibility(View.GONE);
            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
            try {
                dataSource.open();
                Album album = dataSource.getAlbum(albumId);
                // The label and action follow the role name. A viewer gets Remove Album with the
                // remove confirmation, and ex_user gets Remove Album with ExitAlbumClickListener.
                // Any other role gets Exit Album with ExitAlbumClickListener2.
                String role = dataSource.getRoleName(album.getUserRole());
                if (role.equals("viewer")) {
                    holder.exitButton.setText("Remove Album");
                    holder.exitButton.setOnClickListener(new RemoveAlbumClickListener(this));
                } else if (role.equals("ex_user")) {
                    holder.exitButton.setText("Remove Album");
                    holder.exitButton.setOnClickListener(new ExitAlbumClickListener(this));
                } else {
                    holder.exitButton.setText("Exit Album");
                    holder.exitButton.setOnClickListener(new ExitAlbumClickListener2(this));
                }
            } catch (SQLException e) {
                // A failed lookup hides the button, so no label or listener left in the recycled
                // holder can be used.
                holder.exitButton.setVisibility(View.GONE);
                e.printStackTrace();
            } finally {
                dataSource.close();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every ContactItem, including the entry and button rows, since each takes one
        // position.
        return contacts.size();
    }
}
