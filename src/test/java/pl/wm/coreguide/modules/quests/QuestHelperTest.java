/*
 * Checks when QuestHelper counts a quest point as unlocked, using points built at 54.0, 19.0 with
 * a delta of 50 and device fixes that differ only in latitude. A point unlocks by place when the
 * last fix lies within its delta, and by code when its QR code is empty or has been marked
 * scanned. isQuestPointUnlocked needs both rules, unless init was given true. Each test takes the
 * shared instance and calls init before using it.
 */
package pl.wm.coreguide.modules.quests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.wm.database.quests_points;

@RunWith(RobolectricTestRunner.class)
public class QuestHelperTest {

    private static quests_points point(String qrCode) {
        // Point id 7 in quest 1, at 54.0, 19.0 with delta 50; only the QR code varies, and
        // setQrScanned(7) in the second test refers to this id.
        return new quests_points(7L, 1L, "P", "", null, null, 54.0, 19.0, 50, qrCode, 1, 1);
    }

    /**
     * Fixes keep the point's longitude, so the distance to it comes from latitude alone, at about
     * 111 m per 0.001 degree.
     */
    private static Location fix(double latitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(19.0);
        return location;
    }

    @Test
    public void placeUnlocksOnlyWithinDeltaOfAFixOrForATester() {
        QuestHelper helper = QuestHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication(), false);
        // No fix has been passed to this instance since init, so the place rule does not hold yet.
        assertFalse(helper.isLocationUnlocked(point(null)));
        // 0.0004 degree north is about 44 m, inside the delta of 50.
        helper.onLocationChanged(fix(54.0004));
        assertTrue(helper.isLocationUnlocked(point(null)));
        // 0.0006 degree north is about 67 m, outside the delta, so the point locks again.
        helper.onLocationChanged(fix(54.0006));
        assertFalse(helper.isLocationUnlocked(point(null)));

        // After init with true, the point counts as unlocked even though the last fix given was
        // outside the delta.
        helper.init(RuntimeEnvironment.getApplication(), true);
        assertTrue(helper.isQuestPointUnlocked(point(null)));
    }

    @Test
    public void codeUnlocksOnlyOnceScannedAndBothRulesAreNeeded() {
        QuestHelper helper = QuestHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication(), false);
        helper.onLocationChanged(fix(54.0));
        // An empty QR code passes the code rule without any scan.
        assertTrue(helper.isQrUnlocked(point("")));
        assertFalse(helper.isQrUnlocked(point("KOD")));
        // The fix at 54.0 is on the point, but the unscanned code still blocks it.
        assertFalse(helper.isQuestPointUnlocked(point("KOD")));
        helper.setQrScanned(7);
        assertTrue(helper.isQuestPointUnlocked(point("KOD")));
    }
}
