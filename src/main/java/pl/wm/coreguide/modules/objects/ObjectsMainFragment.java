/*
 * Loads one set of objects from the database in onCreate, keeps it in two orders (by distance from
 * the current best location, and by category then name) and settles on one of them for good
 * through mShowsCategories. getObjectsList hands that same list to the list adapter, to the
 * placeholder check and to the child ObjectsMapFragment, so a row, a marker and a pager page share
 * one position. showMode switches the visible views and adds the map children the first time the
 * map is shown; the toolbar toggle, delivered through DrawerManager, flips mShowsList and redraws
 * the menu. Subclasses supply the two map children.
 */
package pl.wm.coreguide.modules.objects;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.modules.objects.map.ObjectsMapFragment;
import pl.wm.coreguide.modules.objects.map.ObjectsMapPagerFragment;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.area;
import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.database.objectsDao;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;

/**
 * Objects as a list or on a map, toggled from the toolbar. The objects are all of them, those of
 * some categories, the priority ones, a community's or a single one, by the factory's keys. The
 * list is by distance, or by category while no location is known. On the map a pager of the same
 * objects runs under the markers; the two follow each other.
 */
public abstract class ObjectsMainFragment extends DrawerBaseFragment
        implements ItemClickListener<objects>, DrawerManager.ToolbarMenuListener, MapDragTopListener {

    public static final String TAG = "ObjectsMainFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    /**
     * Only the starting mode: onCreate copies it into mShowsList, and the toggle changes that
     * field, not the argument.
     */
    public static final String SHOW_LIST = TAG + ".SHOW_LIST";
    public static final String CATEGORY_IDS = TAG + ".CATEGORY_IDS";
    public static final String COMMUNITY_ID = TAG + ".COMMUNITY_ID";
    /**
     * loadObjects checks the keys in a fixed order, OBJECT_ID, then CATEGORY_IDS, then PRIORITY,
     * then COMMUNITY_ID, so when several are given the first one present picks the objects.
     */
    public static final String OBJECT_ID = TAG + ".OBJECT_ID";
    public static final String PRIORITY = TAG + ".PRIORITY";

    /**
     * Menu item id of the list/map toggle; ObjectsPagerFragment uses 563 for its map item, so the
     * two ids differ.
     */
    private static final int TOOLBAR_TOGGLE = 564;

    protected long mCommunityId;
    /**
     * Set once in onCreate and never changed afterwards, so getObjectsList returns the same list
     * in the same order for the whole life of the screen.
     */
    protected boolean mShowsCategories;
    protected List<objects> mObjectsByCategoryList;
    protected List<objects> mObjectsByDistanceList;

    private String mTitle;
    private String mSubtitle;
    private boolean mShowsList;

    private RecyclerView mRecyclerView;
    private TextView mPlaceholderTextView;
    private View mMapLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mTitle = args.getString(TITLE, null);
        mSubtitle = args.getString(SUBTITLE, null);
        mShowsList = args.getBoolean(SHOW_LIST, false);
        // Read before loadObjects, which uses mCommunityId for the community query.
        mCommunityId = args.getLong(COMMUNITY_ID, 0);

        List<objects> list = loadObjects(args);

        // A null location means no distance can be measured, so the category order is chosen.
        LatLng location = ProximityManager.getCurentBestLocation();
        mShowsCategories = location == null;
        // Each order gets its own copy of the loaded list, so sorting one does not reorder the
        // other.
        mObjectsByDistanceList = objects.sortByDistance(new ArrayList<>(list), location);
        mObjectsByCategoryList = new ArrayList<>(list);
        Collections.sort(mObjectsByCategoryList, new Comparator<objects>() {
            @Override
            public int compare(objects a, objects b) {
                // Category id first, then name; String.valueOf turns a null name into the text
                // "null", so the compare does not throw on it.
                int result = Long.compare(getCategoryId(a), getCategoryId(b));
                return result != 0 ? result : String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
            }
        });

        setHasOptionsMenu(true);
    }

    private static long getCategoryId(objects object) {
        objects_category category = object.getObjects_category();
        // Objects with no category sort as category 0.
        return category != null ? category.getId() : 0;
    }

    private List<objects> loadObjects(Bundle args) {
        objectsDao dao = MObjects.getDaoSession().getObjectsDao();

        // An OBJECT_ID whose object is no longer in the database gives an empty list, which list
        // mode shows as the placeholder.
        if (args.containsKey(OBJECT_ID)) {
            List<objects> list = new ArrayList<>();
            objects object = MObjects.getObject(args.getLong(OBJECT_ID));
            if (object != null)
                list.add(object);
            return list;
        } else if (args.containsKey(CATEGORY_IDS)) {
            long[] ids = args.getLongArray(CATEGORY_IDS);
            // Builds one placeholder per id: ids {3, 7} give marks "?,?" and values {"3", "7"}, so
            // the query reads WHERE "objects_category_id" IN (?,?) with the ids bound rather than
            // pasted into the SQL.
            StringBuilder marks = new StringBuilder();
            String[] values = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                marks.append(i == 0 ? "?" : ",?");
                values[i] = String.valueOf(ids[i]);
            }
            return dao.queryRaw("WHERE \"objects_category_id\" IN (" + marks + ")", values);
        } else if (args.getBoolean(PRIORITY, false)) {
            // Priority is matched against the stored value 1, passed as text like every bound
            // value here.
            return dao.queryRaw("WHERE \"priority\" = ?", "1");
        } else if (args.containsKey(COMMUNITY_ID)) {
            return dao.queryRaw("WHERE \"community_id\" = ?", String.valueOf(mCommunityId));
        }
        // Without any selecting key, every object in the table is shown.
        return dao.loadAll();
    }

    /**
     * The objects in the order that the list, the markers and the map pager show them.
     */
    public List<objects> getObjectsList() {
        return mShowsCategories ? mObjectsByCategoryList : mObjectsByDistanceList;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_objects_main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setupViews();

        return view;
    }

    protected void bind(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mPlaceholderTextView = view.findViewById(R.id.placeholder);
        mMapLayout = view.findViewById(R.id.layout_map);
    }

    protected void setupViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ObjectsAdapter adapter = new ObjectsAdapter(getContext(), this);
        // The adapter gets the chosen list itself; the map fragment reads the same list, which
        // keeps row and marker positions equal.
        adapter.setData(getObjectsList());
        mRecyclerView.setAdapter(adapter);

        showMode();
    }

    private void showMode() {
        mRecyclerView.setVisibility(mShowsList ? View.VISIBLE : View.GONE);
        // The placeholder appears only in list mode with no objects; in map mode an empty set just
        // gives a map without markers.
        mPlaceholderTextView.setVisibility(mShowsList && getObjectsList().isEmpty() ? View.VISIBLE : View.GONE);
        mMapLayout.setVisibility(mShowsList ? View.GONE : View.VISIBLE);

        // The map and its pager are made when the map is first shown and kept from then on.
        if (!mShowsList && getChildFragmentManager().findFragmentById(R.id.objects_map) == null) {
            // Both children go in one transaction, which is why the check above looks only at the
            // map slot.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.objects_map, getMapFragment())
                    .add(R.id.objects_map_pager, getMapPagerFragment())
                    .commit();
        }
    }

    protected abstract ObjectsMapFragment getMapFragment();

    protected abstract ObjectsMapPagerFragment getMapPagerFragment();

    /**
     * A tapped marker: the map pager shows its object.
     */
    public void onMarkerSelected(int position) {
        // findFragmentById returns null until the map children have been added, that is before the
        // map is first shown; the call then does nothing.
        ObjectsMapPagerFragment pager = (ObjectsMapPagerFragment) getChildFragmentManager().findFragmentById(R.id.objects_map_pager);
        if (pager != null)
            pager.showPage(position);
    }

    /**
     * A page of the map pager came into view: the map selects its marker.
     */
    public void onMapPageSelected(int position) {
        ObjectsMapFragment map = (ObjectsMapFragment) getChildFragmentManager().findFragmentById(R.id.objects_map);
        if (map != null)
            map.selectMarker(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other screens so only the toggle shows; its label names the mode a
        // tap switches to, so in list mode it reads the map string.
        menu.clear();

        menu.add(Menu.NONE, TOOLBAR_TOGGLE, Menu.NONE, mShowsList ? R.string.toolbar_map : R.string.toolbar_list)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The toggle item reaches this screen through the toolbar menu listeners, while it is
     * registered: from resuming until it opens an object's pages.
     */
    @Override
    public boolean onToolbarMenuItemSelected(MenuItem item) {
        // Other ids return false, so the item is not claimed by this screen.
        if (item.getItemId() == TOOLBAR_TOGGLE) {
            onMenuItemToggle();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and again in onBackOnScreen; onDestroy is the one
        // place that unregisters.
        DrawerManager.getInstance().registerToolbarMenuListener(this);
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        DrawerManager.getInstance().registerToolbarMenuListener(this);
    }

    /**
     * Switches between the list and the map.
     */
    protected void onMenuItemToggle() {
        // After the flip, showMode swaps the views and invalidateOptionsMenu makes
        // onCreateOptionsMenu run again so the toggle label follows; with no activity attached the
        // menu is left as it is.
        mShowsList = !mShowsList;
        showMode();
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        DrawerManager.getInstance().unregisterToolbarMenuListener(this);
        super.onDestroy();
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }

    // *********************************************************************************************
    // *** List adapter ****************************************************************************
    // *********************************************************************************************

    static class ObjectsAdapter extends CoreAdapter<objects, ObjectViewHolder> {

        ObjectsAdapter(Context context, ItemClickListener<objects> listener) {
            super(context, listener);
        }

        @Override
        public ObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses row_object and gets the listener the adapter was built with, which is
            // this fragment.
            return new ObjectViewHolder(mInflater.inflate(R.layout.row_object, parent, false), mListener);
        }
    }

    static class ObjectViewHolder extends CoreViewHolder<objects> {
        private TextView mNameTextView;
        private TextView mPlaceTextView;
        private TextView mDistanceTextView;

        ObjectViewHolder(View itemView, ItemClickListener<objects> listener) {
            super(itemView, listener);
        }

        @Override
        protected void bind(View view) {
            mNameTextView = view.findViewById(R.id.name);
            mPlaceTextView = view.findViewById(R.id.place);
            mDistanceTextView = view.findViewById(R.id.distance);
            // The holder itself is the row's click listener.
            view.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            mNameTextView.setText(mItem.getName());
            // mItem is the row's object; a missing area shows an empty place, and the distance is
            // formatted by CoreUtils.getReadableDistance.
            area area = mItem.getArea();
            mPlaceTextView.setText(area != null ? area.getName() : "");
            mDistanceTextView.setText(CoreUtils.getReadableDistance(mItem.getDistance()));
        }
    }
}
