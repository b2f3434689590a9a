package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trails_type".
 */
public class trails_typeDao extends EntityDao<trails_type> {

    public static final String TABLENAME = "trails_type";

    /**
     * Properties of entity trails_type.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
    }

    public trails_typeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, trails_type.class);
    }
}
