package pl.wm.coreguide.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.wm.coreguide.modules.lists.CategorySetting;
import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Small helpers shared by the screens.
 */
public class CoreUtils {

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * "850 m" below a kilometre, "12,3 km" above; empty while the distance is unknown (null).
     */
    public static String getReadableDistance(Float metres) {
        if (metres == null) {
            return "";
        }
        if (metres < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(metres));
        }
        return String.format(Locale.getDefault(), "%.1f km", metres / 1000);
    }

    /**
     * The settings of the list categories that have an image, by category id; null when none has.
     */
    public static Map<Long, CategorySetting> getCategorySettings() {
        Map<Long, CategorySetting> settings = new HashMap<>();
        Cursor cursor = MObjects.getDatabase().rawQuery(
                "SELECT \"id\", \"image\" FROM \"lists_categories\" WHERE \"image\" IS NOT NULL AND \"image\" != ?",
                new String[]{""});
        try {
            while (cursor.moveToNext()) {
                settings.put(cursor.getLong(0), new CategorySetting(DataHelpers.imageUrl(cursor.getString(1))));
            }
        } finally {
            cursor.close();
        }
        return settings.isEmpty() ? null : settings;
    }
}
