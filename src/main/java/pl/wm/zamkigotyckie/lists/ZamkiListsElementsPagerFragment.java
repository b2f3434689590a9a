/*
 * Pager over list elements that routes onward navigation to this app's screens. The factory
 * methods store the starting element id and the ids to page through, and one of them also stores a
 * list type. Three overrides open this app's map for a community, a list filtered by community, or
 * the events list.
 */
package pl.wm.zamkigotyckie.lists;

import android.os.Bundle;

import pl.wm.coreguide.modules.lists.elements.ListElementsPagerFragment;
import pl.wm.database.lists;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.events.ZamkiEventsListFragment;
import pl.wm.zamkigotyckie.map.ZamkiObjectsMainFragment;

public class ZamkiListsElementsPagerFragment extends ListElementsPagerFragment {

    public static ZamkiListsElementsPagerFragment newInstance(long elementId) {
        // With a single element, the id array holds just that element, so the pager has one page.
        return newInstance(elementId, elementId);
    }

    public static ZamkiListsElementsPagerFragment newInstance(long elementId, long... idArray) {
        ZamkiListsElementsPagerFragment fragment = new ZamkiListsElementsPagerFragment();
        Bundle arguments = new Bundle(2);
        arguments.putLong("ListElementsPagerFragment.ELEMENT_ID", elementId);
        arguments.putLongArray("ListElementsPagerFragment.ELEMENT_IDS", idArray);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static ZamkiListsElementsPagerFragment newInstance(lists.Type listType, long elementId, long... idArray) {
        ZamkiListsElementsPagerFragment fragment = new ZamkiListsElementsPagerFragment();
        Bundle arguments = new Bundle(3);
        // listType must not be null, because toString() is called on it directly.
        arguments.putString("ListElementsPagerFragment.LIST_TYPE", listType.toString());
        arguments.putLong("ListElementsPagerFragment.ELEMENT_ID", elementId);
        arguments.putLongArray("ListElementsPagerFragment.ELEMENT_IDS", idArray);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void showCommunityMapFragment(long communityId) {
        attachFragment(ZamkiObjectsMainFragment.newCommunityInstance(
                getString(R.string.toolbar_map), null, communityId, false), "ObjectsMainFragment", true);
    }

    @Override
    protected void showNewsListFragment(long listId, long communityId) {
        // The list must exist, because list.getName() is called without a null check.
        lists list = MObjects.getList(listId);
        // Uses the four-argument factory, which also stores the community id.
        attachFragment(ZamkiListsFragment.newInstance(list.getName(), null, listId, communityId), "ListFragment", true);
    }

    @Override
    protected void showEventsListFragment(String title, String subtitle, long communityId) {
        attachFragment(ZamkiEventsListFragment.newInstance(title, subtitle, communityId), "EventsListFragment", true);
    }
}
