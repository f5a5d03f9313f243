// Stand-in for Google Maps (com.google.android.gms.maps.model): a marker on a GoogleMap stand-in; it keeps what it was made with and what is set on it.
package com.google.android.gms.maps.model;

public final class Marker {

    /** What the marker's map does when a marker is removed; set by the map that adds it. */
    public interface Owner {
        void onMarkerRemoved(Marker marker);
    }

    private final String id;
    private final Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private boolean visible;
    private float alpha;
    private float zIndex;
    private boolean removed;

    public Marker(String id, MarkerOptions options, Owner owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.id = id;
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.visible = options.isVisible();
        this.alpha = options.getAlpha();
        this.zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Nothing is drawn, so there is no info window to show. */
    public void showInfoWindow() {
    }

    /** Takes the marker off its map; removing it again does nothing. */
    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        owner.onMarkerRemoved(this);
    }

    @Override
    public String toString() {
        return "Marker{" + id + " " + position + " title=" + title + " icon=" + icon + " visible=" + visible
                + " alpha=" + alpha + (removed ? " removed" : "") + "}";
    }
}
