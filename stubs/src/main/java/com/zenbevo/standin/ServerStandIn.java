/*
 * Stand-in for the SDK maker's servers, which can't be had: the login/account server (/login1..8/),
 * the cloud profile server (/cloud1..2/), the web server (/web/: privacy version and pages), the
 * analysis server (/analysis/), the Twitter/Apple web sign-in (/gamelogin/), the report server
 * (/report/) and the tracking server (/tracking/). Plain JDK HTTP server on 127.0.0.1:47011.
 * Everything is kept in memory and computed from what the SDK sends: accounts, SMS codes (printed,
 * as the user would read them from an SMS), devices, profiles and blacklists. Analysis, report and
 * tracking posts are recorded and printed as they came (reports stay encrypted: nothing is decoded).
 */
package com.zenbevo.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ServerStandIn {
    public static final int PORT = 47011;
    static final String BASE = "http://127.0.0.1:" + PORT + "/";
    /** The password the SDK's Twitter and Apple handlers decrypt the sign-in result with. */
    static final String SIGN_IN_PASSWORD = "YOUR_RNCRYPTOR_PASSWORD";
    /** The login server's calls that act on an account given by mid and mKey. */
    static final Set<String> ACCOUNT_APIS = Set.of("manage/getAccountInfo", "account/login", "account/loginVerify",
            "manage/loginModeSMS", "manage/loginModeSMSVerify", "manage/bindPhoneSMS", "manage/bindPhoneVerify",
            "manage/unbindPhoneSMS", "manage/unbindPhoneVerify", "manage/getPhoneByCode", "manage/bindPhoneByCode",
            "device/getAll", "device/delete");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss xxx");

    private static ServerStandIn running;

    /** One account; the annotated fields are the JSON keys of the SDK's AccountData. */
    static final class Account {
        String mid, id, mKey, name = "", loginIP = "", loginTime = "";
        @SerializedName("綁定門號") String phone = "";
        @SerializedName("上次遊戲") String lastGame = "";
        int point;
        @SerializedName("金幣") int coins;
        @SerializedName("第三方") int type;
        int login;
        @SerializedName("簡訊登入") int smsLock;
        List<Integer> playedGame = new ArrayList<>();
        transient List<Device> devices = new ArrayList<>();
        transient String pendingPhone;
    }

    /** One device; the annotated fields are the JSON keys of the SDK's DeviceData. */
    static final class Device {
        @SerializedName("流水號") String serial;
        @SerializedName("名稱") String name;
        @SerializedName("io機碼") String io;
        @SerializedName("遊戲名稱") String game;
        @SerializedName("登入次數") String count = "0";
        String apply;
        @SerializedName("建立IP") String ip;
        @SerializedName("門號") String phone;
        transient long stamp;
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Map.Entry<String, Map<String, String>>> log = new ArrayList<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by mid
    private final Map<String, Account> byKey = new HashMap<>();            // by 帳號型態/id
    private final Map<String, Device> byIo = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, Map<String, Object>> profiles = new HashMap<>();
    private final Map<String, List<String>> blacks = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private volatile String privacyVersion = "1";
    private int counter = 100000;
    private long stamps;

    private ServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized ServerStandIn start() {
        if (running == null) {
            try {
                running = new ServerStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("port " + PORT + " is taken", e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (ServerStandIn.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    public void setPrivacyVersion(String v) {
        privacyVersion = v;
    }

    /** The fields of each request whose path ends with pathSuffix, in order (JSON bodies under "body"). */
    public synchronized List<Map<String, String>> received(String pathSuffix) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : log) {
            if (e.getKey().endsWith(pathSuffix)) out.add(new LinkedHashMap<>(e.getValue()));
        }
        return out;
    }

    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    // ---- transport ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> f = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body, f);
            else if (!body.isEmpty()) f.put("body", body);
            log.add(new AbstractMap.SimpleEntry<>(path, f));
            String[] p = path.split("/", 3);
            String area = p.length > 1 ? p[1] : "", api = p.length > 2 ? p[2] : "";
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            Object reply = null;
            if (area.matches("login[1-8]")) reply = login(api, f, ip);
            else if (area.matches("cloud[12]")) {
                if (api.startsWith("image/") && images.containsKey(api)) {
                    send(ex, 200, "image/png", images.get(api));
                    return;
                }
                reply = cloud(area, api, f);
            } else if (area.equals("web")) {
                String page = web(api, f);
                if (page != null) {
                    send(ex, 200, api.equals("Terms/getVer") ? "text/plain; charset=utf-8" : "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (area.equals("gamelogin")) {
                signIn(ex, api);
                return;
            } else if (area.equals("analysis") || area.equals("report")) {
                System.out.println("[" + area + " " + api + "] " + (area.equals("report") ? "jsonData=" + f.get("jsonData") : f));
                send(ex, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
                return;
            } else if (area.equals("tracking")) {
                System.out.println("[tracking " + api + "] " + f.get("body"));
                reply = Map.of("ResultCode", "0000", "ResultMessage", "");
            }
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                    gson.toJson(reply == null ? err(404, "no such path: " + path) : reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, Object> ok(int state, Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static Map<String, Object> err(int code, String message) {
        return ok(0, "errorCode", code, "message", message);
    }

    private String next() {
        return String.valueOf(++counter);
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(8)).format(TIME);
    }

    // ---- login server ----

    private Object login(String api, Map<String, String> f, String ip) {
        String gameNo = f.getOrDefault("遊戲編號", "");
        String game = f.getOrDefault("遊戲名稱", "").isEmpty() ? gameNo : f.get("遊戲名稱");
        switch (api) {
            case "account/phoneSMS":
                return sms(f.get("門號")) ? ok(1, "序號", next()) : err(3, "phone number missing");
            case "account/getAccount":
                return getAccount(f, ip, game);
            case "account/phoneVerify": {
                String phone = f.get("門號");
                if (!checkCode(phone, f.get("驗證碼"))) return err(5, "verification code wrong");
                List<Account> list = accountsOfPhone(phone);
                if (list.isEmpty()) list.add(account(103, phone));
                list.forEach(a -> a.phone = phone);
                Device d = device(f.get("裝置名稱"), phone, ip, game);
                list.forEach(a -> a.devices.add(d));
                return accounts(list, d.io, game);
            }
            default:
                break;
        }
        if (!ACCOUNT_APIS.contains(api)) return null;
        Account a = accounts.get(f.get("mid"));
        if (a == null || !a.mKey.equals(f.get("mKey"))) return err(1, "mid or mKey not valid");
        String code = f.get("驗證碼");
        switch (api) {
            case "manage/getAccountInfo":
                return accounts(List.of(a), "", game);
            case "account/login":
                if (a.smsLock == 255 && sms(a.phone)) return ok(1, "序號", next());
                return loggedIn(a, ip, gameNo, game);
            case "account/loginVerify":
                return checkCode(a.phone, code) ? loggedIn(a, ip, gameNo, game) : err(5, "verification code wrong");
            case "manage/loginModeSMS":
                return sms(a.phone) ? ok(1, "序號", next()) : err(4, "no phone bound");
            case "manage/loginModeSMSVerify":
                if (!checkCode(a.phone, code)) return err(5, "verification code wrong");
                a.smsLock = a.smsLock == 255 ? 0 : 255;
                return accounts(List.of(a), "", game);
            case "manage/bindPhoneSMS":
                if (!a.phone.isEmpty()) return err(4, "a phone is already bound");
                a.pendingPhone = f.get("門號");
                return sms(a.pendingPhone) ? ok(1, "序號", next()) : err(3, "phone number missing");
            case "manage/bindPhoneVerify": {
                if (a.pendingPhone == null || !checkCode(a.pendingPhone, code)) return err(5, "verification code wrong");
                a.phone = a.pendingPhone;
                a.pendingPhone = null;
                Device d = device(f.get("裝置名稱"), a.phone, ip, game);
                a.devices.add(d);
                return accounts(List.of(a), d.io, game);
            }
            case "manage/unbindPhoneSMS":
                if (a.phone.isEmpty() || !a.phone.equals(f.get("門號"))) return err(4, "this phone is not bound");
                return sms(a.phone) ? ok(1, "序號", next()) : err(3, "phone number missing");
            case "manage/unbindPhoneVerify":
                if (!checkCode(a.phone, code)) return err(5, "verification code wrong");
                a.phone = "";
                a.smsLock = 0;
                return accounts(List.of(a), "", game);
            case "manage/getPhoneByCode": {
                Device d = byIo.get(f.get("機碼"));
                return d == null ? err(10, "machine code not valid") : ok(1, "裝置", d, "本次遊戲", game);
            }
            case "manage/bindPhoneByCode": {
                Device d = byIo.get(f.get("機碼"));
                if (d == null) return err(10, "machine code not valid");
                a.phone = d.phone;
                if (!a.devices.contains(d)) a.devices.add(d);
                touch(d, ip, game);
                return accounts(List.of(a), d.io, game);
            }
            case "device/getAll": {
                List<Device> list = new ArrayList<>(a.devices);
                list.sort(Comparator.comparingLong((Device d) -> d.stamp).reversed());
                Device current = byIo.get(f.get("機碼"));
                return ok(1, "目前裝置", current == null ? "" : current.serial, "裝置s", list);
            }
            case "device/delete":
                for (Device d : a.devices) {
                    if (d.serial.equals(f.get("流水號"))) {
                        accounts.values().forEach(x -> x.devices.remove(d));
                        byIo.remove(d.io);
                        return ok(1, "流水號", d.serial, "名稱", d.name);
                    }
                }
                return err(3, "no such device");
            default:
                return null;
        }
    }

    private Object getAccount(Map<String, String> f, String ip, String game) {
        int type;
        try {
            type = Integer.parseInt(f.get("帳號型態"));
        } catch (NumberFormatException e) {
            return err(3, "帳號型態 not valid");
        }
        String id = f.getOrDefault("id", "");
        if (type == 103) {   // phone login: the id is the machine code a phone verification gave
            Device d = byIo.get(id);
            if (d == null) return err(10, "machine code not valid");
            touch(d, ip, game);
            List<Account> list = accountsOfPhone(d.phone);
            if (list.isEmpty()) list.add(account(103, d.phone));
            list.forEach(a -> a.phone = d.phone);
            return accounts(list, d.io, game);
        }
        if (id.isEmpty()) {
            if (type != 3) return err(3, "id missing");
            id = UUID.randomUUID().toString();   // a new guest key
        }
        Account a = byKey.get(type + "/" + id);
        return accounts(List.of(a != null ? a : account(type, id)), "", game);
    }

    private Account account(int type, String id) {
        Account a = new Account();
        a.mid = next();
        a.mKey = UUID.randomUUID().toString().replace("-", "");
        a.type = type;
        a.id = id;
        a.loginTime = now();
        accounts.put(a.mid, a);
        byKey.put(type + "/" + id, a);
        return a;
    }

    private List<Account> accountsOfPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) if (phone.equals(a.phone)) list.add(a);
        return list;
    }

    private Map<String, Object> accounts(List<Account> list, String io, String game) {
        return ok(1, "io機碼", io, "本次遊戲", game, "帳號s", list);
    }

    private Map<String, Object> loggedIn(Account a, String ip, String gameNo, String game) {
        a.loginIP = ip;
        a.loginTime = now();
        a.lastGame = game;
        try {
            if (!a.playedGame.contains(Integer.valueOf(gameNo))) a.playedGame.add(Integer.valueOf(gameNo));
        } catch (NumberFormatException ignored) {
            // a game number that is no number is kept out of playedGame
        }
        return ok(2, "序號", next());
    }

    private Device device(String name, String phone, String ip, String game) {
        Device d = new Device();
        d.serial = next();
        d.name = name == null ? "" : name;
        d.io = UUID.randomUUID().toString();
        d.phone = phone;
        byIo.put(d.io, d);
        touch(d, ip, game);
        return d;
    }

    private void touch(Device d, String ip, String game) {
        d.count = String.valueOf(Integer.parseInt(d.count) + 1);
        d.apply = now();
        d.ip = ip;
        d.game = game;
        d.stamp = ++stamps;
    }

    /** Makes and keeps a code for the phone and prints it, as the SMS the user would read. */
    private boolean sms(String phone) {
        if (phone == null || phone.isEmpty()) return false;
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[SMS to " + phone + "] Your verification code is " + code);
        return true;
    }

    private boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(pendingCodes.get(phone))) return false;
        pendingCodes.remove(phone);
        return true;
    }

    // ---- cloud server ----

    private Object cloud(String area, String api, Map<String, String> f) {
        String cn = f.get("cn"), gn = f.get("gn"), upType = f.get("upType"), mid = f.get("mid");
        switch (api) {
            case "profile/get":
                return profile(cn, gn, upType, mid);
            case "profile/getArray": {   // midArray = {"midArray":"[a, b]"} (a list's toString inside JSON)
                String mids;
                try {
                    mids = JsonParser.parseString(f.get("midArray")).getAsJsonObject().get("midArray").getAsString();
                } catch (RuntimeException e) {
                    return err(3, "midArray not valid");
                }
                List<Object> data = new ArrayList<>();
                for (String m : mids.replace("[", "").replace("]", "").split(",")) {
                    if (!m.trim().isEmpty()) data.add(profile(cn, gn, upType, m.trim()));
                }
                return ok(1, "data", data);
            }
            case "profile/upload": {
                Map<String, Object> p = profile(cn, gn, upType, mid);
                String data = f.getOrDefault("data", "");
                if ("暱稱".equals(f.get("dataType"))) p.put("nick", data);
                else if (!"頭貼".equals(f.get("dataType"))) return err(3, "dataType not valid");
                else if (data.startsWith("http")) p.put("imgUrl", data);
                else {   // an uploaded picture (Base64 PNG) is kept and served under its own address
                    String name = "image/" + next() + ".png";
                    try {
                        images.put(name, Base64.getMimeDecoder().decode(data));
                    } catch (IllegalArgumentException e) {
                        return err(3, "picture not valid");
                    }
                    p.put("imgUrl", BASE + area + "/" + name);
                    System.out.println("[cloud profile/upload] a new avatar for " + mid + ", kept at " + p.get("imgUrl"));
                }
                return p;
            }
            case "black": {
                List<String> list = blacks.computeIfAbsent(mid, k -> new ArrayList<>());
                String target = f.getOrDefault("data", "");
                if (!"get".equals(f.get("cmd")) && target.isEmpty()) return err(3, "data missing");
                if ("add".equals(f.get("cmd")) && !list.contains(target)) list.add(target);
                else if ("del".equals(f.get("cmd"))) list.remove(target);
                else if (!"get".equals(f.get("cmd")) && !"add".equals(f.get("cmd"))) return err(3, "cmd not valid");
                return ok(1, "黑名單列表", new ArrayList<>(list), "mid", mid);
            }
            case "special/getCodes": {
                List<Object> data = new ArrayList<>();
                String[][] codes = {{"Taiwan", "TW", "886"}, {"Hong Kong", "HK", "852"}, {"China", "CN", "86"},
                        {"Japan", "JP", "81"}, {"United States", "US", "1"}};
                for (String[] c : codes) data.add(Map.of("name", c[0], "countryCode", c[1], "callingCode", c[2]));
                return Map.of("data", data);
            }
            case "special/getPlatformType": {
                List<Object> data = new ArrayList<>();
                Object[][] types = {{"Facebook", 2}, {"Guest", 3}, {"Google", 6}, {"Twitter", 8}, {"Apple", 11}, {"Phone", 103}};
                for (Object[] t : types) data.add(Map.of("name", t[0], "number", t[1], "icon", ""));
                return Map.of("data", data);
            }
            default:
                return null;
        }
    }

    /** The profile kept for (cn, gn, upType, mid), made empty on first use. */
    private Map<String, Object> profile(String cn, String gn, String upType, String mid) {
        return profiles.computeIfAbsent(cn + "|" + gn + "|" + upType + "|" + mid,
                k -> ok(1, "mid", mid, "nick", "", "imgUrl", ""));
    }

    // ---- web server and web sign-in ----

    private String web(String api, Map<String, String> f) {
        String lang = f.getOrDefault("l", "en");
        if (api.equals("Terms/getVer")) return privacyVersion;
        if (api.equals("Terms")) {
            String title = "1".equals(f.get("p")) ? "Privacy Policy" : "Terms of Use";
            return "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>Version " + privacyVersion + ".</p></body></html>";
        }
        if (api.equals("Terms/AgreePage")) {
            return "<!DOCTYPE html><html lang=\"" + lang + "\"><head><meta charset=\"utf-8\"><title>Terms updated</title></head>"
                    + "<body><h1>Terms updated</h1><p>The terms of use and privacy policy changed (version " + privacyVersion
                    + "). Please read them and agree to go on.</p></body></html>";
        }
        return null;
    }

    /** api/TwitterLogin and api/AppleLogin sign the user in and go on to Login/Index?data=(encrypted result). */
    private void signIn(HttpExchange ex, String api) throws IOException {
        // Unlike a real Twitter or Apple sign-in, where the user must sign in and allow access,
        // this stub asks the user nothing and always reports success, with a random token and
        // secret or a random id that Twitter or Apple never issued.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("errorMessage", "");
        if (api.equals("api/TwitterLogin")) {
            result.put("token", next() + "-" + UUID.randomUUID().toString().replace("-", ""));
            result.put("secretToken", UUID.randomUUID().toString().replace("-", ""));
        } else if (api.equals("api/AppleLogin")) {
            result.put("id", "apple." + UUID.randomUUID().toString().replace("-", ""));
        } else {
            String page = api.equals("Login/Index") ? "<!DOCTYPE html><html><body><p>Signed in.</p></body></html>" : "";
            send(ex, page.isEmpty() ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String data;
        try {
            byte[] sealed = new AES256JNCryptor().encryptData(gson.toJson(result).getBytes(StandardCharsets.UTF_8), SIGN_IN_PASSWORD.toCharArray());
            data = URLEncoder.encode(Base64.getEncoder().encodeToString(sealed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("Location", BASE + "gamelogin/Login/Index?data=" + data);
        send(ex, 302, "text/html; charset=utf-8", new byte[0]);
    }
}
