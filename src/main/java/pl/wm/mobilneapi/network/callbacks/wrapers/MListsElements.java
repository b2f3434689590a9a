package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.List;

import pl.wm.database.lists_elements;

/**
 * The elements of a list (or of one of its categories) as downloaded and saved by MConnection.
 */
public class MListsElements {
    public List<lists_elements> elements;
}
