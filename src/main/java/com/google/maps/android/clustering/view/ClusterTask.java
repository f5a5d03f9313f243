/*
 * Sets one clustering on the map in two steps. run() first works out animation start and end
 * points on its calling thread. It then posts to the main thread, which adds or keeps markers,
 * moves or removes the old ones and replaces the renderer's markerWrappers, currentClusters and
 * currentZoom. setCallback, setProjection and setMapZoom must all be called before run(): run
 * reads each of them, and setMapZoom reads the renderer's currentZoom before the posted step
 * overwrites it. The callback runs after the state is replaced, or at once when nothing changed,
 * so the next task only starts from the new state.
 */
package com.google.maps.android.clustering.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Puts one set of clusters on the map. Runs on a worker thread, which works out where markers move
 * from and to; the markers themselves are made, kept and removed on the main thread. Markers that
 * show the same item or cluster as before are kept. On a zoom change, markers in view move:
 * zooming in, a new marker starts at the nearest cluster shown before; zooming out, a marker that
 * goes first moves into the nearest new cluster.
 */
class ClusterTask implements Runnable {
    /**
     * Milliseconds each marker move takes.
     */
    private static final long ANIMATION_DURATION = 500;
    final DefaultClusterRenderer renderer;
    final Set<? extends Cluster> clusters;
    private Runnable callback;
    private Projection projection;
    private SphericalMercatorProjection sphericalMercatorProjection;
    private float mapZoom;
    /**
     * Bound to the main looper, whatever thread builds the task, so that every marker change in
     * run() happens on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ClusterTask(DefaultClusterRenderer renderer, Set<? extends Cluster> clusters) {
        this.renderer = renderer;
        this.clusters = clusters;
    }

    /**
     * Must be set before run(), which calls it on both of its paths.
     */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * Must be set before run(), which reads its visible region for all in-view tests.
     */
    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * With a zoom from 10 to 12, Math.min picks 10, so the world is 256 * 2^10 = 262144 units
     * wide. findClosest then compares distances in those units.
     */
    public void setMapZoom(float zoom) {
        this.mapZoom = zoom;
        // Distances are measured at the farther-out of the old and new zoom, where a cluster and
        // the markers it joins or splits into lie close together.
        this.sphericalMercatorProjection = new SphericalMercatorProjection(256.0D * Math.pow(2.0D, Math.min(zoom, renderer.currentZoom)));
    }

    @Override
    public void run() {
        // When the clusters equal the ones shown, no marker or state is touched. The callback
        // still runs so the handler hears the task is done.
        if (clusters.equals(renderer.currentClusters)) {
            callback.run();
            return;
        }

        final LatLngBounds visibleBounds = projection.getVisibleRegion().latLngBounds;
        // Animation needs a previous clustering and a zoom change. ValueAnimator itself exists
        // from API 11 on.
        boolean animate = DefaultClusterRenderer.HONEYCOMB_OR_GREATER && renderer.currentClusters != null && mapZoom != renderer.currentZoom;
        boolean zoomingIn = mapZoom > renderer.currentZoom;
        // This keeps the renderer's current set. The posted step later swaps in a new set, so this
        // reference still holds the previous markers.
        final Set<MarkerHolder> oldMarkers = renderer.markerWrappers;

        final Map<Cluster, LatLng> startPositions = new HashMap<>();
        // Zooming in, each new cluster in view starts at the nearest old cluster marker. Clusters
        // with no such point keep no entry and appear in place.
        if (animate && zoomingIn) {
            List<Point> oldPoints = clusterPoints(renderer.currentClusters, visibleBounds);
            for (Cluster cluster : clusters) {
                if (visibleBounds.contains(cluster.getPosition())) {
                    Point closest = DefaultClusterRenderer.findClosest(oldPoints, sphericalMercatorProjection.toPoint(cluster.getPosition()));
                    if (closest != null) {
                        startPositions.put(cluster, sphericalMercatorProjection.toLatLng(closest));
                    }
                }
            }
        }

        final Map<MarkerHolder, LatLng> endPositions = new HashMap<>();
        // Zooming out, each old marker in view is given the nearest new cluster marker as its end
        // point. Markers without one are removed without moving.
        if (animate && !zoomingIn) {
            List<Point> newPoints = clusterPoints(clusters, visibleBounds);
            for (MarkerHolder holder : oldMarkers) {
                if (visibleBounds.contains(holder.position)) {
                    Point closest = DefaultClusterRenderer.findClosest(newPoints, sphericalMercatorProjection.toPoint(holder.position));
                    if (closest != null) {
                        endPositions.put(holder, sphericalMercatorProjection.toLatLng(closest));
                    }
                }
            }
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This set becomes renderer.markerWrappers, and so it is the old set that the next
                // task reads.
                Set<MarkerHolder> newMarkers = Collections.newSetFromMap(new ConcurrentHashMap<MarkerHolder, Boolean>());
                for (Cluster cluster : clusters) {
                    addMarkers(cluster, newMarkers, startPositions.get(cluster));
                }
                for (MarkerHolder holder : oldMarkers) {
                    // Kept markers are wrapped in fresh MarkerHolder objects, so this test matches
                    // them only through MarkerHolder's equals and hashCode.
                    if (!newMarkers.contains(holder)) {
                        // A marker is dropped from the lookups at once, even while it still moves
                        // for 500 ms before removal.
                        forget(holder.marker);
                        LatLng end = endPositions.get(holder);
                        if (end != null) {
                            animateMarker(holder, holder.position, end, true);
                        } else {
                            renderer.clusterManager.getMarkerManager().remove(holder.marker);
                        }
                    }
                }
                // The renderer's state is replaced only after every marker is placed, so the next
                // task compares against what is shown.
                renderer.markerWrappers = newMarkers;
                renderer.currentClusters = clusters;
                renderer.currentZoom = mapZoom;
                callback.run();
            }
        });
    }

    /** Points of the clusters in view that are drawn as one cluster marker. */
    private List<Point> clusterPoints(Set<? extends Cluster> from, LatLngBounds visibleBounds) {
        List<Point> points = new ArrayList<>();
        for (Cluster cluster : from) {
            // Only markers drawn as clusters count as targets: single items neither gather into
            // nor spread from other single items.
            if (renderer.shouldRenderAsCluster(cluster) && visibleBounds.contains(cluster.getPosition())) {
                points.add(sphericalMercatorProjection.toPoint(cluster.getPosition()));
            }
        }
        return points;
    }

    /** Adds the cluster's marker, or one marker per item, keeping markers already shown for them. */
    private void addMarkers(Cluster cluster, Set<MarkerHolder> newMarkers, LatLng start) {
        if (!renderer.shouldRenderAsCluster(cluster)) {
            for (Object each : cluster.getItems()) {
                ClusterItem item = (ClusterItem) each;
                Marker marker = renderer.markerCache.getMarker(item);
                MarkerHolder holder;
                if (marker == null) {
                    // For a split cluster, every item shares the same start, so the items spread
                    // out from one point.
                    MarkerOptions options = new MarkerOptions().position(start != null ? start : item.getPosition());
                    renderer.onBeforeClusterItemRendered(item, options);
                    marker = renderer.clusterManager.getMarkerCollection().addMarker(options);
                    // The marker is cached before it moves, so a task that runs mid-move finds and
                    // keeps it.
                    renderer.markerCache.put(item, marker);
                    holder = new MarkerHolder(marker);
                    if (start != null) {
                        animateMarker(holder, start, item.getPosition(), false);
                    }
                } else {
                    holder = new MarkerHolder(marker);
                }
                newMarkers.add(holder);
                // Also for a kept marker: a renderer may restart its icon loads for each clustering.
                renderer.onClusterItemRendered(item, marker);
            }
            return;
        }

        // Reuse depends on the cluster being equal, as a map key, to one drawn before.
        Marker marker = (Marker) renderer.clusterToMarker.get(cluster);
        MarkerHolder holder;
        if (marker == null) {
            MarkerOptions options = new MarkerOptions().position(start != null ? start : cluster.getPosition());
            renderer.onBeforeClusterRendered(cluster, options);
            marker = renderer.clusterManager.getClusterMarkerCollection().addMarker(options);
            // Both directions are stored: forget looks the cluster up by marker to drop it from
            // clusterToMarker.
            renderer.markerToCluster.put(marker, cluster);
            renderer.clusterToMarker.put(cluster, marker);
            holder = new MarkerHolder(marker);
            if (start != null) {
                animateMarker(holder, start, cluster.getPosition(), false);
            }
        } else {
            holder = new MarkerHolder(marker);
        }
        newMarkers.add(holder);
        renderer.onClusterRendered(cluster, marker);
    }

    /** Drops the marker from the renderer's lookups, so no later task reuses it. */
    private void forget(Marker marker) {
        Object cluster = renderer.markerToCluster.remove(marker);
        renderer.clusterToMarker.remove(cluster);
        renderer.markerCache.remove(marker);
    }

    private void animateMarker(final MarkerHolder holder, final LatLng from, final LatLng to, final boolean removeAtEnd) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(DefaultClusterRenderer.ANIMATION_INTERPOLATOR);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction has already passed through the interpolator. From latitude 10 to
                // 20, a fraction of 0.25 gives 12.5.
                float fraction = animation.getAnimatedFraction();
                // holder.position follows the marker frame by frame, so a later task sees where
                // the marker actually is.
                holder.position = new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                        from.longitude + (to.longitude - from.longitude) * fraction);
                holder.marker.setPosition(holder.position);
            }
        });
        // Only leaving markers are removed at the end; arriving markers stay where they stop.
        if (removeAtEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    renderer.clusterManager.getMarkerManager().remove(holder.marker);
                }
            });
        }
        animator.start();
    }
}
