/*
 * Builds Google Maps marker options for quest points, choosing the icon from the point's state.
 */
package pl.wm.coreguide.utils;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pl.wm.coreguide.R;
import pl.wm.database.quests_points;

/**
 * Map markers of the guide's modules.
 */
public class MarkerUtils {

    /**
     * Quest point markers: completed, reached (active) or not yet reached.
     */
    public static class Quests {

        /**
         * The position comes from the point's latitude and longitude and the title from its name,
         * while getIcon picks the icon.
         */
        public static MarkerOptions getMarkerObjects(quests_points point, boolean active) {
            return new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(point.getName())
                    .icon(getIcon(point, active));
        }

        public static BitmapDescriptor getIcon(quests_points point, boolean active) {
            // Completion outranks the active flag, so a completed point gets the completed marker
            // even when active is true; otherwise active selects the active or inactive marker.
            int res = point.isCompleted() ? R.drawable.marker_quest_completed
                    : active ? R.drawable.marker_quest_active : R.drawable.marker_quest_inactive;
            return BitmapDescriptorFactory.fromResource(res);
        }
    }
}
