package pl.wm.coreguide.modules.user;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

/**
 * The user's earned badges as a JSON array of ids, so they can travel in fragment arguments.
 */
public class UserUtils {

    /**
     * E.g. "[3,7]"; null for null.
     */
    public static String getBadgeIdsJsonFrom(List<MQuestsSummary.Stats.Badge> badges) {
        if (badges == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (MQuestsSummary.Stats.Badge badge : badges) {
            array.put(badge.id);
        }
        return array.toString();
    }

    /**
     * The ids of a JSON array; null for null or for text that is no such array.
     */
    public static List<Long> getBadgeIdsFrom(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getLong(i));
            }
            return ids;
        } catch (JSONException e) {
            return null;
        }
    }
}
