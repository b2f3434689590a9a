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
 * DAO for table "quests_badges".
 */
public class quests_badgesDao extends AbstractDao<quests_badges, Long> {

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

    private DaoSession daoSession;

    private Query<quests_badges> quests_Quests_badgesListQuery;

    public quests_badgesDao(DaoConfig config) {
        super(config);
    }

    public quests_badgesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"quests_badges\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"quest_id\" INTEGER," + // 1: quest_id
                "\"name\" TEXT," + // 2: name
                "\"image\" TEXT," + // 3: image
                "\"active\" INTEGER," + // 4: active
                "\"type\" TEXT," + // 5: type
                "\"value\" INTEGER," + // 6: value
                "\"on_finish\" INTEGER," + // 7: on_finish
                "\"point_ids\" TEXT);"); // 8: point_ids
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"quests_badges\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, quests_badges entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long quest_id = entity.getQuest_id();
        if (quest_id != null) {
            stmt.bindLong(2, quest_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(5, active);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        Integer value = entity.getValue();
        if (value != null) {
            stmt.bindLong(7, value);
        }

        Integer on_finish = entity.getOn_finish();
        if (on_finish != null) {
            stmt.bindLong(8, on_finish);
        }

        String point_ids = entity.getPoint_ids();
        if (point_ids != null) {
            stmt.bindString(9, point_ids);
        }
    }

    @Override
    protected void attachEntity(quests_badges entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public quests_badges readEntity(Cursor cursor, int offset) {
        quests_badges entity = new quests_badges( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // quest_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // active
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // value
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // on_finish
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // point_ids
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, quests_badges entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuest_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActive(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValue(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setOn_finish(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPoint_ids(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(quests_badges entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(quests_badges entity) {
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

    /** Internal query to resolve the "quests_badgesList" to-many relationship of quests. */
    public List<quests_badges> _queryQuests_Quests_badgesList(Long quest_id) {
        synchronized (this) {
            if (quests_Quests_badgesListQuery == null) {
                QueryBuilder<quests_badges> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Quest_id.eq(null));
                quests_Quests_badgesListQuery = queryBuilder.build();
            }
        }
        Query<quests_badges> query = quests_Quests_badgesListQuery.forCurrentThread();
        query.setParameter(0, quest_id);
        return query.list();
    }
}
