package pl.wm.coreguide.modules.trails;

import android.content.Intent;

/**
 * Marks an intent as one that shows a trail point. ZamkiActivity.checkIntent reads it back.
 */
public class TrailPointIntent {

    public static final String ACTION_SHOW_TRAIL_POINT = "ACTION_SHOW_TRAIL_POINT";
    public static final String TRAIL_POINT_ID = "TRAIL_POINT_ID";

    private TrailPointIntent() {
    }

    public static void imbueIntent(Intent intent, long trailPointId) {
        intent.setAction(ACTION_SHOW_TRAIL_POINT);
        intent.putExtra(TRAIL_POINT_ID, trailPointId);
    }
}
