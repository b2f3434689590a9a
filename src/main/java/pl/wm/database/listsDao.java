/*
 * Declares the lists table for EntityDao, which maps these five Properties to the fields of the
 * same names in lists.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "lists".
 */
public class listsDao extends EntityDao<lists> {

    public static final String TABLENAME = "lists";

    /**
     * Properties of entity lists.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        /**
         * Integer here means the column is read with getInt, matching the Integer field in lists.
         * A Long type would fail in Field.set.
         */
        public final static Property Has_padding = new Property(3, Integer.class, "has_padding", false, "has_padding");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
    }

    public listsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, lists.class);
    }
}
