/*
 * Decides which trail points should raise a notification at a given location. A point qualifies
 * when its notify range is positive, it was not returned before, the user has not blocked it, and
 * the location lies within its range. Returned ids are kept in a static list, and blocks are
 * stored as favourites under a dedicated key. The class also finds the quest owning the first
 * unlocked, uncompleted quest point in distance order.
 */
package pl.wm.zamkigotyckie.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.wm.coreguide.modules.quests.QuestHelper;
import pl.wm.database.objects;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

public class TrailPointNotificationUtils {

    /**
     * Resolves to "trails_points_notification_block"; blockTrailPointNotifications writes point
     * ids under this key and getTriggeredPoints reads them.
     */
    private static final String NOTIFICATION_BLOCK = String.format("%s_notification_block", "trails_points");

    /**
     * Static and never cleared in this class, so it lives for as long as the class stays loaded.
     */
    private static final List<Long> sTriggeredIds = new ArrayList<>();

    private TrailPointNotificationUtils() {
    }

    public static List<trails_points> getTriggeredPoints(Location myLocation, List<trails_points> pointsList) {
        List<trails_points> triggeredList = new ArrayList<>();

        LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

        for (trails_points point : pointsList) {
            // We check weather point has notification enabled
            if (point.getNotify_range() == null || point.getNotify_range() <= 0) {
                continue;
            }

            // We check weather point was not returned earlier
            if (sTriggeredIds.contains(point.getId())) {
                continue;
            }

            // We check weather user disabled notifications for that point
            if (UserDatabaseObjects.isFavourite(NOTIFICATION_BLOCK, point.getId())) {
                continue;
            }

            // SphericalUtil returns meters, so notify_range is compared in meters.
            double distance = getDistanceFromLocation(point.getPosition(), myLatLng);

            // With a range of 300, a distance of 250 m triggers the point, while 320 m does not.
            if (distance <= point.getNotify_range()) {
                // Enable connecting object
                objects castle = point.getObjects();
                if (castle != null) {
                    // Side effect: the linked object is marked as a favourite under "objects".
                    UserDatabaseObjects.setFavourite(true, "objects", castle.getId());
                }
                triggeredList.add(point);
                sTriggeredIds.add(point.getId());
            }
        }

        return triggeredList;
    }

    private static double getDistanceFromLocation(LatLng from, LatLng to) {
        return SphericalUtil.computeDistanceBetween(from, to);
    }

    public static quests getClosestActiveQuestPoint(Context context, LatLng myLocation) {
        final QuestHelper questHelper = QuestHelper.getInstance();
        // Initialised before isQuestPointUnlocked is called below.
        questHelper.init(context, false);
        List<quests_points> activePoints = new LinkedList<>();
        for (quests quest : MObjects.getAllQuests()) {
            for (quests_points point : quest.getPointsList()) {
                if (questHelper.isQuestPointUnlocked(point) && !point.isCompleted()) {
                    activePoints.add(point);
                }
            }
        }
        if (activePoints.isEmpty()) {
            // No unlocked, uncompleted points in any quest gives null.
            return null;
        } else {
            // Takes the first point in the order sortByDistance returns, then looks up and returns
            // its quest rather than the point itself.
            quests_points point = quests_points.sortByDistance(activePoints, myLocation).get(0);
            return MObjects.getQuest(point.getQuest_id());
        }
    }

    public static void blockTrailPointNotifications(trails_points point) {
        // From now on getTriggeredPoints skips this point.
        UserDatabaseObjects.setFavourite(true, NOTIFICATION_BLOCK, point.getId());
    }
}
