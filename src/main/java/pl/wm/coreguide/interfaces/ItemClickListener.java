package pl.wm.coreguide.interfaces;

/**
 * Listener for a click on one item of a list or adapter.
 */
public interface ItemClickListener<T> {

    void onItemClicked(T item);
}
