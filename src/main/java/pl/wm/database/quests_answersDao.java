package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "quests_answers".
 */
public class quests_answersDao extends AbstractDao<quests_answers, Long> {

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

    private Query<quests_answers> quests_questions_Quests_answersListQuery;

    public quests_answersDao(DaoConfig config) {
        super(config);
    }

    public quests_answersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"quests_answers\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"question_id\" INTEGER," + // 1: question_id
                "\"answer\" TEXT," + // 2: answer
                "\"score\" INTEGER," + // 3: score
                "\"image\" TEXT," + // 4: image
                "\"position\" INTEGER);"); // 5: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"quests_answers\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, quests_answers entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(2, question_id);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(3, answer);
        }

        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(4, score);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(6, position);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public quests_answers readEntity(Cursor cursor, int offset) {
        quests_answers entity = new quests_answers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // answer
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // score
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, quests_answers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAnswer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScore(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(quests_answers entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(quests_answers entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "quests_answersList" to-many relationship of quests_questions. */
    public List<quests_answers> _queryQuests_questions_Quests_answersList(Long question_id) {
        synchronized (this) {
            if (quests_questions_Quests_answersListQuery == null) {
                QueryBuilder<quests_answers> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Question_id.eq(null));
                queryBuilder.orderRaw("T.\"position\" ASC");
                quests_questions_Quests_answersListQuery = queryBuilder.build();
            }
        }
        Query<quests_answers> query = quests_questions_Quests_answersListQuery.forCurrentThread();
        query.setParameter(0, question_id);
        return query.list();
    }
}
