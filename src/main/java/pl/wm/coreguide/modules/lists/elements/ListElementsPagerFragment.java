/*
 * onCreate turns the ids from the arguments into stored elements. It takes the title, and the list
 * type when none was given, from the list that holds the starting element. setupViews installs a
 * pager adapter that builds each page on demand and jumps to the starting element. A page shows
 * the element's name, its plain-text description and its image. It also has map, news and events
 * buttons, each visible only when the element has the data that button needs. The show methods
 * that the buttons call do nothing here; subclasses fill them in.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Pages over the given list elements, starting at the given one. A page shows the element, and
 * buttons to its community's map, news list and events when it has them.
 */
public class ListElementsPagerFragment extends DrawerBaseFragment {

    public static final String TAG = "ListElementsPagerFragment";
    public static final String ELEMENT_ID = TAG + ".ELEMENT_ID";
    public static final String ELEMENT_IDS = TAG + ".ELEMENT_IDS";
    /**
     * The list type travels as an enum constant name and is read back with lists.Type.valueOf. An
     * unknown name makes valueOf throw IllegalArgumentException.
     */
    public static final String LIST_TYPE = TAG + ".LIST_TYPE";

    protected ViewPager mViewPager;

    /**
     * Filled once in onCreate, in the order of the given ids.
     */
    protected List<lists_elements> mElementsList = new ArrayList<>();
    protected long mElementId = -1;
    /**
     * Null when the opener did not give it; then the shown element's list tells it.
     */
    protected lists.Type mListType;

    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the loop below sees no ids.
        long[] ids = new long[0];
        if (getArguments() != null) {
            mElementId = getArguments().getLong(ELEMENT_ID, -1);
            ids = getArguments().getLongArray(ELEMENT_IDS);
            String listType = getArguments().getString(LIST_TYPE, null);
            if (listType != null) {
                mListType = lists.Type.valueOf(listType);
            }
        }

        // Ids without a stored element are left out.
        for (long id : ids) {
            lists_elements element = MObjects.getListElement(id);
            if (element != null) {
                mElementsList.add(element);
            }
        }

        // The starting element is looked up separately, so the title and list type come from its
        // list even if its id is not among the paged ids.
        lists_elements element = MObjects.getListElement(mElementId);
        // Without a stored element there is no list, so the title stays null and the list type
        // stays as it was given.
        lists list = element == null ? null : MObjects.getList(element.getList_id());
        if (list != null) {
            mTitle = list.getName();
            if (mListType == null) {
                mListType = list.getListType();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_list_elements_pager;
    }

    protected void bind(View view) {
        mViewPager = view.findViewById(R.id.viewPager);
    }

    protected void setupViews() {
        mViewPager.setAdapter(new ElementsPagerAdapter());
        // The loop keeps going after a match, so with duplicate ids the last match wins. Example:
        // for ids [4, 2, 9] and element 2, the pager opens on page 1 without animating. If nothing
        // matches, it stays on page 0.
        for (int i = 0; i < mElementsList.size(); i++) {
            if (mElementsList.get(i).getId() == mElementId) {
                mViewPager.setCurrentItem(i, false);
            }
        }
    }

    /**
     * This method and the two after it are empty here; a subclass supplies the navigation for each
     * button.
     */
    protected void showCommunityMapFragment(long communityId) {
    }

    protected void showNewsListFragment(long listId, long communityId) {
    }

    protected void showEventsListFragment(String title, String subtitle, long communityId) {
    }

    /**
     * Counts the community's stored events with a query that binds the id as a parameter. It runs
     * on the calling thread each time a page with a community is built.
     */
    private static boolean hasEvents(long communityId) {
        return DatabaseUtils.longForQuery(MObjects.getDatabase(),
                "SELECT COUNT(*) FROM \"events\" WHERE \"community_id\" = ?",
                new String[]{String.valueOf(communityId)}) > 0;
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
        return null;
    }

    private class ElementsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The list is fixed after onCreate, so the page count does not change while the
            // adapter is in use.
            return mElementsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the view is its own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final lists_elements element = mElementsList.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.page_list_element, container, false);

            ((TextView) page.findViewById(R.id.name)).setText(element.getName());
            TextView descriptionTextView = page.findViewById(R.id.description);
            String description = element.getDescription();
            // As in the list rows, the markup is removed and the text is trimmed.
            descriptionTextView.setText(description == null ? "" : Html.fromHtml(description).toString().trim());
            // Contact entries hold addresses, phone numbers and e-mails, which are made tappable.
            if (mListType == lists.Type.CONTACT) {
                // Linkify.ALL makes web addresses, e-mail addresses, phone numbers and map
                // addresses tappable.
                Linkify.addLinks(descriptionTextView, Linkify.ALL);
            }

            ImageView imageView = page.findViewById(R.id.image);
            // Each page is freshly inflated, so only the no-image case needs to set the
            // visibility.
            if (element.hasImage()) {
                ImageLoader.getInstance().displayImage(element.getImageUrl(), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // Both ids are boxed and may be null. A null community hides all three buttons.
            final Long communityId = element.getCommunity_id();
            final Long newsListId = element.getNews_list_id();
            View mapButton = page.findViewById(R.id.button_map);
            View newsButton = page.findViewById(R.id.button_news);
            View eventsButton = page.findViewById(R.id.button_events);
            mapButton.setVisibility(communityId != null ? View.VISIBLE : View.GONE);
            // The news button needs both the community and the news list id.
            newsButton.setVisibility(communityId != null && newsListId != null ? View.VISIBLE : View.GONE);
            // Because of the short circuit, hasEvents is called only with a non-null id; unboxing
            // null would throw.
            eventsButton.setVisibility(communityId != null && hasEvents(communityId) ? View.VISIBLE : View.GONE);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This runs only through a visible button, and the map button is visible only
                    // when communityId is non-null, so unboxing is safe here.
                    showCommunityMapFragment(communityId);
                }
            });
            newsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNewsListFragment(newsListId, communityId);
                }
            });
            eventsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The events screen gets a fixed title and the element's name as its subtitle.
                    showEventsListFragment(getString(R.string.list_element_events), element.getName(), communityId);
                }
            });

            // The pager expects the page to be added to the container here; destroyItem removes it
            // later.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
