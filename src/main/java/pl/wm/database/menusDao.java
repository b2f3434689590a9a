/*
 * Declares the menus table with seven Properties. EntityDao uses them to build the table, bind
 * inserts and fill the fields of the same names in menus.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "menus".
 */
public class menusDao extends EntityDao<menus> {

    public static final String TABLENAME = "menus";

    /**
     * Properties of entity menus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Image = new Property(2, String.class, "image", false, "image");
        public final static Property Icon = new Property(3, String.class, "icon", false, "icon");
        public final static Property Action = new Property(4, String.class, "action", false, "action");
        public final static Property Params = new Property(5, String.class, "params", false, "params");
        /**
         * Position is Integer, so its column is INTEGER and is read with getInt. Name, image,
         * icon, action and params are TEXT.
         */
        public final static Property Position = new Property(6, Integer.class, "position", false, "position");
    }

    public menusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, menus.class);
    }
}
