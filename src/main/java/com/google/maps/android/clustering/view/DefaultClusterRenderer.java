/*
 * Controls how clusters of items appear on a GoogleMap: cluster markers get a colored circle icon
 * labeled with a size bucket. onClustersChanged only queues each new set on a ClusterHandler,
 * which runs a ClusterTask on a background thread. onAdd hooks listener classes onto the
 * ClusterManager's item and cluster marker collections, and those classes read the listener fields
 * and the markerToCluster map kept here. Icons come from one IconGenerator whose background holds
 * a shared colored oval. The oval is recolored per bucket, and each bucket's icon is cached after
 * first use.
 */
package com.google.maps.android.clustering.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selletix.hindsites.R;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.ClusterManager.OnClusterClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
    static final TimeInterpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();
    static final boolean HONEYCOMB_OR_GREATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    final GoogleMap map;
    final ClusterManager<T> clusterManager;
    /**
     * Inner layer of the icon background; onBeforeClusterRendered sets its paint color just before
     * drawing a new icon, and each cached icon keeps the color it was drawn with.
     */
    private ShapeDrawable coloredShape;
    /**
     * A set view over a ConcurrentHashMap, so it can be iterated while other threads add or remove
     * holders, without a ConcurrentModificationException.
     */
    Set<MarkerHolder> markerWrappers = Collections.newSetFromMap(new ConcurrentHashMap<MarkerHolder, Boolean>());
    /**
     * Keyed by bucket value rather than cluster size, so clusters of 37 and 49 items (both bucket
     * 20) share one icon.
     */
    private SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();
    OnClusterClickListener<T> clusterClickListener;
    OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    OnClusterItemClickListener<T> clusterItemClickListener;
    OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener;
    float currentZoom;
    private final IconGenerator iconGenerator;
    private final float density;
    MarkerCache<T> markerCache = new MarkerCache<>();
    Set<? extends Cluster<T>> currentClusters;
    Map<Marker, Cluster<T>> markerToCluster = new HashMap<>();
    Map<Cluster<T>, Marker> clusterToMarker = new HashMap<>();
    /**
     * Created during construction, so the implicit no-argument Handler constructor binds it to the
     * constructing thread's Looper; that thread must have one.
     */
    private final ClusterHandler handler = new ClusterHandler(this);

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
        // Read before the icon views are built, because createTextView and createBackground scale
        // their padding and ring width by it.
        this.density = context.getResources().getDisplayMetrics().density;
        this.iconGenerator = new IconGenerator(context);
        this.iconGenerator.setContentView(this.createTextView(context));
        this.iconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
        this.iconGenerator.setBackground(this.createBackground());
        this.clusterManager = clusterManager;
    }

    @Override
    public void onAdd() {
        // Item-marker clicks go to ClusterCameraIdleListener and item info-window clicks to
        // ClusterCameraMoveListener; cluster markers get the two cluster listener classes. Each of
        // these is handed this renderer.
        this.clusterManager.getMarkerCollection().setOnMarkerClickListener(new ClusterCameraIdleListener(this));
        this.clusterManager.getMarkerCollection().setOnInfoWindowClickListener(new ClusterCameraMoveListener(this));
        this.clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new ClusterMarkerClickListener(this));
        this.clusterManager.getClusterMarkerCollection().setOnInfoWindowClickListener(new ClusterInfoWindowClickListener(this));
    }

    @Override
    public void onRemove() {
        this.clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        this.clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }

    private LayerDrawable createBackground() {
        this.coloredShape = new ShapeDrawable(new OvalShape());
        ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        // Half-transparent white outer circle (alpha 0x80).
        outline.getPaint().setColor(0x80ffffff);
        LayerDrawable background = new LayerDrawable(new Drawable[]{outline, this.coloredShape});
        // The colored circle is inset by 3 dp on every side, so the white circle shows as a ring
        // around it; at density 2 that is 6 px.
        int strokeWidth = (int)(3.0F * this.density);
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return background;
    }

    private SquareTextView createTextView(Context context) {
        SquareTextView textView = new SquareTextView(context);
        // The icon grows with its text.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setId(R.id.text);
        // The value is truncated to whole pixels: 18 px at density 1.5, 31 px at density 2.625.
        int twelveDpi = (int)(12.0F * this.density);
        textView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
        return textView;
    }

    // Hue shrinks quadratically from 220 towards 0 as the bucket grows up to 300.
    private int getClusterColor(int bucket) {
        // Buckets above 300 are capped, so 500 and 1000 share hue 0. Bucket 10 gives
        // 290·290/90000·220 ≈ 205.6 and bucket 100 gives ≈ 97.8, with full saturation and value
        // 0.6.
        float absBucket = Math.min((float) bucket, 300.0F);
        return Color.HSVToColor(new float[]{(300.0F - absBucket) * (300.0F - absBucket) / 90000.0F * 220.0F, 1.0F, 0.6F});
    }

    protected String getClusterText(int bucket) {
        // Buckets below the first bound are exact counts and print plainly, e.g. "7". Larger
        // buckets are lower bounds and get a plus: a cluster of 37 shows "20+" and one of exactly
        // 10 shows "10+".
        return bucket < BUCKETS[0] ? String.valueOf(bucket) : String.valueOf(bucket) + "+";
    }

    /**
     * Sizes up to 10 come back unchanged. Larger sizes round down to the highest bound not above
     * them: 15 gives 10, 20 gives 20, 999 gives 500, and anything from 1000 up gives 1000.
     */
    protected int getBucket(Cluster<T> cluster) {
        int size = cluster.getSize();

        if (size > BUCKETS[0]) {
            for (int i = 0; i < BUCKETS.length - 1; ++i) {
                if (size < BUCKETS[i + 1]) {
                    return BUCKETS[i];
                }
            }

            return BUCKETS[BUCKETS.length - 1];
        } else {
            return size;
        }
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Returns at once; the set is only queued, and the work happens after the handler starts
        // its task.
        this.handler.queueClustering(clusters);
    }

    @Override
    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        this.clusterInfoWindowClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.clusterItemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        this.clusterItemInfoWindowClickListener = listener;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    /**
     * One BitmapDescriptor is reused per bucket, so only the first cluster in a bucket pays for
     * generating the icon.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        int bucket = this.getBucket(cluster);
        BitmapDescriptor descriptor = this.iconCache.get(bucket);
        if (descriptor == null) {
            // Must come before makeIcon, since the generator's background contains coloredShape
            // and draws whatever color it holds at that moment.
            this.coloredShape.getPaint().setColor(this.getClusterColor(bucket));
            descriptor = BitmapDescriptorFactory.fromBitmap(this.iconGenerator.makeIcon(this.getClusterText(bucket)));
            this.iconCache.put(bucket, descriptor);
        }

        markerOptions.icon(descriptor);
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    private static double squaredDistance(Point p1, Point p2) {
        return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
    }

    // Nearest point to the target, considering only points within a squared distance of 10000.
    static Point findClosest(List<Point> points, Point target) {
        // A null or empty list gives null, and so does a list with no point strictly inside radius
        // 100. From target (0,0), the point (60,80) lies at exactly 10000 and is skipped, while
        // (30,40) at 2500 would be chosen.
        if (points != null && !points.isEmpty()) {
            Point best = null;
            double minDistance = 10000.0D;

            for (Point point : points) {
                double distance = squaredDistance(point, target);
                if (distance < minDistance) {
                    minDistance = distance;
                    best = point;
                }
            }

            return best;
        } else {
            return null;
        }
    }
}
