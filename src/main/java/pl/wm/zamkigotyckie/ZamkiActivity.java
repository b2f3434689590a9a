/*
 * Hosts the guide's screens: menu actions, app intents and list or object requests each become one
 * fragment passed to attachFragment from BasicActivity. It keeps the points from
 * MObjects.getAllTrailsPoints in mPointsList, loaded on creation and reloaded when the database
 * download finishes. While the activity itself receives location updates, it checks each fix
 * against that list and shows a dialog per triggered point; when updates stop, the background
 * LocationService takes over. On creation it also asks for the record-audio permission and
 * notifies the speech recognition manager once the permission is granted.
 */
package pl.wm.zamkigotyckie;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.LocationListener;

import java.util.List;
import java.util.Random;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.login.LoginCompletedCallback;
import pl.wm.coreguide.modules.login.LoginFragment;
import pl.wm.coreguide.modules.quests.SOQuestFragment;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.coreguide.utils.PermissionUtils;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.database.objects;
import pl.wm.database.quests;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.zamkigotyckie.castles.ZamkiListFragment;
import pl.wm.zamkigotyckie.events.ZamkiEventsListFragment;
import pl.wm.zamkigotyckie.home.ZamkiHomeFragment;
import pl.wm.zamkigotyckie.lists.ListCategoriesFragment;
import pl.wm.zamkigotyckie.lists.ZamkiListsElementsPagerFragment;
import pl.wm.zamkigotyckie.lists.ZamkiListsFragment;
import pl.wm.zamkigotyckie.location.LocationService;
import pl.wm.zamkigotyckie.location.TrailPointNotificationUtils;
import pl.wm.zamkigotyckie.map.ZamkiObjectsMainFragment;
import pl.wm.zamkigotyckie.quests.ZamkiQuestsListFragment;
import pl.wm.zamkigotyckie.quests.ZamkiSOQuestFragment;
import pl.wm.zamkigotyckie.quests.results.ZamkiUserResultsFragment;
import pl.wm.zamkigotyckie.settings.ZamkiPushSettingsFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.trails.ZamkiTrailsListFragment;
import pl.wm.zamkigotyckie.trails.ZamkiTrailsMapFragment;

public class ZamkiActivity extends BasicActivity implements ZamkiMenuActionsLauncher, LocationListener {

    /**
     * Request code that ties the record-audio request in hasPermissions to its answer in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_READ_AUDIO = 113;
    /**
     * Points checked on each location fix; the list is replaced as a whole in onCreate and in
     * onDatabaseDownloaded.
     */
    private List<trails_points> mPointsList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPointsList = MObjects.getAllTrailsPoints();
        // Asks for a missing record-audio permission right away; the answer arrives in
        // onRequestPermissionsResult.
        hasPermissions(true);
    }

    @Override
    public void onDatabaseDownloaded() {
        super.onDatabaseDownloaded();
        // Reloaded so that later fixes are checked against the points from the downloaded
        // database.
        mPointsList = MObjects.getAllTrailsPoints();
    }

    @Override
    protected void startLocationUpdates() {
        // The background service is stopped before foreground updates begin and restarted only
        // after this listener is removed in stopLocationUpdates, so the activity and the service
        // take turns receiving locations.
        LocationService.stop(this);
        super.startLocationUpdates();
        // Registration makes onLocationChanged run for each fix while updates are active.
        LocationManager.get().registerListener(this);
    }

    @Override
    protected void stopLocationUpdates() {
        LocationManager.get().unregisterListener(this);
        super.stopLocationUpdates();
        // Started last, after the listener is removed and the base updates are stopped.
        LocationService.start(this);
    }

    @Override
    public void onShowUserResult(final MenuAction menu) {
        // Without a signed-in user the login screen comes first, and its callback opens the same
        // results screen once login completes.
        if (UserPreferences.getInstance().hasUser()) {
            attachFragment(
                    ZamkiUserResultsFragment.newInstance(menu.getName(), null), "UserResultsFragment", false);
        } else {
            attachFragment(
                    LoginFragment.newInstance(getString(R.string.toolbar_login), null, new LoginCompletedCallback() {
                        @Override
                        public void onLoginCompleted() {
                            attachFragment(
                                    ZamkiUserResultsFragment.newInstance(menu.getName(), null), "UserResultsFragment", false);
                        }
                    }), "LoginFragment", false);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // getTriggeredPoints decides which points this fix reaches; no dialog, one dialog or
        // several follow, one per point.
        List<trails_points> triggeredPoints = TrailPointNotificationUtils.getTriggeredPoints(location, mPointsList);
        for(trails_points point : triggeredPoints) {
            showTriggeredPointDialog(point);
        }
    }

    private void showTriggeredPointDialog(final trails_points point) {
        // Without window focus the triggered point gets no dialog, and nothing here keeps it for
        // later.
        if(hasWindowFocus()) {
            // One of three message texts is picked at random for each dialog.
            final int[] contents = new int[]{R.string.dialog_trail_alert_content_1, R.string.dialog_trail_alert_content_2, R.string.dialog_trail_alert_content_3};
            // The dialog is not cancelable, so it closes through its buttons; the checkbox starts
            // unticked.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(point.getName())
                    .content(contents[new Random().nextInt(contents.length)])
                    .iconRes(R.drawable.ic_gps)
                    .cancelable(false)
                    .buttonsGravity(GravityEnum.CENTER)
                    .positiveText(getString(R.string.dialog_trail_alert_confirm))
                    .negativeText(getString(R.string.dialog_cancel))
                    .checkBoxPromptRes(R.string.dialog_trail_alert_checkbox, false, null)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // A ticked checkbox blocks further notifications for this point before
                            // the point is opened; the negative button does neither.
                            if (dialog.isPromptCheckBoxChecked()) {
                                TrailPointNotificationUtils.blockTrailPointNotifications(point);
                            }
                            onTrailPointAppIntent(point.getId());
                        }
                    });
            // The neutral quest button is added only if getClosestActiveQuestPoint finds a quest
            // for this point's position and no quest screen is already attached.
            final quests quest = TrailPointNotificationUtils.getClosestActiveQuestPoint(this, point.getPosition());
            if(quest != null && !isQuestingAlready()) {
                builder.neutralText(R.string.dialog_trail_alert_quest).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onQuestAppIntent(quest.getId());
                    }
                });
            }
            builder.show();
        }
    }

    /**
     * Reports whether the support fragment manager holds any SOQuestFragment instance; a null
     * fragment list counts as none.
     */
    protected boolean isQuestingAlready() {
        boolean questing = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null) {
            for(Fragment fragment : fragments) {
                if(fragment instanceof SOQuestFragment) {
                    questing = true;
                    break;
                }
            }
        }
        return questing;
    }

    @Override
    protected MainFragment onShowDefaultHome() {
        ZamkiHomeFragment homeFragment = ZamkiHomeFragment.newInstance(
                getString(R.string.toolbar_start_title), getString(R.string.toolbar_start_subtitle));
        attachFragment(homeFragment, "WMHomeFragment");
        return homeFragment;
    }

    @Override
    protected MainFragment onShowSliderHome() {
        // The slider home is the same screen as the default home here.
        return onShowDefaultHome();
    }

    @Override
    protected Fragment getTrailPointMapFragment(String title, long trailId, long trailPointId) {
        return ZamkiTrailsMapFragment.newInstance(title, null, trailId, trailPointId);
    }

    @Override
    protected Fragment getQuestMapFragment(String title, long questId) {
        return ZamkiSOQuestFragment.newInstance(title, null, questId, false);
    }

    @Override
    public void onShowEvents(MenuAction menu) {
        attachFragment(
                ZamkiEventsListFragment.newInstance(menu.getName(), null), "EventsListFragment", false);
    }

    @Override
    public void onShowEvents(MenuAction menu, long... typeIds) {
        attachFragment(
                ZamkiEventsListFragment.newInstance(menu.getName(), null, typeIds), "EventsListFragment", false);
    }

    @Override
    public void onShowMap(MenuAction menu) {
        attachFragment(
                ZamkiObjectsMainFragment.newInstance(menu.getName(), null, false), "ObjectsMainFragment", false);
    }

    @Override
    public void onShowMap(MenuAction menu, long... categoryIds) {
        attachFragment(
                ZamkiObjectsMainFragment.newCategoryInstance(menu.getName(), null, categoryIds, false), "ObjectsMainFragment", false);
    }

    @Override
    public void onShowMapPriority(MenuAction menu) {
        attachFragment(
                ZamkiObjectsMainFragment.newPriorityInstance(menu.getName(), null, false), "ObjectsMainFragment", false);
    }

    @Override
    public void onShowObjects(MenuAction menu) {
        attachFragment(
                ZamkiObjectsMainFragment.newInstance(menu.getName(), null, true), "ObjectsMainFragment", false);
    }

    @Override
    public void onShowObjects(MenuAction menu, long... categoryIds) {
        attachFragment(
                ZamkiObjectsMainFragment.newCategoryInstance(menu.getName(), null, categoryIds, true), "ObjectsMainFragment", false);
    }

    @Override
    public void onObjectIntent(long objectId) {
        objects object = MObjects.getObject(objectId);
        if (object == null) {
            // An object id that is not in the database closes the activity instead of opening a
            // screen, unlike onObjectAppIntent, which opens the map without checking.
            finish();
        } else {
            attachFragment(
                    ZamkiObjectsMainFragment.newObjectInstance(getString(R.string.toolbar_map), null, objectId, false), "ObjectsMainFragment", false);
        }
    }

    @Override
    public void onObjectAppIntent(long objectId) {
        attachFragment(
                ZamkiObjectsMainFragment.newObjectInstance(getString(R.string.toolbar_map), null, objectId, false), "ObjectsMainFragment", false);
    }

    @Override
    public void onListElementAppIntent(long elementId) {
        attachFragment(
                ZamkiListsElementsPagerFragment.newInstance(elementId), "ListElementsPagerFragment", false);
    }

    @Override
    public void onShowList(long listId) {
        lists list = MObjects.getList(listId);
        if (list != null) {
            // URL-type lists open as a category screen and other lists as a plain list; an unknown
            // list id opens nothing.
            if (list.isUrlType()) {
                attachFragment(
                        ListCategoriesFragment.newInstance(list.getName(), null, listId), "ListCategoriesFragment", false);
            } else {
                attachFragment(
                        ZamkiListsFragment.newInstance(list.getName(), null, listId), "ListFragment", false);
            }
        }
    }

    @Override
    public void onShowListElement(long id) {
        lists_elements element = MObjects.getListElement(id);
        // An unknown element id opens nothing.
        if(element != null) {
            attachFragment(
                    ZamkiListsElementsPagerFragment.newInstance(element.getId()), "ListElementsPagerFragment", false);
        }
    }

    @Override
    public void onShowListTrails(MenuAction menu) {
        attachFragment(
                ZamkiTrailsListFragment.newInstance(menu.getName(), null), "TrailsListFragment", false);
    }

    @Override
    public void onShowListTrails(MenuAction menu, long... typeIds) {
        attachFragment(
                ZamkiTrailsListFragment.newInstance(menu.getName(), null, typeIds), "TrailsListFragment", false);
    }

    @Override
    public void showCastles(MenuAction menu)
    {
        // Delegates so that the castle list opens the same way from the menu interface and from
        // direct calls to onShowCastles.
        onShowCastles(menu);
    }

    public void onShowCastles(MenuAction menu) {

        attachFragment(
                ZamkiListFragment.newInstance(), "ZamkiListFragment", false);
    }

    @Override
    protected boolean checkIntent(Intent intent) {
        // The base class gets the first chance; only intents it leaves unhandled are checked for
        // the trail point action here.
        boolean handled = super.checkIntent(intent);
        if (!handled) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("ACTION_SHOW_TRAIL_POINT")) {
                    // A missing extra yields id 0. A point that is not in the database has no quest
                    // near it, and onTrailPointAppIntent then opens nothing.
                    long trailPointId = intent.getLongExtra("TRAIL_POINT_ID", 0);
                    trails_points point = MObjects.getTrailPoint(trailPointId);
                    quests quest = point == null ? null : TrailPointNotificationUtils.getClosestActiveQuestPoint(this, point.getPosition());
                    // When a closest active quest exists for the point, the quest opens instead of
                    // the point itself.
                    if(quest != null) {
                        onQuestAppIntent(quest.getId());
                    } else {
                        onTrailPointAppIntent(trailPointId);
                    }
                } else {
                    // Other actions report the intent as unhandled, as does a null intent or a
                    // null action in the branch below.
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return handled;
        }
    }

    @Override
    public void showHeaderQuestTest() {
        // Same as onShowQuestsTest, but with the fixed title "TEST" instead of a menu name.
        attachFragment(
                ZamkiQuestsListFragment.newInstance("TEST", null, true), "QuestsListFragment", false);
    }

    @Override
    public void onShowQuests(MenuAction menu) {
        attachFragment(
                ZamkiQuestsListFragment.newInstance(menu.getName(), null, false), "QuestsListFragment", false);
    }

    @Override
    public void onShowQuestsTest(MenuAction menu) {
        attachFragment(
                ZamkiQuestsListFragment.newInstance(menu.getName(), null, true), "QuestsListFragment", false);
    }

    @Override
    public void onShowPushSettings(MenuAction menuAction) {
        attachFragment(
                ZamkiPushSettingsFragment.newInstance(menuAction.getName(), null), "PushSettingsFragment", false);
    }

    @Override
    protected void setupDrawer() {
        DrawerManager.getInstance()
                .setupToolbar(this, mToolbar)
                .setupDrawer(this);
    }

    /**
     * Returns true when RECORD_AUDIO is already granted, judged by getMissingPermissions returning
     * null or an empty array. With call set and the permission missing, it requests it under
     * PERMISSION_READ_AUDIO and still returns false, since the answer comes later.
     */
    private boolean hasPermissions(boolean call) {
        boolean result = true;
        String permissions[] = PermissionUtils.getMissingPermissions(this, "android.permission.RECORD_AUDIO");
        if(permissions == null || permissions.length == 0) {
            result = true;
        } else {
            result = false;
        }
        if(!result && call) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_READ_AUDIO);
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Super is called first so the base activity sees every result; only this activity's
        // request code is handled below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_READ_AUDIO:
                // The grant is rechecked through hasPermissions(false) rather than read from
                // grantResults, and a denial does nothing.
                if (hasPermissions(false)) {
                    SpeechRecognitionManager.get().onPermissionRefresh();
                }
                break;
            default:
                break;
        }
    }
}
