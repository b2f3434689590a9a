/*
 * Maps quests_answers onto its table and adds a query that lists the answers for one question id,
 * ordered by position. The query is built on first use and then reused, and only its parameter
 * changes between calls.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "quests_answers".
 */
public class quests_answersDao extends EntityDao<quests_answers> {

    public static final String TABLENAME = "quests_answers";

    /**
     * Properties of entity quests_answers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Question_id = new Property(1, Long.class, "question_id", false, "question_id");
        public final static Property Answer = new Property(2, String.class, "answer", false, "answer");
        public final static Property Score = new Property(3, Integer.class, "score", false, "score");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property Position = new Property(5, Integer.class, "position", false, "position");
    }

    /**
     * Built lazily under the DAO's lock and shared by all threads; each call works on a per-thread
     * copy of it.
     */
    private Query<quests_answers> quests_questions_Quests_answersListQuery;

    public quests_answersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, quests_answers.class);
    }

    /** Internal query to resolve the "quests_answersList" to-many relationship of quests_questions. */
    public List<quests_answers> _queryQuests_questions_Quests_answersList(Long question_id) {
        synchronized (this) {
            if (quests_questions_Quests_answersListQuery == null) {
                QueryBuilder<quests_answers> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder for question_id; the real value is bound
                // as parameter 0 on each call.
                queryBuilder.where(Properties.Question_id.eq(null));
                // T is the alias the query builder gives this table. Sorting on the position
                // column in ascending order sets the order in which the answers come back.
                queryBuilder.orderRaw("T.\"position\" ASC");
                quests_questions_Quests_answersListQuery = queryBuilder.build();
            }
        }
        Query<quests_answers> query = quests_questions_Quests_answersListQuery.forCurrentThread();
        query.setParameter(0, question_id);
        return query.list();
    }
}
