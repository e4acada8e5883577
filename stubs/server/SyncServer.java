/*
 * Stands in for the maker's sync web server: the v6 REST service that the app's Synchronization classes
 * (UserUpDownLoader, EntityUpDownLoader, JsonHttpClient) talk to, and the file storage that its generated upload and
 * download URLs point at. It does the real work on what it is sent: users and their avatar, tablets, units, sessions,
 * clubs and swings, raw swing data and videos. Records are kept in memory and saved to state.json
 * in the data folder; files are kept under that folder (a temporary folder when none is given).
 *
 * Run (JDK 17, no dependencies): java stubs/server/SyncServer.java [port] [dataFolder]
 * It listens on 127.0.0.1, port 8085 by default, which is res/raw/currentmodel's sync_service.
 */
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A loopback HTTP server that keeps what the app uploads, gives each stored row the next value of one global high
 * watermark counter (and each new swing the next swing number of its user), and hands the rows back in chunks.
 * Error replies have an empty body, so the app's JSON parsing of every reply succeeds before it checks the status.
 */
public class SyncServer {
    public static final int DEFAULT_PORT = 8085;

    /** Tables listed by high_watermarks: the ones EntityUpDownLoader.downloadAll pulls, in its order. */
    private static final List<String> DOWNLOAD_TABLES = List.of("club_brands", "club_types", "club_sizes",
            "club_flexes", "club_length_adjusts", "club_length_gender_adjusts", "club_lie_adjusts", "clubs", "swings");

    /** Reference tables: shared by all users, keyed by id; the app never uploads them, so they start empty. */
    private static final List<String> REFERENCE_TABLES = DOWNLOAD_TABLES.subList(0, 7);

    /** Tables EntityUpDownLoader.uploadAll posts to upload_chunk; rows belong to the user in the URL, keyed by uuid. */
    private static final List<String> UPLOAD_TABLES = List.of("tablets", "swingbyte_units", "swingbyte_sessions",
            "clubs", "swings");

    /** The attributes of generate_upload_url and generate_download_url, each a folder of files named by swing uuid. */
    private static final List<String> FILE_ATTRIBUTES = List.of("swing_raw_data", "swing_video");

    private final File dataFolder;
    private final boolean temporaryFolder;
    private long highWatermark;
    private final Map<String, Map<String, Object>> usersByEmail = new LinkedHashMap<>();
    private final Map<String, Map<String, Row>> tables = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private boolean logRequests;

    /** One stored row and the uuid of the user it belongs to (null for reference rows). */
    private static final class Row {
        final String owner;
        final Map<String, Object> data;

        Row(String owner, Map<String, Object> data) {
            this.owner = owner;
            this.data = data;
        }
    }

    /** A multipart field: its bytes and, for a file part, its file name. */
    private static final class Part {
        final byte[] data;
        final String fileName;

        Part(byte[] data, String fileName) {
            this.data = data;
            this.fileName = fileName;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Keeps its data in a new temporary folder, deleted by stop(). */
    public SyncServer() throws IOException {
        this(null);
    }

    /** Keeps its data in dataFolder (created if missing), loading state.json from it when present. */
    public SyncServer(File dataFolder) throws IOException {
        this.temporaryFolder = dataFolder == null;
        this.dataFolder = dataFolder == null ? Files.createTempDirectory("syncserver").toFile() : dataFolder;
        this.dataFolder.mkdirs();
        for (String table : DOWNLOAD_TABLES) {
            tables.put(table, new LinkedHashMap<>());
        }
        for (String table : UPLOAD_TABLES) {
            tables.putIfAbsent(table, new LinkedHashMap<>());
        }
        load();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        SyncServer syncServer = new SyncServer(args.length > 1 ? new File(args[1]) : null);
        syncServer.logRequests = true;
        syncServer.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(syncServer::stop));
        System.out.println("Sync server stand-in on " + syncServer.url() + ", data in " + syncServer.dataFolder);
    }

    /** Starts listening on 127.0.0.1 at port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app as its sync_service, e.g. http://127.0.0.1:8085. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        if (temporaryFolder) {
            deleteTree(dataFolder);
        }
    }

    /** Adds or replaces a row of a reference table (club_brands, club_types, ...), given as a JSON object with an id. */
    public synchronized void addReferenceRow(String table, String json) throws IOException {
        if (!REFERENCE_TABLES.contains(table)) {
            throw new IllegalArgumentException("Not a reference table: " + table);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) Json.parse(json));
        data.put("high_watermark", ++highWatermark);
        tables.get(table).put(String.valueOf(data.get("id")), new Row(null, data));
        save();
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (IllegalArgumentException | ClassCastException | IndexOutOfBoundsException e) {
            // Bad JSON, a bad number or a bad uuid in what the client sent.
            reply = empty(400);
        } catch (Exception e) {
            e.printStackTrace();
            reply = empty(500);
        }
        try {
            if (logRequests) {
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
            }
            if (reply.status == 401) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"sync\"");
            }
            if (reply.body == null) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(segment);
            }
        }
        int n = path.size();
        if (n >= 3 && path.get(0).equals("rest") && path.get(1).equals("v6")) {
            String resource = path.get(2);
            if (resource.equals("users") && n == 4 && path.get(3).equals("current")) {
                return method.equals("GET") ? currentUser(exchange) : empty(405);
            }
            if (resource.equals("users") && n == 3) {
                switch (method) {
                    case "POST":
                        return createUser(exchange);
                    case "PUT":
                        return updateUser(exchange);
                    default:
                        return empty(405);
                }
            }
            if (resource.equals("high_watermarks") && n == 4) {
                return method.equals("GET") ? highWatermarks(exchange, path.get(3)) : empty(405);
            }
            if (resource.equals("next_chunk") && n == 6) {
                return method.equals("GET") ? nextChunk(exchange, path.get(3), path.get(4), path.get(5)) : empty(405);
            }
            if (resource.equals("upload_chunk") && n == 5) {
                return method.equals("POST") ? uploadChunk(exchange, path.get(3), path.get(4)) : empty(405);
            }
            if (resource.equals("generate_upload_url") && n == 4) {
                return method.equals("POST") ? generateUrls(exchange, path.get(3), true) : empty(405);
            }
            if (resource.equals("generate_download_url") && n == 4) {
                return method.equals("POST") ? generateUrls(exchange, path.get(3), false) : empty(405);
            }
        }
        if (n == 2 && path.get(0).equals("avatars")) {
            return method.equals("GET") ? fileReply(avatarFile(uuid(path.get(1))), "image/jpeg")
                    : empty(405);
        }
        if (n == 2 && path.get(0).equals("files") && path.get(1).equals("upload")) {
            return method.equals("POST") ? uploadFile(exchange) : empty(405);
        }
        if (n == 3 && path.get(0).equals("files") && FILE_ATTRIBUTES.contains(path.get(1))) {
            return method.equals("GET") ? fileReply(storedFile(path.get(1), path.get(2)), "application/octet-stream")
                    : empty(405);
        }
        return empty(404);
    }

    // ---- users ----

    /** GET /rest/v6/users/current: the user named by the Basic credentials, 401 when they don't match. */
    private synchronized Reply currentUser(HttpExchange exchange) {
        Map<String, Object> user = authenticate(exchange);
        return user == null ? empty(401) : json(200, userJson(user, baseUrl(exchange)));
    }

    /**
     * POST /rest/v6/users/: registers the multipart field "user" (JSON) with the optional file part "avatar"; 201 with
     * the stored user, 409 when the email exists.
     */
    private Reply createUser(HttpExchange exchange) throws IOException {
        Map<String, Part> form = multipart(exchange);
        if (!form.containsKey("user")) {
            return empty(400);
        }
        Map<String, Object> sent = jsonObject(form.get("user").text());
        String email = string(sent.get("email"));
        String password = string(sent.get("password"));
        if (email == null || password == null) {
            return empty(400);
        }
        synchronized (this) {
            if (usersByEmail.containsKey(email.toLowerCase())) {
                return empty(409);
            }
            String uuid = string(sent.get("uuid"));
            // A uuid already taken by another account (or none) gets a fresh one; the app takes the server's.
            uuid = uuid == null ? null : uuid(uuid);
            if (uuid == null || userByUuid(uuid) != null) {
                uuid = UUID.randomUUID().toString();
            }
            // Defaults are those of a new app User: born 1970-01-01, male, nothing measured, never updated.
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uuid", uuid);
            user.put("email", email);
            user.put("password", password);
            user.put("dob", "1970-01-01");
            user.put("lastupdated", 0L);
            user.put("gender", "M");
            user.put("is_site_admin", false);
            user.put("is_beta_tester", false);
            user.put("is_teacher", false);
            user.put("picture_lastupdated", 0L);
            user.put("height", 0L);
            user.put("wrist", 0L);
            user.put("weight", 0L);
            user.put("handicap", 0L);
            applyUserFields(user, sent);
            if (form.containsKey("avatar")) {
                writeFile(avatarFile(uuid), form.get("avatar").data);
            }
            usersByEmail.put(email.toLowerCase(), user);
            save();
            return json(201, userJson(user, baseUrl(exchange)));
        }
    }

    /**
     * PUT /rest/v6/users/: updates the authenticated user from the multipart field "user" and stores the "avatar" part
     * when sent; 200 with the stored user.
     */
    private Reply updateUser(HttpExchange exchange) throws IOException {
        Map<String, Part> form = multipart(exchange);
        synchronized (this) {
            Map<String, Object> user = authenticate(exchange);
            if (user == null) {
                return empty(401);
            }
            if (!form.containsKey("user")) {
                return empty(400);
            }
            applyUserFields(user, jsonObject(form.get("user").text()));
            if (form.containsKey("avatar")) {
                writeFile(avatarFile((String) user.get("uuid")), form.get("avatar").data);
            }
            save();
            return json(200, userJson(user, baseUrl(exchange)));
        }
    }

    /**
     * Copies the profile fields the app sends (all as strings: "180.0", "true", "1500000000000") into the stored user
     * as JSON numbers, booleans and strings. Email, password, uuid and the admin and beta flags are not changed here.
     */
    private static void applyUserFields(Map<String, Object> user, Map<String, Object> sent) {
        for (String key : List.of("dob", "gender")) {
            if (sent.containsKey(key)) {
                user.put(key, string(sent.get(key)));
            }
        }
        for (String key : List.of("lastupdated", "picture_lastupdated", "height", "wrist", "weight", "handicap")) {
            if (sent.containsKey(key)) {
                user.put(key, number(sent.get(key)));
            }
        }
        if (sent.containsKey("is_teacher")) {
            user.put("is_teacher", bool(sent.get("is_teacher")));
        }
    }

    /** The user as GET users/current answers it: the stored fields without the password, plus avatar_url. */
    private static Map<String, Object> userJson(Map<String, Object> user, String baseUrl) {
        Map<String, Object> json = new LinkedHashMap<>(user);
        json.remove("password");
        json.put("avatar_url", baseUrl + "/avatars/" + user.get("uuid"));
        return json;
    }

    /** The user named by the request's Basic credentials (email:password), or null. */
    private Map<String, Object> authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = credentials.indexOf(':');
        return colon < 0 ? null : user(credentials.substring(0, colon), credentials.substring(colon + 1));
    }

    private Map<String, Object> user(String email, String password) {
        Map<String, Object> user = email == null ? null : usersByEmail.get(email.toLowerCase());
        return user != null && user.get("password").equals(password) ? user : null;
    }

    private Map<String, Object> userByUuid(String uuid) {
        for (Map<String, Object> user : usersByEmail.values()) {
            if (user.get("uuid").equals(uuid)) {
                return user;
            }
        }
        return null;
    }

    /** The authenticated user when its uuid is the one in the URL; otherwise a 401 or 403 reply. */
    private Object owner(HttpExchange exchange, String uuid) {
        Map<String, Object> user = authenticate(exchange);
        if (user == null) {
            return empty(401);
        }
        return user.get("uuid").equals(uuid(uuid)) ? user : empty(403);
    }

    // ---- tables ----

    /** GET /rest/v6/high_watermarks/{userUuid}/: the highest watermark of each downloaded table the user sees, 0 if none. */
    private synchronized Reply highWatermarks(HttpExchange exchange, String userUuid) {
        Object owner = owner(exchange, userUuid);
        if (owner instanceof Reply) {
            return (Reply) owner;
        }
        Map<String, Object> marks = new LinkedHashMap<>();
        for (String table : DOWNLOAD_TABLES) {
            long max = 0;
            for (Row row : visibleRows(table, (String) ((Map<?, ?>) owner).get("uuid"))) {
                max = Math.max(max, ((Number) row.data.get("high_watermark")).longValue());
            }
            marks.put(table, max);
        }
        return json(200, Map.of("high_watermarks", marks));
    }

    /**
     * GET /rest/v6/next_chunk/{userUuid}/{table}/{highWatermark}?max_chunk_size=N: the rows above that watermark in
     * ascending order, at most N (250 when not given); 404 when there are none or the table is unknown.
     */
    private synchronized Reply nextChunk(HttpExchange exchange, String userUuid, String table, String after) {
        Object owner = owner(exchange, userUuid);
        if (owner instanceof Reply) {
            return (Reply) owner;
        }
        if (!tables.containsKey(table)) {
            return empty(404);
        }
        long above = Long.parseLong(after);
        String size = query(exchange).get("max_chunk_size");
        int maxChunkSize = size == null ? 250 : Integer.parseInt(size);
        List<Map<String, Object>> chunk = new ArrayList<>();
        for (Row row : visibleRows(table, (String) ((Map<?, ?>) owner).get("uuid"))) {
            if (((Number) row.data.get("high_watermark")).longValue() > above) {
                chunk.add(row.data);
            }
        }
        chunk.sort(Comparator.comparingLong(data -> ((Number) data.get("high_watermark")).longValue()));
        if (chunk.isEmpty()) {
            return empty(404);
        }
        return json(200, chunk.subList(0, Math.min(maxChunkSize, chunk.size())));
    }

    /** Reference rows are seen by everyone; other rows only by the user they were uploaded for. */
    private List<Row> visibleRows(String table, String userUuid) {
        List<Row> rows = new ArrayList<>();
        for (Row row : tables.get(table).values()) {
            if (row.owner == null || row.owner.equals(userUuid)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * POST /rest/v6/upload_chunk/{userUuid}/{attr}: the multipart field named attr holds a JSON array of rows; each
     * is stored by its uuid (replacing the earlier copy) with the next high watermark, and a new swing gets the next
     * swing number of its user. 200 with {attr: [stored rows]}.
     */
    private Reply uploadChunk(HttpExchange exchange, String userUuid, String table) throws IOException {
        Map<String, Part> form = multipart(exchange);
        synchronized (this) {
            Object owner = owner(exchange, userUuid);
            if (owner instanceof Reply) {
                return (Reply) owner;
            }
            if (!UPLOAD_TABLES.contains(table)) {
                return empty(404);
            }
            if (!form.containsKey(table)) {
                return empty(400);
            }
            String ownerUuid = (String) ((Map<?, ?>) owner).get("uuid");
            Map<String, Row> rows = tables.get(table);
            List<Map<String, Object>> sent = new ArrayList<>();
            for (Object item : (List<?>) Json.parse(form.get(table).text())) {
                @SuppressWarnings("unchecked")
                Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) item);
                Row old = rows.get(uuid(data.get("uuid")));
                if (old != null && !old.owner.equals(ownerUuid)) {
                    return empty(403);
                }
                sent.add(data);
            }
            List<Map<String, Object>> stored = new ArrayList<>();
            for (Map<String, Object> data : sent) {
                String uuid = uuid(data.get("uuid"));
                Row old = rows.get(uuid);
                addMissingFields(table, data, ownerUuid);
                data.put("high_watermark", ++highWatermark);
                if (table.equals("swings")) {
                    data.put("swing_number", old != null ? old.data.get("swing_number") : nextSwingNumber(ownerUuid));
                }
                rows.put(uuid, new Row(ownerUuid, data));
                stored.add(data);
            }
            save();
            return json(200, Map.of(table, stored));
        }
    }

    /**
     * The app's JSONObject drops keys whose value is null, but reads some of them back with getString or getInt; like
     * a database column default, such a missing field is stored as an empty string, 0 or false.
     */
    private static void addMissingFields(String table, Map<String, Object> data, String ownerUuid) {
        if (table.equals("clubs")) {
            data.putIfAbsent("user_uuid", ownerUuid);
            data.putIfAbsent("app_version_code", "");
            data.putIfAbsent("sort_order", 0L);
            data.putIfAbsent("is_in_bag", false);
            for (String key : List.of("name", "description", "abbr_name", "first_name", "last_name")) {
                data.putIfAbsent(key, "");
            }
        } else if (table.equals("swings")) {
            data.putIfAbsent("deleted", false);
            data.putIfAbsent("record_date", 0L);
            data.putIfAbsent("swing_desc", "");
            data.putIfAbsent("rating", 0L);
        }
    }

    private long nextSwingNumber(String ownerUuid) {
        long max = 0;
        for (Row row : visibleRows("swings", ownerUuid)) {
            max = Math.max(max, ((Number) row.data.get("swing_number")).longValue());
        }
        return max + 1;
    }

    // ---- files ----

    /**
     * POST /rest/v6/generate_upload_url/{userUuid} and generate_download_url: fields attribute (swing_raw_data or
     * swing_video) and uuids (JSON array). One answer per uuid: {status: "OK", uuid, base_url, url_params} to post the
     * file to, or {status: "OK", uuid, url} to get it from.
     */
    private Reply generateUrls(HttpExchange exchange, String userUuid, boolean upload) throws IOException {
        Map<String, Part> form = multipart(exchange);
        synchronized (this) {
            Object owner = owner(exchange, userUuid);
            if (owner instanceof Reply) {
                return (Reply) owner;
            }
        }
        if (!form.containsKey("attribute") || !form.containsKey("uuids")) {
            return empty(400);
        }
        String attribute = form.get("attribute").text();
        if (!FILE_ATTRIBUTES.contains(attribute)) {
            return empty(400);
        }
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Object item : (List<?>) Json.parse(form.get("uuids").text())) {
            String uuid = uuid(item);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "OK");
            answer.put("uuid", uuid);
            if (upload) {
                answer.put("base_url", baseUrl(exchange) + "/files/upload");
                answer.put("url_params", Map.of("key", attribute + "/" + uuid));
            } else {
                answer.put("url", baseUrl(exchange) + "/files/" + attribute + "/" + uuid);
            }
            answers.add(answer);
        }
        return json(200, answers);
    }

    /** POST /files/upload (a base_url): the url_params field key (attribute/uuid) and the file part "file"; 204. */
    private Reply uploadFile(HttpExchange exchange) throws IOException {
        Map<String, Part> form = multipart(exchange);
        if (!form.containsKey("key") || !form.containsKey("file")) {
            return empty(400);
        }
        String[] key = form.get("key").text().split("/");
        if (key.length != 2 || !FILE_ATTRIBUTES.contains(key[0])) {
            return empty(400);
        }
        writeFile(storedFile(key[0], key[1]), form.get("file").data);
        return empty(204);
    }

    private File storedFile(String attribute, String uuid) {
        return new File(new File(dataFolder, attribute), uuid(uuid));
    }

    private File avatarFile(String userUuid) {
        return new File(new File(dataFolder, "avatars"), userUuid);
    }

    private static Reply fileReply(File file, String contentType) throws IOException {
        return file.isFile() ? new Reply(200, contentType, Files.readAllBytes(file.toPath())) : empty(404);
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    // ---- state ----

    /** Writes every record to state.json in the data folder. */
    private void save() throws IOException {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("high_watermark", highWatermark);
        state.put("users", new ArrayList<>(usersByEmail.values()));
        Map<String, Object> tableState = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Row>> table : tables.entrySet()) {
            List<Object> rows = new ArrayList<>();
            for (Row row : table.getValue().values()) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("owner", row.owner);
                entry.put("row", row.data);
                rows.add(entry);
            }
            tableState.put(table.getKey(), rows);
        }
        state.put("tables", tableState);
        File temp = new File(dataFolder, "state.json.tmp");
        Files.write(temp.toPath(), Json.write(state).getBytes(StandardCharsets.UTF_8));
        Files.move(temp.toPath(), new File(dataFolder, "state.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @SuppressWarnings("unchecked")
    private void load() throws IOException {
        File file = new File(dataFolder, "state.json");
        if (!file.isFile()) {
            return;
        }
        Map<String, Object> state = (Map<String, Object>) Json.parse(Files.readString(file.toPath()));
        highWatermark = ((Number) state.get("high_watermark")).longValue();
        for (Object user : (List<Object>) state.get("users")) {
            usersByEmail.put(((String) ((Map<String, Object>) user).get("email")).toLowerCase(),
                    (Map<String, Object>) user);
        }
        for (Map.Entry<String, Object> table : ((Map<String, Object>) state.get("tables")).entrySet()) {
            Map<String, Row> rows = tables.get(table.getKey());
            for (Object item : (List<Object>) table.getValue()) {
                Map<String, Object> entry = (Map<String, Object>) item;
                Map<String, Object> data = (Map<String, Object>) entry.get("row");
                String owner = (String) entry.get("owner");
                rows.put(String.valueOf(owner == null ? data.get("id") : data.get("uuid")), new Row(owner, data));
            }
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    // ---- HTTP helpers ----

    private static Reply empty(int status) {
        return new Reply(status, null, null);
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /** http:// and the Host the client used, so URLs handed out point back here the same way. */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + port() : host);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** The fields and file parts of a multipart/form-data body (what OkHttp's MultipartBody sends), by name. */
    private static Map<String, Part> multipart(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Part> parts = new LinkedHashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = contentType == null ? null : headerParameter(contentType, "boundary");
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter starts the body, so it is found without the CRLF that precedes the later ones.
        int position = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (position < 0) {
            return parts;
        }
        position += delimiter.length - 2;
        while (position + 2 <= body.length && !(body[position] == '-' && body[position + 1] == '-')) {
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), position) + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart - 2);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (headersStart < 2 || headersEnd < 0 || next < 0) {
                break;
            }
            String name = null;
            String fileName = null;
            String headers = new String(body, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.UTF_8);
            for (String header : headers.split("\r\n")) {
                if (header.regionMatches(true, 0, "Content-Disposition:", 0, 20)) {
                    name = headerParameter(header, "name");
                    fileName = headerParameter(header, "filename");
                }
            }
            if (name != null) {
                parts.put(name, new Part(Arrays.copyOfRange(body, headersEnd + 4, next), fileName));
            }
            position = next + delimiter.length;
        }
        return parts;
    }

    /** A parameter of a header value such as form-data; name="user"; filename="a.jpg", unquoted; null when absent. */
    private static String headerParameter(String header, String name) {
        List<String> pieces = new ArrayList<>();
        StringBuilder piece = new StringBuilder();
        boolean quoted = false;
        for (char c : header.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ';' && !quoted) {
                pieces.add(piece.toString());
                piece.setLength(0);
            } else {
                piece.append(c);
            }
        }
        pieces.add(piece.toString());
        for (String p : pieces) {
            int equals = p.indexOf('=');
            if (equals > 0 && p.substring(0, equals).trim().equalsIgnoreCase(name)) {
                String value = p.substring(equals + 1).trim();
                return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- values the app sends ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsonObject(String text) {
        return (Map<String, Object>) Json.parse(text);
    }

    /** A uuid in its canonical text; IllegalArgumentException (a 400) when value is none. */
    private static String uuid(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("uuid expected");
        }
        return UUID.fromString(value.toString()).toString();
    }

    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** A number sent as a JSON number or as its text ("180.0", "75"); the text "null" or "" gives null. */
    private static Number number(Object value) {
        if (value == null || value instanceof Number) {
            return (Number) value;
        }
        String text = value.toString().trim();
        if (text.isEmpty() || text.equals("null")) {
            return null;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }

    private static boolean bool(Object value) {
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * A small JSON reader and writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double, and JSON null
     * is Java null.
     */
    static final class Json {
        private final String text;
        private int position;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.position != text.length()) {
                throw json.error("trailing text");
            }
            return value;
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof Map) {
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
            } else if (value instanceof Number || value instanceof Boolean) {
                out.append(value);
            } else {
                writeString(value.toString(), out);
            }
        }

        private static void writeString(String s, StringBuilder out) {
            out.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"':
                        out.append("\\\"");
                        break;
                    case '\\':
                        out.append("\\\\");
                        break;
                    case '\n':
                        out.append("\\n");
                        break;
                    case '\r':
                        out.append("\\r");
                        break;
                    case '\t':
                        out.append("\\t");
                        break;
                    default:
                        if (c < 0x20) {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                }
            }
            out.append('"');
        }

        private Object value() {
            skipSpace();
            if (position >= text.length()) {
                throw error("value expected");
            }
            char c = text.charAt(position);
            if (c == '{') {
                return object();
            }
            if (c == '[') {
                return array();
            }
            if (c == '"') {
                return string();
            }
            if (text.startsWith("true", position)) {
                position += 4;
                return Boolean.TRUE;
            }
            if (text.startsWith("false", position)) {
                position += 5;
                return Boolean.FALSE;
            }
            if (text.startsWith("null", position)) {
                position += 4;
                return null;
            }
            return number();
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            position++;
            skipSpace();
            if (peek() == '}') {
                position++;
                return map;
            }
            while (true) {
                skipSpace();
                if (peek() != '"') {
                    throw error("name expected");
                }
                String name = string();
                skipSpace();
                expect(':');
                map.put(name, value());
                skipSpace();
                if (peek() == ',') {
                    position++;
                } else {
                    expect('}');
                    return map;
                }
            }
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            position++;
            skipSpace();
            if (peek() == ']') {
                position++;
                return list;
            }
            while (true) {
                list.add(value());
                skipSpace();
                if (peek() == ',') {
                    position++;
                } else {
                    expect(']');
                    return list;
                }
            }
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            position++;
            while (true) {
                if (position >= text.length()) {
                    throw error("unterminated string");
                }
                char c = text.charAt(position++);
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                if (position >= text.length()) {
                    throw error("unterminated escape");
                }
                char e = text.charAt(position++);
                switch (e) {
                    case 'b':
                        out.append('\b');
                        break;
                    case 'f':
                        out.append('\f');
                        break;
                    case 'n':
                        out.append('\n');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    case 'u':
                        out.append((char) Integer.parseInt(text.substring(position, position + 4), 16));
                        position += 4;
                        break;
                    default:
                        // \" \\ \/
                        out.append(e);
                }
            }
        }

        private Number number() {
            int start = position;
            while (position < text.length() && "+-0123456789.eE".indexOf(text.charAt(position)) >= 0) {
                position++;
            }
            String s = text.substring(start, position);
            if (s.isEmpty()) {
                throw error("unexpected character");
            }
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                try {
                    return Long.parseLong(s);
                } catch (NumberFormatException e) {
                    // too long for a long
                }
            }
            return Double.parseDouble(s);
        }

        private char peek() {
            return position < text.length() ? text.charAt(position) : '\0';
        }

        private void expect(char c) {
            if (peek() != c) {
                throw error("'" + c + "' expected");
            }
            position++;
        }

        private void skipSpace() {
            while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
                position++;
            }
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException("JSON: " + message + " at " + position);
        }
    }
}
