/*
 * Follows the results screens from sign-in to working offline. The test first seeds a local API
 * server with two users' progress over plain HTTP and then signs in as one of them. The user's
 * totals, standings and one quest's badges must match what the server computed, and the suggested
 * point must still show once the server is stopped. An ActivityController is kept so that the
 * helper can send the app to the background while a reply is pending, and then check that no
 * results section appears twice. Every load is awaited with loadedResults, which polls the shown
 * fragment until its progress view is gone.
 */
package pl.wm.coreguide.modules.user.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.coreguide.modules.quests.QuestsTestSupport.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import guideapi.GuideApiServer;
import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.login.LoginFragment;
import pl.wm.zamkigotyckie.ZamkiActivity;
import pl.wm.zamkigotyckie.quests.ZamkiSOQuestFragment;

@RunWith(RobolectricTestRunner.class)
public class UserResultsFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void signInThenResultsFromTheApiThenQuestBadgesThenOffline() throws Exception {
        GuideApiServer server = startServerAndDownload(folder.getRoot());
        // Two users' progress, as their phones posted it.
        post(server, "ola", "{\"questId\":2,\"visitedPoints\":1,\"allPoints\":1,\"score\":0,\"maxScore\":0,\"time\":1000,\"badgeIds\":[1,2]}");
        // jan visits 1 of 2 points in quest 1 and scores 10 of 30.
        post(server, "jan", "{\"questId\":1,\"visitedPoints\":1,\"allPoints\":2,\"score\":10,\"maxScore\":30,\"time\":1000,\"badgeIds\":[]}");
        // In quest 2, jan visits 1 of 1 point and has badge 1 only.
        post(server, "jan", "{\"questId\":2,\"visitedPoints\":1,\"allPoints\":1,\"score\":0,\"maxScore\":0,\"time\":1000,\"badgeIds\":[1]}");
        // The controller, not just the activity, is kept so that the app can later be paused,
        // stopped and restored.
        ActivityController<ZamkiActivity> app = startAppController();
        ZamkiActivity activity = app.get();

        // No user: the scores row shows the sign-in screen, which refuses an empty password.
        tapMenu(activity, 1L);
        // With no user signed in, menu row 1 opens the sign-in screen instead of the results.
        LoginFragment login = (LoginFragment) shown(activity);
        ((EditText) login.getView().findViewById(R.id.login_name)).setText("jan");
        login.getView().findViewById(R.id.button_login).performClick();
        // Only the name has been filled in, so the sign-in is refused with a toast and the screen
        // stays.
        assertEquals(activity.getString(R.string.login_empty_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) == login);

        // Signed in: the results that the stand-in computed, with both users in the standings.
        ((EditText) login.getView().findViewById(R.id.login_password)).setText("tajne");
        login.getView().findViewById(R.id.button_login).performClick();
        // The sign-in and the results load answer in the background, so this waits until the
        // results screen replaces the login and stops showing progress.
        loadedResults(activity);
        // 2/3 adds jan's 1 of 2 in quest 1 to 1 of 1 in quest 2.
        assertEquals("Odwiedzone punkty: 2/3", text(activity, UserStatsSubfragment.class, R.id.points));
        // 10/30 adds 10 of 30 in quest 1 to 0 of 0 in quest 2.
        assertEquals("Zdobyte punkty: 10/30", text(activity, UserStatsSubfragment.class, R.id.score));
        assertEquals("Miejsce w rankingu: 1", text(activity, UserStatsSubfragment.class, R.id.standing));
        ViewGroup rows = (ViewGroup) child(activity, LeaderboardSubfragment.class).getView().findViewById(R.id.layout_rows);
        // Both seeded users appear in the standings, with jan ranked above ola.
        assertEquals(2, rows.getChildCount());
        assertEquals("jan", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("ola", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // A casual quest's results grey the badge that the user has not earned.
        activity.onBackPressed();
        tapMenu(activity, 2L);
        // The toolbar toggle lists the casual quest, quest 2, before its row's results area is
        // tapped.
        shadowOf(activity).clickMenuItem(157);
        tapRow(shown(activity).getView(), 0, R.id.layout_results);
        ViewGroup badges = (ViewGroup) loadedResults(activity).findViewById(R.id.layout_badges_row);
        // Quest 2 has two badges. jan earned only badge 1, so the first image has no colour filter
        // and the second is greyed by one.
        assertEquals(2, badges.getChildCount());
        assertNull(((ImageView) badges.getChildAt(0).findViewById(R.id.image)).getColorFilter());
        assertNotNull(((ImageView) badges.getChildAt(1).findViewById(R.id.image)).getColorFilter());
        // Back from the suggested point's quest, with the reply coming while the app is in the
        // background: each section shows once.
        backFromSuggestedQuestWhileInBackground(app);

        // With the stand-in stopped: the no-results line and the suggested point.
        server.stop();
        // Two back presses return to the home screen, where row 1 can be tapped again.
        activity.onBackPressed();
        activity.onBackPressed();
        tapMenu(activity, 1L);
        loadedResults(activity);
        // With the server stopped, the statistics section shows its placeholder instead of
        // numbers.
        assertEquals(View.VISIBLE, child(activity, UserStatsSubfragment.class).getView().findViewById(R.id.placeholder).getVisibility());
        // The suggested point still appears without the server, and here it is point 1, "Brama".
        assertEquals("Brama", text(activity, SuggestedQuestPointSubfragment.class, R.id.name));
        backFromSuggestedQuestWhileInBackground(app);
    }

    /**
     * Taps the suggested point, goes back to the results while their reply is on its way, and
     * leaves the app until the reply has come.
     */
    private static void backFromSuggestedQuestWhileInBackground(ActivityController<ZamkiActivity> app) throws Exception {
        ZamkiActivity activity = app.get();
        // The number of child fragments before leaving is the baseline that must hold after the
        // restore.
        int sections = shown(activity).getChildFragmentManager().getFragments().size();
        // Tapping the suggested point opens its quest, which starts a new load of the results when
        // the user comes back.
        child(activity, SuggestedQuestPointSubfragment.class).getView().findViewById(R.id.parent).performClick();
        assertTrue(shown(activity) instanceof ZamkiSOQuestFragment);
        activity.onBackPressed();
        // Pausing, stopping and saving state sends the app to the background while the results
        // reply is still pending.
        app.pause().stop().saveInstanceState(new Bundle());
        // This waits for the reply while the activity is stopped, so the reply is delivered before
        // the restore.
        loadedResults(activity);
        app.restart().resume();
        // The late reply and the restored state together must not add sections twice.
        assertEquals(sections, shown(activity).getChildFragmentManager().getFragments().size());
    }

    /**
     * The screen counts as loaded only when it is not the login, has a view, and its
     * progressLayout is GONE. Like every waitFor, it fails after 10 s.
     */
    private static View loadedResults(final ZamkiActivity activity) throws Exception {
        waitFor(() -> {
            View view = shown(activity).getView();
            return !(shown(activity) instanceof LoginFragment) && view != null
                    && view.findViewById(R.id.progressLayout).getVisibility() == View.GONE;
        });
        return shown(activity).getView();
    }

    /**
     * Returns the first child fragment of the shown screen that has the given type, and fails the
     * test when there is none.
     */
    private static Fragment child(ZamkiActivity activity, Class<?> type) {
        for (Fragment fragment : shown(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(ZamkiActivity activity, Class<?> type, int id) {
        return ((TextView) child(activity, type).getView().findViewById(id)).getText().toString();
    }

    /**
     * Signs the user in at the stand-in and posts one quest's progress, as another phone would.
     */
    private static void post(GuideApiServer server, String name, String progress) throws Exception {
        // Each seeded user signs in on their own to get a token, as a separate phone would.
        String reply = request(server, "login", "{\"name\":\"" + name + "\",\"password\":\"x\"}", null);
        // The greedy pattern must match the whole reply and captures the token's string value. If
        // the reply has no token, or contains a line break that . does not cross, replaceAll
        // returns the reply unchanged.
        String token = reply.replaceAll(".*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        request(server, "quests/progress", progress, token);
    }

    private static String request(GuideApiServer server, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) {
            // Only requests that pass a token get the Authorization header, in the form "Token "
            // followed by the token.
            connection.setRequestProperty("Authorization", "Token " + token);
        }
        // The body is sent as UTF-8, and closing the stream finishes the request before the reply
        // is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException from getInputStream on an error status, so a
        // rejected post fails the test here.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body a single token; an empty body would make
            // next() throw.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
