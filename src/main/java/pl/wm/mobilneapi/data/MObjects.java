package pl.wm.mobilneapi.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import pl.wm.database.DaoMaster;
import pl.wm.database.DaoSession;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.database.lists_elementsDao;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.database.objects;
import pl.wm.database.objectsDao;
import pl.wm.database.quests;
import pl.wm.database.questsDao;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.data.managers.ProximityManager;

/**
 * Static query layer over the guide database. init opens it; the lookups return null for an
 * unknown id.
 */
public class MObjects {

    public static final String DATABASE_NAME = "guide.db";

    private static DaoMaster.DevOpenHelper sHelper;
    private static DaoSession sDaoSession;

    /**
     * Opens the database of this application, creating the tables on the first start. A second
     * call (a new Application) closes the database that the older one opened, and forgets its
     * location fix.
     */
    public static synchronized void init(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DATABASE_NAME, null);
        sDaoSession = new DaoMaster(sHelper.getWritableDatabase()).newSession();
        ProximityManager.setLocation(null);
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    public static SQLiteDatabase getDatabase() {
        return sDaoSession.getDatabase();
    }

    public static objectsDao getObjectsDao() {
        return sDaoSession.getObjectsDao();
    }

    public static questsDao getQuestsDao() {
        return sDaoSession.getQuestsDao();
    }

    public static quests getQuest(long id) {
        return getQuestsDao().load(id);
    }

    public static quests_points getQuestPoint(long id) {
        return sDaoSession.getQuests_pointsDao().load(id);
    }

    public static quests_questions getQuestQuestion(long id) {
        return sDaoSession.getQuests_questionsDao().load(id);
    }

    public static quests_answers getQuestAnswer(long id) {
        return sDaoSession.getQuests_answersDao().load(id);
    }

    public static objects getObject(long id) {
        return getObjectsDao().load(id);
    }

    public static lists getList(long id) {
        return sDaoSession.getListsDao().load(id);
    }

    public static lists_elements getListElement(long id) {
        return sDaoSession.getLists_elementsDao().load(id);
    }

    public static trails_points getTrailPoint(long id) {
        return sDaoSession.getTrails_pointsDao().load(id);
    }

    public static menus getMenu(Long id) {
        return sDaoSession.getMenusDao().load(id);
    }

    /** The menu rows in their position order. */
    public static List<menus> getMenus() {
        return sDaoSession.getMenusDao().queryBuilder()
                .orderAsc(menusDao.Properties.Position, menusDao.Properties.Id)
                .list();
    }

    /** Active quests of every priority, in their position order. */
    public static List<quests> getAllQuests() {
        return getQuestsDao().queryBuilder()
                .where(questsDao.Properties.Active.eq(1))
                .orderAsc(questsDao.Properties.Position)
                .list();
    }

    /** Active quests with a priority above 0, highest priority first, then in position order. */
    public static List<quests> getAllPriorityQuests() {
        return getQuestsDao().queryBuilder()
                .where(questsDao.Properties.Active.eq(1), questsDao.Properties.Priority.gt(0))
                .orderDesc(questsDao.Properties.Priority)
                .orderAsc(questsDao.Properties.Position)
                .list();
    }

    public static List<trails_points> getAllTrailsPoints() {
        return sDaoSession.getTrails_pointsDao().loadAll();
    }

    /** The elements of one category of a list, in their position order. */
    public static List<lists_elements> getListElements(long listId, long categoryId) {
        return sDaoSession.getLists_elementsDao().queryBuilder()
                .where(lists_elementsDao.Properties.List_id.eq(listId),
                        lists_elementsDao.Properties.Category_id.eq(categoryId))
                .orderAsc(lists_elementsDao.Properties.Position)
                .list();
    }

    /** A new marker at the object's position, titled with its name; the caller sets the icon. */
    public static MarkerOptions getMarker(objects object) {
        return new MarkerOptions()
                .position(object.getPosition())
                .title(object.getName());
    }
}
