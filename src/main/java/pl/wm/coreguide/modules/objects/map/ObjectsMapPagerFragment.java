/*
 * Keeps a ViewPager of object pages in step with the map of its parent ObjectsMainFragment.
 * Selecting a page tells the parent through onMapPageSelected, and showPage moves the pager from
 * outside. Item clicks, the toolbar mode, the title and the subtitle are all passed on to the
 * parent. The parent and the adapter are fetched in onCreate, so onCreateView can attach the
 * adapter as soon as the pager is bound.
 */
package pl.wm.coreguide.modules.objects.map;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.database.objects;

/**
 * A pager of the objects on the map, child of the ObjectsMainFragment that shows them. A page
 * that comes into view selects its marker; a tapped page opens the object as a list item would.
 */
public abstract class ObjectsMapPagerFragment extends DrawerBaseFragment
        implements ViewPager.OnPageChangeListener, ItemClickListener<objects> {

    protected ObjectsMapPagerAdapter mObjectsAdapter;
    protected ObjectsMainFragment mMapSource;
    protected MapDragTopListener mDragTopListener;

    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires this fragment to be a child of an ObjectsMainFragment; the same parent
        // object also serves as the drag listener.
        mMapSource = (ObjectsMainFragment) getParentFragment();
        mDragTopListener = mMapSource;
        // Called after the parent is stored, so a subclass can hand mMapSource or mDragTopListener
        // to the adapter it builds.
        mObjectsAdapter = getAdapter();
    }

    protected abstract ObjectsMapPagerAdapter getAdapter();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_objects_map_pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        // bind must come first, because setupViews uses the pager that bind finds.
        bind(view);
        setupViews();

        return view;
    }

    protected void bind(View view) {
        mViewPager = view.findViewById(R.id.viewPager);
    }

    protected void setupViews() {
        mViewPager.setAdapter(mObjectsAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    public void showPage(int position) {
        // When the position differs, the pager calls onPageSelected, which passes the position
        // back to the parent's onMapPageSelected.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mMapSource.onMapPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemClicked(objects item) {
        mMapSource.onItemClicked(item);
    }

    // The toolbar is the parent's.

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return mMapSource.getToolbarMode();
    }

    @Override
    public String getTitle() {
        return mMapSource.getTitle();
    }

    @Override
    public String getSubtitle() {
        return mMapSource.getSubtitle();
    }
}
