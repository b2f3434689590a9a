/*
 * List screen whose element taps open ZamkiListsElementsPagerFragment. The two factory methods
 * differ only in whether a community id is stored.
 */
package pl.wm.zamkigotyckie.lists;

import android.os.Bundle;

import pl.wm.coreguide.modules.lists.ListFragment;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

public class ZamkiListsFragment extends ListFragment {

    public static ZamkiListsFragment newInstance(String title, String subtitle, long listId) {
        ZamkiListsFragment fragment = new ZamkiListsFragment();
        Bundle arguments = new Bundle(3);
        arguments.putString("ListFragment.TITLE", title);
        arguments.putString("ListFragment.SUBTITLE", subtitle);
        arguments.putLong("ListFragment.LIST_ID", listId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Same as the three-argument version, plus a COMMUNITY_ID entry, which is why the Bundle holds
     * four.
     */
    public static ZamkiListsFragment newInstance(String title, String subtitle, long listId,
                                                 long communityId) {
        ZamkiListsFragment fragment = new ZamkiListsFragment();
        Bundle arguments = new Bundle(4);
        arguments.putString("ListFragment.TITLE", title);
        arguments.putString("ListFragment.SUBTITLE", subtitle);
        arguments.putLong("ListFragment.LIST_ID", listId);
        arguments.putLong("ListFragment.COMMUNITY_ID", communityId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void showListElementFragment(long id, long... idArray) {
        lists_elements element = MObjects.getListElement(id);
        if (element != null) {
            attachFragment(ZamkiListsElementsPagerFragment.newInstance(mList.getListType(), id, idArray)
                    , "ListElementsPagerFragment", true);
        }
    }
}
