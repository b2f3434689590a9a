/*
 * Runs MConnection against a local GuideApiServer that serves stubs/data/guide.json on a free
 * port, published in the guide.api.port property. The tests cover three things: a full download
 * replacing the local guide tables, a list-elements request replacing the rows saved for ids 5 and
 * 7, and requests that end in onMError. Results come back as callbacks on the main looper. So each
 * test drains that looper through idleUntil or Recorder.await until a flag or list shows that the
 * callback ran, and fails after ten seconds.
 */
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
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

@RunWith(RobolectricTestRunner.class)
public class MConnectionTest {

    /**
     * A new server per test, started before it and stopped after it.
     */
    private GuideApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick any free port, and the chosen one is written to the
        // property.
        server = GuideApiServer.start(0, new File("stubs/data/guide.json"));
        System.setProperty("guide.api.port", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps one test's port from reaching the next.
        System.clearProperty("guide.api.port");
    }

    @Test
    public void downloadDatabaseReplacesTheGuideTables() {
        // Id 99 stands for a row the served data lacks; its absence after the download shows the
        // tables are replaced, not merged.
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
        // Both elements for ids 5 and 7 come from the served data.
        assertEquals(2, MObjects.getListElements(5L, 7L).size());
    }

    @Test
    public void listElementsReplaceTheSavedCategory() {
        // Element 50 is saved locally for the same ids; the request must remove it.
        MObjects.getDaoSession().getLists_elementsDao().insert(
                new lists_elements(50L, 5L, 7L, "Stary", null, null, null, 0, null, null));
        final List<lists_elements> received = new ArrayList<>();
        MConnection.get().getListElements(5L, 7L, new MListsElementsCallback<MListsElements>() {
            @Override
            protected void onListReceived(boolean isSorted, List<lists_elements> elements) {
                // sortResults returns false below, so the list must arrive unsorted.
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
        // The callback runs on the main looper, so the test drains it until at least one element
        // has arrived.
        idleUntil(() -> !received.isEmpty());

        assertEquals("Malbork nocą", received.get(0).getName());
        assertEquals(2, received.size());
        assertNull(MObjects.getListElement(50L));
        assertEquals(2, MObjects.getListElements(5L, 7L).size());
    }

    @Test
    public void failedRequestsCallOnMError() {
        // With no user signed in, the summary request fails with this exact message and no
        // response.
        assertEquals("sign-in required", new Recorder<MQuestsSummary>().failureOf(null));

        Recorder<Boolean> emptyPassword = new Recorder<>();
        // An empty password must end in onMError and leave no user stored.
        MConnection.get().login("Ala", "", emptyPassword);
        emptyPassword.await();
        assertNotNull(emptyPassword.error);
        assertFalse(UserPreferences.getInstance().hasUser());

        signIn("Ala");
        // With the server stopped, the per-quest request must still end in some error message
        // rather than hang.
        server.stop();
        assertNotNull(new Recorder<MQuestsSummary>().failureOf(1L));
    }

    private void signIn(String name) {
        Recorder<Boolean> login = new Recorder<>();
        MConnection.get().login(name, "haslo", login);
        assertEquals(Boolean.TRUE, login.await());
    }

    /** Runs the main looper until the background request's callback has run there. */
    private static void idleUntil(BooleanSupplier condition) {
        // The limit is ten seconds; yielding between looper drains gives the request thread time
        // to post its result.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no callback", condition.getAsBoolean());
    }

    /** Records the callback; await() runs the main looper until it came. */
    private static class Recorder<T> extends MQuestCallback<T> {
        /**
         * Both onMSuccess and onMError set done, so await returns on either outcome.
         */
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

        /**
         * Returns null after an error, since only onMSuccess sets response.
         */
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
