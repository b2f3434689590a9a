/*
 * Maps the quests_questions table and returns the questions belonging to one quest point, sorted
 * by position. It uses a query that is built once and then copied per thread for each call.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "quests_questions".
 */
public class quests_questionsDao extends EntityDao<quests_questions> {

    public static final String TABLENAME = "quests_questions";

    /**
     * Properties of entity quests_questions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the column order; Id is the only primary key, and quest_point_id
         * links a question to its point.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Quest_point_id = new Property(1, Long.class, "quest_point_id", false, "quest_point_id");
        public final static Property Question = new Property(2, String.class, "question", false, "question");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property Position = new Property(5, Integer.class, "position", false, "position");
    }

    /**
     * Cached after the first call; it is created under the lock on this DAO, so two threads cannot
     * both build it.
     */
    private Query<quests_questions> quests_points_Quests_questionsListQuery;

    public quests_questionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, quests_questions.class);
    }

    /** Internal query to resolve the "quests_questionsList" to-many relationship of quests_points. */
    public List<quests_questions> _queryQuests_points_Quests_questionsList(Long quest_point_id) {
        synchronized (this) {
            if (quests_points_Quests_questionsListQuery == null) {
                QueryBuilder<quests_questions> queryBuilder = queryBuilder();
                // Parameter 0 starts as null and is set to the point id on each call.
                queryBuilder.where(Properties.Quest_point_id.eq(null));
                queryBuilder.orderRaw("T.\"position\" ASC");
                quests_points_Quests_questionsListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps one thread's bound id from leaking into a query running on
        // another.
        Query<quests_questions> query = quests_points_Quests_questionsListQuery.forCurrentThread();
        query.setParameter(0, quest_point_id);
        return query.list();
    }
}
