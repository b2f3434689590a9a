/*
 * Shows a single object, loaded by id from the arguments, under a title and subtitle that also
 * come from the arguments, not from the object. setupViews finds or adds a SupportMapFragment in
 * map_container and asks it for the map; onMapReady stores the map in mMap and then calls the
 * subclass's addMarker, so mMap is null before that call.
 */
package pl.wm.coreguide.modules.objects.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

/**
 * One object on a map. The map is a child map fragment; once it is ready, addMarker puts the
 * object's marker on it and places the camera.
 */
public abstract class ObjectMapFragment extends DrawerBaseFragment implements OnMapReadyCallback {

    public static final String TAG = "ObjectMapFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String OBJECT_ID = TAG + ".OBJECT_ID";

    protected GoogleMap mMap;
    protected objects mObject;

    private String mTitle;
    private String mSubtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = getArguments().getString(TITLE, null);
        mSubtitle = getArguments().getString(SUBTITLE, null);
        // An id missing from the arguments reads as -1.
        mObject = MObjects.getObject(getArguments().getLong(OBJECT_ID, -1));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_object_map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        // There is no bind step: the only view used is the child map fragment, found by id in
        // setupViews.
        setupViews();

        return view;
    }

    protected void setupViews() {
        // After the view is re-created the child map fragment is still in the child fragment
        // manager, so it is reused instead of being added a second time.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
        // getMapAsync runs on every setupViews, so each new view leads to onMapReady and addMarker
        // again.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        addMarker();
    }

    /**
     * Puts mObject on mMap, which is ready when this is called.
     */
    protected abstract void addMarker();

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
