/*
 * Maps the objects entity onto the objects table through the EntityDao base class, which gets the
 * config, the session and the entity class from the constructor. The nested Properties constants
 * describe the eleven columns so that queries can refer to them. Their ordinals run from 0 to 10
 * in listing order, and only Id is flagged as primary key.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "objects".
 */
public class objectsDao extends EntityDao<objects> {

    public static final String TABLENAME = "objects";

    /**
     * Properties of entity objects.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * in this class the property name and the column name are always the same.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
        public final static Property Image_description = new Property(4, String.class, "image_description", false, "image_description");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "longitude");
        public final static Property Priority = new Property(7, Integer.class, "priority", false, "priority");
        public final static Property Area_id = new Property(8, Long.class, "area_id", false, "area_id");
        public final static Property Objects_category_id = new Property(9, Long.class, "objects_category_id", false, "objects_category_id");
        public final static Property Community_id = new Property(10, Long.class, "community_id", false, "community_id");
    }

    public objectsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, objects.class);
    }
}
