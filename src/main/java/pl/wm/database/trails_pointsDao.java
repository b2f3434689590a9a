/*
 * Maps the trails_points table to its entity through sixteen Property descriptors with ordinals 0
 * to 15, Id being the only primary key; it defines no queries of its own.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trails_points".
 */
public class trails_pointsDao extends EntityDao<trails_points> {

    public static final String TABLENAME = "trails_points";

    /**
     * Properties of entity trails_points.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Trail_id = new Property(1, Long.class, "trail_id", false, "trail_id");
        /**
         * Latitude and longitude are nullable Double columns.
         */
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "longitude");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property Label = new Property(6, String.class, "label", false, "label");
        public final static Property Image_description = new Property(7, String.class, "image_description", false, "image_description");
        public final static Property Audio = new Property(8, String.class, "audio", false, "audio");
        public final static Property Image = new Property(9, String.class, "image", false, "image");
        public final static Property Notify_range = new Property(10, Integer.class, "notify_range", false, "notify_range");
        /**
         * order is an SQL keyword, so raw SQL that names this column must quote it as "order".
         */
        public final static Property Order = new Property(11, Integer.class, "order", false, "order");
        /**
         * object_id and area_id are plain Long columns; this DAO defines no relationship lookup
         * for them.
         */
        public final static Property Object_id = new Property(12, Long.class, "object_id", false, "object_id");
        public final static Property Area_id = new Property(13, Long.class, "area_id", false, "area_id");
        /**
         * Active and blocked are stored as Integer, not Boolean, so queries must compare them with
         * numbers such as eq(1).
         */
        public final static Property Active = new Property(14, Integer.class, "active", false, "active");
        public final static Property Blocked = new Property(15, Integer.class, "blocked", false, "blocked");
    }

    public trails_pointsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, trails_points.class);
    }
}
