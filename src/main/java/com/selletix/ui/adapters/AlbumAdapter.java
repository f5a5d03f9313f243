/*
 * A RecyclerView adapter that shows album cards, with the card contents filled in when a holder is
 * attached to the window rather than when it is bound. Glide targets are kept in glideTargets,
 * keyed by adapter position. loadAlbumCover does work only for a position that already has a
 * registered target, and releaseCover clears and removes that target when the holder is recycled.
 * Card size and spanCount are static, so the most recently constructed adapter sets them for every
 * instance.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.SyncCounters;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.AlbumItem;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PhotoLoader;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    final protected Context context;
    final protected Activity activity;
    final protected DisplayMetrics displayMetrics;
    /**
     * Static fields, so each new adapter overwrites these values for all instances.
     */
    protected static int itemWidth;
    protected static int itemHeight;
    protected static int spanCount;
    protected List<AlbumItem> albums;
    protected HashMap<Integer, GlideDrawableImageViewTarget> glideTargets = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clearing the target when the holder is recycled stops Glide from loading a stale cover
        // into a reused view.
        releaseCover((ContactViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumViewHolder((ContactViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Covers and counters are loaded here, on attach, which keeps database reads limited to
        // rows that become visible.
        loadAlbumCover((ContactViewHolder) holder);
    }

    public AlbumAdapter(Context context, Activity activity, List<AlbumItem> albums) {
        this.albums = albums;
        this.context = context;
        this.activity = activity;
        displayMetrics = context.getResources().getDisplayMetrics();
        itemWidth = displayMetrics.widthPixels;
        // Each card spans the full screen width and one third of the screen height.
        itemHeight = displayMetrics.heightPixels / 3;
        // For widthPixels 1080 and density 3: 2*1080/3 is 720 by integer division, 720/120.0 is
        // 6.0, which rounds to 6, and subtracting 1 gives a span count of 5.
        spanCount = Math.round((2 * displayMetrics.widthPixels) / 3 / (40 * displayMetrics.density)) - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.album_item;
    }

    public ContactViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
        return new ContactViewHolder(this, v);
    }

    public void bindAlbumViewHolder(ContactViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void releaseCover(ContactViewHolder holder) {
        // Targets are keyed by the holder's getAdapterPosition() value; removing the entry keeps released targets
        // out of the map.
        if (glideTargets.containsKey(holder.getAdapterPosition())) {
            Glide.clear(glideTargets.get(holder.getAdapterPosition()));
            glideTargets.remove(holder.getAdapterPosition());
        }
    }

    public void loadAlbumCover(ContactViewHolder holder) {
        // The position comes from getAdapterPosition, and the same value is used as the map key in
        // releaseCover.
        int pos = holder.getAdapterPosition();
        AlbumItem album = albums.get(pos);

        if (glideTargets.containsKey(pos)) {
            GlideDrawableImageViewTarget target = glideTargets.get(holder.getAdapterPosition());

            String coverPhotoPath = null;
            long albumId = album.getId();
            String coverImageUrl = album.getCoverUrl();

            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
            try {
                dataSource.open();
                // The contributor count shown below is the size of this active-users list.
                List<SyncCounters> albumParticipantCounters = dataSource.getActiveAlbumUsers(albumId);
                if (coverImageUrl != null) {
                    // The cover URL is used as a server photo id. A result of -1 means there is no
                    // local copy, and coverPhotoPath stays null.
                    long localPhotoId = dataSource.getPhotoIdByServerId(coverImageUrl);
                    if (localPhotoId != -1) {
                        coverPhotoPath = dataSource.getPhotoLocalPath(localPhotoId);
                    }
                }

                long photoCount = dataSource.getPostedPhotoCount(albumId);

                holder.numPhotos.setText(Long.toString(photoCount));
                holder.numContributors.setText(Long.toString(albumParticipantCounters.size()));
                holder.numViewers.setText(Long.toString(dataSource.getAlbum(albumId).getNumberOfViewers()));
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                dataSource.close();
            }

            // The layout params are resized in place before loading, so the image view matches the
            // override size given to Glide.
            holder.coverPhoto.getLayoutParams().width = itemWidth;
            holder.coverPhoto.getLayoutParams().height = itemHeight;
            // Fallback order: the local file if it exists, then the remote URL when the network is
            // up, otherwise the bundled cover drawable. For example, a local path whose file was
            // deleted, while offline, gets the bundled cover.
            if (!StringUtils.isNullOrEmpty(coverPhotoPath)) {
                File localCoverImageFile = new File(coverPhotoPath);
                if (localCoverImageFile.exists()) {
                    Glide.with(context).load(localCoverImageFile)
                            .override(itemWidth, itemHeight)
                            .centerCrop().into(target);
                } else if (NetworkUtils.isNetworkAvailable(context) && !StringUtils.isNullOrEmpty(coverImageUrl)) {
                    PhotoLoader.loadPhoto(context, coverImageUrl, target, itemWidth, itemHeight);
                } else {
                    Glide.with(context).load(R.drawable.cover)
                            .override(itemWidth, itemHeight).into(target);
                }
            } else if (NetworkUtils.isNetworkAvailable(context) && !StringUtils.isNullOrEmpty(coverImageUrl)) {
                PhotoLoader.loadPhoto(context, coverImageUrl, target, itemWidth, itemHeight);
            } else {
                Glide.with(context).load(R.drawable.cover)
                        .override(itemWidth, itemHeight).into(target);
            }
        }
    }
}
