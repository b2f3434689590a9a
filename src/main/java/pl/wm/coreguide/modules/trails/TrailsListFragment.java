/*
 * Loads the trails once in onCreate, filtered by the type ids from the arguments, and shows them
 * in a RecyclerView through an adapter that a subclass supplies. Subclasses also decide how a
 * trail opens by implementing showTrailPointFragment, which onItemClicked calls with the trail's
 * name and id. onCreateView binds the recycler and placeholder views. setupViews then hands the
 * loaded list to the adapter and shows the placeholder only when the list is empty.
 */
package pl.wm.coreguide.modules.trails;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.database.trails;
import pl.wm.database.trailsDao;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Lists the trails, all of them or those of the given types. A tap opens the trail's map.
 */
public abstract class TrailsListFragment extends DrawerBaseFragment implements ItemClickListener<trails> {

    private static final String TITLE = "TrailsListFragment.TITLE";
    private static final String SUBTITLE = "TrailsListFragment.SUBTITLE";
    private static final String TYPE = "TrailsListFragment.TYPE";

    private String mTitle;
    private String mSubtitle;
    private List<trails> mTrails;
    private CoreAdapter<trails, ?> mTrailsAdapter;

    protected RecyclerView mTrailsRecyclerView;
    protected TextView mNoTrailsTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null or empty types mean no filter, so every trail is listed.
        long[] types = null;
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            types = getArguments().getLongArray(TYPE);
        }

        // Loaded here, because subclasses read getTrails() right after super.onCreate.
        QueryBuilder<trails> query = MObjects.getDaoSession().getTrailsDao().queryBuilder();
        if (types != null && types.length > 0) {
            // The long[] from the Bundle is boxed into Long[] and passed as Object[], so in()
            // receives each id as its own value; a primitive array would reach the varargs as a
            // single object. For example, types {2, 5} gives Trails_type_id in (2, 5).
            Long[] typeIds = new Long[types.length];
            for (int i = 0; i < types.length; i++) {
                typeIds[i] = types[i];
            }
            query.where(trailsDao.Properties.Trails_type_id.in((Object[]) typeIds));
        }
        // Sorted by ascending id, which is the order the rows appear in.
        mTrails = query.orderAsc(trailsDao.Properties.Id).list();

        // getTrailsAdapter runs after mTrails is set. It must return a non-null adapter, since
        // setupViews uses it without a check.
        mTrailsAdapter = getTrailsAdapter();
    }

    protected abstract CoreAdapter<trails, ?> getTrailsAdapter();

    /**
     * Receives the trail's name as the title and the trail's id; see onItemClicked.
     */
    protected abstract void showTrailPointFragment(String title, long trailId);

    public List<trails> getTrails() {
        return mTrails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view) {
        mTrailsRecyclerView = view.findViewById(R.id.recyclerView);
        mNoTrailsTextView = view.findViewById(R.id.placeholder);
    }

    protected void setupViews() {
        mTrailsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTrailsRecyclerView.setAdapter(mTrailsAdapter);
        // The same list object is handed to the adapter again each time onCreateView runs.
        mTrailsAdapter.setData(mTrails);
        // The placeholder text is set in code, so any text the layout gives this view is replaced.
        mNoTrailsTextView.setText(R.string.trails_placeholder);
        mNoTrailsTextView.setVisibility(mTrails.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(trails trail) {
        Activity activity = getActivity();
        // Clicks that arrive while the fragment is detached are ignored.
        if (activity != null) {
            showTrailPointFragment(trail.getName(), trail.getId());
        }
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
