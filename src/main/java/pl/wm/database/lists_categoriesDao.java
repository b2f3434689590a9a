/*
 * Declares the lists_categories table and finds which categories belong to a given list. The query
 * is built once per DAO and cached. Each call runs it through a per-thread copy with the list id
 * bound, ordered by position.
 */
package pl.wm.database;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "lists_categories".
 */
public class lists_categoriesDao extends EntityDao<lists_categories> {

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

    /**
     * Built lazily on the first lookup and shared by all later ones.
     */
    private Query<lists_categories> lists_Lists_categoriesListQuery;

    public lists_categoriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, lists_categories.class);
    }

    /** Internal query to resolve the "lists_categoriesList" to-many relationship of lists. */
    public List<lists_categories> _queryLists_Lists_categoriesList(Long list_id) {
        // Locking ensures that concurrent first calls build the query only once.
        synchronized (this) {
            if (lists_Lists_categoriesListQuery == null) {
                QueryBuilder<lists_categories> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0; the real list id is bound before each
                // run.
                queryBuilder.where(Properties.List_id.eq(null));
                queryBuilder.orderRaw("T.\"position\" ASC");
                lists_Lists_categoriesListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb a run on another thread.
        Query<lists_categories> query = lists_Lists_categoriesListQuery.forCurrentThread();
        // A null list_id compares as SQL NULL and matches no rows, giving an empty list.
        query.setParameter(0, list_id);
        return query.list();
    }
}
