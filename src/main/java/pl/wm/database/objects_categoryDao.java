/*
 * Maps objects_category onto its table through EntityDao. The Properties constants name the four
 * columns: Id is the primary key, and Parent_id holds the key of another row in this same table,
 * which objects_category.getObjects_category loads.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "objects_category".
 */
public class objects_categoryDao extends EntityDao<objects_category> {

    public static final String TABLENAME = "objects_category";

    /**
     * Properties of entity objects_category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Icon = new Property(2, String.class, "icon", false, "icon");
        public final static Property Parent_id = new Property(3, Long.class, "parent_id", false, "parent_id");
    }

    public objects_categoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, objects_category.class);
    }
}
