package pl.wm.coreguide.modules.quests.point;

/**
 * Told by a question screen that its step is done, so the next one can be shown.
 */
public interface QuestPointStepListener {

    void onStepCompleted();
}
