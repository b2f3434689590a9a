/*
 * Home screen that builds a vertical stack of main menu rows from the menu data and forwards taps
 * to the hosting BasicActivity. An embedded SpeechFragment voice assistant maps its CASTLES,
 * SCORES, TRAILS and QUESTS actions to menu positions 0 to 3. Until the first-run flag is stored,
 * onCreate switches the assistant to a forced yes/no prompt and shows a matching dialog. Either a
 * dialog button or a spoken YES/NO reaches setupAsistantEnabled, which records the answer and
 * restores or stops the assistant. The speech fragment is created in onCreate and must exist
 * before bind attaches it.
 */
package pl.wm.zamkigotyckie.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.modules.home.HomeBaseFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.audio.AudioFragment;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speech.SpeechManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiHomeFragment extends HomeBaseFragment
        implements View.OnClickListener, MainFragment, AudioFragment, SpeechFragment.OnSpeechFragmentListener {

    public static final String TAG = "WMHomeFragment";

    /**
     * Argument keys are prefixed with TAG, so they cannot clash with keys from other fragments.
     */
    private static final String SUBTITLE = TAG + ".SUBTITLE";
    private static final String TITLE = TAG + ".TITLE";

    private String mSubtitle;
    private String mTitle;

    protected LinearLayout mainMenuLayout;
    private List<menus> mainMenuList;

    private SpeechFragment speechFragment;
    private MaterialDialog dialog;
    /**
     * Set to true once the first-run question has been answered, whatever the answer was.
     */
    public static final String KEY_FIRST_ASISTENT = TAG + ".KEY_FIRST_ASISTENT";

    public static ZamkiHomeFragment newInstance(String title, String subtitle) {
        ZamkiHomeFragment fragment = new ZamkiHomeFragment();
        Bundle args = new Bundle(2);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.mTitle = this.getArguments().getString(TITLE, null);
            this.mSubtitle = this.getArguments().getString(SUBTITLE, null);
        }
        // Loaded once here; onDatabaseUpdated reloads it.
        this.mainMenuList = getMainMenu();

        // Created after mTitle is read, because getTitle() supplies the prompt title.
        this.speechFragment = SpeechFragment.newInstance(
                getTitle(),
                this.getString(R.string.speech_what_do),
                new ArrayList<String>(),
                Arrays.asList(SpeechViewSpecialAction.CASTLES, SpeechViewSpecialAction.SCORES, SpeechViewSpecialAction.TRAILS, SpeechViewSpecialAction.QUESTS),
                false
        );

        if (this.isFirstTimeAsistent()) {
            this.prepareForFirstTime();
            this.showAsistantDialog();
        }
    }

    private void prepareForFirstTime() {
        // Puts the assistant in forced mode with only YES/NO actions, an empty info line and the
        // enable question as its title.
        this.speechFragment.updateForce(true)
                .updateInfo("")
                .updateSpecialActions(Arrays.asList(SpeechViewSpecialAction.YES, SpeechViewSpecialAction.NO))
                .updateTitleAndActions(this.getString(R.string.speech_enable_info), new ArrayList<>());
    }

    private boolean isFirstTimeAsistent() {
        // Stays true until setupAsistantEnabled stores true under KEY_FIRST_ASISTENT.
        return SettingsPreferences.getInstance().isCustomEnabled(KEY_FIRST_ASISTENT) == false;
    }

    @Override
    protected void bind(View view) {
        this.mainMenuLayout = view.findViewById(R.id.layout_root);
        // Attached through the child fragment manager, so the speech fragment's lifecycle is
        // nested in this fragment's.
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), this.speechFragment, this.getChildFragmentManager());
    }

    private void showAsistantDialog() {
        // Not cancelable, so back or an outside tap cannot close it. It ends through a button or
        // through a spoken YES/NO, which dismisses it in onSpecialAction.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.getContext())
                .title(getString(R.string.speech_settings_title))
                .content(getString(R.string.speech_enable_info))
                .iconRes(R.drawable.ic_small)
                .cancelable(false)
                .buttonsGravity(GravityEnum.CENTER)
                .positiveText(getString(R.string.speech_yes))
                .negativeText(getString(R.string.speech_no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ZamkiHomeFragment.this.setupAsistantEnabled(true);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ZamkiHomeFragment.this.setupAsistantEnabled(false);
                    }
                });
        // Kept so onDestroy and the voice answer can dismiss it.
        this.dialog = dialogBuilder.show();
    }

    @Override
    public void onDestroy() {
        // The first-run dialog goes with the fragment that showed it; a recreated one shows its own.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void setupSliderMenu() {
    }

    @Override
    protected void setupMainMenu() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        for (menus menu : this.mainMenuList) {
            View view = inflater.inflate(R.layout.row_zamki_home_item, this.mainMenuLayout, false);

            // The first row gets no top margin and every later row gets home_list_spacing. For
            // example, three menus get margins 0, s and s, so spacing appears only between rows.
            if (this.mainMenuList.indexOf(menu) > 0) {
                // The cast holds because inflating with a LinearLayout parent and attachToRoot
                // false yields LinearLayout.LayoutParams, which extends MarginLayoutParams.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.topMargin = (int) this.getResources().getDimension(R.dimen.home_list_spacing);
            }

            ImageView icon = view.findViewById(R.id.imageview_background);
            TextView name = view.findViewById(R.id.textview_name);
            TextView iconFont = view.findViewById(R.id.textview_icon);

            // Rows without an image keep whatever the layout shows by default.
            if (menu.hasImage()) {
                ImageLoader.getInstance().displayImage(menu.getImageUrl(), icon, getImageOptions(R.color.black));
            }

            // The menu id is stored as a boxed Long, which onClick casts back to look the menu up
            // again.
            icon.setTag(menu.getId());
            icon.setOnClickListener(this);

            name.setText(menu.getName());
            iconFont.setText(menu.getIcon());
            this.mainMenuLayout.addView(view);
        }
    }

    @Override
    protected void setupFooterMenu() {
    }

    @Override
    public void onDatabaseUpdated() {
        // Updates that arrive while the fragment is not added are ignored. Old rows are cleared
        // first so the rows rebuilt from the fresh list replace them.
        if (this.isAdded()) {
            this.mainMenuLayout.removeAllViews();
            this.mainMenuList = this.getMainMenu();
            this.setupViews();
        }
    }

    @Override
    public void onClick(View v) {
        // The menu is fetched fresh by id, and click() ignores a null result.
        menus menu = MObjects.getMenu((Long) v.getTag());
        click(menu);
    }

    private void click(menus menu) {
        if (menu != null) {
            // There is no activity while the fragment is detached. The cast requires the host to
            // be a BasicActivity.
            Activity activity = this.getActivity();
            if (activity != null) {
                AnalyticsUtils.sendEvent(activity, "mainscreen_action_select");
                ((BasicActivity) activity).onItemClicked(menu);
            }
        }
    }

    /**
     * The same resource is shown while loading, for an empty URI and on failure. RGB_565 uses 2
     * bytes per pixel instead of 4 for ARGB_8888.
     */
    private static DisplayImageOptions getImageOptions(int drawable) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
    }

    @Override
    public boolean isToolbarTransparent() {
        return false;
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

    @Override
    public String getSubtitle() {
        return this.mSubtitle;
    }

    @Override
    public void stopAudio() {
        // Stops text-to-speech only while it is speaking.
        if (SpeechManager.get().isSpeaking()) {
            SpeechManager.get().stop();
        }
    }

    @Override
    public void onBeforeStart() {

    }

    @Override
    public void onAction(int index) {
        // The index is a position in mainMenuList. QUESTS calls get(3), so it needs at least four
        // menu entries; with three it throws IndexOutOfBoundsException.
        this.click(this.mainMenuList.get(index));
    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        // A spoken YES/NO also closes the first-run dialog. Actions without a case, such as those
        // not listed here, do nothing.
        switch (action) {
            case YES:
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                this.setupAsistantEnabled(true);
                break;
            case NO:
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                this.setupAsistantEnabled(false);
                break;
            case CASTLES:
                this.onAction(0);
                break;
            case SCORES:
                this.onAction(1);
                break;
            case TRAILS:
                this.onAction(2);
                break;
            case QUESTS:
                this.onAction(3);
                break;
        }
    }

    private void setupAsistantEnabled(boolean isEnabled) {
        // The first-run flag is set for either answer, so the question is not asked again. The
        // actual choice goes under the second key.
        SettingsPreferences.getInstance().setCustomEnabled(true, KEY_FIRST_ASISTENT);
        SettingsPreferences.getInstance().setCustomEnabled(isEnabled, "ZamkiPushSettingsFragment.ASYSTENT.KEY");
        if (isEnabled) {
            // Restores the same prompt and actions that onCreate set up.
            this.speechFragment.updateForce(false)
                    .updateInfo(this.getString(R.string.speech_what_do))
                    .updateSpecialActions(Arrays.asList(SpeechViewSpecialAction.CASTLES, SpeechViewSpecialAction.SCORES, SpeechViewSpecialAction.TRAILS, SpeechViewSpecialAction.QUESTS))
                    .updateTitleAndActions(this.getTitle(), new ArrayList<>());
        } else {
            // Stops listening, leaves forced mode and speaks a notice that the assistant is off.
            this.speechFragment.stop();
            this.speechFragment.updateForce(false);
            SpeechRecognitionManager.get().speek(this.getString(R.string.speech_enable_no_info));
        }
    }

    @Override
    public void onModeChanged(SpeechViewMode newMode) {

    }
}
