/*
 * onCreate builds one greenDAO query for events that start at or after local midnight. It narrows
 * the query by the type ids and the community from the arguments, then loads the result once,
 * sorted by start time. onCreateView inflates the layout, finds the list and the placeholder, and
 * gives the loaded events to the adapter that a subclass creates. The placeholder shows only when
 * there are no events. The title and subtitle also come from the arguments.
 */
package pl.wm.coreguide.modules.events.list;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.database.events;
import pl.wm.database.eventsDao;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Upcoming events (from the start of today on) by start time: all of them, those of the given
 * types, or those of one community. A tap shows the event's description.
 */
public abstract class EventsListFragment extends DrawerBaseFragment implements ItemClickListener<events> {

    private static final String TITLE = "EventsListFragment.TITLE";
    private static final String SUBTITLE = "EventsListFragment.SUBTITLE";
    private static final String TYPE_IDS = "EventsListFragment.TYPE_IDS";
    private static final String COMMUNITY = "EventsListFragment.COMMUNITY";

    private String mTitle;
    private String mSubtitle;
    /**
     * Loaded once in onCreate and never reloaded, so the list reflects the database as it was when
     * the fragment was created.
     */
    private List<events> mEvents;

    protected RecyclerView mEventsRecyclerView;
    protected TextView mNoEventsTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the time fields gives midnight of the current day in the default time zone, so
        // events that already started earlier today are still listed. Example: at 15:30, the
        // cutoff is 00:00 of the same day.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Every later where call on this builder is ANDed with this start-time condition.
        QueryBuilder<events> query = MObjects.getDaoSession().getEventsDao().queryBuilder()
                .where(eventsDao.Properties.Start_time.ge(today.getTimeInMillis()));

        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(TITLE, null);
            mSubtitle = args.getString(SUBTITLE, null);
            long[] typeIds = args.getLongArray(TYPE_IDS);
            // A missing or empty type array adds no condition, so events of every type pass, not
            // none.
            if (typeIds != null && typeIds.length > 0) {
                // The in condition takes a collection of boxed Longs, so the primitive array is
                // copied into a list one id at a time.
                List<Long> types = new ArrayList<>();
                for (long typeId : typeIds) {
                    types.add(typeId);
                }
                query.where(eventsDao.Properties.Type_id.in(types));
            }
            // containsKey is checked because getLong returns 0 for a missing key. Any stored
            // value, including 0, filters by that community id.
            if (args.containsKey(COMMUNITY)) {
                query.where(eventsDao.Properties.Community_id.eq(args.getLong(COMMUNITY)));
            }
        }
        // list() runs the query on the calling thread and returns every matching row, sorted by
        // start time in ascending order.
        mEvents = query.orderAsc(eventsDao.Properties.Start_time).list();
    }

    protected abstract CoreAdapter<events, ?> createEventsAdapter();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_events_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must run before setupViews, because setupViews uses the views that bind finds.
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view) {
        mEventsRecyclerView = view.findViewById(R.id.recyclerView);
        mNoEventsTextView = view.findViewById(R.id.placeholder);
    }

    protected void setupViews() {
        // A new adapter is created each time the view is created, and it is given the events that
        // were already loaded.
        CoreAdapter<events, ?> adapter = createEventsAdapter();
        mEventsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEventsRecyclerView.setAdapter(adapter);
        adapter.setData(mEvents);
        // The placeholder's visibility is chosen from the list loaded in onCreate, so it does not
        // change while the fragment lives.
        mNoEventsTextView.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(events event) {
        // The dialog needs an Activity. A tap that arrives after the fragment is detached is
        // ignored.
        if (getActivity() == null) {
            return;
        }
        String description = event.getDescription();
        // Html.fromHtml turns the description's markup into styled text. A null description shows
        // an empty body.
        new MaterialDialog.Builder(getActivity())
                .title(event.getName())
                .content(description == null ? "" : Html.fromHtml(description))
                .positiveText(android.R.string.ok)
                .show();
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
