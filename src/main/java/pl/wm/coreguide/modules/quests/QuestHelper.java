package pl.wm.coreguide.modules.quests;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.CoreApplication;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;

/**
 * The quest state of the user on this device: the last location fix, the unlock rules of quest
 * points, the scanned QR codes, the start and end time of each quest and the dialogs already
 * shown. Kept in the shared preferences "quests"; the location comes from the app's updates
 * (LocationManager) and is handed on to the registered QuestLocationChanged screens.
 */
public class QuestHelper implements LocationListener {

    private static final String PREFERENCES = "quests";
    private static final String KEY_HINT_SHOWN = "hint_shown";
    private static final String KEY_DESCRIPTION_SHOWN = "description_shown_";
    private static final String KEY_START_TIME = "start_time_";
    private static final String KEY_END_TIME = "end_time_";
    private static final String KEY_RESULT_SHOWN = "result_shown_";
    private static final String KEY_QR_SCANNED = "qr_scanned_";

    private static QuestHelper sInstance;

    private final Application mApplication;
    private final List<QuestLocationChanged> mListeners = new ArrayList<>();
    private boolean mTestMode;

    public Location currentLocation;

    private QuestHelper(Application application) {
        mApplication = application;
    }

    /**
     * A new helper comes with each Application, so no state outlives the app that made it.
     */
    public static QuestHelper getInstance() {
        Application application = CoreApplication.getInstance();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new QuestHelper(application);
        }
        return sInstance;
    }

    /**
     * @param testMode in test mode (quests opened by a tester) every point counts as reached
     */
    public void init(Context context, boolean testMode) {
        mTestMode = testMode;
    }

    private SharedPreferences getPreferences() {
        return mApplication.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // *** Location ***

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        for (QuestLocationChanged listener : new ArrayList<>(mListeners)) {
            listener.onLocationChanged(location);
        }
    }

    public void registerListener(QuestLocationChanged listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(QuestLocationChanged listener) {
        mListeners.remove(listener);
    }

    // *** Unlock rules ***

    /**
     * Reached when the current fix lies within the point's delta metres (always in test mode).
     */
    public boolean isLocationUnlocked(quests_points point) {
        if (mTestMode) {
            return true;
        }
        if (currentLocation == null) {
            return false;
        }
        double distance = point.getDistanceFromLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        int delta = point.getDelta() == null ? 0 : point.getDelta().intValue();
        return distance <= delta;
    }

    /**
     * Unlocked when the point needs no code or its code was scanned.
     */
    public boolean isQrUnlocked(quests_points point) {
        String code = point.getQr_code();
        return code == null || code.isEmpty() || getPreferences().getBoolean(KEY_QR_SCANNED + point.getId(), false);
    }

    public boolean isQuestPointUnlocked(quests_points point) {
        return isLocationUnlocked(point) && isQrUnlocked(point);
    }

    public void setQrScanned(long questPointId) {
        getPreferences().edit().putBoolean(KEY_QR_SCANNED + questPointId, true).apply();
    }

    // *** Time ***

    /**
     * Keeps the first start of the quest; later calls leave it.
     */
    public void setStartTime(long questId) {
        if (getStartTime(questId) == 0) {
            getPreferences().edit().putLong(KEY_START_TIME + questId, System.currentTimeMillis()).apply();
        }
    }

    public long getStartTime(long questId) {
        return getPreferences().getLong(KEY_START_TIME + questId, 0);
    }

    public long getEndTime(long questId) {
        return getPreferences().getLong(KEY_END_TIME + questId, 0);
    }

    public void setEndTime(long questId, long time) {
        getPreferences().edit().putLong(KEY_END_TIME + questId, time).apply();
    }

    /**
     * The time in whole minutes, the number enlarged, e.g. "42 min".
     */
    public SpannableString getTimeSpan(long time) {
        String number = String.valueOf(time / 60000);
        SpannableString str = new SpannableString(number + " min");
        str.setSpan(new RelativeSizeSpan(1.5f), 0, number.length(), 0);
        return str;
    }

    // *** Dialogs shown once ***

    public boolean wasHintShown() {
        return getPreferences().getBoolean(KEY_HINT_SHOWN, false);
    }

    public void setHintShown() {
        getPreferences().edit().putBoolean(KEY_HINT_SHOWN, true).apply();
    }

    public boolean wasDescriptionShown(long questId) {
        return getPreferences().getBoolean(KEY_DESCRIPTION_SHOWN + questId, false);
    }

    public void setDescriptionShown(long questId) {
        getPreferences().edit().putBoolean(KEY_DESCRIPTION_SHOWN + questId, true).apply();
    }

    public boolean wasResultShown(long questId) {
        return getPreferences().getBoolean(KEY_RESULT_SHOWN + questId, false);
    }

    public void setResultShown(long questId) {
        getPreferences().edit().putBoolean(KEY_RESULT_SHOWN + questId, true).apply();
    }

    // *** Score ***

    /**
     * The sum of the highest score of each question of the point.
     */
    public static int getMaxPointScore(quests_points point) {
        int result = 0;
        for (quests_questions question : point.getQuests_questionsList()) {
            result += question.getHighestScore();
        }
        return result;
    }
}
