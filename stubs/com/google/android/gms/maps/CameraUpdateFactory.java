// Stand-in for Google Maps (com.google.android.gms.maps): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Only newCameraPosition and newLatLngBounds exist in this stub, while the Maps library also
 * offers moves such as newLatLng, zoomTo and scrollBy.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return cameraPosition;
            }
        };
    }

    /**
     * Centres the bounds in an area of width x height pixels at the largest zoom at which they
     * fit inside it less padding on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                double west = Projection.x(bounds.southwest);
                double east = Projection.x(bounds.northeast);
                if (east < west) {
                    east += 1.0D;
                }
                double north = Projection.y(bounds.northeast);
                double south = Projection.y(bounds.southwest);
                double world = Projection.worldSize(0.0F, map.density());
                double spanX = (east - west) * world;
                double spanY = (south - north) * world;
                double roomX = Math.max(1, width - 2 * padding);
                double roomY = Math.max(1, height - 2 * padding);
                double zoom = GoogleMap.MAX_ZOOM;
                if (spanX > 0) {
                    zoom = Math.min(zoom, Math.log(roomX / spanX) / Math.log(2.0D));
                }
                if (spanY > 0) {
                    zoom = Math.min(zoom, Math.log(roomY / spanY) / Math.log(2.0D));
                }
                zoom = Math.max(GoogleMap.MIN_ZOOM, zoom);
                LatLng center = Projection.toLatLng((west + east) / 2.0D * world, (north + south) / 2.0D * world, world);
                return new CameraPosition(center, (float) zoom, 0.0F, 0.0F);
            }
        };
    }
}
