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
 * DAO for table "lists_categories".
 */
public class lists_categoriesDao extends AbstractDao<lists_categories, Long> {

    public static final String TABLENAME = "lists_categories";

    /**
     * Properties of entity lists_categories.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property List_id = new Property(1, Long.class, "list_id", false, "list_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
        public final static Property Position = new Property(4, Integer.class, "position", false, "position");
    }

    private Query<lists_categories> lists_Lists_categoriesListQuery;

    public lists_categoriesDao(DaoConfig config) {
        super(config);
    }

    public lists_categoriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"lists_categories\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"list_id\" INTEGER," + // 1: list_id
                "\"name\" TEXT," + // 2: name
                "\"image\" TEXT," + // 3: image
                "\"position\" INTEGER);"); // 4: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lists_categories\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, lists_categories entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindLong(2, list_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public lists_categories readEntity(Cursor cursor, int offset) {
        lists_categories entity = new lists_categories( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, lists_categories entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(lists_categories entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(lists_categories entity) {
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

    /** Internal query to resolve the "lists_categoriesList" to-many relationship of lists. */
    public List<lists_categories> _queryLists_Lists_categoriesList(Long list_id) {
        synchronized (this) {
            if (lists_Lists_categoriesListQuery == null) {
                QueryBuilder<lists_categories> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.List_id.eq(null));
                queryBuilder.orderRaw("T.\"position\" ASC");
                lists_Lists_categoriesListQuery = queryBuilder.build();
            }
        }
        Query<lists_categories> query = lists_Lists_categoriesListQuery.forCurrentThread();
        query.setParameter(0, list_id);
        return query.list();
    }
}
