/*
 * Shows only the elements of one list that belong to a single category, building on
 * ListBaseFragment. newInstance adds a category id to the title, subtitle and list id arguments,
 * and onCreate reads it back. Elements are filtered through MObjects by list id and category id,
 * both when the views are first set up and again whenever the download callback reports data. Taps
 * depend on the list type: contact lists ignore them, gallery lists open the element's image, URL
 * lists open a custom tab, and any other list opens a pager over the ids the adapter currently
 * holds.
 */
package pl.wm.zamkigotyckie.lists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

import java.util.List;

import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.modules.lists.ListBaseFragment;
import pl.wm.coreguide.modules.lists.ListsUtils;
import pl.wm.coreguide.modules.lists.adapters.ListAdapterFactory;
import pl.wm.coreguide.modules.lists.adapters.ListElementsAdapter;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;
import pl.wm.zamkigotyckie.R;

public class ListCategoryElementsFragment extends ListBaseFragment {

    private static final String CATEGORY_ID = "ListFragment.CATEGORY_ID";

    /**
     * Stays -1 when the category argument is missing.
     */
    protected long mCategoryId = -1;

    public static ListCategoryElementsFragment newInstance(String title, String subtitle, long listId, long categoryId) {
        ListCategoryElementsFragment fragment = new ListCategoryElementsFragment();
        Bundle arguments = new Bundle(3);
        // Stored under literal key strings. mListId and mList, used below, are inherited and not
        // set in this class.
        arguments.putString("ListFragment.TITLE", title);
        arguments.putString("ListFragment.SUBTITLE", subtitle);
        arguments.putLong("ListFragment.LIST_ID", listId);
        arguments.putLong(CATEGORY_ID, categoryId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCategoryId = getArguments().getLong(CATEGORY_ID, -1);
        }

        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected ListElementsAdapter createListElementsAdapter() {
        // The factory picks the adapter from mList, so mList must already be set when the base
        // class calls this.
        return ListAdapterFactory.createAdapter(getContext(), mList, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu, so only what the superclass adds remains.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category_elements;
    }

    @Override
    protected void setupViews() {
        // Lists with padding get the spacing drawable and keep their padding. Other lists get the
        // divider drawable and have their padding set to zero.
        boolean hasPadding = mList.hasPadding();
        Drawable divider = hasPadding ? getDecoratorSpacingDrawable() : getDecoratorDividerDrawable();
        if (!hasPadding) {
            mListRecyclerView.setPadding(0, 0, 0, 0);
        }
        // Overridable hook; the default gives a vertical linear list.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mListRecyclerView.setHasFixedSize(true);
        mListRecyclerView.setLayoutManager(layoutManager);
        mListRecyclerView.setAdapter(mListElementsAdapter);
        mListRecyclerView.addItemDecoration(getDividerDecoration(divider));
        setData(getElements());
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected MListsElementsCallback<MListsElements> getDownloadCallback() {
        // When a download finishes, elements are re-read from MObjects filtered by this category.
        // The elements passed to onListReceived are not used directly.
        return new MListsElementsCallback<MListsElements>() {
            @Override
            protected void onListReceived(boolean isSorted, List<lists_elements> elements) {
                // Runs before the re-query, and setData then receives the category's elements read
                // fresh from MObjects.
                ListCategoryElementsFragment.this.mList.resetLists_elementsList();
                ListCategoryElementsFragment.this.setData(ListCategoryElementsFragment.this.getElements());
            }

            @Override
            protected lists.Type getListType() {
                return ListCategoryElementsFragment.this.mList.getListType();
            }

            @Override
            protected boolean sortResults() {
                // Returning false tells the callback not to sort the results.
                return false;
            }
        };
    }

    private List<lists_elements> getElements() {
        // With a missing category argument the query runs with -1 as the category id.
        return MObjects.getListElements(mListId, mCategoryId);
    }

    @Override
    public void onItemClicked(lists_elements element) {
        // Nothing happens for contact lists or while the fragment is detached.
        if (getActivity() != null && !mList.isContactType()) {
            if (mList.isGalleryType()) {
                // A gallery element without an image ignores the tap.
                if (element.hasImage()) {
                    GalleryActivity.start(getActivity(), element.getName(), element.getImageUrl());
                }
            } else if (mList.isUrlType()) {
                IntentUtils.openCustomTabURL(getActivity(), lists.getElementUrl(element));
            } else {
                // The id array comes from the elements the adapter holds, so the pager moves only
                // through this category's elements.
                showListElementFragment(element.getId(),
                        ListsUtils.getListElementsIdsArray(mListElementsAdapter.getListsElements()));
            }
        }
    }

    @Override
    protected void showListElementFragment(long id, long... idArray) {
        // Unknown ids are ignored, so no pager is opened for an element MObjects cannot find.
        lists_elements element = MObjects.getListElement(id);
        if (element != null) {
            attachFragment(ZamkiListsElementsPagerFragment.newInstance(mList.getListType(), id, idArray)
                    , "ListElementsPagerFragment", true);
        }
    }
}
