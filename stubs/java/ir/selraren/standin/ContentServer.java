/*
 * Answers each HTTP request in one handler: handle reads the whole body, then routes by path while
 * holding the server's lock, so every endpoint reads and changes the shared JSON data and the
 * token, code and avatar maps one request at a time. An endpoint throws HttpError to answer with
 * that status and a status/message JSON. Any other exception becomes a 500 in the
 * status/message/data envelope that the content endpoints also use. A login goes through sms, then
 * verify; user() looks the issued access token up on later calls, and refresh replaces it. New
 * users, activities and personal rows all take their ids from one counter, so the first id issued
 * is 10001.
 */
package ir.selraren.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content server, which cannot be had. It is not part of the app: the app
 * reaches it when the setting "selraren.server" (see HttpConnections) names its address.
 * <p>
 * It serves every endpoint the app calls (data/web/WebService through Retrofit, the login sms and
 * verify steps, the token refresh, the package and content download ZIPs, the profile picture and
 * the image and attachment files) with the JSON shapes the app reads. Every answer is computed from
 * the data it loads from standin/content-server.json and from what the app sent: logins, comments,
 * rates, bookmarks, visits, personal packages and their metadata, profile and avatar. Access stays
 * the server's decision: a "need_purchase" content keeps its text unless the user bought it.
 * <p>
 * Start it with {@link #start(int)} on the loopback address (port 0 picks a free port), or run
 * {@link #main(String[])} with a port.
 */
public class ContentServer {

    private static final int PAGE = 10;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, long[]> accessTokens = new HashMap<>(); // token -> {userId, exp}
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> wrongCodes = new HashMap<>();
    private final Map<Long, byte[]> avatars = new HashMap<>();
    private long tokenLifetime;
    private long nextId = 10000;
    private HttpServer server;

    public ContentServer() {
        data = JsonParser.parseString(readResource("content-server.json")).getAsJsonObject();
        tokenLifetime = data.get("token_lifetime").getAsLong();
    }

    /**
     * Starts a server with the initial data on 127.0.0.1; port 0 takes any free port.
     */
    public static ContentServer start(int port) throws IOException {
        ContentServer contentServer = new ContentServer();
        contentServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        contentServer.server.createContext("/", contentServer::handle);
        contentServer.server.setExecutor(Executors.newCachedThreadPool());
        contentServer.server.start();
        return contentServer;
    }

    public static void main(String[] args) throws IOException {
        ContentServer contentServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("content server stand-in at " + contentServer.getBaseAddress());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address the app's setting points at, e.g. http://127.0.0.1:8080
     */
    public String getBaseAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The last code "sent by SMS" to a number (the stand-in sends none; it also prints it).
     */
    public synchronized String getSentCode(String number) {
        return smsCodes.get(number);
    }

    /**
     * Lifetime in seconds of the access tokens issued from now on.
     */
    public synchronized void setTokenLifetime(long seconds) {
        tokenLifetime = seconds;
    }

    // ---------------------------------------------------------------------------------------------
    // Dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                route(exchange, exchange.getRequestURI().getPath(), body);
            }
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", e.status);
            error.addProperty("message", e.getMessage());
            send(exchange, e.status, error);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, envelope(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Matcher m;
        if (path.startsWith("/files/")) {
            sendBytes(exchange, readResourceBytes("files/" + path.substring(7)), path);
        } else if (path.equals("/api/sms")) {
            sms(exchange, parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (path.equals("/api/verify")) {
            verify(exchange, parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (path.equals("/api/refresh")) {
            refresh(exchange);
        } else if (path.equals("/api/user/me")) {
            send(exchange, 200, envelope(0, "ok", userJson(requireUser(exchange))));
        } else if (path.equals("/api/user/update")) {
            updateUser(exchange, requireUser(exchange), parse(body).getAsJsonObject());
        } else if (path.equals("/api/user/profile_pic")) {
            profilePic(exchange, requireUser(exchange), method, body);
        } else if ((m = match("/api/content/(\\d+)", path)) != null) {
            JsonObject content = find("contents", Long.parseLong(m.group(1)));
            if (content == null) throw new HttpError(404, "no such content");
            send(exchange, 200, envelope(0, "ok", contentJson(content, user(exchange), true)));
        } else if ((m = match("/api/cms/package/(sets|publisher|childs)/(\\d+)", path)) != null) {
            send(exchange, 200, envelope(0, "ok", packageList(m.group(1), Long.parseLong(m.group(2)),
                    intOf(query.get("offset")), query.containsKey("limit") ? intOf(query.get("limit")) : PAGE)));
        } else if ((m = match("/api/cms/package/details/(\\d+)", path)) != null) {
            JsonObject pack = find("packages", Long.parseLong(m.group(1)));
            if (pack == null) throw new HttpError(404, "no such package");
            send(exchange, 200, envelope(0, "ok", packageJson(pack, true)));
        } else if (path.equals("/api/cms/package/index")) {
            send(exchange, 200, envelope(0, "ok", packageSets()));
        } else if ((m = match("/api/cms/activity/comment/(\\d+)/(\\d+)/(\\d+)", path)) != null) {
            send(exchange, 200, envelope(0, "ok", comments(Long.parseLong(m.group(1)),
                    Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))));
        } else if (path.equals("/api/cms/activity/add")) {
            send(exchange, 200, envelope(0, "ok", addActivities(requireUser(exchange), parse(body).getAsJsonArray())));
        } else if ((m = match("/api/suggestion/(.*)", path)) != null) {
            send(exchange, 200, envelope(0, "ok", suggestions(m.group(1), null)));
        } else if ((m = match("/api/search/(\\d+)", path)) != null) {
            send(exchange, 200, envelope(0, "ok", search(user(exchange), parse(body).getAsJsonObject(), Integer.parseInt(m.group(1)))));
        } else if (path.equals("/api/cms/concepts")) {
            send(exchange, 200, envelope(0, "ok", concepts(requireUser(exchange), longOf(query.get("time")), intOf(query.get("offset")))));
        } else if (path.equals("/api/cms/concepts/add")) {
            send(exchange, 200, envelope(0, "ok", addConcepts(requireUser(exchange), parse(body).getAsJsonArray())));
        } else if (path.equals("/api/cms/concepts/metadata")) {
            send(exchange, 200, envelope(0, "ok", addMetadata(requireUser(exchange), parse(body).getAsJsonArray())));
        } else if ((m = match("/api/cms/download/([a-z_]+)/(\\d+)", path)) != null) {
            download(exchange, user(exchange), m.group(1), Long.parseLong(m.group(2)));
        } else {
            throw new HttpError(404, "no such endpoint: " + method + " " + path);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Login and tokens

    private void sms(HttpExchange exchange, Map<String, String> form) throws IOException {
        String number = form.get("number");
        JsonObject reply = new JsonObject();
        if (number == null || !number.matches("\\d{10,13}")) {
            reply.addProperty("error", 30);
            send(exchange, 400, reply);
            return;
        }
        String code = String.format(Locale.ENGLISH, "%05d", random.nextInt(100000));
        smsCodes.put(number, code);
        wrongCodes.remove(number);
        System.out.println("content server stand-in: SMS code for " + number + " is " + code);
        reply.addProperty("error", 0);
        send(exchange, 200, reply);
    }

    private void verify(HttpExchange exchange, Map<String, String> form) throws IOException {
        String number = form.get("number");
        String code = smsCodes.get(number);
        JsonObject reply = new JsonObject();
        if (code == null) {
            reply.addProperty("error", 1000);
            send(exchange, 400, reply);
            return;
        }
        if (!code.equals(form.get("code"))) {
            int wrong = wrongCodes.merge(number, 1, Integer::sum);
            if (wrong >= 3) smsCodes.remove(number);
            reply.addProperty("error", wrong >= 3 ? 33 : 34);
            send(exchange, 400, reply);
            return;
        }
        smsCodes.remove(number);
        JsonObject user = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (number.replaceFirst("^0", "").equals(string(e.getAsJsonObject(), "username").replaceFirst("^0", ""))) user = e.getAsJsonObject();
        }
        // the app sends the number with its leading 0 ("0912..."), the data may hold it without;
        // from now on the user's name is the number as the app sends it
        if (user != null) user.addProperty("username", number);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", newId());
            user.addProperty("username", number);
            data.getAsJsonArray("users").add(user);
        }
        long userId = user.get("id").getAsLong();
        String refreshToken = randomText();
        refreshTokens.put(refreshToken, userId);
        reply.addProperty("access_token", issueAccessToken(userId));
        reply.addProperty("refresh_token", refreshToken);
        reply.addProperty("user_id", userId);
        // a user who has filled the profile gets it back; a new one is asked for it
        if (string(user, "name") != null) reply.add("profile", userJson(user));
        send(exchange, 200, reply);
    }

    /**
     * The app sends its old access token (expired or not); a token this server issued is replaced.
     */
    private void refresh(HttpExchange exchange) throws IOException {
        String old = bearer(exchange);
        long[] session = accessTokens.remove(old);
        if (session == null) throw new HttpError(401, "unknown token");
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", issueAccessToken(session[0]));
        send(exchange, 200, reply);
    }

    /**
     * The token is base64url of a flat JSON object with "exp" in seconds, which the app decodes.
     */
    private String issueAccessToken(long userId) {
        long exp = System.currentTimeMillis() / 1000 + tokenLifetime;
        String json = "{\"sub\":" + userId + ",\"exp\":" + exp + ",\"jti\":\"" + randomText() + "\"}";
        String token = Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        accessTokens.put(token, new long[]{userId, exp});
        return token;
    }

    private String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null || !header.startsWith("Bearer ") ? "" : header.substring(7).trim();
    }

    /**
     * Null for a guest (no token); an unknown or expired token is refused.
     */
    private JsonObject user(HttpExchange exchange) {
        String token = bearer(exchange);
        if (token.isEmpty()) return null;
        long[] session = accessTokens.get(token);
        if (session == null || session[1] < System.currentTimeMillis() / 1000) throw new HttpError(401, "token expired or unknown");
        return find("users", session[0]);
    }

    private JsonObject requireUser(HttpExchange exchange) {
        JsonObject user = user(exchange);
        if (user == null) throw new HttpError(401, "login required");
        return user;
    }

    // ---------------------------------------------------------------------------------------------
    // User profile and avatar

    private JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "username", "name", "profile_name", "n_code", "gender", "birth_date"}) {
            if (user.has(key)) json.add(key, user.get(key));
        }
        long id = user.get("id").getAsLong();
        json.addProperty("avatar", avatars.containsKey(id) ? getBaseAddress() + "/api/user/profile_pic" : "");
        return json;
    }

    private void updateUser(HttpExchange exchange, JsonObject user, JsonObject sent) throws IOException {
        for (String key : new String[]{"name", "profile_name", "n_code", "gender", "birth_date"}) {
            if (sent.has(key)) user.add(key, sent.get(key));
        }
        send(exchange, 200, envelope(0, "profile saved", null));
    }

    private void profilePic(HttpExchange exchange, JsonObject user, String method, byte[] body) throws IOException {
        long id = user.get("id").getAsLong();
        if ("GET".equals(method)) {
            if (!avatars.containsKey(id)) throw new HttpError(404, "no avatar");
            sendBytes(exchange, avatars.get(id), "avatar.jpg");
            return;
        }
        avatars.put(id, filePart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
        send(exchange, 200, envelope(0, "avatar saved", null));
    }

    /**
     * The bytes of the single part of a multipart/form-data body.
     */
    private byte[] filePart(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (contentType == null || !contentType.contains("boundary=")) throw new HttpError(400, "multipart body expected");
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf(boundary, start);
        if (start < 4 || end < 0) throw new HttpError(400, "no file part");
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------------------------------------
    // Packages

    private JsonArray packageSets() {
        JsonArray sets = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("package_sets")) {
            JsonObject set = e.getAsJsonObject();
            JsonObject json = new JsonObject();
            for (String key : new String[]{"id", "title", "type", "ordering"}) json.add(key, set.get(key));
            json.add("packages", packageList("sets", set.get("id").getAsLong(), 0, PAGE));
            sets.add(json);
        }
        return sets;
    }

    private JsonArray packageList(String kind, long id, int offset, int limit) {
        List<JsonObject> found = new ArrayList<>();
        if (kind.equals("sets")) {
            JsonObject set = find("package_sets", id);
            if (set == null) throw new HttpError(404, "no such set");
            for (JsonElement packageId : set.getAsJsonArray("packages")) found.add(find("packages", packageId.getAsLong()));
        } else {
            String key = kind.equals("publisher") ? "publisher" : "parent";
            for (JsonElement e : data.getAsJsonArray("packages")) {
                if (longOf(e.getAsJsonObject(), key) == id) found.add(e.getAsJsonObject());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) page.add(packageJson(found.get(i), false));
        return page;
    }

    private JsonObject packageJson(JsonObject pack, boolean details) {
        JsonObject json = copy(pack, "id", "title", "desc", "type", "value", "price");
        json.addProperty("image", url(string(pack, "image")));
        JsonObject publisher = find("publishers", longOf(pack, "publisher"));
        if (publisher != null) json.add("publisher", publisherJson(publisher));
        long id = longOf(pack, "id");
        List<JsonObject> contents = contentsOfPackage(id);
        json.addProperty("contents_count", contents.size());
        int[] counts = new int[4];
        long size = 0;
        for (JsonObject content : contents) {
            for (JsonElement e : content.getAsJsonArray("metadata")) {
                JsonObject metadata = e.getAsJsonObject();
                if (!"attachment".equals(string(metadata, "table"))) continue;
                counts[mediaIndex(string(metadata, "type"))]++;
                size += metadata.getAsJsonObject("config").get("size").getAsLong();
            }
        }
        JsonObject attachments = new JsonObject();
        attachments.addProperty("images", counts[0]);
        attachments.addProperty("videos", counts[1]);
        attachments.addProperty("sounds", counts[2]);
        attachments.addProperty("files", counts[3]);
        json.add("attachments_count", attachments);
        json.addProperty("attachments_size", size);
        JsonArray subpackages = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("packages")) {
            JsonObject child = e.getAsJsonObject();
            if (longOf(child, "parent") != id) continue;
            JsonObject sub = copy(child, "id", "title");
            sub.addProperty("image", url(string(child, "image")));
            sub.addProperty("contents_count", contentsOfPackage(longOf(child, "id")).size());
            subpackages.add(sub);
        }
        json.addProperty("subpackage_count", subpackages.size());
        if (details) json.add("subpackages", subpackages);
        return json;
    }

    private JsonObject publisherJson(JsonObject publisher) {
        JsonObject json = copy(publisher, "id", "title", "desc");
        json.addProperty("image", url(string(publisher, "image")));
        return json;
    }

    private List<JsonObject> contentsOfPackage(long packageId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("contents")) {
            if (longOf(e.getAsJsonObject(), "package") == packageId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private int mediaIndex(String mime) {
        return mime.startsWith("image/") ? 0 : mime.startsWith("video/") ? 1 : mime.startsWith("audio/") ? 2 : 3;
    }

    // ---------------------------------------------------------------------------------------------
    // Contents

    /**
     * Whether the user may read the content: the data's access, or "purchased" for a user whose
     * purchases list it.
     */
    private String accessFor(JsonObject content, JsonObject user) {
        String access = string(content, "access");
        if ("need_purchase".equals(access) && user != null && user.has("purchased")
                && user.getAsJsonArray("purchased").contains(content.get("id"))) {
            return "purchased";
        }
        return access;
    }

    private JsonObject contentJson(JsonObject content, JsonObject user, boolean withText) {
        JsonObject json = copy(content, "id", "title", "brief", "language", "format", "type", "view_type",
                "date", "last_change", "cast", "var1", "var2", "price");
        String access = accessFor(content, user);
        json.addProperty("access", access);
        if (withText && !"need_purchase".equals(access)) json.add("text", content.get("text"));
        json.addProperty("image", url(string(content, "image")));
        JsonObject publisher = find("publishers", longOf(content, "publisher"));
        if (publisher != null) json.add("publisher", publisherJson(publisher));
        JsonObject pack = find("packages", longOf(content, "package"));
        if (pack != null) {
            JsonObject simple = copy(pack, "id", "title", "price");
            simple.add("var1", pack.get("desc"));
            simple.addProperty("rate", rateOf(contentsOfPackage(longOf(pack, "id"))));
            json.add("package", simple);
        }
        long id = longOf(content, "id");
        JsonArray metadata = new JsonArray();
        int[] media = new int[4];
        long size = 0;
        for (JsonElement e : content.getAsJsonArray("metadata")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (m.has("image")) m.addProperty("image", url(string(m, "image")));
            if ("attachment".equals(string(m, "table"))) {
                JsonObject config = m.getAsJsonObject("config");
                config.addProperty("url", url(string(config, "url")));
                media[mediaIndex(string(m, "type"))]++;
                size += config.get("size").getAsLong();
            }
            // a related content: its config is that content as this server lists it
            JsonObject related = "contents".equals(string(m, "table")) ? find("contents", longOf(m, "server_id")) : null;
            if (related != null) m.add("config", contentJson(related, user, false));
            metadata.add(m);
        }
        // the user's own links of this content to their personal packages
        for (JsonElement e : user == null ? new JsonArray() : data.getAsJsonArray("user_metadata")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (longOf(m, "user_id") != longOf(user, "id") || longOf(m, "content_id") != id || longOf(m, "is_deleted") != 0) continue;
            m.remove("user_id");
            metadata.add(m);
        }
        json.add("metadata", metadata);
        json.addProperty("size", size);
        JsonObject attachments = new JsonObject();
        attachments.addProperty("image", media[0]);
        attachments.addProperty("video", media[1]);
        attachments.addProperty("sound", media[2]);
        attachments.addProperty("file", media[3]);
        json.add("attachments", attachments);
        json.add("activities", activitiesJson(id, user));
        return json;
    }

    private float rateOf(List<JsonObject> contents) {
        float sum = 0;
        int count = 0;
        for (JsonObject content : contents) {
            for (JsonObject a : activitiesOf(longOf(content, "id"), "rate")) {
                sum += Float.parseFloat(string(a, "value"));
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /**
     * The latest activity of each user for that content and action (a rate or bookmark may change).
     */
    private List<JsonObject> activitiesOf(long contentId, String action) {
        Map<Long, JsonObject> latest = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if ("content".equals(string(a, "entity")) && longOf(a, "entity_id") == contentId && action.equals(string(a, "action"))) {
                latest.put(longOf(a, "user_id"), a);
            }
        }
        return new ArrayList<>(latest.values());
    }

    private JsonObject activitiesJson(long contentId, JsonObject user) {
        long userId = user == null ? -1 : longOf(user, "id");
        JsonObject json = new JsonObject();
        int visits = 0, total = 0;
        long last = 0;
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!"content".equals(string(a, "entity")) || longOf(a, "entity_id") != contentId) continue;
            total++;
            last = Math.max(last, longOf(a, "date"));
            if ("visit".equals(string(a, "action"))) visits++;
        }
        int bookmarks = 0, isBookmarked = 0, userRate = 0;
        for (JsonObject a : activitiesOf(contentId, "bookmark")) {
            if (longOf(a, "is_active") == 0) continue;
            bookmarks++;
            if (longOf(a, "user_id") == userId) isBookmarked = 1;
        }
        List<JsonObject> rates = activitiesOf(contentId, "rate");
        float sum = 0;
        for (JsonObject a : rates) {
            sum += Float.parseFloat(string(a, "value"));
            if (longOf(a, "user_id") == userId) userRate = Integer.parseInt(string(a, "value"));
        }
        int downloads = 0;
        for (JsonElement e : data.getAsJsonArray("downloads")) if (e.getAsLong() == contentId) downloads++;
        json.addProperty("visit_count", visits);
        json.addProperty("bookmark_count", bookmarks);
        json.addProperty("comment_count", comments(contentId, 0, Integer.MAX_VALUE).size());
        json.addProperty("rate", rates.isEmpty() ? 0 : sum / rates.size());
        json.addProperty("user_rate", userRate);
        json.addProperty("rate_count", rates.size());
        json.addProperty("activity_count", total);
        json.addProperty("last_activity", last);
        json.addProperty("download_count", String.valueOf(downloads));
        json.addProperty("is_bookmarked", isBookmarked);
        return json;
    }

    // ---------------------------------------------------------------------------------------------
    // Comments and activities

    private JsonArray comments(long contentId, int offset, int limit) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            if (longOf(e.getAsJsonObject(), "content_id") == contentId) found.add(0, e.getAsJsonObject());
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < (long) offset + limit; i++) {
            JsonObject comment = found.get(i);
            JsonObject json = copy(comment, "id", "value", "date", "is_admin");
            json.add("user", commentUser(longOf(comment, "user_id")));
            JsonObject parent = find("comments", longOf(comment, "parent"));
            if (parent != null) {
                JsonObject parentJson = copy(parent, "id", "value");
                parentJson.add("user", commentUser(longOf(parent, "user_id")));
                json.add("parent", parentJson);
            }
            page.add(json);
        }
        return page;
    }

    private JsonObject commentUser(long userId) {
        JsonObject user = find("users", userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", userId);
        json.addProperty("name", user == null ? "" : string(user, "name"));
        json.addProperty("avatar", avatars.containsKey(userId) ? getBaseAddress() + "/api/user/profile_pic" : "");
        return json;
    }

    /**
     * Records each activity and echoes it with its server id and state 1 (stored).
     */
    private JsonArray addActivities(JsonObject user, JsonArray sent) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject a = e.getAsJsonObject();
            JsonObject stored = copy(a, "entity", "entity_id", "action", "value", "parent", "is_active", "date", "location");
            long serverId = newId();
            stored.addProperty("id", serverId);
            stored.addProperty("user_id", longOf(user, "id"));
            if (!stored.has("is_active")) stored.addProperty("is_active", 1);
            data.getAsJsonArray("activities").add(stored);
            if ("content".equals(string(a, "entity")) && "comment".equals(string(a, "action"))) {
                JsonObject comment = new JsonObject();
                comment.addProperty("id", serverId);
                comment.add("content_id", a.get("entity_id"));
                comment.addProperty("user_id", longOf(user, "id"));
                comment.add("value", a.get("value"));
                comment.addProperty("parent", longOf(a, "parent"));
                comment.addProperty("date", System.currentTimeMillis() / 1000);
                comment.addProperty("is_admin", 0);
                data.getAsJsonArray("comments").add(comment);
            }
            JsonObject echo = a.deepCopy();
            echo.addProperty("server_id", serverId);
            echo.addProperty("state", 1);
            reply.add(echo);
        }
        return reply;
    }

    // ---------------------------------------------------------------------------------------------
    // Search and suggestions

    private JsonObject search(JsonObject user, JsonObject sent, int offset) {
        String type = sent.has("type") && !sent.get("type").isJsonNull() ? sent.get("type").getAsString() : "query";
        long id = longOf(sent, "id");
        String q = string(sent, "q");
        JsonObject filterRequest = sent.has("filter") && sent.get("filter").isJsonObject() ? sent.getAsJsonObject("filter") : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("contents")) {
            JsonObject content = e.getAsJsonObject();
            // the app sends the searched item's title as q with a typed search (package, publisher, tag, ...): only a
            // plain query is a text search
            if (matchesType(content, user, type, id, sent.has("is_private_package") && sent.get("is_private_package").getAsBoolean())
                    && (!"query".equals(type) || matchesText(content, q)) && hasSuggestions(content, sent.getAsJsonArray("suggestions"))
                    && matchesFilter(content, filterRequest)) {
                found.add(content);
            }
        }
        JsonObject contents = new JsonObject();
        contents.addProperty("count", found.size());
        JsonArray page = new JsonArray();
        // a search of a package or a publisher leads its first page with that item as the "instant" card
        JsonObject instant = offset == 0 ? instantItem(type, id, user) : null;
        if (instant != null) page.add(instant);
        for (int i = offset; i < found.size() && i < offset + PAGE; i++) page.add(contentJson(found.get(i), user, false));
        contents.add("contents", page);
        JsonArray filters = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("filters")) {
            JsonObject filter = e.getAsJsonObject().deepCopy();
            boolean selected = filterRequest != null && longOf(filterRequest, "filter_id") == longOf(filter, "id");
            filter.addProperty("active", selected ? 1 : 0);
            for (JsonElement s : filter.getAsJsonArray("subfilters")) {
                JsonObject sub = s.getAsJsonObject();
                for (JsonElement o : sub.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    JsonObject chosen = selected && filterRequest.has("subfilters") ? filterRequest.getAsJsonObject("subfilters") : null;
                    option.addProperty("active", chosen != null && chosen.has(string(sub, "id"))
                            && chosen.get(string(sub, "id")).getAsLong() == longOf(option, "id") ? 1 : 0);
                    option.remove("field");
                    option.remove("value");
                }
            }
            filters.add(filter);
        }
        contents.add("filters", filters);
        contents.add("suggestions", suggestions(q == null ? "" : q, found));
        return contents;
    }

    /**
     * The searched package (its sub-packages counted) or publisher (its packages counted), locked
     * when one of its contents is locked for the user; null for any other search.
     */
    private JsonObject instantItem(String type, long id, JsonObject user) {
        JsonObject pack = "package".equals(type) ? find("packages", id) : null;
        JsonObject publisher = "publisher".equals(type) ? find("publishers", id) : null;
        if (pack == null && publisher == null) return null;
        JsonObject item = pack != null ? packageJson(pack, false) : publisherJson(publisher);
        item.addProperty("type", type);
        item.addProperty("view_type", "instant");
        item.addProperty("brief", string(item, "desc"));
        item.addProperty("packages_count", pack != null ? longOf(item, "subpackage_count")
                : packageList("publisher", id, 0, Integer.MAX_VALUE).size());
        String access = "free";
        for (JsonElement e : data.getAsJsonArray("contents")) {
            JsonObject content = e.getAsJsonObject();
            if (longOf(content, type) == id && "need_purchase".equals(accessFor(content, user))) access = "need_purchase";
        }
        item.addProperty("access", access);
        return item;
    }

    private boolean matchesType(JsonObject content, JsonObject user, String type, long id, boolean privatePackage) {
        if (privatePackage) {
            if (user == null) return false;
            for (JsonElement e : data.getAsJsonArray("user_metadata")) {
                JsonObject m = e.getAsJsonObject();
                if (longOf(m, "user_id") == longOf(user, "id") && longOf(m, "concept_id") == id
                        && longOf(m, "content_id") == longOf(content, "id") && longOf(m, "is_deleted") == 0) return true;
            }
            return false;
        }
        switch (type) {
            case "query":
                return true;
            case "content":
                return longOf(content, "id") == id;
            case "package":
            case "public_package":
                return longOf(content, "package") == id;
            case "publisher":
                return longOf(content, "publisher") == id;
            default:
                for (JsonElement e : content.getAsJsonArray("metadata")) {
                    JsonObject m = e.getAsJsonObject();
                    // a concept is searched by its type (author, keyword, ...), a source or an event by its table
                    if ((type.equals(string(m, "type")) || type.equals(string(m, "table"))) && longOf(m, "server_id") == id) return true;
                }
                return false;
        }
    }

    private boolean matchesText(JsonObject content, String q) {
        if (q == null || q.trim().isEmpty()) return true;
        String needle = q.trim().toLowerCase(Locale.ROOT);
        for (String key : new String[]{"title", "brief", "text", "desc"}) {
            String value = string(content, key);
            if (value != null && value.toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    private boolean hasSuggestions(JsonObject content, JsonArray suggestionIds) {
        if (suggestionIds == null) return true;
        for (JsonElement suggestionId : suggestionIds) {
            boolean has = false;
            for (JsonElement e : content.getAsJsonArray("metadata")) {
                if (longOf(e.getAsJsonObject(), "server_id") == suggestionId.getAsLong()) has = true;
            }
            if (!has) return false;
        }
        return true;
    }

    /**
     * A filter that names a content field, and each chosen option of the filter's subfilters, give
     * a field and the value it must have.
     */
    private boolean matchesFilter(JsonObject content, JsonObject filterRequest) {
        JsonObject filter = filterRequest == null ? null : find("filters", longOf(filterRequest, "filter_id"));
        if (filter == null) return true;
        if (filter.has("field") && !string(filter, "value").equals(string(content, string(filter, "field")))) return false;
        if (!filterRequest.has("subfilters")) return true;
        for (Map.Entry<String, JsonElement> chosen : filterRequest.getAsJsonObject("subfilters").entrySet()) {
            for (JsonElement s : filter.getAsJsonArray("subfilters")) {
                if (!chosen.getKey().equals(string(s.getAsJsonObject(), "id"))) continue;
                for (JsonElement o : s.getAsJsonObject().getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    if (longOf(option, "id") == chosen.getValue().getAsLong()
                            && !string(option, "value").equals(string(content, string(option, "field")))) return false;
                }
            }
        }
        return true;
    }

    /**
     * Concepts (authors, keywords, audiences), publishers and packages whose title holds the
     * query, counted over the given contents (all when null).
     */
    private JsonArray suggestions(String query, List<JsonObject> within) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        Map<String, JsonObject> found = new java.util.LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("contents")) {
            JsonObject content = e.getAsJsonObject();
            if (within != null && !within.contains(content)) continue;
            for (JsonElement me : content.getAsJsonArray("metadata")) {
                JsonObject m = me.getAsJsonObject();
                if ("concept".equals(string(m, "table"))) addSuggestion(found, needle, longOf(m, "server_id"), string(m, "type"), string(m, "title"), string(m, "image"));
            }
            JsonObject publisher = find("publishers", longOf(content, "publisher"));
            if (publisher != null) addSuggestion(found, needle, longOf(publisher, "id"), "publisher", string(publisher, "title"), string(publisher, "image"));
            JsonObject pack = find("packages", longOf(content, "package"));
            if (pack != null) addSuggestion(found, needle, longOf(pack, "id"), "package", string(pack, "title"), string(pack, "image"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject suggestion : found.values()) if (list.size() < PAGE) list.add(suggestion);
        return list;
    }

    private void addSuggestion(Map<String, JsonObject> found, String needle, long id, String type, String title, String image) {
        if (title == null || !title.toLowerCase(Locale.ROOT).contains(needle)) return;
        JsonObject suggestion = found.get(type + id);
        if (suggestion == null) {
            suggestion = new JsonObject();
            suggestion.addProperty("id", id);
            suggestion.addProperty("server_id", id);
            suggestion.addProperty("title", title);
            suggestion.addProperty("type", type);
            suggestion.addProperty("image", url(image));
            suggestion.addProperty("count", 0);
            found.put(type + id, suggestion);
        }
        suggestion.addProperty("count", suggestion.get("count").getAsInt() + 1);
    }

    // ---------------------------------------------------------------------------------------------
    // Personal packages (concepts), their metadata and the download ZIPs

    private JsonArray concepts(JsonObject user, long time, int offset) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("user_concepts")) {
            JsonObject c = e.getAsJsonObject();
            if (longOf(c, "user_id") == longOf(user, "id") && Math.max(longOf(c, "created_at"), longOf(c, "updated_at")) >= time) found.add(c);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + PAGE; i++) {
            JsonObject json = found.get(i).deepCopy();
            json.remove("user_id");
            json.addProperty("local_id", 0); // the server does not know this device's ids
            page.add(json);
        }
        return page;
    }

    private JsonArray addConcepts(JsonObject user, JsonArray sent) {
        JsonArray reply = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : sent) {
            JsonObject c = e.getAsJsonObject();
            JsonObject stored = userRow("user_concepts", user, longOf(c, "server_id"));
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("server_id", newId());
                stored.addProperty("user_id", longOf(user, "id"));
                stored.addProperty("created_at", now);
                data.getAsJsonArray("user_concepts").add(stored);
            }
            for (String key : new String[]{"en_title", "title", "color", "parent", "deleted_at", "active", "image", "rate"}) {
                if (c.has(key)) stored.add(key, c.get(key));
            }
            stored.addProperty("updated_at", now);
            stored.addProperty("state", 1);
            JsonObject echo = stored.deepCopy();
            echo.remove("user_id");
            echo.add("local_id", c.get("local_id"));
            reply.add(echo);
        }
        return reply;
    }

    private JsonArray addMetadata(JsonObject user, JsonArray sent) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject m = e.getAsJsonObject();
            JsonObject stored = userRow("user_metadata", user, longOf(m, "server_id"));
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("server_id", newId());
                stored.addProperty("user_id", longOf(user, "id"));
                data.getAsJsonArray("user_metadata").add(stored);
            }
            for (String key : new String[]{"concept_id", "content_id", "table", "type", "title", "image", "is_deleted"}) {
                if (m.has(key)) stored.add(key, m.get(key));
            }
            JsonObject concept = userRow("user_concepts", user, longOf(stored, "concept_id"));
            if (concept != null) concept.addProperty("updated_at", System.currentTimeMillis() / 1000);
            JsonObject echo = stored.deepCopy();
            echo.remove("user_id");
            echo.add("id", m.get("id")); // the app's own id, read after server_id
            reply.add(echo);
        }
        return reply;
    }

    private JsonObject userRow(String table, JsonObject user, long serverId) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (serverId != 0 && longOf(row, "server_id") == serverId && longOf(row, "user_id") == longOf(user, "id")) return row;
        }
        return null;
    }

    /**
     * A ZIP with one entry: the JSON array of the package's contents (a personal package: the
     * contents the user put in it; a content: itself), texts included where access allows.
     */
    private void download(HttpExchange exchange, JsonObject user, String type, long id) throws IOException {
        List<JsonObject> contents = new ArrayList<>();
        JsonObject concept = user == null ? null : userRow("user_concepts", user, id);
        if (concept != null && type.equals(string(concept, "en_title"))) {
            for (JsonElement e : data.getAsJsonArray("user_metadata")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject content = find("contents", longOf(m, "content_id"));
                if (longOf(m, "user_id") == longOf(user, "id") && longOf(m, "concept_id") == id
                        && longOf(m, "is_deleted") == 0 && content != null && !contents.contains(content)) contents.add(content);
            }
        } else if (find("packages", id) != null && (type.equals("package") || type.equals("public_package"))) {
            contents = contentsOfPackage(id);
        } else if (find("publishers", id) != null && type.equals("publisher")) {
            for (JsonElement e : data.getAsJsonArray("contents")) if (longOf(e.getAsJsonObject(), "publisher") == id) contents.add(e.getAsJsonObject());
        } else if (find("contents", id) != null && type.equals("content")) {
            contents.add(find("contents", id));
        } else {
            throw new HttpError(404, "nothing to download for " + type + "/" + id);
        }
        JsonArray array = new JsonArray();
        for (JsonObject content : contents) {
            array.add(contentJson(content, user, true));
            data.getAsJsonArray("downloads").add(content.get("id"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(type + "-" + id + ".json"));
            zip.write(gson.toJson(array).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        sendBytes(exchange, bytes.toByteArray(), "package.zip");
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private JsonObject find(String table, long id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (longOf(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject copy(JsonObject from, String... keys) {
        JsonObject json = new JsonObject();
        for (String key : keys) if (from.has(key)) json.add(key, from.get(key));
        return json;
    }

    /**
     * A file path in the data becomes a URL of this server.
     */
    private String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : getBaseAddress() + path;
    }

    private long newId() {
        return ++nextId;
    }

    private String randomText() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long longOf(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? 0 : value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()
                ? (value.getAsBoolean() ? 1 : 0) : value.getAsLong();
    }

    private static long longOf(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static int intOf(String value) {
        return (int) longOf(value);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static JsonElement parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static JsonObject envelope(int status, String message, JsonElement payload) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        json.addProperty("status", status);
        if (payload != null) json.add("data", payload);
        return json;
    }

    private void send(HttpExchange exchange, int code, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /**
     * Sent with a Content-Length, which the sync download needs.
     */
    private void sendBytes(HttpExchange exchange, byte[] bytes, String name) throws IOException {
        String extension = name.substring(name.lastIndexOf('.') + 1);
        Map<String, String> types = new HashMap<>();
        types.put("png", "image/png");
        types.put("jpg", "image/jpeg");
        types.put("pdf", "application/pdf");
        types.put("wav", "audio/wav");
        types.put("mp4", "video/mp4");
        types.put("zip", "application/zip");
        exchange.getResponseHeaders().set("Content-Type", types.getOrDefault(extension, "application/octet-stream"));
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        return out.toByteArray();
    }

    private static byte[] readResourceBytes(String name) throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream("/standin/" + name);
        if (in == null || name.contains("..")) throw new HttpError(404, "no such file");
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static String readResource(String name) {
        try {
            return new String(readResourceBytes(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data missing: " + name, e);
        }
    }

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
