/*
 * Shows one quest point: when the QuestHelper reports it unlocked, the screen shows the point's
 * image, description and a button to the quiz or score; otherwise it lists the hint and the unmet
 * unlock requirements (location, QR) with a button to the map or scanner. onCreate loads the quest
 * and point from the ids given to newInstance. onCreateView binds the views and then fills them
 * through setupViews. setupViews runs again on every location update and whenever the fragment
 * returns to screen. Between onStart and onStop the fragment listens to the helper, which receives
 * location from LocationManager for the same span.
 */
package pl.wm.coreguide.modules.quests;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.quests.point.SOQuestPointFragment;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class QuestPointDetailsFragment extends DrawerBaseFragment implements QuestLocationChanged, View.OnClickListener {

    public static final String TAG = "QuestPointDetailsFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String QUEST_ID = TAG + ".QUEST_ID";
    public static final String QUEST_POINT_ID = TAG + ".QUEST_POINT_ID";

    protected ImageView mPictureImageView;

    protected TextView mDescriptionTextView;

    protected Button mQuizButton;

    private String mTitle;
    private String mSubtitle;

    protected QuestHelper mQuestHelper = QuestHelper.getInstance();

    public quests mQuest;
    public quests_points mQuestPoint;
    private long mQuestId = -1;
    private long mQuestPointId = -1;

    /**
     * Every value goes into the arguments Bundle so the fragment can be rebuilt by the system;
     * onCreate reads them back.
     */
    public static QuestPointDetailsFragment newInstance(String title, String subtitle, long questId, long questPointId) {
        QuestPointDetailsFragment result = new QuestPointDetailsFragment();
        Bundle arguments = new Bundle(4);
        arguments.putString(TITLE, title);
        arguments.putString(SUBTITLE, subtitle);
        arguments.putLong(QUEST_ID, questId);
        arguments.putLong(QUEST_POINT_ID, questPointId);
        result.setArguments(arguments);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            // A missing id falls back to -1, the same value the fields start with.
            mQuestId = getArguments().getLong(QUEST_ID, -1);
            mQuestPointId = getArguments().getLong(QUEST_POINT_ID, -1);
        }

        mQuest = MObjects.getQuest(mQuestId);
        mQuestPoint = MObjects.getQuestPoint(mQuestPointId);

        // Needed so onCreateOptionsMenu is called; that method clears items left by other screens
        // before the base class sees the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        // bind must run before setupViews, because setupViews writes into the three views it looks
        // up.
        bind(view);
        setupViews();

        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_quest_point_details;
    }

    protected void bind(View view) {
        mPictureImageView = view.findViewById(R.id.image);
        mDescriptionTextView = view.findViewById(R.id.description);
        mQuizButton = view.findViewById(R.id.button_quiz);

        mQuizButton.setOnClickListener(this);
    }

    protected void setupViews() {
        if (isQuestPointUnlocked()) {
            // This runs every time setupViews runs while the point is unlocked, including each
            // location update and each return to screen.
            mQuestHelper.setStartTime(mQuestId);
            if (mQuestPoint.hasImage()) {
                ImageLoader.getInstance().displayImage(mQuestPoint.getImageUrl(), mPictureImageView);
                mPictureImageView.setVisibility(View.VISIBLE);
            } else
                mPictureImageView.setVisibility(View.GONE);

            // The HTML is reduced to plain trimmed text, so a description holding only tags or
            // whitespace becomes empty and the check at the end of this method hides the view.
            mDescriptionTextView.setText(Html.fromHtml(mQuestPoint.getDescription()).toString().trim());
            mQuizButton.setText(getString(mQuestPoint.isCompleted() ? R.string.quest_point_go_to_score : R.string.quest_point_go_to_quiz));
        } else {
            // The hint is stripped of HTML the same way; a null hint, or one like "<p> </p>" that
            // trims to nothing, is replaced by the default hint.
            String text = "";

            if (mQuestPoint.getHint() != null)
                text = Html.fromHtml(mQuestPoint.getHint()).toString().trim();

            if (text.isEmpty())
                text = getString(R.string.quest_default_hint);

            text += "\n\n" + getString(R.string.quest_unlock_requirements_title);

            boolean isLocationRequired = isLocationRequired();
            boolean isQrRequired = isQrRequired();

            if (isLocationRequired) {
                // getDistance gives the straight distance minus the point's delta, e.g. 250 m away
                // with a delta of 100 shows 150. It returns -1 when there is no fix.
                int distance = getDistance();

                // Checked on the fix: inside the radius the distance itself may be -1.
                if (mQuestHelper.currentLocation == null) {
                    text += "\n" + getString(R.string.quest_requirements_gps);
                } else {
                    text += "\n" + getString(R.string.quest_requirements_distance) + " " + MHelper.distanceReadable(distance);
                }
            }

            if (isQrRequired)
                text += "\n" + getString(R.string.quest_requirements_qr);

            mPictureImageView.setVisibility(View.GONE);
            mDescriptionTextView.setText(text);

            // Location takes precedence over QR for the button label; if neither is reported as
            // required, the label is left as it was.
            if (isLocationRequired) {
                mQuizButton.setText(getString(R.string.quest_point_go_to_map));
            } else if (isQrRequired) {
                mQuizButton.setText(getString(R.string.quest_point_go_to_scanner));
            }
        }

        // Both branches end here, so an empty text from either one hides the description instead
        // of leaving a blank area.
        mDescriptionTextView.setVisibility(!mDescriptionTextView.getText().toString().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The helper is registered with LocationManager before this fragment registers with the
        // helper; onStop undoes the two steps in reverse order.
        LocationManager.get().registerListener(mQuestHelper);
        mQuestHelper.registerListener(this);
    }

    @Override
    public void onStop() {
        mQuestHelper.unregisterListener(this);
        LocationManager.get().unregisterListener(mQuestHelper);
        super.onStop();
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        // The unlock state may have changed while another fragment was on top, so the views are
        // rebuilt.
        setupViews();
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

    @Override
    public void onLocationChanged(Location location) {
        // The given location is ignored; setupViews reads the helper's currentLocation instead.
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // These branches mirror the button label chosen in setupViews: unlocked opens the quiz, a
        // missing location goes back through the activity, and a missing QR opens the scanner.
        if (isQuestPointUnlocked()) {
            setupQuestPointFragment();
        } else {
            if (isLocationRequired()) {
                Activity activity = getActivity();
                if (activity != null)
                    activity.onBackPressed();
            } else if (isQrRequired()) {
                setupScannerFragment();
            }
        }
    }

    protected void setupQuestPointFragment() {
        // The top back-stack entry is popped before the quiz fragment is attached, so backing out
        // of the quiz does not land on this entry again.
        getFragmentManager().popBackStack();

        attachFragment(SOQuestPointFragment.newInstance(mQuest.getName(),
                mQuestPoint.getName(), mQuestPoint.getId()),
                "SOQuestPointFragment", true);
    }

    protected void setupScannerFragment() {
        // With no point loaded, the scanner opens for the whole quest with a null point name;
        // otherwise it gets both names and both ids.
        if (mQuestPoint == null) {
            // quest
            attachFragment(QuestPointScanner.newInstance(mQuest.getName(), null, mQuest.getId()),
                    "QuestPointScanner", true);
        } else {
            // quest point
            attachFragment(QuestPointScanner.newInstance(mQuest.getName(), mQuestPoint.getName(),
                    mQuest.getId(), mQuestPoint.getId()), "QuestPointScanner", true);
        }
    }

    public boolean isQuestPointUnlocked() {
        return mQuestHelper.isQuestPointUnlocked(mQuestPoint);
    }

    /**
     * Both requirement checks are just the negation of the helper's unlock checks for this point.
     */
    protected boolean isLocationRequired() {
        return !mQuestHelper.isLocationUnlocked(mQuestPoint);
    }

    protected boolean isQrRequired() {
        return !mQuestHelper.isQrUnlocked(mQuestPoint);
    }

    protected int getDistance() {
        // The float distance is cast to int, dropping the fraction, before the delta is
        // subtracted; the result can be negative inside the radius.
        return mQuestHelper.currentLocation == null ? -1 : (int) mQuestPoint.getDistanceFromLocation(new LatLng(
                mQuestHelper.currentLocation.getLatitude(), mQuestHelper.currentLocation.getLongitude())) - mQuestPoint.getDelta().intValue();
    }
}
