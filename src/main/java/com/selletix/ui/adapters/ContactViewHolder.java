/*
 * Caches the child views of one album card, so the adapter can fill them without repeated lookups.
 * The constructor finds each view by id once, and the adapter reads the fields when it binds the
 * card. The holder also keeps the AlbumAdapter that created it.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

// provides access to the views for data item
// used with RecyclerView items
// each data item is one item wrapping the card layout
public class ContactViewHolder extends RecyclerView.ViewHolder {
    protected final ImageView coverPhoto;
    protected final TextView albumName;
    protected final TextView numPhotos;
    protected final ImageView shareButton;
    protected final ImageView infoButton;
    protected final TextView numContributors;
    protected final TextView numViewers;
    protected final RelativeLayout photosLayout;
    protected final RelativeLayout contributorsLayout;
    protected final RelativeLayout viewersLayout;
    protected final ImageView visibilityIcon;
    /**
     * The AlbumAdapter that created this holder, so bound views can reach back to it.
     */
    final AlbumAdapter owner;

    public ContactViewHolder(AlbumAdapter forThisAlbum, View view) {
        super(view);
        owner = forThisAlbum;
        // Each lookup is cast to a fixed widget type. The inflated layout must use those widget
        // classes for these ids, or the constructor throws ClassCastException.
        coverPhoto = (ImageView)view.findViewById(R.id.coverPhoto);
        albumName = (TextView)view.findViewById(R.id.albumName);
        numPhotos = (TextView)view.findViewById(R.id.numPhotos);
        shareButton = (ImageView)view.findViewById(R.id.shareAlbum);
        infoButton = (ImageView)view.findViewById(R.id.showInfo);
        numContributors = (TextView)view.findViewById(R.id.numContributors);
        numViewers = (TextView)view.findViewById(R.id.numViewers);
        photosLayout = (RelativeLayout)view.findViewById(R.id.layoutPhotos);
        contributorsLayout = (RelativeLayout)view.findViewById(R.id.layoutContributors);

        viewersLayout = (RelativeLayout)view.findViewById(R.id.layoutViewers);
        visibilityIcon = (ImageView)view.findViewById(R.id.albumVisibility);
    }
}
