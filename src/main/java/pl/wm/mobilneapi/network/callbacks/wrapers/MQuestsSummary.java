package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's quest results as computed by the API: stats (null when the API gave none) and the
 * standings of all users.
 */
public class MQuestsSummary {
    public Stats stats;
    public List<Standing> standingsList = new ArrayList<>();

    public static class Stats {
        public List<Badge> badgesList = new ArrayList<>();
        /** The user's rank; 0 when the user has no results yet. */
        public int standing;
        public Value points;
        public Value score;

        public static class Value {
            public int user;
            public int total;
        }

        public static class Badge {
            public long id;
            public String name;
            public String image;
        }
    }

    public static class Standing {
        public int rank;
        public String name;
        public int score;
    }
}
