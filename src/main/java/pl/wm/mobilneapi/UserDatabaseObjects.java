package pl.wm.mobilneapi;

import android.database.Cursor;

import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.data.MObjects;

/**
 * The user's own state in the app's database: favourites by module name and item id, and the
 * answers to quest questions with their scores. The guide download never touches these tables.
 */
public class UserDatabaseObjects {

    public static boolean isFavourite(String module, Long id) {
        return exists("SELECT 1 FROM \"user_favourites\" WHERE \"module\" = ? AND \"item_id\" = ?",
                module, String.valueOf(id));
    }

    public static void setFavourite(boolean value, String module, Long id) {
        if (value) {
            MObjects.getDatabase().execSQL(
                    "INSERT OR IGNORE INTO \"user_favourites\" (\"module\", \"item_id\") VALUES (?, ?)",
                    new Object[]{module, id});
        } else {
            MObjects.getDatabase().execSQL(
                    "DELETE FROM \"user_favourites\" WHERE \"module\" = ? AND \"item_id\" = ?",
                    new Object[]{module, id});
        }
    }

    /** Keeps the user's answer to a question, replacing an earlier one. */
    public static void saveAnswer(long questionId, long answerId, int score) {
        MObjects.getDatabase().execSQL(
                "INSERT OR REPLACE INTO \"user_answers\" (\"question_id\", \"answer_id\", \"score\") VALUES (?, ?, ?)",
                new Object[]{questionId, answerId, score});
    }

    public static boolean isAnswered(quests_questions question) {
        return exists("SELECT 1 FROM \"user_answers\" WHERE \"question_id\" = ?", String.valueOf(question.getId()));
    }

    /** True when no question of the point is left unanswered. */
    public static boolean allAnswered(quests_points point) {
        return !exists("SELECT 1 FROM \"quests_questions\" q WHERE q.\"quest_point_id\" = ? AND NOT EXISTS "
                + "(SELECT 1 FROM \"user_answers\" a WHERE a.\"question_id\" = q.\"id\")", String.valueOf(point.getId()));
    }

    /** The sum of the scores of the user's answers to the questions of the point. */
    public static int getScore(quests_points point) {
        Cursor cursor = MObjects.getDatabase().rawQuery("SELECT TOTAL(a.\"score\") FROM \"user_answers\" a "
                + "JOIN \"quests_questions\" q ON q.\"id\" = a.\"question_id\" WHERE q.\"quest_point_id\" = ?",
                new String[]{String.valueOf(point.getId())});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static boolean exists(String sql, String... args) {
        Cursor cursor = MObjects.getDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
