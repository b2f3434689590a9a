/*
 * Drives one quest's map screen. onCreate loads the quest and its points from MObjects and sets
 * QuestHelper's test mode. onCreateView binds the counters and adds or reuses the child map
 * fragment, and once the map is ready the subclass draws the markers through loadMapPoints.
 * Between onStart and onStop each location fix flows from LocationManager into QuestHelper and
 * back here, where refreshMap redraws without checking for badges. Progress comes from the points'
 * completion state and QuestHelper's stored start and end times, and getSyncData gathers it for
 * both the API and the results dialog.
 */
package pl.wm.coreguide.modules.quests;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestSyncData;

/**
 * A quest's map: a marker per point and the quest's trail, the counters (points completed of all,
 * score percent, time), the badges row and the results button once every point is completed.
 * The subclass fills the map and the counters.
 */
public abstract class SOBaseQuestFragment extends DrawerBaseFragment implements GoogleMap.OnMarkerClickListener,
        QuestLocationChanged {

    private static final String MAP_TAG = "SOBaseQuestFragment.MAP";
    /**
     * Zoom used when only one position is known, since the bounds of a single point have no extent
     * to fit.
     */
    private static final float SINGLE_POINT_ZOOM = 15f;

    protected QuestHelper questHelper;
    protected quests quest;
    protected long questId;
    protected boolean test;

    protected GoogleMap mMap;
    protected List<quests_points> points = new ArrayList<>();
    protected List<Marker> markers = new ArrayList<>();
    protected List<Polyline> polylineList = new ArrayList<>();
    protected List<quests_badges> badges = new ArrayList<>();

    protected ViewGroup badgesLayout;
    protected View showResultsButton;
    protected TextView pointsView, percentView, timeView;
    protected ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // These keys have no constant; a missing quest id stays -1 and test mode stays off.
            questId = getArguments().getLong("bundle_quest", -1);
            test = getArguments().getBoolean("bundle_test", false);
        }

        questHelper = QuestHelper.getInstance();
        // The helper is shared, so the test flag set here applies to every later location check
        // until another quest screen sets it again.
        questHelper.init(getContext(), test);
        quest = MObjects.getQuest(questId);
        points = quest.getPointsList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setupViews();

        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_quest;
    }

    protected void bind(View view) {
        badgesLayout = view.findViewById(R.id.layout_badges);
        showResultsButton = view.findViewById(R.id.button_results);
        pointsView = view.findViewById(R.id.points);
        percentView = view.findViewById(R.id.percent);
        timeView = view.findViewById(R.id.time);
        progressBar = view.findViewById(R.id.progressBar);

        showResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestResults();
            }
        });
    }

    protected void setupViews() {
        // One progress step per point; the bar and the button are set up before the map is ready,
        // since they need only the points.
        progressBar.setMax(points.size());
        refreshButton();

        // Reuses the map fragment that the child fragment manager kept across view rebuilds, so a
        // second one is not added to map_container.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_TAG);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            // commitNow attaches the fragment at once, before getMapAsync below is called on it.
            getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment, MAP_TAG).commitNow();
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // A new map comes with each view: the markers and counters are built again on it.
                mMap = googleMap;
                markers.clear();
                polylineList.clear();
                badges.clear();
                badgesLayout.removeAllViews();
                mMap.setOnMarkerClickListener(SOBaseQuestFragment.this);
                loadMapPoints();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Markers and unlocking follow the location while the map is shown.
        questHelper.registerListener(this);
        // Both registrations are undone in onStop in the reverse order, so location updates reach
        // this screen only while it is started.
        LocationManager.get().registerListener(questHelper);
    }

    @Override
    public void onStop() {
        LocationManager.get().unregisterListener(questHelper);
        questHelper.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onLocationChanged(Location location) {
        // false: a location change redraws the markers and unlock state but does not check for new
        // badges.
        refreshMap(false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The click is consumed: the camera stays where it is.
        return true;
    }

    // *** Hooks ***

    protected abstract boolean isTestQuest();

    protected abstract void loadMapPoints();

    public abstract void refreshMap(boolean checkForBadges);

    protected abstract void refreshButton();

    protected abstract void setTime(long time);

    // *** State ***

    public void refreshViews(boolean checkForBadges) {
        refreshMap(checkForBadges);
        refreshButton();
    }

    public boolean isFinished() {
        // A quest without points never counts as finished here, whereas getSyncData treats zero of
        // zero visited as all completed.
        if (points.isEmpty()) {
            return false;
        }
        for (quests_points point : points) {
            if (!point.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The quest starts when its first point is unlocked.
     */
    public boolean hasStarted() {
        return questHelper.getStartTime(questId) != 0;
    }

    /**
     * The time from the start; once every point is completed, the time to the moment that was
     * first seen.
     */
    public long getTotalTime(boolean allCompleted) {
        long start = questHelper.getStartTime(questId);
        // Not started: the time is zero and no end time is stored.
        if (start == 0) {
            return 0;
        }
        long end = questHelper.getEndTime(questId);
        // The first call with all points completed fixes the end. E.g. start 1,000 and now 61,000
        // store 61,000 and give 60,000; later calls still return 60,000, however late they come.
        if (allCompleted && end == 0) {
            end = System.currentTimeMillis();
            questHelper.setEndTime(questId, end);
        } else if (!allCompleted) {
            // While unfinished the clock keeps running, even if an end time was stored before.
            end = System.currentTimeMillis();
        }
        return end - start;
    }

    public Location getCurrentLocation() {
        return questHelper.currentLocation;
    }

    public boolean wasResultShown() {
        return questHelper.wasResultShown(questId);
    }

    public void setResultShown() {
        questHelper.setResultShown(questId);
    }

    /**
     * The progress that MConnection.postQuestInfo sends to the API.
     */
    public MQuestSyncData getSyncData() {
        MQuestSyncData data = new MQuestSyncData();
        data.questId = questId;
        data.allPoints = points.size();
        data.visitedPointIds = new ArrayList<>();
        for (quests_points point : points) {
            if (point.isCompleted()) {
                data.visitedPoints++;
                data.visitedPointIds.add(point.getId());
            }
            // The score adds every point, completed or not; maxScore sums the highest score of
            // each point's questions.
            data.score += UserDatabaseObjects.getScore(point);
            data.maxScore += QuestHelper.getMaxPointScore(point);
        }
        // Equal counts mark the quest as completed, which also fixes its end time on the first
        // such call.
        data.time = getTotalTime(data.visitedPoints == data.allPoints);
        data.badgeIds = new ArrayList<>();
        // badges holds what the subclass collected; it is emptied each time a new map is ready.
        for (quests_badges badge : badges) {
            data.badgeIds.add(badge.getId());
        }
        return data;
    }

    // *** Map ***

    /**
     * Bounds of the markers, and of the current location too when withLocation is set; null when
     * there is nothing to show.
     */
    public CameraUpdate buildMarkerBounds(List<Marker> markers, boolean withLocation) {
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : markers) {
            positions.add(marker.getPosition());
        }
        Location location = getCurrentLocation();
        // The location joins the bounds only when asked for and when a fix exists.
        if (withLocation && location != null) {
            positions.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        if (positions.isEmpty()) {
            return null;
        }
        if (positions.size() == 1) {
            // With one position there is no area to fit, so the camera centres on it at
            // SINGLE_POINT_ZOOM.
            return CameraUpdateFactory.newLatLngZoom(positions.get(0), SINGLE_POINT_ZOOM);
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng position : positions) {
            builder.include(position);
        }
        // 50 is the padding in pixels kept between the bounds and the map's edges.
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
    }

    public void center(CameraUpdate cameraUpdate, boolean animate) {
        // Nothing happens before the map is ready, or when buildMarkerBounds found nothing to
        // show.
        if (mMap == null || cameraUpdate == null) {
            return;
        }
        if (animate) {
            mMap.animateCamera(cameraUpdate);
        } else {
            mMap.moveCamera(cameraUpdate);
        }
    }

    // *** Dialogs and results ***

    public void showInfoDialog() {
        // Marked as shown as soon as it opens, so wasHintShown is true even if the dialog is
        // dismissed at once.
        questHelper.setHintShown();
        new MaterialDialog.Builder(getContext())
                .title(R.string.quest_info_title)
                .content(R.string.quest_info_content)
                .positiveText(android.R.string.ok)
                .show();
    }

    public void showDescriptionDialog() {
        questHelper.setDescriptionShown(questId);
        // The description is HTML: it is rendered to plain text and trimmed of the blank lines
        // around it.
        new MaterialDialog.Builder(getContext())
                .title(quest.getName())
                .content(Html.fromHtml(quest.getDescription()).toString().trim())
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * The quest's summary: points, score, time and the badges received.
     */
    public void showQuestResults() {
        // The dialog needs the context and string resources, so nothing is shown once the fragment
        // is detached.
        if (!isAdded()) {
            return;
        }
        MQuestSyncData data = getSyncData();
        // Whole percent, rounded down: a score of 7 of 10 gives 70, and 2 of 3 gives 66; a zero
        // maximum gives 0 instead of dividing by zero.
        int percent = data.maxScore == 0 ? 0 : data.score * 100 / data.maxScore;
        StringBuilder badgeNames = new StringBuilder();
        for (quests_badges badge : badges) {
            // Names are joined with commas, e.g. "A, B"; with no badges the no-badges text is used
            // below.
            badgeNames.append(badgeNames.length() == 0 ? "" : ", ").append(badge.getName());
        }
        String content = getString(R.string.quest_results_content, data.visitedPoints, data.allPoints, percent,
                questHelper.getTimeSpan(data.time).toString(),
                badgeNames.length() == 0 ? getString(R.string.quest_results_no_badges) : badgeNames.toString());
        new MaterialDialog.Builder(getContext())
                .title(R.string.quest_results_title)
                .content(content)
                .positiveText(android.R.string.ok)
                .show();
    }
}
