/*
 * Shows a row of round contributor icons for an album, built from a list of SyncCounters. An entry
 * whose lastSyncTime is -1 becomes a text icon that counts the contributors not shown, and tapping
 * it opens the album info screen. Every other entry's value is used as a local user id to load
 * that user's photo, or a generated letter avatar, and tapping it copies the user's subtitle to
 * the clipboard. The database is opened and closed once for each bound user icon.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.SyncCounters;
import com.selletix.hindsites.R;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ContributorIconsAdapter extends RecyclerView.Adapter {
    final Context context;
    final Activity activity;
    final long albumId;
    private final List<SyncCounters> contributors;
    /**
     * The full contributor count, which may be larger than the list; only the -1 entry uses it.
     */
    private final int totalContributors;

    public ContributorIconsAdapter(Context context, List<SyncCounters> contributors, int totalContributors, long albumId, Activity activity) {
        this.totalContributors = totalContributors;
        this.context = context;
        this.contributors = contributors;
        this.albumId = albumId;
        this.activity = activity;
    }

    @Override
    public ContributorIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contributor_icon_item, parent, false);
        return new ContributorIconViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {
        ContributorIconViewHolder holder = (ContributorIconViewHolder) rawHolder;
        // lastSyncTime serves as the user id here, with -1 marking the overflow entry.
        long id = contributors.get(position).getLastSyncTime();
        // The -1 entry is counted in the list size, so the count below adds one back; e.g. 10
        // contributors and 5 list entries (4 users plus this one) give 10 - 5 + 1 = 6, shown as
        // +6.
        if (id == -1) {
            // trailing "+N" icon for the contributors that are not listed
            int contributorsLeft = totalContributors - contributors.size() + 1;
            String iconFilePath = FileUtils.createTextAvatarPath("+" + Integer.toString(contributorsLeft), context);
            Glide.with(context).load(new File(iconFilePath))
                    .placeholder(R.drawable.placeholder_for_contact)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .into(holder.contributorIcon);
            holder.contributorIcon.setOnClickListener(new OpenAlbumInfoClickListener(this));
        } else {
            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
            try {
                dataSource.open();
                // Three getUser calls read the photo path from the description field, the name,
                // and the subtitle that a tap copies.
                String photoPath = dataSource.getUser(id).getDescription();
                String contributorName = dataSource.getUser(id).getName();
                final String email = dataSource.getUser(id).getSubtitle();
                if (StringUtils.isNullOrEmpty(photoPath)) {
                    // A missing photo path becomes a letter avatar from the name's first
                    // character. It is saved on the user row, so later binds skip generating it.
                    photoPath = FileUtils.createTextAvatarPath(contributorName.isEmpty() ? "" : contributorName.substring(0, 1), context);
                    dataSource.setUserProfilePhotoPath(id, photoPath);
                }
                // Local paths load through File and others as a string; both get the circle crop
                // and placeholder.
                if (FileUtils.isLocalFile(photoPath)) {
                    Glide.with(context).load(new File(photoPath))
                            .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                            .placeholder(R.drawable.placeholder_for_contact)
                            .into(holder.contributorIcon);
                } else {
                    Glide.with(context).load(photoPath)
                            .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                            .placeholder(R.drawable.placeholder_for_contact)
                            .into(holder.contributorIcon);
                }
                holder.contributorIcon.setOnClickListener(new CopyClickListener(this, email));
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                dataSource.close();
            }
        }
    }

    @Override
    public int getItemCount() {
        return contributors.size();
    }
}
