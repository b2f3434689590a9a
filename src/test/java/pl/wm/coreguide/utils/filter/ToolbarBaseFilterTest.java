/*
 * Tests ToolbarBaseFilter through PlacesFilter, a small subclass whose categories are names and
 * whose output is the places that start with the chosen name. Two behaviours are covered. The menu
 * gets a search item only when there are more than ten categories. The category dialog lists the
 * names, and confirming a choice hands the chosen label and its places to the listener. Each test
 * builds a plain Activity with Robolectric and idles the main looper so that dialog work is
 * applied.
 */
package pl.wm.coreguide.utils.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;

@RunWith(RobolectricTestRunner.class)
public class ToolbarBaseFilterTest {

    /**
     * A screen's filter as a caller writes it: categories are names, the output of a category is
     * the places whose name starts with it.
     */
    static class PlacesFilter extends ToolbarBaseFilter<String, String> {
        final List<String> categories;
        final List<String> places;

        /**
         * The colour resource and the listener go to the base class; the lists are kept as passed,
         * not copied.
         */
        PlacesFilter(Context context, List<String> categories, List<String> places,
                     ToolbarFilterChangeListener<String> listener) {
            super(context, R.color.colorAccent, listener);
            this.categories = categories;
            this.places = places;
        }

        @Override
        public List<String> getCategoryList() {
            return categories;
        }

        @Override
        public boolean canShowFilterMenu() {
            // Any category at all is enough to allow the filter menu.
            return !categories.isEmpty();
        }

        @Override
        public List<String> getCategoryNames() {
            return categories;
        }

        @Override
        public String getSelectedOutputLabel() {
            // mSelectedIndex comes from the base class; after picking dialog row 1 it names
            // "Kategoria B".
            return categories.get(mSelectedIndex);
        }

        @Override
        public List<String> getSelectedOutputList() {
            // Places keep their order, and a place is included when its text starts with the
            // selected label, so "Kategoria B" picks both "Kategoria B zamek" and "Kategoria B
            // baszta".
            List<String> output = new ArrayList<>();
            for (String place : places) {
                if (place.startsWith(getSelectedOutputLabel())) output.add(place);
            }
            return output;
        }
    }

    private static List<String> categories(int count) {
        List<String> list = new ArrayList<>();
        // i runs from 1, so a count of 3 gives "Kategoria A", "Kategoria B" and "Kategoria C".
        for (int i = 1; i <= count; i++) list.add("Kategoria " + (char) ('A' + i - 1));
        return list;
    }

    @Test
    public void searchItemOnlyWithMoreThanTenCategories() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A PopupMenu provides a real Menu to add into, and the same menu is reused so that its
        // size shows what each filter added.
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();

        // The listener can be null here because no category is ever chosen in this test.
        PlacesFilter ten = new PlacesFilter(activity, categories(10), new ArrayList<String>(), null);
        ten.addMenu(menu);
        // Ten categories add no item, yet a menu can still be created for them.
        assertEquals(0, menu.size());
        assertTrue(ten.canCreateMenu());

        PlacesFilter eleven = new PlacesFilter(activity, categories(11), new ArrayList<String>(), null);
        eleven.addMenu(menu);
        // The eleventh category makes addMenu add a single item, the search action.
        assertEquals(1, menu.size());
        assertEquals(activity.getString(R.string.toolbar_action_search), menu.getItem(0).getTitle().toString());

        assertFalse(new PlacesFilter(activity, categories(0), new ArrayList<String>(), null).canCreateMenu());
    }

    @Test
    public void dialogListsCategoriesAndChoiceReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener appends the label and then the list, so one callback leaves exactly two
        // entries.
        final List<Object> heard = new ArrayList<>();
        PlacesFilter filter = new PlacesFilter(activity, categories(3),
                Arrays.asList("Kategoria A zamek", "Kategoria B zamek", "Kategoria B baszta"),
                new ToolbarFilterChangeListener<String>() {
                    @Override
                    public void onFilterCategorySelected(String label, List<String> outputList) {
                        heard.add(label);
                        heard.add(outputList);
                    }
                });

        filter.launchFilterDialog();
        // The idle applies the main-looper work that shows the dialog before it is fetched.
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's items are the names from getCategoryNames, in order.
        assertEquals(Arrays.<CharSequence>asList("Kategoria A", "Kategoria B", "Kategoria C"), dialog.getItems());

        // Row 1 is chosen in the dialog's list and then confirmed with the positive button.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one callback arrives, carrying "Kategoria B" and its two places in the order
        // they were given.
        assertEquals(Arrays.<Object>asList("Kategoria B", Arrays.asList("Kategoria B zamek", "Kategoria B baszta")), heard);
    }
}
