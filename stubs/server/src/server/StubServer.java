// Stand-in for the app's own server (which can't be had): answers every path of app.api.ApiService from data.json,
// and serves the images it names (covers, banners, topic covers, avatars) as plain placeholders of one colour each.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Books, topics, ranks and products come from data.json; readers, their coins, check-ins, task
 * rewards, purchases and orders live in memory while the server runs. Every answer is
 * {code, message, result}; a call that needs a reader answers code 401 without a valid token
 * (header "authorization"). Requests are handled one at a time on the server's thread.
 */
public class StubServer {
    /** The key and mode app.book.util.AesUtil decrypts chapter text with. */
    private static final byte[] CHAPTER_KEY = "ymbook-chapter-k".getBytes(StandardCharsets.UTF_8);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern IMAGE = Pattern.compile("/image/(cover|banner|topic|avatar)/(\\d+)\\.png");
    private static final List<String> IMAGE_KINDS = List.of("cover", "banner", "topic", "avatar");
    /** Width and height of each kind's image, in the order of IMAGE_KINDS. */
    private static final int[][] IMAGE_SIZES = {{150, 200}, {720, 300}, {720, 300}, {120, 120}};

    private final HttpServer http;
    private final Data data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private int nextUserId = 10001;
    private int nextOrder = 1;

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on " + server.baseUrl());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/config", new ConfigHandler());
        http.createContext("/image/", this::image);
        routes();
    }

    public String baseUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every path the server answers (relative to the base URL), in one place. */
    private void routes() {
        route("book/banner", this::banner);
        route("book/guess_like", r -> ok(page(r, ofGender(r, sorted(data.books, b -> b.score)))));
        route("book/new", r -> ok(page(r, ofGender(r, newest()))));
        route("book/category", this::categories);
        route("book/category/books", this::categoryBooks);
        route("book/search", this::search);
        route("book/detail", this::detail);
        route("book/chapters", this::chapters);
        route("book/chapter", this::chapterContent);
        readerRoute("book/chapter/buy", this::buyChapter);
        route("rank/groups", r -> ok(data.ranks.stream().map(k -> map("id", k.id, "name", k.name)).collect(Collectors.toList())));
        route("rank/books", this::rankBooks);
        route("topic/list", r -> ok(data.topics.stream().filter(t -> ofGender(r, t.gender))
                .map(this::topicJson).collect(Collectors.toList())));
        route("topic/books", this::topicBooks);
        route("user/login", this::login);
        readerRoute("user/refresh_token", (r, u) -> ok(newToken(u)));
        readerRoute("user/info", (r, u) -> ok(account(u)));
        readerRoute("user/reward_log", (r, u) -> ok(withRate(page(r, reversed(u.rewardLog)))));
        readerRoute("user/exchange", this::exchange);
        route("task/info", r -> ok(taskInfo(r.user)));
        readerRoute("task/checkin", this::checkIn);
        readerRoute("task/complete", this::completeTask);
        route("charge/products", r -> ok(data.products.stream()
                .map(p -> map("id", p.id, "price_tag", p.price_tag, "coin_tag", p.coin_tag)).collect(Collectors.toList())));
        readerRoute("charge/order/wechat", this::wechatOrder);
        readerRoute("charge/order/alipay", this::alipayOrder);
        readerRoute("charge/history", (r, u) -> ok(page(r, reversed(u.orders))));
    }

    // ---- store ----

    private Object banner(Request r) {
        List<Object> banners = new ArrayList<>();
        for (Banner b : data.banners) {
            Map<String, Object> banner = map("type", b.type, "image", imageUrl("banner", banners.size() + 1), "book_id", b.book_id, "url", b.url);
            if (b.topic_id != null) {
                banner.put("topic", topicJson(topic(b.topic_id)));
            }
            banners.add(banner);
        }
        List<Object> recommend = ofGender(r, sorted(data.books, b -> b.score)).stream().limit(6)
                .map(b -> map("info", bookJson(b))).collect(Collectors.toList());
        return ok(map("banners", banners, "recommend_books", recommend));
    }

    private Object categories(Request r) {
        List<Object> tops = new ArrayList<>();
        for (Category top : data.categories) {
            List<Object> children = top.children.stream().map(c -> map("id", c.id, "name", c.name)).collect(Collectors.toList());
            tops.add(map("id", top.id, "name", top.name, "childlist", children));
        }
        return ok(tops);
    }

    /** A category of 0 takes all; a book is in its top category, its category and its sub-category. */
    private Object categoryBooks(Request r) {
        List<Book> books = new ArrayList<>();
        for (Book b : r.num("sort") == 1 ? sorted(data.books, b -> b.total_read_count) : newest()) {
            if (ofGender(r, b.gender) && inCategory(b, r.num("top_category"))
                    && inCategory(b, r.num("mid_category"))) {
                books.add(b);
            }
        }
        return ok(page(r, books));
    }

    private Object search(Request r) {
        String keyword = r.text("keyword").trim().toLowerCase();
        if (keyword.isEmpty()) {
            return fail(400, "请输入关键字");
        }
        List<Book> found = data.books.stream().filter(b -> (b.name + " " + b.author_name + " " + b.tag).toLowerCase().contains(keyword))
                .collect(Collectors.toList());
        return ok(page(r, found));
    }

    private Object rankBooks(Request r) {
        Rank rank = data.ranks.stream().filter(k -> k.id == r.num("type")).findFirst().orElse(null);
        if (rank == null) {
            return fail(404, "没有这个榜单");
        }
        ToLongFunction<Book> key = "score".equals(rank.order_by) ? b -> b.score
                : "total_bookshelf_count".equals(rank.order_by) ? b -> b.total_bookshelf_count : b -> b.total_read_count;
        List<Book> books = sorted(data.books, key).stream()
                .filter(b -> ofGender(r, b.gender) && (!rank.finished_only || b.is_finished))
                .collect(Collectors.toList());
        return ok(page(r, books));
    }

    private Object topicBooks(Request r) {
        Topic topic = topic(r.num("id"));
        if (topic == null) {
            return fail(404, "专题不存在");
        }
        return ok(topic.book_ids.stream().map(id -> bookJson(book(id))).collect(Collectors.toList()));
    }

    private Object detail(Request r) throws Exception {
        Book b = book(r.num("book_id"));
        if (b == null) {
            return fail(404, "书籍不存在");
        }
        Map<String, Object> book = bookJson(b);
        Chapter first = b.chapters.get(0);
        book.put("first_chapter", map("id", first.id, "book_id", b.id, "name", first.name, "content", encrypt(first.text)));
        return ok(book);
    }

    // ---- chapters ----

    private Object chapters(Request r) {
        Book b = book(r.num("book_id"));
        if (b == null) {
            return fail(404, "书籍不存在");
        }
        List<Object> chapters = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) {
            Chapter c = b.chapters.get(i);
            chapters.add(map("id", c.id, "book_id", b.id, "name", c.name, "word_count", c.text.length(), "is_vip", c.vip,
                    "sort", i + 1, "coin", c.coin, "purchased", r.user != null && r.user.purchased.contains(c.id)));
        }
        return ok(map("chapters", chapters));
    }

    /** A VIP chapter's text goes only to a reader who bought it. */
    private Object chapterContent(Request r) throws Exception {
        Book b = book(r.num("book_id"));
        Chapter c = b == null ? null : chapter(b, r.num("chapter_id"));
        if (c == null) {
            return fail(404, "章节不存在");
        }
        if (c.vip && r.user == null) {
            return fail(401, "请先登录");
        }
        if (c.vip && !r.user.purchased.contains(c.id)) {
            return fail(403, "请先购买本章");
        }
        return ok(map("content", encrypt(c.text)));
    }

    private Object buyChapter(Request r, User u) {
        Book b = book(r.num("book_id"));
        Chapter c = b == null ? null : chapter(b, r.num("chapter_id"));
        if (c == null) {
            return fail(404, "章节不存在");
        }
        if (!c.vip) {
            return fail(400, "本章免费");
        }
        if (!u.purchased.contains(c.id)) {
            if (u.totalCoin < c.coin) {
                return fail(402, "书币不足，请先充值");
            }
            u.totalCoin -= c.coin;
            u.purchased.add(c.id);
        }
        return ok(account(u));
    }

    // ---- readers ----

    /** The account for openid type:code is made on its first login; every login gives a new token. */
    private Object login(Request r) {
        String code = r.text("code");
        if (code.isEmpty()) {
            return fail(400, "缺少授权码");
        }
        User u = usersByOpenId.get(r.text("type") + ":" + code);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.name = "书友" + u.id;
            usersByOpenId.put(r.text("type") + ":" + code, u);
        }
        Map<String, Object> result = account(u);
        result.put("id", u.id);
        result.put("name", u.name);
        result.put("gender", 1);
        result.put("token", newToken(u));
        return ok(result);
    }

    /**
     * A test's own call: gives the reader who logged in with a WeChat code book coins. Recharge orders are never
     * paid here, so nothing over HTTP adds book coins.
     */
    public void setCoins(String wxCode, long coins) {
        usersByOpenId.get("wx:" + wxCode).totalCoin = coins;
    }

    private String newToken(User u) {
        usersByToken.remove(u.token);
        u.token = hex(16);
        usersByToken.put(u.token, u);
        return u.token;
    }

    private Map<String, Object> account(User u) {
        return map("avatar", imageUrl("avatar", u.id),
                "profile", map("total_coin", u.totalCoin, "gold_coin", u.goldCoin, "money", u.moneyCents / 100f));
    }

    /** All gold coins that make whole cents turn into cash at gold_per_yuan. */
    private Object exchange(Request r, User u) {
        long cents = u.goldCoin * 100 / data.settings.gold_per_yuan;
        if (cents == 0) {
            return fail(400, "金币不足，满" + data.settings.gold_per_yuan / 100 + "金币可兑换");
        }
        long gold = cents * data.settings.gold_per_yuan / 100;
        u.goldCoin -= gold;
        u.moneyCents += cents;
        u.rewardLog.add(map("title", "金币兑换现金", "gold_coin", -gold, "money", cents / 100f, "created_at", now()));
        return ok(null);
    }

    private Map<String, Object> withRate(Map<String, Object> page) {
        page.put("rate", data.settings.gold_per_yuan);
        return page;
    }

    // ---- check-in and tasks ----

    /** Days checked in the current 7-day run; a missed day starts a new run. */
    private int streak(User u) {
        LocalDate today = LocalDate.now();
        if (today.equals(u.lastCheckin)) {
            return u.streak;
        }
        boolean goesOn = today.minusDays(1).equals(u.lastCheckin) && u.streak < data.checkin.size();
        return goesOn ? u.streak : 0;
    }

    private Map<String, Object> taskInfo(User u) {
        int streak = u == null ? 0 : streak(u);
        boolean checkedToday = u != null && LocalDate.now().equals(u.lastCheckin);
        List<Object> checkins = new ArrayList<>();
        for (CheckinDay d : data.checkin) {
            int status = d.day <= streak ? 1 : !checkedToday && d.day == streak + 1 ? 2 : 0;
            checkins.add(map("id", d.day, "day", d.day, "reward_type", d.reward_type, "gold_coin", d.gold_coin, "money", d.money,
                    "status", status, "completed", d.day <= streak ? 1 : 0));
        }
        Map<String, Object> tasks = map("novice", tasksJson(data.novice_tasks, u), "daily", tasksJson(data.daily_tasks, u));
        return map("checkin_list", checkins, "task_list", tasks, "server_time", System.currentTimeMillis() / 1000);
    }

    /** status 1: the reward can be taken; 0: taken in this cycle. */
    private List<Object> tasksJson(List<Task> tasks, User u) {
        return tasks.stream().map(t -> map("id", t.id, "title", t.title, "desc", t.desc, "button", t.button, "gold_coin", t.gold_coin,
                "cycle", t.cycle, "status", u != null && taken(u, t) ? 0 : 1, "completed", u != null && taken(u, t)))
                .collect(Collectors.toList());
    }

    private Object checkIn(Request r, User u) {
        if (LocalDate.now().equals(u.lastCheckin)) {
            return fail(409, "今天已经签到过了");
        }
        u.streak = streak(u) + 1;
        u.lastCheckin = LocalDate.now();
        CheckinDay day = data.checkin.get(u.streak - 1);
        u.goldCoin += day.gold_coin;
        u.moneyCents += Math.round(day.money * 100);
        u.rewardLog.add(map("title", "签到第" + day.day + "天", "gold_coin", day.gold_coin, "money", day.money, "created_at", now()));
        return ok(null);
    }

    private Object completeTask(Request r, User u) {
        Task task = null;
        for (Task t : data.novice_tasks) {
            task = t.id == r.num("task_id") ? t : task;
        }
        for (Task t : data.daily_tasks) {
            task = t.id == r.num("task_id") ? t : task;
        }
        if (task == null) {
            return fail(404, "没有这个任务");
        }
        if (taken(u, task)) {
            return fail(409, "奖励已领取");
        }
        u.taskTaken.put(task.id, LocalDateTime.now());
        u.goldCoin += task.gold_coin;
        u.rewardLog.add(map("title", task.title, "gold_coin", task.gold_coin, "money", 0, "created_at", now()));
        return ok(null);
    }

    /** Once for "once" tasks, once a day for "daily", once an hour for "hourly". */
    private boolean taken(User u, Task t) {
        LocalDateTime at = u.taskTaken.get(t.id);
        LocalDateTime now = LocalDateTime.now();
        if (at == null) {
            return false;
        }
        switch (t.cycle) {
            case "daily":
                return at.toLocalDate().equals(now.toLocalDate());
            case "hourly":
                return at.toLocalDate().equals(now.toLocalDate()) && at.getHour() == now.getHour();
            default:
                return true;
        }
    }

    // ---- recharge: orders are made and signed, and stay unpaid (no payment reaches this server) ----

    private Map<String, Object> newOrder(User u, Product p, String channel) {
        Map<String, Object> order = map("order_no", "YM" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                        + String.format("%04d", nextOrder++), "channel", channel, "price_tag", p.price_tag, "coin_tag", p.coin_tag,
                "status", 0, "created_at", now());
        u.orders.add(order);
        return order;
    }

    private Object wechatOrder(Request r, User u) throws Exception {
        Product p = product(r.num("product_id"));
        if (p == null) {
            return fail(404, "商品不存在");
        }
        newOrder(u, p, r.text("channel"));
        // The prepayid here is random hex after "wx", and no call goes to WeChat Pay. WeChat Pay
        // hands out the prepay id from its own order call, so the app's pay SDK would not accept
        // one made up here, even though the MD5 sign is built the way WeChat Pay's version 2
        // signing builds it.
        Map<String, Object> pay = new TreeMap<>(map("appid", data.settings.wx_app_id, "partnerid", data.settings.wx_partner_id,
                "prepayid", "wx" + hex(14), "package", "Sign=WXPay", "noncestr", hex(16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        String signed = pay.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "&key=" + data.settings.wx_key).getBytes(StandardCharsets.UTF_8));
        pay.put("sign", toHex(md5).toUpperCase());
        return ok(pay);
    }

    private Object alipayOrder(Request r, User u) throws Exception {
        Product p = product(r.num("product_id"));
        if (p == null) {
            return fail(404, "商品不存在");
        }
        Map<String, Object> order = newOrder(u, p, r.text("channel"));
        String biz = gson.toJson(map("out_trade_no", order.get("order_no"), "total_amount", String.format("%.2f", p.price / 100.0),
                "subject", p.coin_tag, "product_code", "QUICK_MSECURITY_PAY"));
        // The order is signed with sign_type HMAC-SHA256 and a shared key from data.json. Alipay's
        // app payment takes RSA or RSA2 signatures made with the merchant's private key, so this
        // order_info only has the shape of Alipay's string.
        Map<String, Object> params = new TreeMap<>(map("app_id", data.settings.alipay_app_id, "biz_content", biz, "charset", "utf-8",
                "method", "alipay.trade.app.pay", "sign_type", "HMAC-SHA256", "timestamp", now(), "version", "1.0"));
        String content = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(data.settings.alipay_key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        params.put("sign", Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8))));
        String info = params.entrySet().stream().map(e -> e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        return ok(map("order_info", info));
    }

    // ---- data helpers ----

    private Map<String, Object> bookJson(Book b) {
        Category category = category(b.category_id);
        Category sub = category(b.sub_category_id);
        Chapter first = b.chapters.get(0);
        Chapter last = b.chapters.get(b.chapters.size() - 1);
        return map("id", b.id, "name", b.name, "category_id", b.category_id, "sub_category_id", b.sub_category_id,
                "author_id", b.author_id, "author_name", b.author_name, "chapter_count", b.chapters.size(),
                "word_count", b.chapters.stream().mapToInt(c -> c.text.length()).sum(), "is_finished", b.is_finished,
                "book_pic", imageUrl("cover", b.id), "tag", b.tag,
                "category", map("id", category.id, "name", category.name, "parent_id", top(b).id),
                "sub_category", map("id", sub.id, "name", sub.name, "parent_id", category.id),
                "intro", map("id", b.id, "book_id", b.id, "book_intro", b.intro),
                "profile", map("score", b.score, "total_read_count", b.total_read_count, "total_bookshelf_count", b.total_bookshelf_count),
                "first_chapter", map("id", first.id, "book_id", b.id, "name", first.name),
                "last_chapter", map("name", last.name, "word_count", last.text.length()));
    }

    private Map<String, Object> topicJson(Topic t) {
        return map("id", t.id, "title", t.title, "cover", imageUrl("topic", t.id));
    }

    /** Where this server serves the image of that kind and number (see image). */
    private String imageUrl(String kind, int id) {
        return baseUrl() + "image/" + kind + "/" + id + ".png";
    }

    /** A gender of 0 (or none asked) takes all. */
    private static boolean ofGender(Request r, int gender) {
        return r.num("gender") == 0 || gender == r.num("gender");
    }

    private static List<Book> ofGender(Request r, List<Book> books) {
        return books.stream().filter(b -> ofGender(r, b.gender)).collect(Collectors.toList());
    }

    private boolean inCategory(Book b, int id) {
        return id == 0 || id == b.category_id || id == b.sub_category_id || id == top(b).id;
    }

    private Category top(Book b) {
        return data.categories.stream().filter(c -> c.gender == b.gender).findFirst().orElse(null);
    }

    private Category category(int id) {
        for (Category top : data.categories) {
            for (Category c : top.children) {
                if (c.id == id) {
                    return c;
                }
                for (Category sub : c.children) {
                    if (sub.id == id) {
                        return sub;
                    }
                }
            }
        }
        return null;
    }

    private Book book(int id) {
        return data.books.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    private static Chapter chapter(Book b, int id) {
        return b.chapters.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private Topic topic(int id) {
        return data.topics.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    private Product product(int id) {
        return data.products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private List<Book> newest() {
        return data.books.stream().sorted(Comparator.comparing((Book b) -> b.created_at).reversed()).collect(Collectors.toList());
    }

    private static List<Book> sorted(List<Book> books, ToLongFunction<Book> key) {
        return books.stream().sorted(Comparator.comparingLong(key).reversed()).collect(Collectors.toList());
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** One page (parameter page, from 1) of page_size items, books turned into the app's book shape. */
    private Map<String, Object> page(Request r, List<?> all) {
        int page = Math.max(1, r.num("page"));
        int size = data.settings.page_size;
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        List<Object> items = new ArrayList<>();
        for (Object o : all.subList(from, to)) {
            items.add(o instanceof Book ? bookJson((Book) o) : o);
        }
        String url = baseUrl() + r.path;
        return map("current_page", page, "data", items, "from", items.isEmpty() ? null : from + 1, "to", to, "path", url, "first_page_url", url + "?page=1",
                "next_page_url", to < all.size() ? url + "?page=" + (page + 1) : null);
    }

    /** Base64 of a random 16-byte IV and the AES/CBC/PKCS5 cipher text, as AesUtil.decrypt reads it. */
    private String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CHAPTER_KEY, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Object ok(Object result) {
        return map("code", 200, "message", "ok", "result", result);
    }

    private static Object fail(int code, String message) {
        return map("code", code, "message", message);
    }

    // ---- HTTP ----

    private interface Route {
        Object answer(Request r) throws Exception;
    }

    private interface ReaderRoute {
        Object answer(Request r, User u) throws Exception;
    }

    private void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    private void readerRoute(String path, ReaderRoute route) {
        route(path, r -> r.user == null ? fail(401, "请先登录") : route.answer(r, r.user));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                status = 404;
                body = gson.toJson(fail(404, "no such path")).getBytes(StandardCharsets.UTF_8);
            } else {
                body = gson.toJson(route.answer(new Request(exchange))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = gson.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    /**
     * /image/{kind}/{id}.png: a plain placeholder, one solid colour for each kind and id: twelve hues 30 degrees
     * apart (ids in a row five steps apart), so that books tell apart, and dark enough for the white texts drawn
     * over a cover.
     */
    private void image(HttpExchange exchange) throws IOException {
        Matcher m = IMAGE.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            send(exchange, 404, "application/json; charset=utf-8", gson.toJson(fail(404, "no such image")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int kind = IMAGE_KINDS.indexOf(m.group(1));
        BufferedImage image = new BufferedImage(IMAGE_SIZES[kind][0], IMAGE_SIZES[kind][1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Integer.parseInt(m.group(2)) * 5 % 12 / 12f + kind * 0.04f, 0.6f, 0.5f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form parameters of one request, and the reader its token names. */
    private class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final User user;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().substring(1);
            parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            String token = exchange.getRequestHeaders().getFirst("authorization");
            user = token == null ? null : usersByToken.get(token.replaceFirst("^Bearer ", ""));
        }

        private void parse(String pairs) {
            if (pairs == null || pairs.isEmpty()) {
                return;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String text(String name) {
            return params.getOrDefault(name, "");
        }

        int num(String name) {
            try {
                return Integer.parseInt(text(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    // ---- state and the data file ----

    private static class User {
        int id;
        String name;
        String token;
        long totalCoin;
        long goldCoin;
        long moneyCents;
        LocalDate lastCheckin;
        int streak;
        final Map<Integer, LocalDateTime> taskTaken = new HashMap<>();
        final Set<Integer> purchased = new HashSet<>();
        final List<Object> rewardLog = new ArrayList<>();
        final List<Object> orders = new ArrayList<>();
    }

    private static class Data {
        Settings settings;
        List<Category> categories;
        List<Book> books;
        List<Topic> topics;
        List<Banner> banners;
        List<Rank> ranks;
        List<Product> products;
        List<CheckinDay> checkin;
        List<Task> novice_tasks;
        List<Task> daily_tasks;
    }

    private static class Settings {
        int page_size;
        int gold_per_yuan;
        String wx_app_id;
        String wx_partner_id;
        String wx_key;
        String alipay_app_id;
        String alipay_key;
    }

    private static class Category {
        int id;
        String name;
        int gender;
        List<Category> children = new ArrayList<>();
    }

    private static class Book {
        int id;
        String name;
        int gender;
        int category_id;
        int sub_category_id;
        int author_id;
        String author_name;
        String intro;
        String tag;
        boolean is_finished;
        int score;
        long total_read_count;
        long total_bookshelf_count;
        String created_at;
        List<Chapter> chapters;
    }

    private static class Chapter {
        int id;
        String name;
        boolean vip;
        int coin;
        String text;
    }

    private static class Topic {
        int id;
        String title;
        int gender;
        List<Integer> book_ids;
    }

    private static class Banner {
        String type;
        Integer book_id;
        String url;
        Integer topic_id;
    }

    private static class Rank {
        int id;
        String name;
        String order_by;
        boolean finished_only;
    }

    private static class Product {
        int id;
        int price;
        String price_tag;
        String coin_tag;
    }

    private static class CheckinDay {
        int day;
        String reward_type;
        long gold_coin;
        float money;
    }

    private static class Task {
        int id;
        String title;
        String desc;
        String button;
        long gold_coin;
        String cycle;
    }
}
