package pl.wm.coreguide.utils;

import android.content.Context;
import android.util.Log;

/**
 * Analytics events. A plain stand-in for an analytics service: the event is written to the log.
 */
public class AnalyticsUtils {

    private static final String TAG = "AnalyticsUtils";

    public static void sendEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }
}
