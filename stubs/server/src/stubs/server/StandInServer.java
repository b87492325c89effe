package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's novel server (every endpoint of app/network2/ApiService, normally on
 * https://api.novelserver.example, plus the chapter-content URLs its catalogue hands out). It serves
 * HTTP on the loopback address and computes each answer from one data file (stubs/server/data.json,
 * or the file named by the system property "standin.data") and from the request. Shelves, registered
 * devices and feedback reports are kept in memory while it runs. JSON keys are the field names of the
 * app's beans.
 *
 * Alone: main(String[]) with an optional port (default 8080). From tests: StandInServer.start(0) binds
 * a free port; baseUrl() gives "http://<loopback>:<port>", stop() ends it. The update package that
 * set/quanju names (app.verUrl) is served at that path, and so is its voice pack (app.soundRes); a
 * small policy page for the in-app web screen is at /policy. More paths are added with
 * addRoute(path, handler).
 */
public class StandInServer {

    public static final String DATA_PROPERTY = "standin.data";

    private static final int PAGE_LIMIT = 20;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final Data data;
    /** deviceId -> (book id -> chapter), in the order the books were put on the shelf. */
    private final Map<String, Map<String, Integer>> shelves = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in server on " + server.baseUrl() + " with " + dataFile());
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, loadData(dataFile()));
    }

    private StandInServer(int port, Data data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        InetAddress address = http.getAddress().getAddress();
        String host = address.getHostAddress();
        return "http://" + (address instanceof Inet6Address ? "[" + host + "]" : host) + ":" + port();
    }

    /** Serves path (and everything below it) with handler instead of the data routes. */
    public void addRoute(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** The feedback reports stored so far (report/put), oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private static File dataFile() {
        return new File(System.getProperty(DATA_PROPERTY, "stubs/server/data.json"));
    }

    private static Data loadData(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Data.class);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            if (request.path.equals("/policy")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>Privacy policy</title></head>"
                        + "<body><p>Reading history and the shelf stay on this device.</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (request.path.startsWith("/img/") && request.path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(request.path.substring(5, request.path.length() - 4)));
                return;
            }
            if (request.path.equals(data.app.soundRes)) {
                sendRange(exchange, "application/zip", voicePack());
                return;
            }
            if (request.path.equals(data.app.verUrl)) {
                sendRange(exchange, "application/vnd.android.package-archive", updatePackage(request.path));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(request);
            }
            if (answer == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                        gson.toJson(object("ok", false, "msg", "not found: " + request.path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=utf-8",
                    gson.toJson(object("ok", false, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends body, or the part that a "Range: bytes=from-to" header asks for (206), as a file server does. */
    private static void sendRange(HttpExchange exchange, String type, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, type, body);
            return;
        }
        String[] ends = range.substring(6).split("-", -1);
        // A suffix range such as bytes=-500 leaves ends[0] empty, so from becomes 0 and this stub
        // sends bytes 0-500. Under the HTTP range rules that file servers follow, bytes=-500 asks
        // for the last 500 bytes instead.
        int from = number(ends[0]);
        int to = ends[1].trim().isEmpty() ? body.length - 1 : Math.min(number(ends[1]), body.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        send(exchange, 206, type, Arrays.copyOfRange(body, from, to + 1));
    }

    /** The answer for a request, or null when nothing is found there. */
    private Object answer(Request r) {
        switch (r.path) {
            case "/load/home":
                return home(r.integer("type"), r.host);
            case "/load/newone":
                return newUserBooks(r.integer("type"), r.deviceId(r.param("deviceId")), r.host);
            case "/record/latest":
                return latest(r.param("id"));
            case "/record/upmark":
                return upmark(gson.fromJson(r.body, JsonObject.class), r);
            case "/load/rdend":
                return object("data", homeViews(sorted(finished(ofGender(r.integer("type"))), "bkIndex"), r.host));
            case "/load/keyword":
                return object("data", keywords(r.integer("type")));
            case "/sortby/home":
                return bookTypes(r.integer("type"), r.host);
            case "/sortby/compare":
                return object("data", object("m", categories(0), "f", categories(1)));
            case "/sortby/show":
                return sortBooks(r);
            case "/tagby/show":
                return tagBooks(r);
            case "/hotby/show":
                return rankBooks(r.param("rankid"), r.integer("gender"), r.host);
            case "/search/show":
                return object("books", search(r.param("query"), r.host));
            case "/search/match":
                return object("data", match(r.param("query")));
            case "/report/fl-end":
                return object("data", data.feedback.book);
            case "/report/fl-set":
                return object("data", data.feedback.general);
            case "/report/put":
                return report(gson.fromJson(r.body, JsonObject.class));
            case "/set/quanju":
                return appInfo(r);
            case "/set/read":
                return uninstallList(r.param("type"));
            case "/record/user":
                return register(r);
            default:
                break;
        }
        String[] parts = r.path.split("/");
        if (parts.length == 3 && "xsintro".equals(parts[1])) {
            return present(book(parts[2]), r.host);
        }
        if (parts.length == 3 && "xsres".equals(parts[1])) {
            return comments(book(parts[2]), r.host);
        }
        if (parts.length == 3 && "xscata".equals(parts[1])) {
            return catalogue(book(parts[2]));
        }
        if (parts.length == 4 && "xschapter".equals(parts[1])) {
            return chapter(book(parts[2]), parts[3]);
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    private Object home(int gender, String host) {
        List<Book> books = ofGender(gender);
        List<Object> banner = new ArrayList<>();
        for (Book b : first(sorted(books, "bkIndex"), 3)) {
            banner.add(object("tjImg", image(host, "banner-" + b._id), "url", b._id, "force", 0));
        }
        List<Object> shuyou = new ArrayList<>();
        for (Book b : sorted(books, "amount")) {
            Comment best = bestComment(b);
            if (best != null) {
                Map<String, Object> view = view(b, host, "_id", "bkName", "bkImg");
                view.put("reContent", best.reContent);
                view.put("reImg", image(host, "reader-" + Integer.toHexString(best.reName.hashCode())));
                view.put("reStar", best.reStar);
                shuyou.add(view);
            }
        }
        return object("data", object("banner", banner, "hot", homeViews(sorted(books, "amount"), host), "shuyou", shuyou));
    }

    private Object newUserBooks(int gender, String deviceId, String host) {
        List<Object> list = new ArrayList<>();
        Map<String, Integer> shelf = shelves.get(deviceId);
        if (shelf != null) {
            for (Map.Entry<String, Integer> entry : shelf.entrySet()) {
                Book b = book(entry.getKey());
                if (b != null) {
                    list.add(newUserBook(b, host, entry.getValue()));
                }
            }
        } else {
            for (Book b : first(sorted(ofGender(gender), "amount"), 3)) {
                list.add(newUserBook(b, host, 0));
            }
        }
        return object("data", list);
    }

    private Object latest(String ids) {
        List<Object> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                Book b = book(id.trim());
                if (b != null) {
                    list.add(view(b, null, "_id", "lastSection", "lastTime", "firstTime", "sectionNo"));
                }
            }
        }
        return object("data", list);
    }

    /** Body {deviceId, data: "[{zs_id, chapter, type}]"}: type 0 puts the book on the shelf, 1 takes it off. */
    private Object upmark(JsonObject body, Request r) {
        String deviceId = r.deviceId(string(body, "deviceId"));
        Map<String, Integer> shelf = shelves.get(deviceId);
        if (shelf == null) {
            shelf = new LinkedHashMap<>();
            shelves.put(deviceId, shelf);
        }
        String items = string(body, "data");
        JsonArray array = items == null ? null : gson.fromJson(items, JsonArray.class);
        if (array != null) {
            for (JsonElement element : array) {
                JsonObject item = element.getAsJsonObject();
                String id = string(item, "zs_id");
                if (id == null) {
                    continue;
                }
                if (number(string(item, "type")) == 1) {
                    shelf.remove(id);
                } else {
                    shelf.put(id, number(string(item, "chapter")));
                }
            }
        }
        return object("ok", true, "count", shelf.size());
    }

    private Object present(Book b, String host) {
        if (b == null) {
            return object("ok", false);
        }
        Map<String, Object> view = newUserBook(b, host, null);
        view.put("label", b.label);
        view.put("actor", b.gender == 0 ? "m" : "f");
        return object("ok", true, "data", view);
    }

    private Object comments(Book b, String host) {
        List<Object> list = new ArrayList<>();
        if (b != null) {
            List<Comment> comments = new ArrayList<>(orEmpty(b.comments));
            comments.sort((x, y) -> Integer.compare(y.reLike, x.reLike));
            for (Comment c : comments) {
                list.add(object("reName", c.reName, "reImg", image(host, "reader-" + Integer.toHexString(c.reName.hashCode())),
                        "reContent", c.reContent, "reTime", c.reTime, "reLike", c.reLike, "reStar", c.reStar));
            }
        }
        return object("data", list);
    }

    /** The chapter list; each num is appended to sectionApi by the app, giving the chapter's URL and key. */
    private Object catalogue(Book b) {
        if (b == null) {
            return object("ok", false, "msg", "not found");
        }
        List<Object> sections = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) {
            sections.add(object("num", String.valueOf(i), "tit", b.chapters.get(i).tit));
        }
        return object("ok", true, "msg", "", "data", object("_id", b._id, "sectionApi", "/xschapter/" + b._id + "/",
                "sections", sections, "firstTime", b.firstTime, "lastTime", b.lastTime));
    }

    private Object chapter(Book b, String num) {
        int index = number(num);
        if (b == null || !String.valueOf(index).equals(num) || index < 0 || index >= b.chapters.size()) {
            return null;
        }
        Chapter c = b.chapters.get(index);
        return object("chapter", object("title", c.tit, "body", c.body));
    }

    /** Entry 0: categories, entries 1-4: label grids, entry 5: ranks. */
    private Object bookTypes(int gender, String host) {
        String g = String.valueOf(gender);
        List<Object> list = new ArrayList<>();
        List<Object> titles = new ArrayList<>();
        List<Category> categories = orEmpty(data.categories.get(g));
        for (int i = 0; i < categories.size(); i++) {
            titles.add(object("tit", categories.get(i).lar, "img", image(host, "cat" + g + "-" + i)));
        }
        list.add(object("title", titles));
        List<List<String>> groups = orEmpty(data.labelGroups.get(g));
        for (int i = 0; i < 4; i++) {
            list.add(object("label", i < groups.size() ? groups.get(i) : Collections.emptyList()));
        }
        List<Object> ranks = new ArrayList<>();
        for (Rank rank : orEmpty(data.ranks.get(g))) {
            ranks.add(object("id", rank.id, "tit", rank.tit, "img", image(host, "rank-" + rank.id)));
        }
        list.add(object("hotb", ranks));
        return object("data", list);
    }

    private List<Object> categories(int gender) {
        List<Object> list = new ArrayList<>();
        for (Category category : orEmpty(data.categories.get(String.valueOf(gender)))) {
            list.add(object("lar", category.lar, "min", category.min));
        }
        return list;
    }

    private Object sortBooks(Request r) {
        String major = r.param("major");
        String minor = r.param("minor");
        List<Book> books = new ArrayList<>();
        for (Book b : ofGender(r.integer("gender"))) {
            if (b.larSort.equals(major) && (minor == null || minor.isEmpty() || b.minSort.equals(minor))) {
                books.add(b);
            }
        }
        return object("books", typeViews(page(bySortKey(books, r.param("type")), r), r.host));
    }

    private Object tagBooks(Request r) {
        String tag = r.param("tags");
        List<Book> books = new ArrayList<>();
        for (Book b : ofGender(r.integer("gender"))) {
            if (orEmpty(b.label).contains(tag)) {
                books.add(b);
            }
        }
        return object("books", typeViews(page(bySortKey(books, r.param("type")), r), r.host));
    }

    private Object rankBooks(String rankId, int gender, String host) {
        for (Rank rank : orEmpty(data.ranks.get(String.valueOf(gender)))) {
            if (rank.id.equals(rankId)) {
                List<Book> books = ofGender(gender);
                return object("books", typeViews(sorted(rank.finishedOnly ? finished(books) : books, rank.sort), host));
            }
        }
        return object("books", Collections.emptyList());
    }

    /** The gender's book names by followers, then its labels by how many books carry them; ten at most. */
    private List<String> keywords(int gender) {
        List<Book> books = sorted(ofGender(gender), "amount");
        Set<String> words = new LinkedHashSet<>();
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (Book b : books) {
            words.add(b.bkName);
            for (String label : orEmpty(b.label)) {
                counts.put(label, counts.containsKey(label) ? counts.get(label) + 1 : 1);
            }
        }
        List<String> labels = new ArrayList<>(counts.keySet());
        labels.sort((x, y) -> counts.get(y) - counts.get(x));
        words.addAll(labels);
        return first(new ArrayList<>(words), 10);
    }

    /** Books whose name, author, labels or keywords contain the query; name matches first, then by followers. */
    private List<Object> search(String query, String host) {
        String q = lower(query);
        List<Book> byName = new ArrayList<>();
        List<Book> byOther = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Book b : data.books) {
                if (lower(b.bkName).contains(q)) {
                    byName.add(b);
                } else if (lower(b.bkAuthor).contains(q) || containsIn(b.label, q) || containsIn(b.keywords, q)) {
                    byOther.add(b);
                }
            }
        }
        List<Book> books = sorted(byName, "amount");
        books.addAll(sorted(byOther, "amount"));
        List<Object> list = new ArrayList<>();
        for (Book b : books) {
            list.add(view(b, host, "_id", "bkName", "bkAuthor", "bkIntro", "bkImg", "amount", "textNo", "bkIndex"));
        }
        return list;
    }

    /** Distinct names, authors and labels containing the query; ten at most. */
    private List<String> match(String query) {
        String q = lower(query);
        Set<String> words = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (Book b : sorted(data.books, "amount")) {
                List<String> candidates = new ArrayList<>();
                candidates.add(b.bkName);
                candidates.add(b.bkAuthor);
                candidates.addAll(orEmpty(b.label));
                for (String word : candidates) {
                    if (lower(word).contains(q)) {
                        words.add(word);
                    }
                }
            }
        }
        return first(new ArrayList<>(words), 10);
    }

    /** Stores a report that names a feedback type and has content. */
    private Object report(JsonObject body) {
        String type = string(body, "type");
        String content = string(body, "content");
        if (type == null || "-1".equals(type) || content == null || content.trim().isEmpty()) {
            return object("ok", false);
        }
        reports.add(body);
        return object("ok", true);
    }

    /** Form fields system, channel, shell, vc (version name), vn (version code). */
    private Object appInfo(Request r) {
        App app = data.app;
        Share share = app.share;
        Object shareInfo = share == null ? null
                : object("type", share.type, "url", absolute(r.host, share.url), "text", share.text, "name", share.name);
        Object appInfo = object("app_name", r.param("shell"), "ver_vc", Math.max(app.verVc, number(r.param("vn"))),
                "ver_info", app.verInfo, "ver_type", app.verType, "ver_url", absolute(r.host, app.verUrl),
                "sound_appid", "", "sound_appkey", "", "sound_secret", "");
        return object("data", object("sound_res", absolute(r.host, app.soundRes), "mid_pages", app.midPages,
                "share_info", shareInfo, "app_info", appInfo));
    }

    private Object uninstallList(String type) {
        if ("delxsapp".equals(type)) {
            return object("code", "0", "msg", "ok", "data", object("list", orEmpty(data.uninstall)));
        }
        return object("code", "1", "msg", "unknown type", "data", object("list", Collections.emptyList()));
    }

    private Object register(Request r) {
        String deviceId = r.deviceId(r.param("deviceId"));
        Map<String, String> device = new LinkedHashMap<>();
        for (String key : new String[]{"platform", "language", "timezone", "appName"}) {
            device.put(key, r.param(key));
        }
        devices.put(deviceId, device);
        return object();
    }

    // ---------------------------------------------------------------- book views and lists

    private Map<String, Object> newUserBook(Book b, String host, Integer hasRead) {
        Map<String, Object> view = view(b, host, "_id", "bkName", "bkAuthor", "bkImg", "bkIntro", "larSort", "minSort",
                "amount", "textNo", "bkIndex", "writed", "lastSection", "lastTime", "firstTime", "sectionNo", "chapterSum");
        if (hasRead != null) {
            view.put("hasRead", hasRead);
        }
        return view;
    }

    private List<Object> homeViews(List<Book> books, String host) {
        List<Object> list = new ArrayList<>();
        for (Book b : books) {
            list.add(view(b, host, "_id", "bkName", "bkAuthor", "larSort", "bkIntro", "bkImg", "bkIndex"));
        }
        return list;
    }

    private List<Object> typeViews(List<Book> books, String host) {
        List<Object> list = new ArrayList<>();
        for (Book b : books) {
            list.add(view(b, host, "_id", "bkName", "bkAuthor", "bkIntro", "bkImg", "amount", "textNo", "bkIndex", "label"));
        }
        return list;
    }

    private Map<String, Object> view(Book b, String host, String... keys) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : keys) {
            view.put(key, field(b, key, host));
        }
        return view;
    }

    private Object field(Book b, String key, String host) {
        switch (key) {
            case "_id": return b._id;
            case "bkName": return b.bkName;
            case "bkAuthor": return b.bkAuthor;
            case "bkIntro": return b.bkIntro;
            case "bkImg": return image(host, b._id);
            case "larSort": return b.larSort;
            case "minSort": return b.minSort;
            case "label": return b.label;
            case "amount": return b.amount;
            case "bkIndex": return b.bkIndex;
            case "writed": return b.writed;
            case "textNo": return textNo(b);
            case "lastSection": return b.chapters.isEmpty() ? "" : b.chapters.get(b.chapters.size() - 1).tit;
            case "lastTime": return b.lastTime;
            case "firstTime": return b.firstTime;
            case "sectionNo":
            case "chapterSum": return b.chapters.size();
            default: throw new IllegalArgumentException(key);
        }
    }

    private static int textNo(Book b) {
        int count = 0;
        for (Chapter c : b.chapters) {
            count += c.body.length();
        }
        return count;
    }

    private Book book(String id) {
        for (Book b : data.books) {
            if (b._id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    private List<Book> ofGender(int gender) {
        List<Book> list = new ArrayList<>();
        for (Book b : data.books) {
            if (b.gender == gender) {
                list.add(b);
            }
        }
        return list;
    }

    /** Books marked finished (writed 0). */
    private static List<Book> finished(List<Book> books) {
        List<Book> list = new ArrayList<>();
        for (Book b : books) {
            if (b.writed == 0) {
                list.add(b);
            }
        }
        return list;
    }

    /** The app's sort chips: renqi by followers, haoshu by score, wanben finished by followers, xinshu newest first. */
    private static List<Book> bySortKey(List<Book> books, String type) {
        if ("haoshu".equals(type)) {
            return sorted(books, "bkIndex");
        }
        if ("wanben".equals(type)) {
            return sorted(finished(books), "amount");
        }
        if ("xinshu".equals(type)) {
            return sorted(books, "firstTime");
        }
        return sorted(books, "amount");
    }

    /** A copy sorted descending by amount, bkIndex, firstTime or textNo. */
    private static List<Book> sorted(List<Book> books, String by) {
        Comparator<Book> comparator;
        switch (by) {
            case "bkIndex": comparator = (x, y) -> Float.compare(y.bkIndex, x.bkIndex); break;
            case "firstTime": comparator = (x, y) -> y.firstTime.compareTo(x.firstTime); break;
            case "textNo": comparator = (x, y) -> Integer.compare(textNo(y), textNo(x)); break;
            default: comparator = (x, y) -> Integer.compare(y.amount, x.amount); break;
        }
        List<Book> list = new ArrayList<>(books);
        list.sort(comparator);
        return list;
    }

    /** The slice [start, start + limit) of the list; empty past its end. */
    private static List<Book> page(List<Book> books, Request r) {
        int from = Math.min(Math.max(r.integer("start"), 0), books.size());
        int limit = r.param("limit") == null ? PAGE_LIMIT : Math.max(r.integer("limit"), 0);
        return books.subList(from, Math.min(books.size(), from + limit));
    }

    private static Comment bestComment(Book b) {
        Comment best = null;
        for (Comment c : orEmpty(b.comments)) {
            if (best == null || c.reLike > best.reLike) {
                best = c;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    private static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean containsIn(List<String> words, String q) {
        for (String word : orEmpty(words)) {
            if (lower(word).contains(q)) {
                return true;
            }
        }
        return false;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The integer in s, 0 when it holds none. */
    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String image(String host, String name) {
        return host == null ? null : "http://" + host + "/img/" + name + ".png";
    }

    private static String absolute(String host, String path) {
        return path == null || !path.startsWith("/") ? path : "http://" + host + path;
    }

    /** The model files the app's TalkPaths reads from its tts folder. */
    private static final String[] VOICE_FILES = {"bd_etts_text.dat",
            "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat",
            "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat",
            "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat",
            "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat"};

    /**
     * The voice pack named by app.soundRes, made on each request: a zip holding VOICE_FILES, 1.25 MiB
     * each, stored uncompressed, so the pack has the size the app checks (at least 5 MB). The stand-in
     * speech engine reads no model, so the bytes only follow the name.
     */
    private static byte[] voicePack() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : VOICE_FILES) {
                byte[] model = new byte[1280 * 1024];
                int seed = name.hashCode();
                for (int i = 0; i < model.length; i++) {
                    model[i] = (byte) (seed + i * 31);
                }
                CRC32 crc = new CRC32();
                crc.update(model);
                ZipEntry entry = new ZipEntry(name);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(model.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(model);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** The update package named by app.verUrl: 256 KiB whose bytes follow the name. */
    private static byte[] updatePackage(String name) {
        byte[] body = new byte[256 * 1024];
        int seed = name.hashCode();
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (seed + i * 31);
        }
        return body;
    }

    /** A solid 60x80 PNG whose colour follows the name. */
    private static byte[] png(String name) throws IOException {
        int width = 60;
        int height = 80;
        int rgb = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                deflater.write(0);
                for (int x = 0; x < width; x++) {
                    deflater.write(0x40 | (rgb >> 16) & 0xbf);
                    deflater.write(0x40 | (rgb >> 8) & 0xbf);
                    deflater.write(0x40 | rgb & 0xbf);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** One request: path, query and form parameters, body and the Host it was sent to. */
    private static final class Request {
        final String path;
        final String host;
        final String body;
        final Map<String, String> params = new HashMap<>();
        final String headerDeviceId;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            host = exchange.getRequestHeaders().getFirst("Host");
            headerDeviceId = exchange.getRequestHeaders().getFirst("device_id");
            body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
            parse(exchange.getRequestURI().getRawQuery());
        }

        String param(String key) {
            return params.get(key);
        }

        int integer(String key) {
            return number(params.get(key));
        }

        /** The given device id, or the device_id header the app sends with every request. */
        String deviceId(String given) {
            return given == null || given.isEmpty() ? String.valueOf(headerDeviceId) : given;
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- data file

    static final class Data {
        List<Book> books;
        Map<String, List<Category>> categories;
        Map<String, List<List<String>>> labelGroups;
        Map<String, List<Rank>> ranks;
        Feedbacks feedback;
        App app;
        List<String> uninstall;
    }

    static final class Book {
        String _id;
        String bkName;
        String bkAuthor;
        String bkIntro;
        int gender;
        String larSort;
        String minSort;
        List<String> label;
        List<String> keywords;
        int writed;
        int amount;
        float bkIndex;
        String firstTime;
        String lastTime;
        List<Chapter> chapters;
        List<Comment> comments;
    }

    static final class Chapter {
        String tit;
        String body;
    }

    static final class Comment {
        String reName;
        String reContent;
        String reTime;
        int reLike;
        float reStar;
    }

    static final class Category {
        String lar;
        List<String> min;
    }

    static final class Rank {
        String id;
        String tit;
        String sort;
        boolean finishedOnly;
    }

    static final class FeedbackType {
        int id;
        String name;
    }

    static final class Feedbacks {
        List<FeedbackType> book;
        List<FeedbackType> general;
    }

    static final class App {
        Share share;
        int midPages;
        int verVc;
        /** 0 no update, 1 offered, 2 forced (the app's SERVERMODE). */
        int verType;
        String verInfo;
        String verUrl;
        String soundRes;
    }

    static final class Share {
        int type;
        String url;
        String text;
        String name;
    }
}
