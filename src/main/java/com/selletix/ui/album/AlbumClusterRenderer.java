/*
 * Draws map markers for photo clusters and single photos, first with a placeholder icon and then
 * with the photo's thumbnail once Glide delivers it. Each render stores the thumbnail view and the
 * marker under the photo's thumbnail URL in two maps, then starts a Glide load into an
 * ItemIconTarget or ClusterIconTarget. That target looks up both entries by the same URL, puts the
 * bitmap into the view, makes a new icon and sets it on the marker. When the cluster set changes,
 * outstanding loads are cleared along with both maps, so a bitmap arriving under a stale URL finds
 * no entries and changes nothing.
 */
package com.selletix.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.MyClusterItem;
import com.selletix.utils.HindSitesLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class AlbumClusterRenderer extends DefaultClusterRenderer<ClusterItem> {

    /**
     * Draws single-photo icons from the one itemThumbnail view; ItemIconTarget calls it again once
     * the bitmap is in place.
     */
    final IconGenerator itemIconGenerator;
    /**
     * Draws cluster icons from the inflated multi_profile layout, with the cluster size as the
     * text.
     */
    final IconGenerator clusterIconGenerator;
    final ClusterHostFragment fragment;
    // Thumbnail views and markers still waiting for their image, keyed by thumbnail URL.
    HashMap<String, ImageView> pendingImages;
    /**
     * Markers waiting for their thumbnail, under the same URL keys as pendingImages; a target acts
     * only if both maps hold its URL. A second render with the same URL replaces the earlier
     * entry, so only the latest marker for that URL gets the image.
     */
    HashMap<String, Marker> pendingMarkers;
    /**
     * The image view inside the cluster layout, shared by every cluster marker, so a cluster icon
     * shows whichever bitmap was set on it last.
     */
    private final ImageView clusterThumbnail;
    /**
     * One view shared by every single-photo marker; its size and padding are fixed in the
     * constructor.
     */
    private final ImageView itemThumbnail;
    private final int thumbnailSize;
    HindSitesLogger logger;
    private ClusterHostFragment hostFragment;
    /**
     * Glide targets started since the last cluster change, kept so onClustersChanged can clear
     * them.
     */
    private List<SimpleTarget> pendingTargets;

    public AlbumClusterRenderer(ClusterHostFragment context, ClusterHostFragment hostFragment) {
        super(context.getActivity().getApplicationContext(), context.getMap(), context.clusterManager);
        itemIconGenerator = new IconGenerator(context.getActivity().getApplicationContext());
        clusterIconGenerator = new IconGenerator(context.getActivity().getApplicationContext());
        pendingImages = new HashMap<>();
        pendingMarkers = new HashMap<>();
        pendingTargets = new ArrayList<>();
        logger = new HindSitesLogger(this.getClass().toString());

        this.fragment = context;
        this.hostFragment = hostFragment;

        // The cluster layout is inflated once and given to the generator, so each later makeIcon
        // call draws its current content, including the bitmap in clusterThumbnail.
        LayoutInflater mInflater = (LayoutInflater) context.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mLayout = mInflater.inflate(R.layout.multi_profile, null);
        clusterIconGenerator.setContentView(mLayout);
        clusterThumbnail = (ImageView) mLayout.findViewById(R.id.thumbnail);

        // A square view of custom_profile_image size with custom_profile_padding on every side,
        // used as the whole content of the item icon.
        itemThumbnail = new ImageView(context.getActivity().getApplicationContext());
        thumbnailSize = (int) context.getResources().getDimension(R.dimen.custom_profile_image);
        itemThumbnail.setLayoutParams(new ViewGroup.LayoutParams(thumbnailSize, thumbnailSize));
        int padding = (int) context.getResources().getDimension(R.dimen.custom_profile_padding);
        itemThumbnail.setPadding(padding, padding, padding, padding);
        itemIconGenerator.setContentView(itemThumbnail);
    }

    @Override
    protected void onClusterItemRendered(ClusterItem clusterItem, Marker marker) {
        logger.log("onClusterItemRendered");
        final MyClusterItem item = (MyClusterItem) clusterItem;
        // Made before any image loads so the marker has an icon at once; the shared view still
        // holds the bitmap last set on it.
        final Bitmap placeholder = itemIconGenerator.makeIcon();
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(placeholder));
        pendingImages.put(item.getThumbnailUrl(), itemThumbnail);
        pendingMarkers.put(item.getThumbnailUrl(), marker);

        // Kept in pendingTargets so a later cluster change can cancel this load.
        final SimpleTarget target = new ItemIconTarget(this, item);
        pendingTargets.add(target);

        // DiskCacheStrategy.SOURCE keeps the downloaded source data on disk, so reloading the same
        // URL skips the network.
        Glide.with(fragment.context)
                .load(item.getThumbnailUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(target);
    }

    @Override
    protected void onClusterRendered(Cluster<ClusterItem> cluster, Marker marker) {
        logger.log("onClusterRendered");
        // The cluster's picture is the thumbnail of whichever item its iterator returns first.
        final MyClusterItem item = (MyClusterItem) cluster.getItems().iterator().next();
        // The cluster size is drawn as text; for example, a cluster of 7 photos shows "7".
        final Bitmap icon = clusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        pendingImages.put(item.getThumbnailUrl(), clusterThumbnail);
        pendingMarkers.put(item.getThumbnailUrl(), marker);

        final SimpleTarget target = new ClusterIconTarget(this, item, cluster);
        pendingTargets.add(target);

        Glide.with(fragment.context)
                .load(item.getThumbnailUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(target);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<ClusterItem>> clusters) {
        // The base renderer handles the new set first; then every load started for the old markers
        // is cancelled.
        super.onClustersChanged(clusters);
        for (SimpleTarget target : pendingTargets) {
            // Cancelling the request keeps its target from receiving a bitmap for a marker that no
            // longer matters.
            Glide.clear(target);
        }
        pendingTargets.clear();
        pendingImages.clear();
        pendingMarkers.clear();
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Render as a cluster only when it holds more than one item.
        return cluster.getSize() > 1;
    }

}
