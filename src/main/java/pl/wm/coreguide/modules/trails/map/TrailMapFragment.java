/*
 * Shows one trail on a Google map, or with trail id -1 the points of all trails, with a
 * TrailPointsMapPagerFragment of point cards beneath. onCreate loads and sorts the points and
 * picks the starting index. setupViews adds the child map and pager fragments, and onMapReady
 * draws the trail's polylines and one marker per point in the same order. mCurrentPosition is the
 * shared state: a marker tap turns the pager, a page change from the pager updates the position
 * and moves the camera, and the camera moves only once the map is ready.
 */
package pl.wm.coreguide.modules.trails.map;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.trails;
import pl.wm.database.trails_points;
import pl.wm.database.trails_pointsDao;
import pl.wm.mobilneapi.data.MObjects;

/**
 * A trail on the map: its line, a marker per point, and a pager of point cards below. The card
 * shown and the camera follow each other. Trail id -1 shows the points of every trail.
 */
public class TrailMapFragment extends DrawerBaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private static final String TITLE = "TrailMapFragment.TITLE";
    private static final String SUBTITLE = "TrailMapFragment.SUBTITLE";
    private static final String TRAIL_ID = "TrailMapFragment.TRAIL_ID";
    private static final String TRAIL_POINT_ID = "TrailMapFragment.TRAIL_POINT_ID";

    private static final float POINT_ZOOM = 15;

    private String mTitle;
    private String mSubtitle;
    private trails mTrail;
    private List<trails_points> mTrailPointsList;
    /**
     * Index into mTrailPointsList of the card shown; it stays 0 when no point id matched.
     */
    private int mCurrentPosition;

    protected GoogleMap mMap;
    /**
     * Cleared and refilled on each onMapReady, so it never holds markers from an earlier map.
     */
    private final List<Marker> mMarkers = new ArrayList<>();

    public static TrailMapFragment newInstance(String title, String subtitle, long trailId, long trailPointId) {
        TrailMapFragment fragment = new TrailMapFragment();
        Bundle args = new Bundle(4);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLong(TRAIL_ID, trailId);
        args.putLong(TRAIL_POINT_ID, trailPointId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids default to -1, so missing arguments show all trail points with the first one
        // selected.
        long trailId = -1;
        long trailPointId = -1;
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            trailId = getArguments().getLong(TRAIL_ID, -1);
            trailPointId = getArguments().getLong(TRAIL_POINT_ID, -1);
        }

        List<trails_points> points;
        if (trailId == -1) {
            points = MObjects.getAllTrailsPoints();
        } else {
            // mTrail stays null in the all-points case, so onMapReady then draws no trail line.
            mTrail = MObjects.getDaoSession().getTrailsDao().load(trailId);
            points = MObjects.getDaoSession().getTrails_pointsDao().queryBuilder()
                    .where(trails_pointsDao.Properties.Trail_id.eq(trailId)).list();
        }
        // The pager pages follow this order, so it is fixed here once.
        mTrailPointsList = trails_points.getSortedByOrder(new ArrayList<>(points));

        // The loop does not stop at a match, so the last match wins. With id -1 or an unknown id
        // the position stays 0. For example, sorted ids 7, 3, 9 with trailPointId 9 start at index
        // 2.
        for (int i = 0; i < mTrailPointsList.size(); i++) {
            if (mTrailPointsList.get(i).getId() == trailPointId) {
                mCurrentPosition = i;
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_trail_map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view) {
    }

    protected void setupViews() {
        FragmentManager manager = getChildFragmentManager();
        // After recreation the child fragment manager already holds the map and the pager, so each
        // is added only when missing; the transaction is committed either way.
        SupportMapFragment mapFragment = (SupportMapFragment) manager.findFragmentById(R.id.map);
        FragmentTransaction transaction = manager.beginTransaction();
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            transaction.add(R.id.map, mapFragment);
        }
        if (pagerFragment() == null) {
            transaction.add(R.id.trail_pager, new TrailPointsMapPagerFragment());
        }
        transaction.commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMarkers.clear();

        if (mTrail != null) {
            String encoded = mTrail.getCoordinates_encoded();
            // A null or empty encoded string skips the line; markers are still added.
            if (encoded != null && encoded.length() != 0) {
                // Each polyline decoded from the coordinates gets the trail's colour and a 4 dp
                // width converted to pixels.
                for (PolylineOptions line : trails.getPolylineOptionsList(encoded)) {
                    line.color(mTrail.getColorInt());
                    line.width(CoreUtils.dpToPx(getContext(), 4));
                    mMap.addPolyline(line);
                }
            }
        }
        // Markers are kept in the pager's order, so a marker's index is its page.
        for (trails_points point : mTrailPointsList) {
            mMarkers.add(mMap.addMarker(new MarkerOptions().position(point.getPosition()).title(point.getName())));
        }
        mMap.setOnMarkerClickListener(this);
        // Zooms to the current point. If the pager reported its page before the map was ready,
        // moveCamera returned early then, so this is where the camera first moves.
        moveCamera(true);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // indexOf gives -1 for a marker not in mMarkers, and returning false then lets the map
        // handle the tap itself. Returning true after turning the pager stops the map's default
        // centring and info window, and the camera then moves only through the pager's page
        // change.
        int position = mMarkers.indexOf(marker);
        TrailPointsMapPagerFragment pagerFragment = pagerFragment();
        if (position >= 0 && pagerFragment != null && pagerFragment.mViewPager != null) {
            pagerFragment.mViewPager.setCurrentItem(position);
            return true;
        }
        return false;
    }

    /**
     * Called by the pager when a card is shown. With fitBounds the camera also zooms in to the
     * point; otherwise it keeps its zoom.
     */
    public void onPageSelected(int pos, boolean fitBounds) {
        mCurrentPosition = pos;
        moveCamera(fitBounds);
    }

    private void moveCamera(boolean zoom) {
        // Skips when the map is not ready yet or there is no point at the index; this also covers
        // an empty list, where 0 >= 0.
        if (mMap == null || mCurrentPosition >= mTrailPointsList.size()) {
            return;
        }
        LatLng position = mTrailPointsList.get(mCurrentPosition).getPosition();
        mMap.moveCamera(zoom ? CameraUpdateFactory.newLatLngZoom(position, POINT_ZOOM) : CameraUpdateFactory.newLatLng(position));
    }

    /**
     * Returns the list itself; the pager's adapter shows this same list, so page i is point i.
     */
    public List<trails_points> getTrailPointsList() {
        return mTrailPointsList;
    }

    int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Looked up by container id on each call rather than stored, so it finds the pager that was
     * re-added after recreation. It is null before the transaction from setupViews has run.
     */
    public TrailPointsMapPagerFragment pagerFragment() {
        return (TrailPointsMapPagerFragment) getChildFragmentManager().findFragmentById(R.id.trail_pager);
    }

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
