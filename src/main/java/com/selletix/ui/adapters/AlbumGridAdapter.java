/*
 * Shows a list of albums as rows with a round cover image and a name, and wires each name to an
 * AlbumActionClickListener. For each bind it opens the album database and resolves the cover image
 * path through the album's contributor key. It also reads the album's server id there, so the
 * listener gets it without another query. The mode passed in at construction decides what a tap
 * does, and the listener reads it at click time. Rows fade in the first time each position is
 * shown.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.AlbumItem;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class AlbumGridAdapter extends RecyclerView.Adapter {

    private final List<AlbumItem> albums;
    final Context context;
    /**
     * Highest position that has faded in so far; -1 means none yet, so position 0 animates.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Package-visible so AlbumActionClickListener can read it on each click.
     */
    int mode;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum((AlbumCardViewHolder) holder, position);
    }

    public AlbumGridAdapter(Context context, List<AlbumItem> albums, int mode) {
         this.albums=albums;
        this.context=context;
        this.mode=mode;
    }

    public AlbumCardViewHolder inflateHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_album_item, parent, false);
        return new AlbumCardViewHolder(v);
    }

    /**
     * Runs the database lookups on the UI thread for every bind, then loads the cover with Glide
     * and attaches a new click listener.
     */
    public void bindAlbum(AlbumCardViewHolder holder, final int position) {
        animateEntrance(holder.itemView, position);
        final String mContributorKey = albums.get(position).getContributorKey();
        String mName = albums.get(position).getName();
        final Long mId = albums.get(position).getId();

        holder.albumName.setText(mName);
        // The data source is a shared instance, so each open here is paired with close in finally,
        // even after an SQLException.
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        String coverImage = null;
        String serverAlbumId = null;
        try {
            albumDataSource.open();
            long mContributorId;
            // A missing contributor key, or a lookup that returns -1, leaves coverImage null and
            // the default drawable is shown.
            if (mContributorKey != null && (mContributorId = albumDataSource.getLocalAlbumIdByServerId(mContributorKey)) != -1) {
                coverImage = albumDataSource.getCoverImage(mContributorId);
            }
            // Read even when there is no cover, because mode 8 in the listener needs the server
            // id.
            serverAlbumId= albumDataSource.getServerAlbumId(mId.longValue());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }

        // 48 dp in pixels, e.g. density 2.0 gives 96 px; only the file-based cover is resized to
        // it.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        if (!StringUtils.isNullOrEmpty(coverImage)) {
            Glide
                    .with(context)
                    .load(new File(coverImage))
                    .override(size, size)
                    .centerCrop()
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(holder.cover);
        } else {
            // Fallback when no cover path was found or the lookup failed; the bundled cover
            // drawable is still cropped to a circle.
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.cover))
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(holder.cover);

        }
        // A new listener is built on every bind so it carries this row's ids, replacing the one
        // from the view's previous row.
        holder.albumName.setOnClickListener(new AlbumActionClickListener(this, mId, serverAlbumId));


    }

    @Override
    public int getItemCount() {
        return  albums.size();
    }

    private void animateEntrance(View v, int position) {
        // Only positions past the highest one seen animate, so scrolling back up shows rows
        // without the fade.
        if (position > lastAnimatedPosition) {
            v.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            lastAnimatedPosition = position;
        }
    }
}
