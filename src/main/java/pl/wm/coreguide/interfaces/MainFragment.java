package pl.wm.coreguide.interfaces;

/**
 * The home screen that BasicActivity remembers. It is told when a new guide database arrived.
 */
public interface MainFragment {

    void onDatabaseUpdated();

    boolean isToolbarTransparent();
}
