package pl.wm.coreguide.modules.quests;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import guideapi.GuideApiServer;
import pl.wm.coreguide.R;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.zamkigotyckie.TrailsTestSupport;
import pl.wm.zamkigotyckie.ZamkiActivity;

/**
 * The quest tests' guide (served by the API stand-in and downloaded by the app) and the user's
 * moves: tapping rows, location fixes, waiting for the API's answers.
 */
public class QuestsTestSupport {

    /**
     * Quest 1 (priority): point 1 (a select question, answers A-C, and a fill one, best 10 each),
     * point 2 (required, QR code "KOD-2", a select question), a badge for the required points.
     * Quest 2 (casual): point 3, two badges.
     */
    public static final String GUIDE = "{"
            + "\"menus\":[{\"id\":1,\"name\":\"Moje wyniki\",\"action\":\"user_result\",\"position\":1},"
            + "{\"id\":2,\"name\":\"Gry\",\"action\":\"quests\",\"position\":2}],"
            + "\"quests\":[{\"id\":1,\"name\":\"Gra zamkowa\",\"description\":\"Opis\",\"active\":1,\"priority\":1,\"position\":1},"
            + "{\"id\":2,\"name\":\"Spacer\",\"description\":\"Opis\",\"active\":1,\"priority\":0,\"position\":2}],"
            + "\"quests_points\":[{\"id\":1,\"quest_id\":1,\"name\":\"Brama\",\"description\":\"Opis bramy\",\"hint\":\"Szukaj mostu\","
            + "\"latitude\":54.0,\"longitude\":19.0,\"delta\":50,\"required\":0,\"position\":1},"
            + "{\"id\":2,\"quest_id\":1,\"name\":\"Wieża\",\"description\":\"Opis wieży\",\"latitude\":54.01,\"longitude\":19.0,"
            + "\"delta\":50,\"qr_code\":\"KOD-2\",\"required\":1,\"position\":2},"
            + "{\"id\":3,\"quest_id\":2,\"name\":\"Katedra\",\"description\":\"Opis\",\"latitude\":54.3,\"longitude\":19.6,\"delta\":50,\"required\":1,\"position\":1}],"
            + "\"quests_questions\":[{\"id\":1,\"quest_point_id\":1,\"question\":\"Rzeka?\",\"type\":\"select\",\"position\":1},"
            + "{\"id\":2,\"quest_point_id\":1,\"question\":\"Rok?\",\"type\":\"fill\",\"position\":2},"
            + "{\"id\":3,\"quest_point_id\":2,\"question\":\"Kolor?\",\"type\":\"select\",\"position\":1}],"
            + "\"quests_answers\":[{\"id\":1,\"question_id\":1,\"answer\":\"Nogat\",\"score\":10,\"position\":1},"
            + "{\"id\":2,\"question_id\":1,\"answer\":\"Odra\",\"score\":0,\"position\":2},"
            + "{\"id\":3,\"question_id\":1,\"answer\":\"Warta\",\"score\":0,\"position\":3},"
            + "{\"id\":4,\"question_id\":2,\"answer\":\"1309\",\"score\":10,\"position\":1},"
            + "{\"id\":5,\"question_id\":3,\"answer\":\"Czerwony\",\"score\":10,\"position\":1}],"
            + "\"quests_badges\":[{\"id\":1,\"quest_id\":2,\"name\":\"Odkrywca\",\"active\":1,\"type\":\"visit\",\"value\":0,\"on_finish\":1},"
            + "{\"id\":2,\"quest_id\":2,\"name\":\"Mistrz\",\"active\":1,\"type\":\"score\",\"value\":90,\"on_finish\":1},"
            + "{\"id\":3,\"quest_id\":1,\"name\":\"Zdobywca\",\"active\":1,\"type\":\"visit\",\"value\":0,\"on_finish\":0}]}";

    /**
     * Starts the API stand-in on a free port with GUIDE, points the app at it and has the app
     * download the guide.
     */
    public static GuideApiServer startServerAndDownload(File folder) throws Exception {
        File data = new File(folder, "guide.json");
        Files.write(data.toPath(), GUIDE.getBytes(StandardCharsets.UTF_8));
        GuideApiServer server = GuideApiServer.start(0, data);
        System.setProperty("guide.api.port", String.valueOf(server.port()));
        final boolean[] done = new boolean[1];
        MConnection.get().downloadDatabase(new MBaseCallback<Boolean>() {
            @Override
            protected void onMSuccess(Boolean response) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return server;
    }

    /**
     * The main screen, with the location permission granted as the user would.
     */
    public static ZamkiActivity startApp() {
        return startAppController().get();
    }

    /**
     * The started app's controller, which sends it to the background and brings it back.
     */
    public static ActivityController<ZamkiActivity> startAppController() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<ZamkiActivity> controller = Robolectric.buildActivity(ZamkiActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (the API answers on a background thread).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Lets delayed steps (a quiz step's pause) run.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment shown(ZamkiActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Taps the home row of the menu.
     */
    public static void tapMenu(ZamkiActivity activity, long menuId) {
        idle();
        activity.findViewById(R.id.container).findViewWithTag(menuId).performClick();
        idle();
    }

    /**
     * A GPS fix, as the device's location service gives it.
     */
    public static void setLocation(double latitude, double longitude) {
        // The app asks for fixes at most every 10 s.
        idleFor(11000);
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /**
     * Signs the user in at the API stand-in, as the sign-in screen does.
     */
    public static void login(String name) throws Exception {
        final boolean[] done = new boolean[1];
        MConnection.get().login(name, "haslo", new MBaseCallback<Boolean>() {
            @Override
            protected void onMSuccess(Boolean response) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }


    /**
     * The row of the screen's RecyclerView list at position, laid out as on a phone screen.
     */
    public static View row(View screen, int position) {
        RecyclerView recyclerView = TrailsTestSupport.laidOut((RecyclerView) screen.findViewById(R.id.recyclerView));
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(View screen, int position, int viewId) {
        row(screen, position).findViewById(viewId).performClick();
        idle();
    }

    /**
     * From the home screen: the quests row, then the first (priority) quest's map.
     */
    public static SOBaseQuestFragment openFirstQuest(ZamkiActivity activity) {
        tapMenu(activity, 2L);
        tapRow(shown(activity).getView(), 0, R.id.parent);
        return (SOBaseQuestFragment) shown(activity);
    }

    /**
     * Taps the marker of the quest's point at index.
     */
    public static QuestPointDetailsFragment tapMarker(ZamkiActivity activity, SOBaseQuestFragment quest, int index) {
        quest.mMap.performMarkerClick(quest.markers.get(index));
        return (QuestPointDetailsFragment) shown(activity);
    }
}
