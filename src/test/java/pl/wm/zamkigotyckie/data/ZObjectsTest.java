/*
 * Seeds areas 1 and 2 and five objects: two priority-1 castles in area 1, one in area 2, a
 * priority-2 church in area 1 and a priority-1 object with no area. The tests expect the Poland
 * list to hold only 10 and 11 and the Russia list only 12, so 13 and 14 fall out of both. With a
 * ProximityManager location the Poland list is nearest first, with distances in metres. Without a
 * location it keeps the stored order and has no distance. A separate test checks which quests
 * count as casual.
 */
package pl.wm.zamkigotyckie.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.DaoSession;
import pl.wm.database.area;
import pl.wm.database.objects;
import pl.wm.database.quests;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;

@RunWith(RobolectricTestRunner.class)
public class ZObjectsTest {

    @Before
    public void setUp() {
        DaoSession session = MObjects.getDaoSession();
        session.getAreaDao().insert(new area(1L, "Pomorze", 1L));
        session.getAreaDao().insert(new area(2L, "Obwód królewiecki", 2L));
        insertObject(10L, "Zamek w Krakowie", 50.054, 19.935, 1, 1L);
        insertObject(11L, "Zamek w Malborku", 54.040, 19.028, 1, 1L);
        insertObject(12L, "Zamek w Królewcu", 54.710, 20.510, 1, 2L);
        insertObject(13L, "Kościół w Malborku", 54.036, 19.030, 2, 1L);
        insertObject(14L, "Zamek bez obszaru", 54.030, 19.020, 1, null);
    }

    private static void insertObject(long id, String name, double latitude, double longitude, int priority, Long areaId) {
        MObjects.getDaoSession().getObjectsDao().insert(
                new objects(id, name, null, null, null, latitude, longitude, priority, areaId, null, null));
    }

    private static List<Long> ids(List<objects> list) {
        List<Long> ids = new ArrayList<>();
        for (objects object : list) {
            ids.add(object.getId());
        }
        return ids;
    }

    @Test
    public void countryListsHoldTheirCastlesNearestFirst() {
        Location location = new Location("gps");
        location.setLatitude(54.05);
        location.setLongitude(19.03);
        ProximityManager.setLocation(location);

        List<objects> poland = ZObjects.getPolandObjects();
        // Malbork (11) comes before Kraków (10), though Kraków was inserted first.
        assertEquals(List.of(11L, 10L), ids(poland));
        // Malbork lies about 1.1 km from the fix, Kraków about 445 km.
        assertEquals(1100, poland.get(0).getDistance(), 100);
        assertEquals(445000, poland.get(1).getDistance(), 5000);

        assertEquals(List.of(12L), ids(ZObjects.getRussiaObjects()));
    }

    @Test
    public void withoutLocationTheOrderIsKeptAndNoDistanceIsKnown() {
        List<objects> poland = ZObjects.getPolandObjects();
        // Without a fix the insertion order 10, 11 is kept.
        assertEquals(List.of(10L, 11L), ids(poland));
        assertNull(poland.get(0).getDistance());
    }

    @Test
    public void casualQuestsAreTheActiveOnesOfPriorityZero() {
        // Among the flag arguments, quest 2 differs from quest 1 only in the fourth and quest 3
        // only in the fifth. Each excluded quest therefore fails exactly one of the two
        // conditions.
        MObjects.getDaoSession().getQuestsDao().insertInTx(
                new quests(1L, "Aktywny", null, 1, 0, null, 1),
                new quests(2L, "Nieaktywny", null, 0, 0, null, 2),
                new quests(3L, "Priorytetowy", null, 1, 1, null, 3));

        List<quests> casual = ZObjects.getAllCasualQuests();
        assertEquals(1, casual.size());
        assertEquals(Long.valueOf(1L), casual.get(0).getId());
    }
}
