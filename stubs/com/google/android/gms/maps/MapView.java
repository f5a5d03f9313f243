// Stand-in for Google Maps (com.google.android.gms.maps): a view that holds a GoogleMap stand-in and draws nothing of it; it keeps the camera position across saved state.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Only the camera position survives saved state here, and the empty lifecycle methods below do
 * nothing, whereas the library's MapView needs these calls to run the map.
 */
public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new GoogleMap(this);
    }

    public final GoogleMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        CameraPosition saved = savedInstanceState == null ? null : (CameraPosition) savedInstanceState.getParcelable(STATE_CAMERA);
        if (saved != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(saved));
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_CAMERA, map.getCameraPosition());
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void onLowMemory() {
    }
}
