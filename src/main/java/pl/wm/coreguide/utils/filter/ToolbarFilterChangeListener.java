package pl.wm.coreguide.utils.filter;

import java.util.List;

/**
 * Told the label and the output list of the category chosen in a ToolbarFilter.
 */
public interface ToolbarFilterChangeListener<O> {

    void onFilterCategorySelected(String label, List<O> outputList);
}
