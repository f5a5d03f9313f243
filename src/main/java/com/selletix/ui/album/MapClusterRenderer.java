/*
 * Draws photo markers on the album map for the clustering library. A lone item gets a framed photo
 * icon, and a group of two or more gets a mosaic of up to four photos with its size as text. Every
 * icon is rendered through shared views (singleImage inside singlePhotoIconGenerator, thumbnail
 * inside textIconGenerator), so each view must be filled right before its makeIcon() call. Bitmaps
 * are looked up in the fragment's bitmapCache by subtitle, then taken from the item, and finally
 * replaced by a placeholder or, for viewers, downloaded by MarkerIconTarget or ClusterIconTarget2.
 * The fragment's albumName picks the branch.
 */
package com.selletix.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.MultiDrawable;
import com.selletix.ui.custom_components.MyClusterItem;

import java.util.ArrayList;
import java.util.List;

class MapClusterRenderer extends DefaultClusterRenderer<ClusterItem>{

    /**
     * Renders singleImage. It is package-visible so MarkerIconTarget and ClusterIconTarget2 can
     * render downloaded photos with it.
     */
    final com.google.maps.android.ui.IconGenerator singlePhotoIconGenerator;
    /**
     * Renders the inflated multi_profile layout, whose thumbnail view holds the mosaic.
     */
    private final com.google.maps.android.ui.IconGenerator textIconGenerator;

    private final ImageView thumbnail;

    /**
     * Edge length in pixels, read from custom_profile_image, used for each photo in a mosaic and
     * for the mosaic itself.
     */
    private final int iconSize;

    /**
     * One ImageView is reused for every single-item icon, including icons the Glide targets finish
     * later, so its content only matters until the next makeIcon() call.
     */
    ImageView singleImage;
    final MapClusterFragment owner;

    /**
     * getActivity() is dereferenced repeatedly here, so the fragment must already be attached when
     * the renderer is built.
     */
    public MapClusterRenderer(MapClusterFragment mapClusterFragment) {
        super(mapClusterFragment.getActivity().getApplicationContext(), mapClusterFragment.getMap(), mapClusterFragment.clusterManager);
        owner = mapClusterFragment;
        singlePhotoIconGenerator = new com.google.maps.android.ui.IconGenerator(mapClusterFragment.getActivity().getApplicationContext());
        textIconGenerator = new com.google.maps.android.ui.IconGenerator(mapClusterFragment.getActivity().getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) mapClusterFragment.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textView = inflater.inflate(R.layout.multi_profile, null);
        textIconGenerator.setContentView(textView);

        // thumbnail lives inside textIconGenerator's content view, which is how a drawable set on
        // it ends up in cluster icons.
        thumbnail = (ImageView)textView.findViewById(R.id.thumbnail);
        singleImage = new ImageView(mapClusterFragment.getActivity().getApplicationContext());
        iconSize = (int)mapClusterFragment.getResources().getDimension(R.dimen.custom_profile_image);
        singleImage.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        int padding = (int) mapClusterFragment.getResources().getDimension(R.dimen.custom_profile_padding);
        singleImage.setPadding(padding, padding, padding, padding);
        singlePhotoIconGenerator.setContentView(singleImage);
        // Set here because the viewer branches pass owner.appContext to Glide.with().
        mapClusterFragment.appContext = mapClusterFragment.getActivity().getApplicationContext();
        // The cache must exist before the first render, because both render callbacks read
        // owner.bitmapCache without a null check.
        createBackground();
    }

    private void createBackground() {
        // The bitmap cache gets an eighth of the available memory, counted in KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // For example, a 256 MB heap is 262144 KB, which gives a 32768 KB budget that BitmapCache
        // counts in the same unit.
        final int cacheSize = maxMemory / 8;
        owner.bitmapCache = new BitmapCache(this, cacheSize);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // The cast assumes every item on this map is a MyClusterItem.
        MyClusterItem clusterItem = ((MyClusterItem) item);
        Bitmap iconBitmap;
        // An albumName outside the four cases sets neither icon nor title on markerOptions.
        switch (owner.albumName) {
            case "admin":
            case "user":
            case "ex_user":
                // Lookup order: cache by subtitle, then the item's own thumbnail (which is then
                // cached), then a placeholder decoded fresh each time and never cached. Items that
                // share a subtitle share one cache entry, so the first bitmap stored is shown for
                // all of them.
                iconBitmap = owner.bitmapCache.get(clusterItem.getSubtitle());
                if (iconBitmap == null) {
                    iconBitmap = clusterItem.getThumbnail();
                    if (iconBitmap != null) {
                        owner.bitmapCache.put(clusterItem.getSubtitle(), iconBitmap);
                    } else {
                        iconBitmap = BitmapFactory.decodeResource(owner.getResources(), R.drawable.ic_image_white_48dp);
                    }
                }
                // Set first, because singleImage is singlePhotoIconGenerator's content view.
                singleImage.setImageBitmap(iconBitmap);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(singlePhotoIconGenerator.makeIcon())).title("single");
                break;

            // Viewers use the same lookup, but when the item has no thumbnail the photo is
            // downloaded instead of keeping a placeholder.
            case "viewer":
                iconBitmap = owner.bitmapCache.get(clusterItem.getSubtitle());
                if (iconBitmap == null) {
                    iconBitmap = clusterItem.getThumbnail();
                    if (iconBitmap != null) {
                        owner.bitmapCache.put(clusterItem.getSubtitle(), iconBitmap);
                        singleImage.setImageBitmap(iconBitmap);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(singlePhotoIconGenerator.makeIcon())).title("single");
                    } else {
                        // The placeholder goes in first because the download finishes
                        // asynchronously. No title is set on this path.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_image_white_48dp));
                        Glide.with(owner.appContext)
                                .load(clusterItem.getThumbnailUrl())
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(new MarkerIconTarget(MapClusterRenderer.this, markerOptions));
                    }
                } else {
                    singleImage.setImageBitmap(iconBitmap);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(singlePhotoIconGenerator.makeIcon())).title("single");
                }
                break;
        }
    }

    /**
     * Builds a cluster icon from at most four photos, with the getSize() value as text. Skipped when the
     * fragment is detached, because getResources() needs an attached fragment.
     */
    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
        Bitmap iconBitmap;
        switch (owner.albumName) {
            case "admin":
            case "user":
            case "ex_user":
                FragmentActivity activity = owner.getActivity();
                if (owner.isAdded() && activity != null) {
                    // The capacity is the smaller of 4 and the cluster size: 2 for a pair, 4 for a
                    // cluster of 30.
                    List<Drawable> profilePhotos = new ArrayList<>(Math.min(4, cluster.getSize()));
                    int width = iconSize;
                    int height = iconSize;
                    for (ClusterItem p : cluster.getItems()) {
                        ClusterItem clusterItem = p;
                        MyClusterItem item = (MyClusterItem) clusterItem;
                        // The size check comes before the lookup and caps the mosaic at four
                        // photos. With 30 items, only the first four returned by getItems() are
                        // drawn.
                        if (profilePhotos.size() == 4) break;

                        iconBitmap = owner.bitmapCache.get(item.getSubtitle());
                        if (iconBitmap == null) {
                            iconBitmap = item.getThumbnail();
                            if (iconBitmap != null) {
                                owner.bitmapCache.put(item.getSubtitle(), iconBitmap);
                            } else {
                                // Each slot without a cached or own bitmap gets its own freshly
                                // decoded placeholder.
                                iconBitmap = BitmapFactory.decodeResource(owner.getResources(), R.drawable.ic_image_white_48dp);
                            }
                        }
                        Drawable drawableImage = new BitmapDrawable(owner.getResources(), iconBitmap);
                        // Every photo and the mosaic share the same iconSize square bounds.
                        drawableImage.setBounds(0, 0, width, height);
                        profilePhotos.add(drawableImage);
                    }
                    MultiDrawable multiImage = new MultiDrawable(profilePhotos);
                    multiImage.setBounds(0, 0, width, height);
                    // Filled before makeIcon(), because that call renders the layout containing
                    // this view.
                    thumbnail.setImageDrawable(multiImage);
                    // The cluster size, for example "30", is passed as the icon text.
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(textIconGenerator.makeIcon(String.valueOf(cluster.getSize())))).title("cluster");
                }
                break;

            case "viewer":
                activity = owner.getActivity();
                if (owner.isAdded() && activity != null) {
                    MyClusterItem item;
                    Bitmap bitmap;
                    final List<Drawable> images = new ArrayList<>(Math.min(4, cluster.getSize()));
                    int w = iconSize;
                    int h = iconSize;
                    for (ClusterItem p : cluster.getItems()) {
                        ClusterItem c = p;
                        item = (MyClusterItem) c;
                        if (images.size() == 4) break;

                        // Same lookup order per item as above, except that the placeholder
                        // fallback is replaced by a download.
                        bitmap = owner.bitmapCache.get(item.getSubtitle());
                        if (bitmap == null) {
                            bitmap = item.getThumbnail();
                            if (bitmap != null) {
                                owner.bitmapCache.put(item.getSubtitle(), bitmap);
                                Drawable drawable = new BitmapDrawable(owner.getResources(), bitmap);
                                drawable.setBounds(0, 0, w, h);
                                images.add(drawable);
                            } else {
                                // The first item with neither a cached nor an own thumbnail ends
                                // the whole render. Drawables gathered so far are dropped, no
                                // title is set, and only that one item's photo is downloaded into
                                // the cluster icon.
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_image_white_48dp));
                                Glide.with(owner.appContext)
                                        .load(item.getThumbnailUrl())
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(new ClusterIconTarget2(MapClusterRenderer.this, markerOptions));
                                // The marker keeps the placeholder icon until the download finishes.
                                return;
                            }
                        } else {
                            Drawable drawable = new BitmapDrawable(owner.getResources(), bitmap);
                            drawable.setBounds(0, 0, w, h);
                            images.add(drawable);
                        }
                    }
                    // The loop either adds a drawable or returns, so images is empty only when
                    // getItems() yielded nothing; then no icon or title is set.
                    if (images.size() > 0) {
                        MultiDrawable multiImage = new MultiDrawable(images);
                        multiImage.setBounds(0, 0, w, h);
                        thumbnail.setImageDrawable(multiImage);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(textIconGenerator.makeIcon(String.valueOf(cluster.getSize())))).title("cluster");
                    }
                }
                break;
        }
    }

    /**
     * A cluster whose getSize() value is 1 or less is drawn as a single item.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        return cluster.getSize() > 1;
    }
}
