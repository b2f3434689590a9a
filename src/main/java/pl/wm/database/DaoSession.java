package pl.wm.database;

import android.database.sqlite.SQLiteDatabase;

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

    private final DaoConfig objectsDaoConfig;
    private final DaoConfig areaDaoConfig;
    private final DaoConfig objects_categoryDaoConfig;
    private final DaoConfig questsDaoConfig;
    private final DaoConfig quests_pointsDaoConfig;
    private final DaoConfig quests_questionsDaoConfig;
    private final DaoConfig quests_answersDaoConfig;
    private final DaoConfig quests_badgesDaoConfig;
    private final DaoConfig trailsDaoConfig;
    private final DaoConfig trails_typeDaoConfig;
    private final DaoConfig listsDaoConfig;
    private final DaoConfig lists_categoriesDaoConfig;
    private final DaoConfig lists_elementsDaoConfig;
    private final DaoConfig eventsDaoConfig;
    private final DaoConfig menusDaoConfig;
    private final DaoConfig trails_pointsDaoConfig;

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

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        objectsDaoConfig = daoConfigMap.get(objectsDao.class).clone();
        objectsDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(areaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        objects_categoryDaoConfig = daoConfigMap.get(objects_categoryDao.class).clone();
        objects_categoryDaoConfig.initIdentityScope(type);

        questsDaoConfig = daoConfigMap.get(questsDao.class).clone();
        questsDaoConfig.initIdentityScope(type);

        quests_pointsDaoConfig = daoConfigMap.get(quests_pointsDao.class).clone();
        quests_pointsDaoConfig.initIdentityScope(type);

        quests_questionsDaoConfig = daoConfigMap.get(quests_questionsDao.class).clone();
        quests_questionsDaoConfig.initIdentityScope(type);

        quests_answersDaoConfig = daoConfigMap.get(quests_answersDao.class).clone();
        quests_answersDaoConfig.initIdentityScope(type);

        quests_badgesDaoConfig = daoConfigMap.get(quests_badgesDao.class).clone();
        quests_badgesDaoConfig.initIdentityScope(type);

        trailsDaoConfig = daoConfigMap.get(trailsDao.class).clone();
        trailsDaoConfig.initIdentityScope(type);

        trails_typeDaoConfig = daoConfigMap.get(trails_typeDao.class).clone();
        trails_typeDaoConfig.initIdentityScope(type);

        listsDaoConfig = daoConfigMap.get(listsDao.class).clone();
        listsDaoConfig.initIdentityScope(type);

        lists_categoriesDaoConfig = daoConfigMap.get(lists_categoriesDao.class).clone();
        lists_categoriesDaoConfig.initIdentityScope(type);

        lists_elementsDaoConfig = daoConfigMap.get(lists_elementsDao.class).clone();
        lists_elementsDaoConfig.initIdentityScope(type);

        eventsDaoConfig = daoConfigMap.get(eventsDao.class).clone();
        eventsDaoConfig.initIdentityScope(type);

        menusDaoConfig = daoConfigMap.get(menusDao.class).clone();
        menusDaoConfig.initIdentityScope(type);

        trails_pointsDaoConfig = daoConfigMap.get(trails_pointsDao.class).clone();
        trails_pointsDaoConfig.initIdentityScope(type);

        objectsDao = new objectsDao(objectsDaoConfig, this);
        areaDao = new areaDao(areaDaoConfig, this);
        objects_categoryDao = new objects_categoryDao(objects_categoryDaoConfig, this);
        questsDao = new questsDao(questsDaoConfig, this);
        quests_pointsDao = new quests_pointsDao(quests_pointsDaoConfig, this);
        quests_questionsDao = new quests_questionsDao(quests_questionsDaoConfig, this);
        quests_answersDao = new quests_answersDao(quests_answersDaoConfig, this);
        quests_badgesDao = new quests_badgesDao(quests_badgesDaoConfig, this);
        trailsDao = new trailsDao(trailsDaoConfig, this);
        trails_typeDao = new trails_typeDao(trails_typeDaoConfig, this);
        listsDao = new listsDao(listsDaoConfig, this);
        lists_categoriesDao = new lists_categoriesDao(lists_categoriesDaoConfig, this);
        lists_elementsDao = new lists_elementsDao(lists_elementsDaoConfig, this);
        eventsDao = new eventsDao(eventsDaoConfig, this);
        menusDao = new menusDao(menusDaoConfig, this);
        trails_pointsDao = new trails_pointsDao(trails_pointsDaoConfig, this);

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

    public void clear() {
        objectsDaoConfig.getIdentityScope().clear();
        areaDaoConfig.getIdentityScope().clear();
        objects_categoryDaoConfig.getIdentityScope().clear();
        questsDaoConfig.getIdentityScope().clear();
        quests_pointsDaoConfig.getIdentityScope().clear();
        quests_questionsDaoConfig.getIdentityScope().clear();
        quests_answersDaoConfig.getIdentityScope().clear();
        quests_badgesDaoConfig.getIdentityScope().clear();
        trailsDaoConfig.getIdentityScope().clear();
        trails_typeDaoConfig.getIdentityScope().clear();
        listsDaoConfig.getIdentityScope().clear();
        lists_categoriesDaoConfig.getIdentityScope().clear();
        lists_elementsDaoConfig.getIdentityScope().clear();
        eventsDaoConfig.getIdentityScope().clear();
        menusDaoConfig.getIdentityScope().clear();
        trails_pointsDaoConfig.getIdentityScope().clear();
    }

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
