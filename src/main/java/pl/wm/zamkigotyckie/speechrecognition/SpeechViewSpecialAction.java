/*
 * Lists the voice commands that are separate from a screen's numbered options; each constant's
 * ordinal indexes the spoken-word and description tables in SpeechRecognitionManager. Lists of
 * constants convert to and from integer lists through those ordinals.
 */
package pl.wm.zamkigotyckie.speechrecognition;

import java.util.ArrayList;
import java.util.List;

public enum SpeechViewSpecialAction {

    BACK(0),
    CHANGE_CASTLES(1),
    CHANGE_QUESTS(2),
    READ(3),
    NEXT(4),
    PREVIOUS(5),
    YES(6),
    NO(7),
    OPEN(8),
    QUIZ_SCORE(9),
    QUIZ_OPEN(10),
    CASTLES(11),
    SCORES(12),
    TRAILS(13),
    QUESTS(14);

    private final int value;

    SpeechViewSpecialAction(int v){
        value = v;
    }

    // Actions sharing a spoken word map to the same index unless read out separately
    public int getValue(boolean simple){
        // CHANGE_QUESTS gives 2 with simple true, for its own description, and 1 with simple
        // false, for the shared change word; QUIZ_OPEN likewise gives 10 or 8.
        if(simple) return ordinal();
        if(this == CHANGE_CASTLES || this == CHANGE_QUESTS) return CHANGE_CASTLES.ordinal();
        if(this == OPEN || this == QUIZ_OPEN) return OPEN.ordinal();
        return ordinal();
    }

    public static SpeechViewSpecialAction getValue(int value){
        int len = SpeechViewSpecialAction.values().length;
        // An index of 15 or more falls back to BACK; the index must not be negative.
        return value < len ? SpeechViewSpecialAction.values()[value] : BACK;
    }

    /**
     * Ordinals in list order, e.g. [NEXT, YES] gives [4, 6]; mapFromInt turns them back.
     */
    public static ArrayList<Integer> mapFromEnum(List<SpeechViewSpecialAction> specialActions){
        ArrayList<Integer> specialActionsInt = new ArrayList<>();
        for(SpeechViewSpecialAction action : specialActions) specialActionsInt.add(action.ordinal());
        return specialActionsInt;
    }

    public static ArrayList<SpeechViewSpecialAction> mapFromInt(List<Integer> specialActionsInt){
        ArrayList<SpeechViewSpecialAction> specialActions = new ArrayList<>();

        // A null list gives an empty result.
        if(specialActionsInt != null){
            for(Integer action : specialActionsInt){
                specialActions.add(SpeechViewSpecialAction.getValue(action));
            }
        }

        return specialActions;
    }
}
