/*
 * Hosts the guide's screens in one container and routes the user to them. On a fresh start,
 * onCreate shows the home screen, handles a show-object intent and, if the splash's extra asks for
 * it, refreshes the database in the background. After recreation, onCreate only finds the home
 * screen again. Menu rows pass through onItemClicked, which maps the row's action to one of the
 * overridable screen hooks. App intents for trail points and quests open map fragments that the
 * subclass supplies. attachFragment swaps the container's fragment, and a back-stack listener
 * tells the uncovered screen when it is on top again. Between onResume and onPause, fused location
 * fixes go to LocationManager once fine location is granted.
 */
package pl.wm.coreguide.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.coreguide.utils.PermissionUtils;
import pl.wm.coreguide.utils.audio.AudioFragment;
import pl.wm.database.menus;
import pl.wm.database.quests;
import pl.wm.database.trails;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;

/**
 * The guide's main activity: a toolbar above one screen (container), the home screen at start,
 * the menu rows sent to the screen hooks by their action, and location updates while shown.
 */
public abstract class BasicActivity extends AppCompatActivity {

    /**
     * An intent that shows an object: its id travels as the long extra OBJECT_ID.
     */
    public static final String ACTION_SHOW_OBJECT = "ACTION_SHOW_OBJECT";
    /**
     * checkIntent reads this extra with a default of 0, so an intent without it asks for object id
     * 0.
     */
    public static final String OBJECT_ID = "OBJECT_ID";

    /**
     * Request code of the location permission dialog; onRequestPermissionsResult connects the
     * client only for this code.
     */
    private static final int PERMISSION_LOCATION = 112;
    /**
     * Milliseconds; it is used as both the normal and the fastest interval, so fixes arrive at
     * most once every 10 s.
     */
    private static final long LOCATION_INTERVAL = 10000;
    /**
     * Metres the device must move before a new fix is delivered.
     */
    private static final float LOCATION_DISPLACEMENT = 10;

    protected Toolbar mToolbar;
    /**
     * Set from onShowDefaultHome or found in the container after recreation; onDatabaseDownloaded
     * forwards updates to it, and it can be null.
     */
    protected MainFragment mMainFragment;

    /**
     * Built lazily by connectLocationClient and kept for the life of the activity; it is connected
     * on resume and disconnected on pause.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set once the dialog has been shown, so later resumes of this activity instance do not ask
     * again; a new instance starts at false.
     */
    private boolean mLocationPermissionAsked;
    /**
     * Back stack depth at the last change; comparing against it tells a pop (fewer entries) from a
     * push.
     */
    private int mBackStackCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
        mToolbar = findViewById(R.id.toolbar);
        // Runs after setContentView so the hook can find the toolbar and drawer views.
        setupDrawer();
        // Registered before any screen is attached, so the first pushes already update
        // mBackStackCount.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                onBackStackChangedInternal();
            }
        });
        // Only a fresh start shows home and handles the intent; after recreation the fragment
        // manager restores the container's fragment, and only the reference is recovered.
        if (savedInstanceState == null) {
            // Home is attached before checkIntent, so a screen that the intent opens replaces it.
            mMainFragment = onShowDefaultHome();
            checkIntent(getIntent());
            // The splash puts true here only on starts where it skipped the download; the default
            // is false when the extra is absent.
            if (getIntent().getBooleanExtra(SplashActivity.UPDATE_DATABASE, false)) {
                updateDatabase();
            }
        } else {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
            // Only a MainFragment is remembered; with another screen shown, mMainFragment stays
            // null and database updates reach no home screen.
            if (shown instanceof MainFragment) {
                mMainFragment = (MainFragment) shown;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls see this intent and not the one the
        // activity was created with.
        setIntent(intent);
        checkIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the activity is in the foreground; onPause stops them
        // before super.onPause.
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        stopLocationUpdates();
        super.onPause();
    }

    /**
     * Handles an intent that the activity was started or re-opened with; true when it did.
     */
    protected boolean checkIntent(Intent intent) {
        // For example, ACTION_SHOW_OBJECT with OBJECT_ID 42 calls onObjectIntent(42); any other
        // action or a null intent returns false and does nothing.
        if (intent != null && ACTION_SHOW_OBJECT.equals(intent.getAction())) {
            onObjectIntent(intent.getLongExtra(OBJECT_ID, 0));
            return true;
        }
        return false;
    }

    /**
     * Refreshes the guide database in the background; the screens are told when it arrived.
     */
    private void updateDatabase() {
        // Only onMSuccess is overridden here, so the screens react only to a successful download.
        MConnection.get().downloadDatabase(new MBaseCallback<Boolean>() {
            @Override
            protected void onMSuccess(Boolean response) {
                // The download can finish after the activity is gone; isDestroyed keeps the drawer
                // and home screen from being touched then.
                if (!isDestroyed()) {
                    onDatabaseDownloaded();
                }
            }
        });
    }

    public void onDatabaseDownloaded() {
        // The drawer list is rebuilt because the menu rows come from the freshly downloaded
        // database.
        DrawerManager.getInstance().setupDrawer(this);
        if (mMainFragment != null) {
            mMainFragment.onDatabaseUpdated();
        }
    }

    // *********************************************************************************************
    // *** Screens *********************************************************************************
    // *********************************************************************************************

    public void attachFragment(Fragment fragment, String tag) {
        // Without a back stack entry, back from such a screen goes through the home fallback in
        // onBackPressed.
        attachFragment(fragment, tag, false);
    }

    /**
     * Shows the fragment in place of the shown one; with addToBackStack, back returns to it.
     */
    public void attachFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(R.id.container);
        // Audio of the outgoing screen is stopped before it is replaced.
        if (shown instanceof AudioFragment) {
            ((AudioFragment) shown).stopAudio();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous, so the container shows the old fragment until the transaction
        // runs.
        transaction.commit();
    }

    private void onBackStackChangedInternal() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // Only a pop refreshes the uncovered screen: going from 2 entries to 1 calls
        // onBackOnScreen, while going from 1 to 2 does nothing, since the new screen sets the
        // toolbar in its own onResume.
        if (count < mBackStackCount) {
            Fragment shown = fragmentManager.findFragmentById(R.id.container);
            if (shown instanceof DrawerBaseFragment) {
                ((DrawerBaseFragment) shown).onBackOnScreen();
            }
        }
        // Stored after every change so the next comparison starts from the current depth.
        mBackStackCount = count;
    }

    /**
     * Back closes the open drawer or the screen on top; a screen opened from the menu goes back to
     * the home screen.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(R.id.container);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The order matters: an open drawer is closed first, then a root screen that is not home
        // is swapped for home, and only otherwise does the system pop the back stack or finish.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fragmentManager.getBackStackEntryCount() == 0 && shown != null && !(shown instanceof MainFragment)) {
            // The new home replaces mMainFragment so database updates reach the screen now shown.
            mMainFragment = onShowDefaultHome();
            // At once, as the back stack pops at once.
            fragmentManager.executePendingTransactions();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Registered toolbar listeners are asked first; the item goes to the default handling only
        // when none returns true.
        return DrawerManager.getInstance().onToolbarMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen of a menu row by its action.
     */
    public void onItemClicked(menus menu) {
        MenuAction action = MenuAction.from(menu);
        long[] ids = action.getIds();
        // Rows without ids use the hooks without ids; with ids, the varargs hooks get the whole
        // array.
        boolean hasIds = ids.length > 0;
        // A null action becomes the empty string and falls to default, because a switch on a null
        // String throws NullPointerException.
        switch (action.getAction() != null ? action.getAction() : "") {
            case "castles":
                showCastles(action);
                break;
            case "user_result":
                onShowUserResult(action);
                break;
            case "trails":
                if (hasIds) {
                    onShowListTrails(action, ids);
                } else {
                    onShowListTrails(action);
                }
                break;
            case "quests":
                onShowQuests(action);
                break;
            case "quests_test":
                onShowQuestsTest(action);
                break;
            case "events":
                if (hasIds) {
                    onShowEvents(action, ids);
                } else {
                    onShowEvents(action);
                }
                break;
            case "map":
                if (hasIds) {
                    onShowMap(action, ids);
                } else {
                    onShowMap(action);
                }
                break;
            case "map_priority":
                onShowMapPriority(action);
                break;
            case "objects":
                if (hasIds) {
                    onShowObjects(action, ids);
                } else {
                    onShowObjects(action);
                }
                break;
            case "list":
                if (hasIds) {
                    // A list row opens only its first id; with no ids, nothing opens.
                    onShowList(ids[0]);
                }
                break;
            case "push_settings":
                onShowPushSettings(action);
                break;
            // Unknown actions open nothing.
            default:
                break;
        }
    }

    /**
     * Expected to show the app's home screen in the container and return it; the result becomes
     * mMainFragment, on a fresh start and on back from a root screen.
     */
    protected abstract MainFragment onShowDefaultHome();

    /**
     * Defaults to the plain home screen.
     */
    protected MainFragment onShowSliderHome() {
        return onShowDefaultHome();
    }

    /**
     * Sets up the toolbar and the drawer (DrawerManager).
     */
    protected void setupDrawer() {
    }

    /**
     * The app's castles screen; the app that has one overrides it.
     */
    public void showCastles(MenuAction menu) {
    }

    /**
     * These hooks do nothing here; an app overrides the ones its menu actions and intents use, and
     * an action whose hook is not overridden opens nothing.
     */
    public void onShowUserResult(MenuAction menu) {
    }

    public void onShowEvents(MenuAction menu) {
    }

    public void onShowEvents(MenuAction menu, long... typeIds) {
    }

    public void onShowMap(MenuAction menu) {
    }

    public void onShowMap(MenuAction menu, long... categoryIds) {
    }

    public void onShowMapPriority(MenuAction menu) {
    }

    public void onShowObjects(MenuAction menu) {
    }

    public void onShowObjects(MenuAction menu, long... categoryIds) {
    }

    public void onShowListTrails(MenuAction menu) {
    }

    public void onShowListTrails(MenuAction menu, long... typeIds) {
    }

    public void onShowQuests(MenuAction menu) {
    }

    public void onShowQuestsTest(MenuAction menu) {
    }

    public void onShowPushSettings(MenuAction menu) {
    }

    public void showHeaderQuestTest() {
    }

    /**
     * Receives only the first id of a list row (see onItemClicked).
     */
    public void onShowList(long listId) {
    }

    public void onShowListElement(long id) {
    }

    /**
     * Called by checkIntent for ACTION_SHOW_OBJECT; objectId is 0 when the extra is missing.
     */
    public void onObjectIntent(long objectId) {
    }

    public void onObjectAppIntent(long objectId) {
    }

    public void onListElementAppIntent(long elementId) {
    }

    /**
     * Opens the map of the point's trail at that point, titled with the trail's name.
     */
    public void onTrailPointAppIntent(long trailPointId) {
        // Returns quietly when no trail point has this id.
        trails_points point = MObjects.getTrailPoint(trailPointId);
        if (point == null) {
            return;
        }
        // If the point's trail is not found, the point's own name titles the map.
        trails trail = MObjects.getDaoSession().getTrailsDao().load(point.getTrail_id());
        String title = trail != null ? trail.getName() : point.getName();
        // Attached without back stack, so back leads to home through onBackPressed and not to the
        // previous screen.
        attachFragment(getTrailPointMapFragment(title, point.getTrail_id(), trailPointId), "TrailMapFragment", false);
    }

    /**
     * Opens the quest map titled with the quest's name; returns when no quest has this id.
     */
    public void onQuestAppIntent(long questId) {
        quests quest = MObjects.getQuest(questId);
        if (quest == null) {
            return;
        }
        // Unlike the trail map, this goes on the back stack, so back returns to the screen it was
        // opened from.
        attachFragment(getQuestMapFragment(quest.getName(), questId), "SOQuestFragment", true);
    }

    /**
     * The app's map of a trail opened at one of its points.
     */
    protected abstract Fragment getTrailPointMapFragment(String title, long trailId, long trailPointId);

    /**
     * The app's map of a quest.
     */
    protected abstract Fragment getQuestMapFragment(String title, long questId);

    // *********************************************************************************************
    // *** Location ********************************************************************************
    // *********************************************************************************************

    /**
     * Location fixes go to LocationManager while the activity is shown; the location permission is
     * asked for once.
     */
    protected void startLocationUpdates() {
        // Only fine location counts as granted; coarse alone starts no updates, even though both
        // are requested.
        if (PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            connectLocationClient();
        } else if (!mLocationPermissionAsked) {
            // Set before the dialog appears, so the onResume that follows its closing does not
            // show it again.
            mLocationPermissionAsked = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_LOCATION);
        }
    }

    protected void stopLocationUpdates() {
        // Nothing is stopped when the client was never built or never connected, for example
        // without permission.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Updates are removed with the listener that was passed to requestLocationUpdates,
            // then the client disconnects.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, LocationManager.get());
            mGoogleApiClient.disconnect();
        }
    }

    private void connectLocationClient() {
        // The client is built once per activity and reconnected on each resume.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApiIfAvailable(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            // Updates are requested only once connected; for example, a user who
                            // moves 10 m within 10 s gets one fix per 10 s, while one standing
                            // still gets none.
                            LocationRequest request = LocationRequest.create()
                                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                                    .setSmallestDisplacement(LOCATION_DISPLACEMENT)
                                    .setInterval(LOCATION_INTERVAL)
                                    .setFastestInterval(LOCATION_INTERVAL);
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, LocationManager.get());
                        }

                        // No action here; the next onResume calls connect again if the client is
                        // not connected.
                        @Override
                        public void onConnectionSuspended(int i) {
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        }
                    })
                    .build();
        }
        // connect is skipped when the client is already connected, so a repeated resume does not
        // start a second connection.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission itself, not grantResults; granting only coarse location does not
        // connect.
        if (requestCode == PERMISSION_LOCATION
                && PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            connectLocationClient();
        }
    }
}
