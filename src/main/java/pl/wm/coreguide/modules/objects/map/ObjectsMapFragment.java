/*
 * Draws the objects of the parent ObjectsMainFragment as markers once the child map is ready, and
 * keeps one marker selected, with its own icon, in mSelected. onCreate takes the parent's list;
 * onCreateView finds or adds a SupportMapFragment and asks for the map; onMapReady adds one marker
 * per object to mMarkersList in list order and selects the earlier choice or the first marker.
 * selectMarker is reached both from marker taps and, through the parent's onMapPageSelected, from
 * the map pager.
 */
package pl.wm.coreguide.modules.objects.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

/**
 * The objects of the parent ObjectsMainFragment as markers, in the order of its list, so a
 * marker's index is its object's position. A tapped marker gets its selected icon and the parent
 * shows that object in the map pager.
 */
public class ObjectsMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    public static final String TAG = "ObjectsMapFragment";
    public static final String COMMUNITY = TAG + ".COMMUNITY";

    private static final float ZOOM = 8f;

    protected GoogleMap mMap;
    protected List<Marker> mMarkersList = new ArrayList<>();
    protected long mCommunityId;

    private List<objects> mObjectsList;
    private int mSelected = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be an ObjectsMainFragment for the cast below; mObjectsList is the very
        // list it returns, so marker i stands for object i.
        mCommunityId = getArguments() != null ? getArguments().getLong(COMMUNITY, 0) : 0;
        mObjectsList = ((ObjectsMainFragment) getParentFragment()).getObjectsList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_object_map, container, false);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);

        // Markers from an earlier map are dropped before the new ones go in, which keeps marker
        // indexes equal to list positions.
        mMarkersList.clear();
        addMarkers(mObjectsList);

        // The remembered selection is cleared because no new marker has the selected icon yet;
        // keeping it would make selectMarker skip that position. An unset selection (-1) becomes
        // 0, the first object.
        int selected = mSelected;
        mSelected = -1;
        if (!mObjectsList.isEmpty()) {
            // The camera starts on the first object at ZOOM 8; selectMarker then moves to the
            // selected marker and keeps that zoom.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mObjectsList.get(0).getPosition(), ZOOM));
            selectMarker(Math.max(selected, 0));
        }
    }

    protected void addMarkers(List<objects> list) {
        for (objects item : list) {
            mMarkersList.add(mMap.addMarker(getMarkerOptions(item)));
        }
    }

    protected MarkerOptions getMarkerOptions(objects target) {
        return MObjects.getMarker(target).icon(getMarkerIcon(getContext(), target, false));
    }

    /**
     * The base icon depends only on selected; context and target are unused here, and an override
     * can use them to choose per object.
     */
    protected BitmapDescriptor getMarkerIcon(Context context, objects target, boolean selected) {
        return BitmapDescriptorFactory.fromResource(selected ? R.drawable.marker_big_00 : R.drawable.marker_00);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker not in mMarkersList gives -1 and is ignored.
        int position = mMarkersList.indexOf(marker);
        if (position != -1) {
            selectMarker(position);
            ((ObjectsMainFragment) getParentFragment()).onMarkerSelected(position);
        }
        // Not consumed: the map centres on the marker as well.
        return false;
    }

    /**
     * Gives the marker at this position its selected icon and the one selected before its plain
     * icon again.
     */
    public void selectMarker(int position) {
        // Returns at once for the already selected position, so a call back from the pager for the
        // marker just tapped changes nothing, and before onMapReady, while the marker list is
        // still empty and mMap may be null.
        if (position == mSelected || position >= mMarkersList.size())
            return;

        if (mSelected != -1)
            mMarkersList.get(mSelected).setIcon(getMarkerIcon(getContext(), mObjectsList.get(mSelected), false));

        mSelected = position;
        Marker marker = mMarkersList.get(position);
        marker.setIcon(getMarkerIcon(getContext(), mObjectsList.get(position), true));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }
}
