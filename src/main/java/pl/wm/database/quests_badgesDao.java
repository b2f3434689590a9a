/*
 * Maps quests_badges onto its table and adds the query that quests.getQuests_badgesList uses to
 * fetch the badges of one quest id. The query is built once under the DAO's lock and then reused,
 * with the quest id bound on each call.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "quests_badges".
 */
public class quests_badgesDao extends EntityDao<quests_badges> {

    public static final String TABLENAME = "quests_badges";

    /**
     * Properties of entity quests_badges.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Quest_id = new Property(1, Long.class, "quest_id", false, "quest_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
        public final static Property Active = new Property(4, Integer.class, "active", false, "active");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
        public final static Property Value = new Property(6, Integer.class, "value", false, "value");
        public final static Property On_finish = new Property(7, Integer.class, "on_finish", false, "on_finish");
        public final static Property Point_ids = new Property(8, String.class, "point_ids", false, "point_ids");
    }

    /**
     * The shared template for the relation query; it stays null until the first call builds it.
     */
    private Query<quests_badges> quests_Quests_badgesListQuery;

    public quests_badgesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, quests_badges.class);
    }

    /** Internal query to resolve the "quests_badgesList" to-many relationship of quests. */
    public List<quests_badges> _queryQuests_Quests_badgesList(Long quest_id) {
        // The lock covers only the check and the build, so two first calls cannot both build the
        // template. The query itself runs outside the lock.
        synchronized (this) {
            if (quests_Quests_badgesListQuery == null) {
                QueryBuilder<quests_badges> queryBuilder = queryBuilder();
                // The null is a placeholder that setParameter fills with quest_id. This query has
                // no ordering clause, so the order of the returned badges is not defined.
                queryBuilder.where(Properties.Quest_id.eq(null));
                quests_Quests_badgesListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so binding the parameter here does
        // not disturb a call on another thread.
        Query<quests_badges> query = quests_Quests_badgesListQuery.forCurrentThread();
        query.setParameter(0, quest_id);
        return query.list();
    }
}
