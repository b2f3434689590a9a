/*
 * Binds the toolbar and side drawer of one BasicActivity at a time. setupToolbar stores the
 * activity and toolbar and is needed before updateToolbar or a navigation click does anything.
 * setupDrawer fills the drawer list from the database menu rows. Each resumed DrawerBaseFragment
 * calls updateToolbar to show its title, background and navigation mode. That mode decides the
 * icon, whether the drawer can be swiped open, and what a navigation click does. Toolbar menu
 * items reach registered listeners through onToolbarMenuItemSelected, which BasicActivity asks
 * first.
 */
package pl.wm.coreguide.libraries.drawer;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.CoreApplication;
import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

/**
 * The toolbar and the side drawer of BasicActivity. The toolbar shows the title, subtitle and
 * navigation mode of the shown screen: MENU opens the drawer, ARROW and X go back. The drawer
 * lists the menu rows and opens them like the home rows.
 */
public class DrawerManager {

    /**
     * MENU shows the hamburger and unlocks the drawer; ARROW shows a back arrow and X a clear
     * icon, and both lock the drawer closed and make a navigation click act as back.
     */
    public enum ToolbarMode {
        MENU, ARROW, X
    }

    /**
     * Told of a toolbar menu item that the shown screen did not handle itself.
     */
    public interface ToolbarMenuListener {

        boolean onToolbarMenuItemSelected(MenuItem item);
    }

    private static DrawerManager sInstance;

    private final CoreApplication mApplication;
    /**
     * The activity last passed to setupToolbar; a new activity replaces it, so updates from
     * fragments of an older activity are ignored.
     */
    private BasicActivity mActivity;
    private Toolbar mToolbar;
    /**
     * Read by onNavigationClicked; setNavigationMode keeps it in step with the icon.
     */
    private ToolbarMode mMode = ToolbarMode.MENU;
    private final List<ToolbarMenuListener> mToolbarMenuListeners = new ArrayList<>();

    private DrawerManager(CoreApplication application) {
        mApplication = application;
    }

    public static DrawerManager getInstance() {
        CoreApplication application = CoreApplication.getInstance();
        // Rebuilt when the application object has changed, so state from an earlier application
        // instance is not reused.
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new DrawerManager(application);
        }
        return sInstance;
    }

    public DrawerManager setupToolbar(BasicActivity activity, Toolbar toolbar) {
        mActivity = activity;
        mToolbar = toolbar;
        // Listeners registered for the previous activity are dropped here.
        mToolbarMenuListeners.clear();
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClicked();
            }
        });
        // The toolbar starts in MENU until the first screen's onResume sets its own mode.
        setNavigationMode(ToolbarMode.MENU);
        return this;
    }

    /**
     * Fills the drawer with the menu rows; called again after a database download.
     */
    public void setupDrawer(final BasicActivity activity) {
        final DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        ListView drawerList = activity.findViewById(R.id.drawer_list);
        // menuList is captured by the click listener, so positions map to rows of this load; a
        // later call replaces the adapter and the listener together.
        final List<menus> menuList = MObjects.getMenus();
        List<String> names = new ArrayList<>();
        for (menus menu : menuList) {
            names.add(menu.getName());
        }
        drawerList.setAdapter(new ArrayAdapter<>(activity, R.layout.row_drawer_item, R.id.textview_name, names));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // The drawer closes before the row's screen opens, which takes the same path as a
                // home row.
                activity.onItemClicked(menuList.get(position));
            }
        });
    }

    /**
     * Shows the screen's title, subtitle and navigation mode. A fragment inside another screen
     * leaves the toolbar to that screen.
     */
    public void updateToolbar(DrawerBaseFragment fragment) {
        // Skips fragments of another activity and nested fragments; for example, a child fragment
        // in a pager resumes, but its parent's title stays.
        if (mActivity == null || fragment.getActivity() != mActivity || fragment.getParentFragment() != null) {
            return;
        }
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(fragment.getTitle());
            actionBar.setSubtitle(fragment.getSubtitle());
        }
        // Only a home screen can ask for a transparent toolbar; every other screen gets the
        // primary colour.
        boolean transparent = fragment instanceof MainFragment && ((MainFragment) fragment).isToolbarTransparent();
        mToolbar.setBackgroundColor(ContextCompat.getColor(mActivity, transparent ? R.color.transparent : R.color.colorPrimary));
        setNavigationMode(fragment.getToolbarMode());
    }

    private void setNavigationMode(ToolbarMode mode) {
        mMode = mode;
        Drawable icon;
        if (mode == ToolbarMode.X) {
            icon = AppCompatResources.getDrawable(mToolbar.getContext(), R.drawable.abc_ic_clear_material);
        } else {
            DrawerArrowDrawable arrow = new DrawerArrowDrawable(mToolbar.getContext());
            // Progress 1 draws the arrow and 0 the hamburger.
            arrow.setProgress(mode == ToolbarMode.ARROW ? 1f : 0f);
            icon = arrow;
        }
        mToolbar.setNavigationIcon(icon);
        // The drawer opens only where the toolbar offers it.
        DrawerLayout drawerLayout = mActivity.findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(mode == ToolbarMode.MENU ?
                    DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void onNavigationClicked() {
        // ARROW and X route through onBackPressed, so they close the drawer or the screen exactly
        // as the back key does.
        if (mMode == ToolbarMode.MENU) {
            DrawerLayout drawerLayout = mActivity.findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.START);
        } else {
            mActivity.onBackPressed();
        }
    }

    public void registerToolbarMenuListener(ToolbarMenuListener listener) {
        // A listener registered twice is kept only once.
        if (!mToolbarMenuListeners.contains(listener)) {
            mToolbarMenuListeners.add(listener);
        }
    }

    public void unregisterToolbarMenuListener(ToolbarMenuListener listener) {
        mToolbarMenuListeners.remove(listener);
    }

    /**
     * Hands a toolbar menu item to the registered listeners; true when one handled it.
     */
    public boolean onToolbarMenuItemSelected(MenuItem item) {
        // Iterates over a copy so a listener can unregister itself while handling the item;
        // listeners are asked in registration order, and the first that returns true stops the
        // loop.
        for (ToolbarMenuListener listener : new ArrayList<>(mToolbarMenuListeners)) {
            if (listener.onToolbarMenuItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
