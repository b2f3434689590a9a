package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' SupportMapFragment: its view is a plain placeholder (a pale
 * green panel with the word "Mapa") instead of map tiles, and a new GoogleMap stand-in comes with
 * each view. getMapAsync hands the map to the callback at once when the view exists; callbacks
 * that wait for the view are posted to the main looper, as a map that loads calls them later.
 */
public class SupportMapFragment extends Fragment {
    private static final int PLACEHOLDER_COLOR = 0xFFDDE8D4;

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap();
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(PLACEHOLDER_COLOR);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Mapa");
        return placeholder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        final GoogleMap loaded = map;
        pendingCallbacks.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(loaded);
            }
        });
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null && getView() != null) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }
}
