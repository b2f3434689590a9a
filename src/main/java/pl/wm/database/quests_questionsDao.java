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
 * DAO for table "quests_questions".
 */
public class quests_questionsDao extends AbstractDao<quests_questions, Long> {

    public static final String TABLENAME = "quests_questions";

    /**
     * Properties of entity quests_questions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Quest_point_id = new Property(1, Long.class, "quest_point_id", false, "quest_point_id");
        public final static Property Question = new Property(2, String.class, "question", false, "question");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property Position = new Property(5, Integer.class, "position", false, "position");
    }

    private DaoSession daoSession;

    private Query<quests_questions> quests_points_Quests_questionsListQuery;

    public quests_questionsDao(DaoConfig config) {
        super(config);
    }

    public quests_questionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"quests_questions\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"quest_point_id\" INTEGER," + // 1: quest_point_id
                "\"question\" TEXT," + // 2: question
                "\"type\" TEXT," + // 3: type
                "\"image\" TEXT," + // 4: image
                "\"position\" INTEGER);"); // 5: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"quests_questions\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, quests_questions entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long quest_point_id = entity.getQuest_point_id();
        if (quest_point_id != null) {
            stmt.bindLong(2, quest_point_id);
        }

        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(3, question);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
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
    protected void attachEntity(quests_questions entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public quests_questions readEntity(Cursor cursor, int offset) {
        quests_questions entity = new quests_questions( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // quest_point_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, quests_questions entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuest_point_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(quests_questions entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(quests_questions entity) {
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

    /** Internal query to resolve the "quests_questionsList" to-many relationship of quests_points. */
    public List<quests_questions> _queryQuests_points_Quests_questionsList(Long quest_point_id) {
        synchronized (this) {
            if (quests_points_Quests_questionsListQuery == null) {
                QueryBuilder<quests_questions> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Quest_point_id.eq(null));
                queryBuilder.orderRaw("T.\"position\" ASC");
                quests_points_Quests_questionsListQuery = queryBuilder.build();
            }
        }
        Query<quests_questions> query = quests_points_Quests_questionsListQuery.forCurrentThread();
        query.setParameter(0, quest_point_id);
        return query.list();
    }
}
