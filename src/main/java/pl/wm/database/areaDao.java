package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "area".
 */
public class areaDao extends EntityDao<area> {

    public static final String TABLENAME = "area";

    /**
     * Properties of entity area.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Country_id = new Property(2, Long.class, "country_id", false, "country_id");
    }

    public areaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, area.class);
    }
}
