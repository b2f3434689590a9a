/*
 * Takes its view from the base class and lets the subclass find its views. It then fills three
 * menus in a fixed order: the slider menu, the main menu and the footer menu. getMainMenu reads
 * the menu rows from MObjects for subclasses to use. The toolbar shows the menu icon and is
 * opaque.
 */
package pl.wm.coreguide.modules.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

/**
 * The home screen: a column of menu rows (layout_root) above the speech panel (layout_speech).
 * Subclasses fill the slider, main and footer menus.
 */
public abstract class HomeBaseFragment extends DrawerBaseFragment implements MainFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_base;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must run before setupViews, because the menu setup methods use the views it finds.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bind(view);
        setupViews();
        return view;
    }

    protected abstract void bind(View view);

    /**
     * The three steps run in this order on each view creation. A subclass that overrides this
     * method replaces all three unless it calls super.
     */
    protected void setupViews() {
        setupSliderMenu();
        setupMainMenu();
        setupFooterMenu();
    }

    protected abstract void setupSliderMenu();

    protected abstract void setupMainMenu();

    protected abstract void setupFooterMenu();

    /**
     * The menu rows in their position order.
     */
    protected List<menus> getMainMenu() {
        // The rows are read on every call; nothing is cached here.
        return MObjects.getMenus();
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.MENU;
    }

    @Override
    public boolean isToolbarTransparent() {
        return false;
    }
}
