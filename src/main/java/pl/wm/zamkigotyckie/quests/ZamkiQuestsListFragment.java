/*
 * Lists quests from one of two groups, priority or casual, and lets the user switch groups and
 * open quests by touch or by voice. The adapter holds which group is shown, and getQuests,
 * getTitle and toggle all read that flag, so a switch flips the adapter first and then reloads the
 * list, the toolbar title and the speech actions. A SpeechFragment is built with one spoken action
 * per quest name. It is attached to the layout_speech view in bind and restarted when the screen
 * comes back. Opening a quest's results needs a logged-in user; otherwise login runs first and
 * then opens the results for the same quest.
 */
package pl.wm.zamkigotyckie.quests;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.modules.login.LoginCompletedCallback;
import pl.wm.coreguide.modules.login.LoginFragment;
import pl.wm.coreguide.modules.quests.list.QuestsListFragment;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.quests;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.data.ZObjects;
import pl.wm.zamkigotyckie.quests.results.UserQuestResultsFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiQuestsListFragment extends QuestsListFragment implements ZamkiQuestClickListener, SpeechFragment.OnSpeechFragmentListener {

    /**
     * Menu item id for the group toggle; onOptionsItemSelected compares item ids against it, so it
     * has to differ from any id the base menu adds.
     */
    private static final int TOOLBAR_QUESTS_TYPE = 157;

    private SpeechFragment speechFragment;

    public static ZamkiQuestsListFragment newInstance(String title, String subtitle, boolean questsTesters) {
        ZamkiQuestsListFragment frg = new ZamkiQuestsListFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString("QuestsListFragment.TITLE", title);
        bundle.putString("QuestsListFragment.SUBTITLE", subtitle);
        bundle.putBoolean("QuestsListFragment.TESTER_MODE", questsTesters);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ToolbarUtils.addMenu(menu, getContext(), TOOLBAR_QUESTS_TYPE, R.string.toolbar_action_quests_toggle, CoreFont.Icon.sod_toggle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this first call speechFragment is still null, so updateSpeech only builds the
        // fragment and leaves attaching to bind; getQuests and getTitle dereference
        // mQuestsAdapter, so it must already exist here.
        updateSpeech();
    }

    private void updateSpeech() {
        // Actions are added in getQuests order, which onAction depends on: spoken action i opens
        // getQuests().get(i).
        ArrayList<String> speechActions = new ArrayList<>();
        for (quests quest : getQuests()) {
            speechActions.add(quest.getName());
        }
        // True only on later calls such as from toggle, when a fragment is already attached and
        // the new one must replace it in the view; with no view yet, bind attaches whatever the
        // field holds.
        boolean wasAdded = speechFragment != null;
        speechFragment = SpeechFragment.newInstance(getTitle(), getString(R.string.speech_what_do), speechActions,
                Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.CHANGE_QUESTS), false);
        if (getView() != null && wasAdded) {
            SpeechViewAttacher.attach(getView().findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
        }
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        if (speechFragment != null) {
            speechFragment.start();
        }
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        // Attaches the current speechFragment, which is the one from onCreate or the latest one
        // rebuilt by toggle.
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == TOOLBAR_QUESTS_TYPE) {
            toggle();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void toggle() {
        ((ZamkiQuestsAdapter)mQuestsAdapter).toggleQuests();
        setData(getQuests());
        setToolbarTitle();
        updateSpeech();
    }

    @Override
    protected ZamkiQuestsAdapter getQuestsAdapter() {
        return new ZamkiQuestsAdapter(getContext(), this, mQuestHelper);
    }

    @Override
    protected List<quests> getQuests() {
        // Priority quests come from MObjects and casual ones from ZObjects, chosen by the
        // adapter's current flag.
        return ((ZamkiQuestsAdapter)mQuestsAdapter).showsPriorityQuests() ? MObjects.getAllPriorityQuests() : ZObjects.getAllCasualQuests();
    }

    @Override
    public void onResultsClick(final quests quest) {
        // Results are per user, so without a stored user the login screen is opened instead.
        if(UserPreferences.getInstance().hasUser()) {
            attachFragment(UserQuestResultsFragment.newInstance(
                    getString(R.string.quest_user_results_title), quest.getName(), quest.getId()), "UserQuestResultsFragment", true);
        } else {
            // The callback captures the final quest, so after login completes it opens the results
            // for the quest that was tapped.
            attachFragment(LoginFragment.newInstance(getString(R.string.toolbar_login), null, new LoginCompletedCallback() {
                @Override
                public void onLoginCompleted() {
                    attachFragment(UserQuestResultsFragment.newInstance(
                            getString(R.string.quest_user_results_title), quest.getName(), quest.getId()), "UserQuestResultsFragment", true);
                }
            }), "LoginFragment", true);
        }
    }

    @Override
    public String getTitle() {
        return getString(((ZamkiQuestsAdapter)mQuestsAdapter).showsPriorityQuests() ? R.string.toolbar_quests_priority : R.string.toolbar_quests_casual);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.framgnet_wm_zamki_list;
    }

    @Override
    public void onAction(int index) {
        // Re-reads the list for the current group and takes the quest at the spoken index.
        onItemClicked(getQuests().get(index));
    }

    @Override
    public void showQuestMapFragment(quests quest, boolean questsTester) {
        attachFragment(ZamkiSOQuestFragment.newInstance(quest.getName(), null, quest.getId(), questsTester), "SOQuestFragment", true);
    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        switch (action) {
            // BACK hands off to the activity's back handling; CHANGE_QUESTS and CHANGE_CASTLES
            // both toggle the group, and any other action does nothing.
            case BACK: getActivity().onBackPressed(); break;
            case CHANGE_QUESTS:
            case CHANGE_CASTLES: toggle(); break;
        }
    }

    /**
     * Listener hooks that this screen does not use; they are left empty to satisfy the interface.
     */
    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }

    @Override
    public void onBeforeStart() {

    }
}
