// Stand-in for Google Maps (com.google.android.gms.maps): the map's view at one camera position, by spherical Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** The corners of the view at the camera position (tilt and bearing are not drawn, so it is a rectangle). */
    public VisibleRegion getVisibleRegion() {
        double world = worldSize(camera.zoom, density);
        double centerX = x(camera.target) * world;
        double centerY = y(camera.target) * world;
        double top = centerY - height / 2.0D;
        double bottom = centerY + height / 2.0D;
        double left = centerX - width / 2.0D;
        double right = centerX + width / 2.0D;
        LatLng nearLeft = toLatLng(left, bottom, world);
        LatLng nearRight = toLatLng(right, bottom, world);
        LatLng farLeft = toLatLng(left, top, world);
        LatLng farRight = toLatLng(right, top, world);
        LatLngBounds bounds;
        if (width >= world) {
            // The whole width of the world is in view.
            bounds = new LatLngBounds(new LatLng(nearLeft.latitude, -180.0D), new LatLng(farRight.latitude, 179.99999999D));
        } else {
            bounds = new LatLngBounds(nearLeft, farRight);
        }
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    static double worldSize(float zoom, float density) {
        return 256.0D * density * Math.pow(2.0D, zoom);
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double x(LatLng latLng) {
        return latLng.longitude / 360.0D + 0.5D;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999D, Math.min(0.9999D, sin));
        return 0.5D - Math.log((1.0D + sin) / (1.0D - sin)) / (4.0D * Math.PI);
    }

    static LatLng toLatLng(double px, double py, double world) {
        double longitude = (px / world - 0.5D) * 360.0D;
        double latitude = Math.toDegrees(2.0D * Math.atan(Math.exp((0.5D - py / world) * 2.0D * Math.PI)) - Math.PI / 2.0D);
        return new LatLng(latitude, longitude);
    }
}
