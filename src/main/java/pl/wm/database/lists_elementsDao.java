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
 * DAO for table "lists_elements".
 */
public class lists_elementsDao extends AbstractDao<lists_elements, Long> {

    public static final String TABLENAME = "lists_elements";

    /**
     * Properties of entity lists_elements.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property List_id = new Property(1, Long.class, "list_id", false, "list_id");
        public final static Property Category_id = new Property(2, Long.class, "category_id", false, "category_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Url = new Property(6, String.class, "url", false, "url");
        public final static Property Position = new Property(7, Integer.class, "position", false, "position");
        public final static Property Community_id = new Property(8, Long.class, "community_id", false, "community_id");
        public final static Property News_list_id = new Property(9, Long.class, "news_list_id", false, "news_list_id");
    }

    private Query<lists_elements> lists_Lists_elementsListQuery;

    public lists_elementsDao(DaoConfig config) {
        super(config);
    }

    public lists_elementsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"lists_elements\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + // 0: id
                "\"list_id\" INTEGER," + // 1: list_id
                "\"category_id\" INTEGER," + // 2: category_id
                "\"name\" TEXT," + // 3: name
                "\"description\" TEXT," + // 4: description
                "\"image\" TEXT," + // 5: image
                "\"url\" TEXT," + // 6: url
                "\"position\" INTEGER," + // 7: position
                "\"community_id\" INTEGER," + // 8: community_id
                "\"news_list_id\" INTEGER);"); // 9: news_list_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lists_elements\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, lists_elements entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindLong(2, list_id);
        }

        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(3, category_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(8, position);
        }

        Long community_id = entity.getCommunity_id();
        if (community_id != null) {
            stmt.bindLong(9, community_id);
        }

        Long news_list_id = entity.getNews_list_id();
        if (news_list_id != null) {
            stmt.bindLong(10, news_list_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public lists_elements readEntity(Cursor cursor, int offset) {
        lists_elements entity = new lists_elements( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // category_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // position
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // community_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // news_list_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, lists_elements entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPosition(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCommunity_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setNews_list_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(lists_elements entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(lists_elements entity) {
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

    /** Internal query to resolve the "lists_elementsList" to-many relationship of lists. */
    public List<lists_elements> _queryLists_Lists_elementsList(Long list_id) {
        synchronized (this) {
            if (lists_Lists_elementsListQuery == null) {
                QueryBuilder<lists_elements> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.List_id.eq(null));
                queryBuilder.orderRaw("T.\"position\" ASC");
                lists_Lists_elementsListQuery = queryBuilder.build();
            }
        }
        Query<lists_elements> query = lists_Lists_elementsListQuery.forCurrentThread();
        query.setParameter(0, list_id);
        return query.list();
    }
}
