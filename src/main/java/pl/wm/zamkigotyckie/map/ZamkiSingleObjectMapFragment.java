/*
 * Shows a single map object with its marker drawn as selected. The camera is centred on the object
 * and zoomed in to at least level 11. newInstance packs the title, subtitle and object id into the
 * arguments.
 */
package pl.wm.zamkigotyckie.map;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import pl.wm.coreguide.modules.objects.map.ObjectMapFragment;

public class ZamkiSingleObjectMapFragment extends ObjectMapFragment {

    public static ZamkiSingleObjectMapFragment newInstance(String title, String subtitle, long objectId) {
        ZamkiSingleObjectMapFragment fragment = new ZamkiSingleObjectMapFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString("ObjectMapFragment.TITLE", title);
        bundle.putString("ObjectMapFragment.SUBTITLE", subtitle);
        bundle.putLong("ObjectMapFragment.OBJECT_ID", objectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void addMarker() {
        // The flag is fixed at true, so only the selected style and the zoom-in branch below ever
        // apply.
        boolean selected = true;

        mMap.addMarker(ZamkiMarkerUtils.getMarkerObjects(getContext(), mObject, selected));
        CameraUpdate cameraUpdate;
        // Zooms in only when the map is further out than 11. At zoom 8 the camera jumps to 11 on
        // the object. At zoom 14 it keeps 14 and only recentres.
        if (selected && mMap.getCameraPosition().zoom < 11f) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(mObject.getPosition(), 11);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(mObject.getPosition());
        }
        mMap.moveCamera(cameraUpdate);
    }
}
