/*
 * Holds one DAO per entity for a session of the guide database. The constructor clones each DAO's
 * configuration from the master's shared map, gives the clone an identity scope of the requested
 * type, builds the DAO on it and registers it under its entity class. clear() later empties the
 * scopes of those cloned configurations. All DAOs of a session share its database and its scope
 * type.
 */
package pl.wm.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The session of the guide database: one DAO per entity.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Every configuration made by config(), kept so clear() can reach each identity scope.
     */
    private final List<DaoConfig> daoConfigs = new ArrayList<>();
    /**
     * The master's map, shared by all of its sessions; only clones of its entries are changed
     * here.
     */
    private final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;
    /**
     * The scope type applied to every DAO of this session.
     */
    private final IdentityScopeType type;

    private final objectsDao objectsDao;
    private final areaDao areaDao;
    private final objects_categoryDao objects_categoryDao;
    private final questsDao questsDao;
    private final quests_pointsDao quests_pointsDao;
    private final quests_questionsDao quests_questionsDao;
    private final quests_answersDao quests_answersDao;
    private final quests_badgesDao quests_badgesDao;
    private final trailsDao trailsDao;
    private final trails_typeDao trails_typeDao;
    private final listsDao listsDao;
    private final lists_categoriesDao lists_categoriesDao;
    private final lists_elementsDao lists_elementsDao;
    private final eventsDao eventsDao;
    private final menusDao menusDao;
    private final trails_pointsDao trails_pointsDao;

    /**
     * The map must hold a configuration for each of the sixteen DAO classes built below, as
     * DaoMaster's constructor registers them.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        this.daoConfigMap = daoConfigMap;
        this.type = type;

        // Each DAO gets its own cloned configuration through config(), so the DAOs do not share
        // identity scopes.
        objectsDao = new objectsDao(config(objectsDao.class), this);
        areaDao = new areaDao(config(areaDao.class), this);
        objects_categoryDao = new objects_categoryDao(config(objects_categoryDao.class), this);
        questsDao = new questsDao(config(questsDao.class), this);
        quests_pointsDao = new quests_pointsDao(config(quests_pointsDao.class), this);
        quests_questionsDao = new quests_questionsDao(config(quests_questionsDao.class), this);
        quests_answersDao = new quests_answersDao(config(quests_answersDao.class), this);
        quests_badgesDao = new quests_badgesDao(config(quests_badgesDao.class), this);
        trailsDao = new trailsDao(config(trailsDao.class), this);
        trails_typeDao = new trails_typeDao(config(trails_typeDao.class), this);
        listsDao = new listsDao(config(listsDao.class), this);
        lists_categoriesDao = new lists_categoriesDao(config(lists_categoriesDao.class), this);
        lists_elementsDao = new lists_elementsDao(config(lists_elementsDao.class), this);
        eventsDao = new eventsDao(config(eventsDao.class), this);
        menusDao = new menusDao(config(menusDao.class), this);
        trails_pointsDao = new trails_pointsDao(config(trails_pointsDao.class), this);

        // Registering by entity class lets the generic AbstractDaoSession methods, such as insert
        // or load, find the right DAO for an entity object.
        registerDao(objects.class, objectsDao);
        registerDao(area.class, areaDao);
        registerDao(objects_category.class, objects_categoryDao);
        registerDao(quests.class, questsDao);
        registerDao(quests_points.class, quests_pointsDao);
        registerDao(quests_questions.class, quests_questionsDao);
        registerDao(quests_answers.class, quests_answersDao);
        registerDao(quests_badges.class, quests_badgesDao);
        registerDao(trails.class, trailsDao);
        registerDao(trails_type.class, trails_typeDao);
        registerDao(lists.class, listsDao);
        registerDao(lists_categories.class, lists_categoriesDao);
        registerDao(lists_elements.class, lists_elementsDao);
        registerDao(events.class, eventsDao);
        registerDao(menus.class, menusDao);
        registerDao(trails_points.class, trails_pointsDao);
    }

    private DaoConfig config(Class<? extends AbstractDao<?, ?>> daoClass) {
        // Cloned so that initIdentityScope below changes only this session's copy, and sessions
        // with different scope types do not share cached entities.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        daoConfigs.add(config);
        return config;
    }

    public void clear() {
        // Empties each DAO's identity scope, so later loads go to the database instead of
        // returning cached objects; stored rows are not touched.
        for (DaoConfig config : daoConfigs) {
            config.getIdentityScope().clear();
        }
    }

    /**
     * Each getter returns the DAO built in the constructor, the same instance on every call for
     * the life of the session.
     */
    public objectsDao getObjectsDao() {
        return objectsDao;
    }

    public areaDao getAreaDao() {
        return areaDao;
    }

    public objects_categoryDao getObjects_categoryDao() {
        return objects_categoryDao;
    }

    public questsDao getQuestsDao() {
        return questsDao;
    }

    public quests_pointsDao getQuests_pointsDao() {
        return quests_pointsDao;
    }

    public quests_questionsDao getQuests_questionsDao() {
        return quests_questionsDao;
    }

    public quests_answersDao getQuests_answersDao() {
        return quests_answersDao;
    }

    public quests_badgesDao getQuests_badgesDao() {
        return quests_badgesDao;
    }

    public trailsDao getTrailsDao() {
        return trailsDao;
    }

    public trails_typeDao getTrails_typeDao() {
        return trails_typeDao;
    }

    public listsDao getListsDao() {
        return listsDao;
    }

    public lists_categoriesDao getLists_categoriesDao() {
        return lists_categoriesDao;
    }

    public lists_elementsDao getLists_elementsDao() {
        return lists_elementsDao;
    }

    public eventsDao getEventsDao() {
        return eventsDao;
    }

    public menusDao getMenusDao() {
        return menusDao;
    }

    public trails_pointsDao getTrails_pointsDao() {
        return trails_pointsDao;
    }
}
