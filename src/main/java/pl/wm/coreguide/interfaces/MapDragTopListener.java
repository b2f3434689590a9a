package pl.wm.coreguide.interfaces;

/**
 * Marker for the screen that hosts the map pager and is told about the pager being dragged.
 */
public interface MapDragTopListener {
}
