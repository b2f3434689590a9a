package pl.wm.coreguide.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

import pl.wm.coreguide.modules.lists.CategorySetting;
import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.helpers.MHelper;

/**
 * Small helpers shared by the screens.
 */
public class CoreUtils {

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The distance as MHelper.distanceReadable gives it; empty while it is unknown (null).
     */
    public static String getReadableDistance(Float metres) {
        return metres == null ? "" : MHelper.distanceReadable(Math.round(metres));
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
