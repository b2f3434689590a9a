/*
 * Shows one quest on a map, with a marker per quest point, an optional gray trail, progress
 * counters and the badges earned so far. loadMapPoints creates the markers and badge rows once, in
 * the same order as the points list; refreshMap and the badge checks later update those by index,
 * so both lists must stay in step. Each pass sums the score and maximum score of every point to
 * get the percentage and feeds those totals into the badge rules. onBackOnScreen reruns the checks
 * on each return, shows the results screen once when the quest is finished, and posts sync data
 * once the quest has started.
 */
package pl.wm.coreguide.modules.quests;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.database.quests_points;
import pl.wm.database.trails;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MQuestCallback;

public class SOQuestFragment extends SOBaseQuestFragment {

    private String title;
    private String subtitle;
    /**
     * Set only at the end of loadBadges, so onBackOnScreen skips the visit-badge check until the
     * first badge pass has filled the badges list and layout.
     */
    private boolean badgesLoaded = false;

    /**
     * The argument keys must match the ones read in onCreate and, for the quest id and test flag,
     * presumably by the base class.
     */
    public static SOQuestFragment newInstance(String title, String subtitle, long questId, boolean test) {
        SOQuestFragment mInstance = new SOQuestFragment();
        Bundle bundle = new Bundle(4);
        bundle.putString("SOBaseQuestFragment.TITLE", title);
        bundle.putString("SOBaseQuestFragment.SUBTITLE", subtitle);
        bundle.putLong("bundle_quest", questId);
        bundle.putBoolean("bundle_test", test);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        refreshViews(true);

        if (!questHelper.wasHintShown()) {
            showInfoDialog();
        } else if (quest.hasDescription()) {
            if (!questHelper.wasDescriptionShown(questId)) {
                showDescriptionDialog();
            }
        }

        // Visit badges are checked here, on every return to the screen, because refreshMap's badge
        // pass only covers score-based rules.
        if (badgesLoaded && !isFinished()) {
            checkVisitedBadges();
        }

        checkIfCompleted();
        sendQuestData();
    }

    private void sendQuestData() {
        if (hasStarted()) {
            MConnection.get().postQuestInfo(getSyncData(), new MQuestCallback<>());
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        badgesLoaded = false;

        if (getArguments() != null) {
            title = getArguments().getString("SOBaseQuestFragment.TITLE", null);
            subtitle = getArguments().getString("SOBaseQuestFragment.SUBTITLE", null);
        }

        AnalyticsUtils.sendEvent(getActivity(), "quest_open");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's index doubles as the point's index, which holds because loadMapPoints adds
        // exactly one marker per point in list order.
        int position = markers.indexOf(marker);
        quests_points point = points.get(position);
        setupQuestPointDetailsView(quest, point);
        return super.onMarkerClick(marker);
    }

    protected void setupQuestPointDetailsView(quests quest, quests_points point) {
        attachFragment(QuestPointDetailsFragment.newInstance(
                point.getName(),
                null,
                quest.getId(),
                point.getId()), "QuestPointDetailsFragment", true);
    }

    public void checkIfCompleted() {
        // The flag is set as soon as the delayed task is posted, so a second call within the 250
        // ms delay does not post another results screen.
        if (isFinished() && !wasResultShown()) {
            showDelayedResult(250);
            setResultShown();
        }
    }

    public void showDelayedResult(long delayDuration) {
        // The no-argument Handler posts to the looper of the calling thread, so the results open
        // on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SOQuestFragment.this.showQuestResults();
            }
        }, delayDuration);
    }

    @Override
    protected void loadMapPoints() {
        if (mMap != null) {

            mMap.getUiSettings().setCompassEnabled(false);

            // Drawn before the markers, so the markers are drawn over the trail.
            prepareTrail();

            if (getCurrentLocation() != null) {
                quests_points.getDistance(points, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));
            }


            // This local shadows the points field, which is why the list is reached through
            // this.points in the loop.
            int points = 0;
            int pointsCount = 0;
            int all = 0;

            for (int i = 0; i < this.points.size(); i++) {

                quests_points point = this.points.get(i);

                boolean active = isQuestPointActive(point);

                markers.add(mMap.addMarker(MarkerUtils.Quests.getMarkerObjects(point, active)));

                if (point.isCompleted()) {
                    pointsCount++;
                }

                points += UserDatabaseObjects.getScore(point);
                all += QuestHelper.getMaxPointScore(point);
            }


            // Truncating float percentage: 7 of 20 gives 35.0 and 35, while 2 of 3 gives 66.66 and
            // 66; with a zero maximum, 0/0 is NaN and the cast yields 0.
            int percent = (int) (((float) points / (float) all) * 100f);
            // The total time is requested as final only when every point is completed, for example
            // 5 of 5.
            long time = getTotalTime(pointsCount == this.points.size());

            setPoints(pointsCount, this.points.size());
            setPercentage(percent);
            setTime(time);

            CameraUpdate cameraUpdate = buildMarkerBounds(markers, !isTestQuest());
            center(cameraUpdate, false);

            // Uses the same totals as the counters, so badge rules see the values just shown on
            // screen.
            loadBadges(pointsCount == this.points.size(), points, all, time);
        }
    }

    private void prepareTrail() {
        String coordinatesEncoded = quest.getCoordinates_encoded();
        // A null or empty encoded string means the quest has no trail and no polylines are added.
        if (coordinatesEncoded != null && coordinatesEncoded.length() != 0) {
            for (PolylineOptions line : trails.getPolylineOptionsList(coordinatesEncoded)) {


                // 2 dp wide.
                line.color(Color.GRAY);
                line.width(CoreUtils.dpToPx(getContext(), 2));
                // Kept in polylineList alongside the map so the lines stay reachable after they
                // are drawn.
                polylineList.add(mMap.addPolyline(line));
            }
        }
    }

    @Override
    protected boolean isTestQuest() {
        return test;
    }

    protected boolean isQuestPointActive(quests_points point) {

        //in tests all points are active
        if (isTestQuest()) return true;

        return questHelper.isLocationUnlocked(point);
    }

    public boolean locationEnabled() {
        return questHelper.currentLocation != null;
    }

    /**
     * An incomplete point that is already unlocked wins at once, in list order and regardless of
     * distance; only when none is unlocked does the method search for the closest locked,
     * incomplete point.
     */
    public quests_points getNearestNotVisitedPoint() {
        if (getCurrentLocation() != null) {
            quests_points.getDistance(points, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));
        }

        HashMap<quests_points, Double> pointsMap = new HashMap<>();

        quests_points point = null;
        double delta = Double.MAX_VALUE;

        for (int i = 0; i < points.size(); i++) {
            point = points.get(i);
            if (!point.isCompleted()) {
                if (isQuestPointActive(point)) {
                    return point;
                }
                // Returns -1 when there is no current location, which the selection below skips,
                // so without a location the method returns null.
                double distance = getDistance(point);
                pointsMap.put(point, distance);
            }
        }

        if (pointsMap.size() != 0) {
            point = null;
            delta = Double.MAX_VALUE;

            // Example: distances 120 and 40 give the point at 40. HashMap order is unspecified, so
            // on a tie either point may be chosen.
            for (quests_points currentPoint : pointsMap.keySet()) {
                double currentDelta = pointsMap.get(currentPoint);
                if (currentDelta < delta && currentDelta != -1.0) {
                    delta = currentDelta;
                    point = currentPoint;
                }
            }
        } else {
            point = null;
        }
        return point;
    }

    public int getDistance(quests_points mQuestPoint) {
        if (questHelper.currentLocation == null) {
            return -1;
        }
        // The cast binds before the subtraction, so 150.7 with a delta of 30 becomes 150 - 30 =
        // 120. A point inside its delta gives a negative value.
        return (int) mQuestPoint.getDistanceFromLocation(new LatLng(questHelper.currentLocation.getLatitude(), questHelper.currentLocation.getLongitude())) - mQuestPoint.getDelta().intValue();
    }


    @Override
    public void refreshMap(boolean checkForBadges) {
        if (mMap != null) {

            if (getCurrentLocation() != null) {
                quests_points.getDistance(points, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));
            }

            int points = 0;
            int pointsCount = 0;
            int all = 0;

            for (int i = 0; i < this.points.size(); i++) {

                quests_points point = this.points.get(i);
                boolean active = isQuestPointActive(point);

                // Updates icons in place instead of adding markers, so it relies on loadMapPoints
                // having already built one marker per point in the same order.
                markers.get(i).setIcon(MarkerUtils.Quests.getIcon(point, active));

                if (point.isCompleted()) {
                    pointsCount++;
                }

                points += UserDatabaseObjects.getScore(point);
                all += QuestHelper.getMaxPointScore(point);
            }


            int percent = (int) (((float) points / (float) all) * 100f);
            long time = getTotalTime(pointsCount == this.points.size());

            setPoints(pointsCount, this.points.size());
            setPercentage(percent);
            setTime(time);

            // New badges found here open a popup, unlike in loadBadges, which fills the list
            // silently on first load.
            if (checkForBadges) {
                checkBadges(pointsCount == this.points.size(), points, all, time);
            }

            Log.d("localquest", "refreshMap");
        }
    }

    @Override
    protected void refreshButton() {
        showResultsButton.setVisibility(isFinished() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only active visit badges that are not held back until the quest ends are handled here. A
     * badge is added once all its required places are visited and removed again if that stops
     * being true.
     */
    private void checkVisitedBadges() {

        final ArrayList<quests_badges> newBadges = new ArrayList<>();
        for (final quests_badges badge : quest.getQuests_badgesList()) {
            if (badge.isActive() && badge.isVisitBadge() && !badge.checkOnFinish()) {
                if (badge.visitedAllRequired()) {
                    if (!badges.contains(badge)) {
                        newBadges.add(badge);
                        badges.add(badge);
                        addBadge(badge);
                    }
                } else if (badges.contains(badge)) {
                    // The view index is read from the badges list before the badge is removed from
                    // it. The layout rows are appended in the same order as the list, so both
                    // positions match.
                    badgesLayout.removeViewAt(badges.indexOf(badge));
                    badges.remove(badge);
                }
            }
        }

        if (newBadges.size() > 0) {
            // The 250 ms delay lets the current view update finish before the badges screen is
            // attached on top.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SOQuestFragment.this.setupBadgesReceivedView(SOQuestFragment.this.quest, newBadges);
                }
            }, 250);
        }

        Log.d("checkVisitedBadges", newBadges.size() + " " + badges.size());
    }

    protected void setupBadgesReceivedView(quests quest, List<quests_badges> badges) {
        attachFragment(QuestBadgesFragment.newInstance(
                quest.getName(),
                null,
                quest.getId(),
                badges), "SOQuestBadgesReceivedFragment", true);
    }

    /**
     * Same add-and-remove pass as checkBadges, but without the popup, because badges found when
     * the map is first built are not newly earned. Finish-only badges are considered only when
     * isFinished is true.
     */
    private void loadBadges(boolean isFinished, int pointsAmount, int allQuestPointsAmount, long time) {

        for (quests_badges badge : quest.getQuests_badgesList()) {
            if (badge.isActive() && (!badge.checkOnFinish() || isFinished)) {
                if (badge.isReceived(pointsAmount, allQuestPointsAmount, time)) {
                    if (!badges.contains(badge)) {
                        badges.add(badge);
                        addBadge(badge);
                    }
                } else if (badges.contains(badge)) {
                    badgesLayout.removeViewAt(badges.indexOf(badge));
                    badges.remove(badge);
                }
            }
        }

        badgesLoaded = true;
    }

    private void checkBadges(boolean isFinished, int pointsAmount, int allQuestPointsAmount, long time) {

        final ArrayList<quests_badges> newBadges = new ArrayList<>();
        for (final quests_badges badge : quest.getQuests_badgesList()) {
            if (badge.isActive() && (!badge.checkOnFinish() || isFinished)) {
                if (badge.isReceived(pointsAmount, allQuestPointsAmount, time)) {
                    if (!badges.contains(badge)) {
                        newBadges.add(badge);
                        badges.add(badge);
                        addBadge(badge);
                    }
                } else if (badges.contains(badge)) {
                    badgesLayout.removeViewAt(badges.indexOf(badge));
                    badges.remove(badge);
                }
            }
        }

        if (newBadges.size() > 0) {
            // When the quest is finished no badge popup is posted here; checkIfCompleted shows the
            // results screen instead.
            if (!isFinished) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SOQuestFragment.this.setupBadgesReceivedView(SOQuestFragment.this.quest, newBadges);
                    }
                }, 250);
            }

        }
        Log.d("checkBadges", newBadges.size() + " " + badges.size());
    }

    private void addBadge(quests_badges badge) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the row's own layout parameters are not applied until
        // addView attaches it.
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.row_badge, null);


        ImageView image = row.findViewById(R.id.image);
        final TextView name = row.findViewById(R.id.name);

        // The image loader fetches and sets the image asynchronously, so the row appears before
        // its picture does.
        ImageLoader.getInstance().displayImage(badge.getImageUrl(), image);
        name.setText(badge.getName());


        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the badge image shows or hides its name.
                name.setVisibility(name.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        badgesLayout.addView(row);
    }

    private void setPoints(int pointsCount, int pointsSize) {
        String text = pointsCount + "/" + pointsSize;
        SpannableString str = new SpannableString(text);
        // Enlarges only the count before the slash: 3 of 10 renders as "3/10" with "3" at 1.5
        // times size.
        str.setSpan(new RelativeSizeSpan(1.5f), 0, text.indexOf("/"), 0);
        pointsView.setText(str);

        // Progress is the raw completed count, so the bar's maximum has to be the number of points
        // for it to read correctly.
        progressBar.setProgress(pointsCount);
    }

    private void setPercentage(int percent) {
        String text = percent + "%";
        SpannableString str = new SpannableString(text);
        // Enlarges only the number before the percent sign, so 35 renders as "35%" with "35" at
        // 1.5 times size.
        str.setSpan(new RelativeSizeSpan(1.5f), 0, text.indexOf("%"), 0);
        percentView.setText(str);
    }

    @Override
    protected void setTime(long time) {
        // The helper turns the duration from getTotalTime into display text.
        timeView.setText(questHelper.getTimeSpan(time));
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        // Shows the back arrow in the toolbar instead of the drawer toggle.
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        // Taken from the arguments in onCreate; null when no arguments were set.
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }
}
