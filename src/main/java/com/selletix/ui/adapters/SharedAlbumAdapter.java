/*
 * Lists albums with a round cover and turns a tap into a PhotoCaptionActivity launch. Binding
 * gives each row a SharedAlbumClickListener that holds the album's id. On click, buildPhotos reads
 * the signed-in user from AlbumDataSource and turns each shared Uri into a Photo, and the
 * resulting list travels in a Bundle under "photoObject". The AlbumItem list and the shared Uris
 * are held by reference and read at bind time and click time.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.PhotoCaptionActivity;
import com.selletix.ui.activity.SharedToHindSitesActivity;
import com.selletix.ui.custom_components.AlbumItem;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;
import com.selletix.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The albums that images shared from another app can go to. Tapping an album opens
 * PhotoCaptionActivity with one photo per shared image, for ImageImportTask to import into that
 * album.
 */
public class SharedAlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    private final List<AlbumItem> albums;
    final Context context;
    /**
     * Read only when an album is tapped, so the Uris must still resolve to files at that moment.
     */
    final List<Uri> selectedUris;
    final Activity activity;

    public SharedAlbumAdapter(Context context, List<AlbumItem> albums, List<Uri> selectedUris, Activity activity) {
        this.context = context;
        this.albums = albums;
        this.selectedUris = selectedUris;
        this.activity = activity;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        AlbumItem album = albums.get(position);
        holder.albumName.setText(album.getName());
        String cover = album.getCoverUrl();
        // 48dp in pixels, as in the other album pickers.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Without a cover, the bundled drawable is drawn with no size override. A local path is
        // loaded as a File and anything else as a URL string, both decoded at size by size pixels,
        // for example 96 px at density 2.0.
        if (StringUtils.isNullOrEmpty(cover)) {
            Glide.with(context)
                    .load(R.drawable.cover)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.cover);
        } else if (FileUtils.isLocalFile(cover)) {
            Glide.with(context)
                    .load(new File(cover))
                    .override(size, size)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.cover);
        } else {
            Glide.with(context)
                    .load(cover)
                    .override(size, size)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.cover);
        }
        // The listener keeps only the id, so the Photo list is built fresh on each tap rather than
        // at bind time.
        holder.itemView.setOnClickListener(new SharedAlbumClickListener(this, album.getId()));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * One photo per shared image that resolves to a file, in the form ImageImportTask reads for
     * SharedToHindSitesActivity: the file in thumbnailUrl, the album in userId, the owner (the
     * signed-in user) in timestamp, the position from the image's EXIF tags (0, 0 without them)
     * and 0 as clicked time, which the import replaces with the file's time.
     */
    List<Photo> buildPhotos(long albumId) {
        List<Photo> photos = new ArrayList<>();
        // Stays -1 when the query throws, and every Photo then carries -1 as its owner.
        int owner = -1;
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            Contact self = dataSource.getUserByGoogleId(dataSource.getSelfEmail());
            owner = (int) self.getId();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
        // Uris whose path can't be found, or whose file no longer exists, are skipped, so the list
        // can be shorter than selectedUris or even empty.
        for (Uri uri : selectedUris) {
            String path = UriUtils.getFilePath(uri, context);
            if (StringUtils.isNullOrEmpty(path) || !new File(path).exists()) {
                continue;
            }
            // getLatLong fills the array only when the file has position tags, and the IOException
            // path leaves it untouched too, so the fresh zero array supplies the 0, 0 default.
            float[] latLong = new float[2];
            try {
                new ExifInterface(path).getLatLong(latLong);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Photo photo = new Photo();
            photo.setThumbnailUrl(path);
            // The long id is narrowed to int to match the setter, so only ids within int range
            // keep their value.
            photo.setUserId((int) albumId);
            photo.setTimestamp(owner);
            photo.setLatitude((double) latLong[0]);
            photo.setLongitude((double) latLong[1]);
            photos.add(photo);
        }
        return photos;
    }

    static class SharedAlbumClickListener implements View.OnClickListener {
        final SharedAlbumAdapter adapter;
        final long albumId;

        SharedAlbumClickListener(SharedAlbumAdapter adapter, long albumId) {
            this.adapter = adapter;
            this.albumId = albumId;
        }

        @Override
        public void onClick(View v) {
            // buildPhotos runs here on the main thread at tap time, so the database query and each
            // file's EXIF read happen before the activity starts.
            Intent intent = new Intent(adapter.activity, PhotoCaptionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("albumID", albumId);
            // The cast holds because buildPhotos returns an ArrayList, which is Serializable.
            bundle.putSerializable("photoList", (Serializable) adapter.buildPhotos(albumId));
            bundle.putInt("position", 0);
            // Class.toString gives "class " followed by the full class name, so the receiver sees
            // that form, not the simple name.
            bundle.putString("callingActivity", SharedToHindSitesActivity.class.toString());
            intent.putExtra("photoObject", bundle);
            adapter.activity.startActivity(intent);
        }
    }
}
