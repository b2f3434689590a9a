/*
 * Opens the shared objects screen with its speech-aware map, map pager and detail pager. Factories
 * put the title, subtitle, a filter and the list flag into the arguments, which the base fragment
 * reads under "ObjectsMainFragment." keys. Navigation through attachFragment and toggling the menu
 * both stop any running speech before the base class acts. Tapping an item opens
 * ZamkiObjectsPagerFragment over the list currently shown.
 */
package pl.wm.zamkigotyckie.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.coreguide.modules.objects.map.ObjectsMapPagerFragment;
import pl.wm.database.objects;
import pl.wm.zamkigotyckie.speech.SpeechManager;

public class ZamkiObjectsMainFragment extends ObjectsMainFragment {

    /**
     * Every factory stores showsList under the "ObjectsMainFragment.SHOW_LIST" key. The Bundle
     * sizes only set the initial capacity.
     */
    public static ZamkiObjectsMainFragment newInstance(String title, String subtitle, boolean showsList) {
        // This factory sets no filter key, so none of the category, community, object or priority
        // arguments is present.
        final ZamkiObjectsMainFragment fragment = new ZamkiObjectsMainFragment();
        final Bundle args = new Bundle(3);
        args.putString("ObjectsMainFragment.TITLE", title);
        args.putString("ObjectsMainFragment.SUBTITLE", subtitle);
        args.putBoolean("ObjectsMainFragment.SHOW_LIST", showsList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Limits the objects to the given category ids, stored as a long array under CATEGORY_IDS.
     */
    public static ZamkiObjectsMainFragment newCategoryInstance(String title, String subtitle, long[] categoryIds, boolean showsList) {
        final ZamkiObjectsMainFragment fragment = new ZamkiObjectsMainFragment();
        final Bundle args = new Bundle(4);
        args.putString("ObjectsMainFragment.TITLE", title);
        args.putString("ObjectsMainFragment.SUBTITLE", subtitle);
        args.putLongArray("ObjectsMainFragment.CATEGORY_IDS", categoryIds);
        args.putBoolean("ObjectsMainFragment.SHOW_LIST", showsList);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Filters by one community, stored under COMMUNITY_ID.
     */
    public static ZamkiObjectsMainFragment newCommunityInstance(String title, String subtitle, long communityId, boolean showsList) {
        final ZamkiObjectsMainFragment fragment = new ZamkiObjectsMainFragment();
        final Bundle args = new Bundle(4);
        args.putString("ObjectsMainFragment.TITLE", title);
        args.putString("ObjectsMainFragment.SUBTITLE", subtitle);
        args.putLong("ObjectsMainFragment.COMMUNITY_ID", communityId);
        args.putBoolean("ObjectsMainFragment.SHOW_LIST", showsList);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filters down to a single object, stored under OBJECT_ID.
     */
    public static ZamkiObjectsMainFragment newObjectInstance(String title, String subtitle, long objectId, boolean showsList) {
        final ZamkiObjectsMainFragment fragment = new ZamkiObjectsMainFragment();
        final Bundle args = new Bundle(4);
        args.putString("ObjectsMainFragment.TITLE", title);
        args.putString("ObjectsMainFragment.SUBTITLE", subtitle);
        args.putLong("ObjectsMainFragment.OBJECT_ID", objectId);
        args.putBoolean("ObjectsMainFragment.SHOW_LIST", showsList);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the PRIORITY flag to true; any caller of this factory gets that flag.
     */
    public static ZamkiObjectsMainFragment newPriorityInstance(String title, String subtitle, boolean showsList) {
        final ZamkiObjectsMainFragment fragment = new ZamkiObjectsMainFragment();
        final Bundle args = new Bundle(4);
        args.putString("ObjectsMainFragment.TITLE", title);
        args.putString("ObjectsMainFragment.SUBTITLE", subtitle);
        args.putBoolean("ObjectsMainFragment.PRIORITY", true);
        args.putBoolean("ObjectsMainFragment.SHOW_LIST", showsList);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ZamkiMapFragment getMapFragment() {
        // mCommunityId comes from the base fragment and is stored again under the map fragment's
        // own argument key.
        return ZamkiMapFragment.newInstance(mCommunityId);
    }

    @Override
    protected ObjectsMapPagerFragment getMapPagerFragment() {
        // This map pager owns the SpeechManager and stops audio on page change, on stop and on
        // navigation.
        return ZamkiObjectsMapPagerFragment.newInstance();
    }

    @Override
    protected void attachFragment(Fragment fragment, String fragmentTag, boolean addToBackStack) {
        // Speech is stopped before the fragment changes, so audio for the old screen does not go
        // on playing.
        SpeechManager.get().stop();

        super.attachFragment(fragment, fragmentTag, addToBackStack);
    }

    @Override
    protected void onMenuItemToggle() {
        // Toggling the menu also stops speech, before the base class handles the toggle.
        SpeechManager.get().stop();

        super.onMenuItemToggle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClicked(objects item) {
        // This fragment stops receiving toolbar menu callbacks while the pager covers it.
        DrawerManager.getInstance().unregisterToolbarMenuListener(this);
        // Passes the category-ordered list when categories are shown, otherwise the
        // distance-ordered list. The call goes through the overridden attachFragment, so speech
        // stops, and the pager is added to the back stack under "ObjectsPagerFragment".
        attachFragment(ZamkiObjectsPagerFragment.newInstance(item.getId(), mShowsCategories ? mObjectsByCategoryList : mObjectsByDistanceList), "ObjectsPagerFragment", true);
    }
}
