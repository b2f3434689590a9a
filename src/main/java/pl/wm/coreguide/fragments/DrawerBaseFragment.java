package pl.wm.coreguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.libraries.drawer.DrawerManager;

/**
 * A screen of BasicActivity: it gives the toolbar its title, subtitle and navigation mode, and
 * opens further screens through the activity.
 */
public class DrawerBaseFragment extends CoreBaseFragment {

    /**
     * The layout that onCreateView inflates; 0 for none.
     */
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutRes() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle();
    }

    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    /**
     * Shows this screen's title, subtitle and navigation mode in the toolbar.
     */
    public void setToolbarTitle() {
        DrawerManager.getInstance().updateToolbar(this);
    }

    /**
     * Called when this screen is on top again after the one above it was closed.
     */
    public void onBackOnScreen() {
        setToolbarTitle();
    }

    protected void attachFragment(android.support.v4.app.Fragment fragment, String tag, boolean addToBackStack) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).attachFragment(fragment, tag, addToBackStack);
        }
    }
}
