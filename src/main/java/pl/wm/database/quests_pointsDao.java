/*
 * Maps the quests_points table for the entity of the same name and answers one lookup: the points
 * of a given quest, sorted by position. The list query is built once and cached in a field shared
 * by all callers. Before each run it is copied per thread, so each thread can bind its own quest
 * id.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "quests_points".
 */
public class quests_pointsDao extends EntityDao<quests_points> {

    public static final String TABLENAME = "quests_points";

    /**
     * Properties of entity quests_points.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the property name, whether it is the
         * primary key and the column name; ordinals run 0 to 11 and only Id is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Quest_id = new Property(1, Long.class, "quest_id", false, "quest_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Hint = new Property(4, String.class, "hint", false, "hint");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Latitude = new Property(6, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(7, Double.class, "longitude", false, "longitude");
        public final static Property Delta = new Property(8, Integer.class, "delta", false, "delta");
        public final static Property Qr_code = new Property(9, String.class, "qr_code", false, "qr_code");
        public final static Property Required = new Property(10, Integer.class, "required", false, "required");
        public final static Property Position = new Property(11, Integer.class, "position", false, "position");
    }

    /**
     * Built on the first relationship lookup and reused afterwards; creation is guarded by the
     * lock on this DAO.
     */
    private Query<quests_points> quests_PointsListQuery;

    public quests_pointsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, quests_points.class);
    }

    /** Internal query to resolve the "pointsList" to-many relationship of quests. */
    public List<quests_points> _queryQuests_PointsList(Long quest_id) {
        synchronized (this) {
            if (quests_PointsListQuery == null) {
                QueryBuilder<quests_points> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced with the real quest id on
                // every call.
                queryBuilder.where(Properties.Quest_id.eq(null));
                // T is the table alias the query builder uses; in SQLite, rows whose position is
                // null sort first.
                queryBuilder.orderRaw("T.\"position\" ASC");
                quests_PointsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by this thread, so setParameter here cannot change
        // the parameter of a query another thread is running.
        Query<quests_points> query = quests_PointsListQuery.forCurrentThread();
        query.setParameter(0, quest_id);
        return query.list();
    }
}
