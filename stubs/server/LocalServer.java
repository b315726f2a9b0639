// Stands in for the app's servers on this machine: material library (app.lanlezo.LanleZoApi), resource CDN (downloaderUrl),
// login/pay (api.PayApi), online config (onlineconfig.OnlineConfigClient), statistics (app.device.StatisticHelper) and
// API-video ads (app.network.AdService). Run from the project root: java stubs/server/LocalServer.java [port]
// Keys, paths and the port come from the app's own local params (src/main/assets/z224667603.json, see tools/mkassets.py);
// the library from stubs/server/library.json, online params from stubs/server/params.json; statistics are appended to
// target/server-events.jsonl (-Devents=<file> to change).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({"unchecked", "rawtypes"})
public class LocalServer {
    static final String ENCODE_KEY = "encodeDataAesKey", ZERO_IV = "0000000000000000"; // crypto.DataEncoder
    static final String CONFIG_KEY = "REPLACE_WITH_KEY"; // the reply key of onlineconfig.OnlineConfigClient.requestConfig
    static final Charset U = StandardCharsets.UTF_8;
    static final Path DIR = Path.of("stubs/server").toAbsolutePath();
    static final Path EVENTS = Path.of(System.getProperty("events", "target/server-events.jsonl"));
    static final Map<String, String> tokens = new ConcurrentHashMap<>(); // login token -> openid
    static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>(); // order_id -> order
    static final AtomicLong counter = new AtomicLong();
    static Map<String, Object> params, lib;

    public static void main(String[] args) throws Exception {
        params = (Map) json(new String(xor(Files.readAllBytes(Path.of("src/main/assets/z224667603.json")), "zxophjkl"), U));
        lib = (Map) json(Files.readString(DIR.resolve("library.json")));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(p("loadJsonUrl")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LocalServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("LocalServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), cdn = URI.create(p("downloaderUrl")).getPath();
        String pay = URI.create(p("loginUrl")).getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), U);
        System.out.println(ex.getRequestMethod() + " " + path);
        try {
            if (path.startsWith("/ColorBookServ/material/v1/")) {
                reply(ex, 200, material(path.substring(27), (Map) json(dec(q.get("ENCODE_DATA"), ENCODE_KEY))));
            } else if (path.startsWith(cdn)) {
                file(ex, "cdn", path.substring(cdn.length()), path.endsWith(".mp4") ? null : p("urlImageKey"));
            } else if (path.startsWith(pay)) {
                reply(ex, 200, pay(path.substring(pay.length()), ex.getRequestHeaders().getFirst("token"), body));
            } else if (path.endsWith("/DbtRemoteConfig/getParameter/obtain")) {
                reply(ex, 200, onlineConfig(q));
            } else if (path.endsWith("/EventStatServ/report.do") || path.endsWith("/UserStatServ/reportV2")) {
                reply(ex, 200, statistics(ex, path, form(body)));
            } else if (path.equals("/AdsApiServer/api.do")) {
                reply(ex, 200, ad((Map) json(dec(q.get("ENCODE_DATA"), ENCODE_KEY))));
            } else {
                file(ex, "www", path.substring(1), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 400, String.valueOf(e));
        }
    }

    // material server: the same JSON as the asset snapshots, AES with loadJsonAES, paged by pageNum / pageSize
    static String material(String api, Map<String, Object> req) throws Exception {
        String app = num(req.get("appGroupId"));
        Map<String, Object> data = new LinkedHashMap<>();
        if (api.equals("main/group")) {
            data.put("lanleZoMainGroupDTOList", ((Map) lib.get("mainGroups")).get(app));
        } else if (api.equals("group")) {
            data.put("lanleZoChildrenGroupDTOList", ((Map) lib.get("groups")).get(app));
        } else {
            List<Map<String, Object>> all = new ArrayList<>((List) ((Map) lib.get("materials")).getOrDefault(app, List.of()));
            if (api.equals("main/sort/material")) {
                List<?> ids = (List) ((Map) lib.get("tabs")).getOrDefault(num(req.get("groupId")), List.of());
                all.removeIf(m -> !ids.contains(m.get("id")));
            }
            all.sort(Comparator.comparingLong(m -> -(Long) m.get("sort")));
            int size = Integer.parseInt(num(req.get("pageSize"))), from = Math.min(all.size(), (Integer.parseInt(num(req.get("pageNum"))) - 1) * size);
            data.put("materialInfoDTOList", all.subList(from, Math.min(all.size(), from + size)));
        }
        return enc(toJson(Map.of("data", data)), p("loadJsonAES"), ZERO_IV, false);
    }

    // pay server: body = enc(urlencode(json)), bare for login, else {"encode_data": ...}; data = enc(json) with aesKey/aesIV
    static String pay(String api, String token, String body) throws Exception {
        String sealed = api.equals("login") ? body : (String) ((Map) json(body)).get("encode_data");
        Map<String, Object> req = (Map) json(URLDecoder.decode(dec(sealed, ENCODE_KEY), U));
        if (api.equals("login")) {
            if (str(req.get("openid")).isEmpty()) return payReply("400", null);
            String t = UUID.randomUUID().toString();
            tokens.put(t, str(req.get("openid")));
            return payReply("200", Map.of("token", t));
        }
        String user = token == null ? null : tokens.get(token);
        if (user == null) return payReply("401", null);
        Map<String, Object> order = orders.get(str(req.get("order_id")));
        boolean own = order != null && user.equals(order.get("user"));
        switch (api) {
            case "createOrder": {
                if (str(req.get("out_goods_id")).isEmpty()) return payReply("400", null);
                String id = "GPA." + System.currentTimeMillis() + "." + counter.incrementAndGet();
                orders.put(id, new ConcurrentHashMap<>(Map.of("user", user, "goods", req.get("out_goods_id"), "status", "created")));
                return payReply("200", Map.of("order_id", id));
            }
            case "verifyPurchase": {
                boolean paid = own && !str(req.get("token")).isEmpty();
                if (paid) order.putAll(Map.of("status", "paid", "token", req.get("token")));
                return payReply(paid ? "200" : "400", null);
            }
            case "queryOrders": {
                Set<Object> goods = new LinkedHashSet<>();
                orders.values().forEach(o -> { if (user.equals(o.get("user")) && "paid".equals(o.get("status"))) goods.add(o.get("goods")); });
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("oneTimesInfo", goods.stream().map(g -> Map.of("out_goods_id", g)).toList());
                r.put("subscriptionInfo", null);
                return payReply("200", r);
            }
            case "replenishGoods": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> g : (List<Map<String, Object>>) req.get("goods_list")) {
                    String id = "";
                    for (Map.Entry<String, Map<String, Object>> e : orders.entrySet()) {
                        if (user.equals(e.getValue().get("user")) && str(g.get("out_goods_id")).equals(e.getValue().get("goods"))) id = e.getKey();
                    }
                    boolean ok = !id.isEmpty() && !str(g.get("token")).isEmpty();
                    if (ok) orders.get(id).putAll(Map.of("status", "paid", "token", g.get("token")));
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("out_goods_id", g.get("out_goods_id"));
                    r.put("result", ok);
                    r.put("order_id", ok ? id : "");
                    out.add(r);
                }
                return payReply("200", out);
            }
            case "reportFailure": {
                if (own && !"paid".equals(order.get("status"))) order.putAll(Map.of("status", "failed", "error", req.get("err_no") + " " + req.get("err_msg")));
                return payReply(own ? "200" : "400", null);
            }
            default:
                return payReply("404", null);
        }
    }

    static String payReply(String code, Object data) throws Exception {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("data", data == null ? "" : enc(toJson(data), p("aesKey"), p("aesIV"), true));
        return toJson(r);
    }

    // online config: ?ENCODE_DATA=&sign=&scVer=, answer AES {"code":"0000",...,"paramValueMap":params.json}
    static String onlineConfig(Map<String, String> q) throws Exception {
        boolean ok = sign(dec(q.get("ENCODE_DATA"), ENCODE_KEY)).equalsIgnoreCase(q.get("sign"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", ok ? "0000" : "1001");
        r.put("unixTimeStamp", System.currentTimeMillis());
        r.put("zoneTime", ZoneId.systemDefault().getId());
        if (ok) r.put("paramValueMap", json(Files.readString(DIR.resolve("params.json"))));
        return enc(toJson(r), CONFIG_KEY, ZERO_IV, false);
    }

    // statistics: form apiVer, ENCODE_DATA, sign; headers dbtid, pkg; each report is appended to the events file
    static String statistics(HttpExchange ex, String path, Map<String, String> f) throws Exception {
        String data = dec(f.get("ENCODE_DATA"), ENCODE_KEY);
        boolean ok = sign(data).equalsIgnoreCase(f.get("sign")), event = path.endsWith("report.do");
        if (ok) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("time", System.currentTimeMillis());
            line.put("path", path);
            line.put("apiVer", f.get("apiVer"));
            line.put("dbtid", ex.getRequestHeaders().getFirst("dbtid"));
            line.put("pkg", ex.getRequestHeaders().getFirst("pkg"));
            line.put("data", data.matches("(?s)\\s*[\\[{].*") ? json(data) : data);
            synchronized (LocalServer.class) {
                Files.createDirectories(EVENTS.toAbsolutePath().getParent());
                Files.writeString(EVENTS, toJson(line) + "\n", U, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        return toJson(Map.of("code", ok ? (event ? "0" : "0000") : (event ? "1" : "1001"), "msg", ok ? "" : "bad sign"));
    }

    // API-video ads: the ads of library.json not of the asking app, in turn; videoUrl on this server
    static String ad(Map<String, Object> req) {
        List<Map<String, Object>> ads = new ArrayList<>((List) lib.get("ads"));
        ads.removeIf(a -> a.get("dlpkg").equals(req.get("pkg")) || !a.get("type").equals(req.get("adType")));
        if (str(req.get("locationId")).isEmpty() || ads.isEmpty()) return toJson(Map.of("status", "fail", "type", str(req.get("adType"))));
        Map<String, Object> ad = new LinkedHashMap<>(ads.get((int) (counter.incrementAndGet() % ads.size())));
        ad.put("videoUrl", p("adApiUrl") + ad.get("videoUrl"));
        return toJson(Map.of("status", "success", "type", ad.get("type"), "adid", ad.get("adid"), "adsinfo", List.of(ad)));
    }

    static void file(HttpExchange ex, String root, String rel, String xorKey) throws IOException {
        Path base = DIR.resolve(root), f = base.resolve(rel).normalize();
        if (!f.startsWith(base) || !Files.isRegularFile(f)) {
            reply(ex, 404, "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(f);
        String type = rel.endsWith(".html") ? "text/html; charset=utf-8" : rel.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, xorKey == null ? bytes : xor(bytes, xorKey));
    }

    static void reply(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(U));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static String p(String key) {
        return (String) params.get(key);
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String num(Object o) {
        return o instanceof Number ? String.valueOf(((Number) o).longValue()) : str(o);
    }

    static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(U);
        for (int i = 0; i < data.length; i++) data[i] ^= k[i % k.length];
        return data;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), U), URLDecoder.decode(kv.substring(i + 1), U));
        }
        return m;
    }

    static String sign(String data) throws Exception { // crypto.DataEncoder.sign
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest((data + ENCODE_KEY).getBytes(U))));
    }

    static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(U), "AES"), new IvParameterSpec(iv.getBytes(U)));
        return c;
    }

    static String enc(String text, String key, String iv, boolean urlSafe) throws Exception {
        byte[] b = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(U));
        return (urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(b);
    }

    static String dec(String b64, String key) throws Exception { // both Base64 alphabets, IV zeros
        byte[] b = Base64.getDecoder().decode(b64.replace('-', '+').replace('_', '/').replaceAll("\\s", ""));
        return new String(cipher(Cipher.DECRYPT_MODE, key, ZERO_IV).doFinal(b), U);
    }

    static String toJson(Object o) {
        if (o == null) return "null";
        if (o instanceof String) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) o).toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(toJson(String.valueOf(e.getKey())) + ":" + toJson(e.getValue()));
        } else if (o instanceof Collection) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : (Collection<?>) o) j.add(toJson(v));
        } else {
            return String.valueOf(o);
        }
        return j.toString();
    }

    static Object json(String s) {
        return new Json(s).value();
    }

    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (obj ? '}' : ']')) i++;
                else do {
                    ws();
                    if (obj) {
                        String k = string();
                        ws();
                        i++;
                        m.put(k, value());
                    } else l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return obj ? m : l;
            }
            if (c == '"') return string();
            for (Object lit : new Object[]{true, false, null}) {
                if (s.startsWith(String.valueOf(lit), i)) {
                    i += String.valueOf(lit).length();
                    return lit;
                }
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
