/*
 * Rebuilds the list of objects from the id array in its arguments and opens a ViewPager at the
 * page of the object named by OBJECT, tracking the shown object in mObject as pages change. The
 * adapter is made once in onCreate and set on each new ViewPager in setupViews. onPageSelected
 * updates mObject and calls setToolbarTitle, while the map item is handled in
 * onOptionsItemSelected and passed on to the subclass's showMapFragment.
 */
package pl.wm.coreguide.modules.objects;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.area;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Pages through a list of objects, opened at one of them. The toolbar title follows the shown
 * page, and the toolbar's map item opens the shown object on a map (showMapFragment).
 */
public abstract class ObjectsPagerFragment extends DrawerBaseFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "ObjectsPagerFragment";
    public static final String OBJECT = TAG + ".OBJECT";
    public static final String OBJECTS_IDS = TAG + ".OBJECTS_IDS";

    private static final int TOOLBAR_MAP = 563;

    protected objects mObject;
    protected ViewPager mViewPager;
    protected ObjectsPagerAdapter mObjectsAdapter;
    protected List<objects> mObjectsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mObject = MObjects.getObject(getArguments().getLong(OBJECT, -1));
        // Ids whose objects are gone from the database are dropped, so pager positions follow this
        // list, not the id array.
        mObjectsList = ObjectsUtils.getObjectsList(getArguments().getLongArray(OBJECTS_IDS));

        // Kept across view re-creations (back from the map), so the pages in the child fragment
        // manager stay those of this adapter.
        mObjectsAdapter = createObjectsAdapter();

        setHasOptionsMenu(true);
    }

    /**
     * Called from onCreate after mObjectsList is set, which the adapter takes as its list; a
     * subclass can return its own adapter.
     */
    protected ObjectsPagerAdapter createObjectsAdapter() {
        return new ObjectsPagerAdapter(getChildFragmentManager(), mObjectsList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setupViews();

        return view;
    }

    protected void bind(View view) {
        mViewPager = view.findViewById(R.id.viewPager);
    }

    protected void setupViews() {
        mViewPager.setAdapter(mObjectsAdapter);
        // Jumps without animation and before the listener is added, so opening at a page does not
        // go through onPageSelected; mObject from onCreate already names that page.
        mViewPager.setCurrentItem(getPosition(mObject), false);
        mViewPager.addOnPageChangeListener(this);
    }

    private int getPosition(objects object) {
        for (int i = 0; i < mObjectsList.size(); i++) {
            // Ids are compared with equals since getId returns a boxed value; when the object is
            // not in the list, the pager opens at page 0.
            if (mObjectsList.get(i).getId().equals(object.getId()))
                return i;
        }
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items left by other screens are cleared, so only the map item shows.
        menu.clear();

        menu.add(Menu.NONE, TOOLBAR_MAP, Menu.NONE, R.string.toolbar_map)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item comes through the fragment's own onOptionsItemSelected, unlike the toggle of
        // ObjectsMainFragment, which arrives through DrawerManager listeners.
        if (item.getItemId() == TOOLBAR_MAP) {
            showMapFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the object of the shown page on a map.
     */
    protected abstract void showMapFragment();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // mObject must change before setToolbarTitle, since getTitle and getSubtitle read it and
        // showMapFragment opens it.
        mObject = mObjectsAdapter.getItemAt(position);
        setToolbarTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        return mObject.getName();
    }

    @Override
    public String getSubtitle() {
        area area = mObject.getArea();
        // An object with no area gives a null subtitle.
        return area != null ? area.getName() : null;
    }
}
