/*
 * Fills the contact list with two kinds of rows from one layout: user rows of type 0 with avatar,
 * name and follow button, and an invite card for type 1. Binding is split in two: onBindViewHolder
 * only registers a Glide target for the position, and rows get their content when attached to the
 * window, through bindUser, which skips any position without a target. Recycling clears and
 * removes that target. Taps go to the listener classes of this package, which read the
 * package-visible context and activity fields.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.tasks.FetchUserTask;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This adapter populates each row of the contact list
 */
public class UserListAdapter extends RecyclerView.Adapter<UserViewHolder> {
    /**
     * The caller's list, stored without copying; addItem adds to it and re-sorts it in place, so
     * the caller sees those changes.
     */
    private final List<ContactItem> items;

    final Context context;
    final Activity activity;
    private final int imageSize;
    /**
     * Maps adapter position to the Glide target of that row's avatar; entries are added in
     * bindHolderImage, removed in recycleHolder, and bindUser treats the presence of an entry as
     * the sign that the row may be filled.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> glideTargets = new HashMap<Integer, GlideDrawableImageViewTarget>();

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(UserViewHolder holder) {
        recycleHolder(holder);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindHolderImage(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(UserViewHolder holder) {
        bindUser(holder);
    }

    public UserListAdapter(List<ContactItem> items, Context context, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        // Avatar edge of 32 dp in pixels: density 2.0 gives 64, and the cast drops fractions, so
        // density 1.33 gives 42.
        imageSize = (int) (32 * context.getResources().getDisplayMetrics().density);

        // One FetchUserTask is started per type-0 contact when the adapter is created; items added
        // later through addItem get none.
        for (ContactItem contact: items) {
             if (contact.type == 0) {
                 FetchUserTask task = new FetchUserTask(context, contact.id);
                 task.execute();
             }
        }
    }

    public UserViewHolder createUserHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item, parent, false);
        return new UserViewHolder(this, view);
    }

    /**
     * Define the image target for the current holder item
     */
    public void bindHolderImage(UserViewHolder holder, int position) {
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.userImage);
        glideTargets.put(position, target);
    }

    /**
     * Style for a followed contact, a white FOLLOWING label on the follow background;
     * FollowButtonListener calls it before starting a FollowTask.
     */
    void showFollowing(Button button) {
        button.setText("FOLLOWING");
        button.setTextColor(Color.WHITE);
        button.setBackground(context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
    }

    /**
     * Opposite style, an accent-coloured FOLLOW label on a bordered background;
     * UnfollowConfirmListener calls it before unfollowing.
     */
    void showFollow(Button button) {
        button.setText("FOLLOW");
        button.setTextColor(context.getResources().getColor(R.color.accent));
        button.setBackground(context.getResources().getDrawable(R.drawable.button_border));
    }

    public void addItem(ContactItem item) {
        items.add(item);
        // Re-sorting places the new item in name order among type-0 rows and keeps other types at
        // the end; notifyDataSetChanged then redraws the whole list.
        Collections.sort(items, new ContactComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Dereference the image target for the current item as it recycles
     */
    public void recycleHolder(UserViewHolder holder) {
        // The key is the holder's current adapter position, so it must still equal the position
        // used in bindHolderImage for the target to be found and cleared.
        if (glideTargets.containsKey(holder.getAdapterPosition())) {
            Glide.clear(glideTargets.get(holder.getAdapterPosition()));
            glideTargets.remove(holder.getAdapterPosition());
        }
    }

    public void bindUser(UserViewHolder holder) {
        int position = holder.getAdapterPosition();
        ContactItem item = items.get(position);
        GlideDrawableImageViewTarget target;

        if (glideTargets.containsKey(position)) {
            target = glideTargets.get(holder.getAdapterPosition());

            if (item.type == 0) {
                holder.cardLayout.setVisibility(View.GONE);

                holder.followButton.setVisibility(View.VISIBLE);
                holder.userName.setVisibility(View.VISIBLE);
                holder.userImage.setVisibility(View.VISIBLE);

                holder.userName.setText(item.name);
                if (item.followState == 1) {
                    showFollowing(holder.followButton);
                } else {
                    showFollow(holder.followButton);
                }

                //Create an avatar from the first letter of the name and save its path
                if (StringUtils.isNullOrEmpty(item.photoPath)) {
                    item.photoPath = FileUtils.createTextAvatarPath(item.name.substring(0,1), context);
                    // The generated path is saved for the user found by Google id; a SQLException
                    // is only printed, and the database is closed in either case.
                    AlbumDataSource database = AlbumDataSource.getInstance(context);
                    try {
                        database.open();
                        database.setUserProfilePhotoPath(database.getUserByGoogleId(item.id).getId(), item.photoPath);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        database.close();
                    }
                }

                // A path FileUtils treats as local is loaded as a File, anything else as a string
                // such as a URL; both requests scale to an imageSize square and crop to a circle.
                if (FileUtils.isLocalFile(item.photoPath)) {
                    Glide.with(context)
                            .load(new File(item.photoPath))
                            .placeholder(R.drawable.placeholder_for_contact)
                            .override(imageSize, imageSize)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .into(target);
                } else {
                    Glide.with(context)
                            .load(item.photoPath)
                            .placeholder(R.drawable.placeholder_for_contact)
                            .override(imageSize, imageSize)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .into(target);
                }

                // New listeners are set on every attach, replacing those left by the row's
                // previous contact.
                holder.userImage.setOnClickListener(new ProfileClickListener(this, item));
                holder.userName.setOnClickListener(new UserNameClickListener(this, item));
                holder.followButton.setOnClickListener(new FollowButtonListener(this, item, holder));
            }
            // Type 1 turns the row into the invite card by hiding the user views and showing the
            // card; types other than 0 and 1 match neither branch and keep whatever the recycled
            // views showed.
            if (item.type == 1){
                holder.inviteText.setText("Invite more Contacts from Phonebook");
                holder.inviteIcon.setImageResource(R.drawable.ic_insert_invitation_black_36dp);

                holder.followButton.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.userName.setVisibility(View.GONE);
                holder.userImage.setVisibility(View.GONE);
                holder.inviteText.setOnClickListener(new InviteClickListener(this));
            }
        }
    }
}
