package pl.wm.mobilneapi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import guideapi.GuideApiServer;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.MQuestCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestSyncData;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

@RunWith(RobolectricTestRunner.class)
public class MConnectionTest {

    private GuideApiServer server;

    @Before
    public void startServer() throws Exception {
        server = GuideApiServer.start(0, new File("stubs/data/guide.json"));
        System.setProperty("guide.api.port", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("guide.api.port");
    }

    @Test
    public void downloadDatabaseReplacesTheGuideTables() {
        MObjects.getDaoSession().getObjectsDao().insert(new objects(99L));
        assertNotNull(MObjects.getObject(99L));

        Recorder<Boolean> download = new Recorder<>();
        MConnection.get().downloadDatabase(download);
        assertEquals(Boolean.TRUE, download.await());

        assertNull(MObjects.getObject(99L));
        assertEquals("Zamek w Malborku", MObjects.getObject(1L).getName());
        assertEquals(1, MObjects.getAllPriorityQuests().size());
        assertEquals("castles", MObjects.getMenu(1L).getAction());
        // "order" is a keyword: the column still arrives.
        assertEquals(Integer.valueOf(2), MObjects.getTrailPoint(5L).getOrder());
        assertEquals(2, MObjects.getListElements(5L, 7L).size());
    }

    @Test
    public void listElementsReplaceTheSavedCategory() {
        MObjects.getDaoSession().getLists_elementsDao().insert(
                new lists_elements(50L, 5L, 7L, "Stary", null, null, null, 0, null, null));
        final List<lists_elements> received = new ArrayList<>();
        MConnection.get().getListElements(5L, 7L, new MListsElementsCallback<MListsElements>() {
            @Override
            protected void onListReceived(boolean isSorted, List<lists_elements> elements) {
                assertFalse(isSorted);
                received.addAll(elements);
            }

            @Override
            protected lists.Type getListType() {
                return lists.Type.GALLERY;
            }

            @Override
            protected boolean sortResults() {
                return false;
            }
        });
        idleUntil(() -> !received.isEmpty());

        assertEquals("Malbork nocą", received.get(0).getName());
        assertEquals(2, received.size());
        assertNull(MObjects.getListElement(50L));
        assertEquals(2, MObjects.getListElements(5L, 7L).size());
    }

    @Test
    public void summaryIsComputedFromEachUsersPostedProgress() {
        signIn("Ala");
        post(1L, 2, 20, 3L);
        post(2L, 1, 10);
        signIn("Olek");
        post(1L, 3, 30, 1L, 2L);

        MQuestsSummary quest = summary(1L);
        assertEquals(3, quest.stats.points.user);
        assertEquals(3, quest.stats.points.total);
        assertEquals(30, quest.stats.score.user);
        assertEquals(30, quest.stats.score.total);
        assertEquals(1, quest.stats.standing);
        assertEquals(2, quest.stats.badgesList.size());
        assertEquals("Odkrywca", quest.stats.badgesList.get(0).name);
        assertStanding(quest.standingsList.get(0), 1, "Olek", 30);
        assertStanding(quest.standingsList.get(1), 2, "Ala", 20);

        signIn("Ala");
        MQuestsSummary all = summary(null);
        assertEquals(3, all.stats.points.user);
        assertEquals(5, all.stats.points.total);
        assertEquals(30, all.stats.score.user);
        assertEquals(40, all.stats.score.total);
        // Equal totals share the first place.
        assertEquals(1, all.stats.standing);
        assertStanding(all.standingsList.get(1), 1, "Olek", 30);
        assertEquals("Szybki rycerz", all.stats.badgesList.get(0).name);

        // A quest that the user has not played yet: no standing.
        signIn("Olek");
        MQuestsSummary unplayed = summary(2L);
        assertEquals(0, unplayed.stats.standing);
        assertStanding(unplayed.standingsList.get(0), 1, "Ala", 10);
    }

    @Test
    public void failedRequestsCallOnMError() {
        assertEquals("sign-in required", new Recorder<MQuestsSummary>().failureOf(null));

        Recorder<Boolean> emptyPassword = new Recorder<>();
        MConnection.get().login("Ala", "", emptyPassword);
        emptyPassword.await();
        assertNotNull(emptyPassword.error);
        assertFalse(UserPreferences.getInstance().hasUser());

        signIn("Ala");
        server.stop();
        assertNotNull(new Recorder<MQuestsSummary>().failureOf(1L));
    }

    private void signIn(String name) {
        Recorder<Boolean> login = new Recorder<>();
        MConnection.get().login(name, "haslo", login);
        assertEquals(Boolean.TRUE, login.await());
    }

    private void post(long questId, int visitedPoints, int score, Long... badgeIds) {
        MQuestSyncData data = new MQuestSyncData();
        data.questId = questId;
        data.visitedPoints = visitedPoints;
        data.score = score;
        data.badgeIds = Arrays.asList(badgeIds);
        Recorder<Boolean> posted = new Recorder<>();
        MConnection.get().postQuestInfo(data, posted);
        assertEquals(Boolean.TRUE, posted.await());
    }

    private MQuestsSummary summary(Long questId) {
        Recorder<MQuestsSummary> summary = new Recorder<>();
        if (questId == null) {
            MConnection.get().getQuestsSummary(summary);
        } else {
            MConnection.get().getQuestsSummary(questId, summary);
        }
        return summary.await();
    }

    private static void assertStanding(MQuestsSummary.Standing standing, int rank, String name, int score) {
        assertEquals(rank, standing.rank);
        assertEquals(name, standing.name);
        assertEquals(score, standing.score);
    }

    /** Runs the main looper until the background request's callback has run there. */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no callback", condition.getAsBoolean());
    }

    /** Records the callback; await() runs the main looper until it came. */
    private static class Recorder<T> extends MQuestCallback<T> {
        private boolean done;
        private T response;
        private String error;

        @Override
        protected void onMSuccess(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onMError(String message) {
            error = message;
            done = true;
        }

        T await() {
            idleUntil(() -> done);
            return response;
        }

        @SuppressWarnings("unchecked")
        String failureOf(Long questId) {
            if (questId == null) {
                MConnection.get().getQuestsSummary((Recorder<MQuestsSummary>) this);
            } else {
                MConnection.get().getQuestsSummary(questId, (Recorder<MQuestsSummary>) this);
            }
            assertNull(await());
            return error;
        }
    }
}
