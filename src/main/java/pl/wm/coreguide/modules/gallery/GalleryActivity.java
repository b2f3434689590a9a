/*
 * The start method packs the title and the image address into the intent as extras. onCreate reads
 * them back, puts the title into the name view and asks the shared Universal Image Loader instance
 * to load the image into the image view.
 */
package pl.wm.coreguide.modules.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;

/**
 * Shows one image full screen with its title.
 */
public class GalleryActivity extends AppCompatActivity {

    public static final String TAG = "GalleryActivity";
    /**
     * Each key is TAG plus a suffix, for example "GalleryActivity.TITLE".
     */
    public static final String TITLE = TAG + ".TITLE";
    public static final String IMAGE_URL = TAG + ".IMAGE_URL";

    public static void start(Activity activity, String title, String imageUrl) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra(TITLE));
        // displayImage loads the image asynchronously and sets it on the view when it arrives. The
        // loader's singleton must have been initialised with a configuration before this call.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(IMAGE_URL), (ImageView) findViewById(R.id.image));
    }
}
