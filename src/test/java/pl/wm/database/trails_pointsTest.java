/*
 * Checks that a trail point finds its related object from whatever object_id it holds right now.
 * Two objects and one point referring to object 1 are inserted. The point's getter then resolves
 * to object 1, follows a changed id to object 2, and gives null for an id with no row.
 */
package pl.wm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.wm.mobilneapi.data.MObjects;

@RunWith(RobolectricTestRunner.class)
public class trails_pointsTest {

    @Test
    public void getObjectsFollowsObjectId() {
        DaoSession session = MObjects.getDaoSession();
        session.getObjectsDao().insertInTx(
                new objects(1L, "Zamek w Malborku", null, null, null, 54.04, 19.03, 1, null, null, null),
                new objects(2L, "Zamek w Gniewie", null, null, null, 53.83, 18.82, 1, null, null, null));
        session.getTrails_pointsDao().insert(new trails_points(5L, 1L, 54.04, 19.03, "Brama", null, null, null,
                null, null, 100, 1, 1L, null, 1, 0));

        trails_points point = MObjects.getTrailPoint(5L);
        assertEquals("Zamek w Malborku", point.getObjects().getName());

        // Only the in-memory id changes and nothing is saved, yet the next lookup must already see
        // object 2.
        point.setObject_id(2L);
        assertEquals("Zamek w Gniewie", point.getObjects().getName());

        point.setObject_id(3L);
        assertNull(point.getObject());
    }
}
