package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' MapView: a plain placeholder (a pale green panel with the
 * word "Mapa") instead of map tiles. As with the real view, the owner forwards onCreate (which
 * makes the GoogleMap stand-in) and onDestroy; getMapAsync hands the map on once it exists. The
 * other lifecycle calls do nothing here.
 */
public class MapView extends FrameLayout {
    private static final int PLACEHOLDER_COLOR = 0xFFDDE8D4;

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
        addView(createPlaceholder(context));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(createPlaceholder(context));
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(createPlaceholder(context));
    }

    static View createPlaceholder(Context context) {
        TextView placeholder = new TextView(context);
        placeholder.setBackgroundColor(PLACEHOLDER_COLOR);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Mapa");
        placeholder.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return placeholder;
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap();
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map = null;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
