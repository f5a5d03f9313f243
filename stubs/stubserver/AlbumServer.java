// Stands in for the app's server: the REST API that RestfulServiceable calls, its OAuth token service and its photo host.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps users, albums, photos, comments, follows, invitation links and crash reports in memory and
 * the uploaded image files in a folder, and answers the app's requests from that state. A request
 * is made as the account its "Authorization: ANDROID-OAUTH2 token=..." header was issued for.
 */
public final class AlbumServer {

    /** Most active contributors an album may have, its admin included (R.integer.max_contributors). */
    public static final int MAX_CONTRIBUTORS = 10;
    /** The "detail" answered when an add would pass MAX_CONTRIBUTORS (R.string.reason_max_contributors). */
    public static final String REASON_MAX_CONTRIBUTORS = "Maximum number of contributors reached";
    /** Invitation links carry the product's link host, the one SettingsActivity's QR scan accepts. */
    public static final String INVITE_LINK_BASE = "http://pictorama.example/invite/";
    /** Feed items per page. */
    static final int PAGE_SIZE = 10;
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    static final class User {
        String key, email, name, gcmId, androidId, phone, profileUrl, thumbUrl, coverUrl;
        String pendingPhone, verificationCode; // the number being verified and the code texted to it
        final Set<User> following = new LinkedHashSet<>();
    }

    static final class Album {
        String key, name, description, cover, androidId;
        boolean isPublic;
        long lastChange;
        User admin;
        /** Every user ever added, mapped to whether they are still an active contributor. */
        final Map<User, Boolean> contributors = new LinkedHashMap<>();
        final Set<User> viewers = new LinkedHashSet<>();
    }

    static final class Photo {
        String key, caption, description, clicked, file, thumb;
        Album album;
        User uploader;
        double lat, lng;
        long created;
        final Set<User> likers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String key, content;
        Photo photo;
        User user;
        long created;
    }

    static final class Place {
        String name;
        double lat, lng;
        List<String> types;
    }

    /** Ends a request with an HTTP error status and a JSON body {"result": "failure", "detail": ...}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    /** A reply other than a JSON 200. */
    static final class Reply {
        int status = 200;
        String type, location;
        byte[] body = new byte[0];
    }

    static final class Part {
        String filename, type;
        byte[] data;
    }

    static final class Req {
        String method, id;
        String[] segs;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        User me;

        String f(String name) {
            return fields.get(name);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataDir;
    private final Gson gson = new Gson();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Album> albums = new LinkedHashMap<>();
    private final Map<String, Photo> photos = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new HashMap<>();
    private final Map<String, Album> inviteLinks = new HashMap<>();
    private final List<String> invitations = new ArrayList<>();
    private final List<String> crashReports = new ArrayList<>();
    private final List<Place> places;
    private int seq;

    private AlbumServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        places = loadPlaces();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "album-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 on a free port that keeps uploaded image files in dataDir. */
    public static AlbumServer start(File dataDir) throws IOException {
        AlbumServer server = new AlbumServer(dataDir);
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a run that
        // never calls stop() can still end.
        Thread starter = new Thread(server.http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Issues a fresh token for the account, as GET /auth/token/?email= does. */
    /** The code last texted to this user's number, as the text message shows it; null when none is pending. */
    public synchronized String verificationCodeFor(String email) {
        User u = users.get(email.toLowerCase(Locale.ROOT));
        return u == null ? null : u.verificationCode;
    }

    public synchronized String tokenFor(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email);
        return token;
    }

    /** The crash reports received, oldest first. */
    public synchronized List<String> crashReports() {
        return new ArrayList<>(crashReports);
    }

    /** The email and SMS invitations recorded (none is sent), one line each, oldest first. */
    public synchronized List<String> invitations() {
        return new ArrayList<>(invitations);
    }

    public static void main(String[] args) throws Exception {
        AlbumServer server = start(Files.createTempDirectory("albumserver").toFile());
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = parse(ex);
            synchronized (this) {
                Object out = route(r, ex.getRequestHeaders().getFirst("Authorization"));
                reply = out instanceof Reply ? (Reply) out : json(200, out);
            }
        } catch (Fail f) {
            reply = json(f.status, failure(f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, failure(String.valueOf(e)));
        }
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
        ex.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        r.segs = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).map(AlbumServer::decode).toArray(String[]::new);
        decodeForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, r);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.fields);
        }
        return r;
    }

    private static void decodeForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decodeParam(pair), "");
            else into.put(decodeParam(pair.substring(0, eq)), decodeParam(pair.substring(eq + 1)));
        }
    }

    private static String decodeParam(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String decode(String pathSegment) {
        return URLDecoder.decode(pathSegment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body: file parts go to r.files, the others to r.fields. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // drops the CRLF before the boundary
            String name = null, filename = null, contentType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    part.type = contentType;
                    part.data = data;
                    r.files.put(name, part);
                } else {
                    r.fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(param + "=")) return p.substring(param.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private Reply json(int status, Object body) {
        Reply reply = new Reply();
        reply.status = status;
        reply.type = "application/json; charset=UTF-8";
        reply.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply text(String body) {
        Reply reply = new Reply();
        reply.type = "text/plain; charset=UTF-8";
        reply.body = body.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Map<String, Object> failure(String detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "failure");
        m.put("detail", detail);
        return m;
    }

    private static Map<String, Object> success() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        return m;
    }

    /** True when the request has this method and its path matches pattern, "*" standing for one segment (kept in r.id). */
    private static boolean is(Req r, String method, String pattern) {
        String[] p = pattern.split("/");
        if (!r.method.equals(method) || p.length != r.segs.length) return false;
        String id = null;
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) id = r.segs[i];
            else if (!p[i].equals(r.segs[i])) return false;
        }
        r.id = id;
        return true;
    }

    // ---- endpoints

    private Object route(Req r, String authorization) {
        // Reachable without a token: the token service, the image redirect, the image files, crash reports.
        if (is(r, "GET", "auth/token")) {
            String email = r.query.get("email");
            if (blank(email)) throw new Fail(400, "email is required");
            return text(tokenFor(email.trim()));
        }
        if (is(r, "GET", "photos/*/getredirect")) {
            Reply reply = new Reply();
            reply.status = 302;
            reply.location = mediaUrl(photo(r.id).file);
            return reply;
        }
        if (is(r, "GET", "media/*")) return media(r.id);
        if (is(r, "POST", "reports/crashreport")) {
            // ACRA sends with whatever token the app last had, "" at first, so reports are taken from anyone.
            crashReports.add(r.f("report") == null ? "" : r.f("report"));
            return "received";
        }

        String token = authorization == null ? null : authorization.replaceFirst("^.*token=", "").trim();
        String email = token == null ? null : tokens.get(token);
        if (email == null) throw new Fail(401, "Invalid token");
        r.me = account(email);

        if (r.segs.length > 0) {
            switch (r.segs[0]) {
                case "users": return users(r);
                case "albums": return albums(r);
                case "invitations": return invitations(r);
                case "photos": return photos(r);
                case "comments": return comments(r);
                case "feed": return feed(r);
                case "emailandsms": return invite(r);
                case "bridge": return places(r);
                default: break;
            }
        }
        throw new Fail(404, "Not found");
    }

    private Object users(Req r) {
        User me = r.me;
        if (is(r, "GET", "users/getuser")) return userJson(userByEmail(r.query.get("email")), null);
        if (is(r, "GET", "users/getuserbykey")) {
            for (User u : users.values()) if (u.key.equals(r.query.get("key"))) return invitee(u);
            throw new Fail(404, "User not found");
        }
        if (is(r, "GET", "users/getusersbypattern")) {
            String pattern = r.query.get("pattern") == null ? "" : r.query.get("pattern").trim().toLowerCase(Locale.ROOT);
            List<Object> out = new ArrayList<>();
            if (pattern.isEmpty()) return out;
            for (User u : sortedUsers()) {
                if (u != me && (u.name.toLowerCase(Locale.ROOT).contains(pattern) || u.email.toLowerCase(Locale.ROOT).contains(pattern))) {
                    out.add(invitee(u));
                }
            }
            return out;
        }
        if (is(r, "GET", "users/followers")) {
            User of = userByEmail(r.query.get("email"));
            List<Object> out = new ArrayList<>();
            for (User u : users.values()) if (u.following.contains(of)) out.add(invitee(u));
            return out;
        }
        if (is(r, "GET", "users/following")) {
            List<Object> out = new ArrayList<>();
            for (User u : userByEmail(r.query.get("email")).following) out.add(invitee(u));
            return out;
        }
        if (is(r, "GET", "users/publicprofileinfo")) {
            User of = userByEmail(r.query.get("email"));
            int followers = 0;
            for (User u : users.values()) if (u.following.contains(of)) followers++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("number_of_following", of.following.size());
            m.put("number_of_followers", followers);
            m.put("number_of_public_albums", publicAlbumsOf(of).size());
            m.put("is_followed_by_you", me.following.contains(of));
            return m;
        }
        if (is(r, "GET", "users/publicalbumsofuser")) {
            List<Object> out = new ArrayList<>();
            for (Album a : publicAlbumsOf(userByEmail(r.query.get("email")))) out.add(albumJson(a));
            return out;
        }
        if (is(r, "GET", "users/getuserstofollow")) {
            List<Object> out = new ArrayList<>();
            for (User u : sortedUsers()) if (u != me && !me.following.contains(u)) out.add(invitee(u));
            return out;
        }
        if (is(r, "POST", "users/register")) {
            if (blank(r.f("name"))) throw new Fail(400, "Name is required");
            me.name = r.f("name").trim();
            me.gcmId = r.f("gcm_id");
            me.androidId = r.f("android_id");
            if (!blank(r.f("phone_number"))) me.phone = r.f("phone_number").trim();
            setProfilePhoto(me, r.files.get("profile_photo"), r.files.get("thumbnail"));
            return success();
        }
        if (is(r, "POST", "users/follow")) {
            User other = userByEmail(r.f("email"));
            if (other == me) throw new Fail(400, "You cannot follow yourself");
            me.following.add(other);
            return success();
        }
        if (is(r, "POST", "users/unfollow")) {
            me.following.remove(userByEmail(r.f("email")));
            return success();
        }
        if (is(r, "POST", "users/checkifphonenumbersregistered")) {
            List<Object> out = new ArrayList<>();
            for (String phone : jsonList(r.f("phone_numbers"))) {
                User found = null;
                for (User u : users.values()) if (samePhone(u.phone, phone)) found = u;
                Map<String, Object> m = contact(found);
                m.put("phone", phone);
                out.add(m);
            }
            return out;
        }
        if (is(r, "POST", "users/requestverificationcode")) {
            if (blank(r.f("phone_number"))) throw new Fail(400, "phone_number is required");
            me.pendingPhone = r.f("phone_number").trim();
            me.verificationCode = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            System.out.println("text message to " + me.pendingPhone + ": your verification code is " + me.verificationCode);
            return success();
        }
        if (is(r, "POST", "users/verifyphonenumber")) {
            String code = r.f("verification_code");
            if (me.verificationCode == null || code == null || !me.verificationCode.equals(code.trim())) {
                throw new Fail(400, "Wrong verification code");
            }
            me.phone = me.pendingPhone;
            me.verificationCode = null;
            return success();
        }
        if (is(r, "POST", "users/checkIfRegistered")) {
            List<Object> out = new ArrayList<>();
            for (String email : jsonList(r.f("emails"))) {
                User found = email == null ? null : users.get(email.trim().toLowerCase(Locale.ROOT));
                Map<String, Object> m = contact(found);
                if (found == null) m.put("email", email);
                out.add(m);
            }
            return out;
        }
        if (is(r, "POST", "users/patchname")) {
            if (blank(r.f("name"))) throw new Fail(400, "Name is required");
            me.name = r.f("name").trim();
            return success();
        }
        if (is(r, "POST", "users/setcoverphoto")) {
            Part cover = r.files.get("cover_photo");
            if (cover == null) throw new Fail(400, "cover_photo is required");
            me.coverUrl = mediaUrl(save(cover, me.key + "-cover"));
            return success();
        }
        if (is(r, "POST", "users/patchprofilephoto")) {
            if (r.files.get("profile_photo") == null) throw new Fail(400, "profile_photo is required");
            setProfilePhoto(me, r.files.get("profile_photo"), r.files.get("thumbnail"));
            return success();
        }
        throw new Fail(404, "Not found");
    }

    private Object albums(Req r) {
        User me = r.me;
        if (is(r, "GET", "albums")) {
            List<Object> out = new ArrayList<>();
            for (Album a : albums.values()) if (isContributor(a, me)) out.add(albumJson(a));
            return out;
        }
        if (is(r, "POST", "albums")) {
            if (blank(r.f("name"))) throw new Fail(400, "Name is required");
            Set<User> members = new LinkedHashSet<>();
            members.add(me);
            for (String entry : jsonList(r.f("contributors"))) {
                User u = resolve(entry);
                if (u != null) members.add(u);
            }
            if (members.size() > MAX_CONTRIBUTORS) throw new Fail(400, REASON_MAX_CONTRIBUTORS);
            Album a = new Album();
            a.key = "al" + (++seq);
            a.name = r.f("name").trim();
            a.description = r.f("description") == null ? "" : r.f("description");
            a.androidId = r.f("android_id");
            a.isPublic = "1".equals(r.f("is_public")) || "true".equals(r.f("is_public"));
            a.admin = me;
            for (User u : members) a.contributors.put(u, true);
            touch(a);
            albums.put(a.key, a);
            return albumJson(a);
        }
        if (is(r, "GET", "albums/*")) return albumJson(visibleAlbum(r.id, me));
        if (is(r, "PATCH", "albums/*")) {
            Album a = contributorAlbum(r.id, me);
            if (r.f("name") != null) {
                if (blank(r.f("name"))) throw new Fail(400, "Name is required");
                a.name = r.f("name").trim();
            }
            if (r.f("description") != null) a.description = r.f("description");
            touch(a);
            return albumJson(a);
        }
        if (is(r, "GET", "albums/*/photos")) {
            Album a = visibleAlbum(r.id, me);
            List<Object> out = new ArrayList<>();
            for (Photo p : photos.values()) if (p.album == a) out.add(photoJson(p, me));
            return out;
        }
        if (is(r, "GET", "albums/*/numberofphotos")) {
            Album a = visibleAlbum(r.id, me);
            int count = 0;
            for (Photo p : photos.values()) if (p.album == a) count++;
            return Collections.singletonMap("number_of_photos", count);
        }
        if (is(r, "GET", "albums/*/contributors")) {
            // A removed contributor still reads the list: the app learns its removal there (sync type 9).
            Album a = album(r.id).contributors.containsKey(me) ? album(r.id) : visibleAlbum(r.id, me);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<User, Boolean> e : a.contributors.entrySet()) out.add(userJson(e.getKey(), e.getValue()));
            return out;
        }
        if (is(r, "GET", "albums/*/viewers")) {
            List<Object> out = new ArrayList<>();
            for (User u : visibleAlbum(r.id, me).viewers) out.add(invitee(u));
            return out;
        }
        if (is(r, "POST", "albums/*/addcontributors")) {
            Album a = contributorAlbum(r.id, me);
            List<String> entries = jsonList(r.f("contributors"));
            Set<User> adding = new LinkedHashSet<>();
            for (String entry : entries) {
                User u = resolve(entry);
                if (u != null && !isContributor(a, u)) adding.add(u);
            }
            if (activeCount(a) + adding.size() > MAX_CONTRIBUTORS) throw new Fail(400, REASON_MAX_CONTRIBUTORS);
            List<Object> out = new ArrayList<>();
            for (String entry : entries) {
                User u = resolve(entry);
                if (u != null) {
                    a.contributors.put(u, true);
                    a.viewers.remove(u);
                }
                out.add(emailResult(u, entry, u == null ? "user_not_found" : "success"));
            }
            if (!adding.isEmpty()) touch(a);
            return out;
        }
        if (is(r, "POST", "albums/*/deletecontributors")) {
            Album a = contributorAlbum(r.id, me);
            List<Object> out = new ArrayList<>();
            for (String entry : jsonList(r.f("contributors"))) {
                User u = resolve(entry);
                String result;
                if (u == null) result = "user_not_found";
                else if (!a.contributors.containsKey(u)) result = "not_a_contributor";
                else if (u != me && me != a.admin) result = "not_allowed";
                else {
                    a.contributors.put(u, false);
                    touch(a);
                    result = "success";
                }
                out.add(emailResult(u, entry, result));
            }
            return out;
        }
        if (is(r, "POST", "albums/*/addviewers")) {
            Album a = album(r.id);
            List<Object> out = new ArrayList<>();
            for (String entry : jsonList(r.f("viewers"))) {
                User u = resolve(entry);
                String result;
                if (u == null) result = "user_not_found";
                else if (!isContributor(a, me) && !(u == me && a.isPublic)) result = "not_allowed";
                else {
                    if (!isContributor(a, u)) a.viewers.add(u);
                    result = "success";
                }
                out.add(emailResult(u, entry, result));
            }
            return out;
        }
        if (is(r, "POST", "albums/*/exit")) {
            Album a = contributorAlbum(r.id, me);
            a.contributors.put(me, false);
            touch(a);
            return success();
        }
        if (is(r, "POST", "albums/*/exitasviewer")) {
            if (!album(r.id).viewers.remove(me)) throw new Fail(403, "You are not a viewer of this album");
            return success();
        }
        if (is(r, "POST", "albums/*/changeprivacy")) {
            Album a = contributorAlbum(r.id, me);
            String value = r.f("public");
            if (!"0".equals(value) && !"1".equals(value)) throw new Fail(400, "public must be 0 or 1");
            a.isPublic = "1".equals(value);
            touch(a);
            Map<String, Object> m = success();
            m.put("public", a.isPublic);
            return m;
        }
        if (is(r, "POST", "albums/*/setcoverphoto")) {
            Album a = contributorAlbum(r.id, me);
            Photo p = photos.get(r.f("photo_id"));
            if (p == null || p.album != a) throw new Fail(400, "The photo is not in this album");
            a.cover = p.key;
            touch(a);
            return albumJson(a);
        }
        if (is(r, "POST", "albums/*/createinvitationlink")) {
            Album a = contributorAlbum(r.id, me);
            String token = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            inviteLinks.put(token, a);
            return Collections.singletonMap("link", INVITE_LINK_BASE + token);
        }
        throw new Fail(404, "Not found");
    }

    private Object invitations(Req r) {
        if (!is(r, "POST", "invitations/*")) throw new Fail(404, "Not found");
        Album a = inviteLinks.get(r.id);
        if (a == null || !albums.containsKey(a.key)) throw new Fail(404, "Invalid invitation");
        if (!isContributor(a, r.me)) {
            if (activeCount(a) + 1 > MAX_CONTRIBUTORS) throw new Fail(400, REASON_MAX_CONTRIBUTORS);
            a.contributors.put(r.me, true);
            a.viewers.remove(r.me);
            touch(a);
        }
        Map<String, Object> m = success();
        m.put("album", albumJson(a));
        return m;
    }

    private Object photos(Req r) {
        User me = r.me;
        if (is(r, "POST", "photos")) {
            Album a = contributorAlbum(r.f("album"), me);
            Part image = r.files.get("photo");
            if (image == null) throw new Fail(400, "photo is required");
            Photo p = new Photo();
            p.key = "ph" + (++seq);
            p.album = a;
            p.uploader = me;
            p.caption = r.f("caption") == null ? "" : r.f("caption");
            p.description = r.f("description") == null ? "" : r.f("description");
            p.lat = number(r.f("latitude"));
            p.lng = number(r.f("longitude"));
            p.clicked = r.f("clicked_time_local");
            p.created = System.currentTimeMillis();
            p.file = save(image, p.key);
            p.thumb = r.files.get("thumbnail") == null ? p.file : save(r.files.get("thumbnail"), p.key + "-thumb");
            photos.put(p.key, p);
            touch(a);
            return photoJson(p, me);
        }
        if (is(r, "GET", "photos/*")) return photoJson(visiblePhoto(r.id, me), me);
        if (is(r, "PATCH", "photos/*")) {
            Photo p = photo(r.id);
            if (!isContributor(p.album, me)) throw new Fail(403, "You are not a contributor of this album");
            if (r.f("caption") != null) p.caption = r.f("caption");
            if (r.f("description") != null) p.description = r.f("description");
            if (r.f("latitude") != null) p.lat = number(r.f("latitude"));
            if (r.f("longitude") != null) p.lng = number(r.f("longitude"));
            touch(p.album);
            // One body for every PATCH caller: the Photo fields, plus "result" for the StatusResponse ones.
            Map<String, Object> m = photoJson(p, me);
            m.put("result", "success");
            return m;
        }
        if (is(r, "DELETE", "photos/*")) {
            Photo p = photo(r.id);
            if (p.uploader != me && p.album.admin != me) throw new Fail(403, "Only the uploader or the album admin may delete this photo");
            photos.remove(p.key);
            for (Comment c : p.comments) comments.remove(c.key);
            if (p.key.equals(p.album.cover)) p.album.cover = null;
            new File(dataDir, p.file).delete();
            new File(dataDir, p.thumb).delete();
            touch(p.album);
            return success();
        }
        if (is(r, "POST", "photos/*/like") || is(r, "POST", "photos/*/unlike")) {
            Photo p = visiblePhoto(r.id, me);
            if (r.segs[2].equals("like")) p.likers.add(me);
            else p.likers.remove(me);
            Map<String, Object> m = success();
            m.put("number_of_likes", p.likers.size());
            return m;
        }
        if (is(r, "GET", "photos/*/likes")) {
            List<Object> out = new ArrayList<>();
            for (User u : visiblePhoto(r.id, me).likers) out.add(Collections.singletonMap("user", userJson(u, null)));
            return out;
        }
        if (is(r, "GET", "photos/*/comments")) {
            List<Object> out = new ArrayList<>();
            for (Comment c : visiblePhoto(r.id, me).comments) out.add(commentJson(c));
            return out;
        }
        throw new Fail(404, "Not found");
    }

    private Object comments(Req r) {
        if (is(r, "POST", "comments")) {
            Photo p = visiblePhoto(r.f("photo"), r.me);
            if (blank(r.f("content"))) throw new Fail(400, "content is required");
            Comment c = new Comment();
            c.key = "cm" + (++seq);
            c.photo = p;
            c.user = r.me;
            c.content = r.f("content");
            c.created = System.currentTimeMillis();
            p.comments.add(c);
            comments.put(c.key, c);
            return commentJson(c);
        }
        if (is(r, "DELETE", "comments/*")) {
            Comment c = comments.get(r.id);
            if (c == null) throw new Fail(404, "Comment not found");
            if (c.user != r.me && c.photo.uploader != r.me && c.photo.album.admin != r.me) {
                throw new Fail(403, "You may not delete this comment");
            }
            comments.remove(c.key);
            c.photo.comments.remove(c);
            return success();
        }
        throw new Fail(404, "Not found");
    }

    /**
     * The photo feed holds photos that others uploaded to albums the caller may see and either is
     * in (contributor or viewer) or whose uploader or admin the caller follows; discover holds
     * photos that others uploaded to public albums. Photos are grouped per album, uploader and
     * upload day, newest group first, PAGE_SIZE groups a page, older than before_datetime if given.
     */
    private Object feed(Req r) {
        boolean discover = is(r, "GET", "feed/discover");
        if (!discover && !is(r, "GET", "feed/photofeed")) throw new Fail(404, "Not found");
        User me = r.me;
        Map<String, List<Photo>> groups = new LinkedHashMap<>();
        for (Photo p : photos.values()) {
            Album a = p.album;
            boolean in = discover ? a.isPublic
                    : canSee(a, me) && (isContributor(a, me) || a.viewers.contains(me)
                    || me.following.contains(p.uploader) || me.following.contains(a.admin));
            if (in && p.uploader != me) {
                String group = a.key + "|" + p.uploader.key + "|" + format(p.created).substring(0, 10);
                groups.computeIfAbsent(group, k -> new ArrayList<>()).add(p);
            }
        }
        List<List<Photo>> items = new ArrayList<>(groups.values());
        Comparator<Photo> newestFirst = Comparator.comparingLong(p -> -p.created);
        for (List<Photo> item : items) item.sort(newestFirst);
        items.sort(Comparator.comparingLong(item -> -item.get(0).created));
        String before = r.query.get("before_datetime");
        long cut = blank(before) ? Long.MAX_VALUE : parseTime(before.trim());
        List<Object> page = new ArrayList<>();
        long lastSecond = -1;
        for (List<Photo> item : items) {
            long second = item.get(0).created / 1000 * 1000;
            if (second >= cut) continue;
            // A page ends after PAGE_SIZE items, but not between items of the same second, since the next page starts before that second.
            if (page.size() >= PAGE_SIZE && second != lastSecond) break;
            lastSecond = second;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("album", albumJson(item.get(0).album));
            m.put("uploader", userJson(item.get(0).uploader, null));
            List<Object> list = new ArrayList<>();
            for (Photo p : item) list.add(photoJson(p, me));
            m.put("photos", list);
            m.put("latest_photo_datetime", format(item.get(0).created));
            page.add(m);
        }
        return Collections.singletonMap(discover ? "discover_feed" : "photo_feed", page);
    }

    /** Invitations to the app, to contribute or to view: recorded, nothing is sent. */
    private Object invite(Req r) {
        if (!r.method.equals("POST") || r.segs.length != 2
                || !Arrays.asList("invitetohindsites", "invitetocontribute", "invitetoview").contains(r.segs[1])) {
            throw new Fail(404, "Not found");
        }
        String to = r.f("email") != null ? "email=" + r.f("email") : r.f("phone_number") != null ? "phone_number=" + r.f("phone_number") : null;
        if (to == null || to.endsWith("=")) throw new Fail(400, "email or phone_number is required");
        String line = r.segs[1] + " " + to + " name=" + r.f("name") + " by=" + r.me.email;
        if (!r.segs[1].equals("invitetohindsites")) line += " album=" + album(r.f("album_key")).key;
        invitations.add(line);
        return success();
    }

    private Object places(Req r) {
        if (!is(r, "GET", "bridge/googleplacesnearby")) throw new Fail(404, "Not found");
        String[] latLng = r.query.getOrDefault("location", "").split(",");
        if (latLng.length != 2) throw new Fail(400, "location must be lat,lng");
        double lat = number(latLng[0]), lng = number(latLng[1]);
        double radius = r.query.get("radius") == null ? 200 : number(r.query.get("radius"));
        List<Place> near = new ArrayList<>();
        for (Place p : places) if (meters(lat, lng, p.lat, p.lng) <= radius) near.add(p);
        near.sort(Comparator.comparingDouble(p -> meters(lat, lng, p.lat, p.lng)));
        List<Object> results = new ArrayList<>();
        for (Place p : near) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p.name);
            m.put("types", p.types);
            results.add(m);
        }
        return Collections.singletonMap("results", results);
    }

    private Reply media(String name) {
        File file = new File(dataDir, name);
        if (name.contains("/") || name.contains("\\") || !file.isFile()) throw new Fail(404, "No such file");
        Reply reply = new Reply();
        String lower = name.toLowerCase(Locale.ROOT);
        reply.type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        try {
            reply.body = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new Fail(500, e.toString());
        }
        return reply;
    }

    // ---- state helpers

    /** The account's user, made on its first request with its email's local part as name until it registers. */
    private User account(String email) {
        String id = email.toLowerCase(Locale.ROOT);
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.key = "us" + (++seq);
            u.email = email;
            u.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            users.put(id, u);
        }
        return u;
    }

    private User userByEmail(String email) {
        User u = email == null ? null : users.get(email.trim().toLowerCase(Locale.ROOT));
        if (u == null) throw new Fail(404, "User not found");
        return u;
    }

    /** A user named by email or by key, or null. */
    private User resolve(String entry) {
        if (entry == null) return null;
        User u = users.get(entry.trim().toLowerCase(Locale.ROOT));
        if (u != null) return u;
        for (User each : users.values()) if (each.key.equals(entry.trim())) return each;
        return null;
    }

    private List<User> sortedUsers() {
        List<User> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparing((User u) -> u.name.toLowerCase(Locale.ROOT)).thenComparing(u -> u.email));
        return list;
    }

    private List<Album> publicAlbumsOf(User u) {
        List<Album> list = new ArrayList<>();
        for (Album a : albums.values()) if (a.isPublic && isContributor(a, u)) list.add(a);
        return list;
    }

    private void setProfilePhoto(User u, Part photo, Part thumbnail) {
        if (photo != null) u.profileUrl = mediaUrl(save(photo, u.key + "-profile"));
        if (thumbnail != null) u.thumbUrl = mediaUrl(save(thumbnail, u.key + "-thumb"));
        else if (photo != null) u.thumbUrl = u.profileUrl;
    }

    private static boolean isContributor(Album a, User u) {
        return Boolean.TRUE.equals(a.contributors.get(u));
    }

    private static boolean canSee(Album a, User u) {
        return a.isPublic || isContributor(a, u) || a.viewers.contains(u);
    }

    private static int activeCount(Album a) {
        int n = 0;
        for (boolean active : a.contributors.values()) if (active) n++;
        return n;
    }

    private Album album(String key) {
        Album a = key == null ? null : albums.get(key);
        if (a == null) throw new Fail(404, "Album not found");
        return a;
    }

    private Album visibleAlbum(String key, User me) {
        Album a = album(key);
        if (!canSee(a, me)) throw new Fail(403, "You may not see this album");
        return a;
    }

    private Album contributorAlbum(String key, User me) {
        Album a = album(key);
        if (!isContributor(a, me)) throw new Fail(403, "You are not a contributor of this album");
        return a;
    }

    private Photo photo(String key) {
        Photo p = key == null ? null : photos.get(key);
        if (p == null) throw new Fail(404, "Photo not found");
        return p;
    }

    private Photo visiblePhoto(String key, User me) {
        Photo p = photo(key);
        if (!canSee(p.album, me)) throw new Fail(403, "You may not see this album");
        return p;
    }

    /** Marks a change to the album's name, description, cover, contributors, privacy or photos. */
    private static void touch(Album a) {
        a.lastChange = Math.max(System.currentTimeMillis(), a.lastChange + 1);
    }

    /** Stores an uploaded file in dataDir under a new name and returns that name. */
    private String save(Part part, String prefix) {
        String ext = part.filename != null && part.filename.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
        String name = prefix + "-" + (++seq) + ext;
        try {
            Files.write(new File(dataDir, name).toPath(), part.data);
        } catch (IOException e) {
            throw new Fail(500, e.toString());
        }
        return name;
    }

    private String mediaUrl(String fileName) {
        return url() + "/media/" + fileName;
    }

    private List<Place> loadPlaces() throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/stubserver/places.json");
        InputStream in = file.isFile() ? Files.newInputStream(file.toPath()) : AlbumServer.class.getResourceAsStream("places.json");
        if (in == null) return new ArrayList<>();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ArrayList<>(Arrays.asList(gson.fromJson(reader, Place[].class)));
        }
    }

    // ---- JSON shapes (the names of the app's @SerializedName annotations)

    private static Map<String, Object> userJson(User u, Boolean active) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", u.key);
        m.put("email", u.email);
        m.put("name", u.name);
        m.put("profile_photo_url", u.profileUrl);
        m.put("thumbnail_url", u.thumbUrl);
        m.put("cover_photo_url", u.coverUrl);
        if (active != null) m.put("is_active", active);
        return m;
    }

    private static Map<String, Object> invitee(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("email", u.email);
        m.put("name", u.name);
        m.put("thumbnail_url", u.thumbUrl);
        return m;
    }

    /** A UserContact: registered "Yes" with the user's details, or "No". */
    private static Map<String, Object> contact(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("registered", u == null ? "No" : "Yes");
        if (u != null) {
            m.put("email", u.email);
            m.put("name", u.name);
            m.put("thumbnail_url", u.thumbUrl);
        }
        return m;
    }

    private static Map<String, Object> emailResult(User u, String entry, String result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("email", u == null ? entry : u.email);
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> albumJson(Album a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", a.key);
        m.put("name", a.name);
        m.put("description", a.description);
        m.put("last_change_time", a.lastChange);
        m.put("is_public", a.isPublic);
        m.put("cover_photo", a.cover);
        m.put("admin", userJson(a.admin, isContributor(a, a.admin)));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<User, Boolean> e : a.contributors.entrySet()) list.add(userJson(e.getKey(), e.getValue()));
        m.put("contributors", list);
        m.put("number_of_viewers", a.viewers.size());
        return m;
    }

    private Map<String, Object> photoJson(Photo p, User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", p.key);
        m.put("album", p.album.key);
        m.put("photo", mediaUrl(p.file));
        m.put("thumbnail", mediaUrl(p.thumb));
        m.put("caption", p.caption);
        m.put("description", p.description);
        m.put("uploader", userJson(p.uploader, null));
        m.put("latitude", p.lat);
        m.put("longitude", p.lng);
        m.put("creation_time", format(p.created));
        m.put("clicked_time_local", p.clicked);
        m.put("number_of_likes", p.likers.size());
        m.put("liked_by_you", p.likers.contains(me));
        m.put("number_of_comments", p.comments.size());
        return m;
    }

    private static Map<String, Object> commentJson(Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", c.key);
        m.put("content", c.content);
        m.put("user", userJson(c.user, null));
        m.put("creation_time", format(c.created));
        return m;
    }

    // ---- small parsers

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The strings of a JSON array sent as one form field, as Retrofit sends a JSONArray. */
    private static List<String> jsonList(String text) {
        List<String> list = new ArrayList<>();
        if (blank(text)) return list;
        try {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                if (e.isJsonPrimitive()) list.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            throw new Fail(400, "Expected a JSON array: " + text);
        }
        return list;
    }

    /** A number sent as text ("12.5", or null for none, which reads 0). */
    private static double number(String text) {
        if (blank(text)) return 0;
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Not a number: " + text);
        }
    }

    /** Same number once punctuation is dropped, or one ends with the other (a country code in front). */
    private static boolean samePhone(String a, String b) {
        if (a == null || b == null) return false;
        String x = a.replaceAll("[^0-9]", ""), y = b.replaceAll("[^0-9]", "");
        if (x.length() < 5 || y.length() < 5) return false;
        return x.equals(y) || (Math.min(x.length(), y.length()) >= 7 && (x.endsWith(y) || y.endsWith(x)));
    }

    private static SimpleDateFormat timeFormat() {
        SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Server times are written and read as "yyyy-MM-dd HH:mm:ss" in UTC. */
    static String format(long millis) {
        return timeFormat().format(millis);
    }

    private static long parseTime(String text) {
        try {
            return timeFormat().parse(text).getTime();
        } catch (ParseException e) {
            throw new Fail(400, "before_datetime must be " + TIME_FORMAT);
        }
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
