/*
 * Plain fields that postQuestInfo copies one to one into the JSON body; null id lists are sent as
 * empty arrays.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.List;

/**
 * A quest's progress as posted by MConnection.postQuestInfo.
 */
public class MQuestSyncData {
    public long questId;
    public int visitedPoints;
    public int allPoints;
    public int score;
    public int maxScore;
    public long time;
    public List<Long> visitedPointIds;
    public List<Long> badgeIds;
}
