package pl.wm.mobilneapi.data;

import pl.wm.mobilneapi.network.MConnection;

/**
 * Helpers for values stored in the guide database.
 */
public class DataHelpers {

    /** Image columns hold file names, served by the API under "images/"; null for no image. */
    public static String imageUrl(String image) {
        if (image == null || image.isEmpty()) {
            return null;
        }
        return MConnection.get().baseUrl() + "images/" + image;
    }
}
