package pl.wm.coreguide.utils;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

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
}
