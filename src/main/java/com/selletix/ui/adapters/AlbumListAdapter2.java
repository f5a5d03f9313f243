/*
 * Shows albums as rows with a round cover image and a name, and opens the caption screen for a
 * tapped album with a shared photo list. Binding opens the album database to resolve each row's
 * cover path through its contributor key, then loads it with Glide or falls back to the bundled
 * cover drawable. The photo list given at construction is not shown here; AlbumOpenClickListener2
 * reads it from the adapter on click and passes it to every album. Rows fade in the first time
 * each position is shown.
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
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.AlbumItem;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class AlbumListAdapter2 extends RecyclerView.Adapter {

    private final List<AlbumItem> albums;
    final Context context;
    /**
     * Passed whole to the caption screen whichever album is tapped; the listener casts it to
     * Serializable.
     */
    final List<Photo> photos;
    /**
     * Highest position that has faded in so far; -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum((AlbumViewHolder) holder, position);
    }

    public AlbumListAdapter2(Context context, List<AlbumItem> albums, List<Photo> photos) {
         this.albums=albums;
        this.context=context;
        this.photos = photos;
    }

    public AlbumViewHolder inflateHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_album_item, parent, false);
        return new AlbumViewHolder(v);
    }

    /**
     * Unlike AlbumGridAdapter, this does not read the server album id, because the listener only
     * needs the local id and the photos.
     */
    public void bindAlbum(AlbumViewHolder holder, final int position) {
        animateEntrance(holder.itemView, position);
        final String mContributorKey = albums.get(position).getContributorKey();
        String mname = albums.get(position).getName();
        final Long mId = albums.get(position).getId();

        holder.albumName.setText(mname);
        // The shared data source is opened per bind and always closed in finally; an SQLException
        // only logs and leaves the default cover.
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        String coverImage = null;
        try {
            albumDataSource.open();
            long mContributorId;
            // -1 from the lookup means no local album matches the contributor key, so no cover
            // path is read.
            if (mContributorKey != null && (mContributorId = albumDataSource.getLocalAlbumIdByServerId(mContributorKey)) != -1) {
                coverImage = albumDataSource.getCoverImage(mContributorId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }

        // 48 dp in pixels, e.g. density 3.0 gives 144 px, applied only when loading a cover file.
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
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.cover))
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(holder.cover);

        }

        // Rebuilt on each bind so a recycled view opens the album it now shows.
        holder.albumName.setOnClickListener(new AlbumOpenClickListener2(this, mId));

    }

    @Override
    public int getItemCount() {
        return  albums.size();
    }

    private void animateEntrance(View v, int position) {
        // Positions at or below the highest seen skip the fade, so only first appearances while
        // scrolling down animate.
        if (position > lastAnimatedPosition) {
            v.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            lastAnimatedPosition = position;
        }
    }
}
