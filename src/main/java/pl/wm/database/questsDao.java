/*
 * Maps the quests entity onto the quests table through EntityDao. The seven Properties constants,
 * with ordinals 0 to 6, name the columns for queries, and Id is the primary key.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "quests".
 */
public class questsDao extends EntityDao<quests> {

    public static final String TABLENAME = "quests";

    /**
     * Properties of entity quests.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the key that quests_badges stores in quest_id and that quests_badges.getQuests
         * loads by. quests.getPointsList and getQuests_badgesList pass the same id to the relation
         * queries of the other DAOs.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property Active = new Property(3, Integer.class, "active", false, "active");
        public final static Property Priority = new Property(4, Integer.class, "priority", false, "priority");
        public final static Property Coordinates_encoded = new Property(5, String.class, "coordinates_encoded", false, "coordinates_encoded");
        public final static Property Position = new Property(6, Integer.class, "position", false, "position");
    }

    public questsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, quests.class);
    }
}
