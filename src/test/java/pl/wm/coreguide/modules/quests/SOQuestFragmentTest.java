/*
 * Runs one player's path through the quest screens of the app, against a local API server that
 * serves QuestsTestSupport.GUIDE. The path covers the quest list and its priority toggle, the map
 * of quest 1, unlocking by place, unlocking by QR code with images built by ZXing, the quiz of
 * point 2 and the badge it earns. It ends by checking that the player's progress reached the
 * server. Every step taps real views and then idles the main looper, so later assertions see the
 * screen that the step produced. The server field is set by the test and shut down in stopServer
 * after it.
 */
package pl.wm.coreguide.modules.quests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.coreguide.modules.quests.QuestsTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import guideapi.GuideApiServer;
import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.quests.point.SOQuestQuestionSelectFragment;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.zamkigotyckie.ZamkiActivity;

@RunWith(RobolectricTestRunner.class)
public class SOQuestFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GuideApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void questListMapUnlockingByPlaceAndQrAndProgressPosted() throws Exception {
        // The guide is downloaded and the user signed in before startApp, so the home menu and the
        // quests already come from GUIDE, and menu id 2 is its quests row.
        server = startServerAndDownload(folder.getRoot());
        // The progress checked at the end of the test must carry this name.
        login("ala");
        ZamkiActivity activity = startApp();

        // The quests row lists the priority quest; the toolbar toggle shows the casual one.
        tapMenu(activity, 2L);
        assertEquals("Gra zamkowa", rowName(activity));
        // The same toolbar item is clicked twice: the first click lists the casual quest, the
        // second brings back the priority list, so that row 0 is quest 1 again.
        shadowOf(activity).clickMenuItem(157);
        assertEquals("Spacer", rowName(activity));
        shadowOf(activity).clickMenuItem(157);

        // A quest opens its map: a marker per point, the counters at zero.
        tapRow(shown(activity).getView(), 0, R.id.parent);
        SOBaseQuestFragment quest = (SOBaseQuestFragment) shown(activity);
        // Quest 1 has two points in GUIDE, hence two markers and the visited counter 0/2.
        assertEquals(2, quest.mMap.getMarkers().size());
        assertEquals("0/2", quest.pointsView.getText().toString());
        assertEquals("0%", quest.percentView.getText().toString());

        // Far from the point: its hint and how far it is.
        setLocation(54.1, 19.0);
        // 54.1 is about 11 km north of point 1, far outside its delta of 50, so the details show
        // the point's hint and a distance line instead of its description.
        QuestPointDetailsFragment details = tapMarker(activity, quest, 0);
        String text = details.mDescriptionTextView.getText().toString();
        assertTrue(text, text.startsWith("Szukaj mostu"));
        // Only the label and the space after it are compared, so the test does not depend on how
        // the distance is formatted.
        assertTrue(text, text.contains(activity.getString(R.string.quest_requirements_distance) + " "));
        assertEquals(activity.getString(R.string.quest_point_go_to_map), details.mQuizButton.getText().toString());

        // Inside its delta: the description and the quiz button.
        setLocation(54.0001, 19.0);
        // 54.0001 is about 11 m from point 1, so the already open details switch to the
        // description and the quiz button without being reopened.
        assertEquals("Opis bramy", details.mDescriptionTextView.getText().toString());
        assertEquals(activity.getString(R.string.quest_point_go_to_quiz), details.mQuizButton.getText().toString());

        // At the QR-locked point: the scanner; another code does not unlock it, its own does.
        activity.onBackPressed();
        // The fix lands exactly on point 2, so only its QR code "KOD-2" still blocks it.
        setLocation(54.01, 19.0);
        // The map fragment is looked up again after going back instead of reusing the earlier
        // reference.
        quest = (SOBaseQuestFragment) shown(activity);
        details = tapMarker(activity, quest, 1);
        // The place rule holds here, so the remaining requirement shown is the QR code, and the
        // quiz button opens the scanner.
        assertTrue(details.mDescriptionTextView.getText().toString().contains(activity.getString(R.string.quest_requirements_qr)));
        details.mQuizButton.performClick();
        QuestPointScanner scanner = (QuestPointScanner) shown(activity);
        // A readable QR code that does not match leaves the scanner open and shows the wrong-code
        // message.
        takePicture(activity, scanner, "INNY-KOD");
        assertEquals(activity.getString(R.string.quest_scanner_wrong_code),
                ((TextView) scanner.getView().findViewById(R.id.description)).getText().toString());
        // This code matches point 2's qr_code, so the scanner gives way to the unlocked details.
        takePicture(activity, scanner, "KOD-2");
        details = (QuestPointDetailsFragment) shown(activity);
        assertEquals("Opis wieży", details.mDescriptionTextView.getText().toString());

        // Its quiz completes the required points: back on the map, the earned badge's screen opens.
        details.mQuizButton.performClick();
        idle();
        ((SOQuestQuestionSelectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.quest_point_container)).answersViewList.get(0).performClick();
        activity.findViewById(R.id.button_next).performClick();
        // The 600 ms idle lets the quiz's delayed step run before the close button is looked for.
        idleFor(600);
        activity.findViewById(R.id.button_close).performClick();
        idleFor(300);
        // Point 2 is quest 1's only required point, and badge 3 "Zdobywca" is quest 1's only
        // badge, so it is the one whose screen opens.
        assertEquals("Zdobywca", ((TextView) ((QuestBadgesFragment) shown(activity)).getView().findViewById(R.id.name)).getText().toString());

        // Back on the map, the started quest's progress reaches the API stand-in.
        activity.onBackPressed();
        idle();
        final MQuestsSummary[] summary = new MQuestsSummary[1];
        // Posting the progress runs in the background, so each pass sends a fresh summary request
        // for quest 1, sleeps, then idles so that a reply can reach onMSuccess. The loop ends only
        // once the standings are non-empty, which means several requests can be in flight.
        waitFor(() -> {
            MConnection.get().getQuestsSummary(1, new MBaseCallback<MQuestsSummary>() {
                @Override
                protected void onMSuccess(MQuestsSummary response) {
                    summary[0] = response;
                }
            });
            Thread.sleep(100);
            idle();
            return summary[0] != null && !summary[0].standingsList.isEmpty();
        });
        // The only signed-in player in this test is the first entry in quest 1's standings.
        assertEquals("ala", summary[0].standingsList.get(0).name);
    }

    /**
     * Reads the name of row 0 in the list on the screen currently shown.
     */
    private static String rowName(ZamkiActivity activity) {
        return ((TextView) row(shown(activity).getView(), 0).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Taps the scan button and answers as the camera app would, with a picture of the code.
     */
    private static void takePicture(ZamkiActivity activity, QuestPointScanner scanner, String code) throws Exception {
        scanner.getView().findViewById(R.id.button_scan).performClick();
        ShadowActivity shadowActivity = shadowOf(activity);
        // Robolectric records the camera intent instead of launching anything, and that intent is
        // later used as the key for the answer.
        Intent request = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());

        // ZXing turns the code into a 200 by 200 module matrix, which is copied pixel by pixel
        // into a bitmap: opaque black where a module is set, opaque white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The bitmap goes back under the "data" extra with RESULT_OK, the way a camera's thumbnail
        // reply arrives, and the idle lets the scanner decode it.
        shadowActivity.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        idle();
    }
}
