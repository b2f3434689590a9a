/*
 * Checks that favourites and quiz answers survive a fresh MObjects.init, and that score and
 * completion follow from the saved answers. It seeds one quest point with two questions, 70 and
 * 71. Question 70 has answers worth 3 and 0 points and question 71 has one answer worth 2. The
 * test marks favourites and answers question 70 twice before re-initialising, then checks what was
 * kept. Answering question 71 afterwards then raises the score and completes the point.
 */
package pl.wm.mobilneapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.wm.database.DaoSession;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.data.MObjects;

@RunWith(RobolectricTestRunner.class)
public class UserDatabaseObjectsTest {

    @Test
    public void favouriteAndScoreOutliveTheSession() {
        DaoSession session = MObjects.getDaoSession();
        session.getQuests_pointsDao().insert(new quests_points(7L, 1L, "Brama", null, null, null, 54.04, 19.03,
                20, null, 1, 1));
        session.getQuests_questionsDao().insertInTx(
                new quests_questions(70L, 7L, "Kiedy zbudowano zamek?", "select", null, 1),
                new quests_questions(71L, 7L, "Kto go zbudował?", "select", null, 2));
        session.getQuests_answersDao().insertInTx(
                new quests_answers(700L, 70L, "W XIII wieku", 3, null, 1),
                new quests_answers(701L, 70L, "W XIX wieku", 0, null, 2),
                new quests_answers(710L, 71L, "Krzyżacy", 2, null, 1));

        UserDatabaseObjects.setFavourite(true, "objects", 11L);
        UserDatabaseObjects.setFavourite(true, "objects", 12L);
        // Unmarking 12 after marking it must leave 12 unfavourited while 11 stays marked.
        UserDatabaseObjects.setFavourite(false, "objects", 12L);
        MObjects.getQuestQuestion(70L).saveAnswer(701L);
        // A second answer to a question replaces the first.
        MObjects.getQuestQuestion(70L).saveAnswer(700L);
        // Only question 70 of the point's two questions has an answer, so the point is not yet
        // completed.
        assertFalse(MObjects.getQuestPoint(7L).isCompleted());

        // Everything asserted after this call must have outlived re-initialising with the
        // application.
        MObjects.init(RuntimeEnvironment.getApplication());

        assertTrue(UserDatabaseObjects.isFavourite("objects", 11L));
        assertFalse(UserDatabaseObjects.isFavourite("objects", 12L));
        // Favourite flags are kept per table name: id 11 under another name is not a favourite.
        assertFalse(UserDatabaseObjects.isFavourite("trails_points_notification_block", 11L));
        quests_points point = MObjects.getQuestPoint(7L);
        // 3 is the value of answer 700, the one that replaced 701; keeping 701 would have given 0.
        assertEquals(3, UserDatabaseObjects.getScore(point));
        assertTrue(UserDatabaseObjects.isAnswered(MObjects.getQuestQuestion(70L)));
        assertFalse(UserDatabaseObjects.isAnswered(MObjects.getQuestQuestion(71L)));

        MObjects.getQuestQuestion(71L).saveAnswer(710L);
        // 3 plus 2 from answer 710 gives 5, and with both questions answered the point now counts
        // as completed.
        assertEquals(5, UserDatabaseObjects.getScore(point));
        assertTrue(point.isCompleted());
    }
}
