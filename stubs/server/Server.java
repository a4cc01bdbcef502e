// Stand-in for the app's servers: one JDK-only program that answers the HTTP/HTTPS paths
// and the UDP pushes the app uses, from the small files in stubs/server/data. At start it writes a
// JVM hosts file that maps every host name the app's code names to 127.0.0.1, makes a certificate
// for those names (keytool) and a trust store for the app's JVM, then listens on 127.0.0.1 only.
// Start: java stubs/server/Server.java [hosts-file] [--src DIR] [--data DIR] [--target DIR] [--tick MS]
import com.sun.net.httpserver.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * main collects host names and ports from the app's sources, writes the hosts file and
 * certificate, loads the data tables, fills ROUTES through routes() and its group methods, and
 * serves every port with handle, using TLS on 443. handle merges query and POST fields into one
 * map and takes the exact path, or else the first * key whose prefix matches. It answers a byte[]
 * as PNG, a String as is, anything else as JSON, and null as 404. Two daemon threads run udpLoop
 * and tick, which moves quotes, pushes them, checks alerts and adds a live item about every 20
 * seconds. Trade paths run under TSYM's lock after tmatch.
 */
public class Server {
    static final String PASS = "changeit";
    static final int UDP_PORT = 26008, PAGE = 5;
    static final ZoneId ZONE = ZoneId.of("GMT+8");
    static final String PENDING = "\u5f85\u516c\u5e03"; // "not yet published", the value FinanceCalendarF waits for
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Random RND = new Random(42);
    static Path data = Paths.get("stubs/server/data"), target = Paths.get("target");
    static final long START = System.currentTimeMillis() / 1000;
    static final LocalDate TODAY = LocalDate.now(ZONE);

    interface Route { Object answer(Map<String, String> q) throws Exception; }
    static final Map<String, Route> ROUTES = new LinkedHashMap<>(); // path -> handler; a key ending in * is a prefix

    // ------------------------------------------------------------------ state, loaded from data/
    static final class Quote { String ex, code, name, start, middle, end, draw; int dec; double p, o, h, l, c; long t, v; }
    static final List<Quote> QUOTES = new ArrayList<>();
    static List<Map<String, String>> NEWS, CALENDAR, EVENTS, ADVERTS, MARKETS, LIVE_SRC;
    static final List<Map<String, Object>> COMMENTS = new CopyOnWriteArrayList<>(), LIVE = new CopyOnWriteArrayList<>();
    static final Map<String, Map<String, Map<String, Object>>> ALERTS = new ConcurrentHashMap<>(); // device -> ex|code -> alert
    static final Map<String, List<Map<String, Object>>> NOTICES = new ConcurrentHashMap<>();        // device -> fired alerts
    static final Map<SocketAddress, Set<String>> QUOTE_SUBS = new ConcurrentHashMap<>();
    static final Map<SocketAddress, Long> LIVE_SUBS = new ConcurrentHashMap<>(), SEEN = new ConcurrentHashMap<>();
    static int seq = 1;

    public static void main(String[] a) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path src = Paths.get("src/main/java"), hostsOut = null;
        long tick = 2000;
        for (int i = 0; i < a.length; i++) switch (a[i]) {
            case "--src" -> src = Paths.get(a[++i]);
            case "--data" -> data = Paths.get(a[++i]);
            case "--target" -> target = Paths.get(a[++i]);
            case "--tick" -> tick = Long.parseLong(a[++i]);
            default -> hostsOut = Paths.get(a[i]);
        }
        Files.createDirectories(target);
        if (hostsOut == null) hostsOut = target.resolve("stub-hosts");
        TreeSet<String> hosts = new TreeSet<>();
        TreeSet<Integer> ports = new TreeSet<>(List.of(80, 443));
        scanHosts(src, hosts, ports);
        for (Map<String, String> r : table("hosts.txt")) hosts.add(r.get("host"));
        try { hosts.add(InetAddress.getLocalHost().getHostName()); } catch (IOException e) { } // the JVM's getLocalHost() reads the file too
        StringBuilder hf = new StringBuilder("127.0.0.1 localhost\n");
        for (String h : hosts) hf.append("127.0.0.1 ").append(h).append('\n');
        Files.writeString(hostsOut, hf);
        SSLContext ssl = makeCert(hosts);
        load();
        routes();
        ExecutorService pool = Executors.newCachedThreadPool();
        for (int port : ports) {
            HttpServer s;
            if (port == 443) {
                HttpsServer hs = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s = hs;
            } else s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.createContext("/", Server::handle);
            s.setExecutor(pool);
            s.start();
        }
        DatagramSocket udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", UDP_PORT));
        daemon(() -> udpLoop(udp));
        long period = tick;
        daemon(() -> { for (long n = 1; ; n++) { sleep(period); tick(udp, n * period % 20000 < period); } });
        System.out.println("hosts file: " + hostsOut.toAbsolutePath() + " (" + hosts.size() + " names)");
        System.out.println("http(s) ports " + ports + " (443 is TLS), udp quotes and live news " + UDP_PORT);
        System.out.println("stand-in ready");
    }

    // ------------------------------------------------------------------ the endpoints
    static void routes() {
        ROUTES.put("/advert/app_advert.html", q -> ADVERTS.stream().filter(r -> q.get("key") == null || q.get("key").equals(r.get("key")))
                .map(r -> obj("key", r.get("key"), "title", r.get("title"), "url", r.get("url"),
                        "image_url", "http://data.appsite.example/img/" + r.get("image") + ".png", "time", r.get("time"), "v", r.get("v")))
                .collect(Collectors.toList()));
        // the page an advert opens (its url in adverts.txt): a plain page with the advert's title
        ROUTES.put("/promo/*", q -> ADVERTS.stream().filter(r -> r.get("url").endsWith("app.example" + q.get("_path"))).findFirst()
                .map(r -> "<html><head><meta charset=\"utf-8\"><title>" + esc(r.get("title")) + "</title></head><body><h2>" + esc(r.get("title")) + "</h2></body></html>").orElse(null));
        ROUTES.put("/img/*", q -> image(q.get("_path")));
        // update check (m000.version.VersionApi, data/appversion.txt): app 0 up to date, 1 update offered, 3 update required; no version, no answer
        ROUTES.put("/appapi/17/general/appversion.php", q -> {
            Map<String, String> r = tbl("appversion.txt").stream().filter(x -> x.get("package").equals(q.get("package")) && x.get("platform").equals(q.get("platform")))
                    .findFirst().orElse(null);
            if (r == null || !q.getOrDefault("version", "").matches("\\d+")) return obj("code", 1, "msg", r == null ? "unknown app" : "version missing");
            long mine = num(q.get("version"));
            int app = mine < num(r.get("min_version")) ? 3 : mine < num(r.get("version")) ? 1 : 0;
            return obj("code", 0, "msg", "", "app", app, "url", app == 0 ? "" : "http://data.appsite.example/apk/" + r.get("file"), "info", app == 0 ? "" : r.get("info"));
        });
        ROUTES.put("/apk/*", q -> tbl("appversion.txt").stream().filter(r -> q.get("_path").endsWith("/" + r.get("file"))).findFirst()
                .map(r -> ("apk stand-in " + r.get("file") + "\n" + r.get("info")).getBytes(StandardCharsets.UTF_8)).orElse(null));
        ROUTES.put("/quotes/17/market/excode.php", q -> {
            List<Object> abroad = new ArrayList<>(), home = new ArrayList<>();
            for (Map<String, String> r : MARKETS) ("home".equals(r.get("section")) ? home : abroad).add(obj("key", r.get("key"), "name", r.get("name")));
            return obj("code", "0", "msg", "", "timestamp", now(), "data",
                    obj("version", "v" + Integer.toHexString(MARKETS.toString().hashCode()), "abroad", abroad, "home", home));
        });
        ROUTES.put("/quotes/17/market/list.php", q -> rest(quotes(QUOTES.stream().filter(x -> x.ex.equals(q.get("excode"))))));
        ROUTES.put("/quotes/17/market/custom.php", q -> rest(quotes(pick(q.getOrDefault("code", "")).stream())));
        ROUTES.put("/appapi/17/custom.php", q -> rest(quotes(pick(q.getOrDefault("code", "")).stream())));
        ROUTES.put("/quotes/17/market/time.php", q -> { // one point a minute from the session's start (GMT+8) to now
            List<Quote> f = pick(q.getOrDefault("excode", "") + "|" + q.getOrDefault("code", ""));
            LocalTime start = f.isEmpty() ? LocalTime.of(6, 0) : LocalTime.parse(f.get(0).start);
            long since = Math.floorMod(Duration.between(start, LocalTime.now(ZONE)).toMinutes(), 1440L) + 1;
            return bars(q, 60, (int) Math.min(since, f.isEmpty() ? 120 : num(f.get(0).draw)));
        });
        ROUTES.put("/quotes/17/market/kline.php", q -> bars(q, period(q.getOrDefault("type", "day")), 100));
        Route newsList = q -> {
            String nc = q.getOrDefault("nc", "FX01"), nid = q.getOrDefault("nid", "0");
            List<Object> page = pageAfter(NEWS.stream().filter(r -> nc.equals(r.get("nc"))), nid).stream().map(Server::newsItem).collect(Collectors.toList());
            return obj("code", 0, "msg", "", "timestamp", now(), "more", PAGE, "refresh", 300, "data", page);
        };
        ROUTES.put("/newsapi/17/news/list.php", newsList);
        ROUTES.put("/newsapi/17/news/home.php", newsList);
        ROUTES.put("/appapi/17/otcbeta/list.php", newsList);
        Route detail = q -> NEWS.stream().filter(r -> r.get("nid").equals(q.get("nid"))).findFirst() // else a live item of kx.php (快讯 and 7x24 rows open it)
                .or(() -> LIVE.stream().filter(m -> m.get("nid").equals(q.get("nid"))).findFirst().map(m -> Map.of("nid", q.get("nid"), "title", (String) m.get("title"),
                        "content", (String) m.get("content"), "picture", "", "age", String.valueOf((START - num(m.get("publish"))) / 60))))
                .map(Server::detailHtml).orElse("<html><body><p>no news " + esc(q.get("nid")) + "</p></body></html>");
        ROUTES.put("/metals/17/news/detail.php", detail);
        ROUTES.put("/site/17/otcbeta/detail.php", detail);
        ROUTES.put("/site/17/pinglun/news_detail.php", detail);
        ROUTES.put("/appapi/17/calendar/day.php", q -> rest(CALENDAR.stream().filter(r -> day(r).toString().equals(q.get("day")))
                .sorted(Comparator.comparing(r -> r.get("time"))).map(r -> {
                    LocalDateTime at = LocalDateTime.of(day(r), LocalTime.parse(r.get("time")));
                    long ts = at.atZone(ZONE).toEpochSecond();
                    return obj("idx_id", r.get("idx_id"), "title", r.get("title"), "country", r.get("country"), "time", DT.format(at),
                            "timestamp", ts, "imptlevel", r.get("imptlevel"), "prevval", r.get("prevval"), "focstval", r.get("focstval"),
                            "currval", ts > System.currentTimeMillis() / 1000 ? PENDING : r.get("currval"), "impact", r.get("impact"));
                }).collect(Collectors.toList())));
        ROUTES.put("/appapi/17/calendar/event.php", q -> rest(EVENTS.stream()
                .filter(r -> r.get("type").equals(q.getOrDefault("type", "3")) && day(r).toString().equals(q.get("day")))
                .map(r -> obj("title", r.get("title"), "imptlevel", r.get("imptlevel"), "country", r.get("country"), "city", r.get("city"),
                        "time", DT.format(LocalDateTime.of(day(r), LocalTime.parse(r.get("time")))), "remind", r.get("remind")))
                .collect(Collectors.toList())));
        ROUTES.put("/appapi/1706/calendar/kx.php", q -> {
            String nid = q.getOrDefault("nid", "0");
            List<Object> page = LIVE.stream().filter(m -> "0".equals(nid) || num(m.get("nid")) < num(nid)).limit(20).collect(Collectors.toList());
            return obj("code", "0", "msg", "", "timestamp", now(), "refresh", 30, "nfpstart", "", "nfpend", "", "data", page);
        });
        ROUTES.put("/appapi/1706/news/comment.php", q -> {
            String id = q.getOrDefault("id", "0");
            List<Object> page = COMMENTS.stream().filter(c -> c.get("nid").equals(q.get("nid")) && ("0".equals(id) || num(c.get("id")) < num(id)))
                    .sorted(Comparator.comparingLong(c -> -num(c.get("id")))).limit(10).map(Server::comment).collect(Collectors.toList());
            return obj("code", 0, "msg", "", "more", 10, "data", page);
        });
        ROUTES.put("/appapi/1706/news/commentsend.php", q -> {
            String text = q.getOrDefault("comment", "").trim();
            if (text.isEmpty() || q.get("nid") == null) return obj("code", 1, "msg", "empty comment");
            COMMENTS.add(obj("id", String.valueOf(COMMENTS.stream().mapToLong(c -> num(c.get("id"))).max().orElse(0) + 1),
                    "nc", q.getOrDefault("nc", ""), "nid", q.get("nid"), "parent_id", q.getOrDefault("parent_id", "0"),
                    "username", "user-" + tail(q.getOrDefault("openid", "guest")), "comment", text, "create_time", now(), "votes", 0L));
            return obj("code", 0, "msg", "");
        });
        ROUTES.put("/appapi/1706/news/attitude.php", q -> {
            for (Map<String, Object> c : COMMENTS) if (c.get("id").equals(q.get("id"))) {
                c.put("votes", Math.max(0, (Long) c.get("votes") + ("0".equals(q.get("status")) ? -1 : 1)));
                return obj("code", 0, "msg", "");
            }
            return obj("code", 1, "msg", "no comment " + q.get("id"));
        });
        ROUTES.put("/appapi/17/warn/save.php", q -> {
            Map<String, Map<String, Object>> mine = ALERTS.computeIfAbsent(q.getOrDefault("device_token", ""), k -> new ConcurrentHashMap<>());
            String key = q.get("excode") + "|" + q.get("code");
            if (zero(q.get("up")) && zero(q.get("down")) && zero(q.get("rate"))) mine.remove(key); // all limits 0: the app deletes
            else {
                Map<String, Object> al = obj("id", mine.containsKey(key) ? mine.get(key).get("id") : String.valueOf(seq++), "package", q.get("package"),
                        "platform", q.get("platform"), "device_token", q.get("device_token"), "excode", q.get("excode"),
                        "excode_name", q.get("excode_name"), "code", q.get("code"), "code_name", q.get("code_name"), "up", q.get("up"),
                        "down", q.get("down"), "rate", q.get("rate"), "sound", q.get("sound"), "status", "1", "timestamp", now());
                al.put("content", q.get("code_name") + " up " + q.get("up") + " down " + q.get("down") + " rate " + q.get("rate") + "%");
                mine.put(key, al);
            }
            return obj("code", "0", "msg", "", "timestamp", now());
        });
        ROUTES.put("/appapi/17/warn/list.php", q -> obj("code", "0", "msg", "", "timestamp", now(),
                "data", new ArrayList<>(ALERTS.getOrDefault(q.getOrDefault("device_token", ""), Map.of()).values())));
        ROUTES.put("/appapi/17/warn/single.php", q -> { // code "1" when this device holds no alert for it (AlertPriceA then clears its copy)
            Map<String, Object> w = ALERTS.getOrDefault(q.getOrDefault("device_token", ""), Map.of()).get(q.get("excode") + "|" + q.get("code"));
            return obj("code", w == null ? "1" : "0", "msg", w == null ? "no alert" : "", "timestamp", now(), "warn", w);
        });
        ROUTES.put("/appapi/17/warn/notice.php", q -> obj("code", "0", "msg", "", "timestamp", now(),
                "data", NOTICES.getOrDefault(q.getOrDefault("device_token", ""), List.of()).stream() // newest first, 30 a page, id = last one seen
                        .filter(n -> "0".equals(q.getOrDefault("id", "0")) || num(n.get("id")) < num(q.get("id")))
                        .sorted(Comparator.comparingLong(n -> -num(n.get("id")))).limit(30).collect(Collectors.toList())));
        ROUTES.put("/appapi/17/warn/remove.php", q -> { NOTICES.remove(q.getOrDefault("device_token", "")); return obj("code", "0", "msg", "", "timestamp", now()); });
        // A-share 24h live (m133): id "0" = newest page, else the page of older items (more "1"); rows with a negative age appear once their time comes
        ROUTES.put("/appapi/17/capture/stocknewsflash.php", q -> rest(table("stocknews.txt").stream()
                .filter(r -> START - 60 * num(r.get("age")) <= now() && ("0".equals(q.getOrDefault("id", "0")) || num(r.get("id")) < num(q.get("id"))))
                .sorted(Comparator.comparingLong(r -> -num(r.get("id")))).limit(PAGE)
                .map(r -> obj("id", r.get("id"), "picture", "", "title", r.get("title"), "level", r.get("level"), "publish", String.valueOf(START - 60 * num(r.get("age")))))
                .collect(Collectors.toList())));
        // calendar country page (m141): the countries, then one country's key figures; kpi.php is a figure's interpretation page
        ROUTES.put("/appapi/17/calendar/country.php", q -> rest(table("countrykpi.txt").stream().map(r -> r.get("country")).distinct()
                .map(c -> obj("country", c)).collect(Collectors.toList())));
        ROUTES.put("/appapi/17/calendar/country_kpi.php", q -> rest(table("countrykpi.txt").stream().filter(r -> r.get("country").equals(q.get("country")))
                .map(r -> obj("idx_id", r.get("idx_id"), "title", r.get("title"), "value", r.get("value"), "time", TODAY.plusDays(num(r.get("day"))).toString()))
                .collect(Collectors.toList())));
        ROUTES.put("/site/17/calendar/kpi.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>(CALENDAR);
            for (Map<String, String> r : table("countrykpi.txt")) rows.add(Map.of("idx_id", r.get("idx_id"), "title", r.get("country") + r.get("title"), "country", r.get("country"), "prevval", r.get("value")));
            return rows.stream().filter(r -> r.get("idx_id").equals(q.get("idx_id"))).findFirst()
                    .map(r -> "<html><head><meta charset=\"utf-8\"><title>" + esc(r.get("title")) + "</title></head><body><h2>" + esc(r.get("country") + " " + r.get("title"))
                            + "</h2><p>前值: " + esc(r.get("prevval")) + "</p><p>" + esc(r.get("title")) + "是" + esc(r.get("country")) + "的重要经济指标，高于预期通常利多该国货币。</p></body></html>")
                    .orElse("<html><body><p>no figure " + esc(q.get("idx_id")) + "</p></body></html>");
        });
        ROUTES.put("/unixtime.php", q -> String.valueOf(now()));
        analystRoutes();
        toolRoutes();
        newsRoutes();
        olderRoutes();
        userRoutes();
        tradeRoutes();
        gameRoutes();
    }

    // ------------------------------------------------------------------ account and feedback (m151, m152): users.txt; registered users, tokens and feedback kept while running
    static final Map<String, Map<String, String>> USERS = new ConcurrentHashMap<>();  // mobile -> mobile, password, nickname, user_id, openid, token, refresh_token, token_expires_time; B's follows
    static final Map<String, String> SMS = new ConcurrentHashMap<>();                 // mobile -> the verify code last "sent"
    static final List<Map<String, Object>> FEEDBACK = new CopyOnWriteArrayList<>();

    static void userRoutes() {
        for (Map<String, String> r : tbl("users.txt")) {
            USERS.put(r.get("mobile"), newUser(r.get("mobile"), r.get("password"), r.get("nickname")));
            for (String k : List.of("symbols", "keywords", "analysts", "topics")) USERS.get(r.get("mobile")).put(k, r.get(k)); // what the user follows in B
        }
        String U = "/appapi/17/user/";
        ROUTES.put(U + "login.php", q -> {
            Map<String, String> u = USERS.get(q.getOrDefault("mobile", ""));
            if (u == null) return obj("code", "2", "msg", "该手机号未注册", "timestamp", now());
            if (!u.get("password").equals(q.get("password"))) return obj("code", "1", "msg", "密码错误", "timestamp", now());
            newToken(u);
            return obj("code", "0", "msg", "登录成功", "timestamp", now(), "data", obj("mobile", u.get("mobile"), "token", u.get("token"),
                    "token_expires_time", u.get("token_expires_time"), "refresh_token", u.get("refresh_token"), "openid", u.get("openid"),
                    "nickname", u.get("nickname"), "user_img", "https://data.example/img/user_64x64.png", // the current program's fields, then A's (MXXXXLoginA: type 1 = a user)
                    "type", "1", "user_id", u.get("user_id"), "name", u.get("nickname"), "avatar", "https://data.example/img/user_64x64.png",
                    "avatar_small", "https://data.example/img/user_32x32.png", "avatar_original", "https://data.example/img/user_200x200.png"));
        });
        ROUTES.put(U + "logout.php", q -> {
            Map<String, String> u = byToken(q.get("token"));
            if (u == null) return obj("code", "4", "msg", "未登录", "timestamp", now());
            u.put("token", ""); u.put("refresh_token", "");
            return obj("code", "0", "msg", "已退出", "timestamp", now());
        });
        ROUTES.put(U + "token.php", q -> {
            String rt = q.getOrDefault("refresh_token", "");
            Map<String, String> u = USERS.values().stream().filter(x -> !rt.isEmpty() && rt.equals(x.get("refresh_token"))).findFirst().orElse(null);
            if (u == null) return obj("code", "4", "msg", "请重新登录", "timestamp", now());
            newToken(u);
            return obj("code", "0", "msg", "", "timestamp", now(), "data", obj("token", u.get("token"), "token_expires_time", u.get("token_expires_time")));
        });
        ROUTES.put(U + "mobile_verify.php", q -> {
            String mobile = q.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) return obj("code", "1", "msg", "请输入11位手机号", "timestamp", now());
            if (USERS.containsKey(mobile)) return obj("code", "3", "msg", "该手机号已注册", "timestamp", now());
            String code = String.format("%06d", RND.nextInt(1000000));
            SMS.put(mobile, code);
            System.out.println("sms to " + mobile + ": " + code);
            return obj("code", "0", "msg", "验证码已发送：" + code, "timestamp", now()); // no SMS gateway here: the answer carries the code
        });
        ROUTES.put(U + "mobile_user.php", q -> {
            String mobile = q.getOrDefault("mobile", ""), pw = q.getOrDefault("password", ""), nick = q.getOrDefault("nickname", "").trim();
            if (!mobile.matches("1\\d{10}")) return obj("code", "1", "msg", "请输入11位手机号", "timestamp", now());
            if (pw.length() < 6) return obj("code", "5", "msg", "最低6位密码", "timestamp", now());
            if (USERS.containsKey(mobile)) return obj("code", "3", "msg", "该手机号已注册", "timestamp", now());
            if (SMS.get(mobile) == null || !SMS.get(mobile).equals(q.get("verify_code"))) return obj("code", "6", "msg", "验证码错误", "timestamp", now());
            SMS.remove(mobile);
            USERS.put(mobile, newUser(mobile, pw, nick.isEmpty() ? "金友" + mobile.substring(7) : nick));
            return obj("code", "0", "msg", "注册成功", "timestamp", now());
        });
        ROUTES.put(U + "modify_password.php", q -> {
            Map<String, String> u = byToken(q.get("token"));
            if (u == null) return obj("code", "4", "msg", "请重新登录", "timestamp", now());
            if (!u.get("password").equals(q.get("oldpwd"))) return obj("code", "1", "msg", "原密码错误", "timestamp", now());
            if (q.getOrDefault("newpwd", "").length() < 6) return obj("code", "5", "msg", "最低6位密码", "timestamp", now());
            u.put("password", q.get("newpwd"));
            return obj("code", "0", "msg", "密码已修改", "timestamp", now());
        });
        ROUTES.put(U + "modify_nickname.php", q -> {
            Map<String, String> u = byToken(q.get("token"));
            String nick = q.getOrDefault("nickname", "").trim();
            if (u == null) return obj("code", "4", "msg", "请重新登录", "timestamp", now());
            if (nick.isEmpty() || nick.length() > 16) return obj("code", "1", "msg", "昵称为1到16个字", "timestamp", now());
            u.put("nickname", nick);
            return obj("code", "0", "msg", "昵称已修改", "timestamp", now());
        });
        ROUTES.put("/appapi/17/general/feedback.php", q -> {
            String content = q.getOrDefault("content", "").trim();
            if (content.isEmpty()) return obj("code", "1", "msg", "请输入您的意见或建议", "timestamp", now());
            Map<String, Object> f = obj("id", FEEDBACK.size() + 1, "platform", q.get("platform"), "info", q.get("info"), "content", content,
                    "contact", q.getOrDefault("contact", ""), "time", now());
            FEEDBACK.add(f);
            Files.writeString(target.resolve("stub-feedback.txt"), js(f) + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return obj("code", "0", "msg", "提交成功", "timestamp", now());
        });
        ROUTES.put("/static/logo/*", q -> image(q.get("_path").replace(".jpg", ".png"))); // the share logo AvatarApi keeps for shares
    }

    static Map<String, String> newUser(String mobile, String password, String nickname) {
        return new ConcurrentHashMap<>(Map.of("mobile", mobile, "password", password, "nickname", nickname, "user_id", String.valueOf(10001 + USERS.size()),
                "openid", "oid" + Integer.toHexString(("openid" + mobile).hashCode()), "token", "", "refresh_token", "", "token_expires_time", "0"));
    }

    static void newToken(Map<String, String> u) {
        u.put("token", "tk" + Long.toHexString(RND.nextLong()));
        u.put("refresh_token", "rt" + Long.toHexString(RND.nextLong()));
        u.put("token_expires_time", String.valueOf(now() + 7 * 86400));
    }

    static Map<String, String> byToken(String token) {
        return token == null || token.isEmpty() ? null : USERS.values().stream().filter(u -> token.equals(u.get("token"))).findFirst().orElse(null);
    }

    // ------------------------------------------------------------------ the older A's games: the K-line game (m2001 DataLoader: kgame_players.txt, kgame.txt)
    // and the dollar index forecast (m2002 USDRepository: game_usd.txt); played games, comments and votes are kept while running.
    // The K-line game's pages count from 0, 10 a page; its writer is the signed-in user (uid), a comment goes on the page of user_id.
    static final List<Map<String, Object>> KGAME = new CopyOnWriteArrayList<>(), USD = new CopyOnWriteArrayList<>();
    static Map<String, Map<String, String>> KPLAYERS;
    static final String AVATAR = "https://data.example/img/user_64x64.png";

    static void gameRoutes() {
        KPLAYERS = tbl("kgame_players.txt").stream().collect(Collectors.toMap(r -> r.get("user_id"), r -> r));
        for (Map<String, String> r : tbl("kgame.txt")) kadd(new LinkedHashMap<>(r), START - 60 * num(r.get("age")));
        for (Map<String, String> r : tbl("game_usd.txt")) {
            LocalDate d = usdDay();
            for (long i = num(r.get("day")); i < 0; i++) d = d.minusDays(d.getDayOfWeek() == DayOfWeek.MONDAY ? 3 : 1); // days back are trading days
            USD.add(obj("id", String.valueOf(USD.size() + 1), "kind", "vote", "date", d.toString(), "type", r.get("type"), "client", r.get("client"), "name", r.get("name"),
                    "content", r.get("content"), "time", START - 60 * num(r.get("age"))));
        }
        String K = "/appapi/17/kgame/", U = "/15/m/game_usd/";
        ROUTES.put(K + "comments.php", q -> obj("code", 0, "msg", "", "publicComments", page(kgame("comment").stream()
                .filter(c -> blank(q.get("keyword")) || ((String) c.get("content")).contains(q.get("keyword"))).collect(Collectors.toList()), String.valueOf(num(q.get("page")) + 1), 10)
                .stream().map(c -> obj("id", c.get("id"), "user_id", c.get("user_id"), "name", kname(c.get("user_id")), "avatar", AVATAR, "content", c.get("content"),
                        "time", c.get("at"), "profit", f(kscore((String) c.get("user_id"), 0), 2))).collect(Collectors.toList())));
        ROUTES.put(K + "top10.php", q -> { // 0 day, 1 week, 2 month: the results of the last 1, 7, 30 days added up; 3 all
            long since = new long[]{now() - 86400, now() - 7 * 86400, now() - 30 * 86400, 0}[(int) Math.floorMod(num(q.get("type")), 4L)];
            return obj("code", 0, "msg", "", "leader_board", kgame("record").stream().filter(r -> num(r.get("time")) >= since).map(r -> (String) r.get("user_id")).distinct()
                    .map(id -> obj("user_id", id, "name", kname(id), "_sum", kscore(id, since))).sorted(Comparator.comparingDouble(m -> -(Double) m.get("_sum"))).limit(10)
                    .peek(m -> m.put("profit", f((Double) m.get("_sum"), 2))).collect(Collectors.toList()));
        });
        ROUTES.put(K + "user.php", q -> {
            String id = q.getOrDefault("user_id", "");
            if (blank(id) || "0".equals(id)) return obj("code", 1, "msg", "请先登录");
            Map<String, String> p = KPLAYERS.getOrDefault(id, Map.of());
            double score = kscore(id, 0);
            int level = (int) Math.max(0, Math.min(10, score / 10));
            return obj("code", 0, "msg", "", "user_info", obj("user_id", id, "name", kname(id), "avatar", AVATAR, "fans", p.getOrDefault("fans", "0"),
                    "follow", p.getOrDefault("follow", "0"), "post", String.valueOf(kgame("comment").stream().filter(c -> id.equals(c.get("user_id"))).count()), "score", f(score, 2)),
                    "user_level", obj("level", level, "title", level < 2 ? "新手" : level < 5 ? "操盘手" : level < 8 ? "高手" : "大师"));
        });
        ROUTES.put(K + "records.php", q -> obj("code", 0, "msg", "", "play_record", page(kgame("record").stream().filter(r -> r.get("user_id").equals(q.get("user_id")))
                .collect(Collectors.toList()), String.valueOf(num(q.get("page")) + 1), 10).stream()
                .map(r -> obj("code", r.get("code"), "period", r.get("period"), "profit", r.get("profit"), "time", r.get("at"))).collect(Collectors.toList())));
        ROUTES.put(K + "user_comments.php", q -> obj("code", 0, "msg", "", "personalComments", page(kgame("comment").stream().filter(c -> c.get("on").equals(q.get("user_id")))
                .collect(Collectors.toList()), String.valueOf(num(q.get("page")) + 1), 10).stream()
                .map(c -> obj("id", c.get("id"), "user_id", c.get("user_id"), "name", kname(c.get("user_id")), "content", c.get("content"), "time", c.get("at"))).collect(Collectors.toList())));
        ROUTES.put(K + "user_comment.php", q -> {
            String text = q.getOrDefault("content", "").trim();
            if (blank(q.get("uid")) || "0".equals(q.get("uid"))) return obj("code", 1, "msg", "请先登录");
            if (text.isEmpty() || blank(q.get("user_id"))) return obj("code", 1, "msg", "评论内容不能为空");
            kadd(obj("kind", "comment", "user_id", q.get("uid"), "on", q.get("user_id"), "content", text), now());
            return obj("code", 0, "msg", "");
        });
        ROUTES.put(K + "record.php", q -> {
            if (blank(q.get("uid")) || "0".equals(q.get("uid"))) return obj("code", 1, "msg", "请先登录");
            if (blank(q.get("code")) || !q.getOrDefault("profit", "").matches("-?\\d+(\\.\\d+)?(E-?\\d+)?")) return obj("code", 1, "msg", "成绩不完整");
            kadd(obj("kind", "record", "user_id", q.get("uid"), "code", q.get("code"), "period", q.getOrDefault("period", ""), "profit", f(dbl(q.get("profit")), 2)), now());
            return obj("code", 0, "msg", "");
        });
        // the forecast: a day's votes (date "": the forecast day), a vote of today with its comment, a day's comments (20 a page from 0), a comment on a day
        ROUTES.put(U + "statistic_show.php", q -> {
            String day = blank(q.get("date")) ? usdDay().toString() : q.get("date");
            return obj("code", "0", "msg", "", "data", obj("usd_date", day, "up", usdVotes(day, "2"), "down", usdVotes(day, "1")));
        });
        ROUTES.put(U + "statistic.php", q -> {
            if (!List.of("1", "2").contains(q.getOrDefault("type", ""))) return obj("code", "1", "msg", "请选择看涨或看跌");
            return usdAdd("vote", usdDay().toString(), q.get("type"), q);
        });
        ROUTES.put(U + "comment.php", q -> {
            String day = blank(q.get("date")) ? usdDay().toString() : q.get("date"), client = q.getOrDefault("client", "");
            if (q.getOrDefault("content", "").trim().isEmpty()) return obj("code", "1", "msg", "请输入评论内容");
            return usdAdd("comment", day, USD.stream().filter(v -> "vote".equals(v.get("kind")) && day.equals(v.get("date")) && client.equals(v.get("client")))
                    .reduce((a, b) -> b).map(v -> (String) v.get("type")).orElse(""), q); // the writer's vote of that day
        });
        ROUTES.put(U + "comment_show.php", q -> obj("code", "0", "msg", "", "data", page(USD.stream().filter(v -> v.get("date").equals(q.get("date")) && !blank((String) v.get("content")))
                .sorted(NEWEST.thenComparingLong(v -> -num(v.get("id")))).collect(Collectors.toList()), String.valueOf(num(q.get("page")) + 1), 20).stream()
                .map(v -> obj("id", v.get("id"), "name", v.get("name"), "content", v.get("content"), "type", v.get("type"),
                        "time", DT.format(LocalDateTime.ofEpochSecond(num(v.get("time")), 0, ZoneOffset.ofHours(8))))).collect(Collectors.toList())));
    }

    /** Games (kind record) or comments (kind comment) of the K-line game, newest first. */
    static List<Map<String, Object>> kgame(String kind) {
        return KGAME.stream().filter(r -> kind.equals(r.get("kind"))).sorted(NEWEST.thenComparingLong(r -> -num(r.get("id")))).collect(Collectors.toList());
    }

    static synchronized void kadd(Map<String, Object> r, long time) {
        r.put("id", String.valueOf(KGAME.size() + 1)); r.put("time", time);
        r.put("at", DT.format(LocalDateTime.ofEpochSecond(time, 0, ZoneOffset.ofHours(8))));
        KGAME.add(r);
    }

    /** A signed-in account's own nickname (its user_id is its player id), else the player's name of kgame_players.txt. */
    static String kname(Object id) {
        return USERS.values().stream().filter(u -> u.get("user_id").equals(id) && !u.get("token").isEmpty()).map(u -> u.get("nickname")).findFirst()
                .orElse(KPLAYERS.containsKey(id) ? KPLAYERS.get(id).get("name") : "玩家" + id);
    }

    /** A player's results (percent) of the games since the time, added up. */
    static double kscore(String id, long since) {
        return kgame("record").stream().filter(r -> id.equals(r.get("user_id")) && num(r.get("time")) >= since).mapToDouble(r -> dbl(r.get("profit"))).sum();
    }

    /** The forecast day: today; on Saturday and Sunday the next Monday. */
    static LocalDate usdDay() {
        DayOfWeek w = TODAY.getDayOfWeek();
        return TODAY.plusDays(w == DayOfWeek.SATURDAY ? 2 : w == DayOfWeek.SUNDAY ? 1 : 0);
    }

    static long usdVotes(String day, String type) { return USD.stream().filter(v -> "vote".equals(v.get("kind")) && day.equals(v.get("date")) && type.equals(v.get("type"))).count(); }

    static synchronized Map<String, Object> usdAdd(String kind, String day, String type, Map<String, String> q) {
        String client = q.getOrDefault("client", "");
        USD.add(obj("id", String.valueOf(USD.size() + 1), "kind", kind, "date", day, "type", type, "client", client, "name", "网友" + tail(client),
                "content", q.getOrDefault("content", "").trim(), "time", now()));
        return obj("code", "0", "msg", "");
    }

    // ------------------------------------------------------------------ simulated trading (trading.*): trade.txt symbols, trade_traders.txt accounts
    // tradesync (trade.example) makes the account of an app user; index.aspx on tradeapi.example:8078 takes login, active, logout and
    // placeorder, each sent base64-encoded, case-swapped and reversed (TradeUtil.encodeBase64Reversed), which tdecode undoes;
    // :8086 serves the quotes (sell = the quote of quotes.txt, buy = sell + spread) and the account's funds and orders. Orders answer
    // "-1018" when done, else the code the app's ErrorMessageMapper names ("-1008" too little margin). Pending orders fill and stop
    // loss / take profit close against the moving quotes whenever a trade path is asked.
    static final double T_START = 10000;
    static final class TAcct { int id; String account, openid = "", mobile = "", nick, img = "", token = ""; long added = now(); double balance = T_START; }
    static final class TOrder { int id, trade; String acct, code, dir, kind, opened, closed = ""; double units, price, sl, tp, margin, fee, close, profit; int state; boolean up; } // state 0 pending, 1 open, 2 closed, 3 cancelled
    static final Map<String, Map<String, String>> TSYM = new LinkedHashMap<>();
    static final Map<String, TAcct> TACCTS = new ConcurrentHashMap<>();
    static final List<TOrder> TORDERS = new CopyOnWriteArrayList<>();
    static int tseq = 1000;

    static void tradeRoutes() {
        for (Map<String, String> r : tbl("trade.txt")) TSYM.put(r.get("tcode"), r);
        for (Map<String, String> r : tbl("trade_traders.txt")) tacct("", r.get("nickname")).balance = dbl(r.get("balance"));
        tput("/appapi/17/simulatedtrade/config.php", q -> {
            Map<String, Object> codes = new LinkedHashMap<>();
            for (Map<String, String> s : TSYM.values()) codes.put(s.get("tcode"), obj("excode", s.get("excode"), "code", s.get("code"), "name", s.get("name"),
                    "decimal", s.get("decimal"), "min", s.get("min"), "max", s.get("max")));
            return obj("code", "0", "msg", "", "version", "t" + Integer.toHexString(TSYM.toString().hashCode()),
                    "trade_config", TSYM.values().stream().map(s -> s.get("excode")).distinct().map(ex -> obj("excode", ex, "trade_server_ip", "tradeapi.example",
                            "name", MARKETS.stream().filter(m -> ex.equals(m.get("key"))).map(m -> m.get("name")).findFirst().orElse(ex),
                            "trade_code", TSYM.values().stream().filter(s -> ex.equals(s.get("excode"))).map(s -> obj("code", s.get("code"), "name", s.get("name"))).collect(Collectors.toList())))
                            .collect(Collectors.toList()),
                    "trade_wh", obj("name", "模拟交易", "trade_server_ip", "tradeapi.example", "trade_code", codes, "trade_all", new ArrayList<>(TSYM.keySet()),
                            "trade_default", TSYM.values().stream().filter(s -> "1".equals(s.get("deflt"))).map(s -> s.get("tcode")).collect(Collectors.toList())));
        });
        tput("/api/tradesync", q -> { // the trading account of an app user (openid); .NET dates as the real one sends them
            String openid = q.getOrDefault("openid", ""), nick = q.getOrDefault("nickname", "");
            if (openid.isEmpty()) return obj("Id", 0, "Msg", "openid missing");
            TAcct a = TACCTS.values().stream().filter(x -> openid.equals(x.openid)).findFirst().orElseGet(() -> tacct(openid, nick));
            if (!nick.isEmpty()) a.nick = nick;
            a.mobile = q.getOrDefault("mobile", a.mobile); a.img = q.getOrDefault("headimg", a.img);
            return js(obj("Id", a.id, "Account", a.account, "Status", "1", "AddTime", "/Date(" + a.added * 1000 + ")/", "OpenId", a.openid,
                    "Mobile", a.mobile, "HeadImg", a.img, "NickName", a.nick)).replace("\"/Date(", "\"\\/Date(").replace(")/\"", ")\\/\"");
        });
        tput("/index.aspx", q -> {
            if (q.containsKey("login")) { // account|account
                TAcct a = TACCTS.get(tdecode(q.get("login")).split("\\|")[0]);
                if (a == null) return "-1033";
                a.token = "tt" + Long.toHexString(RND.nextLong());
                return "OK|" + a.token;
            }
            if (q.containsKey("active")) { // account|token: "true" while the session holds
                String[] v = tdecode(q.get("active")).split("\\|", -1);
                TAcct a = TACCTS.get(v[0]);
                return a != null && v.length > 1 && !a.token.isEmpty() && a.token.equals(v[1]) ? "true" : "-1019";
            }
            if (q.containsKey("logout")) {
                String t = tdecode(q.get("logout"));
                for (TAcct a : TACCTS.values()) if (!t.isEmpty() && t.equals(a.token)) a.token = "";
                return "-1018";
            }
            return torder(tdecode(q.getOrDefault("placeorder", "")).split("\\|", -1));
        });
        tput("/getnewpriceall.aspx", q -> TSYM.values().stream().map(s -> { // 8 fields a symbol: code|buy|sell|high|low|time|limit point|spread
            double[] p = tprice(s);
            double step = tstep(s);
            return String.join("|", s.get("tcode"), tf(s, p[0]), tf(s, p[1]), tf(s, p[2]), tf(s, p[3]), DT.format(LocalDateTime.now(ZONE)),
                    tf(s, num(s.get("limit")) * step), tf(s, num(s.get("spread")) * step));
        }).collect(Collectors.joining("|")));
        tput("/getuserdata.aspx", q -> tuser(q.get("userid")));
        tput("/getorderdata.aspx", q -> { // 1: funds + positions; 2: pending orders; 3: closed trades, newest first; 2 and 3 start with their count
            if ("1".equals(q.get("type"))) return tuser(q.get("userid"));
            int state = "2".equals(q.get("type")) ? 0 : 2;
            List<String> rows = TORDERS.stream().filter(o -> o.acct.equals(q.get("userid")) && o.state == state)
                    .sorted(Comparator.comparingInt(o -> -(state == 2 ? o.trade : o.id))).map(Server::tline).collect(Collectors.toList());
            return rows.size() + (rows.isEmpty() ? "" : "\r\n" + String.join("\r\n", rows));
        });
        tput("/appapi/17/simulatedtrade/ranking.php", q -> rest(TACCTS.values().stream() // every account by its return on the start money, best first
                .map(a -> obj("img", a.img.isEmpty() ? "https://data.example/img/user_64x64.png" : a.img, "realname", a.nick, "_pct", (tfunds(a)[0] - T_START) / T_START * 100))
                .sorted(Comparator.comparingDouble(m -> -(Double) m.get("_pct"))).peek(m -> m.put("totalprofit", f((Double) m.get("_pct"), 2))).collect(Collectors.toList())));
    }

    static void tput(String path, Route r) { ROUTES.put(path, q -> { synchronized (TSYM) { tmatch(); return r.answer(q); } }); }

    static TAcct tacct(String openid, String nick) {
        TAcct a = new TAcct();
        a.id = TACCTS.size() + 1; a.account = String.valueOf(80000000 + a.id); a.openid = openid; a.nick = nick.isEmpty() ? "交易员" + a.id : nick;
        TACCTS.put(a.account, a);
        return a;
    }

    /** Undoes TradeUtil.encodeBase64Reversed: reverse, swap the case of letters, base64 (line breaks allowed). */
    static String tdecode(String s) {
        StringBuilder b = new StringBuilder(s == null ? "" : s.trim()).reverse();
        for (int i = 0; i < b.length(); i++) { char c = b.charAt(i); b.setCharAt(i, Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c)); }
        try { return new String(Base64.getMimeDecoder().decode(b.toString()), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return ""; }
    }

    static double tstep(Map<String, String> s) { return Math.pow(10, -num(s.get("decimal"))); }
    static String tf(Map<String, String> s, double v) { return f(v, (int) num(s.get("decimal"))); }
    static String tunits(Map<String, String> s, double u) { return dbl(s.get("min")) < 1 ? f(u, 2) : String.valueOf(Math.round(u)); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    /** buy, sell, high, low of a symbol now. */
    static double[] tprice(Map<String, String> s) {
        Quote x = pick(s.get("excode") + "|" + s.get("code")).get(0);
        double sp = num(s.get("spread")) * tstep(s);
        synchronized (Server.class) { return new double[]{x.c + sp, x.c, x.h + sp, x.l}; }
    }

    /** A position closes on the other side: a buy ("0") at the sell price, a sell at the buy price. */
    static double tcloseAt(TOrder o) { double[] p = tprice(TSYM.get(o.code)); return "0".equals(o.dir) ? p[1] : p[0]; }

    static double tpl(TOrder o, double at) { return r2(("0".equals(o.dir) ? at - o.price : o.price - at) * o.units * dbl(TSYM.get(o.code).get("contract"))); }

    /** equity, used margin, frozen margin, frozen commission, floating profit. */
    static double[] tfunds(TAcct a) {
        double fl = 0, used = 0, fm = 0, fc = 0;
        for (TOrder o : TORDERS) if (o.acct.equals(a.account)) {
            if (o.state == 1) { fl += tpl(o, tcloseAt(o)); used += o.margin; }
            else if (o.state == 0) { fm += o.margin; fc += o.fee; }
        }
        return new double[]{a.balance + fl, used, fm, fc, fl};
    }

    static void tmatch() {
        for (TOrder o : TORDERS) {
            boolean buy = "0".equals(o.dir);
            if (o.state == 0) {
                double[] p = tprice(TSYM.get(o.code));
                double m = buy ? p[0] : p[1];
                if (o.up ? m >= o.price : m <= o.price) { o.state = 1; o.opened = tnow(); TACCTS.get(o.acct).balance -= o.fee; }
            } else if (o.state == 1) {
                double m = tcloseAt(o);
                if (buy ? (o.sl > 0 && m <= o.sl) || (o.tp > 0 && m >= o.tp) : (o.sl > 0 && m >= o.sl) || (o.tp > 0 && m <= o.tp)) tclose(o, o.units, m);
            }
        }
    }

    /** Closes lots of a position at the price: a part closes as its own trade, the rest stays open under the same number. */
    static void tclose(TOrder o, double units, double at) {
        TOrder c = o;
        if (units < o.units - 1e-9) {
            c = new TOrder(); c.id = o.id; c.acct = o.acct; c.code = o.code; c.dir = o.dir; c.kind = o.kind; c.opened = o.opened; c.price = o.price;
            c.units = units; c.margin = o.margin * units / o.units; o.margin -= c.margin; o.units = r2(o.units - units);
            TORDERS.add(c);
        }
        c.state = 2; c.close = at; c.closed = tnow(); c.trade = ++tseq; c.profit = tpl(c, at);
        TACCTS.get(c.acct).balance += c.profit;
    }

    static String tnow() { return DT.format(LocalDateTime.now(ZONE)); }

    /** MarketOpen|code|units|price|dir|account|token, LimitOpen|code|units|price|dir|sl|tp|account|token, MarketClose|code|units|price|dir|ticket|account|token,
     *  Modify|code|units|price|dir|sl|tp|ticket|account|token, Cancelled|code|units|price|dir|ticket|account|token; dir 0 buy, 1 sell. */
    static String torder(String[] v) {
        if (v.length < 7) return "-1021";
        TAcct a = TACCTS.get(v[v.length - 2]);
        if (a == null) return "-1033";
        if (v[v.length - 1].isEmpty()) return "-1028";
        if (!v[v.length - 1].equals(a.token)) return "-1022";
        Map<String, String> s = TSYM.get(v[1]);
        if (s == null) return "-1009";
        double units = dbl(v[2]), min = dbl(s.get("min")), price = dbl(v[3]), lim = num(s.get("limit")) * tstep(s) - 1e-9;
        if (v[2].isEmpty()) return "-1023";
        if (units <= 0 || units > dbl(s.get("max")) + 1e-9 || Math.abs(units / min - Math.round(units / min)) > 1e-6) return "-1000";
        double[] p = tprice(s);
        boolean buy = "0".equals(v[4]);
        String act = v[0];
        if (act.equals("MarketOpen") || act.equals("LimitOpen")) {
            boolean market = act.equals("MarketOpen");
            double at = market ? (buy ? p[0] : p[1]) : price, sl = market ? 0 : dbl(v[5]), tp = market ? 0 : dbl(v[6]);
            if (price <= 0) return "-1025";
            if (market && Math.abs(price - at) > at * 0.005) return "-1011";
            if (!market && at < p[0] + lim && at > p[1] - lim) return "-1012";
            if ((sl > 0 && (buy ? sl > at - lim : sl < at + lim)) || (tp > 0 && (buy ? tp < at + lim : tp > at - lim))) return "-1037";
            double[] fu = tfunds(a);
            double margin = units * dbl(s.get("margin")), fee = units * dbl(s.get("commission"));
            if (margin + fee > fu[0] - fu[1] - fu[2] - fu[3]) return "-1008";
            TOrder o = new TOrder();
            o.id = ++tseq; o.acct = a.account; o.code = v[1]; o.dir = buy ? "0" : "1"; o.kind = market ? "1" : "2"; o.units = units; o.price = at;
            o.sl = sl; o.tp = tp; o.margin = margin; o.fee = fee; o.opened = tnow(); o.state = market ? 1 : 0; o.up = at > (buy ? p[0] : p[1]);
            if (market) a.balance -= fee;
            TORDERS.add(o);
            return "-1018";
        }
        String ticket = act.equals("Modify") && v.length > 9 ? v[7] : v[5];
        int state = act.equals("Cancelled") ? 0 : 1;
        TOrder o = TORDERS.stream().filter(x -> String.valueOf(x.id).equals(ticket) && x.acct.equals(a.account) && x.state == state).findFirst().orElse(null);
        if (o == null) return state == 0 ? "-1036" : "-1003";
        if (!o.code.equals(v[1])) return "-1035";
        double at = tcloseAt(o);
        boolean held = "0".equals(o.dir);
        switch (act) {
            case "MarketClose": // the closing order goes the other way, for at most the lots held
                if (v[4].equals(o.dir) || units > o.units + 1e-9) return "-1035";
                tclose(o, units, at);
                return "-1018";
            case "Modify": {
                double sl = dbl(v[5]), tp = dbl(v[6]);
                if (sl == o.sl && tp == o.tp) return "-1006";
                if ((sl > 0 && (held ? sl >= at : sl <= at)) || (tp > 0 && (held ? tp <= at : tp >= at))) return "-1037";
                o.sl = sl; o.tp = tp;
                return "-1018";
            }
            case "Cancelled":
                o.state = 3;
                return "-1018";
            default:
                return "-1026";
        }
    }

    /** The funds as one JSON line, then one line per position. */
    static String tuser(String account) {
        TAcct a = account == null ? null : TACCTS.get(account);
        if (a == null) return "";
        double[] fu = tfunds(a);
        StringBuilder b = new StringBuilder(js(obj("Name", a.nick, "CurrentEquity", f(fu[0], 2), "AvailableMargin", f(fu[0] - fu[1] - fu[2] - fu[3], 2),
                "UsedMargin", f(fu[1], 2), "FrozenMargin", f(fu[2], 2), "FrozenCommission", f(fu[3], 2), "RiskRate", f(fu[1] > 0 ? fu[0] / fu[1] * 100 : 0, 2),
                "FloatProfitLoss", f(fu[4], 2))));
        TORDERS.stream().filter(o -> o.acct.equals(a.account) && o.state == 1).sorted(Comparator.comparingInt(o -> -o.id)).forEach(o -> b.append("\r\n").append(tline(o)));
        return b.toString();
    }

    /** Rows as trading.order.UserOrderItem reads them: pending 13 fields, position 16, closed trade 14. */
    static String tline(TOrder o) {
        Map<String, String> s = TSYM.get(o.code);
        String id = String.valueOf(o.id), ratio = f(o.margin / (o.price * o.units * dbl(s.get("contract"))) * 100, 2);
        if (o.state == 0) return String.join("|", id, id, id, o.kind, o.opened, o.code, o.dir, tunits(s, o.units), tf(s, o.price), tf(s, o.sl), tf(s, o.tp),
                f(o.margin, 2), f(o.fee, 2));
        if (o.state == 1) { double at = tcloseAt(o);
            return String.join("|", id, id, id, o.kind, o.opened, o.code, o.dir, tunits(s, o.units), tf(s, o.price), tf(s, o.sl), tf(s, o.tp), tf(s, o.price),
                    tf(s, at), f(tpl(o, at), 2), ratio, f(o.margin, 2)); }
        return String.join("|", id, String.valueOf(o.trade), id, o.kind, o.closed, o.code, o.dir, tunits(s, o.units), tf(s, o.price), tf(s, o.close),
                f(o.profit, 2), ratio, f(o.margin, 2), o.opened);
    }

    // ------------------------------------------------------------------ analysts (m218, analyst.*): analysts.txt, analyst_types.txt, analyst_posts.txt
    static List<Map<String, String>> ANALYSTS, ANALYST_TYPES;
    static final List<Map<String, Object>> POSTS = new CopyOnWriteArrayList<>();      // grows with asked questions and comments
    static final Map<String, Set<String>> KEPT = new ConcurrentHashMap<>();           // openid|kind -> ids; kinds anal, ans, q, click

    static void analystRoutes() {
        ANALYSTS = tbl("analysts.txt"); ANALYST_TYPES = tbl("analyst_types.txt");
        for (Map<String, String> r : tbl("analyst_posts.txt")) {
            Map<String, Object> p = new LinkedHashMap<>(r);
            p.put("time", START - 60 * num(r.get("age")));
            POSTS.add(p);
        }
        String A = "/fx678/1706/analyst/", F = "/appapi/17/analyst/";
        ROUTES.put(A + "strategy_type.php", q -> obj("code", 0, "msg", "", "timestamp", String.valueOf(now()),
                "data", ANALYST_TYPES.stream().filter(t -> "type".equals(t.get("kind"))).map(t -> obj("typeId", t.get("id"), "name", t.get("name"))).collect(Collectors.toList()),
                "stars", ANALYST_TYPES.stream().filter(t -> "star".equals(t.get("kind"))).map(t -> obj("star", t.get("id"), "name", t.get("name"))).collect(Collectors.toList())));
        ROUTES.put(A + "strategy_filtrate.php", q -> {
            List<Object> items = analysts(q, "1").stream().map(a -> obj("analystId", a.get("anal_id"), "image", analystImg(a), "monPrice", a.get("mon_price"),
                    "analType", a.get("type"), "realName", a.get("real_name"), "userName", a.get("username"), "visitCount", a.get("visits"),
                    "recommend", a.get("recommend"), "stars", a.get("stars"), "buyCount", a.get("buyers"), "favour", favour(a),
                    "product", Arrays.stream(a.get("type_ids").split(",")).map(t -> obj("typeId", t, "name", typeName(t), "monthProfit", profits(a, "amountProfit", "month"))).collect(Collectors.toList())))
                    .collect(Collectors.toList());
            return obj("total", items.size(), "items", items);
        });
        ROUTES.put(A + "teacher_filtrate.php", q -> {
            List<Map<String, String>> all = analysts(q, null);
            List<Object> page = after(all, q.get("page"), "anal_id").stream().limit(PAGE).map(a -> obj("analystId", a.get("anal_id"), "cursorId", a.get("anal_id"),
                    "name", a.get("real_name"), "username", a.get("username"), "imageUrl", analystImg(a), "onlineStatus", a.get("online"), "level", a.get("stars"),
                    "rank", a.get("rank"), "recommend", a.get("recommend"), "goodAt", typeNames(a.get("type_ids")), "goodAtType", a.get("type_ids"),
                    "num1", a.get("visits"), "num2", String.valueOf(questions(a.get("anal_id"), true).size()), "num3", a.get("buyers"),
                    "num4", String.valueOf(posts("note", a.get("anal_id"), "0").size()), "upvoteCount", favour(a))).collect(Collectors.toList());
            return obj("pageNumber", (all.size() + PAGE - 1) / PAGE, "data", page);
        });
        ROUTES.put(A + "strategy_info.php", q -> {
            Map<String, String> a = analyst(q.get("anal_id"));
            return obj("pageNumber", 1, "data", a == null ? null : obj("analystId", a.get("anal_id"), "monPrice", a.get("mon_price"), "userName", a.get("username"),
                    "realName", a.get("real_name"), "image", analystImg(a), "analType", a.get("type"), "introduction", a.get("introduction"), "typeId", a.get("type_ids"),
                    "loginTime", String.valueOf(START), "endTime", "", "recommend", a.get("recommend"), "stars", a.get("stars"), "rank", a.get("rank"),
                    "favour", favour(a), "online", a.get("online"), "product", Arrays.stream(a.get("type_ids").split(",")).map(t -> obj("typeId", t, "name", typeName(t))).collect(Collectors.toList())));
        });
        ROUTES.put(A + "strategy_notice.php", q -> {
            List<Map<String, Object>> all = posts("notice", q.get("anal_id"), q.getOrDefault("type_id", "0"));
            return obj("pageNumber", (all.size() + APAGE - 1) / APAGE, "data", after(all, q.get("notice_id"), "id").stream().limit(APAGE)
                    .map(p -> obj("noticeId", p.get("id"), "title", p.get("title"), "type", p.get("user"), "createTime", String.valueOf(p.get("time")))).collect(Collectors.toList()));
        });
        ROUTES.put(A + "strategy_note.php", q -> obj("data", after(posts("note", q.get("anal_id"), "0"), q.get("id"), "id").stream().limit(APAGE)
                .map(p -> obj("content", p.get("text"), "createTime", String.valueOf(p.get("time")))).collect(Collectors.toList())));
        ROUTES.put(F + "strategy_strategylist.php", q -> {
            Map<String, String> a = analyst(q.get("anal_id"));
            return rest(a == null ? List.of() : after(posts("notice", a.get("anal_id"), q.getOrDefault("type_id", "0")), q.get("id"), "id").stream().limit(APAGE)
                    .map(p -> obj("type", "1".equals(p.get("user")) ? "报告" : "短信", "image", analystImg(a), "title", p.get("title"), "Username", a.get("username"),
                            "real_name", a.get("real_name"), "start_time", String.valueOf(p.get("time")), "end_time", "", "create_time", String.valueOf(p.get("time")),
                            "update_time", String.valueOf(p.get("time")), "type_id", p.get("type_id"), "name", typeName((String) p.get("type_id")),
                            "anal_id", a.get("anal_id"), "notice_id", p.get("id"))).collect(Collectors.toList()));
        });
        ROUTES.put("/site/17/analyst/strategy_detail.php", q -> POSTS.stream().filter(p -> "notice".equals(p.get("kind")) && p.get("id").equals(q.get("id"))).findFirst()
                .map(p -> "<html><head><meta charset=\"utf-8\"></head><body><h2>" + esc((String) p.get("title")) + "</h2><p>" + esc((String) p.get("text")) + "</p></body></html>")
                .orElse("<html><body><p>no strategy " + esc(q.get("id")) + "</p></body></html>"));
        ROUTES.put("/appapi/1706/analyst/strategy_report.php", q -> obj("code", "0", "msg", "", "data", POSTS.stream()
                .filter(p -> "report".equals(p.get("kind")) && p.get("type_id").equals(q.getOrDefault("type", "1")))
                .map(p -> obj("NewsID", p.get("id"), "newsUrl", "https://data.quotes.example/site/17/analyst/report.php?id=" + p.get("id"),
                        "NEWS_TITLE", p.get("title"), "NEWS_SUMMARY", p.get("text"))).collect(Collectors.toList())));
        ROUTES.put("/site/17/analyst/report.php", q -> POSTS.stream().filter(p -> "report".equals(p.get("kind")) && p.get("id").equals(q.get("id"))).findFirst()
                .map(p -> "<html><head><meta charset=\"utf-8\"></head><body><h2>" + esc((String) p.get("title")) + "</h2><p>" + esc((String) p.get("text")) + "</p></body></html>")
                .orElse("<html><body><p>no report</p></body></html>"));
        ROUTES.put(F + "strategy_getanalysis.php", q -> one(analystJson(analyst(q.get("anal_id")), q.get("openid"), "anal")));
        ROUTES.put(F + "answer_getdayi.php", q -> one(analystJson(analyst(q.get("anal_id")), q.get("openid"), "ans")));
        ROUTES.put(F + "answer_getindexdayi.php", q -> rest(after(ANALYSTS.stream().filter(a -> "1".equals(a.get("recommend"))).collect(Collectors.toList()), q.get("id"), "anal_id")
                .stream().limit(APAGE).map(a -> analystJson(a, null, "ans")).collect(Collectors.toList())));
        ROUTES.put(F + "answer_collectlist.php", q -> keptAnalysts(q, "ans"));
        ROUTES.put(F + "strategy_collect_collection.php", q -> keptAnalysts(q, "anal"));
        ROUTES.put(F + "answer_anscollect.php", q -> keep(q, "ans", q.get("anal_id"), true));
        ROUTES.put(F + "answer_deleteans.php", q -> keep(q, "ans", q.get("anal_id"), false));
        ROUTES.put(F + "strategy_collect_insertanal.php", q -> keep(q, "anal", q.get("anal_id"), true));
        ROUTES.put(F + "strategy_collect_delanal.php", q -> keep(q, "anal", q.get("anal_id"), false));
        ROUTES.put(F + "strategy_collect_insertclick.php", q -> keep(q, "click", q.get("anal_id"), true));
        ROUTES.put(F + "strategy_collect_delclick.php", q -> keep(q, "click", q.get("anal_id"), false));
        ROUTES.put(F + "answer_qucollect.php", q -> keep(q, "q", q.get("id"), true));
        ROUTES.put(F + "answer_deletequ.php", q -> keep(q, "q", q.get("id"), false));
        ROUTES.put(F + "answer_answer.php", q -> rest(after(questions(q.get("anal_id"), true).stream().filter(p -> typeIs(p, q.get("type_id"))).collect(Collectors.toList()),
                q.get("id"), "id").stream().limit(APAGE).map(p -> question(p, q.get("openid"))).collect(Collectors.toList())));
        ROUTES.put(F + "answer_newanswer.php", q -> rest(after(questions(null, true), q.get("id"), "id").stream().limit(APAGE).map(p -> question(p, q.get("openid"))).collect(Collectors.toList())));
        ROUTES.put(F + "answer_anslist.php", q -> rest(blank(q.get("openid")) ? List.of() : after(POSTS.stream().filter(p -> "question".equals(p.get("kind"))
                && q.get("openid").equals(p.get("openid"))).sorted(NEWEST).collect(Collectors.toList()), q.get("id"), "id").stream().limit(APAGE).map(p -> question(p, q.get("openid"))).collect(Collectors.toList())));
        ROUTES.put(F + "answer_collectalist.php", q -> rest(after(questions(null, false).stream().filter(p -> kept(q.get("openid"), "q").contains(p.get("id"))).collect(Collectors.toList()),
                q.get("id"), "id").stream().limit(APAGE).map(p -> question(p, q.get("openid"))).collect(Collectors.toList())));
        ROUTES.put(F + "answer_getnode.php", q -> rest(after(posts("note", q.get("anal_id"), "0"), q.get("id"), "id").stream().limit(APAGE).map(p -> obj("note_content", p.get("text"),
                "image", analystImg(analyst((String) p.get("anal_id"))), "id", p.get("id"), "create_time", String.valueOf(p.get("time")), "real_name", analyst((String) p.get("anal_id")).get("real_name")))
                .collect(Collectors.toList())));
        ROUTES.put(F + "answer_ask.php", q -> {
            String text = q.getOrDefault("content", "").trim(), to = q.getOrDefault("id", "");
            if (blank(q.get("openid"))) return obj("code", "1", "msg", "请先登录");
            if (text.isEmpty()) return obj("code", "1", "msg", "提问内容不能为空");
            if (!to.isEmpty() && analyst(to) == null) return obj("code", "1", "msg", "没有这位分析师");
            POSTS.add(obj("kind", "question", "id", nextPostId(), "anal_id", to, "type_id", q.getOrDefault("type_id", "0"), "user", "user-" + tail(q.get("openid")),
                    "openid", q.get("openid"), "title", text, "time", now(), "text", ""));
            return obj("code", "0", "msg", "", "timestamp", String.valueOf(now()));
        });
        ROUTES.put(F + "strategy_getremark.php", q -> rest(after(POSTS.stream().filter(p -> "comment".equals(p.get("kind")) && p.get("anal_id").equals(q.get("anal_id"))
                && p.get("type_id").equals(q.getOrDefault("type", "1"))).sorted(NEWEST).collect(Collectors.toList()), q.get("id"), "id").stream().limit(APAGE)
                .map(p -> obj("comm_id", p.get("id"), "create_time", String.valueOf(p.get("time")), "Username", p.get("user"), "status", "1", "is_show", p.get("title"),
                        "content", p.get("text"), "anal_id", p.get("anal_id"), "user_name", p.get("user"), "user_image", "https://data.example/img/user_64x64.png")).collect(Collectors.toList())));
        ROUTES.put(F + "strategy_instremark.php", q -> {
            String text = q.getOrDefault("content", "").trim();
            if (blank(q.get("openid"))) return obj("code", "1", "msg", "请先登录");
            if (text.isEmpty() || analyst(q.get("anal_id")) == null) return obj("code", "1", "msg", "评论内容不能为空");
            POSTS.add(obj("kind", "comment", "id", nextPostId(), "anal_id", q.get("anal_id"), "type_id", q.getOrDefault("type", "1"),
                    "user", "user-" + tail(q.get("openid")), "openid", q.get("openid"), "title", "0".equals(q.get("isshow")) ? "0" : "1", "time", now(), "text", text));
            return obj("code", "0", "msg", "", "timestamp", String.valueOf(now()));
        });
        ROUTES.put(F + "strategy_analbuyed.php", q -> rest(List.of()));  // nothing can be bought in the app: the buy button only shows a toast
        ROUTES.put(F + "strategy_insertoken.php", q -> obj("code", blank(q.get("openid")) ? "1" : "0", "msg", ""));
    }

    static final int APAGE = 30;
    static final Comparator<Map<String, Object>> NEWEST = Comparator.comparingLong(p -> -num(p.get("time")));

    static Map<String, String> analyst(String id) { return ANALYSTS.stream().filter(a -> a.get("anal_id").equals(id)).findFirst().orElse(null); }
    static String analystImg(Map<String, String> a) { return "https://data.example/img/analyst_" + a.get("anal_id") + "_96x96.png"; }
    static String typeName(String id) { return ANALYST_TYPES.stream().filter(t -> "type".equals(t.get("kind")) && t.get("id").equals(id)).map(t -> t.get("name")).findFirst().orElse(""); }
    static String typeNames(String ids) { return Arrays.stream(ids.split(",")).map(Server::typeName).collect(Collectors.joining(",")); }
    static boolean blank(String s) { return s == null || s.isEmpty(); }
    static boolean typeIs(Map<String, ?> p, String type) { return blank(type) || "0".equals(type) || type.equals(p.get("type_id")); }
    static Set<String> kept(String openid, String kind) { return blank(openid) ? Set.of() : KEPT.computeIfAbsent(openid + "|" + kind, k -> ConcurrentHashMap.newKeySet()); }
    static synchronized String nextPostId() { return String.valueOf(POSTS.stream().mapToLong(p -> num(p.get("id"))).max().orElse(0) + 1); }
    static String favour(Map<String, String> a) {
        return String.valueOf(num(a.get("favour")) + KEPT.entrySet().stream().filter(e -> e.getKey().endsWith("|click") && e.getValue().contains(a.get("anal_id"))).count());
    }

    /** Analysts of the list filters: of a type (type_id, "0" or none for all) and star; kind "1" = strategy analysts only. */
    static List<Map<String, String>> analysts(Map<String, String> q, String kind) {
        return ANALYSTS.stream().filter(a -> (kind == null || kind.equals(a.get("type"))) && (blank(q.get("star")) || "0".equals(q.get("star")) || q.get("star").equals(a.get("stars")))
                && (blank(q.get("type_id")) || "0".equals(q.get("type_id")) || Arrays.asList(a.get("type_ids").split(",")).contains(q.get("type_id"))))
                .sorted(Comparator.comparingLong(a -> num(a.get("rank")))).collect(Collectors.toList());
    }

    /** The rows after the one whose key is the cursor; "0", none or an unknown cursor starts at the top. */
    static <M extends Map<String, ?>> List<M> after(List<M> rows, String cursor, String key) {
        for (int i = 0; i < rows.size(); i++) if (String.valueOf(rows.get(i).get(key)).equals(cursor)) return rows.subList(i + 1, rows.size());
        return rows;
    }

    /** Posts of a kind by an analyst (null: any) and type ("0": all), newest first. */
    static List<Map<String, Object>> posts(String kind, String analId, String type) {
        return POSTS.stream().filter(p -> kind.equals(p.get("kind")) && (analId == null || analId.equals(p.get("anal_id"))) && typeIs(p, type)).sorted(NEWEST).collect(Collectors.toList());
    }

    static List<Map<String, Object>> questions(String analId, boolean answered) {
        return posts("question", analId, "0").stream().filter(p -> !answered || !blank((String) p.get("text"))).collect(Collectors.toList());
    }

    static List<Object> profits(Map<String, String> a, String amountKey, String monthKey) {
        String[] p = a.get("profits").isEmpty() ? new String[0] : a.get("profits").split(",");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < p.length; i++) out.add(obj(amountKey, p[i], monthKey, String.valueOf(TODAY.minusMonths(p.length - i).getMonthValue())));
        return out;
    }

    /** An analyst as Analyst / AnswerAnalyst / StrategyAnalyst read it; coll tells whether the user keeps it as keepKind. */
    static Map<String, Object> analystJson(Map<String, String> a, String openid, String keepKind) {
        if (a == null) return null;
        String id = a.get("anal_id");
        long asked = questions(id, false).size(), answered = questions(id, true).size();
        return obj("anal_id", id, "real_name", a.get("real_name"), "image", analystImg(a), "Username", a.get("username"), "typelist", typeNames(a.get("type_ids")),
                "typelistID", a.get("type_ids"), "type", a.get("type"), "introduction", a.get("introduction"), "cli", kept(openid, "click").contains(id) ? "1" : "",
                "coll", kept(openid, keepKind).contains(id) ? "1" : "", "click_count", favour(a), "visit_count", a.get("visits"), "collect_id", id,
                "counts", String.valueOf(POSTS.stream().filter(p -> "comment".equals(p.get("kind")) && id.equals(p.get("anal_id"))).count()),
                "online", a.get("online"), "js", "95%", "reat", asked == 0 ? "100%" : answered * 100 / asked + "%", "questions", String.valueOf(asked),
                "question", String.valueOf(answered), "noteunt", String.valueOf(posts("note", id, "0").size()), "month", String.valueOf(answered),
                "s_count", a.get("buyers"), "buyname", "", "buytype", "", "mon_price", a.get("mon_price"),
                "profit_count", List.of(obj("profit_count", String.valueOf(a.get("profits").split(",").length))), "profit", profits(a, "amount_profit", "month"));
    }

    static Map<String, Object> one(Object data) { return data == null ? obj("code", "1", "msg", "no such analyst", "data", null) : obj("code", "0", "msg", "", "timestamp", String.valueOf(now()), "data", data); }

    static Map<String, Object> question(Map<String, Object> p, String openid) {
        Map<String, String> a = analyst((String) p.get("anal_id"));
        return obj("anal_id", p.get("anal_id"), "real_name", a == null ? "" : a.get("real_name"), "Username", p.get("user"), "image", a == null ? "" : analystImg(a),
                "online", a == null ? "0" : a.get("online"), "id", p.get("id"), "question", p.get("title"), "answer", p.get("text"),
                "coll", kept(openid, "q").contains(p.get("id")) ? "1" : "", "create_time", String.valueOf(p.get("time")), "update_time", String.valueOf(p.get("time")));
    }

    static Object keptAnalysts(Map<String, String> q, String kind) {
        return rest(after(ANALYSTS.stream().filter(a -> kept(q.get("openid"), kind).contains(a.get("anal_id"))).collect(Collectors.toList()), q.get("id"), "anal_id")
                .stream().limit(APAGE).map(a -> analystJson(a, q.get("openid"), kind)).collect(Collectors.toList()));
    }

    /** Keeps (or drops) an analyst, a question or an up-vote for the logged-in user (openid). */
    static Object keep(Map<String, String> q, String kind, String id, boolean on) {
        if (blank(q.get("openid"))) return obj("code", "1", "msg", "请先登录");
        boolean known = "q".equals(kind) ? POSTS.stream().anyMatch(p -> "question".equals(p.get("kind")) && p.get("id").equals(id)) : analyst(id) != null;
        if (!known) return obj("code", "1", "msg", "no " + id);
        if (on) kept(q.get("openid"), kind).add(id); else kept(q.get("openid"), kind).remove(id);
        return obj("code", "0", "msg", "", "timestamp", String.valueOf(now()));
    }

    /** Whether the user follows the question (a row of topics.txt): the app follows a question by its topic's id, kept in the user's "questions". */
    static boolean qfollowed(Map<String, String> u, Map<String, String> r) { return Arrays.asList(u.getOrDefault("questions", "").split(",")).contains(r.get("column_id")); }

    // ------------------------------------------------------------------ the older versions' lists (B on api.metals.example:8081/api/, A's live news and exchanges)
    static void olderRoutes() {
        List<Map<String, String>> topics = tbl("topics.txt"), stockNews = tbl("stocknews.txt");
        String B = "/api/";
        // B's topic tab (TopicType: its tiles; TopicItem: all topics, B1004TopicListA keeps those of its type)
        ROUTES.put(B + "TopicType", q -> obj("code", "0", "msg", "", "columndata", topics.stream().filter(t -> "type".equals(t.get("kind"))).map(t -> {
            List<Map<String, String>> of = topics.stream().filter(i -> "topic".equals(i.get("kind")) && ("0".equals(t.get("id")) || t.get("id").equals(i.get("column_id")))).collect(Collectors.toList());
            return obj("Id", t.get("id"), "Name", t.get("title"), "Cover", "http://data.example/img/topic_type_" + t.get("id") + "_120x120.png",
                    "TopicCount", String.valueOf(of.size()), "QuestionCount", String.valueOf(of.stream().mapToLong(i -> num(i.get("questions"))).sum()), "Status", "1");
        }).collect(Collectors.toList())));
        ROUTES.put(B + "TopicItem", q -> obj("code", "0", "msg", "", "topicdata", topics.stream().filter(t -> "topic".equals(t.get("kind")))
                .sorted(Comparator.comparingLong(t -> num(t.get("age")))).map(t -> obj("Id", t.get("id"), "TopicId", t.get("id"), "Title", t.get("title"),
                        "Content", t.get("content"), "Cover", "http://data.example/img/topic_" + t.get("id") + "_320x200.png", "Image", "",
                        "AddTime", String.valueOf(START - 60 * num(t.get("age"))), "ColumnId", t.get("column_id"),
                        "ColumnName", topics.stream().filter(c -> "type".equals(c.get("kind")) && c.get("id").equals(t.get("column_id"))).map(c -> c.get("title")).findFirst().orElse(""),
                        "CommentCount", "0", "Good", t.get("good"), "Refuse", "0", "Author", t.get("author"), "AuthorId", "", "UserTitle", "", "HasParse", "",
                        "Tag", "", "QuestionedCount", "0", "QuestionCount", t.get("questions"), "GoodStatus", "0", "Status", "1", "CountPage", "1"))
                .collect(Collectors.toList())));
        // a topic's questions, each with its answer by the topic's author (B1004TopicInfoA): TopicListQA by page (newest first), TopicListQANew after lastId
        Function<Map<String, String>, Map<String, Object>> qa = r -> {
            Map<String, String> t = topics.stream().filter(x -> "topic".equals(x.get("kind")) && x.get("id").equals(r.get("column_id"))).findFirst().orElse(Map.of());
            String time = String.valueOf(START - 60 * num(r.get("age")));
            return obj("Question", obj("Id", r.get("id"), "TopicId", r.get("column_id"), "Content", r.get("title"), "Image", "", "UserName", r.get("author"), "AddTime", time,
                            "FollowCount", String.valueOf(num(r.get("questions")) + USERS.values().stream().filter(u -> qfollowed(u, r)).count()), "CommentCount", "1", "Status", "1", "AuthorId", "", "FollowFlag", ""),
                    "Comment", obj("Id", r.get("id"), "TopicId", r.get("column_id"), "QuestionId", r.get("id"), "Content", r.get("content"), "Image", "",
                            "UserName", t.getOrDefault("author", ""), "Status", "1", "AddTime", time, "CommentCount", "0", "Good", r.get("good"), "AuthorId", "", "ParseFlag", ""));
        };
        Function<Map<String, String>, List<Map<String, String>>> asked = q -> topics.stream().filter(r -> "question".equals(r.get("kind")) && r.get("column_id").equals(q.get("topicId")))
                .sorted(Comparator.comparingLong(r -> -num(r.get("id")))).collect(Collectors.toList());
        ROUTES.put(B + "TopicListQA", q -> obj("code", "0", "msg", "", "data", page(asked.apply(q), q.get("page"), (int) num(q.getOrDefault("pageSize", "20")))
                .stream().map(qa).collect(Collectors.toList())));
        ROUTES.put(B + "TopicListQANew", q -> obj("code", "0", "msg", "", "data", asked.apply(q).stream()
                .filter(r -> "0".equals(q.getOrDefault("lastId", "0")) || num(r.get("id")) < num(q.get("lastId"))).limit(num(q.getOrDefault("pageSize", "20"))).map(qa).collect(Collectors.toList())));
        // a question's answers (B1004TopicInfoCommentA): the topic author's answer of the question row, then the question's kind answer rows; pageSize a page after the id listType
        ROUTES.put(B + "TopicListA", q -> {
            Map<String, String> qn = topics.stream().filter(r -> "question".equals(r.get("kind")) && r.get("id").equals(q.get("questionId"))).findFirst().orElse(null);
            if (qn == null) return obj("code", "1", "msg", "no question " + q.get("questionId"));
            String by = topics.stream().filter(t -> "topic".equals(t.get("kind")) && t.get("id").equals(qn.get("column_id"))).map(t -> t.get("author")).findFirst().orElse("");
            return obj("code", "0", "msg", "", "data", topics.stream().filter(r -> r == qn || "answer".equals(r.get("kind")) && qn.get("id").equals(r.get("column_id")))
                    .filter(r -> num(r.get("id")) > num(q.get("listType"))).sorted(Comparator.comparingLong(r -> num(r.get("id")))).limit(num(q.getOrDefault("pageSize", "10")))
                    .map(r -> obj("Id", r.get("id"), "TopicId", qn.get("column_id"), "QuestionId", qn.get("id"), "Content", r.get("content"), "Image", "", "UserName", r == qn ? by : r.get("author"),
                            "AddTime", String.valueOf(START - 60 * num(r.get("age"))), "Good", r.get("good"), "AuthorId", "", "ParseFlag", "", "ReplySizeFlag", "", "Status", "1", "ReplayCount", "0"))
                    .collect(Collectors.toList()));
        });
        // what the user follows (users.txt; B's userId is the account's openid): quotes and columns by phone (Follow2DB), analysts (FollowAnaAll),
        // topics (FollowTopic: data = pageSize topics after the one of id lastId, as 我的参与 lists them; fdata = all their ids)
        Function<String, Map<String, String>> user = id -> USERS.values().stream().filter(u -> u.get("openid").equals(id)).findFirst().orElse(Map.of());
        Function<Map<String, String>, Object> follows = u -> obj("code", "0", "msg", "", "data", obj("Id", u.get("user_id"),
                "Symbol", u.getOrDefault("symbols", "").replace(',', '|'), "NewsKeywordId", u.getOrDefault("keywords", "").replace(',', '|')));
        ROUTES.put(B + "Follow2DB", q -> Optional.ofNullable(USERS.get(q.getOrDefault("phone", ""))).map(follows).orElse(obj("code", "1", "msg", "未登录")));
        ROUTES.put(B + "FollowAnaAll", q -> obj("code", "0", "msg", "", "data", Arrays.stream(user.apply(q.get("userId")).getOrDefault("analysts", "").split(","))
                .filter(id -> !id.isEmpty()).map(id -> obj("Analysis", id)).collect(Collectors.toList())));
        ROUTES.put(B + "FollowTopic", q -> {
            List<String> ids = Arrays.asList(user.apply(q.get("userId")).getOrDefault("topics", "").split(","));
            List<Map<String, Object>> mine = topics.stream().filter(t -> "topic".equals(t.get("kind")) && ids.contains(t.get("id"))).map(t -> obj("Total", String.valueOf(ids.size()),
                    "Id", t.get("id"), "TopicId", t.get("id"), "Title", t.get("title"), "Image", "", "Cover", "http://data.example/img/topic_" + t.get("id") + "_320x200.png",
                    "Good", t.get("good"), "Status", "1", "Content", t.get("content"), "Author", t.get("author"), "CommentCount", "0", "AddTime", String.valueOf(START - 60 * num(t.get("age"))),
                    "QuestionCount", t.get("questions"), "QuestionedCount", "0", "AuthorId", "", "UserId", q.get("userId"), "Tag", "", "HasParse", "",
                    "ColumnName", topics.stream().filter(c -> "type".equals(c.get("kind")) && c.get("id").equals(t.get("column_id"))).map(c -> c.get("title")).findFirst().orElse("")))
                    .collect(Collectors.toList());
            return obj("code", "0", "msg", "", "data", after(mine, q.get("lastId"), "Id").stream().limit(num(q.getOrDefault("pageSize", "10"))).collect(Collectors.toList()),
                    "fdata", mine.stream().map(t -> obj("TopicId", t.get("TopicId"))).collect(Collectors.toList()));
        });
        // what the user changes (a wrong or unknown user gets code "1"): Follow2Commit stores the lists it posts ("|"-joined) for the account (phone) whose
        // openid is userId and answers as Follow2DB; FollowAna follows an analyst of analysts.txt, or drops a followed one, and answers all the user's analysts;
        // TopicFollow / TopicRemove follow or drop a topic (TopicFollow answers the ids of all the user's topics)
        BiFunction<Map<String, String>, String, Set<String>> ids = (u, k) -> Arrays.stream(u.getOrDefault(k, "").split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toCollection(LinkedHashSet::new));
        ROUTES.put(B + "Follow2Commit", q -> Optional.ofNullable(USERS.get(q.getOrDefault("account", ""))).filter(u -> u.get("openid").equals(q.get("userId"))).map(u -> {
            u.put("symbols", q.getOrDefault("symbol", "").replace('|', ','));
            u.put("keywords", q.getOrDefault("newsKeywordId", "").replace('|', ','));
            return follows.apply(u);
        }).orElse(obj("code", "1", "msg", "未登录")));
        ROUTES.put(B + "FollowAna", q -> {
            Map<String, String> u = user.apply(q.get("userId"));
            if (u.isEmpty() || analyst(q.get("analystId")) == null) return obj("code", "1", "msg", u.isEmpty() ? "未登录" : "没有这位分析师");
            Set<String> s = ids.apply(u, "analysts");
            boolean on = !s.remove(q.get("analystId"));
            if (on) s.add(q.get("analystId"));
            u.put("analysts", String.join(",", s));
            return obj("code", "0", "msg", on ? "已跟单" : "已取消跟单", "data", s.stream().map(id -> obj("Analysis", id)).collect(Collectors.toList()));
        });
        for (String r : List.of("TopicFollow", "TopicRemove")) ROUTES.put(B + r, q -> {
            Map<String, String> u = user.apply(q.get("userId"));
            if (u.isEmpty() || topics.stream().noneMatch(t -> "topic".equals(t.get("kind")) && t.get("id").equals(q.get("topicId")))) return obj("code", "1", "msg", u.isEmpty() ? "未登录" : "没有这个话题");
            Set<String> s = ids.apply(u, "topics");
            if ("TopicFollow".equals(r)) s.add(q.get("topicId")); else s.remove(q.get("topicId"));
            u.put("topics", String.join(",", s));
            return obj("code", "0", "msg", "TopicFollow".equals(r) ? "已关注" : "已取消关注", "data", s.stream().map(id -> obj("TopicId", id)).collect(Collectors.toList()));
        });
        // a question's follow (B1004TopicInfoA, B1004TopicInfoCommentA send the topic's id as questionId): TopicQuestionFollow follows (flag 1) or drops the id sent;
        // TopicIsFollowQ answers the questions of topicId whose topic the user follows so (see qfollowed)
        ROUTES.put(B + "TopicQuestionFollow", q -> {
            Map<String, String> u = user.apply(q.get("userId"));
            if (u.isEmpty() || topics.stream().noneMatch(t -> "topic".equals(t.get("kind")) && t.get("id").equals(q.get("questionId")))) return obj("code", "1", "msg", u.isEmpty() ? "未登录" : "没有这个问题");
            Set<String> s = ids.apply(u, "questions");
            if ("1".equals(q.get("flag"))) s.add(q.get("questionId")); else s.remove(q.get("questionId"));
            u.put("questions", String.join(",", s));
            return obj("code", "0", "msg", "1".equals(q.get("flag")) ? "已关注" : "已取消关注");
        });
        ROUTES.put(B + "TopicIsFollowQ", q -> {
            Map<String, String> u = user.apply(q.get("userId"));
            if (u.isEmpty()) return obj("code", "1", "msg", "未登录");
            return obj("code", "0", "msg", "", "data", topics.stream().filter(r -> "question".equals(r.get("kind")) && r.get("column_id").equals(q.get("topicId")) && qfollowed(u, r))
                    .map(r -> obj("Id", r.get("id"), "QuestionId", r.get("id"))).collect(Collectors.toList()));
        });
        // B's search and quote screens: the instruments of quotes.txt (excode STOCK opens the stock screen PriceInfoA)
        ROUTES.put(B + "SearchStock", q -> {
            String k = q.getOrDefault("keyword", "").trim().toUpperCase();
            return obj("code", "0", "msg", "", "Data", k.isEmpty() ? List.of() : QUOTES.stream().filter(x -> x.code.toUpperCase().contains(k) || x.name.contains(k))
                    .map(x -> obj("ExCode", x.ex, "ID", x.code, "Name", x.name, "PyCode", "", "Status", "1", "Symbol", x.code,
                            "Type", "STOCK".equals(x.ex) ? "GP" : "WH".equals(x.ex) ? "HB" : "SP")).collect(Collectors.toList()));
        });
        Map<String, Map<String, String>> stock = tbl("quotes.txt").stream().filter(r -> !r.get("eps").isEmpty()).collect(Collectors.toMap(r -> r.get("code"), r -> r));
        ROUTES.put(B + "PriceInfo", q -> obj("code", "0", "msg", "", "data", pick(q.getOrDefault("stock", "")).stream().limit(1).map(x -> {
            Map<String, Object> m = quote(x);
            double c = dbl(m.get("c")), p = dbl(m.get("p"));
            Map<String, String> s = stock.get(x.code); // a stock's shares (100 million) and earnings per share
            return obj("Code", x.code, "Name", x.name, "Id", x.code, "QuoteTime", DT.format(LocalDateTime.ofEpochSecond(num(m.get("t")), 0, ZoneOffset.ofHours(8))),
                    "Buy", m.get("c"), "Sell", m.get("c"), "Last", m.get("c"), "Open", m.get("o"), "Hight", m.get("h"), "Low", m.get("l"), "LastClose", m.get("p"),
                    "Rise", f(c - p, x.dec), "RiseRange", f((c - p) / p * 100, 2), "Swing", f((dbl(m.get("h")) - dbl(m.get("l"))) / p * 100, 2), "Status", "1",
                    "Volume", m.get("v"), "Transactionvolume", m.get("v"), "Turnover", s == null ? "-" : f(num(m.get("v")) / (dbl(s.get("shares")) * 1e4), 2) + "%", // v in lots of 100 shares
                    "Total", s == null ? "-" : f(c * dbl(s.get("shares")), 2) + "亿", "Rate", s == null ? "-" : f(c / dbl(s.get("eps")), 2));
        }).collect(Collectors.toList())));
        // PriceInfoA's charts of a stock: its 分时 (LineTime_StockF, api/quote time=1) is the STOCK row's minute line as time.php answers it, the points after befortime
        // (a point's time; "1": all), each with its volume in lots; its K-line (KLineF) asks kline.php with the stock's code as the excode
        Route minutes = ROUTES.get("/quotes/17/market/time.php"), kline = ROUTES.get("/quotes/17/market/kline.php");
        ROUTES.put(B + "quote", q -> {
            if (!"1".equals(q.get("time"))) return null;
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) minutes.answer(Map.of("excode", "STOCK", "code", q.getOrDefault("symbol", "")));
            @SuppressWarnings("unchecked") List<Map<String, Object>> points = (List<Map<String, Object>>) m.get("data");
            m.put("data", points.stream().filter(b -> num(b.get("t")) > num(q.get("befortime")))
                    .peek(b -> b.put("v", String.valueOf(100 + Math.floorMod((q.get("symbol") + b.get("t")).hashCode(), 900)))).collect(Collectors.toList()));
            return m;
        });
        ROUTES.put("/quotes/17/market/kline.php", q -> {
            if (!pick("STOCK|" + q.get("excode")).isEmpty()) q.put("excode", "STOCK");
            return kline.answer(q);
        });
        // the quote screens' 看法 (analysts' notes, 5 a page) and 资讯 (news.txt; stocks: stocknews.txt; 10 a page); "pageSize" is the page number from 1
        Function<String, Optional<Map<String, Object>>> note = id -> POSTS.stream().filter(p -> "note".equals(p.get("kind")) && p.get("id").equals(id)).findFirst();
        Function<String, List<Map<String, Object>>> replies = id -> POSTS.stream().filter(p -> "reply".equals(p.get("kind")) && p.get("title").equals(id))
                .sorted(Comparator.comparingLong(p -> num(p.get("time")))).collect(Collectors.toList());
        ROUTES.put(B + "PriceInfoHot", q -> obj("code", "0", "msg", "", "data", page(posts("note", null, "0"), q.get("pageSize"), 5).stream().map(n -> {
            Map<String, String> a = analyst((String) n.get("anal_id"));
            return obj("Id", n.get("id"), "UserId", n.get("anal_id"), "Name", a.get("real_name"), "HeadPic", analystImg(a), "Title", n.get("title"),
                    "Summary", n.get("text"), "Content", n.get("text"), "Time", String.valueOf(n.get("time")), "AddGood", String.valueOf(num(favour(a)) + num(n.get("likes"))),
                    "CommentCount", String.valueOf(replies.apply((String) n.get("id")).size()), "Symbol", q.getOrDefault("symbol", ""), "OpenOrClose", "close");
        }).collect(Collectors.toList())));
        // where a 看法 row leads (PriceInfoHotInfoA): the note's replies, 10 a page, oldest first (PriceInfoHot2), its full text (PriceHotMore) and a like (PriceInfoParse, type 1)
        ROUTES.put(B + "PriceInfoHot2", q -> obj("code", "0", "msg", "", "data", page(replies.apply(q.get("articleId")), q.get("pageSize"), 10).stream()
                .map(r -> obj("Id", r.get("id"), "ArticleId", r.get("title"), "UserId", "", "Name", r.get("user"), "Content", r.get("text"), "Time", String.valueOf(r.get("time")),
                        "OpenOrClose", "close")).collect(Collectors.toList())));
        ROUTES.put(B + "PriceHotMore", q -> note.apply(q.get("id")).map(n -> obj("code", "0", "msg", "", "data", obj("Content", n.get("text")))).orElse(null));
        ROUTES.put(B + "PriceInfoParse", q -> note.apply(q.get("id")).map(n -> {
            n.merge("likes", 1L, (a, b) -> num(a) + 1);
            return obj("code", "0", "msg", "点赞成功");
        }).orElse(obj("code", "1", "msg", "no " + q.get("id"))));
        ROUTES.put(B + "PriceInfoNews", q -> obj("code", "0", "msg", "", "data", page(NEWS.stream().filter(r -> !"11".equals(r.get("style")))
                .sorted(Comparator.comparingLong(r -> num(r.get("age")))).collect(Collectors.toList()), q.get("pageSize"), 10).stream()
                .map(r -> obj("Id", r.get("nid"), "Title", r.get("title"), "Time", String.valueOf(START - 60 * num(r.get("age"))),
                        "Pic", r.get("picture").isEmpty() ? "" : "http://data.example/img/" + r.get("picture") + ".png")).collect(Collectors.toList())));
        ROUTES.put(B + "StockInfoNews", q -> obj("code", "0", "msg", "", "data", page(stockNews.stream().filter(r -> START - 60 * num(r.get("age")) <= now())
                .sorted(Comparator.comparingLong(r -> -num(r.get("id")))).collect(Collectors.toList()), q.get("pageSize"), 10).stream()
                .map(r -> obj("Id", r.get("id"), "Title", r.get("title"), "Time", String.valueOf(START - 60 * num(r.get("age"))), "Pic", "")).collect(Collectors.toList())));
        // B's scroll news: the live items of kx.php, newest first; newsTime "0" = the newest page, else the items before that time
        ROUTES.put(B + "ScrollNews", q -> obj("code", "0", "msg", "", "data", LIVE.stream()
                .filter(m -> "0".equals(q.getOrDefault("newsTime", "0")) || num(m.get("publish")) < num(q.get("newsTime"))).limit(num(q.getOrDefault("pageSize", "50")))
                .map(m -> obj("Id", m.get("nid"), "NewsId", m.get("nid"), "NewsTime", m.get("publish"), "NewsType", "118".equals(m.get("newstype")) ? "经济数据" : "资讯",
                        "NewsLevel", m.get("imptlevel"), "Decip", "", "Straddle", "", "Symbool", "", "PredictedValue", m.get("focstval"), "ActualValue", m.get("currval"),
                        "BeforeValue", m.get("prevval"), "NewsTitle", m.get("title"), "KeyWords", "", "Columns", "", "Comments", "0", "More", "", "Status", "1"))
                .collect(Collectors.toList())));
        // A's 直播 (m1005 FreshNewsf): the same live items, 20 a page after the id of the last one shown
        ROUTES.put("/appapi/17/news/live.php", q -> obj("code", "0", "msg", "", "data", LIVE.stream()
                .filter(m -> "0".equals(q.getOrDefault("id", "0")) || num(m.get("nid")) < num(q.get("id"))).limit(20)
                .map(m -> obj("nid", m.get("nid"), "title", m.get("title"), "publish", m.get("publish"), "impact", "")).collect(Collectors.toList())));
        // where the rows lead: B's article page on m.newsportal.example (scroll news and PriceFA's 资讯 rows; as detail.php shows it), a stock's news item
        // (PriceInfoNewsInfoA: stocknews.txt, its title as its text) and an exchange (ExchangeDetail: markets.txt with its instruments of quotes.txt, no members)
        ROUTES.put("/news/*", q -> ROUTES.get("/metals/17/news/detail.php").answer(Map.of("nid", q.get("_path").substring("/news/".length()))));
        ROUTES.put(B + "PriceInfoNews2", q -> stockNews.stream().filter(r -> r.get("id").equals(q.get("articleId"))).findFirst()
                .map(r -> obj("code", "0", "msg", "", "data", obj("Id", r.get("id"), "Title", r.get("title"), "Time", String.valueOf(START - 60 * num(r.get("age"))),
                        "Content", "<p>" + esc(r.get("title")) + "</p>"))).orElse(null));
        ROUTES.put("/16/exchange/info.php", q -> MARKETS.stream().filter(m -> m.get("key").equals(q.get("eid"))).findFirst().map(m -> obj("code", "0", "msg", "", "data",
                obj("eid", m.get("key"), "name", m.get("name"), "banner", "http://data.example/img/exchange_banner_" + m.get("key") + "_640x200.png",
                        "flag", "http://data.example/img/exchange_" + m.get("key") + "_96x96.png", "website", "", "address", "", "phone", "", "weixin", "",
                        "produce", QUOTES.stream().filter(x -> x.ex.equals(m.get("key"))).map(x -> x.name).collect(Collectors.joining("、")), "member", List.of()))).orElse(null));
        // A's 交易所 (ExchangeA): the exchanges of markets.txt by the first letter of their key; HOT = the home section
        ROUTES.put("/16/exchange/list.php", q -> {
            Map<String, Object> groups = new LinkedHashMap<>();
            for (String g : ("HOT," + String.join(",", "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split(""))).split(","))
                groups.put(g, MARKETS.stream().filter(m -> g.equals("HOT") ? "home".equals(m.get("section")) : m.get("key").startsWith(g))
                        .map(m -> obj("eid", m.get("key"), "flag", m.get("section"), "name", m.get("name"), "logo", "http://data.example/img/exchange_" + m.get("key") + "_96x96.png"))
                        .collect(Collectors.toList()));
            return obj("code", "0", "msg", "", "data", groups);
        });
    }

    /** Page n (from 1) of size rows; an unknown n is the first page. */
    static <T> List<T> page(List<T> rows, String n, int size) {
        int from = (int) Math.max(0, (Math.max(1, num(n)) - 1) * size);
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    // ------------------------------------------------------------------ gold shops, exchange rates, videos: goldshops.txt, forex.txt, videos.txt
    static final List<Map<String, Object>> VIDEO_COMMENTS = new CopyOnWriteArrayList<>();
    static final Map<String, Long> VIDEO_PV = new ConcurrentHashMap<>();

    static void toolRoutes() {
        List<Map<String, String>> shops = tbl("goldshops.txt"), forex = tbl("forex.txt"), videos = tbl("videos.txt"), videoTypes = tbl("video_types.txt");
        for (Map<String, String> r : tbl("video_comments.txt"))
            VIDEO_COMMENTS.add(obj("id", r.get("id"), "vid", r.get("vid"), "nickname", r.get("nickname"), "question", r.get("question"), "publish", String.valueOf(START - 60 * num(r.get("age")))));
        for (Map<String, String> v : videos) VIDEO_PV.put(v.get("vid"), num(v.get("pv")));
        // gold shops (GoldShopApi on data.example; the XML brand list of FxApi; ProductUrlBuilder's product page)
        ROUTES.put("/17/goldshop/shop.php", q -> rest(shops.stream().map(r -> r.get("shop")).distinct()
                .map(id -> obj("ID", id, "BRAND", shops.stream().filter(r -> r.get("shop").equals(id)).findFirst().get().get("brand"))).collect(Collectors.toList())));
        ROUTES.put("/17/goldshop/price.php", q -> rest(shops.stream().filter(r -> r.get("shop").equals(q.get("id")))
                .map(r -> obj("PRODUCT", r.get("product"), "PRICE", r.get("price"), "CREATETIME", String.valueOf(START - 60 * num(r.get("age"))))).collect(Collectors.toList())));
        ROUTES.put("/17/goldshop/type.php", q -> obj("code", "0", "msg", "", "data", shops.stream().filter(r -> r.get("type").equals(q.get("type")))
                .map(r -> obj("BRAND", r.get("brand") + " " + r.get("product"), "PRICE", dbl(r.get("price")), "CREATETIME", String.valueOf(START - 60 * num(r.get("age")))))
                .collect(Collectors.toList())));
        ROUTES.put("/appapi/17/goldshop/brand.php", q -> "<item>" + shops.stream().map(r -> r.get("shop")).distinct()
                .map(id -> "<brand><id>" + id + "</id><name>" + esc(shops.stream().filter(r -> r.get("shop").equals(id)).findFirst().get().get("brand")) + "</name></brand>")
                .collect(Collectors.joining()) + "</item>");
        ROUTES.put("/17/goldshop/product.php", q -> "<html><head><meta charset=\"utf-8\"></head><body>" + shops.stream().filter(r -> r.get("shop").equals(q.get("id")))
                .map(r -> "<p>" + esc(r.get("brand") + " " + r.get("product")) + " " + r.get("price") + " 元/克</p>").collect(Collectors.joining()) + "</body></html>");
        // exchange rates and bank quotes; the quote time is the stand-in's clock
        ROUTES.put("/appapi/17/forex/rate.php", q -> rest(forex.stream().map(r -> obj("Name", r.get("name"), "Code", r.get("code"), "TradeUnit", r.get("unit"), "Last", r.get("last"),
                "scaler", "4", "QuoteTime", quoteTime(), "Country", r.get("country"), "Keywords", r.get("keywords"))).collect(Collectors.toList())));
        ROUTES.put("/appapi/17/forex/paijia.php", q -> rest(forex.stream().map(r -> obj("Code", r.get("code"), "Name", r.get("name"), "TradeUnit", r.get("unit"), "Last", r.get("last"),
                "QuoteTime", quoteTime(), "Country", r.get("country"), "Cbuy", r.get("cbuy"), "Csell", r.get("csell"), "Hbuy", r.get("hbuy"), "Hsell", r.get("hsell"))).collect(Collectors.toList())));
        ROUTES.put("/appapi/17/forex/exchange.php", q -> forex.stream().map(r -> obj("rate", Math.round(dbl(r.get("last")) / dbl(r.get("unit")) * 1e6) / 1e6, "money", r.get("unit"), "rmb", r.get("last"),
                "code", r.get("code"), "name", r.get("name"))).collect(Collectors.toList()));
        // videos (live.api.LiveApi on data.example): a page is the videos of vc (and vs) after the cursor vid, live shows first
        ROUTES.put("/appapi/17/video/type.php", q -> obj("code", 0, "data", videoTypes.stream().map(r -> obj("id", r.get("id"), "title", r.get("title"))).collect(Collectors.toList())));
        ROUTES.put("/appapi/17/video/list.php", q -> {
            List<Map<String, String>> all = videos.stream().filter(v -> v.get("vc").equals(q.get("vc")) && ("0".equals(q.getOrDefault("vs", "0")) || v.get("vs").equals(q.get("vs"))))
                    .sorted(Comparator.comparing((Map<String, String> v) -> v.get("type")).thenComparingLong(v -> "1".equals(v.get("type")) ? num(v.get("start")) : -num(v.get("start")))).collect(Collectors.toList());
            List<Object> page = after(all, q.get("vid"), "vid").stream().limit(PAGE).map(v -> {
                long start = START + 60 * num(v.get("start"));
                return obj("vid", v.get("vid"), "url", v.get("url"), "title", v.get("title"), "picture", "https://data.example/img/video_" + v.get("vid") + "_320x200.png",
                        "publish", String.valueOf(start), "pv", String.valueOf(VIDEO_PV.get(v.get("vid"))), "fid", v.get("fid"), "vcid", v.get("vc"),
                        "share_url", "https://data.quotes.example/site/17/video/share.php?vid=" + v.get("vid"), "type", v.get("type"), "page", String.valueOf(all.indexOf(v) / PAGE + 1),
                        "tag", "", "live_url", "1".equals(v.get("type")) ? v.get("url") : "", "live_room_code", v.get("vid"), "live_aid", v.get("aid"), "live_name", v.get("live_name"),
                        "live_guest", v.get("live_guest"), "live_start_time", String.valueOf(start), "live_end_time", v.get("end").isEmpty() ? "" : String.valueOf(START + 60 * num(v.get("end"))));
            }).collect(Collectors.toList());
            return obj("code", 0, "more", PAGE, "timestamp", String.valueOf(now()), "will_live_time", 7200, "data", page);
        });
        ROUTES.put("/appapi/17/video/comment.php", q -> {
            List<Map<String, Object>> all = VIDEO_COMMENTS.stream().filter(c -> c.get("vid").equals(q.get("vid"))).sorted(Comparator.comparingLong(c -> -num(c.get("id")))).collect(Collectors.toList());
            return obj("code", 0, "more", 10, "commentcount", String.valueOf(all.size()), "data", after(all, q.get("lastid"), "id").stream().limit(10).collect(Collectors.toList()));
        });
        ROUTES.put("/appapi/17/video/commentsend.php", q -> {
            String text = q.getOrDefault("content", "").trim();
            if (text.isEmpty()) return obj("code", 1, "msg", "评论内容不能为空");
            if (videos.stream().noneMatch(v -> v.get("vid").equals(q.get("vid")) && !"101".equals(v.get("fid")))) return obj("code", 1, "msg", "该视频不能评论");
            VIDEO_COMMENTS.add(obj("id", String.valueOf(VIDEO_COMMENTS.stream().mapToLong(c -> num(c.get("id"))).max().orElse(0) + 1), "vid", q.get("vid"),
                    "nickname", "游客" + tail(q.getOrDefault("deviceid", "")), "question", text, "publish", String.valueOf(now())));
            return obj("code", 0, "msg", "");
        });
        ROUTES.put("/appapi/17/video/pv.php", q -> {
            if (!VIDEO_PV.containsKey(q.get("vid"))) return obj("code", 1, "msg", "no video " + q.get("vid"));
            return obj("code", 0, "pv", VIDEO_PV.merge(q.get("vid"), 1L, Long::sum));
        });
    }

    static List<Map<String, String>> tbl(String name) {
        try { return table(name); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static String quoteTime() { return DT.format(LocalDateTime.now(ZONE).withSecond(0)); }

    static Map<String, Object> newsItem(Map<String, String> r) {
        Map<String, Object> item = obj("oid", r.get("nid"), "nid", r.get("nid"), "title", r.get("title"), "flag", r.get("flag"), "style", r.get("style"),
                "publish", String.valueOf(START - 60 * num(r.get("age"))), "clickcount", r.get("clickcount"),
                "picture", r.get("picture").isEmpty() ? "" : "https://data.example/img/" + r.get("picture") + ".png", "url", "", "key", "", "advert", "");
        if ("11".equals(r.get("style"))) item.put("feature", FEATURES.stream().filter(f -> f.get("nc").equals(r.get("content"))).findFirst() // a style 11 row's content names its special topic
                .map(f -> obj("nc", f.get("nc"), "title", f.get("title"), "data", pageAfter(NEWS.stream().filter(n -> f.get("nc").equals(n.get("nc"))), "0")
                        .stream().map(Server::newsItem).collect(Collectors.toList()))).orElse(null));
        return item;
    }

    // ------------------------------------------------------------------ news: special topics, expert commentary, magazines
    static List<Map<String, String>> FEATURES = List.of(), PAPERS = List.of(), PAPER_NEWS = List.of();

    /** Rows newest first (smallest age); the page after the row whose nid is the cursor ("0": the first page, unknown nid: empty). */
    static List<Map<String, String>> pageAfter(Stream<Map<String, String>> rows, String cursor) {
        List<Map<String, String>> sorted = rows.sorted(Comparator.comparingLong(r -> num(r.get("age")))).collect(Collectors.toList());
        int from = "0".equals(cursor) ? 0 : sorted.size();
        for (int i = 0; i < sorted.size() && from == sorted.size(); i++) if (sorted.get(i).get("nid").equals(cursor)) from = i + 1;
        return sorted.subList(from, Math.min(sorted.size(), from + PAGE));
    }

    static Map<String, String> paper(String pid) {
        return PAPERS.stream().filter(p -> p.get("pid").equals(pid)).findFirst().orElse(null);
    }

    static void newsRoutes() {
        try {
            FEATURES = table("features.txt"); PAPERS = table("papers.txt"); PAPER_NEWS = table("paper_news.txt");
        } catch (IOException e) { throw new UncheckedIOException(e); }
        ROUTES.put("/appapi/1706/news/feature.php", q -> FEATURES.stream().filter(f -> f.get("nc").equals(q.get("nc"))).findFirst()
                .map(f -> (Object) obj("code", 0, "msg", "", "timestamp", now(), "nc", f.get("nc"), "title", f.get("title"),
                        "picture", "https://data.example/img/" + f.get("picture") + ".png", "more", PAGE,
                        "data", pageAfter(NEWS.stream().filter(n -> f.get("nc").equals(n.get("nc"))), q.getOrDefault("nid", "0")).stream().map(Server::newsItem).collect(Collectors.toList())))
                .orElse(obj("code", 1, "msg", "no feature " + q.get("nc"), "timestamp", now(), "more", PAGE, "data", List.of())));
        ROUTES.put("/appapi/17/pinglun/news.php", ROUTES.get("/newsapi/17/news/list.php")); // expert commentary: the PL columns of news.txt
        ROUTES.put("/appapi/17/paper/list.php", q -> q.containsKey("default") ? magazines(PAPERS.subList(0, 1)) // default=: the older A's first magazine, the first of papers.txt (RssOrderedListA reads "rss")
                : rest(PAPERS.stream().map(Server::paperItem).collect(Collectors.toList())));
        ROUTES.put("/appapi/17/paper/me.php", q -> { // the ordered magazines, rss = "oid|pid" (or pid) entries joined with ","
            List<String> pids = Arrays.stream(q.getOrDefault("rss", "").split(",")).map(e -> e.substring(e.indexOf('|') + 1)).collect(Collectors.toList());
            return magazines(PAPERS.stream().filter(p -> pids.contains(p.get("pid"))).collect(Collectors.toList()));
        });
        ROUTES.put("/appapi/17/paper/news.php", q -> { // the current m135 screens read the articles from "data", the older A's RssDetailA from "news"
            Map<String, Object> m = rest(paperNews(q.get("pid"), q.getOrDefault("nid", "0")));
            m.put("news", m.get("data"));
            return m;
        });
        ROUTES.put("/appapi/17/paper/rss.php", q -> { // type 1 subscribes, 2 unsubscribes: the magazine's subscriber count follows
            Map<String, String> p = paper(q.get("pid"));
            if (p == null || !List.of("1", "2").contains(q.get("type"))) return obj("code", "1", "msg", "no magazine " + q.get("pid"), "timestamp", now());
            synchronized (p) { p.put("rss", String.valueOf(Math.max(0, num(p.get("rss")) + ("1".equals(q.get("type")) ? 1 : -1)))); }
            return obj("code", "0", "msg", "", "timestamp", now());
        });
        ROUTES.put("/site/17/paper/detail.php", q -> PAPER_NEWS.stream().filter(r -> r.get("nid").equals(q.get("nid")) && r.get("pid").equals(q.get("pid")))
                .findFirst().map(Server::detailHtml).orElse("<html><body><p>no article " + esc(q.get("nid")) + "</p></body></html>"));
    }

    static Map<String, Object> paperItem(Map<String, String> p) {
        return obj("pid", p.get("pid"), "oid", p.get("pid"), "name", p.get("name"), "logo", "https://data.example/img/" + p.get("logo") + ".png",
                "rss", p.get("rss"), "read", p.get("read"), "introduce", p.get("introduce"), "status", "1", "timestamp", String.valueOf(now()));
    }

    static List<Object> paperNews(String pid, String cursor) {
        return pageAfter(PAPER_NEWS.stream().filter(r -> r.get("pid").equals(pid)), cursor)
                .stream().map(r -> obj("nid", r.get("nid"), "oid", r.get("nid"), "title", r.get("title"), "publish", String.valueOf(START - 60 * num(r.get("age"))),
                        "picture", r.get("picture").isEmpty() ? "" : "https://data.example/img/" + r.get("picture") + ".png", "media", paper(r.get("pid")).get("name")))
                .collect(Collectors.toList());
    }

    /** Magazines with their newest articles, as the older A's RssOrderNews reads them. */
    static Map<String, Object> magazines(List<Map<String, String>> papers) {
        return obj("code", "0", "msg", "", "timestamp", String.valueOf(now()), "rss", papers.stream().map(p -> {
            Map<String, Object> m = paperItem(p);
            m.put("news", paperNews(p.get("pid"), "0"));
            return m;
        }).collect(Collectors.toList()));
    }

    static String detailHtml(Map<String, String> r) {
        String when = DT.format(LocalDateTime.ofEpochSecond(START - 60 * num(r.get("age")), 0, ZoneOffset.ofHours(8)));
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(r.get("title")) + "</title></head><body><h2>" + esc(r.get("title"))
                + "</h2><p>" + when + "</p>" + (r.get("picture").isEmpty() ? "" : "<img src=\"https://data.example/img/" + r.get("picture") + ".png\" width=\"100%\">")
                + "<p>" + esc(r.get("content")) + "</p><script>" + DETAIL_JS.replace("$N", String.valueOf(COMMENTS.stream().filter(c -> c.get("nid").equals(r.get("nid"))).count()))
                + "</script></body></html>";
    }

    /** The page functions the app's NewsDetailF calls after loading: they report the pictures and the comment count to its
     *  "jsonlistener" and turn a tap on a picture into an "image:" link. */
    static final String DETAIL_JS = "function imgs(){return Array.prototype.map.call(document.images,function(i){return i.src;});}"
            + "function native_android_get_images(){jsonlistener.getJson(JSON.stringify(imgs()));}"
            + "function native_image_register_click(){Array.prototype.forEach.call(document.images,function(i){i.onclick=function(){location.href='image:'+i.src.replace(/^https:/,'');};});}"
            + "function native_get_comment_num(t){jsonlistener.getJson(JSON.stringify({comment_num:'$N'}));}";

    static Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> parent = COMMENTS.stream().filter(p -> p.get("id").equals(c.get("parent_id"))).findFirst()
                .map(p -> obj("id", p.get("id"), "username", p.get("username"), "comment", p.get("comment"))).orElse(obj());
        return obj("id", c.get("id"), "parent_id", c.get("parent_id"), "username", c.get("username"), "user_img", "https://data.example/img/user_64x64.png",
                "comment", c.get("comment"), "create_time", String.valueOf(c.get("create_time")), "attitude_number", String.valueOf(c.get("votes")), "parent", parent);
    }

    // ------------------------------------------------------------------ quotes: list, bars, the random walk, UDP
    static List<Quote> pick(String codes) {
        List<Quote> out = new ArrayList<>();
        for (String pair : codes.split(",")) {
            String[] p = pair.split("\\|");
            for (Quote x : QUOTES) if (p.length == 2 ? x.ex.equals(p[0]) && x.code.equals(p[1]) : x.code.equals(p[0])) out.add(x);
        }
        return out;
    }

    static List<Object> quotes(Stream<Quote> s) { return s.map(Server::quote).collect(Collectors.toList()); }

    static synchronized Map<String, Object> quote(Quote x) {
        return obj("e", x.ex, "d", x.code, "name", x.name, "decimal", String.valueOf(x.dec), "draw", x.draw, "start", x.start, "middle", x.middle,
                "end", x.end, "o", f(x.o, x.dec), "h", f(x.h, x.dec), "l", f(x.l, x.dec), "c", f(x.c, x.dec), "p", f(x.p, x.dec), "t", String.valueOf(x.t), "v", String.valueOf(x.v));
    }

    static Map<String, Object> rest(List<?> list) { return obj("code", "0", "msg", "", "timestamp", now(), "data", list); }

    static long period(String type) {
        return switch (type) {
            case "min1" -> 60; case "min5" -> 300; case "min15" -> 900; case "min30" -> 1800; case "hr1", "min60" -> 3600; case "hr2" -> 7200;
            case "hr4" -> 14400; case "week" -> 604800; case "month" -> 2592000; default -> 86400;
        };
    }

    /** Bars ending at the current price, walked backwards with a generator seeded by instrument and period. */
    static Object bars(Map<String, String> q, long sec, int n) {
        List<Quote> found = pick(q.getOrDefault("excode", "") + "|" + q.getOrDefault("code", ""));
        if (found.isEmpty()) return rest(List.of());
        Quote x = found.get(0);
        Random r = new Random((x.code + sec).hashCode());
        double close = x.c, vol = 0.0006 * Math.sqrt(sec / 60.0);
        long t = now() / sec * sec;
        LinkedList<Object> out = new LinkedList<>();
        for (int i = 0; i < n; i++, t -= sec) {
            double open = close * (1 + r.nextGaussian() * vol);
            double hi = Math.max(open, close) * (1 + Math.abs(r.nextGaussian()) * vol / 2), lo = Math.min(open, close) * (1 - Math.abs(r.nextGaussian()) * vol / 2);
            out.addFirst(obj("o", f(open, x.dec), "h", f(hi, x.dec), "l", f(lo, x.dec), "c", f(close, x.dec), "t", String.valueOf(t)));
            close = open;
        }
        return rest(out);
    }

    static void tick(DatagramSocket udp, boolean liveDue) {
        List<Quote> moved = new ArrayList<>();
        synchronized (Server.class) {
            for (Quote x : QUOTES) {
                if (RND.nextDouble() < 0.4 && now() - x.t < 4) continue; // rests 4 s at most: a subscriber hears of its codes that often
                double step = Math.pow(10, -x.dec), c = Math.max(step, x.c + Math.round(x.c * 0.0004 * RND.nextGaussian() / step) * step);
                x.c = c; x.h = Math.max(x.h, c); x.l = Math.min(x.l, c); x.t = now(); x.v += 1 + RND.nextInt(50);
                moved.add(x);
            }
        }
        long dead = System.currentTimeMillis() - 60000;
        SEEN.entrySet().removeIf(e -> { if (e.getValue() < dead) { QUOTE_SUBS.remove(e.getKey()); LIVE_SUBS.remove(e.getKey()); return true; } return false; });
        for (Map.Entry<SocketAddress, Set<String>> s : QUOTE_SUBS.entrySet())
            for (Quote x : moved) if (s.getValue().contains(x.code) || s.getValue().contains(x.ex)) send(udp, s.getKey(), js(quote(x)));
        checkAlerts();
        if (liveDue && !LIVE_SRC.isEmpty()) {
            Map<String, String> r = LIVE_SRC.get(LIVE.size() % LIVE_SRC.size());
            Map<String, Object> item = live(r, String.valueOf(num(String.valueOf(LIVE.get(0).get("nid"))) + 1), now());
            item.put("actiontype", "1"); // a new item: the 7x24 list inserts it on top (other values update a listed item)
            LIVE.add(0, item);
            for (SocketAddress to : LIVE_SUBS.keySet()) send(udp, to, js(item));
        }
    }

    static void checkAlerts() {
        for (Map.Entry<String, Map<String, Map<String, Object>>> d : ALERTS.entrySet())
            for (Map<String, Object> al : d.getValue().values()) {
                List<Quote> q = pick(al.get("excode") + "|" + al.get("code"));
                if (q.isEmpty()) continue;
                Quote x = q.get(0);
                double up = dbl(al.get("up")), down = dbl(al.get("down")), rate = dbl(al.get("rate")), chg = (x.c - x.p) / x.p * 100;
                boolean hit = (up > 0 && x.c >= up) || (down > 0 && x.c <= down) || (rate > 0 && Math.abs(chg) >= rate);
                if (hit && !Boolean.TRUE.equals(al.get("_fired"))) {
                    Map<String, Object> n = new LinkedHashMap<>(al);
                    n.remove("_fired");
                    n.put("id", String.valueOf(seq++));
                    n.put("timestamp", DT.format(LocalDateTime.now(ZONE))); // MsgBoxA groups by the date before the space
                    n.put("content", al.get("code_name") + " " + f(x.c, x.dec) + " (" + f(chg, 2) + "%)");
                    NOTICES.computeIfAbsent(d.getKey(), k -> new CopyOnWriteArrayList<>()).add(n);
                }
                al.put("_fired", hit);
            }
    }

    /** One UDP port (26008) serves both feeds; a session is its sender address. Quotes (market.tools.UDPtools):
     *  "1001=token&flag=F&code=c1|c2" (codes or one exchange code) subscribes and gets the current quotes at once,
     *  "2001=token" is the heartbeat (answer "202"), "3001=token" leaves; pushes are one JSON quote per datagram.
     *  Live news (m132 FreshUDPtools): "1001=token" logs in (answer "2001"), "2001=token" heartbeat ("2001"),
     *  "3001=token" leaves; pushes are one JSON item. A heartbeat from an unknown sender gets "203" and "2002":
     *  each feed's client reads its own "log in again" code and ignores the other. */
    static void udpLoop(DatagramSocket sock) {
        byte[] buf = new byte[2048];
        while (true) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                sock.receive(p);
                String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
                SocketAddress from = p.getSocketAddress();
                Map<String, String> q = new HashMap<>();
                form(msg.replaceFirst("^(\\d+)=", "cmd=$1&token="), q);
                String cmd = q.getOrDefault("cmd", msg);
                System.out.println("udp <- " + from + " " + msg);
                if ("3001".equals(cmd)) { QUOTE_SUBS.remove(from); LIVE_SUBS.remove(from); SEEN.remove(from); }
                else if ("1001".equals(cmd) && q.containsKey("code")) {
                    SEEN.put(from, System.currentTimeMillis());
                    Set<String> items = new HashSet<>(Arrays.asList(q.get("code").split("[|,]")));
                    QUOTE_SUBS.put(from, items);
                    for (Quote x : QUOTES) if (items.contains(x.code) || items.contains(x.ex)) send(sock, from, js(quote(x)));
                } else if ("1001".equals(cmd)) {
                    SEEN.put(from, System.currentTimeMillis());
                    LIVE_SUBS.put(from, System.currentTimeMillis());
                    send(sock, from, "2001");
                } else if ("2001".equals(cmd)) {
                    if (SEEN.containsKey(from)) SEEN.put(from, System.currentTimeMillis());
                    if (QUOTE_SUBS.containsKey(from)) send(sock, from, "202");
                    else if (LIVE_SUBS.containsKey(from)) send(sock, from, "2001");
                    else { send(sock, from, "203"); send(sock, from, "2002"); }
                }
            } catch (IOException e) { System.out.println("udp: " + e); }
        }
    }

    static void send(DatagramSocket s, SocketAddress to, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        try { s.send(new DatagramPacket(b, b.length, to)); } catch (IOException e) { System.out.println("udp send: " + e); }
    }

    // ------------------------------------------------------------------ loading data/
    static void load() throws IOException {
        for (Map<String, String> r : table("quotes.txt")) {
            Quote x = new Quote();
            x.ex = r.get("excode"); x.code = r.get("code"); x.name = r.get("name"); x.dec = Integer.parseInt(r.get("decimal"));
            x.start = r.get("start"); x.middle = r.get("middle"); x.end = r.get("end"); x.draw = r.get("draw");
            x.p = Double.parseDouble(r.get("lastclose"));
            double step = Math.pow(10, -x.dec);
            x.o = x.c = x.h = x.l = Math.round(x.p * (1 + 0.002 * RND.nextGaussian()) / step) * step;
            x.t = now();
            QUOTES.add(x);
        }
        NEWS = table("news.txt"); CALENDAR = table("calendar.txt"); EVENTS = table("events.txt");
        ADVERTS = table("adverts.txt"); MARKETS = table("markets.txt"); LIVE_SRC = table("livenews.txt");
        for (Map<String, String> r : table("comments.txt"))
            COMMENTS.add(obj("id", r.get("id"), "nc", r.get("nc"), "nid", r.get("nid"), "parent_id", r.get("parent_id"), "username", r.get("username"),
                    "comment", r.get("comment"), "create_time", START - 60 * num(r.get("age")), "votes", num(r.get("votes"))));
        for (Map<String, String> r : LIVE_SRC) LIVE.add(live(r, r.get("nid"), START - 60 * num(r.get("age"))));
        LIVE.sort(Comparator.comparingLong(m -> -num(String.valueOf(m.get("nid")))));
    }

    static Map<String, Object> live(Map<String, String> r, String nid, long publish) {
        return obj("nid", nid, "title", r.get("title"), "picture", "", "newstype", r.get("newstype"), "content", r.get("content"),
                "imptlevel", r.get("imptlevel"), "country", r.get("country"), "prevval", r.get("prevval"), "focstval", r.get("focstval"),
                "currval", r.get("currval"), "newsanal", "", "actiontype", "", "keyword", "", "publish", String.valueOf(publish), "is_top", "0");
    }

    /** Rows of a data file: the "# a|b|c" line (names only) names the columns; the last column keeps any further "|". */
    static List<Map<String, String>> table(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] cols = null;
        for (String line : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            if (line.startsWith("#")) {
                String h = line.substring(1).trim();
                if (cols == null && h.matches("[a-z_]+(\\|[a-z_]+)*")) cols = h.split("\\|");
                continue;
            }
            String[] v = line.split("\\|", cols.length);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) row.put(cols[i], i < v.length ? v[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    static void scanHosts(Path src, Set<String> hosts, Set<Integer> ports) throws IOException {
        if (!Files.isDirectory(src)) return;
        Pattern url = Pattern.compile("https?://([A-Za-z][A-Za-z0-9-]*(?:\\.[A-Za-z0-9-]+)+)(?::(\\d+))?"), name = Pattern.compile("\"([a-z0-9-]+(?:\\.[a-z0-9-]+)*\\.example)\"");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                Matcher m = url.matcher(text);
                while (m.find()) { hosts.add(m.group(1).toLowerCase()); if (m.group(2) != null) ports.add(Integer.parseInt(m.group(2))); }
                m = name.matcher(text);
                while (m.find()) hosts.add(m.group(1));
            }
        }
    }

    static SSLContext makeCert(Set<String> hosts) throws Exception {
        Path ks = target.resolve("stub-keystore.p12"), ts = target.resolve("stub-truststore.p12"), cer = target.resolve("stub-cert.pem");
        for (Path p : List.of(ks, ts, cer)) Files.deleteIfExists(p);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        String san = "SAN=dns:localhost,ip:127.0.0.1," + hosts.stream().map(h -> "dns:" + h).collect(Collectors.joining(","));
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=app server stand-in",
                "-ext", san, "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        run(keytool, "-exportcert", "-rfc", "-alias", "stub", "-keystore", ks.toString(), "-storepass", PASS, "-file", cer.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cer.toString(), "-keystore", ts.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { store.load(in, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    // ------------------------------------------------------------------ HTTP plumbing
    static void handle(HttpExchange x) {
        try (x) {
            URI uri = x.getRequestURI();
            Map<String, String> q = new LinkedHashMap<>();
            form(uri.getRawQuery(), q);
            if ("POST".equals(x.getRequestMethod())) form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            String path = uri.getPath().replaceAll("/+", "/");
            Route r = ROUTES.get(path);
            for (Map.Entry<String, Route> e : ROUTES.entrySet())
                if (r == null && e.getKey().endsWith("*") && path.startsWith(e.getKey().substring(0, e.getKey().length() - 1))) r = e.getValue();
            q.put("_path", path);
            Object out = r == null ? null : r.answer(q);
            int code = out == null ? 404 : 200;
            if (out == null) out = obj("code", "404", "msg", "no stand-in for " + path);
            byte[] body;
            String type;
            if (out instanceof byte[] b) { body = b; type = "image/png"; }
            else {
                String s = out instanceof String str ? str : js(out);
                body = s.getBytes(StandardCharsets.UTF_8);
                type = s.startsWith("<") ? "text/html; charset=utf-8" : s.startsWith("{") || s.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, body.length);
            x.getResponseBody().write(body);
            System.out.println(x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + uri + " -> " + code);
        } catch (Exception e) {
            System.out.println("error " + x.getRequestURI() + ": " + e);
            try { x.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        }
    }

    static void form(String raw, Map<String, String> q) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** A PNG made for the name: /img/NAME_WxH.png has that size (default 320x200), its colour comes from the name. */
    static byte[] image(String path) throws IOException {
        Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.png$").matcher(path);
        boolean sized = m.find();
        int w = sized ? Integer.parseInt(m.group(1)) : 320, h = sized ? Integer.parseInt(m.group(2)) : 200;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(path.hashCode() | 0x404040);
        g.setPaint(new GradientPaint(0, 0, c, w, h, c.darker().darker()));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 90));
        for (int i = 0; i < 4; i++) g.fillOval(w * i / 4, h / 3, w / 5, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ small helpers
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String js(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map<?, ?> m) return m.entrySet().stream().filter(e -> !String.valueOf(e.getKey()).startsWith("_"))
                .map(e -> js(e.getKey()) + ":" + js(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection<?> c) return c.stream().map(Server::js).collect(Collectors.joining(",", "[", "]"));
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray())
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        return b.append('"').toString();
    }

    static LocalDate day(Map<String, String> r) { return TODAY.plusDays(num(r.get("day"))); }
    static long now() { return System.currentTimeMillis() / 1000; }
    static long num(Object s) { try { return Long.parseLong(String.valueOf(s).trim()); } catch (Exception e) { return 0; } }
    static double dbl(Object s) { try { return Double.parseDouble(String.valueOf(s).trim()); } catch (Exception e) { return 0; } }
    static boolean zero(String s) { return dbl(s) == 0; }
    static String f(double v, int dec) { return String.format(Locale.US, "%." + dec + "f", v); }
    static String tail(String s) { return s.length() > 6 ? s.substring(s.length() - 6) : s; }
    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
    static void sleep(long ms) { try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); } }
    static void daemon(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); t.start(); }
}
