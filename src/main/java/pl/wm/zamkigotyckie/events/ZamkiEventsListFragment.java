/*
 * Events list screen that stores its title, subtitle and an optional filter in the arguments
 * Bundle. The filter is either an array of type ids or a single community id. It supplies
 * ZamkiEventAdapter, passing itself as the row click listener. After the base setup it adds a grid
 * divider drawn from a spacing drawable; both the decoration and the drawable come from protected
 * hooks that subclasses can override.
 */
package pl.wm.zamkigotyckie.events;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.modules.events.list.EventsListFragment;
import pl.wm.database.events;
import pl.wm.zamkigotyckie.R;

public class ZamkiEventsListFragment extends EventsListFragment {

    /**
     * Creates instance of {@link ZamkiEventsListFragment}
     */
    public static ZamkiEventsListFragment newInstance(String title, String subtitle, long... typeIds) {
        ZamkiEventsListFragment fragment = new ZamkiEventsListFragment();
        // The Bundle size is only a capacity hint; three entries are stored.
        Bundle args = new Bundle(3);
        args.putString("EventsListFragment.TITLE", title);
        args.putString("EventsListFragment.SUBTITLE", subtitle);
        // Calling with no ids stores an empty array, not null. A call with exactly one long, such
        // as newInstance(t, s, 5L), resolves to the non-varargs overload below, so 5 is stored as
        // a community id, not a type id.
        args.putLongArray("EventsListFragment.TYPE_IDS", typeIds);
        fragment.setArguments(args);
        return fragment;
    }

    public static ZamkiEventsListFragment newInstance(String title, String subtitle, long communityId) {
        ZamkiEventsListFragment fragment = new ZamkiEventsListFragment();
        Bundle args = new Bundle(3);
        args.putString("EventsListFragment.TITLE", title);
        args.putString("EventsListFragment.SUBTITLE", subtitle);
        // The keys are literal strings, so they must stay spelled exactly like the ones used for
        // reading them.
        args.putLong("EventsListFragment.COMMUNITY", communityId);
        fragment.setArguments(args);
        return fragment;
    }

    public static ZamkiEventsListFragment newInstance(String title, String subtitle) {
        ZamkiEventsListFragment fragment = new ZamkiEventsListFragment();
        Bundle args = new Bundle(2);
        args.putString("EventsListFragment.TITLE", title);
        args.putString("EventsListFragment.SUBTITLE", subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CoreAdapter<events, ?> createEventsAdapter() {
        // The fragment itself is the ItemClickListener<events>, so row taps come back to it.
        return new ZamkiEventAdapter(getContext(), this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Runs after super.setupViews, so the divider is added on top of whatever the base setup
        // configured on mEventsRecyclerView.
        RecyclerView.ItemDecoration divider = getDividerDecoration(getDecoratorDividerDrawable());
        this.mEventsRecyclerView.addItemDecoration(divider);
    }

    protected RecyclerView.ItemDecoration getDividerDecoration(Drawable drawable) {
        return new GridDividerDecoration(drawable, 1);
    }

    protected Drawable getDecoratorDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_spacing);
    }


}
