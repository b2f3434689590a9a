/*
 * Adds an optional community filter to the list screen. The filter id is read from the arguments
 * after the base class has loaded the list and started the download. setupViews chooses the
 * spacing or divider drawable and the padding from the list's setting, attaches the adapter and
 * shows the elements. When new elements have been stored, the download callback clears the list's
 * cached elements and shows them again. getElements applies the filter in both places.
 */
package pl.wm.coreguide.modules.lists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;

/**
 * All elements of one list, or only those of one community when a community id is given.
 */
public class ListFragment extends ListBaseFragment {

    public static final String COMMUNITY_ID = TAG + ".COMMUNITY_ID";

    /**
     * -1 means no filter. It is also the value used when the argument is absent.
     */
    protected long mCommunityId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCommunityId = getArguments().getLong(COMMUNITY_ID, -1);
        }
    }

    @Override
    protected void setupViews() {
        boolean hasPadding = mList.hasPadding();
        // A list with padding gets the spacing drawable. Other lists get the divider drawable, and
        // the recycler's own padding is cleared as well.
        Drawable divider = hasPadding ? getDecoratorSpacingDrawable() : getDecoratorDividerDrawable();
        if (!hasPadding) {
            mListRecyclerView.setPadding(0, 0, 0, 0);
        }
        mListRecyclerView.setHasFixedSize(true);
        mListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListRecyclerView.setAdapter(mListElementsAdapter);
        // The base class reuses one decoration for every view, so the drawable chosen at the first
        // setupViews stays in use.
        mListRecyclerView.addItemDecoration(getDividerDecoration(divider));
        setData(getElements());
    }

    @Override
    protected MListsElementsCallback<MListsElements> getDownloadCallback() {
        return new MListsElementsCallback<MListsElements>() {
            @Override
            protected void onListReceived(boolean isSorted, List<lists_elements> elements) {
                // The list caches its elements, so it is reset before they are read again.
                mList.resetLists_elementsList();
                // The callback ignores the elements it receives and reads the stored list again,
                // so the community filter still applies.
                setData(getElements());
            }

            @Override
            protected lists.Type getListType() {
                return mList.getListType();
            }

            @Override
            protected boolean sortResults() {
                // The received elements are not sorted; they keep the order of the stored list.
                return false;
            }
        };
    }

    private List<lists_elements> getElements() {
        List<lists_elements> elements = mList.getLists_elementsList();
        // Example: with mCommunityId 7, an element with community 7 is kept and elements with
        // community 3 or null are dropped. The null check comes first, because comparing a null
        // Long with a long would unbox it and throw.
        if (mCommunityId == -1) {
            // Without a filter, the list's own element list is returned, not a copy.
            return elements;
        }
        List<lists_elements> communityElements = new ArrayList<>();
        for (lists_elements element : elements) {
            if (element.getCommunity_id() != null && element.getCommunity_id() == mCommunityId) {
                communityElements.add(element);
            }
        }
        return communityElements;
    }
}
