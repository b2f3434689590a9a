/*
 * Chooses map marker icons for objects. Castles, meaning objects with priority 1 whose area has a
 * country id, get a Polish or non-Polish castle drawable. Every other object gets its category's
 * drawable, found by walking up the category parents, with a "00" fallback. getMarkerObjects puts
 * the chosen icon on MObjects' base options and caches descriptors by drawable name in an LRU
 * cache; clear empties that cache.
 */
package pl.wm.zamkigotyckie.map;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.LruCache;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.data.ZObjects;

public class ZamkiMarkerUtils {
    /**
     * LruCache counts entries by default, so this holds at most 50 descriptors.
     */
    private static final int CACHE_COUNT = 50;

    // Cache for markers
    private static final LruCache<String, BitmapDescriptor> MARKERS = new LruCache<String, BitmapDescriptor>(CACHE_COUNT) {
        @Override
        protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
            // Logs every removal, including those caused by evictAll in clear.
            Log.d("markerhelper", "entryremoved");
            super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };

    private ZamkiMarkerUtils() {
    }

    public static MarkerOptions getMarkerObjects(Context context, objects target, boolean selected) {
        // Base options come from MObjects; only the icon is set here.
        final MarkerOptions markerOptions = MObjects.getMarker(target);

        // The cache key is the drawable name, for example "marker_big_castle_pl" for a selected
        // Polish castle.
        final String filename = getFilename(context, target, selected);
        if (MARKERS.get(filename) != null) {
            markerOptions.icon(MARKERS.get(filename));
        } else {
            BitmapDescriptor descriptor = getIcon(context, target, selected);

            if (MARKERS.get(filename) == null) {
                MARKERS.put(filename, descriptor);
            }

            markerOptions.icon(descriptor);
        }

        return markerOptions;
    }

    public static BitmapDescriptor getIcon(Context context, objects target, boolean selected) {
        // A castle without an area or country id falls through to the category branch.
        if (isCastle(target) && target.getArea() != null && target.getArea().getCountry_id() != null) {
            // Use country marker
            boolean isPolish = target.getArea().getCountry_id() == ZObjects.COUNTRY_ID_POLAND;
            return BitmapDescriptorFactory.fromResource(isPolish ?
                    selected ? R.drawable.marker_big_castle_pl : R.drawable.marker_castle_pl :
                    selected ? R.drawable.marker_big_castle_ru : R.drawable.marker_castle_ru);
        } else {
            // Use categories markers
            int drawable = ZamkiMarkerUtils.getDrawable(context, target.getObjects_category(), selected);
            return BitmapDescriptorFactory.fromResource(drawable);
        }
    }

    private static boolean isCastle(objects target) {
        // Only a priority of exactly 1 counts as a castle.
        return target.getPriority() == 1;
    }

    public static int getDrawable(Context context, objects_category category, boolean selected) {
        return getDrawable(context, "marker_", category, selected);
    }

    public static int getDrawable(Context context, String prefix, objects_category category, boolean selected) {
        Resources res = context.getResources();

        int identifier = 0;

        // Example: a category icon "tower.png" with selected set looks up "marker_big_tower"; if
        // that is missing, or the icon is null, the parent category is tried next.
        while (category != null) {
            if (category.getIcon() != null) {
                // Replace extension
                String filename = category.getIcon().split("\\.")[0];

                String resource = prefix + (selected ? "big_" : "") + filename;
                identifier = res.getIdentifier(resource, "drawable", context.getPackageName());
            }
            // The parent is fetched before the break check, so the loop ends when a drawable is
            // found or the chain runs out.
            category = category.getObjects_category();

            if (identifier != 0) {
                break;
            }
        }

        // The fallback is "marker_00", or "marker_big_00" when selected; if that is missing too, 0
        // is returned.
        if (identifier == 0) {
            // Nothing found
            String resource = prefix + (selected ? "big_" : "") + "00";
            identifier = res.getIdentifier(resource, "drawable", context.getPackageName());
        }

        return identifier;
    }

    private static String getFilename(Context context, objects target, boolean selected) {
        String filename;
        if (isCastle(target) && target.getArea() != null && target.getArea().getCountry_id() != null) {
            // Use country marker
            boolean isPolish = target.getArea().getCountry_id() == ZObjects.COUNTRY_ID_POLAND;
            filename = "marker_" + (selected ? "big_" : "") + "castle_" + (isPolish ? "pl" : "ru");
        } else {
            // Use categories markers: the name of the drawable that the walk up the parents finds
            filename = context.getResources().getResourceEntryName(getDrawable(context, target.getObjects_category(), selected));
        }
        return filename;
    }

    public static void clear() {
        // Every entry is dropped, and entryRemoved logs each one.
        MARKERS.evictAll();
    }
}
