// Stand-in for the app's API server (/2/..., /1/...), its auth server (/tokens, /migration/...,
// /password_resets) and its assets host (/assets/..., /cities/..., /update.json), all on one
// localhost port: plain JDK HTTP server, data in memory. Tests put data in and read it back
// through the public methods below (or the same calls over HTTP under /_stub/...).
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** The value env_calrotiaSecretKey must hold: POST /2/users checks sha1(random|human|key). */
    public static final String SECRET_KEY = "calrotia-stand-in";
    /** Longest time a subscribe (long poll) waits for a new message before it answers []. */
    public volatile long pollMillis = 3000;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Resp NONE = new Resp(200, null, null);
    // Channels offered in every room: official user -> its services (uuid -> title); the service
    // uuids are the ones the app's DisasterType and WeatherType name.
    private static final Map<String, Map<String, String>> CHANNELS = new LinkedHashMap<>();

    static {
        Map<String, String> bosai = new LinkedHashMap<>();
        bosai.put("fb9a5a66-2b30-43af-87c5-350e42f89dcd", "Earthquake early warning");
        bosai.put("21834b31-8ad5-4646-bafe-090e016d1c17", "Tsunami warning");
        bosai.put("83e0edf8-ac87-4eef-9eec-bf5049061563", "Flood warning");
        bosai.put("07c1bbdd-ed6e-4a00-95a7-6baf0c24e8b4", "Storm warning");
        bosai.put("625d659f-2282-442c-852b-2fe588015e47", "Heavy rain warning");
        bosai.put("c32c3ec9-ae26-44fa-9f8a-91ecbead916c", "Heavy snow warning");
        Map<String, String> quaredex = new LinkedHashMap<>();
        quaredex.put("8b5687cf-371d-42ad-9899-c4dddcfcf6a0", "Today's weather");
        quaredex.put("399dc6b8-bad2-4608-8bd8-3971ba0ad469", "Tomorrow's weather");
        CHANNELS.put("bosai", bosai);
        CHANNELS.put("quaredex", quaredex);
        // A service with no settings screen of its own: the app shows its web page.
        CHANNELS.put("news", Map.of("5f0c3a52-7d0e-4c1b-9a55-3c6f1e2d8b14", "Morning news"));
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Instant started = Instant.now();

    // All data, guarded by this.
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> tokenUser = new HashMap<>(), userToken = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> bearers = new HashMap<>(), refreshes = new HashMap<>();
    private final Map<String, String[]> verifications = new HashMap<>(); // email -> password, pin, user
    private final Map<String, String> resets = new HashMap<>();          // token -> email
    private final Map<String, List<String>> mails = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, String[]> invitations = new HashMap<>();   // token -> room, expiry
    private final Map<String, String> pairings = new HashMap<>();        // token -> device uuid or ""
    private final Map<String, Part> files = new HashMap<>();
    private final Map<String, List<String>> deviceTokens = new HashMap<>();
    private final Map<String, String> sellers = new HashMap<>();         // user -> seller label
    private final List<Map<String, Object>> updateItems = new ArrayList<>();
    private long messageSeq, sensorSeq;
    private int accountSeq;

    private static final class Account {
        int id; String email, password, user; boolean terms;
    }

    private static final class Room {
        final String uuid; String name, background = ""; Instant updated = Instant.now();
        final Map<String, long[]> members = new LinkedHashMap<>();       // user -> {read id, joined at ms}
        final List<String> sensors = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Map<Long, List<String>> joins = new HashMap<>();           // message id -> users joined with it
        final Map<String, Map<String, Object>> latest = new LinkedHashMap<>(), pending = new LinkedHashMap<>();
        final Map<String, Instant> serviceJoined = new HashMap<>();
        final Map<String, List<Map<String, Object>>> areas = new HashMap<>();
        final Map<String, List<Map<String, Object>>> sensorData = new HashMap<>();
        final Map<String, Boolean> notifications = new HashMap<>();
        Object voice = JsonParser.parseString("{\"pitch\":0,\"volume\":0,\"speed\":0}");
        int revision;
        Room(String uuid, String name) { this.uuid = uuid; this.name = name; }
    }

    private record Part(String name, String type, byte[] data) {}

    private record Resp(int status, String type, byte[] body) {}

    /** An answer other than 2xx: status and the JSON body the app parses. */
    private static final class Fail extends RuntimeException {
        final int status; final Object body;
        Fail(int status, Object body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    private static Fail api(int status, int code, String message) {
        return new Fail(status, Map.of("code", code, "message", message));
    }

    private static Fail auth(int status, String detail) {
        return new Fail(status, Map.of("errors", Map.of("detail", detail)));
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "ApiServer"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        for (String p : new String[]{"/1/", "/2/"}) http.createContext(p, ex -> serve(ex, this::api));
        for (String p : new String[]{"/tokens", "/migration/", "/password_resets"}) http.createContext(p, ex -> serve(ex, this::authApi));
        for (String p : new String[]{"/assets/", "/cities/", "/update.json", "/faq"}) http.createContext(p, ex -> serve(ex, this::assets));
        http.createContext("/_stub/", ex -> serve(ex, this::control));
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("ApiServer could not listen on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        synchronized (this) { notifyAll(); }
        http.stop(0);
        pool.shutdownNow();
        // The app's HTTP client pools keep-alive connections; none may outlive this server into the next one on the port.
        com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("ApiServer listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- Calls for tests: put data in, read it back ----

    /** A human user with an e-mail account (terms agreed) that can sign in; returns its uuid. */
    public synchronized String registerAccount(String email, String password) {
        if (accounts.containsKey(email)) throw new IllegalArgumentException("taken: " + email);
        Account a = account(email, password, createUser("human", "", ""));
        a.terms = true;
        return a.user;
    }

    /** Any user (human, calrotia, sensor_*); returns its uuid. Its token: accessToken(uuid). */
    public synchronized String createUser(String userType, String nickname, String address) {
        String uuid = UUID.randomUUID().toString();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uuid", uuid); u.put("nickname", nickname); u.put("address", address); u.put("user_type", userType);
        users.put(uuid, u);
        String token = "lt-" + random(24);
        tokenUser.put(token, uuid); userToken.put(uuid, token);
        return uuid;
    }

    public synchronized String accessToken(String userUuid) { return userToken.get(userUuid); }

    public synchronized Map<String, Object> user(String uuid) { return users.get(uuid); }

    /** A device (user_type calrotia) and its room (same uuid) with owner as member; returns the room uuid. */
    public synchronized String createRoom(String ownerUuid, String deviceNickname, String deviceAddress) {
        String device = createUser("calrotia", deviceNickname, deviceAddress);
        Room room = new Room(device, deviceNickname);
        rooms.put(device, room);
        room.members.put(device, new long[]{0, System.currentTimeMillis()});
        addMember(device, ownerUuid);
        return device;
    }

    /** What the device does with a pairing token it was given: joins the token's owner to its room. */
    public synchronized String pairDevice(String pairingToken, String deviceNickname, String deviceAddress) {
        String owner = pairings.get(pairingToken);
        if (owner == null) throw new IllegalArgumentException("unknown pairing token " + pairingToken);
        String room = rooms.values().stream().map(r -> r.uuid)
                .filter(u -> deviceAddress.equals(users.get(u).get("address"))).findFirst().orElse(null);
        if (room == null) room = createRoom(owner, deviceNickname, deviceAddress);
        else addMember(room, owner);
        pairings.put(pairingToken, room);
        return room;
    }

    /** Joins a user to a room: a system.human_joined message and a member event. */
    public synchronized void addMember(String roomUuid, String userUuid) {
        Room room = rooms.get(roomUuid);
        if (room.members.containsKey(userUuid)) return;
        room.members.put(userUuid, new long[]{0, System.currentTimeMillis()});
        long id = addMessage(room, room.uuid, "text", "system.human_joined", Map.of("detail", Map.of("joined_user", user(userUuid))), null);
        room.joins.computeIfAbsent(id, k -> new ArrayList<>()).add(userUuid);
    }

    public synchronized List<String> members(String roomUuid) { return new ArrayList<>(rooms.get(roomUuid).members.keySet()); }

    /** A sensor in the room (not a member): a system.sensor_joined message; returns its uuid. */
    public synchronized String addSensor(String roomUuid, String userType, String address, String nickname) {
        Room room = rooms.get(roomUuid);
        String sensor = createUser(userType, nickname, address);
        room.sensors.add(sensor);
        addMessage(room, room.uuid, "text", "system.sensor_joined", Map.of("detail", Map.of("joined_user", user(sensor))), null);
        return sensor;
    }

    /** A message from any user (the device: sender = room uuid); text is the text or the stamp uuid. */
    public synchronized long postMessage(String roomUuid, String senderUuid, String media, String text) {
        return addMessage(rooms.get(roomUuid), senderUuid, media, "normal", Map.of("stamp".equals(media) ? "stamp" : "text", text), null);
    }

    /** An image or audio message from any user, with the file's bytes. */
    public synchronized long postFile(String roomUuid, String senderUuid, String media, String fileName, byte[] data) {
        String url = store(new Part(fileName, "image".equals(media) ? "image/jpeg" : "audio/mp4", data), null);
        return addMessage(rooms.get(roomUuid), senderUuid, media, "normal", Map.of(media, url), null);
    }

    /** The room's messages as the app gets them, oldest first. */
    public synchronized List<Map<String, Object>> messages(String roomUuid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rooms.get(roomUuid).messages) out.add(render(m));
        return out;
    }

    public synchronized void putSensorData(String roomUuid, String sensorUuid, double temperature, double humidity, double illuminance, Instant at) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", ++sensorSeq); d.put("temperature", temperature); d.put("humidity", humidity);
        d.put("illuminance", illuminance); d.put("created_at", OFFSET.format(at.atZone(ZoneId.systemDefault())));
        rooms.get(roomUuid).sensorData.computeIfAbsent(sensorUuid, k -> new ArrayList<>()).add(d);
    }

    /** The device applied the pending settings: they move to latest with applied_at. */
    public synchronized void applySettings(String roomUuid) {
        Room room = rooms.get(roomUuid);
        for (Map<String, Object> item : room.pending.values()) {
            item.put("applied_at", LOCAL.format(Instant.now().atZone(ZoneId.systemDefault())));
            room.latest.put(firstKey(item), item);
        }
        room.pending.clear();
    }

    /** Whether a sensor of the room notifies (true until it is set), as the app sets it per user type and address. */
    public synchronized boolean notification(String roomUuid, String userType, String address) {
        return rooms.get(roomUuid).notifications.getOrDefault(userType + "/" + address, true);
    }

    /** The room's settings as GET /2/rooms/{room}/settings answers them, as JSON text. */
    public synchronized String settings(String roomUuid) { return GSON.toJson(settingsJson(rooms.get(roomUuid))); }

    /** The last mail sent to that address: a 6-digit sign-up code or a reset-password link. */
    public synchronized String mail(String email) {
        List<String> box = mails.get(email);
        return box == null ? null : box.get(box.size() - 1);
    }

    /** The seller that GET /2/users/me/seller answers for that user ("support" until set). */
    public synchronized void setSeller(String userUuid, String seller) { sellers.put(userUuid, seller); }

    public synchronized List<String> deviceTokens(String userUuid) { return deviceTokens.getOrDefault(userUuid, List.of()); }

    public synchronized void addUpdateItem(String title, String description, String url, String target) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("title", title); i.put("title.en", title); i.put("description", description); i.put("description.en", description);
        i.put("url", url); i.put("published_at", LOCAL.format(Instant.now().atZone(ZoneId.systemDefault()))); i.put("target", target);
        updateItems.add(i);
    }

    // ---- The app's API: /2/... and /1/... ----

    private Object api(Req r) throws IOException {
        if (r.is("POST", "2/users")) return createAnonymousUser(r);
        if (r.is("GET", "2/terms") || r.is("GET", "2/go/store")) return html("<h1>" + r.seg.get(r.seg.size() - 1) + "</h1>");
        if (r.is("POST", "2/passwords/reset")) return resetPassword(r);
        if (r.is("GET", "2/rooms/*/services")) return services(r, r.has("access_token") || r.header("Authorization") != null ? room(r, r.a(0)) : rooms.get(r.a(0)));
        String me = who(r);
        if (r.is("GET", "2/users/me")) return user(me);
        if (r.is("POST", "2/users/me")) return updateUser(r, me);
        if (r.is("GET", "2/users/me/seller")) return Map.of("seller", sellers.getOrDefault(me, "support"));
        if (r.is("POST", "2/users/me/device_tokens")) {
            deviceTokens.computeIfAbsent(me, k -> new ArrayList<>()).add(r.need("device_token"));
            return NONE;
        }
        if (r.is("POST", "2/users/*")) {
            if (!r.a(0).equals(me) && rooms.values().stream().noneMatch(x -> x.members.containsKey(me)
                    && (x.members.containsKey(r.a(0)) || x.sensors.contains(r.a(0))))) throw api(404, 404001, "user not found");
            return updateUser(r, r.a(0));
        }
        if (r.is("POST", "2/pairing_tokens")) {
            String token = random(16);
            pairings.put(token, me);
            return Map.of("pairing_token", token);
        }
        if (r.is("GET", "2/pairing_tokens/*")) {
            String room = pairings.get(r.a(0));
            if (room == null || !rooms.containsKey(room)) throw api(404, 404001, "pairing token not used yet");
            return user(room);
        }
        if (r.is("GET", "2/invitations/*")) {
            Room room = invitation(r.a(0));
            if (room.members.containsKey(me)) return new Resp(204, null, null);
            return invitationJson(r, r.a(0));
        }
        if (r.is("POST", "2/invitations/*/accept")) {
            Room room = invitation(r.a(0));
            if (room.members.containsKey(me)) throw new Fail(303, Map.of("code", 303, "message", "already a member"));
            addMember(room.uuid, me);
            return roomJson(room);
        }
        if (r.is("GET", "2/rooms/joined")) {
            List<Object> out = new ArrayList<>();
            for (Room room : rooms.values()) if (room.members.containsKey(me)) out.add(roomJson(room));
            return out;
        }
        if (r.is("GET", "2/files/*/*")) {
            Part f = files.get(r.a(0));
            if (f == null) throw api(404, 404001, "file not found");
            return new Resp(200, f.type, f.data);
        }
        if (r.seg.size() < 3 || !r.seg.get(1).equals("rooms")) throw api(404, 404001, "not found");
        Room room = room(r, r.seg.get(2));
        if (r.is("GET", "2/rooms/*")) return roomJson(room);
        if (r.is("POST", "2/rooms/*")) {
            if (r.has("name")) room.name = r.p("name");
            Part bg = r.files.get("background_image");
            if (bg != null) room.background = store(bg, r);
            room.updated = Instant.now();
            return roomJson(room);
        }
        if (r.is("GET", "2/rooms/*/settings")) return settingsJson(room);
        if (r.is("POST", "2/rooms/*/settings")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put(r.need("key"), json(r.need("settings")));
            item.put("revision_id", ++room.revision);
            room.pending.put(r.p("key"), item);
            return item;
        }
        if (r.is("GET", "2/rooms/*/messages")) {
            long older = r.num("older_than", 0), count = r.num("count", 20);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = room.messages.size() - 1; i >= 0 && out.size() < count; i--) {
                Map<String, Object> m = room.messages.get(i);
                if (older <= 0 || (long) m.get("id") < older) out.add(render(m));
            }
            if ("1".equals(r.p("read")) && !out.isEmpty()) read(room, me, (long) out.get(0).get("id"));
            return out;
        }
        if (r.is("POST", "2/rooms/*/messages")) {
            String media = r.need("media");
            Object content = switch (media) {
                case "text", "stamp" -> r.need(media);
                case "image", "audio" -> {
                    Part f = r.files.get(media);
                    if (f == null) throw api(400, 400001, media + " file missing");
                    yield store(f, r);
                }
                default -> throw api(400, 400001, "unknown media " + media);
            };
            try {
                if (r.has("unique_id")) UUID.fromString(r.p("unique_id"));
            } catch (IllegalArgumentException e) {
                throw api(400, 400001, "unique_id is not a UUID");
            }
            addMessage(room, me, media, "normal", Map.of(media, content), r.p("unique_id"));
            return NONE;
        }
        if (r.is("GET", "2/rooms/*/subscribe")) return subscribe(r, room, me);
        if (r.is("POST", "2/rooms/*/invitations")) {
            String token = random(20);
            invitations.put(token, new String[]{room.uuid, Instant.now().plusSeconds(7 * 86400).toString()});
            return invitationJson(r, token);
        }
        if (r.is("POST", "2/rooms/*/members/*/delete")) {
            if (room.members.remove(r.a(1)) == null) throw api(404, 404001, "not a member");
            return NONE;
        }
        if (r.is("GET", "2/rooms/*/sensors")) {
            List<Object> sensors = new ArrayList<>();
            for (String s : room.sensors) sensors.add(user(s));
            return Map.of("sensors", sensors);
        }
        if (r.is("GET", "2/rooms/*/sensor_environments/*")) {
            if (!room.sensors.contains(r.a(1))) throw api(404, 404001, "sensor not found");
            List<Map<String, Object>> data = new ArrayList<>(room.sensorData.getOrDefault(r.a(1), List.of()));
            data.sort(Comparator.<Map<String, Object>, Instant>comparing(d -> Instant.from(OFFSET.parse((String) d.get("created_at"))))
                    .thenComparing(d -> (Long) d.get("id")).reversed());
            long newer = r.num("newer_than", 0), offset = r.num("offset", 0), limit = r.num("limit", 288);
            return data.stream().filter(d -> (long) d.get("id") > newer).skip(offset).limit(limit).toList();
        }
        if (r.seg.size() >= 5 && r.seg.get(3).equals("services")) return service(r, room, r.seg.get(4));
        if (r.is("GET", "1/rooms/*/calrotia_attributes")) return Map.of("voice", room.voice);
        if (r.is("POST", "1/rooms/*/calrotia_attributes/voice")) {
            room.voice = json(r.need("voice"));
            return Map.of("voice", room.voice);
        }
        if (r.is("GET", "1/rooms/*/sensor_attributes/*/*/notification")) {
            return Map.of("notification", room.notifications.getOrDefault(r.a(1) + "/" + r.a(2), true));
        }
        if (r.is("POST", "1/rooms/*/sensor_attributes/*/*/notification/*")) {
            room.notifications.put(r.a(1) + "/" + r.a(2), r.a(3).equals("on"));
            return Map.of("notification", r.a(3).equals("on"));
        }
        throw api(404, 404001, "not found");
    }

    private Object createAnonymousUser(Req r) {
        String random = r.need("random");
        if (!"human".equals(r.p("user_type")) || !sha1(random + "|human|" + SECRET_KEY).equals(r.p("hash"))) {
            throw api(401, 401001, "bad hash");
        }
        String uuid = createUser("human", "", "");
        return Map.of("access_token", userToken.get(uuid), "uuid", uuid);
    }

    private Object resetPassword(Req r) {
        Account a = accounts.get(r.need("email"));
        if (a == null) throw api(404, 404002, "email not found");
        if (!a.email.equals(resets.get(r.need("token")))) throw api(400, 400001, "invalid token");
        resets.remove(r.p("token"));
        a.password = r.need("password");
        return Map.of("access_token", userToken.get(a.user), "uuid", a.user);
    }

    private Object updateUser(Req r, String uuid) throws IOException {
        Map<String, Object> u = users.get(uuid);
        u.put("nickname", r.need("nickname"));
        Part icon = r.files.get("icon");
        if (icon != null) u.put("icon", store(icon, r));
        return u;
    }

    private Room invitation(String token) {
        String[] inv = invitations.get(token);
        if (inv == null || !rooms.containsKey(inv[0])) throw api(404, 404001, "invitation not found");
        if (Instant.parse(inv[1]).isBefore(Instant.now())) throw api(404, 404001, "invitation expired");
        return rooms.get(inv[0]);
    }

    private Object invitationJson(Req r, String token) {
        return Map.of("token", token, "url", "calrotia://invitation?token=" + token,
                "expires_at", OFFSET.format(Instant.parse(invitations.get(token)[1]).atZone(ZoneId.systemDefault())));
    }

    private Object subscribe(Req r, Room room, String me) {
        long newer = r.num("newer_than", 0), count = r.num("count", 0);
        long deadline = System.currentTimeMillis() + pollMillis;
        List<Object> events = new ArrayList<>();
        while (true) {
            int sent = 0;
            for (Map<String, Object> m : room.messages) {
                long id = (long) m.get("id");
                if (id <= newer) continue;
                if (count > 0 && sent++ >= count) break;
                for (String u : room.joins.getOrDefault(id, List.of())) {
                    if (room.members.containsKey(u)) events.add(Map.of("event", "member", "body", member(room, u, false)));
                }
                events.add(Map.of("event", "message", "body", render(m)));
                if ("1".equals(r.p("read"))) read(room, me, id);
            }
            long left = deadline - System.currentTimeMillis();
            if (!events.isEmpty() || left <= 0) return events;
            try {
                wait(left);
            } catch (InterruptedException e) {
                return events;
            }
        }
    }

    private Object service(Req r, Room room, String svc) {
        String channel = CHANNELS.entrySet().stream().filter(e -> e.getValue().containsKey(svc)).map(Map.Entry::getKey).findFirst()
                .orElseThrow(() -> api(404, 404001, "service not found"));
        List<Map<String, Object>> areas = room.areas.computeIfAbsent(svc, k -> new ArrayList<>());
        if (r.is("GET", "2/rooms/*/services/*/activate")) {
            room.serviceJoined.putIfAbsent(svc, Instant.now());
            // A web view posts the form with no extra headers: the form carries the user's access token
            return html("<h1>" + CHANNELS.get(channel).get(svc) + "</h1><p>activated</p><form method=\"post\" action=\"deactivate\">"
                    + "<input type=\"hidden\" name=\"access_token\" value=\"" + userToken.get(who(r)) + "\"><button>stop</button></form>");
        }
        if (r.is("POST", "2/rooms/*/services/*/deactivate")) {
            room.serviceJoined.remove(svc);
            areas.clear();
            return Map.of("area_informations", areas);
        }
        if (r.is("GET", "2/rooms/*/services/*/area_informations")) {
            if (areas.isEmpty()) throw api(404, 404001, "no area information");
            return Map.of("area_informations", areas);
        }
        Map<String, Object> area;
        if (r.is("POST", "2/rooms/*/services/*/area_informations")) {
            area = new LinkedHashMap<>();
            area.put("id", (long) areas.size());
        } else if (r.is("PUT", "2/rooms/*/services/*/area_informations/*")) {
            area = areas.stream().filter(a -> String.valueOf(a.get("id")).equals(r.a(2))).findFirst()
                    .orElseThrow(() -> api(404, 404001, "no area information " + r.a(2)));
        } else {
            throw api(404, 404001, "not found");
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            if (e.getKey().equals("access_token")) continue;
            if (e.getValue().isBlank() || e.getKey().equals("threshold") && e.getValue().equals("0")) {
                throw api(400, 400001, e.getKey() + " is required");
            }
            values.put(e.getKey(), e.getValue().matches("-?\\d+") ? (Object) Long.parseLong(e.getValue()) : e.getValue());
        }
        if (values.isEmpty()) throw api(400, 400001, "nothing to save");
        area.putAll(values);
        if (!areas.contains(area)) areas.add(area);
        room.serviceJoined.putIfAbsent(svc, Instant.now());
        return Map.of("area_informations", areas);
    }

    private Object services(Req r, Room room) {
        if (room == null) throw api(404, 404001, "room not found");
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> c : CHANNELS.entrySet()) {
            List<Object> services = new ArrayList<>();
            for (Map.Entry<String, String> s : c.getValue().entrySet()) {
                Map<String, Object> svc = new LinkedHashMap<>();
                svc.put("uuid", s.getKey()); svc.put("created_at", offset(started)); svc.put("title", s.getValue());
                svc.put("description", s.getValue() + " for your area");
                Instant joined = room.serviceJoined.get(s.getKey());
                if (joined != null) svc.put("joined_at", offset(joined));
                services.add(svc);
            }
            Map<String, Object> official = new LinkedHashMap<>();
            official.put("uuid", UUID.nameUUIDFromBytes(c.getKey().getBytes(StandardCharsets.UTF_8)).toString());
            official.put("name", switch (c.getKey()) { case "bosai" -> "Bosai"; case "quaredex" -> "Quaredex"; default -> "News"; });
            official.put("description", switch (c.getKey()) { case "bosai" -> "Disaster alerts"; case "quaredex" -> "Weather forecasts"; default -> "Daily news"; });
            official.put("icon", "http://" + r.host() + "/assets/channels/" + c.getKey() + ".png");
            official.put("created_at", offset(started));
            official.put("services", services);
            out.add(official);
        }
        return out;
    }

    // ---- The auth API: /tokens, /migration/from_calrotia/..., /password_resets ----

    private Object authApi(Req r) {
        if (r.is("POST", "tokens")) {
            Account a;
            if (r.has("refresh_token") && !r.has("email")) {
                a = refreshes.remove(r.p("refresh_token"));
                if (a == null) throw auth(401, "invalid refresh token");
            } else {
                a = accounts.get(r.need("email"));
                if (a == null || !a.password.equals(r.need("password"))) throw auth(401, "invalid email or password");
                if (!a.terms && !"true".equals(r.p("terms_agreement"))) throw auth(409, "terms agreement required");
                a.terms = true;
            }
            return tokens(a);
        }
        if (r.is("POST", "migration/from_calrotia/email_verifications")) {
            String user = tokenUser.get(r.header("calrotia-access-token") != null && !r.header("calrotia-access-token").isEmpty()
                    ? r.header("calrotia-access-token") : r.p("access_token"));
            if (user == null) throw auth(401, "unknown calrotia access token");
            String email = r.need("email"), password = r.need("password");
            if (!email.matches("[^@\\s]+@[^@\\s]+") || password.isEmpty()) throw auth(422, "invalid email or password");
            if (accounts.containsKey(email)) throw auth(422, "email already registered");
            String pin = String.format("%06d", RANDOM.nextInt(1_000_000));
            verifications.put(email, new String[]{password, pin, user});
            send(email, pin);
            return NONE;
        }
        if (r.is("POST", "migration/from_calrotia/accounts")) {
            String[] v = verifications.get(r.need("email"));
            if (v == null || !v[1].equals(r.p("pin_code"))) throw auth(422, "invalid verification code");
            if (!"true".equals(r.p("terms_agreement"))) throw auth(409, "terms agreement required");
            verifications.remove(r.p("email"));
            Account a = account(r.p("email"), v[0], v[2]);
            a.terms = true;
            return tokens(a);
        }
        if (r.is("POST", "password_resets")) {
            Account a = accounts.get(r.need("email"));
            if (a == null) throw auth(404, "email not found");
            String token = random(20);
            resets.put(token, a.email);
            send(a.email, (r.has("app") ? r.p("app") : "calrotia://") + "reset-password?token=" + token);
            return NONE;
        }
        throw auth(404, "not found");
    }

    private Account account(String email, String password, String user) {
        Account a = new Account();
        a.id = ++accountSeq; a.email = email; a.password = password; a.user = user;
        accounts.put(email, a);
        return a;
    }

    private Object tokens(Account a) {
        String access = "at-" + random(24), refresh = "rt-" + random(24);
        bearers.put(access, a);
        refreshes.put(refresh, a);
        return Map.of("account_id", a.id, "exp", Instant.now().getEpochSecond() + 86400, "access_token", access, "refresh_token", refresh);
    }

    private void send(String email, String text) { mails.computeIfAbsent(email, k -> new ArrayList<>()).add(text); }

    // ---- Assets host: stamps, channel icons, city lists, update notices ----

    private Object assets(Req r) throws IOException {
        String path = String.join("/", r.seg);
        String base = "http://" + r.host() + "/assets";
        if (path.equals("update.json")) return Map.of("items", updateItems);
        if (path.equals("faq")) return html("<h1>FAQ</h1>");
        if (path.equals("assets/stamps/stamp_sets.json")) {
            List<Object> stamps = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                String uuid = UUID.nameUUIDFromBytes(("stamp" + i).getBytes(StandardCharsets.UTF_8)).toString();
                stamps.add(Map.of("title", "Stamp " + i, "uuid", uuid, "image_url", base + "/stamps/" + uuid + ".png",
                        "audio_url", base + "/stamps/" + uuid + ".wav", "motion", "nod"));
            }
            return Map.of("sets", List.of(Map.of("title", "Calrotia", "lang", "ja", "stamps", stamps)));
        }
        if (path.matches("assets/(stamps|channels)/[\\w-]+\\.png")) return new Resp(200, "image/png", png(path.hashCode()));
        if (path.matches("assets/stamps/[\\w-]+\\.wav")) return new Resp(200, "audio/wav", wav());
        if (path.equals("cities/bosai_cities.json")) {
            return Map.of("prefectures", List.of(
                            Map.of("prefecture_code", 13, "name_ja", "東京都", "name_en", "Tokyo", "region_code", 3),
                            Map.of("prefecture_code", 27, "name_ja", "大阪府", "name_en", "Osaka", "region_code", 6)),
                    "cities", List.of(
                            bosaiCity(13, 13101, 0, 3, "千代田区", "Chiyoda"), bosaiCity(13, 13104, 0, 3, "新宿区", "Shinjuku"),
                            bosaiCity(27, 27100, 0, 6, "大阪市", "Osaka City"), bosaiCity(27, 27140, 0, 6, "堺市", "Sakai")));
        }
        if (path.equals("cities/quaredex_cities.json")) {
            return Map.of("prefectures", List.of(Map.of("prefecture_code", 13, "prefecture_name", "東京都"),
                            Map.of("prefecture_code", 27, "prefecture_name", "大阪府")),
                    "cities", List.of(
                            quaredexCity(13, 13101, "東京地方", "東京都", "千代田区", true), quaredexCity(13, 13104, "東京地方", "東京都", "新宿区", false),
                            quaredexCity(27, 27100, "大阪府", "大阪府", "大阪市", true), quaredexCity(27, 27140, "大阪府", "大阪府", "堺市", false)));
        }
        throw api(404, 404001, "not found");
    }

    private static Object bosaiCity(int pref, int city, int village, int region, String ja, String en) {
        return Map.of("prefecture_code", pref, "city_code", city, "village_code", village, "region_code", region, "name_ja", ja, "name_en", en);
    }

    private static Object quaredexCity(int pref, int city, String area, String prefName, String cityName, boolean representative) {
        return Map.of("prefecture_code", pref, "city_code", city, "area_name", area, "prefecture_name", prefName,
                "city_name", cityName, "is_representative", representative);
    }

    // ---- /_stub/...: the calls for tests over HTTP (form parameters as named in the methods) ----

    private Object control(Req r) {
        List<String> s = r.seg;
        if (r.is("POST", "_stub/accounts")) {
            String uuid = registerAccount(r.need("email"), r.need("password"));
            return Map.of("uuid", uuid, "access_token", accessToken(uuid));
        }
        if (r.is("POST", "_stub/users")) {
            String uuid = createUser(r.need("user_type"), r.need("nickname"), r.need("address"));
            return Map.of("uuid", uuid, "access_token", accessToken(uuid));
        }
        if (r.is("GET", "_stub/mail")) {
            String m = mail(r.need("email"));
            if (m == null) throw api(404, 404001, "no mail");
            return new Resp(200, "text/plain; charset=utf-8", m.getBytes(StandardCharsets.UTF_8));
        }
        if (r.is("POST", "_stub/rooms")) return Map.of("uuid", createRoom(r.need("owner"), r.need("nickname"), r.need("address")));
        if (r.is("POST", "_stub/pairing_tokens/*")) return Map.of("uuid", pairDevice(r.a(0), r.need("nickname"), r.need("address")));
        if (s.size() < 3 || !rooms.containsKey(s.get(2))) throw api(404, 404001, "room not found");
        if (r.is("POST", "_stub/rooms/*/members")) { addMember(r.a(0), r.need("user")); return NONE; }
        if (r.is("POST", "_stub/rooms/*/sensors")) return Map.of("uuid", addSensor(r.a(0), r.need("user_type"), r.need("address"), r.need("nickname")));
        if (r.is("POST", "_stub/rooms/*/messages")) return Map.of("id", postMessage(r.a(0), r.need("user"), r.need("media"), r.need("text")));
        if (r.is("GET", "_stub/rooms/*/messages")) return messages(r.a(0));
        if (r.is("POST", "_stub/rooms/*/settings/apply")) { applySettings(r.a(0)); return NONE; }
        if (r.is("POST", "_stub/rooms/*/sensor_environments/*")) {
            putSensorData(r.a(0), r.a(1), Double.parseDouble(r.need("temperature")), Double.parseDouble(r.need("humidity")),
                    Double.parseDouble(r.need("illuminance")), Instant.now());
            return NONE;
        }
        throw api(404, 404001, "not found");
    }

    // ---- Data helpers ----

    private Room room(Req r, String uuid) {
        Room room = rooms.get(uuid);
        if (room == null || !room.members.containsKey(who(r))) throw api(404, 404001, "room not found");
        return room;
    }

    /** The requesting user: Bearer token from the auth server, else the access_token parameter. */
    private String who(Req r) {
        String bearer = r.header("Authorization");
        if (bearer != null && bearer.startsWith("Bearer ")) {
            Account a = bearers.get(bearer.substring(7));
            if (a != null) return a.user;
            throw api(401, 401001, "invalid bearer token");
        }
        String user = tokenUser.get(r.p("access_token"));
        if (user == null) throw api(401, 401001, "invalid access token");
        return user;
    }

    private long addMessage(Room room, String sender, String media, String type, Map<String, Object> fields, String uniqueId) {
        if (!users.containsKey(sender)) throw new IllegalArgumentException("unknown user " + sender);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ++messageSeq);
        m.put("unique_id", uniqueId != null ? uniqueId : UUID.randomUUID().toString());
        m.put("media", media);
        m.put("message_type", type);
        m.putAll(fields);
        if ("stamp".equals(media)) { // a stamp message carries its stamp's picture and sound, as the stamp sets serve them
            String stamp = baseUrl() + "/assets/stamps/" + fields.get("stamp");
            m.put("image", stamp + ".png");
            m.put("audio", stamp + ".wav");
        }
        m.put("date", offset(Instant.now()));
        m.put("dictated", false);
        m.put("sender", sender);
        room.messages.add(m);
        room.updated = Instant.now();
        notifyAll();
        return messageSeq;
    }

    private Map<String, Object> render(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("user", user((String) out.remove("sender")));
        return out;
    }

    private void read(Room room, String user, long id) {
        long[] member = room.members.get(user);
        if (member != null && member[0] < id) member[0] = id;
    }

    private Map<String, Object> member(Room room, String user, boolean withRoom) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (withRoom) m.put("room", Map.of("uuid", room.uuid));
        m.put("user", user(user));
        m.put("read_id", room.members.get(user)[0]);
        m.put("joined_at", LOCAL.format(Instant.ofEpochMilli(room.members.get(user)[1]).atZone(ZoneId.systemDefault())));
        return m;
    }

    private Object roomJson(Room room) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("uuid", room.uuid);
        j.put("name", room.name);
        j.put("updated_at", LOCAL.format(room.updated.atZone(ZoneId.systemDefault())));
        j.put("background_image", room.background);
        List<Object> members = new ArrayList<>(), sensors = new ArrayList<>();
        for (String u : room.members.keySet()) members.add(member(room, u, true));
        for (String u : room.sensors) sensors.add(user(u));
        j.put("members", members);
        j.put("messages", room.messages.isEmpty() ? List.of() : List.of(render(room.messages.get(room.messages.size() - 1))));
        j.put("sensors", sensors);
        return j;
    }

    private Object settingsJson(Room room) {
        return Map.of("latest", new ArrayList<>(room.latest.values()), "pending", new ArrayList<>(room.pending.values()));
    }

    private static String firstKey(Map<String, Object> item) {
        return item.keySet().stream().filter(k -> !k.equals("revision_id") && !k.equals("applied_at")).findFirst().orElse("");
    }

    /** Keeps an uploaded file and gives the URL it is served under. */
    private String store(Part part, Req r) {
        String id = random(12), name = part.name().replaceAll(".*[/\\\\]", "");
        files.put(id, part);
        String host = r != null ? r.host() : "127.0.0.1:" + port();
        return "http://" + host + "/2/files/" + id + "/" + URLEncoder.encode(name.isEmpty() ? "file" : name, StandardCharsets.UTF_8);
    }

    /** A JSON object or array sent as text, kept as it is. */
    private static JsonElement json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject() || e.isJsonArray()) return e;
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw api(400, 400001, "not a JSON object or array: " + text);
    }

    private static String offset(Instant t) { return OFFSET.format(t.atZone(ZoneId.systemDefault())); }

    private static Resp html(String body) {
        return new Resp(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String sha1(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.ISO_8859_1))) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(seed & 0xff, (seed >> 8) & 0xff, (seed >> 16) & 0xff).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A tenth of a second of silence, 8 kHz 8-bit mono. */
    private static byte[] wav() {
        int n = 800;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }

    // ---- HTTP plumbing ----

    private interface Route { Object apply(Req r) throws IOException; }

    private void serve(HttpExchange ex, Route route) {
        try {
            Resp resp;
            try {
                Req r = new Req(ex);
                Object out;
                synchronized (this) { out = route.apply(r); }
                resp = out instanceof Resp x ? x
                        : new Resp(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } catch (Fail f) {
                resp = new Resp(f.status, "application/json; charset=utf-8", GSON.toJson(f.body).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                resp = new Resp(500, "application/json; charset=utf-8", GSON.toJson(Map.of("code", 500001, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
            }
            if (resp.type() != null) ex.getResponseHeaders().set("Content-Type", resp.type());
            boolean empty = resp.body() == null || resp.body().length == 0;
            ex.sendResponseHeaders(resp.status(), empty ? -1 : resp.body().length);
            if (!empty) try (OutputStream os = ex.getResponseBody()) { os.write(resp.body()); }
        } catch (IOException ignored) {
            // the client went away (a cancelled long poll)
        } finally {
            ex.close();
        }
    }

    /** One request: method, decoded path segments, query and form fields, uploaded files. */
    private static final class Req {
        final HttpExchange ex;
        final String method;
        final List<String> seg = new ArrayList<>();
        final Map<String, String> query = new HashMap<>(), form = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();
        List<String> args = List.of();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) seg.add(decode(s.replace("+", "%2B")));
            parse(ex.getRequestURI().getRawQuery(), query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1));
            else if (type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), form);
        }

        /** Matches the method and the path pattern ("*" is any one segment, kept in args). */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != seg.size()) return false;
            List<String> a = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) a.add(seg.get(i));
                else if (!p[i].equals(seg.get(i))) return false;
            }
            args = a;
            return true;
        }

        String a(int i) { return args.get(i); }

        String p(String name) { return form.containsKey(name) ? form.get(name) : query.get(name); }

        boolean has(String name) { return p(name) != null; }

        String need(String name) {
            String v = p(name);
            if (v == null) throw api(400, 400001, name + " is required");
            return v;
        }

        long num(String name, long fallback) {
            try {
                return has(name) ? Long.parseLong(p(name)) : fallback;
            } catch (NumberFormatException e) {
                throw api(400, 400001, name + " is not a number");
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String host() {
            String h = header("Host");
            return h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        }

        private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        private static void parse(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) return;
            for (String kv : text.split("&")) {
                int eq = kv.indexOf('=');
                if (eq < 0) into.put(decode(kv), "");
                else into.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(b, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                int next = indexOf(b, delimiter, start);
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (name != null && file != null) files.put(name, new Part(file, ct.find() ? ct.group(1).trim() : "application/octet-stream", data));
                else if (name != null) form.put(name, new String(data, StandardCharsets.UTF_8));
                at = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
