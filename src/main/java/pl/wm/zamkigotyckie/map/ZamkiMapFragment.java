/*
 * Shows objects on the map using marker options and icons from ZamkiMarkerUtils in place of the
 * base class's. The factory stores the community id for the base fragment.
 */
package pl.wm.zamkigotyckie.map;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import pl.wm.coreguide.modules.objects.map.ObjectsMapFragment;
import pl.wm.database.objects;

public class ZamkiMapFragment extends ObjectsMapFragment {
    public static ZamkiMapFragment newInstance(long communityId) {
        ZamkiMapFragment mapFragment = new ZamkiMapFragment();

        Bundle args = new Bundle(1);
        // The id is stored under the "ObjectsMapFragment.COMMUNITY" argument key.
        args.putLong("ObjectsMapFragment.COMMUNITY", communityId);
        mapFragment.setArguments(args);

        return mapFragment;
    }

    @Override
    protected void addMarkers(List<objects> list) {
        for (objects item : list) {
            // Every marker starts unselected; icons for equal drawable names come from
            // ZamkiMarkerUtils' shared cache.
            MarkerOptions opts = ZamkiMarkerUtils.getMarkerObjects(getContext(), item, false);
            Marker marker = mMap.addMarker(opts);
            // Each added marker is kept in mMarkersList alongside the map.
            mMarkersList.add(marker);
        }
    }

    @Override
    protected MarkerOptions getMarkerOptions(objects target) {
        return ZamkiMarkerUtils.getMarkerObjects(getContext(), target, false);
    }

    @Override
    protected BitmapDescriptor getMarkerIcon(Context context, objects target, boolean selected) {
        // Not cached here: ZamkiMarkerUtils.getIcon builds a fresh descriptor on every call.
        return ZamkiMarkerUtils.getIcon(context, target, selected);
    }
}
