/*
 * Produces a screenshot of the started main screen as a file and prints its path, asserting
 * nothing itself. The server, the splash, the polling for the next activity and the drawing all
 * run inside one try. Because of this the server is stopped whether startup succeeds or throws.
 * The screen size in the configuration and the pixel sizes used for drawing must agree.
 */
package pl.wm.zamkigotyckie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import guideapi.GuideApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): starts the API stand-in, then does the host's part: launches
 * ZamkiSplashActivity, follows the activity that it starts, runs the main looper and writes a PNG of
 * the screen to target/screenshots/start.png. Run with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Unlike the other tests' port 0, this uses guide.api.port when set and 8089 otherwise,
        // then republishes the port actually bound.
        GuideApiServer server = GuideApiServer.start(Integer.getInteger("guide.api.port", 8089), new File("stubs/data/guide.json"));
        System.setProperty("guide.api.port", String.valueOf(server.port()));
        try {
            Activity splash = Robolectric.buildActivity(ZamkiSplashActivity.class).setup().get();
            Intent next = null;
            // Polls for up to 20 seconds, every 50 ms draining the main looper and asking the
            // splash for its next started intent; if none came, next stays null and is passed on
            // as is.
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            Activity main = Robolectric.buildActivity(ZamkiActivity.class, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = main.getWindow().getDecorView();
            // 720x1280 pixels is w360dp-h640dp at xhdpi's density of 2 (360×2, 640×2), so the
            // drawing matches the configured screen.
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/start.png");
            // Creates target/screenshots when missing.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so Android ignores the quality value 100 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + main.getClass().getSimpleName() + "; screen written to " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
