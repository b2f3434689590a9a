/*
 * Base for toolbar filters that choose one category from a list. The constructor resolves the icon
 * color and falls back to colorAccent when the resource is missing. A search menu item is added
 * only when there are more than ten categories. launchFilterDialog shows the category names as a
 * single-choice dialog with mSelectedIndex preselected. onSelection stores the chosen index and
 * then passes the subclass-provided label and list to the listener.
 */
package pl.wm.coreguide.utils.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.wm.coreguide.R;

/**
 * Abstract implementation for toolbar filter
 */

public abstract class ToolbarBaseFilter<C, O> implements ToolbarFilter<C, O>, MaterialDialog.ListCallbackSingleChoice {

    /*=================================================================================================================
    PROTECTED FIELDS
    =================================================================================================================*/

    /**
     * Context
     */
    protected Context mContext;

    /**
     * Color of icon
     */
    @ColorInt
    protected int mMenuColor;

    /**
     * Selected category index
     */
    protected int mSelectedIndex;

    /**
     * Listener for filter changes
     */
    protected ToolbarFilterChangeListener<O> mOnFilterChangeListener;

    /*=================================================================================================================
    CONSTRUCTORS
    =================================================================================================================*/

    /**
     * Default constructor for ToolbarFilter
     *
     * @param context                 Context
     * @param color                   Color of menu icon
     * @param onFilterChangeListener  Listener reciving filter change events
     */
    public ToolbarBaseFilter(Context context,
                             @ColorRes int color,
                             ToolbarFilterChangeListener<O> onFilterChangeListener) {
        // A color id that does not resolve throws Resources.NotFoundException and is replaced by
        // the app accent color instead of failing construction.
        mContext = context;
        try {
            mMenuColor = ContextCompat.getColor(context, color);
        } catch (Resources.NotFoundException e) {
            mMenuColor = ContextCompat.getColor(context, R.color.colorAccent);
        }
        mOnFilterChangeListener = onFilterChangeListener;
    }

    /*=================================================================================================================
    PUBLIC METHODS
    =================================================================================================================*/

    @Override
    @CallSuper
    public void addMenu(Menu menu) {
        // Marked CallSuper, so subclasses that add their own items still get the search item by
        // calling this.
        if (canShowSearchView()) {
            addSearchView(menu);
        }
    }

    @Override
    public boolean canShowSearchView() {
        // ShowSearchView if there is more than 10 options
        return getCategoryList().size() > 10;
    }

    @Override
    public boolean canCreateMenu() {
        // A menu is worth creating when either the search item or the filter menu applies.
        return canShowSearchView() || canShowFilterMenu();
    }

    /**
     * Add search view item
     * @param menu Menu object
     */
    public void addSearchView(Menu menu) {
        // The item only carries the search title and is always shown as an action; no action view
        // is attached here.
        MenuItem menuItem = menu.add(mContext.getString(R.string.toolbar_action_search));
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Recursively tints a view tree: background, text color, compound drawables and image
     * drawables all get the color with SRC_ATOP, then each child is visited.
     */
    private static void changeSearchViewColor(View searchView, int color) {
        if (searchView != null) {
            if (searchView.getBackground() != null) {
                searchView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (searchView instanceof TextView) {
                // EditText fields also lose their hint text.
                if (searchView instanceof EditText) {
                    ((EditText) searchView).setHint("");
                }
                ((TextView) searchView).setTextColor(color);
                Drawable[] drawables = ((TextView) searchView).getCompoundDrawables();
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
            if (searchView instanceof ImageView) {
                Drawable drawable = ((ImageView) searchView).getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
            if (searchView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) searchView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    changeSearchViewColor(viewGroup.getChildAt(i), color);
                }
            }

        }

    }

    /**
     * No-op by default; filters with a query to reset override it.
     */
    @Override
    public void clearSearchViewQuery() {
    }

    @Override
    public void launchFilterDialog() {
        // mSelectedIndex starts at the int default 0, so the first category is preselected on
        // first launch.
        new MaterialDialog.Builder(mContext)
                .title(R.string.dialog_filter_title)
                .items(getCategoryNames())
                .itemsCallbackSingleChoice(mSelectedIndex, this)
                .positiveText(R.string.dialog_filter_confirm)
                .show();
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which indexes the getCategoryNames order; it is stored before the listener is called so
        // getSelectedOutputLabel and getSelectedOutputList read the new choice.
        mSelectedIndex = which;
        if (mOnFilterChangeListener != null) {
            mOnFilterChangeListener.onFilterCategorySelected(getSelectedOutputLabel(), getSelectedOutputList());
        }
        // Returning true accepts the choice in the single-choice dialog.
        return true;
    }
}
