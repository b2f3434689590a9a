package pl.wm.coreguide.utils.filter;

import android.view.Menu;

import java.util.List;

/**
 * Filter of a list by category, driven from the toolbar: C is the category type, O the type of the
 * filtered output list.
 */
public interface ToolbarFilter<C, O> {

    void addMenu(Menu menu);

    boolean canShowSearchView();

    boolean canCreateMenu();

    void clearSearchViewQuery();

    void launchFilterDialog();

    List<C> getCategoryList();

    boolean canShowFilterMenu();

    /**
     * The names shown in the filter dialog, in the order of getCategoryList().
     */
    List<String> getCategoryNames();

    String getSelectedOutputLabel();

    List<O> getSelectedOutputList();
}
