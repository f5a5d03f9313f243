/*
 * Maps latitude/longitude onto a square Mercator plane of worldSize units and back, with x growing
 * eastward from longitude -180 and y growing southward; toLatLng inverts toPoint.
 */
package com.google.maps.android.projection;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;

public class SphericalMercatorProjection {
    final double worldSize;

    public SphericalMercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    public com.google.maps.android.projection.Point toPoint(LatLng latLng) {
        double x = latLng.longitude / 360.0D + 0.5D;
        double y = Math.sin(Math.toRadians(latLng.latitude));
        // Latitude 0 gives log(1) = 0 and so y = 0.5; with worldSize 256, latitude 0 and longitude
        // 0 land at (128, 128).
        y = 0.5D * Math.log((1.0D + y) / (1.0D - y)) / -(2 * Math.PI) + 0.5D;
        return new com.google.maps.android.projection.Point(x * worldSize, y * worldSize);
    }

    public LatLng toLatLng(Point point) {
        double x = point.x / worldSize - 0.5D;
        double lng = x * 360.0D;
        double y = 0.5D - point.y / worldSize;
        // For a point at y = worldSize/2, y here is 0, atan(1) is 45°, and latitude comes out 90 −
        // 90 = 0.
        double lat = 90.0D - Math.toDegrees(Math.atan(Math.exp(-y * 2.0D * Math.PI)) * 2.0D);
        return new LatLng(lat, lng);
    }
}
