package pl.wm.coreguide.modules.lists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.modules.lists.adapters.ListAdapterFactory;
import pl.wm.coreguide.modules.lists.adapters.ListElementsAdapter;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;

/**
 * Shows the elements of one list and refreshes them from the API once the screen is created. The
 * keys are those of ListFragment, which every subclass writes.
 */
public abstract class ListBaseFragment extends DrawerBaseFragment implements ItemClickListener<lists_elements> {

    public static final String TAG = "ListFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String LIST_ID = TAG + ".LIST_ID";

    /**
     * Category id that asks the API for the elements of all categories.
     */
    protected static final long ALL_CATEGORIES = -1;

    protected RecyclerView mListRecyclerView;
    protected TextView mNoElementsTextView;
    protected RecyclerView.ItemDecoration mDividerDecoration;

    protected ListElementsAdapter mListElementsAdapter;

    protected lists mList;
    protected long mListId = -1;

    private String mTitle;
    private String mSubtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mListId = getArguments().getLong(LIST_ID, -1);
        }

        // The adapter factory reads the list type, so the list is loaded first.
        mList = MObjects.getList(mListId);
        mListElementsAdapter = createListElementsAdapter();

        MConnection.get().getListElements(mListId, ALL_CATEGORIES, getDownloadCallback());
    }

    protected ListElementsAdapter createListElementsAdapter() {
        return ListAdapterFactory.createAdapter(getContext(), mList, this);
    }

    /**
     * Called on the main thread once the list's elements are stored.
     */
    protected abstract MListsElementsCallback<MListsElements> getDownloadCallback();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_list;
    }

    protected void bind(View view) {
        mListRecyclerView = view.findViewById(R.id.recyclerView);
        mNoElementsTextView = view.findViewById(R.id.placeholder);
    }

    /**
     * Runs after bind, once per created view.
     */
    protected abstract void setupViews();

    protected Drawable getDecoratorSpacingDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_padding);
    }

    protected Drawable getDecoratorDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_spacing);
    }

    protected RecyclerView.ItemDecoration getDividerDecoration(Drawable drawable) {
        // Created once and then reused, so the drawable passed to later calls is ignored.
        return mDividerDecoration != null ? mDividerDecoration :
                (mDividerDecoration = new GridDividerDecoration(drawable, 1));
    }

    protected void setData(List<lists_elements> elements) {
        mListElementsAdapter.setData(elements);
        if (mNoElementsTextView != null) {
            mNoElementsTextView.setVisibility(mListElementsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Contact lists ignore clicks. Gallery lists open only elements that have an image, and URL
     * lists open the element's address. All other lists open the element among those shown.
     */
    @Override
    public void onItemClicked(lists_elements element) {
        if (getActivity() != null && !mList.isContactType()) {
            if (mList.isGalleryType()) {
                if (element.hasImage()) {
                    GalleryActivity.start(getActivity(), element.getName(), element.getImageUrl());
                }
            } else if (mList.isUrlType()) {
                IntentUtils.openCustomTabURL(getActivity(), lists.getElementUrl(element));
            } else {
                showListElementFragment(element.getId(),
                        ListsUtils.getListElementsIdsArray(mListElementsAdapter.getListsElements()));
            }
        }
    }

    /**
     * Opens the element with id among the elements idArray; the subclass picks the screen.
     */
    protected void showListElementFragment(long id, long... idArray) {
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
