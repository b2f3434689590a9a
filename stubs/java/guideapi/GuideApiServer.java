package guideapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the guide's API server, which can't be had: a small working replacement on the
 * JDK's own HTTP server, on a loopback port. It serves the guide from a data file
 * ({"table": [{column: value, ...}, ...], ...}, by default stubs/data/guide.json) and keeps in
 * memory the users and the quest progress that the app posts. Endpoints (JSON in and out):
 * <pre>
 * GET  /database                          every table of the data file
 * GET  /lists/{id}/elements[?category=N]  {"lists_elements": [...]} of a list (of one category when N >= 0)
 * POST /login       {"name", "password"}  any non-empty name and password: {"userId", "name", "token"};
 *                                         the same name gets the same user (sign-in is a plain stand-in)
 * POST /quests/progress                   a quest's progress, as MQuestSyncData's fields; the latest post
 *                                         of a user for a quest replaces the earlier one
 * GET  /quests/summary                    the user's summary over all active quests
 * GET  /quests/{id}/summary               the user's summary for one quest
 * </pre>
 * The last three need the header "Authorization: Token {token}" (401 otherwise). A summary is
 * {"stats": {"points": {"user", "total"}, "score": {"user", "total"}, "standing", "badgesList":
 * [{"id", "name", "image"}]}, "standingsList": [{"rank", "name", "score"}]}: points visited and
 * score summed over the user's latest posts, totals from the data file (points of the quests; for
 * each question its best answer's score), badges that the user's posts name, the user's rank by
 * score among the users with progress (0 without any) and those users' standings.
 * Run: {@code java guideapi.GuideApiServer port [dataFile]}.
 */
public class GuideApiServer {

    private static final Pattern LIST_ELEMENTS = Pattern.compile("/lists/(\\d+)/elements");
    private static final Pattern QUEST_SUMMARY = Pattern.compile("/quests/(?:(\\d+)/)?summary");

    private final HttpServer server;
    private final Map<String, Object> guide;
    private final Map<String, User> usersByName = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();

    private static final class User {
        final long id;
        final String name;
        final String token = UUID.randomUUID().toString();
        /** Quest id to the latest progress posted for it. */
        final Map<Long, Map<String, Object>> progress = new LinkedHashMap<>();

        User(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private GuideApiServer(HttpServer server, Map<String, Object> guide) {
        this.server = server;
        this.guide = guide;
    }

    @SuppressWarnings("unchecked")
    public static GuideApiServer start(int port, File dataFile) throws IOException {
        Map<String, Object> guide = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GuideApiServer apiServer = new GuideApiServer(httpServer, guide);
        httpServer.createContext("/", apiServer::handle);
        httpServer.start();
        return apiServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/data/guide.json");
        GuideApiServer apiServer = start(port, dataFile);
        System.out.println("Guide API stand-in on http://127.0.0.1:" + apiServer.port() + "/ serving " + dataFile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            synchronized (this) {
                reply = route(exchange);
            }
            if (reply == null) {
                status = 404;
                reply = error("not found");
            }
        } catch (HttpError e) {
            status = e.status;
            reply = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = error(String.valueOf(e.getMessage()));
        }
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Matcher listElements = LIST_ELEMENTS.matcher(path);
        Matcher questSummary = QUEST_SUMMARY.matcher(path);
        if (method.equals("GET") && path.equals("/database")) {
            return guide;
        } else if (method.equals("GET") && listElements.matches()) {
            return listElements(Long.parseLong(listElements.group(1)), exchange.getRequestURI().getQuery());
        } else if (method.equals("POST") && path.equals("/login")) {
            return login(readBody(exchange));
        } else if (method.equals("POST") && path.equals("/quests/progress")) {
            Map<String, Object> progress = readBody(exchange);
            user(exchange).progress.put(number(progress.get("questId")), progress);
            return Map.of("status", "ok");
        } else if (method.equals("GET") && questSummary.matches()) {
            Long questId = questSummary.group(1) == null ? null : Long.parseLong(questSummary.group(1));
            return summary(user(exchange), questId);
        }
        return null;
    }

    private Object listElements(long listId, String query) {
        long categoryId = -1;
        if (query != null && query.startsWith("category=")) {
            categoryId = Long.parseLong(query.substring("category=".length()));
        }
        List<Map<String, Object>> elements = new ArrayList<>();
        for (Map<String, Object> row : rows("lists_elements")) {
            if (number(row.get("list_id")) == listId && (categoryId < 0 || number(row.get("category_id")) == categoryId)) {
                elements.add(row);
            }
        }
        return Map.of("lists_elements", elements);
    }

    private Object login(Map<String, Object> request) {
        String name = (String) request.get("name");
        String password = (String) request.get("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            throw new HttpError(400, "name and password required");
        }
        User user = usersByName.get(name);
        if (user == null) {
            user = new User(usersByName.size() + 1, name);
            usersByName.put(name, user);
            usersByToken.put(user.token, user);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userId", user.id);
        reply.put("name", user.name);
        reply.put("token", user.token);
        return reply;
    }

    private User user(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        User user = authorization == null ? null : usersByToken.get(authorization.replaceFirst("^Token ", ""));
        if (user == null) {
            throw new HttpError(401, "sign-in required");
        }
        return user;
    }

    /** questId null: all active quests. */
    private Object summary(User user, Long questId) {
        Set<Long> questIds = new LinkedHashSet<>();
        for (Map<String, Object> quest : rows("quests")) {
            long id = number(quest.get("id"));
            if (questId == null ? number(quest.get("active")) == 1 : id == questId) {
                questIds.add(id);
            }
        }
        int totalPoints = 0;
        int totalScore = 0;
        for (Map<String, Object> point : rows("quests_points")) {
            if (questIds.contains(number(point.get("quest_id")))) {
                totalPoints++;
                totalScore += maxPointScore(number(point.get("id")));
            }
        }

        Map<String, Object> userPoints = new LinkedHashMap<>();
        userPoints.put("user", sum(user, questIds, "visitedPoints"));
        userPoints.put("total", totalPoints);
        Map<String, Object> userScore = new LinkedHashMap<>();
        userScore.put("user", sum(user, questIds, "score"));
        userScore.put("total", totalScore);

        List<User> ranked = new ArrayList<>();
        for (User other : usersByName.values()) {
            if (hasProgress(other, questIds)) {
                ranked.add(other);
            }
        }
        ranked.sort((a, b) -> {
            int byScore = Integer.compare(sum(b, questIds, "score"), sum(a, questIds, "score"));
            return byScore != 0 ? byScore : a.name.compareTo(b.name);
        });
        List<Map<String, Object>> standings = new ArrayList<>();
        int standing = 0;
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            int score = sum(ranked.get(i), questIds, "score");
            // Equal scores share a rank: 1, 1, 3.
            if (i == 0 || score != sum(ranked.get(i - 1), questIds, "score")) {
                rank = i + 1;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rank", rank);
            row.put("name", ranked.get(i).name);
            row.put("score", score);
            standings.add(row);
            if (ranked.get(i) == user) {
                standing = rank;
            }
        }

        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("points", userPoints);
        stats.put("score", userScore);
        stats.put("standing", standing);
        stats.put("badgesList", badges(user, questIds));
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("stats", stats);
        summary.put("standingsList", standings);
        return summary;
    }

    private int maxPointScore(long pointId) {
        int score = 0;
        for (Map<String, Object> question : rows("quests_questions")) {
            if (number(question.get("quest_point_id")) == pointId) {
                long best = 0;
                for (Map<String, Object> answer : rows("quests_answers")) {
                    if (number(answer.get("question_id")) == number(question.get("id"))) {
                        best = Math.max(best, number(answer.get("score")));
                    }
                }
                score += best;
            }
        }
        return score;
    }

    private static boolean hasProgress(User user, Set<Long> questIds) {
        for (Long questId : user.progress.keySet()) {
            if (questIds.contains(questId)) {
                return true;
            }
        }
        return false;
    }

    private static int sum(User user, Set<Long> questIds, String field) {
        int sum = 0;
        for (Map.Entry<Long, Map<String, Object>> entry : user.progress.entrySet()) {
            if (questIds.contains(entry.getKey())) {
                sum += (int) number(entry.getValue().get(field));
            }
        }
        return sum;
    }

    private List<Map<String, Object>> badges(User user, Set<Long> questIds) {
        Set<Long> earned = new LinkedHashSet<>();
        for (Map.Entry<Long, Map<String, Object>> entry : user.progress.entrySet()) {
            Object badgeIds = entry.getValue().get("badgeIds");
            if (questIds.contains(entry.getKey()) && badgeIds instanceof List) {
                for (Object badgeId : (List<?>) badgeIds) {
                    earned.add(number(badgeId));
                }
            }
        }
        List<Map<String, Object>> badges = new ArrayList<>();
        for (Map<String, Object> badge : rows("quests_badges")) {
            if (earned.contains(number(badge.get("id")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", badge.get("id"));
                row.put("name", badge.get("name"));
                row.put("image", badge.get("image"));
                badges.add(row);
            }
        }
        return badges;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(String table) {
        Object rows = guide.get(table);
        return rows == null ? new ArrayList<>() : (List<Map<String, Object>>) rows;
    }

    private static long number(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        return (Map<String, Object>) Json.parse(bytes.toString(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> error(String message) {
        return Map.of("error", message);
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A tiny JSON reader and writer: objects as LinkedHashMap, arrays as List, Long or Double numbers. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.at != text.length()) {
                throw json.fail();
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (at >= text.length()) {
                throw fail();
            }
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                skipSpace();
                if (peek('}')) {
                    return map;
                }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                } while (peek(','));
                expect('}');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                skipSpace();
                if (peek(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    skipSpace();
                } while (peek(','));
                expect(']');
                return list;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", at)) {
                at += 4;
                return Boolean.TRUE;
            } else if (text.startsWith("false", at)) {
                at += 5;
                return Boolean.FALSE;
            } else if (text.startsWith("null", at)) {
                at += 4;
                return null;
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            String number = text.substring(start, at);
            if (number.isEmpty()) {
                throw fail();
            }
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = text.charAt(at++);
                if (c == '"') {
                    return out.toString();
                } else if (c == '\\') {
                    char escaped = text.charAt(at++);
                    switch (escaped) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                            at += 4;
                            break;
                        default: out.append(escaped);
                    }
                } else {
                    out.append(c);
                }
            }
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        private boolean peek(char c) {
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw fail();
            }
        }

        private IllegalArgumentException fail() {
            return new IllegalArgumentException("bad JSON at " + at);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    writeString(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else if (value instanceof String) {
                writeString((String) value, out);
            } else {
                out.append(value);
            }
        }

        private static void writeString(String value, StringBuilder out) {
            out.append('"');
            for (char c : value.toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
