/*
 * Lets the user unlock a quest point by photographing its QR code. The scan button starts the
 * camera app, onActivityResult takes the returned picture, and decode reads the code with ZXing.
 * onCodeScanned then either shows a message or records the scan in QuestHelper and returns to the
 * previous screen. A point id of -1 lets a code unlock any point of the quest; any other id limits
 * it to that point.
 */
package pl.wm.coreguide.modules.quests;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Unlocks a quest point by its QR code: the picture comes from the device's camera app (an
 * image-capture intent) and the code is read from it. Opened for a point, only that point's code
 * unlocks it; opened for a quest, the code unlocks whichever of its points it belongs to.
 */
public class QuestPointScanner extends DrawerBaseFragment {

    public static final String TAG = "QuestPointScanner";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String QUEST_ID = TAG + ".QUEST_ID";
    public static final String QUEST_POINT_ID = TAG + ".QUEST_POINT_ID";

    /**
     * Identifies the camera request when its result arrives in onActivityResult.
     */
    protected static final int REQUEST_IMAGE_CAPTURE = 7;

    private String mTitle;
    private String mSubtitle;
    private long mQuestId = -1;
    /**
     * -1 means the scanner was opened for the whole quest rather than for one point.
     */
    private long mQuestPointId = -1;

    private TextView mMessageTextView;

    public static QuestPointScanner newInstance(String title, String subtitle, long questId) {
        // Passes -1 as the point id, so findPoint searches all of the quest's points.
        return newInstance(title, subtitle, questId, -1);
    }

    public static QuestPointScanner newInstance(String title, String subtitle, long questId, long questPointId) {
        QuestPointScanner fragment = new QuestPointScanner();
        Bundle bundle = new Bundle(4);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(QUEST_ID, questId);
        bundle.putLong(QUEST_POINT_ID, questPointId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mQuestId = getArguments().getLong(QUEST_ID, -1);
            mQuestPointId = getArguments().getLong(QUEST_POINT_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setupViews();

        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_quest_scanner;
    }

    protected void bind(View view) {
        mMessageTextView = view.findViewById(R.id.description);
        view.findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    protected void setupViews() {
        mMessageTextView.setText(R.string.quest_scanner_info);
    }

    protected void takePicture() {
        try {
            // Throws when no installed app handles image capture; the message then says there is
            // no camera.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            mMessageTextView.setText(R.string.quest_scanner_no_camera);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or the result of another request, leaves the screen unchanged.
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Without an output file the camera app returns the picture as the "data" extra.
        Bitmap picture = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        // A missing picture is handled like an unreadable one: onCodeScanned(null) shows the
        // no-code message.
        onCodeScanned(picture == null ? null : decode(picture));
    }

    /**
     * The text of the QR code in the picture, or null when none can be read.
     */
    public static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One ARGB int per pixel, in rows of width values each, the layout RGBLuminanceSource
        // expects; a 160 by 120 picture gives 19200 entries.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    protected void onCodeScanned(String code) {
        if (code == null) {
            mMessageTextView.setText(R.string.quest_scanner_no_code);
            return;
        }
        // Only text exactly equal to a point's stored code passes, case included.
        quests_points point = findPoint(code);
        if (point == null) {
            mMessageTextView.setText(R.string.quest_scanner_wrong_code);
            return;
        }
        // Stored under the point's id in QuestHelper, so isQrUnlocked reports the point as
        // unlocked from now on.
        QuestHelper.getInstance().setQrScanned(point.getId());
        // Back to the point's details, which show it unlocked.
        getFragmentManager().popBackStack();
    }

    private quests_points findPoint(String code) {
        // Opened for one point: a code that belongs to another point of the quest is rejected as
        // wrong.
        if (mQuestPointId != -1) {
            quests_points point = MObjects.getQuestPoint(mQuestPointId);
            return point != null && code.equals(point.getQr_code()) ? point : null;
        }
        quests quest = MObjects.getQuest(mQuestId);
        if (quest != null) {
            // The first point whose code equals the scan wins; points without a code never match,
            // since equals with a null argument returns false.
            for (quests_points point : quest.getPointsList()) {
                if (code.equals(point.getQr_code())) {
                    return point;
                }
            }
        }
        return null;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
