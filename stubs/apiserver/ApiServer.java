/*
 * Stand-in for the app's API server (the host behind Urls / WebServiceApi, not ours to call):
 * a small HTTP server on this machine (JDK com.sun.net.httpserver, on localhost) that does
 * the work of every path WebServiceApi posts to, over in-memory state and the content in
 * data.json (courses, lessons with their games, the syllable table, prices). Replies are
 * {code, message, data}: 0 success, 100 login needed or expired, 1 input refused (with a Chinese
 * message). It also serves the audio and pictures its URLs name (see Media).
 * Payment: an order stays unpaid until markPaid(orderNum) is called (the payment notice, which only
 * a test sends; there is no HTTP path for it). Start: ApiServer.start(0).baseUrl(), or main.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {
    private static final String API = "/userApi/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long CODE_LIFE_MS = 5 * 60 * 1000;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String root;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    // content, from data.json
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final List<JsonObject> lessons = new ArrayList<>();
    private final List<Map<String, Object>> finals = new ArrayList<>();
    private final Map<String, String> resultNames = new HashMap<>();
    private final Set<String> lowerIsBetter = new HashSet<>();
    private final Set<String> groupCodes = new HashSet<>();
    /** name shown for a lesson or game item id (a result's hourName) */
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, Integer> audioSeconds = new HashMap<>();
    private final Set<String> pictures = new HashSet<>();

    // state
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Set<String> studies = new HashSet<>();
    private final Map<String, Integer> studyCounts = new HashMap<>();
    private final List<Map<String, Object>> results = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final String payKey = hex(16);
    private final String weChatAppId = "wx" + hex(8);
    private final String weChatPartnerId = String.valueOf(1000000000L + random.nextInt(900000000));
    private final String alipayAppId = "2021" + (100000000000L + random.nextInt(900000000));
    private int seq;

    private static class User {
        String id, mobile, password, token, type, name, headImg, sex, birthday, codeNum, inviter;
        final Set<String> bought = new HashSet<>();
    }

    private static class Order {
        String orderNum, userId, model, money;
        boolean paid;
    }

    private static class Req {
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String token;
        User user;

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private interface Handler {
        Object handle(Req req) throws Refused;
    }

    private static class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://localhost:" + http.getAddress().getPort() + "/";
        load();
        routes();
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return root + API.substring(1);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The payment notice for an order: paid, its course bought. False if no unpaid order has it. */
    public synchronized boolean markPaid(String orderNum) {
        Order order = orders.get(orderNum);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        for (User u : users.values()) {
            if (u.id.equals(order.userId)) {
                u.bought.add(order.model);
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- content

    private void load() throws IOException {
        JsonObject data;
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            courses.put(str(course, "model"), course);
            pictures.add(str(course, "cover"));
        }
        data.getAsJsonObject("results").entrySet().forEach(e -> resultNames.put(e.getKey(), e.getValue().getAsString()));
        data.getAsJsonArray("lowerIsBetter").forEach(e -> lowerIsBetter.add(e.getAsString()));
        data.getAsJsonArray("groupCodes").forEach(e -> groupCodes.add(e.getAsString()));
        Map<String, Integer> numbers = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            String id = str(lesson, "id");
            int seconds = Integer.parseInt(str(lesson, "time"));
            List<String> lines = new ArrayList<>();
            lesson.getAsJsonArray("lines").forEach(line -> lines.add(line.getAsString()));
            lesson.addProperty("itemName", "第" + numbers.merge(str(lesson, "model"), 1, Integer::sum) + "课 " + str(lesson, "name"));
            if (!lesson.has("content")) {
                lesson.addProperty("content", String.join(",", lines));
            }
            lesson.addProperty("lrc", lrc(lines, seconds));
            lesson.addProperty("radioUrl", audio(id, seconds));
            names.put(id, str(lesson, "name"));
            if (lesson.has("games")) {
                for (Map.Entry<String, JsonElement> game : lesson.getAsJsonObject("games").entrySet()) {
                    int n = 0;
                    for (JsonElement i : game.getValue().getAsJsonArray()) {
                        JsonObject item = i.getAsJsonObject();
                        String itemId = id + "-" + game.getKey() + "-" + (++n);
                        item.addProperty("id", itemId);
                        item.addProperty("itemId", itemId);
                        item.addProperty("readId", id);
                        item.addProperty("radioUrl", audio(itemId, 2));
                        if (item.has("image")) {
                            pictures.add(str(item, "image"));
                            item.addProperty("image", root + "media/" + str(item, "image") + ".png");
                        }
                        names.put(itemId, item.has("itemName") ? str(item, "itemName") : item.has("title") ? str(item, "title") : str(item, "content"));
                    }
                }
            }
            lessons.add(lesson);
        }
        for (JsonElement e : data.getAsJsonArray("finals")) {
            JsonObject f = e.getAsJsonObject();
            List<Map<String, Object>> words = new ArrayList<>();
            for (JsonElement w : f.getAsJsonArray("words")) {
                JsonArray word = w.getAsJsonArray();
                String id = "f" + str(f, "id") + "-" + words.size();
                words.add(map("id", id, "initial", word.get(0).getAsString(), "syllable", word.get(1).getAsString(),
                        "word", word.get(2).getAsString(), "finalsId", str(f, "id"),
                        "radioUrl", audio(id, 1), "radioUrl2", audio(id + "-p", 1), "radioUrl3", audio(id + "-s", 1)));
            }
            finals.add(map("id", str(f, "id"), "finals", str(f, "finals"), "free", str(f, "free"), "children", words));
        }
    }

    private String audio(String name, int seconds) {
        audioSeconds.put(name, seconds);
        return root + "media/" + name + ".mp3";
    }

    /** The lines spread evenly over the lesson: "[00:00.00]一马当先\n[00:04.00]先发制人..." */
    private static String lrc(List<String> lines, int seconds) {
        StringBuilder lrc = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            int cs = i * seconds * 100 / lines.size();
            lrc.append(String.format("[%02d:%02d.%02d]", cs / 6000, cs / 100 % 60, cs % 100)).append(lines.get(i)).append('\n');
        }
        return lrc.toString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Lessons of unbought courses are free only where the data file says "1"; unpriced courses are free. */
    private String free(String model, String dataFree, User user) {
        boolean open = courses.get(model).get("price") == null || user != null && user.bought.contains(model);
        return open ? "1" : dataFree;
    }

    private Map<String, Object> lessonJson(JsonObject l, User user, JsonArray children) {
        String id = str(l, "id");
        Map<String, Object> m = map("id", id, "name", str(l, "name"), "itemName", str(l, "itemName"),
                "content", str(l, "content"), "radioUrl", str(l, "radioUrl"), "lrc", str(l, "lrc"), "time", str(l, "time"),
                "frequency", String.valueOf(studyCounts.getOrDefault(id, 0)),
                "free", free(str(l, "model"), str(l, "free"), user),
                "isStudy", user != null && studies.contains(user.id + "/" + id) ? "1" : "2");
        if (children != null) {
            m.put("children", children);
        }
        return m;
    }

    private static JsonArray games(JsonObject lesson, String cate) {
        return lesson.has("games") && lesson.getAsJsonObject("games").has(cate) ? lesson.getAsJsonObject("games").getAsJsonArray(cate) : null;
    }

    // ---------------------------------------------------------------- HTTP

    private void routes() {
        routes.put("common/sendCode", new Route(false, this::sendCode));
        routes.put("common/verifyCode", new Route(false, this::verifyCode));
        routes.put("common/uploadImg", new Route(false, this::uploadImg));
        routes.put("user/register", new Route(false, this::register));
        routes.put("user/login", new Route(false, this::login));
        routes.put("user/changePwd", new Route(false, this::changePwd));
        routes.put("user/editPassword", new Route(true, this::editPassword));
        routes.put("user/authInfo", new Route(true, r -> map("user", userJson(r.user))));
        routes.put("index/updateUserInfo", new Route(true, this::updateUserInfo));
        routes.put("index/courseList", new Route(false, this::courseList));
        routes.put("index/readList", new Route(true, this::readList));
        routes.put("index/study", new Route(true, this::study));
        routes.put("index/addGameResult", new Route(true, this::addGameResult));
        routes.put("index/resultInfo", new Route(true, r -> resultJson(ownResult(r))));
        routes.put("index/resultList", new Route(true, this::resultList));
        routes.put("index/delResultInfo", new Route(true, this::delResultInfo));
        routes.put("index/addFeedBack", new Route(true, this::addFeedBack));
        routes.put("index/updateUserType", new Route(true, this::updateUserType));
        routes.put("index/buyList", new Route(true, this::buyList));
        routes.put("index/finals", new Route(true, this::finals));
        routes.put("pay/createOrder", new Route(true, this::alipayOrder));
        routes.put("pay/weChat/payInfo", new Route(true, this::weChatOrder));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API) && routes.containsKey(path.substring(API.length()))) {
                api(ex, routes.get(path.substring(API.length())));
            } else if (path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Route route) throws IOException {
        Req req = parse(ex);
        Map<String, Object> reply = map("code", 0, "message", "成功");
        synchronized (this) {
            try {
                req.user = tokens.get(req.token);
                if (route.login && req.user == null) {
                    throw new Refused(100, "登录已失效，请重新登录");
                }
                reply.put("data", route.handler.handle(req));
            } catch (Refused r) {
                reply.put("code", r.code);
                reply.put("message", r.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Query, form or multipart fields; files of multipart parts with a filename; the token. */
    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        fields(ex.getRequestURI().getRawQuery(), req.form);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    req.files.put(file.group(1), content);
                } else if (name.find()) {
                    req.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        } else {
            fields(new String(body, StandardCharsets.UTF_8), req.form);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        req.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : req.form.get("token");
        return req;
    }

    private static void fields(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private void media(HttpExchange ex, String file) throws IOException {
        String name = file.replaceFirst("\\.[^.]*$", "");
        byte[] body = null;
        synchronized (this) {
            if (file.endsWith(".mp3") && audioSeconds.containsKey(name)) {
                body = Media.silentMp3(audioSeconds.get(name));
            } else if (file.endsWith(".png") && pictures.contains(name)) {
                body = Media.picture(name);
            } else if (file.endsWith(".png") && name.startsWith("qr-") && codeTaken(name.substring(3))) {
                body = Media.qrCode(name.substring(3));
            } else if (uploads.containsKey(file)) {
                body = uploads.get(file);
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, file.endsWith(".mp3") ? "audio/mpeg" : file.endsWith(".png") ? "image/png" : "image/jpeg", body);
        }
    }

    private String page(JsonObject course) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(str(course, "name")).append("</title></head><body><h1>").append(str(course, "name"))
                .append("</h1><p>").append(str(course, "info")).append("</p>");
        course.getAsJsonArray("page").forEach(p -> html.append("<p>").append(p.getAsString()).append("</p>"));
        html.append("<p>").append(course.has("price") ? "全课程 ¥" + str(course, "price") : "免费学习").append("</p></body></html>");
        return html.toString();
    }

    // ---------------------------------------------------------------- account

    private Object sendCode(Req r) throws Refused {
        String mobile = r.get("mobile");
        String codeType = r.get("codeType");
        if (!MOBILE.matcher(mobile).matches()) {
            throw refuse("手机号码格式不正确");
        }
        if ("1".equals(codeType) && users.containsKey(mobile)) {
            throw refuse("该手机号已注册");
        }
        if ("2".equals(codeType) && !users.containsKey(mobile)) {
            throw refuse("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + codeType, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        return map("code", code);
    }

    private Object verifyCode(Req r) throws Refused {
        String key = r.get("mobile") + "/" + r.get("codeType");
        String[] sent = smsCodes.get(key);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw refuse("验证码已失效，请重新获取");
        }
        if (!sent[0].equals(r.get("code"))) {
            throw refuse("验证码错误");
        }
        smsCodes.remove(key);
        verified.add(key);
        return null;
    }

    /** After the mobile was verified with a codeType "1" code. type: "2" group user (a group's
     *  code given), "3" may become one; an invite code may also be another user's codeNum. */
    private Object register(Req r) throws Refused {
        String mobile = r.get("mobile");
        String invite = r.get("inviteCode");
        if (users.containsKey(mobile)) {
            throw refuse("该手机号已注册");
        }
        if (!verified.contains(mobile + "/1")) {
            throw refuse("请先验证手机号");
        }
        if (r.get("password").isEmpty()) {
            throw refuse("请输入密码");
        }
        User inviter = users.values().stream().filter(u -> u.codeNum.equalsIgnoreCase(invite)).findFirst().orElse(null);
        boolean group = groupCodes.contains(invite.toUpperCase());
        if (!invite.isEmpty() && inviter == null && !group) {
            throw refuse("邀请码不存在");
        }
        verified.remove(mobile + "/1");
        User u = new User();
        u.id = String.valueOf(10001 + users.size());
        u.mobile = mobile;
        u.password = sha256(r.get("password"));
        u.type = group ? "2" : "3";
        u.inviter = inviter == null ? null : inviter.id;
        do {
            u.codeNum = hex(3).toUpperCase();
        } while (codeTaken(u.codeNum));
        users.put(mobile, u);
        newToken(u);
        return map("user", userJson(u));
    }

    private Object login(Req r) throws Refused {
        User u = users.get(r.get("mobile"));
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        if (!u.password.equals(sha256(r.get("password")))) {
            throw refuse("密码错误");
        }
        newToken(u);
        return map("user", userJson(u));
    }

    /** Forgotten password, after the mobile was verified with a codeType "2" code. */
    private Object changePwd(Req r) throws Refused {
        User u = users.get(r.get("mobile"));
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        if (!verified.remove(u.mobile + "/2")) {
            throw refuse("请先验证手机号");
        }
        if (r.get("password").isEmpty()) {
            throw refuse("请输入密码");
        }
        u.password = sha256(r.get("password"));
        tokens.remove(u.token);
        return null;
    }

    private Object editPassword(Req r) throws Refused {
        if (!r.user.password.equals(sha256(r.get("oldPassword")))) {
            throw refuse("原密码错误");
        }
        if (r.get("newPassword").isEmpty()) {
            throw refuse("请输入新密码");
        }
        r.user.password = sha256(r.get("newPassword"));
        tokens.remove(r.user.token);
        return null;
    }

    private Object uploadImg(Req r) throws Refused {
        if (r.files.isEmpty()) {
            throw refuse("请选择图片");
        }
        List<Map<String, Object>> saved = new ArrayList<>();
        r.files.forEach((name, bytes) -> {
            String file = "up-" + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
            uploads.put(file, bytes);
            saved.add(map("path", root + "media/" + file));
        });
        return saved;
    }

    private Object updateUserInfo(Req r) {
        User u = r.user;
        u.name = r.form.getOrDefault("name", u.name);
        u.sex = r.form.getOrDefault("sex", u.sex);
        u.birthday = r.form.getOrDefault("birth", u.birthday);
        u.headImg = r.form.getOrDefault("headImg", u.headImg);
        return map("user", userJson(u));
    }

    /** Group user by a group's code. */
    private Object updateUserType(Req r) throws Refused {
        if ("2".equals(r.user.type)) {
            throw refuse("您已是团体用户");
        }
        if (!groupCodes.contains(r.get("codeNum").toUpperCase())) {
            throw refuse("邀请码无效");
        }
        r.user.type = "2";
        return map("user", userJson(r.user));
    }

    private Object addFeedBack(Req r) throws Refused {
        if (r.get("content").isEmpty()) {
            throw refuse("请输入反馈内容");
        }
        feedback.add(map("userId", r.user.id, "mobile", r.get("mobile"), "content", r.get("content"), "createDate", now()));
        return null;
    }

    private void newToken(User u) {
        tokens.remove(u.token);
        u.token = hex(16);
        tokens.put(u.token, u);
    }

    private boolean codeTaken(String code) {
        return users.values().stream().anyMatch(u -> u.codeNum.equals(code));
    }

    private Map<String, Object> userJson(User u) {
        List<Map<String, Object>> studyList = new ArrayList<>();
        for (String model : courses.keySet()) {
            long n = lessons.stream().filter(l -> model.equals(str(l, "model")) && studies.contains(u.id + "/" + str(l, "id"))).count();
            studyList.add(map("model", model, "studyNum", String.valueOf(n)));
        }
        return map("id", u.id, "token", u.token, "mobile", u.mobile, "type", u.type, "name", u.name,
                "headImg", u.headImg, "sex", u.sex, "birthday", u.birthday, "codeNum", u.codeNum,
                "qrCode", root + "media/qr-" + u.codeNum + ".png", "studyList", studyList);
    }

    // ---------------------------------------------------------------- courses

    /** content: the course's introduction page as HTML text (the app shows it in WebActivity flag 1) */
    private Object courseList(Req r) {
        return courses.values().stream().map(c -> map("id", str(c, "model"), "name", str(c, "name"), "info", str(c, "info"),
                "cover", root + "media/" + str(c, "cover") + ".png",
                "content", page(c))).collect(Collectors.toList());
    }

    /** What a section of a course lists; see "cates" in data.json. */
    private Object readList(Req r) throws Refused {
        String model = r.get("model");
        String cate = r.get("cate");
        JsonObject course = courses.get(model);
        String kind = course == null ? null : str(course.getAsJsonObject("cates"), cate);
        if (kind == null) {
            throw refuse("栏目不存在");
        }
        List<JsonObject> own = lessons.stream().filter(l -> model.equals(str(l, "model"))).collect(Collectors.toList());
        if (kind.equals("list")) {
            return own.stream().map(l -> lessonJson(l, r.user, null)).collect(Collectors.toList());
        }
        if (kind.equals("items")) {
            JsonArray items = new JsonArray();
            own.stream().map(l -> games(l, cate)).filter(g -> g != null).forEach(items::addAll);
            return items;
        }
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (JsonObject l : own) {
            JsonArray items = games(l, cate);
            if (kind.equals("games") && items == null) {
                continue;
            }
            Map<String, Object> group = groups.computeIfAbsent(str(l, "group"),
                    name -> map("typeName", name, "free", "1", "children", new ArrayList<>()));
            Map<String, Object> lesson = lessonJson(l, r.user, items);
            // a group is open when all its lessons are
            if ("2".equals(lesson.get("free"))) {
                group.put("free", "2");
            }
            ((List<Object>) group.get("children")).add(lesson);
        }
        return new ArrayList<>(groups.values());
    }

    private Object finals(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : finals) {
            Map<String, Object> copy = new LinkedHashMap<>(f);
            copy.put("free", free("3", (String) f.get("free"), r.user));
            list.add(copy);
        }
        return list;
    }

    /** A lesson studied (played): counts for the lesson and the user, unlocks its games. */
    private Object study(Req r) throws Refused {
        JsonObject lesson = lessons.stream().filter(l -> str(l, "id").equals(r.get("id"))).findFirst()
                .orElseThrow(() -> refuse("课时不存在"));
        if ("2".equals(free(str(lesson, "model"), str(lesson, "free"), r.user))) {
            throw refuse("请先购买课程");
        }
        studies.add(r.user.id + "/" + str(lesson, "id"));
        studyCounts.merge(str(lesson, "id"), 1, Integer::sum);
        return null;
    }

    // ---------------------------------------------------------------- results

    /** Stores a game result; beat = share of others' results of the same game and lesson it beats. */
    private Object addGameResult(Req r) throws Refused {
        String game = r.get("model") + "-" + r.get("cate");
        if (!resultNames.containsKey(game)) {
            throw refuse("游戏类型不存在");
        }
        double mark = number(r.get("mark"));
        int others = 0;
        int beaten = 0;
        for (Map<String, Object> other : results) {
            if (game.equals(other.get("model") + "-" + other.get("type")) && r.get("readId").equals(other.get("readId"))) {
                others++;
                double o = number((String) other.get("mark"));
                if (lowerIsBetter.contains(game) ? mark < o : mark > o) {
                    beaten++;
                }
            }
        }
        String beat = (others == 0 ? 100 : Math.round(100.0 * beaten / others)) + "%";
        results.add(0, map("id", String.valueOf(++seq), "userId", r.user.id, "model", r.get("model"), "type", r.get("cate"),
                "readId", r.get("readId"), "result", r.get("result"), "mark", r.get("mark"), "beat", beat, "createDate", now()));
        return map("beat", beat);
    }

    private Object resultList(Req r) {
        List<Map<String, Object>> own = results.stream().filter(m -> r.user.id.equals(m.get("userId"))
                && r.get("model").equals(m.get("model")) && (r.get("cate").isEmpty() || r.get("cate").equals(m.get("type"))))
                .map(this::resultJson).collect(Collectors.toList());
        int rows = Math.max(1, (int) number(r.form.getOrDefault("rows", "10")));
        int from = Math.max(0, ((int) number(r.form.getOrDefault("page", "1")) - 1) * rows);
        return map("total", own.size(), "rows", own.subList(Math.min(from, own.size()), Math.min(from + rows, own.size())));
    }

    private Object delResultInfo(Req r) throws Refused {
        results.remove(ownResult(r));
        return null;
    }

    private Map<String, Object> ownResult(Req r) throws Refused {
        return results.stream().filter(m -> m.get("id").equals(r.get("id")) && m.get("userId").equals(r.user.id))
                .findFirst().orElseThrow(() -> refuse("记录不存在"));
    }

    private Map<String, Object> resultJson(Map<String, Object> m) {
        Map<String, Object> json = new LinkedHashMap<>(m);
        json.remove("userId");
        json.put("cateName", resultNames.get(m.get("model") + "-" + m.get("type")));
        json.put("hourName", names.get(m.get("readId")));
        return json;
    }

    // ---------------------------------------------------------------- orders

    private Object buyList(Req r) {
        return courses.values().stream().filter(c -> c.has("price")).map(c -> map("id", str(c, "model"), "model", str(c, "model"),
                "title", str(c, "name"), "money", str(c, "price"), "state", r.user.bought.contains(str(c, "model")) ? "2" : "1"))
                .collect(Collectors.toList());
    }

    private Order newOrder(Req r) throws Refused {
        JsonObject course = courses.get(r.get("modelType"));
        if (course == null || !course.has("price")) {
            throw refuse("课程不存在");
        }
        if (r.user.bought.contains(r.get("modelType"))) {
            throw refuse("已购买,请勿重复购买");
        }
        Order o = new Order();
        o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
        o.userId = r.user.id;
        o.model = str(course, "model");
        o.money = str(course, "price");
        orders.put(o.orderNum, o);
        return o;
    }

    /** Alipay: the signed order string the Alipay SDK takes. */
    private Object alipayOrder(Req r) throws Refused {
        Order o = newOrder(r);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", alipayAppId);
        p.put("biz_content", GSON.toJson(map("out_trade_no", o.orderNum, "total_amount", o.money,
                "subject", str(courses.get(o.model), "name"), "product_code", "QUICK_MSECURITY_PAY")));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", now());
        p.put("version", "1.0");
        String signed = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        // The sign here is a Base64 SHA-256 digest of the sorted, unencoded key=value pairs
        // followed by payKey, unlike Alipay, where sign_type RSA2 means an RSA signature over
        // SHA-256 (SHA256withRSA) made with the merchant's private key and checked with the
        // matching public key.
        p.put("sign", Base64.getEncoder().encodeToString(digest("SHA-256", signed + payKey)));
        String orderInfo = p.entrySet().stream().map(e -> e.getKey() + "=" + urlEncode(e.getValue())).collect(Collectors.joining("&"));
        return map("orderNum", o.orderNum, "timeStamp", timeStamp, "orderInfo", orderInfo);
    }

    /** WeChat: the fields of the app's PayReq, signed as WeChat pay signs them. */
    private Object weChatOrder(Req r) throws Refused {
        Order o = newOrder(r);
        Map<String, String> p = new TreeMap<>();
        p.put("appid", weChatAppId);
        p.put("noncestr", hex(16));
        p.put("package", "Sign=WXPay");
        p.put("partnerid", weChatPartnerId);
        p.put("prepayid", "wx" + o.orderNum + hex(4));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest("MD5", signed + "&key=" + payKey)) {
            sign.append(String.format("%02X", b));
        }
        return map("payInfo", map("appId", p.get("appid"), "partnerId", p.get("partnerid"), "prepayId", p.get("prepayid"),
                "packageValue", p.get("package"), "nonceStr", p.get("noncestr"), "timeStamp", p.get("timestamp"),
                "sign", sign.toString(), "orderNum", o.orderNum));
    }

    // ---------------------------------------------------------------- helpers

    private static Refused refuse(String message) {
        return new Refused(1, message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String sha256(String text) {
        return Base64.getEncoder().encodeToString(digest("SHA-256", text));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
