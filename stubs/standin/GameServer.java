// Stand-in for the game's server: a plain stand-in, not the real service. It runs in-process on
// 127.0.0.1 (JDK com.sun.net.httpserver), keeps users, orders and events in memory and answers the
// SDK endpoints from the decrypted parameters each request carries. Started by the launcher and by tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class GameServer {

    /** The settings asset; its SDK_URL gives the port, GAME_ID the only game answered. */
    public static final String SETTINGS = "src/main/assets/hk_configs";

    /**
     * Test key (PKCS#8, RSA 1024) of this stand-in only. Its public half is RSA_PUBLIC_KEY in the
     * settings asset, which the app encrypts every request with.
     */
    private static final String PRIVATE_KEY =
            "MIICcwIBADANBgkqhkiG9w0BAQEFAASCAl0wggJZAgEAAoGBAMARY9fM7YVYyMgDJP73TXZ+Y7Mk"
            + "a7cu/qB/e9OaEZph8ha8kzuzJUKW/LJB6zJhlXI7/E5AOh9wyrqfYsjq01CAlgnrZmnhLgwpZZat"
            + "rZnrB6p+D0uqZaRZZ/QC0VJ4HXH7ettAZiyZcysQDoryGd9Sk2c9C/LU3naj+tBtyUaZAgMBAAEC"
            + "f2geWo/apARsqxX7EC+ZNdaxHyIaRvTqaHN8qGrUU2FBDMKb6TTJIYYwjFpOtxTuCmsbp8c1e9rk"
            + "u+UZ13NMSwefIOGgsIkvbA+QM9WUXPnGKwVjmuhfY9iwP1px/6KyrmfJhTlMwsiuUeuYRzhaeNWh"
            + "JpW8DbNMkM7RW2pYv5UCQQD+M1cgKbivcHI0e35wVxN/7+VHG6iE/tVjp3MisieP/W1i0RpMj1O1"
            + "BcYpwgWuHa/nQSfFF15Dx+EmxgU0UGGvAkEAwW10HWYz/LuCALoDvEGejklW8O3CwGuHSGJZEHWD"
            + "ZWN3IHxvtVp8DGiYgK44Q4c20M5D/AEZwf5n5QYKseTWNwJAP6NswXGQeeNlw/vSuJ8kE5hkRvwG"
            + "oV0G4Q7vxRTi0Kp6cw20TsxnAV+zr4qST3fBLNzj7vSdtcxZcpKKhQFGowJADH/RMBEprNxFE1zx"
            + "3tlysIkmuBz1J9ALBu9sB/dADW43BX9lDJgTSg38RNx9QEfdj/K0S/WaP4H8Hr2cNVCvUwJAExt9"
            + "iPSA+JXk4wvZYZsrcPoKVvgjrp8oLfVrNXa1VDvCaRUqaOtdJ98udrar3sACAxsnyYv2H1sg0i1Z"
            + "tMs+og==";

    /** One request as received: method, Token header (null when absent), decrypted parameters. */
    public static final class Call {
        public final String method;
        public final String token;
        public final Map<String, String> params;

        Call(String method, String token, Map<String, String> params) {
            this.method = method;
            this.token = token;
            this.params = params;
        }
    }

    public static final class User {
        public final long uid;
        public final String username;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final String instime = System.currentTimeMillis() / 1000 + "";
        public final String devid;
        /** Bound Google / Facebook account (email, else id); "" while unbound. */
        public String gmail = "";
        public String facebook = "";

        User(long uid, String devid) {
            this.uid = uid;
            this.username = "guest" + uid;
            this.devid = devid;
        }

        String json() {
            return obj("uid", uid, "token", token, "username", username, "instime", instime,
                    "sign", md5(uid + ":" + instime + ":" + token), "gmail", gmail, "facebook", facebook);
        }
    }

    public static final class Order {
        public final String outTradeNo;
        public final long uid;
        public final String productid;
        public final String money;
        public final Map<String, String> params;
        /** Path that delivered the purchase and its signature_data; null until paid. */
        public String paidBy;
        public String purchase;

        Order(String outTradeNo, long uid, Map<String, String> params) {
            this.outTradeNo = outTradeNo;
            this.uid = uid;
            this.productid = params.get("productid");
            this.money = params.get("money");
            this.params = params;
        }
    }

    private final HttpServer http;
    private final PrivateKey key;
    private final String gameId;
    private final Map<String, List<Call>> calls = new LinkedHashMap<>();
    private final Map<String, String> detail = new LinkedHashMap<>();
    private final Map<String, Object[]> refusals = new HashMap<>();
    private final Map<String, Integer> vendorCodes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> vendors = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private String qzfUrl;

    /** Starts on the port of SDK_URL in the settings asset (working directory = project folder). */
    public static GameServer start() {
        return start(URI.create(settings().getProperty("SDK_URL")).getPort());
    }

    public static GameServer start(int port) {
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private GameServer(int port) throws IOException {
        gameId = settings().getProperty("GAME_ID");
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- what tests set ----

    /**
     * Sets one key of the detail reply's result: a single string or number, or an object given
     * as key/value pairs, e.g. detail("goodsids", "gem1,gem2"), detail("csturl", url),
     * detail("upgrade", "type", 1, "version", "99", "url", u, "notice", n),
     * detail("mtn", "switch", "1", "hold", "30", "notice", n), detail("rating", "pop", 1, "time", 0),
     * detail("google", "privacy", url), detail("share", "img", u, "type", "url", "url", u).
     */
    public synchronized GameServer detail(String key, Object... value) {
        detail.put(key, value.length == 1 ? val(value[0]) : obj(value));
        return this;
    }

    /** The next {@code times} requests to {@code path} get {"code":code,"msg":msg,"result":{}}. */
    public synchronized GameServer refuse(String path, int code, String msg, int times) {
        refusals.put(path, new Object[]{code, msg, times});
        return this;
    }

    /** Orders created from now on carry this web payment page as result.qzfUrl (null: none). */
    public synchronized GameServer qzfUrl(String url) {
        qzfUrl = url;
        return this;
    }

    /** Third-party login (type gmail|facebook, account id = userID of the extension) answers 203 or 412. */
    public synchronized GameServer vendorAnswer(String type, String id, int code) {
        vendorCodes.put(type + ":" + id, code);
        return this;
    }

    /** A user made here, bound to a third-party account when type is not null. */
    public synchronized User addUser(String devid, String type, String id, String email) {
        User u = newUser(devid);
        if (type != null) bind(u, type, id, email);
        return u;
    }

    // ---- what tests read ----

    public synchronized List<Call> calls(String path) {
        return new ArrayList<>(calls.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized List<Map<String, String>> params(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Call c : calls(path)) list.add(c.params);
        return list;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    // ---- serving ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String raw = "GET".equals(method) ? ex.getRequestURI().getRawQuery()
                    : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> p = decode(raw);
            synchronized (this) {
                String token = ex.getRequestHeaders().getFirst("Token");
                if (p == null) {
                    reply = json(400, "envkeydata missing or unreadable", null);
                } else {
                    calls.computeIfAbsent(path, k -> new ArrayList<>()).add(new Call(method, token, p));
                    reply = answer(path, token, p);
                }
            }
            if (reply == null) {
                status = 404;
                reply = json(404, "no such path", null);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = json(500, String.valueOf(e), null);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        // No keep-alive: a client pool must not reuse a connection to a server stopped between tests.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** envkeydata=&lt;Base64 of RSA/ECB/PKCS1 blocks&gt; of "key=value&amp;..." (keys and values URL-encoded). */
    private Map<String, String> decode(String raw) {
        if (raw == null || !raw.startsWith("envkeydata=")) return null;
        try {
            String b64 = URLDecoder.decode(raw.substring(11).replace("+", "%2B"), "UTF-8");
            byte[] enc = Base64.getMimeDecoder().decode(b64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < enc.length; i += 128) {
                plain.write(cipher.doFinal(enc, i, Math.min(128, enc.length - i)));
            }
            Map<String, String> p = new LinkedHashMap<>();
            for (String part : plain.toString("UTF-8").split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private String answer(String path, String token, Map<String, String> p) {
        Object[] r = refusals.get(path);
        if (r != null && (int) r[2] > 0) {
            r[2] = (int) r[2] - 1;
            return json((int) r[0], (String) r[1], "{}");
        }
        if (gameId != null && !gameId.equals(p.get("gameid"))) return json(403, "unknown game", "{}");
        switch (path) {
            case "/v1/packages/detail":
                StringBuilder result = new StringBuilder();
                for (Map.Entry<String, String> e : detail.entrySet()) {
                    result.append(result.length() == 0 ? "" : ",").append(q(e.getKey())).append(':').append(e.getValue());
                }
                return json(200, "ok", "{" + result + "}");
            case "/v1/report/active":
                return empty(p.get("devid")) ? json(400, "devid missing", null) : json(200, "ok", null);
            case "/v1/users/create":
                return create(token, p);
            case "/v1/users/vendor":
                return bindVendor(token, p);
            case "/v1/orders/create":
                return createOrder(token, p);
            case "/v1/orders/googlePay":
            case "/v1/orders/huaweiPay":
                return deliver(path, p);
            case "/v1/interaction/event":
                String code = p.get("evtcode");
                if (empty(code)) return json(400, "evtcode missing", "{}");
                int cnt = 0;
                for (String e : events) if (e.equals(p.get("devid") + "/" + code)) cnt++;
                events.add(p.get("devid") + "/" + code);
                return json(200, "ok", obj("cnt", cnt));
            default:
                return null;
        }
    }

    private String create(String token, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        if (type.equals("reg")) return json(200, "ok", newUser(p.get("devid")).json());
        if (type.equals("login")) {
            User u = byUid(p.get("uid"));
            if (u == null || !u.username.equals(p.get("username")) || !u.token.equals(token)) {
                return json(401, "invalid token", null);
            }
            return json(200, "ok", u.json());
        }
        if (type.isEmpty()) return json(400, "type missing", null);
        String id = vendorId(p);
        boolean vendor = type.equals("gmail") || type.equals("facebook");
        if (vendor && id.isEmpty()) return json(400, "account id missing", null);
        // Any other type is a channel login (e.g. Huawei), its account keyed by type and id.
        String account = type + ":" + id;
        User u = vendors.get(account);
        int code = vendorCodes.getOrDefault(account, u == null && "1".equals(p.get("chkbind")) ? 412 : 200);
        if (code == 412) return json(412, "account not bound", "{}");
        if (u == null) u = bind(newUser(p.get("devid")), type, id, field(p.get("extension"), "email"));
        return json(code, code == 203 ? "account already bound" : "ok", u.json());
    }

    private String bindVendor(String token, Map<String, String> p) {
        User u = byToken(token);
        if (u == null) return json(401, "invalid token", null);
        if (!sameUser(u, p.get("uid"))) return json(403, "uid does not match token", null);
        String type = p.getOrDefault("type", "");
        String id = vendorId(p);
        if (!type.equals("gmail") && !type.equals("facebook") || id.isEmpty()) return json(400, "type or account missing", null);
        User owner = vendors.get(type + ":" + id);
        if (owner != null && owner != u) return json(409, "account already bound to another user", null);
        bind(u, type, id, field(p.get("extension"), "email"));
        return json(200, "ok", u.json());
    }

    private String createOrder(String token, Map<String, String> p) {
        User u = byToken(token);
        if (u == null) return json(401, "invalid token", "{}");
        if (!sameUser(u, p.get("uid"))) return json(403, "uid does not match token", "{}");
        if (empty(p.get("productid")) || !p.getOrDefault("money", "").matches("\\d+(\\.\\d+)?")) {
            return json(400, "productid or money missing", "{}");
        }
        Order o = new Order(String.format("HK%08d", orders.size() + 1), u.uid, p);
        orders.put(o.outTradeNo, o);
        if (qzfUrl != null) return json(200, "ok", obj("productid", o.productid, "out_trade_no", o.outTradeNo, "qzfUrl", qzfUrl));
        return json(200, "ok", obj("productid", o.productid, "out_trade_no", o.outTradeNo));
    }

    /** Play / Huawei delivery: the purchase must match its order; the same purchase again is answered 200. */
    private String deliver(String path, Map<String, String> p) {
        Order o = orders.get(p.get("out_trade_no"));
        if (o == null) return json(404, "order not found", null);
        String data = p.get("signature_data");
        if (empty(data) || !o.money.equals(p.get("money"))) return json(400, "purchase or money does not match order", null);
        String product = field(data, "productId");
        if (!product.isEmpty() && !product.equals(o.productid)) return json(400, "product does not match order", null);
        if (o.purchase != null && !o.purchase.equals(data)) return json(409, "order already paid", null);
        o.paidBy = path;
        o.purchase = data;
        return json(200, "ok", obj("out_trade_no", o.outTradeNo, "uid", o.uid, "money", o.money));
    }

    private User newUser(String devid) {
        User u = new User(10001 + users.size(), devid);
        users.add(u);
        return u;
    }

    private User bind(User u, String type, String id, String email) {
        vendors.put(type + ":" + id, u);
        String name = empty(email) ? id : email;
        if (type.equals("facebook")) u.facebook = name;
        if (type.equals("gmail")) u.gmail = name;
        return u;
    }

    private User byUid(String uid) {
        for (User u : users) if ((u.uid + "").equals(uid)) return u;
        return null;
    }

    private User byToken(String token) {
        for (User u : users) if (u.token.equals(token)) return u;
        return null;
    }

    /** uid is optional (the client may send "null"); when given it must be the token's user. */
    private static boolean sameUser(User u, String uid) {
        return empty(uid) || uid.equals("null") || uid.equals(u.uid + "");
    }

    /** The third-party account: userID (else open_id) of the extension JSON, else the type's own value. */
    private static String vendorId(Map<String, String> p) {
        String ext = p.get("extension");
        String id = field(ext, "userID");
        if (id.isEmpty()) id = field(ext, "open_id");
        return id.isEmpty() ? p.getOrDefault("username", "") : id;
    }

    /** A string field of a flat JSON text, "" when absent. */
    private static String field(String json, String name) {
        if (json == null) return "";
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Properties settings() {
        Properties prop = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            prop.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return prop;
    }

    // ---- JSON by hand ----

    static String json(int code, String msg, String result) {
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + (result == null ? "" : ",\"result\":" + result) + "}";
    }

    /** A JSON object from key/value pairs. */
    public static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(q(kv[i].toString())).append(':').append(val(kv[i + 1]));
        }
        return b.append('}').toString();
    }

    private static String val(Object v) {
        return v instanceof Number || v instanceof Boolean ? v.toString() : q(String.valueOf(v));
    }

    private static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
