package pl.wm.coreguide.libraries.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * ImageLoader settings: the loader's configuration and the display options of the screens.
 */
public class WMImageConfiguration {

    public static ImageLoaderConfiguration createConfiguration(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayImageOptions(android.R.color.transparent))
                .build();
    }

    /**
     * Shows the given resource while loading, for an empty address and on failure; cached.
     */
    public static DisplayImageOptions displayImageOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Like displayImageOptions, but the view keeps its image until the new one is there.
     */
    public static DisplayImageOptions instantDisplayImageOptions(int res) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Answer images: full colour, the drawable while loading and on failure.
     */
    public static DisplayImageOptions questAnswerOptions(int drawableRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
