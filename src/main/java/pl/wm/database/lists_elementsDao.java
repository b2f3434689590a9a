/*
 * Declares the lists_elements table and loads the elements of one list ordered by position. The
 * cached query is built on first use under this DAO's lock. Each call then binds the list id on a
 * per-thread copy and returns a fresh result list.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "lists_elements".
 */
public class lists_elementsDao extends EntityDao<lists_elements> {

    public static final String TABLENAME = "lists_elements";

    /**
     * Properties of entity lists_elements.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give the column order in the table and in every cursor that EntityDao
         * reads.
         */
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

    /**
     * Null until the first call to _queryLists_Lists_elementsList.
     */
    private Query<lists_elements> lists_Lists_elementsListQuery;

    public lists_elementsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, lists_elements.class);
    }

    /** Internal query to resolve the "lists_elementsList" to-many relationship of lists. */
    public List<lists_elements> _queryLists_Lists_elementsList(Long list_id) {
        synchronized (this) {
            if (lists_Lists_elementsListQuery == null) {
                QueryBuilder<lists_elements> queryBuilder = queryBuilder();
                // The eq(null) condition reserves parameter 0, whose value setParameter replaces
                // before the query runs.
                queryBuilder.where(Properties.List_id.eq(null));
                // T is the table alias in queries built by QueryBuilder, so the raw order clause
                // must use it.
                queryBuilder.orderRaw("T.\"position\" ASC");
                lists_Lists_elementsListQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so the parameter set here stays local to that thread.
        Query<lists_elements> query = lists_Lists_elementsListQuery.forCurrentThread();
        query.setParameter(0, list_id);
        // Returns an empty list when no element has this list_id.
        return query.list();
    }
}
