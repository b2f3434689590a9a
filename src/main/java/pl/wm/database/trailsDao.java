/*
 * Maps the trails table to the trails entity through seven Property descriptors. It adds no
 * queries of its own, so the trail type link is resolved in the entity from the plain
 * trails_type_id column.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trails".
 */
public class trailsDao extends EntityDao<trails> {

    public static final String TABLENAME = "trails";

    /**
     * Properties of entity trails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order, and Id is the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        /**
         * A plain Long column; trails.getTrails_type loads the matching trails_type row by this
         * value.
         */
        public final static Property Trails_type_id = new Property(2, Long.class, "trails_type_id", false, "trails_type_id");
        public final static Property Length = new Property(3, String.class, "length", false, "length");
        public final static Property Color = new Property(4, String.class, "color", false, "color");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Coordinates_encoded = new Property(6, String.class, "coordinates_encoded", false, "coordinates_encoded");
    }

    public trailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, trails.class);
    }
}
