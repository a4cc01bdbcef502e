// Stand-in for the app's servers (issue 6): one JDK-only program that answers the HTTP/HTTPS paths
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
import java.util.regex.*;
import java.util.stream.*;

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
    static final class Quote { String ex, code, name, start, middle, end, draw; int dec; double p, o, h, l, c; long t; }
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
        ROUTES.put("/img/*", q -> image(q.get("_path")));
        ROUTES.put("/quotes/17/market/excode.php", q -> {
            List<Object> abroad = new ArrayList<>(), home = new ArrayList<>();
            for (Map<String, String> r : MARKETS) ("home".equals(r.get("section")) ? home : abroad).add(obj("key", r.get("key"), "name", r.get("name")));
            return obj("code", "0", "msg", "", "timestamp", now(), "data",
                    obj("version", "v" + Integer.toHexString(MARKETS.toString().hashCode()), "abroad", abroad, "home", home));
        });
        ROUTES.put("/quotes/17/market/list.php", q -> rest(quotes(QUOTES.stream().filter(x -> x.ex.equals(q.get("excode"))))));
        ROUTES.put("/quotes/17/market/custom.php", q -> rest(quotes(pick(q.getOrDefault("code", "")).stream())));
        ROUTES.put("/appapi/17/custom.php", q -> rest(quotes(pick(q.getOrDefault("code", "")).stream())));
        ROUTES.put("/quotes/17/market/time.php", q -> bars(q, 60, 120));
        ROUTES.put("/quotes/17/market/kline.php", q -> bars(q, period(q.getOrDefault("type", "day")), 100));
        Route newsList = q -> {
            String nc = q.getOrDefault("nc", "FX01"), nid = q.getOrDefault("nid", "0");
            List<Object> page = NEWS.stream().filter(r -> nc.equals(r.get("nc")) && ("0".equals(nid) || num(r.get("nid")) < num(nid)))
                    .sorted(Comparator.comparingLong(r -> -num(r.get("nid")))).limit(PAGE).map(Server::newsItem).collect(Collectors.toList());
            return obj("code", 0, "msg", "", "timestamp", now(), "more", PAGE, "refresh", 300, "data", page);
        };
        ROUTES.put("/newsapi/17/news/list.php", newsList);
        ROUTES.put("/newsapi/17/news/home.php", newsList);
        ROUTES.put("/appapi/17/otcbeta/list.php", newsList);
        Route detail = q -> NEWS.stream().filter(r -> r.get("nid").equals(q.get("nid"))).findFirst().map(Server::detailHtml)
                .orElse("<html><body><p>no news " + esc(q.get("nid")) + "</p></body></html>");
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
        ROUTES.put("/appapi/17/warn/single.php", q -> obj("code", "0", "msg", "", "timestamp", now(),
                "warn", ALERTS.getOrDefault(q.getOrDefault("device_token", ""), Map.of()).get(q.get("excode") + "|" + q.get("code"))));
        ROUTES.put("/appapi/17/warn/notice.php", q -> obj("code", "0", "msg", "", "timestamp", now(),
                "data", NOTICES.getOrDefault(q.getOrDefault("device_token", ""), List.of()).stream()
                        .filter(n -> num(n.get("id")) > num(q.getOrDefault("id", "0"))).collect(Collectors.toList())));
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
    }

    static Map<String, Object> newsItem(Map<String, String> r) {
        return obj("oid", r.get("nid"), "nid", r.get("nid"), "title", r.get("title"), "flag", r.get("flag"), "style", r.get("style"),
                "publish", String.valueOf(START - 60 * num(r.get("age"))), "clickcount", r.get("clickcount"),
                "picture", r.get("picture").isEmpty() ? "" : "https://data.example/img/" + r.get("picture") + ".png", "url", "", "key", "", "advert", "");
    }

    static String detailHtml(Map<String, String> r) {
        String when = DT.format(LocalDateTime.ofEpochSecond(START - 60 * num(r.get("age")), 0, ZoneOffset.ofHours(8)));
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(r.get("title")) + "</title></head><body><h2>" + esc(r.get("title"))
                + "</h2><p>" + when + "</p>" + (r.get("picture").isEmpty() ? "" : "<img src=\"https://data.example/img/" + r.get("picture") + ".png\" width=\"100%\">")
                + "<p>" + esc(r.get("content")) + "</p></body></html>";
    }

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
                "end", x.end, "o", f(x.o, x.dec), "h", f(x.h, x.dec), "l", f(x.l, x.dec), "c", f(x.c, x.dec), "p", f(x.p, x.dec), "t", String.valueOf(x.t));
    }

    static Map<String, Object> rest(List<?> list) { return obj("code", "0", "msg", "", "timestamp", now(), "data", list); }

    static long period(String type) {
        return switch (type) {
            case "min1" -> 60; case "min5" -> 300; case "min15" -> 900; case "min30" -> 1800; case "hr1" -> 3600;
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
                if (RND.nextDouble() < 0.4) continue;
                double step = Math.pow(10, -x.dec), c = Math.max(step, x.c + Math.round(x.c * 0.0004 * RND.nextGaussian() / step) * step);
                x.c = c; x.h = Math.max(x.h, c); x.l = Math.min(x.l, c); x.t = now();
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
                    n.put("timestamp", now());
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
