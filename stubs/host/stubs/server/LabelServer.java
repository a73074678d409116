package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend server: every {@code http://<name>.example/...} URL the app
 * calls (stubs/hosts maps all those names to 127.0.0.1). It answers the {@code /app2/api.ashx}
 * actions ({@code action=} or {@code Action=}, from the query or a POST form body), serves the
 * static files under {@code /app2/} (template images, fonts and their previews, logos, the
 * {@code pdf/*.aspx} pages) and the home page {@code /}.
 *
 * Its data is the seed files in stubs/server/ plus what the app uploads (kept in memory), and
 * every answer is computed from that data and the request. Sign-in is a plain stand-in:
 * {@code acquiresecurity} issues a code for a phone number (printed, and readable by
 * {@link #codeFor}), {@code login} accepts only that code and hands out a token.
 */
public class LabelServer {

    /** How many labels getuserlstlabels returns (the home screen shows two rows of two). */
    static final int LATEST_LABELS = 4;

    private static LabelServer server;

    /**
     * Starts the server on 127.0.0.1 port 80 the first time it is called in a JVM; later calls
     * do nothing. The seed data is read from stubs/server under the "basedir" system property
     * (Maven's, set by surefire), or under the current directory.
     */
    public static void start() {
        call("start", null);
    }

    /** The sign-in code last issued for the phone number by acquiresecurity and not yet used, or null. */
    public static String codeFor(String phone) {
        return call("codeFor", phone);
    }

    /** The labels kept for the phone number's user, as getuserlabels answers them (JSON array, newest first). */
    public static String userLabels(String phone) {
        return call("userLabels", phone);
    }

    /** All cloud templates, seeded and uploaded, in the server's own record shape (JSON array). */
    public static String templates() {
        return call("templates", null);
    }

    /** The print settings updatelabelprintinfo last recorded for the id (JSON {density, speed, direct}), or null. */
    public static String printSettings(String id) {
        return call("printSettings", id);
    }

    /** Makes checkversion answer this JSON object ({version, url, msg}) in place of version.json, until reset(). */
    public static void setVersion(String json) {
        call("setVersion", json);
    }

    /** Drops everything issued and uploaded and reloads the seed files. */
    public static void reset() {
        call("reset", null);
    }

    /**
     * Runs one of the calls above on the copy of this class that the system class loader holds:
     * each Robolectric sandbox loads test classes again, and there must be one server per JVM.
     */
    private static String call(String op, String arg) {
        Class<?> home;
        try {
            home = Class.forName(LabelServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            home = LabelServer.class;
        }
        if (home != LabelServer.class) {
            try {
                Method method = home.getDeclaredMethod("call", String.class, String.class);
                method.setAccessible(true);
                return (String) method.invoke(null, op, arg);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                        : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (LabelServer.class) {
            if (server == null) {
                server = new LabelServer(new File(System.getProperty("basedir", "."), "stubs/server"));
                server.listen(80);
            }
        }
        synchronized (server) {
            switch (op) {
                case "codeFor":
                    return server.codes.get(arg);
                case "userLabels":
                    LinkedList<JsonObject> labels = server.userLabels.get(arg);
                    return server.gson.toJson(labels == null ? new LinkedList<JsonObject>() : labels);
                case "templates":
                    return server.gson.toJson(server.templates);
                case "printSettings":
                    JsonObject settings = server.printSettings.get(arg);
                    return settings == null ? null : settings.toString();
                case "reset":
                    server.load();
                    return null;
                case "setVersion":
                    server.version = JsonParser.parseString(arg).getAsJsonObject();
                    return null;
                default:
                    return null;
            }
        }
    }

    private final File dir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private JsonArray devices, ads, categories, fonts, logoTypes;
    private JsonObject version;
    private final List<JsonObject> templates = new ArrayList<>();
    private final Set<String> admins = new HashSet<>();
    private int nextTemplateId;

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, LinkedList<JsonObject>> userLabels = new HashMap<>();
    private final Map<String, byte[]> uploadedFiles = new HashMap<>();
    private final Map<String, JsonObject> printSettings = new HashMap<>();

    private LabelServer(File dir) {
        this.dir = dir;
        load();
    }

    /** Reads the seed files; everything issued and uploaded is dropped. */
    private void load() {
        devices = readJson("devices.json").getAsJsonArray();
        ads = readJson("ads.json").getAsJsonArray();
        categories = readJson("categories.json").getAsJsonArray();
        fonts = readJson("fonts.json").getAsJsonArray();
        logoTypes = readJson("logos.json").getAsJsonArray();
        version = readJson("version.json").getAsJsonObject();
        admins.clear();
        for (JsonElement phone : readJson("admins.json").getAsJsonArray()) {
            admins.add(phone.getAsString());
        }
        templates.clear();
        nextTemplateId = 1000;
        for (JsonElement e : readJson("templates.json").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            // The seed names a file for the label content; the server holds the content itself.
            String file = t.get("content").getAsString();
            t.addProperty("content", file.isEmpty() ? "" : readJson(file).toString());
            templates.add(t);
            nextTemplateId = Math.max(nextTemplateId, Integer.parseInt(t.get("id").getAsString()) + 1);
        }
        codes.clear();
        tokens.clear();
        userLabels.clear();
        uploadedFiles.clear();
        printSettings.clear();
    }

    private void listen(int port) {
        final HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("LabelServer: cannot listen on 127.0.0.1:" + port, e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LabelServer");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits the daemon flag of the thread that starts it, so that it
        // does not keep the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equalsIgnoreCase("/app2/api.ashx")) {
                Map<String, String> params = params(ex);
                String action = params.get("action");
                if (action == null) {
                    action = params.get("Action");
                }
                JsonElement answer;
                synchronized (this) {
                    answer = api(action == null ? "" : action.toLowerCase(), params);
                }
                if (answer == null) {
                    send(ex, 400, "text/plain; charset=utf-8", ("unknown action: " + action).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", ascii(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                byte[] body = path.equals("/") ? readFile("index.html") : staticFile(path);
                if (body == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one api.ashx action, or null for an action the app never calls. */
    private JsonElement api(String action, Map<String, String> p) {
        switch (action) {
            case "getdevices":
                return getDevices();
            case "getads":
                return getAds();
            case "getctempletecategory":
                return categories.deepCopy();
            case "getctempletes":
                return getTemplates(p.get("id"), p.get("device"));
            case "getlikelabelinfo":
                return getLikeLabels(p.get("mark"), p.get("exid"));
            case "getlabelinfo":
                return getLabelInfo(p.get("id"));
            case "uploadlabel":
                return uploadLabel(p);
            case "acquiresecurity":
                return acquireSecurity(p.get("phone"));
            case "login":
                return login(p.get("phone"), p.get("code"));
            case "uploaduserlabel":
                return uploadUserLabel(p);
            case "getuserlabels":
                return getUserLabels(p.get("token"), Integer.MAX_VALUE);
            case "getuserlstlabels":
                return getUserLabels(p.get("token"), LATEST_LABELS);
            case "deleteuserlabel":
                return deleteUserLabels(p.get("lid"));
            case "getfonts":
                return getFonts(p.get("ex"));
            case "getlogotypes":
                return getLogoTypes();
            case "getlogos":
                return getLogos(p.get("id"));
            case "updatelabelprintinfo":
                return updatePrintInfo(p);
            case "checkversion":
                return version.deepCopy();
            default:
                return null;
        }
    }

    // [{D_NAME, D_CODE, D_IMG: base64 PNG, D_WIDTH, D_HEIGHT, D_DIRECT, D_PAGETYPE}]
    private JsonArray getDevices() {
        JsonArray list = new JsonArray();
        for (JsonElement e : devices) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            device.addProperty("D_IMG", base64(readFile(device.remove("img").getAsString())));
            list.add(device);
        }
        return list;
    }

    // [{id, path: base64 image, url, seq, mode}] in seq order
    private JsonArray getAds() {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : ads) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> Integer.compare(a.get("seq").getAsInt(), b.get("seq").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject ad : sorted) {
            JsonObject out = new JsonObject();
            out.addProperty("id", ad.get("id").getAsString());
            out.addProperty("path", base64(readFile(ad.get("img").getAsString())));
            out.addProperty("url", ad.get("url").getAsString());
            out.addProperty("seq", ad.get("seq").getAsString());
            out.addProperty("mode", ad.get("mode").getAsString());
            list.add(out);
        }
        return list;
    }

    // {rows: [{id, name, list: [template rows]}]}: the templates of one child category, for the
    // device when one is named (templates made for no particular device are kept too).
    private JsonObject getTemplates(String cid, String device) {
        JsonObject row = new JsonObject();
        row.addProperty("id", cid == null ? "" : cid);
        JsonObject child = childCategory("id", cid);
        row.addProperty("name", child == null ? "" : child.get("name").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject t : templates) {
            String code = t.get("DeviceCode").getAsString();
            if (t.get("cid").getAsString().equals(cid)
                    && (device == null || device.isEmpty() || code.isEmpty() || code.equals(device))) {
                list.add(templateRow(t));
            }
        }
        row.add("list", list);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
        return answer;
    }

    // [template rows] with the same mark, the template exid left out
    private JsonArray getLikeLabels(String mark, String exid) {
        JsonArray list = new JsonArray();
        for (JsonObject t : templates) {
            if (t.get("mark").getAsString().equals(mark) && !t.get("id").getAsString().equals(exid)) {
                list.add(templateRow(t));
            }
        }
        return list;
    }

    // a template row plus imagedata (base64 of its image), content (label JSON string), mark,
    // cid and cname; an unknown id gives JSON null, which Gson reads as no bean
    private JsonElement getLabelInfo(String id) {
        JsonObject t = template(id);
        if (t == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject info = templateRow(t);
        info.addProperty("imagedata", base64(appFile(t.get("image").getAsString())));
        info.addProperty("content", t.get("content").getAsString());
        info.addProperty("cid", t.get("cid").getAsString());
        JsonObject child = childCategory("id", t.get("cid").getAsString());
        info.addProperty("cname", child == null ? "" : child.get("name").getAsString());
        return info;
    }

    /**
     * The row the template lists read: numbers stay numbers (labeltype, density, direct, gaptype,
     * quantity, speed), width/height/gaplenght are numeric strings, the device code comes as both
     * D_CODE (getCTempletes readers) and DeviceCode (getlikelabelinfo/getlabelinfo readers) and
     * the gap length as both gaplenght and gaplength.
     */
    private JsonObject templateRow(JsonObject t) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "mark", "width", "height", "image", "gaplenght", "buyurl"}) {
            row.addProperty(key, t.get(key).getAsString());
        }
        for (String key : new String[]{"labeltype", "density", "direct", "gaptype", "quantity", "speed"}) {
            row.addProperty(key, t.get(key).getAsInt());
        }
        row.addProperty("gaplength", t.get("gaplenght").getAsString());
        row.addProperty("D_CODE", t.get("DeviceCode").getAsString());
        row.addProperty("DeviceCode", t.get("DeviceCode").getAsString());
        return row;
    }

    // POST phone, label, cname, base64: an admin adds the label as a template of the child
    // category named cname. {error, msg}
    private JsonObject uploadLabel(Map<String, String> p) {
        if (!admins.contains(p.get("phone"))) {
            return result("1", "没有上传模板的权限");
        }
        JsonObject child = childCategory("name", p.get("cname"));
        if (child == null) {
            return result("1", "分类不存在：" + p.get("cname"));
        }
        String id = String.valueOf(nextTemplateId);
        JsonObject t = new JsonObject();
        try {
            JsonObject label = JsonParser.parseString(p.get("label")).getAsJsonObject();
            JsonObject header = label.getAsJsonObject("header");
            JsonObject printinfo = label.getAsJsonObject("printinfo");
            // The template's own id goes into the content, so that printing it records against it.
            header.addProperty("LabelId", id);
            String name = header.get("LabelName").getAsString();
            t.addProperty("id", id);
            t.addProperty("cid", child.get("id").getAsString());
            t.addProperty("name", name);
            t.addProperty("mark", name);
            t.addProperty("width", header.get("Width").getAsString());
            t.addProperty("height", header.get("Height").getAsString());
            t.addProperty("image", "templates/u" + id + ".png");
            t.addProperty("labeltype", 1);
            t.addProperty("density", printinfo.get("PrintDestiny").getAsInt());
            t.addProperty("direct", printinfo.get("PrintDirect").getAsInt());
            t.addProperty("gaptype", printinfo.get("PageType").getAsInt());
            t.addProperty("gaplenght", "0");
            t.addProperty("quantity", printinfo.get("PrintQuantity").getAsInt());
            t.addProperty("speed", printinfo.get("PrintSpeed").getAsInt());
            t.addProperty("buyurl", header.has("BuyUrl") ? header.get("BuyUrl").getAsString() : "");
            t.addProperty("DeviceCode", header.has("DeviceCode") ? header.get("DeviceCode").getAsString() : "");
            t.addProperty("content", label.toString());
        } catch (RuntimeException e) {
            return result("1", "标签内容无效");
        }
        nextTemplateId++;
        uploadedFiles.put(t.get("image").getAsString(), decode(p.get("base64")));
        templates.add(t);
        return result("0", "上传成功");
    }

    // {error, msg}: a new 6-digit code for an 11-digit phone number, printed for the start command
    private JsonObject acquireSecurity(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result("1", "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("LabelServer: 验证码 " + code + " for " + phone);
        return result("0", "验证码已发送");
    }

    // {error, msg, token, isadmin: "1"|"0"} when the code is the one issued for the phone
    private JsonObject login(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return result("1", "验证码错误");
        }
        codes.remove(phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        JsonObject answer = result("0", "登录成功");
        answer.addProperty("token", token);
        answer.addProperty("isadmin", admins.contains(phone) ? "1" : "0");
        return answer;
    }

    // POST lid, name, width, height, label, base64, phone, token: inserts or updates the user's
    // label by lid, which becomes the newest. {error, msg}
    private JsonObject uploadUserLabel(Map<String, String> p) {
        String phone = tokens.get(p.get("token"));
        if (phone == null) {
            return result("1", "请先登录");
        }
        String lid = p.get("lid");
        if (lid == null || lid.isEmpty()) {
            return result("1", "缺少标签编号");
        }
        LinkedList<JsonObject> labels = userLabels.get(phone);
        if (labels == null) {
            labels = new LinkedList<>();
            userLabels.put(phone, labels);
        }
        boolean updated = removeLabel(labels, lid);
        String image = "userlabels/" + lid + ".png";
        uploadedFiles.put(image, decode(p.get("base64")));
        JsonObject label = new JsonObject();
        label.addProperty("id", lid);
        label.addProperty("name", p.containsKey("name") ? p.get("name") : "");
        label.addProperty("width", number(p.get("width")));
        label.addProperty("height", number(p.get("height")));
        label.addProperty("image", image);
        label.addProperty("imagedata", p.containsKey("base64") ? p.get("base64") : "");
        label.addProperty("content", p.containsKey("label") ? p.get("label") : "");
        label.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        labels.addFirst(label);
        return result("0", updated ? "更新成功" : "保存成功");
    }

    // [{id, name, width, height (numbers), image, imagedata, content, addtime}], newest first;
    // an unknown token has no labels
    private JsonArray getUserLabels(String token, int max) {
        JsonArray list = new JsonArray();
        LinkedList<JsonObject> labels = userLabels.get(tokens.get(token));
        if (labels != null) {
            for (JsonObject label : labels) {
                if (list.size() >= max) {
                    break;
                }
                list.add(label.deepCopy());
            }
        }
        return list;
    }

    // lid=a,b,...: the app sends no token, and label ids are UUIDs, so each is removed wherever
    // it is kept. {error, msg}
    private JsonObject deleteUserLabels(String lids) {
        int count = 0;
        if (lids != null) {
            for (String lid : lids.split(",")) {
                for (LinkedList<JsonObject> labels : userLabels.values()) {
                    if (removeLabel(labels, lid.trim())) {
                        uploadedFiles.remove("userlabels/" + lid.trim() + ".png");
                        count++;
                    }
                }
            }
        }
        return result(count > 0 ? "0" : "1", "已删除 " + count + " 个标签");
    }

    // {rows: [{name, path, imgpath}]}, only the font named ex when it is given
    private JsonObject getFonts(String ex) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : fonts) {
            if (ex == null || ex.equals(e.getAsJsonObject().get("name").getAsString())) {
                rows.add(e.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
        return answer;
    }

    // {rows: [{id, name, list: [{id, name}]}]}
    private JsonObject getLogoTypes() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : logoTypes) {
            JsonObject type = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", type.get("id").getAsString());
            row.addProperty("name", type.get("name").getAsString());
            JsonArray list = new JsonArray();
            for (JsonElement c : type.getAsJsonArray("list")) {
                JsonObject child = new JsonObject();
                child.addProperty("id", c.getAsJsonObject().get("id").getAsString());
                child.addProperty("name", c.getAsJsonObject().get("name").getAsString());
                list.add(child);
            }
            row.add("list", list);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
        return answer;
    }

    // {rows: [{id, image}]}: the logos of one child type (image relative to /app2/)
    private JsonObject getLogos(String id) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : logoTypes) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("list")) {
                if (!c.getAsJsonObject().get("id").getAsString().equals(id)) {
                    continue;
                }
                for (JsonElement image : c.getAsJsonObject().getAsJsonArray("images")) {
                    String path = image.getAsString();
                    JsonObject row = new JsonObject();
                    row.addProperty("id", path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
                    row.addProperty("image", path);
                    rows.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
        return answer;
    }

    // density, speed, direct, id (the printed label's LabelId): recorded for the id, and a cloud
    // template with that id takes the settings. {error, msg}
    private JsonObject updatePrintInfo(Map<String, String> p) {
        String id = p.get("id");
        if (id == null || id.isEmpty()) {
            return result("1", "缺少标签编号");
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("density", (int) number(p.get("density")));
        settings.addProperty("speed", (int) number(p.get("speed")));
        settings.addProperty("direct", (int) number(p.get("direct")));
        printSettings.put(id, settings);
        JsonObject t = template(id);
        if (t == null) {
            return result("0", "已记录");
        }
        t.addProperty("density", settings.get("density").getAsInt());
        t.addProperty("speed", settings.get("speed").getAsInt());
        t.addProperty("direct", settings.get("direct").getAsInt());
        return result("0", "模板打印信息已更新");
    }

    private JsonObject template(String id) {
        for (JsonObject t : templates) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private JsonObject childCategory(String key, String value) {
        for (JsonElement e : categories) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("clist")) {
                if (c.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean removeLabel(List<JsonObject> labels, String lid) {
        Iterator<JsonObject> it = labels.iterator();
        while (it.hasNext()) {
            if (it.next().get("id").getAsString().equals(lid)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static JsonObject result(String error, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String base64(byte[] data) {
        return data == null ? "" : Base64.getEncoder().encodeToString(data);
    }

    // The app's Base64 may carry line breaks; a string that does not decode keeps no file.
    private static byte[] decode(String s) {
        try {
            return s == null ? null : Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // Non-ASCII characters as \\uXXXX escapes, so a reader that decodes the body with the
    // platform charset (LogoActivity's new String(bytes)) still gets the right text.
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /** Query parameters plus, for a POST, those of an application/x-www-form-urlencoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && type != null
                && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A file under /app2/ (the leading slash included), or null. */
    private byte[] staticFile(String path) {
        if (!path.startsWith("/app2/") || path.contains("..")) {
            return null;
        }
        synchronized (this) {
            return appFile(path.substring("/app2/".length()));
        }
    }

    /** A file relative to /app2/: one the app uploaded, else one from stubs/server/app2/. */
    private byte[] appFile(String rel) {
        if (uploadedFiles.containsKey(rel)) {
            return uploadedFiles.get(rel);
        }
        return readFile("app2/" + rel);
    }

    /** A seed file's bytes (a path under stubs/server/), or null. */
    private byte[] readFile(String rel) {
        File file = new File(dir, rel);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private JsonElement readJson(String rel) {
        byte[] data = readFile(rel);
        if (data == null) {
            throw new IllegalStateException("LabelServer: missing seed file " + new File(dir, rel));
        }
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.equals("/") || p.endsWith(".aspx") || p.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".ttf")) {
            return "font/ttf";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
