/*
 * A voice-assistant panel with a microphone/stop button that drives the speech recognition manager
 * obtained through ZamkiApplication. Its settings (title, info text, action phrases, special
 * actions and flags) come from arguments or saved state in onCreate, and the update methods can
 * replace them later. start ends any running session, calls beforeStart, then asks the manager to
 * initialise; onInit hands the stored settings to speek. The manager reports back through the
 * SpeechRecognitionManagerInit callbacks: mode changes restyle the button and overlay, and
 * recognised actions stop the session and are forwarded to a parent fragment implementing
 * OnSpeechFragmentListener. The panel is shown and started only when the assistant preference is
 * on or force is set.
 */
package pl.wm.zamkigotyckie.speechrecognition;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.mobilneapi.util.Log;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiApplication;
import pl.wm.zamkigotyckie.settings.ZamkiPushSettingsFragment;

public class SpeechFragment extends Fragment implements View.OnClickListener, SpeechRecognitionManager.SpeechRecognitionManagerInit {

    /**
     * The same keys are used for arguments and saved state: 1 title, 2 info, 3 actions, 4 special
     * actions as integers, 5 force, 6 help, 7 onlyActions, 8 shortHelp.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";
    private static final String ARG_PARAM8 = "param8";

    /**
     * Starts as FINISHED, so the button shows the microphone until the manager reports another
     * mode.
     */
    private SpeechViewMode currentMode = SpeechViewMode.FINISHED;

    private OnSpeechFragmentListener mListener;

    private ImageView speechButton;
    private View speechView;
    private String info;
    private ArrayList<String> actions;
    private boolean help;
    private String title;
    private List<SpeechViewSpecialAction> specialActions;
    /**
     * These flags are boxed so that null means "not set yet". onCreate fills a field from the
     * arguments only while it is null, so values set by update calls before onCreate are kept.
     * shortHelp starts as false rather than null, so in that branch it keeps its current value.
     */
    private Boolean onlyActions;
    private Boolean shortHelp = false;
    private Boolean force;
    /**
     * Passed to speek as the skip-first flag. updateTitle(title, start) resets it, and the
     * three-argument overload sets it.
     */
    private boolean skip = false;

    public SpeechFragment() {
        // Required empty public constructor
    }

    /**
     * @param title          Parameter 1 - Tytuł
     * @param info           Parameter 2 - informacja o stanie
     * @param actions        Parameter 3 - Lista akcji do wykonania
     * @param specialActions Parameter 4 - Lista akcji specjalnych do wykonania
     * @param force          Parameter 5 - Flaga wymuszająca pokazanie wizualnej formy SpeechFragment
     * @return A new instance of fragment {@link SpeechFragment}.
     */
    public static SpeechFragment newInstance(String title, String info, ArrayList<String> actions, List<SpeechViewSpecialAction> specialActions, boolean force) {
        // Defaults both help and onlyActions to false.
        return newInstance(title, info, actions, specialActions, force, false, false);
    }

    /**
     * @param title          Parameter 1 - Tytuł
     * @param info           Parameter 2 - informacja o stanie
     * @param actions        Parameter 3 - Lista akcji do wykonania
     * @param specialActions Parameter 4 - Lista akcji specjalnych do wykonania
     * @param force          Parameter 5 - Flaga wymuszająca pokazanie wizualnej formy SpeechFragment
     * @param help           Parameter 6 - Flaga ustawiająca grę w tryb pomocy.
     * @param onlyActions    Parameter 7 - Flaga ustawiająca grę w tryb bez wypowiedzi i nazywania akcji.
     * @return A new instance of fragment {@link SpeechFragment}.
     */
    public static SpeechFragment newInstance(String title, String info, ArrayList<String> actions, List<SpeechViewSpecialAction> specialActions, boolean force, boolean help, boolean onlyActions) {
        SpeechFragment fragment = new SpeechFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putString(ARG_PARAM2, info);
        args.putStringArrayList(ARG_PARAM3, actions);
        // Special actions are stored as an integer list through mapFromEnum, and onCreate turns
        // them back with mapFromInt.
        args.putIntegerArrayList(ARG_PARAM4, SpeechViewSpecialAction.mapFromEnum(specialActions));
        args.putBoolean(ARG_PARAM5, force);
        args.putBoolean(ARG_PARAM6, help);
        args.putBoolean(ARG_PARAM7, onlyActions);
        // shortHelp always begins false. Only updateShortHelp changes it afterwards.
        args.putBoolean(ARG_PARAM8, false);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SPEECH_LOG", this.toString() + ";CREATE");
        // Saved state takes priority over the arguments. It restores every value
        // onSaveInstanceState wrote, including any changed by update calls.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(ARG_PARAM1);
            info = savedInstanceState.getString(ARG_PARAM2);
            actions = savedInstanceState.getStringArrayList(ARG_PARAM3);
            specialActions = SpeechViewSpecialAction.mapFromInt(savedInstanceState.getIntegerArrayList(ARG_PARAM4));
            force = savedInstanceState.getBoolean(ARG_PARAM5);
            help = savedInstanceState.getBoolean(ARG_PARAM6);
            onlyActions = savedInstanceState.getBoolean(ARG_PARAM7);
            shortHelp = savedInstanceState.getBoolean(ARG_PARAM8);
        } else if (getArguments() != null) {
            title = title == null ? getArguments().getString(ARG_PARAM1) : title;
            info = info == null ? getArguments().getString(ARG_PARAM2) : info;
            actions = actions == null ? getArguments().getStringArrayList(ARG_PARAM3) : actions;
            specialActions = specialActions == null ? SpeechViewSpecialAction.mapFromInt(getArguments().getIntegerArrayList(ARG_PARAM4)) : specialActions;
            force = force == null ? getArguments().getBoolean(ARG_PARAM5) : force;

            // Unlike the other fields, help is always read from the arguments, even if it was
            // already set.
            help = getArguments().getBoolean(ARG_PARAM6);
            onlyActions = onlyActions == null ? getArguments().getBoolean(ARG_PARAM7) : onlyActions;
            shortHelp = shortHelp == null ? getArguments().getBoolean(ARG_PARAM8) : shortHelp;
        }

        // updateVisibility and onSaveInstanceState unbox force and onlyActions, so they must be
        // non-null after onCreate.
        if (force == null) {
            force = false;
        }
        if (onlyActions == null) {
            onlyActions = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_PARAM1, title);
        outState.putString(ARG_PARAM2, info);
        outState.putStringArrayList(ARG_PARAM3, actions);
        outState.putIntegerArrayList(ARG_PARAM4, SpeechViewSpecialAction.mapFromEnum(specialActions));
        outState.putBoolean(ARG_PARAM5, force);
        outState.putBoolean(ARG_PARAM6, help);
        outState.putBoolean(ARG_PARAM7, onlyActions);
        outState.putBoolean(ARG_PARAM8, shortHelp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The visibility rule is applied to the whole inflated root, so a hidden panel takes no
        // space.
        View view = inflater.inflate(R.layout.fragment_speech, container, false);
        speechButton = view.findViewById(R.id.speechButton);
        speechView = view.findViewById(R.id.speechLayout);
        speechButton.setOnClickListener(this);
        updateVisibility(view);

        return view;
    }

    public void updateVisibility(View view) {
        if (view != null) {
            // The panel is hidden only when the preference is off and force is false. For example,
            // with the preference off and force true, the panel is visible.
            if (!isAsistantEnabled() && !force) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isAsistantEnabled() {
        return SettingsPreferences.getInstance().isCustomEnabled(ZamkiPushSettingsFragment.ASYSTENT_KEY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = this.getParentFragment();
        // Only a parent fragment can receive the callbacks. If there is no such parent, actions
        // and mode changes are handled here but not passed on.
        if (parent != null && parent instanceof OnSpeechFragmentListener) {
            mListener = (OnSpeechFragmentListener) parent;
        }
        // Does nothing until onCreateView has set speechView, because updateSpeechModeUI checks
        // that it is not null.
        updateSpeechModeUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment parent = this.getParentFragment();
        if (parent != null) {
            FragmentManager fm = parent.getActivity().getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            // The session starts automatically only when the parent is the last fragment in the
            // activity's fragment manager. If another fragment was added after the parent, nothing
            // starts on resume.
            Fragment lastFragment = fragments.get(fragments.size() - 1);
            if (lastFragment == parent) {
                start();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stop();
        // Clearing the listener stops any later manager callback from reaching a parent that has
        // been detached.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the dark overlay skips the speech while speaking and stops listening during
            // recognition. In FINISHED the overlay has no click listener.
            case R.id.speechLayout: {
                switch (currentMode) {
                    case SPEAKING: {
                        skip();
                        break;
                    }
                    case RECOGNITION: {
                        stop();
                        break;
                    }
                }
                break;
            }
            // The button works as a toggle: either running mode stops, and FINISHED starts a new
            // session.
            case R.id.speechButton: {
                switch (currentMode) {
                    case SPEAKING:
                    case RECOGNITION: {
                        stop();
                        break;
                    }
                    case FINISHED: {
                        start();
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Wywoływana przed uruchomieniem procesu wypowiedzi i rozpoznawania mowy.
     */
    protected void beforeStart() {
        if (mListener != null) {
            mListener.onBeforeStart();
        }
    }

    private void updateSpeechModeUI() {
        if (this.getContext() != null && speechView != null) {
            switch (currentMode) {
                case SPEAKING:
                case RECOGNITION: {
                    // In a running mode the button shows the stop icon, and the overlay turns
                    // semi-transparent black (alpha 0xAA, about 67%) and becomes clickable,
                    // sending taps to onClick.
                    speechButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.baseline_stop_white_36));
                    speechView.setBackgroundColor(0xAA000000);
                    speechView.setOnClickListener(this);
                    speechView.setClickable(true);
                    break;
                }
                case FINISHED: {
                    // In FINISHED the overlay's listeners and clickability are removed, so touches
                    // pass through to the content below.
                    speechButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.baseline_keyboard_voice_white_36));
                    speechView.setBackgroundColor(Color.TRANSPARENT);
                    if (speechView.hasOnClickListeners()) {
                        speechView.setOnClickListener(null);
                    }
                    if (speechView.getOnFocusChangeListener() != null) {
                        speechView.setOnFocusChangeListener(null);
                    }
                    speechView.setClickable(false);
                    break;
                }
            }
        }
    }

    /**
     * Reapplies visibility at once. Before onCreateView, getView is null and updateVisibility
     * ignores it.
     */
    public SpeechFragment updateForce(boolean force) {
        this.force = force;
        updateVisibility(this.getView());
        return this;
    }

    /**
     * These setters only change stored values, which take effect when the next onInit calls speek.
     * They return this so calls can be chained.
     */
    public SpeechFragment updateInfo(String info) {
        this.info = info;
        return this;
    }

    public SpeechFragment updateOnlyActions(boolean onlyActions) {
        this.onlyActions = onlyActions;
        return this;
    }

    public SpeechFragment updateShortHelp(boolean shortHelp) {
        this.shortHelp = shortHelp;
        return this;
    }

    public SpeechFragment updateSpecialActions(List<SpeechViewSpecialAction> actionList) {
        this.specialActions = actionList;
        return this;
    }

    /**
     * Aktualizuje tytuł oraz lisę akcji
     * I uruchamia od nowa proces wypowiedzi i rozpoznawania mowy.
     */
    public void updateTitleAndActions(String title, ArrayList<String> actions) {
        // The actions are set before updateTitle so that the restarted session uses the new list.
        this.actions = actions;
        updateTitle(title, true);
    }

    /**
     * Aktualizuje tytuł.
     * I uruchamia od nowa proces wypowiedzi i rozpoznawania mowy.
     */
    public void updateTitle(String title) {
        updateTitle(title, true);
    }

    /**
     * Aktualizuje tytuł.
     * Opcjonalnie uruchamia od nowa proces wypowiedzi i rozpoznawania mowy.
     */
    public void updateTitle(String title, boolean start) {
        this.title = title;
        // Resetting skip makes the restarted speech play from the beginning.
        this.skip = false;
        if (start)
            this.start();
    }

    /**
     * Aktualizuje tytuł.
     * Opcjonalnie uruchamia od nowa proces wypowiedzi i rozpoznawania mowy.
     */
    public void updateTitle(String title, boolean start, boolean skipFirst) {
        this.title = title;
        this.skip = skipFirst;
        if (start)
            this.start();
    }

    /**
     * Zatrzymuje proces wypowiedzi i rozpoznawania mowy.
     */
    public void stop() {
        if (getActivity() != null) {
            // Goes through the manager from the application object, so it stops the running
            // session whichever fragment started it.
            ZamkiApplication.getApp(getActivity()).recognitionManager().stop();
        }
    }


    /**
     * Pomija proces wypowiedzi
     */
    public void skip() {
        if (getActivity() != null) {
            ZamkiApplication.getApp(getActivity()).recognitionManager().skip();
        }
    }

    /**
     * Uruchamia proces wypowiedzi i rozpoznawania mowy.
     */
    public void start() {
        // Stopping first ends any running session before a new one is requested. With the
        // preference off and force false or null, only this stop happens.
        stop();
        if (isAsistantEnabled() || (force != null && force)) {
            beforeStart();
            if (getActivity() != null) {
                // Passes this fragment as the callback. The speech itself is sent later from
                // onInit, not here.
                ZamkiApplication.getApp(getActivity()).recognitionManager().checkIsInit(this);
            }
        }
    }

    @Override
    public void onInit() {
        if (getActivity() != null) {
            // Null onlyActions or shortHelp are passed as false.
            ZamkiApplication.getApp(getActivity()).recognitionManager().speek(title, info, actions, help, specialActions, onlyActions != null ? onlyActions : false, skip, shortHelp != null ? shortHelp : false);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onAction(int action) {
        Log.i("SPEECH_LOG", this.toString() + ";" + action + ";onAction");
        // The session is stopped before the action is forwarded, so the listener gets control with
        // nothing running.
        stop();
        if (mListener != null) {
            mListener.onAction(action);
        }
    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        Log.i("SPEECH_LOG", this.toString() + ";" + action + ";onSpecialAction");
        stop();
        if (mListener != null) {
            mListener.onSpecialAction(action);
        }
    }

    @Override
    public Activity current() {
        // Gives the manager the hosting activity. It is null while the fragment is detached.
        return this.getActivity();
    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {
        // The stored mode selects the onClick branches and the button and overlay style.
        currentMode = mode;
        updateSpeechModeUI();
        if (mListener != null) {
            mListener.onModeChanged(mode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the session. onResume starts it again if the parent is still the last
        // fragment.
        this.stop();
    }


    /**
     * Implemented by the parent fragment to receive recognised actions, special actions, mode
     * changes and the pre-start notice.
     */
    public interface OnSpeechFragmentListener {
        void onAction(int action);

        /**
         * Wywoływana przed uruchomieniem procesu wypowiedzi i rozpoznawania mowy.
         */
        void onBeforeStart();

        void onModeChanged(SpeechViewMode mode);

        void onSpecialAction(SpeechViewSpecialAction action);
    }
}
