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
 * DAO for table "quests_points".
 */
public class quests_pointsDao extends AbstractDao<quests_points, Long> {

    public static final String TABLENAME = "quests_points";

    /**
     * Properties of entity quests_points.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Quest_id = new Property(1, Long.class, "quest_id", false, "quest_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Hint = new Property(4, String.class, "hint", false, "hint");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Latitude = new Property(6, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(7, Double.class, "longitude", false, "longitude");
        public final static Property Delta = new Property(8, Integer.class, "delta", false, "delta");
        public final static Property Qr_code = new Property(9, String.class, "qr_code", false, "qr_code");
        public final static Property Required = new Property(10, Integer.class, "required", false, "required");
        public final static Property Position = new Property(11, Integer.class, "position", false, "position");
    }

    private DaoSession daoSession;

    private Query<quests_points> quests_PointsListQuery;

    public quests_pointsDao(DaoConfig config) {
        super(config);
    }

    public quests_pointsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"quests_points\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"quest_id\" INTEGER," + // 1: quest_id
                "\"name\" TEXT," + // 2: name
                "\"description\" TEXT," + // 3: description
                "\"hint\" TEXT," + // 4: hint
                "\"image\" TEXT," + // 5: image
                "\"latitude\" REAL," + // 6: latitude
                "\"longitude\" REAL," + // 7: longitude
                "\"delta\" INTEGER," + // 8: delta
                "\"qr_code\" TEXT," + // 9: qr_code
                "\"required\" INTEGER," + // 10: required
                "\"position\" INTEGER);"); // 11: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"quests_points\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, quests_points entity) {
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

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(5, hint);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(7, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }

        Integer delta = entity.getDelta();
        if (delta != null) {
            stmt.bindLong(9, delta);
        }

        String qr_code = entity.getQr_code();
        if (qr_code != null) {
            stmt.bindString(10, qr_code);
        }

        Integer required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(11, required);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(12, position);
        }
    }

    @Override
    protected void attachEntity(quests_points entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public quests_points readEntity(Cursor cursor, int offset) {
        quests_points entity = new quests_points( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // quest_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hint
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // delta
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // qr_code
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // required
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, quests_points entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuest_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHint(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setDelta(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setQr_code(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRequired(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPosition(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(quests_points entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(quests_points entity) {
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

    /** Internal query to resolve the "pointsList" to-many relationship of quests. */
    public List<quests_points> _queryQuests_PointsList(Long quest_id) {
        synchronized (this) {
            if (quests_PointsListQuery == null) {
                QueryBuilder<quests_points> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Quest_id.eq(null));
                queryBuilder.orderRaw("T.\"position\" ASC");
                quests_PointsListQuery = queryBuilder.build();
            }
        }
        Query<quests_points> query = quests_PointsListQuery.forCurrentThread();
        query.setParameter(0, quest_id);
        return query.list();
    }
}
