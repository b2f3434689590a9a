/*
 * Quest click listener that also reports taps on a quest's results area.
 */
package pl.wm.zamkigotyckie.quests;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.database.quests;

public interface ZamkiQuestClickListener extends ItemClickListener<quests> {

    void onResultsClick(quests quest);
}
