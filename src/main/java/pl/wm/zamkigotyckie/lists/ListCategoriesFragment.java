/*
 * Screen that lists the categories of one list and opens a category's elements when a row is
 * tapped. onCreate reads title, subtitle and list id from the arguments written by newInstance,
 * loads the list from MObjects, and builds the adapter with this fragment as its click listener.
 * onCreateView inflates the layout, calls bind and then setupViews. setupViews configures the
 * RecyclerView and loads the list's sorted categories, and the placeholder text is shown whenever
 * the adapter is empty. A tapped category pushes a ListCategoryElementsFragment for the same list
 * id and that category's id.
 */
package pl.wm.zamkigotyckie.lists;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.database.lists;
import pl.wm.database.lists_categories;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;

public class ListCategoriesFragment extends DrawerBaseFragment implements ItemClickListener<lists_categories> {

    public static final String TAG = "ListCategoriesFragment";

    /**
     * Argument keys used both by newInstance and by onCreate.
     */
    private static final String TITLE = "ListCategoriesFragment.TITLE";
    private static final String SUBTITLE = "ListCategoriesFragment.SUBTITLE";
    private static final String LIST_ID = "ListCategoriesFragment.LIST_ID";

    private String mTitle;
    private String mSubtitle;

    protected RecyclerView mCategoriesRecyclerView;

    protected TextView mNoCategoriesTextView;
    protected RecyclerView.ItemDecoration mDividerDecoration;

    /**
     * Stays -1 when the fragment has no arguments or the list id argument is missing.
     */
    private long mListId = -1;

    private lists mList;
    private CoreAdapter<lists_categories, ?> mCategoriesAdapter;

    public static ListCategoriesFragment newInstance(String title, String subtitle, long listId) {
        ListCategoriesFragment fragment = new ListCategoriesFragment();
        Bundle arguments = new Bundle(3);
        arguments.putString(TITLE, title);
        arguments.putString(SUBTITLE, subtitle);
        arguments.putLong(LIST_ID, listId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mListId = getArguments().getLong(LIST_ID, -1);
        }

        // Fetched here so that setupViews can use it. setupViews calls mList.getSortedCategories()
        // without a null check, so the id must match an existing list.
        mList = MObjects.getList(mListId);

        // The adapter is made once for each fragment instance, while the view can be rebuilt. Each
        // new RecyclerView gets the same adapter again in setupViews.
        mCategoriesAdapter = new ListCategoriesAdapter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_list, container, false);
        bind(view);
        // Must run after bind, because setupViews uses the RecyclerView and placeholder fields
        // that bind sets.
        setupViews();
        return view;
    }

    protected void bind(View view) {
        mCategoriesRecyclerView = view.findViewById(R.id.recyclerView);
        mNoCategoriesTextView = view.findViewById(R.id.placeholder);
    }

    protected void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mCategoriesRecyclerView.setHasFixedSize(true);
        mCategoriesRecyclerView.setLayoutManager(layoutManager);
        mCategoriesRecyclerView.setAdapter(mCategoriesAdapter);
        // The decoration is added to the RecyclerView just created in onCreateView, so a rebuilt
        // view gets it once.
        mCategoriesRecyclerView.addItemDecoration(getDividerDecoration(getDecoratorDividerDrawable()));
        setData(mList.getSortedCategories());
    }

    /**
     * Creates the decoration on the first call and caches it. Later calls return that same
     * instance and ignore the drawable they are given.
     */
    protected RecyclerView.ItemDecoration getDividerDecoration(Drawable drawable) {
        return mDividerDecoration != null ? mDividerDecoration :
                (mDividerDecoration = new GridDividerDecoration(drawable, 1));
    }

    protected Drawable getDecoratorDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_spacing);
    }

    /**
     * Call this only after bind, because refreshing the placeholder touches mNoCategoriesTextView.
     */
    protected void setData(List<lists_categories> categoriesList) {
        mCategoriesAdapter.setData(categoriesList);
        refreshNoCategoriesTextView();
    }

    private void refreshNoCategoriesTextView() {
        // An empty or absent set of categories leaves getItemCount at 0, which shows the
        // placeholder text.
        boolean hasNoData = mCategoriesAdapter.getItemCount() == 0;
        mNoCategoriesTextView.setVisibility(hasNoData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(lists_categories category) {
        Activity activity = getActivity();
        // Clicks are ignored while the fragment has no activity.
        if (activity != null) {
            showCategoryFragment(category.getName(), category.getId());
        }
    }

    protected void showCategoryFragment(String name, long categoryId) {
        // Passes null as the subtitle, and the list id read in onCreate together with the tapped
        // category's id.
        attachFragment(ListCategoryElementsFragment.newInstance(name, null, mListId, categoryId)
                , "ListFragment", true);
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
}
