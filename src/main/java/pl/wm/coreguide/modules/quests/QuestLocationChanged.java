package pl.wm.coreguide.modules.quests;

import android.location.Location;

/**
 * A quest screen that QuestHelper tells of each location fix.
 */
public interface QuestLocationChanged {

    void onLocationChanged(Location location);
}
