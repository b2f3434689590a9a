/*
 * Declares the events table. eventsDao inherits all mapping from EntityDao, which reads these
 * eight Properties to create the columns and to bind and read the fields of the same names in
 * events.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "events".
 */
public class eventsDao extends EntityDao<events> {

    public static final String TABLENAME = "events";

    /**
     * Properties of entity events.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, so createTable marks just this column PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property Place = new Property(3, String.class, "place", false, "place");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        /**
         * The Long type makes this an INTEGER column that is read with getLong.
         */
        public final static Property Start_time = new Property(5, Long.class, "start_time", false, "start_time");
        public final static Property Type_id = new Property(6, Long.class, "type_id", false, "type_id");
        public final static Property Community_id = new Property(7, Long.class, "community_id", false, "community_id");
    }

    public eventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, events.class);
    }
}
