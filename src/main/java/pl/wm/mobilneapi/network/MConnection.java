/*
 * Runs each API call as a Callable on one daemon worker thread, so requests run one at a time in
 * the order they were queued. Each outcome is posted to the main looper, through deliverSuccess or
 * onMError. request builds the URL from baseUrl, adds the stored token and turns error statuses
 * into exceptions. The download methods write the JSON rows into SQLite inside one transaction
 * through insertRows, then clear the DAO session so later reads load the new rows. login stores
 * the returned user, whose token every later request then sends.
 */
package pl.wm.mobilneapi.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import pl.wm.coreguide.CoreApplication;
import pl.wm.coreguide.R;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.MQuestCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestSyncData;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.mobilneapi.util.Log;

/**
 * The guide API's client. Each request runs on a background thread; its callback runs on the main
 * thread. The address is the resource string api_base_url with the port api_port, which the
 * system property "guide.api.port" overrides.
 */
public class MConnection {

    private static final String TAG = "MConnection";
    /**
     * Milliseconds, used for both the connect and the read timeout; a stalled server makes the
     * call fail after 15 s, and its exception reaches onMError.
     */
    private static final int TIMEOUT = 15000;

    private static MConnection sInstance;

    /**
     * With one thread, a long database download delays every request queued behind it; as a daemon
     * thread it never keeps the JVM from exiting.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Made lazily under the class lock, so all callers share one instance and one queue.
     */
    public static synchronized MConnection get() {
        if (sInstance == null) {
            sInstance = new MConnection();
        }
        return sInstance;
    }

    public static String baseUrl() {
        Context context = CoreApplication.getInstance();
        // Integer.getInteger falls back to the resource port when the property is missing or not a
        // number; the port is then formatted into api_base_url, and request appends paths such as
        // "database" straight onto the result.
        int port = Integer.getInteger("guide.api.port", context.getResources().getInteger(R.integer.api_port));
        return context.getString(R.string.api_base_url, port);
    }

    /**
     * Replaces the rows of every table that the API serves, in one transaction.
     */
    public void downloadDatabase(MBaseCallback<Boolean> cb) {
        execute(cb, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The response is one object whose keys are table names and whose values are
                // arrays of row objects.
                JSONObject tables = new JSONObject(request("GET", "database", null));
                SQLiteDatabase db = MObjects.getDatabase();
                db.beginTransaction();
                try {
                    Iterator<String> names = tables.keys();
                    while (names.hasNext()) {
                        String table = names.next();
                        // Each table is emptied and refilled inside the transaction; if any insert
                        // throws, endTransaction runs without success and rolls back, so the old
                        // rows stay.
                        db.delete(quote(table), null, null);
                        insertRows(db, table, tables.getJSONArray(table));
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Entities cached from the old rows would hide the new ones.
                MObjects.getDaoSession().clear();
                return true;
            }
        });
    }

    /**
     * Downloads the elements of a list (of one category when categoryId >= 0) and saves them in
     * place of that list's (category's) saved elements.
     */
    public void getListElements(final long listId, final long categoryId, MListsElementsCallback<MListsElements> cb) {
        execute(cb, new Callable<MListsElements>() {
            @Override
            public MListsElements call() throws Exception {
                // For example, listId 3 with categoryId 12 gives "lists/3/elements?category=12",
                // and categoryId -1 gives "lists/3/elements".
                String path = "lists/" + listId + "/elements" + (categoryId >= 0 ? "?category=" + categoryId : "");
                JSONArray rows = new JSONObject(request("GET", path, null)).getJSONArray("lists_elements");
                SQLiteDatabase db = MObjects.getDatabase();
                db.beginTransaction();
                try {
                    if (categoryId >= 0) {
                        // Only that category's rows are replaced; the list's other categories keep
                        // their saved rows.
                        db.delete(quote("lists_elements"), "\"list_id\" = ? AND \"category_id\" = ?",
                                new String[]{String.valueOf(listId), String.valueOf(categoryId)});
                    } else {
                        db.delete(quote("lists_elements"), "\"list_id\" = ?", new String[]{String.valueOf(listId)});
                    }
                    insertRows(db, "lists_elements", rows);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Entities cached from the replaced rows would hide the new ones.
                MObjects.getDaoSession().clear();
                MListsElements response = new MListsElements();
                response.elements = new ArrayList<>();
                // Each element is loaded back from the database by its id rather than built from
                // the JSON, so the result holds saved entities in the response's order; this runs
                // after the session was cleared, so fresh entities are loaded.
                for (int i = 0; i < rows.length(); i++) {
                    response.elements.add(MObjects.getListElement(rows.getJSONObject(i).getLong("id")));
                }
                return response;
            }
        });
    }

    /**
     * Signs in and keeps the user in UserPreferences.
     */
    public void login(final String name, final String password, MBaseCallback<Boolean> cb) {
        execute(cb, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The response must carry userId, name and token; if any is missing, a
                // JSONException is thrown before anything is stored.
                JSONObject body = new JSONObject().put("name", name).put("password", password);
                JSONObject user = new JSONObject(request("POST", "login", body));
                // Storing the token makes every later request send it in the Authorization header.
                UserPreferences.getInstance().setUser(user.getLong("userId"), user.getString("name"), user.getString("token"));
                return true;
            }
        });
    }

    public void postQuestInfo(final MQuestSyncData data, MQuestCallback<Boolean> cb) {
        execute(cb, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // toArray turns a null id list into an empty array rather than JSON null.
                JSONObject body = new JSONObject()
                        .put("questId", data.questId)
                        .put("visitedPoints", data.visitedPoints)
                        .put("allPoints", data.allPoints)
                        .put("score", data.score)
                        .put("maxScore", data.maxScore)
                        .put("time", data.time)
                        .put("visitedPointIds", toArray(data.visitedPointIds))
                        .put("badgeIds", toArray(data.badgeIds));
                // The response body is ignored; any status below 400 counts as success.
                request("POST", "quests/progress", body);
                return true;
            }
        });
    }

    /**
     * The user's results over all quests.
     */
    public void getQuestsSummary(MBaseCallback<MQuestsSummary> cb) {
        getSummary("quests/summary", cb);
    }

    /**
     * The user's results in one quest.
     */
    public void getQuestsSummary(long questId, MBaseCallback<MQuestsSummary> cb) {
        getSummary("quests/" + questId + "/summary", cb);
    }

    /**
     * Shared by both summary overloads, which differ only in the path.
     */
    private void getSummary(final String path, MBaseCallback<MQuestsSummary> cb) {
        execute(cb, new Callable<MQuestsSummary>() {
            @Override
            public MQuestsSummary call() throws Exception {
                return parseSummary(new JSONObject(request("GET", path, null)));
            }
        });
    }

    /**
     * Any exception from work, including I/O and JSON errors, goes to onMError with its message,
     * or with its toString when the message is null. An exception thrown by the callback itself
     * runs on the main thread and is not caught here.
     */
    private <T> void execute(final MBaseCallback<T> cb, final Callable<T> work) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Posting through this handler puts both outcomes on the main thread, whichever
                // thread did the work.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    final T response = work.call();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.deliverSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    Log.i(TAG, "request failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onMError(e.getMessage() != null ? e.getMessage() : e.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the request with the user's token, if any, and returns the response body. A status of
     * 400 or more throws, with the API's "error" text as the message.
     */
    private String request(String method, String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            // The token is read on every request, so a login that finished earlier in the queue
            // applies to all later requests.
            String token = UserPreferences.getInstance().getToken();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Token " + token);
            }
            // doOutput must be set before getOutputStream; only calls that pass a body send one.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // getResponseCode sends the request and blocks until the status arrives or the read
            // timeout passes.
            int status = connection.getResponseCode();
            // For statuses of 400 and above HttpURLConnection's getInputStream throws, so the
            // error stream is read instead.
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status >= 400) {
                // For example, 401 with {"error":"Bad token"} throws IOException("Bad token"), a
                // body without "error" gives "HTTP 401", and a body that is not JSON throws
                // JSONException instead.
                throw new IOException(new JSONObject(text).optString("error", "HTTP " + status));
            }
            return text;
        } finally {
            // Runs on success and on every throw, releasing the connection either way.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Bytes are gathered in 8 KB chunks and decoded only once all have been read, so a UTF-8
        // character split across two reads still decodes intact.
        byte[] buffer = new byte[8192];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Column names are quoted: some are SQL keywords ("order").
     */
    private static void insertRows(SQLiteDatabase db, String table, JSONArray rows) throws JSONException {
        // Types map as follows: JSON null to SQL NULL, true/false to 1/0, Integer and Long to
        // long, other numbers to double, and anything else, including nested objects and arrays,
        // to its text.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues values = new ContentValues();
            Iterator<String> columns = row.keys();
            while (columns.hasNext()) {
                String column = columns.next();
                Object value = row.get(column);
                if (value == JSONObject.NULL) {
                    values.putNull(quote(column));
                } else if (value instanceof Boolean) {
                    values.put(quote(column), (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Long) {
                    values.put(quote(column), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(quote(column), ((Number) value).doubleValue());
                } else {
                    values.put(quote(column), value.toString());
                }
            }
            // A constraint failure such as a duplicate key throws SQLException, which ends the
            // caller's transaction without success.
            db.insertOrThrow(quote(table), null, values);
        }
    }

    /**
     * Double quotes mark an identifier in SQLite, so lists_elements becomes "lists_elements".
     */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * An empty array, not null, is returned when ids is null.
     */
    private static JSONArray toArray(List<Long> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (Long id : ids) {
                array.put(id);
            }
        }
        return array;
    }

    private static MQuestsSummary parseSummary(JSONObject json) throws JSONException {
        MQuestsSummary summary = new MQuestsSummary();
        // stats is optional and stays null when absent; once stats is present, every field read
        // from it is required.
        JSONObject stats = json.optJSONObject("stats");
        if (stats != null) {
            summary.stats = new MQuestsSummary.Stats();
            summary.stats.standing = stats.getInt("standing");
            summary.stats.points = parseValue(stats.getJSONObject("points"));
            summary.stats.score = parseValue(stats.getJSONObject("score"));
            JSONArray badges = stats.getJSONArray("badgesList");
            for (int i = 0; i < badges.length(); i++) {
                JSONObject item = badges.getJSONObject(i);
                MQuestsSummary.Stats.Badge badge = new MQuestsSummary.Stats.Badge();
                badge.id = item.getLong("id");
                // isNull is true both for a missing key and for JSON null.
                badge.name = item.isNull("name") ? null : item.getString("name");
                badge.image = item.isNull("image") ? null : item.getString("image");
                summary.stats.badgesList.add(badge);
            }
        }
        // standingsList is required; without it a JSONException fails the whole call.
        JSONArray standings = json.getJSONArray("standingsList");
        for (int i = 0; i < standings.length(); i++) {
            JSONObject item = standings.getJSONObject(i);
            MQuestsSummary.Standing standing = new MQuestsSummary.Standing();
            standing.rank = item.getInt("rank");
            standing.name = item.getString("name");
            standing.score = item.getInt("score");
            summary.standingsList.add(standing);
        }
        return summary;
    }

    /**
     * Both counts are required ints.
     */
    private static MQuestsSummary.Stats.Value parseValue(JSONObject json) throws JSONException {
        MQuestsSummary.Stats.Value value = new MQuestsSummary.Stats.Value();
        value.user = json.getInt("user");
        value.total = json.getInt("total");
        return value;
    }
}
