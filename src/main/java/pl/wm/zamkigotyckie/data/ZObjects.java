/*
 * Static greenDAO queries, built on the DAO accessors inherited from MObjects. The two country
 * methods differ only in the country id matched through a join from objects to area. Each keeps
 * priority 1 objects and returns them sorted by distance from the current best location.
 * getAllCasualQuests returns active quests with priority 0, and turns a SQLite failure into an
 * empty list.
 */
package pl.wm.zamkigotyckie.data;

import android.database.sqlite.SQLiteException;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.area;
import pl.wm.database.areaDao;
import pl.wm.database.objects;
import pl.wm.database.objectsDao;
import pl.wm.database.quests;
import pl.wm.database.questsDao;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;

public class ZObjects extends MObjects {

    /**
     * Values of area's Country_id column that the join filters on.
     */
    public static final int COUNTRY_ID_POLAND = 1;
    public static final int COUNTRY_ID_RUSSIAN = 2;

    public static List<objects> getPolandObjects() {
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
        // Only objects with priority 1 appear in the country lists.
        qb.where(objectsDao.Properties.Priority.eq(1));
        // Joins each object's Area_id to its area, so the country filter applies to the area
        // rather than to the object.
        qb.join(objectsDao.Properties.Area_id, area.class)
                .where(areaDao.Properties.Country_id.eq(COUNTRY_ID_POLAND));
        List<objects> list = qb.list();

        // Sorted once, against the location known at the time of the call.
        return objects.sortByDistance(list, ProximityManager.getCurentBestLocation());
    }

    public static List<objects> getRussiaObjects() {
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
        qb.where(objectsDao.Properties.Priority.eq(1));
        qb.join(objectsDao.Properties.Area_id, area.class)
                .where(areaDao.Properties.Country_id.eq(COUNTRY_ID_RUSSIAN));
        List<objects> list = qb.list();

        return objects.sortByDistance(list, ProximityManager.getCurentBestLocation());
    }

    public static List<quests> getAllCasualQuests() {
        // A SQLite failure during the query yields an empty list instead of propagating, so
        // callers need no error handling.
        try {
            QueryBuilder<quests> qb = getQuestsDao().queryBuilder();
            // Both conditions must hold: the quest is active and its priority is 0.
            qb.where(qb.and(
                    questsDao.Properties.Active.eq(1),
                    questsDao.Properties.Priority.eq(0)));
            qb.orderDesc(questsDao.Properties.Priority);
            return qb.list();
        } catch (SQLiteException e) {
            return new ArrayList<>();
        }
    }

}
