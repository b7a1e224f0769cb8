// Stand-in for the operator's catalogue server (http://apps.example/primary/portal/...), which
// cannot be reached. It is started on a loopback port, and MicroEmulator is run with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<that port>, so every request of the MIDlet
// arrives here with its full URL. Every answer is computed from a plain data file
// (stubs/catalog.txt); images are drawn here with java.awt and written as JPEG.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class CatalogServer {

    static final String BASE = "/primary/portal/";
    /** Image sizes: icons and category images are blended with the client's 50x50 mask icon 19,
     *  banners with mask icon 20 (ImageCache.blendImages needs the mask to have at least as many
     *  pixels), screenshots are shown as they are. */
    public static int ICON_SIZE = 50;
    public static int BANNER_W = 60, BANNER_H = 60;
    public static int SCREEN_W = 125, SCREEN_H = 156;

    public volatile boolean acceptDataPurchase = false;
    public volatile String latestVersion = "2.4";

    static class Category {
        int id, parentId;
        String title;
    }

    static class Content {
        int id, categoryId, price, voteCount, voteSum, addData, screens, reviews;
        boolean hot;
        String title, currency, producer, description;
    }

    static class Pack {
        int id;
        String title, description;
    }

    private final List<Category> categories = new ArrayList<Category>();
    private final List<Content> contents = new ArrayList<Content>();
    private final List<Pack> packages = new ArrayList<Pack>();
    private final List<String> requests = new ArrayList<String>();
    private int failMode = 0, failCount = 0;
    private String droppedRequest = null;
    private long droppedAt = 0;
    private HttpServer server;
    private ExecutorService executor;

    public static CatalogServer start(int port, String dataFile) throws IOException {
        CatalogServer cs = new CatalogServer();
        cs.load(dataFile);
        cs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        cs.executor = Executors.newFixedThreadPool(4);
        cs.server.setExecutor(cs.executor);
        final CatalogServer self = cs;
        cs.server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                self.handle(ex);
            }
        });
        cs.server.start();
        return cs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The next count requests fail: 1 = connection closed with no answer, 2 = HTTP 500,
     *  3 = status 200 with a body that is not XML. For mode 1, java.net's HTTP client (which
     *  MicroEmulator uses) resends a GET once at once when the connection closes with no answer;
     *  that resend (same URL within 500 ms) is dropped too and not counted, so count is the number
     *  of client requests that fail. */
    public synchronized void failNext(int mode, int count) {
        failMode = mode;
        failCount = count;
        droppedRequest = null;
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: CatalogServer port dataFile [latestVersion]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        CatalogServer cs = start(Integer.parseInt(args[0]), args[1]);
        if (args.length > 2) {
            cs.latestVersion = args[2];
        }
        System.out.println("CatalogServer listening on 127.0.0.1:" + cs.port());
    }

    // ---- data file ----

    private void load(String file) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            int n = 0;
            while ((line = in.readLine()) != null) {
                n++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f;
                try {
                    if (line.startsWith("category|")) {
                        f = line.split("\\|", 4);
                        Category c = new Category();
                        c.id = Integer.parseInt(f[1].trim());
                        c.parentId = Integer.parseInt(f[2].trim());
                        c.title = f[3].trim();
                        categories.add(c);
                    } else if (line.startsWith("content|")) {
                        f = line.split("\\|", 14);
                        Content c = new Content();
                        c.id = Integer.parseInt(f[1].trim());
                        c.categoryId = Integer.parseInt(f[2].trim());
                        c.title = f[3].trim();
                        c.price = Integer.parseInt(f[4].trim());
                        c.currency = f[5].trim();
                        c.voteCount = Integer.parseInt(f[6].trim());
                        c.voteSum = Integer.parseInt(f[7].trim());
                        c.producer = f[8].trim();
                        c.addData = Integer.parseInt(f[9].trim());
                        c.screens = Integer.parseInt(f[10].trim());
                        c.reviews = Integer.parseInt(f[11].trim());
                        c.hot = "1".equals(f[12].trim());
                        c.description = f[13].trim();
                        contents.add(c);
                    } else if (line.startsWith("package|")) {
                        f = line.split("\\|", 4);
                        Pack p = new Pack();
                        p.id = Integer.parseInt(f[1].trim());
                        p.title = f[2].trim();
                        p.description = f[3].trim();
                        packages.add(p);
                    } else {
                        throw new IOException("unknown record");
                    }
                } catch (RuntimeException e) {
                    throw new IOException(file + ":" + n + ": bad line: " + line);
                }
            }
        } finally {
            in.close();
        }
    }

    // ---- HTTP ----

    static class Answer {
        int status;
        String type;
        byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            String query = uri.getRawQuery();
            String request = query == null ? path : path + "?" + query;
            synchronized (requests) {
                requests.add(request);
            }
            int mode = 0;
            synchronized (this) {
                long now = System.currentTimeMillis();
                if (request.equals(droppedRequest) && now - droppedAt < 500) {
                    mode = 1;
                    droppedRequest = null;
                } else if (failCount > 0) {
                    failCount--;
                    mode = failMode;
                    if (mode == 1) {
                        droppedRequest = request;
                        droppedAt = now;
                    }
                }
            }
            if (mode == 1) {
                return; // closed in finally without a response
            }
            Answer a;
            if (mode == 2) {
                a = new Answer(500, "text/plain; charset=UTF-8", utf8("server error"));
            } else if (mode == 3) {
                a = new Answer(200, "text/xml; charset=UTF-8", utf8("<categories><response><category><id>1</i"));
            } else {
                a = answer(path, parseQuery(query));
            }
            ex.getResponseHeaders().set("Content-Type", a.type);
            if (a.body == null || a.body.length == 0) {
                ex.sendResponseHeaders(a.status, -1);
            } else {
                ex.sendResponseHeaders(a.status, a.body.length);
                OutputStream out = ex.getResponseBody();
                out.write(a.body);
                out.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new HashMap<String, String>();
        if (q == null) {
            return m;
        }
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // keep the raw value
            }
            m.put(k, v);
        }
        return m;
    }

    private static final Pattern CAT_IMG = Pattern.compile("images/category/(\\d+)\\.50\\.jpg");
    private static final Pattern ICON_IMG = Pattern.compile("images/icons/(\\d+)\\.50\\.jpg");
    private static final Pattern BANNER_IMG = Pattern.compile("images/banner/(\\d+)P4\\.125\\.jpg");
    private static final Pattern SCREEN_IMG = Pattern.compile("images/screens/(\\d+)P(\\d+)\\.125\\.jpg");
    private static final Pattern JAD = Pattern.compile("dwn/(\\d+)/ch/[^/]*\\.jad");

    private synchronized Answer answer(String fullPath, Map<String, String> q) throws IOException {
        if (!fullPath.startsWith(BASE)) {
            return notFound();
        }
        String p = fullPath.substring(BASE.length());
        Matcher m;
        if (p.equals("rest/categories")) {
            return xml(categoriesXml(q));
        } else if (p.equals("rest/categoryContents")) {
            return xml(categoryContentsXml(q));
        } else if (p.equals("rest/whatsHot")) {
            return xml(whatsHotXml(q));
        } else if (p.equals("rest/searchCategories")) {
            return xml(searchCategoriesXml(q));
        } else if (p.equals("rest/search")) {
            return xml(searchXml(q));
        } else if (p.equals("rest/dataPackages")) {
            return xml(dataPackagesXml());
        } else if (p.equals("rest/addVote")) {
            return addVote(q);
        } else if (p.equals("rest/addData")) {
            return addData(q);
        } else if (p.equals("updatecheck")) {
            return updateCheck(q);
        } else if (p.equals("update/Apps.jad")) {
            return jad("Apps", latestVersion, BASE + "update/Apps.jar", 150000 + latestVersion.length() * 1000, "Operator");
        } else if ((m = JAD.matcher(p)).matches()) {
            Content c = content(num(m.group(1)));
            if (c == null) {
                return notFound();
            }
            return jad(c.title, "1.0." + (c.id % 10), BASE + "dwn/" + c.id + "/" + stripNonAlnum(c.title) + ".jar",
                    20000 + c.id * 137, c.producer);
        } else if ((m = CAT_IMG.matcher(p)).matches()) {
            int id = num(m.group(1));
            return category(id) == null ? notFound() : jpeg(ICON_SIZE, ICON_SIZE, id, String.valueOf(id));
        } else if ((m = ICON_IMG.matcher(p)).matches()) {
            int id = num(m.group(1));
            return content(id) == null ? notFound() : jpeg(ICON_SIZE, ICON_SIZE, id, String.valueOf(id));
        } else if ((m = BANNER_IMG.matcher(p)).matches()) {
            int id = num(m.group(1));
            return content(id) == null ? notFound() : jpeg(BANNER_W, BANNER_H, id + 7, String.valueOf(id));
        } else if ((m = SCREEN_IMG.matcher(p)).matches()) {
            Content c = content(num(m.group(1)));
            int n = num(m.group(2));
            if (c == null || n < 0 || n >= c.screens) {
                return notFound();
            }
            return jpeg(SCREEN_W, SCREEN_H, c.id * 3 + n + 1, c.id + " P" + n);
        }
        return notFound();
    }

    // ---- answers ----

    private String categoriesXml(Map<String, String> q) {
        int parent = q.containsKey("id") ? num(q.get("id")) : 0;
        StringBuilder sb = begin("categories");
        for (Category c : categories) {
            if (c.parentId == parent) {
                int count = 0, free = 0;
                for (Content x : contents) {
                    if (inCategory(x, c.id)) {
                        count++;
                        if (x.price == 0) {
                            free++;
                        }
                    }
                }
                categoryXml(sb, c, count, free);
            }
        }
        return end(sb, "categories");
    }

    private String categoryContentsXml(Map<String, String> q) {
        int id = num(q.get("id"));
        List<Content> list = new ArrayList<Content>();
        for (Content c : contents) {
            if (inCategory(c, id) && (!q.containsKey("price") || c.price == 0)) {
                list.add(c);
            }
        }
        int sort = q.containsKey("sort") ? num(q.get("sort")) : 0;
        if (sort == 1) {
            Collections.sort(list, new Comparator<Content>() {
                public int compare(Content a, Content b) {
                    return a.title.compareToIgnoreCase(b.title);
                }
            });
        } else if (sort == 2) {
            Collections.sort(list, new Comparator<Content>() {
                public int compare(Content a, Content b) {
                    long l = (long) b.voteSum * Math.max(a.voteCount, 1) - (long) a.voteSum * Math.max(b.voteCount, 1);
                    if (l != 0) {
                        return l > 0 ? 1 : -1;
                    }
                    if (a.voteCount != b.voteCount) {
                        return b.voteCount - a.voteCount;
                    }
                    return a.title.compareToIgnoreCase(b.title);
                }
            });
        }
        StringBuilder sb = begin("categoryContents");
        contentsXml(sb, page(list, q));
        return end(sb, "categoryContents");
    }

    private String whatsHotXml(Map<String, String> q) {
        List<Content> list = new ArrayList<Content>();
        for (Content c : contents) {
            if (c.hot) {
                list.add(c);
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><portal>\n<whatsHot>\n");
        sb.append("<count>").append(list.size()).append("</count>\n<response>\n");
        contentsXml(sb, page(list, q));
        return end(sb, "whatsHot");
    }

    private String searchCategoriesXml(Map<String, String> q) {
        String st = q.containsKey("st") ? q.get("st") : "";
        StringBuilder sb = begin("searchCategories");
        for (Category c : categories) {
            if (c.parentId == 0) {
                continue;
            }
            int count = 0, free = 0;
            for (Content x : contents) {
                if (x.categoryId == c.id && matches(x, st)) {
                    count++;
                    if (x.price == 0) {
                        free++;
                    }
                }
            }
            if (count > 0) {
                categoryXml(sb, c, count, free);
            }
        }
        return end(sb, "searchCategories");
    }

    private String searchXml(Map<String, String> q) {
        String st = q.containsKey("st") ? q.get("st") : "";
        int id = num(q.get("id"));
        List<Content> list = new ArrayList<Content>();
        for (Content c : contents) {
            if (inCategory(c, id) && matches(c, st)) {
                list.add(c);
            }
        }
        StringBuilder sb = begin("search");
        contentsXml(sb, page(list, q));
        return end(sb, "search");
    }

    private String dataPackagesXml() {
        StringBuilder sb = begin("dataPackages");
        for (Pack p : packages) {
            sb.append("<datapackage>");
            el(sb, "id", String.valueOf(p.id));
            el(sb, "title", p.title);
            el(sb, "description", p.description);
            sb.append("</datapackage>\n");
        }
        return end(sb, "dataPackages");
    }

    /** The client (TaskHandler task 6) only looks at whether a 200 body came back. */
    private Answer addVote(Map<String, String> q) {
        Content c = content(num(q.get("id")));
        int v = num(q.get("value"));
        if (c == null) {
            return notFound();
        }
        if (v < 1 || v > 5) {
            return new Answer(400, "text/plain; charset=UTF-8", utf8("bad vote"));
        }
        c.voteCount++;
        c.voteSum += v;
        StringBuilder sb = begin("addVote");
        sb.append("<content>");
        el(sb, "id", String.valueOf(c.id));
        el(sb, "votecount", String.valueOf(c.voteCount));
        el(sb, "votesum", String.valueOf(c.voteSum));
        sb.append("</content>\n");
        return xml(end(sb, "addVote"));
    }

    /** TaskHandler task 7 buys on any 200 body; a non-200 status is the failure it shows. */
    private Answer addData(Map<String, String> q) {
        Pack found = null;
        int id = num(q.get("id"));
        for (Pack p : packages) {
            if (p.id == id) {
                found = p;
            }
        }
        if (found == null) {
            return notFound();
        }
        if (!acceptDataPurchase) {
            return new Answer(402, "text/plain; charset=UTF-8", utf8("not paid"));
        }
        StringBuilder sb = begin("addData");
        sb.append("<datapackage>");
        el(sb, "id", String.valueOf(found.id));
        el(sb, "status", "paid");
        sb.append("</datapackage>\n");
        return xml(end(sb, "addData"));
    }

    /** TaskHandler task 20 offers the update on any 200 body; no update = 204 with no body. */
    private Answer updateCheck(Map<String, String> q) {
        String v = q.containsKey("version") ? q.get("version") : "0";
        if (compareVersions(latestVersion, v) <= 0) {
            return new Answer(204, "text/plain; charset=UTF-8", null);
        }
        StringBuilder sb = begin("updatecheck");
        sb.append("<update>");
        el(sb, "version", latestVersion);
        el(sb, "url", "http://apps.example" + BASE + "update/Apps.jad");
        sb.append("</update>\n");
        return xml(end(sb, "updatecheck"));
    }

    private Answer jad(String name, String version, String jarPath, int jarSize, String vendor) {
        String s = "MIDlet-Name: " + name + "\n"
                + "MIDlet-Version: " + version + "\n"
                + "MIDlet-Vendor: " + vendor + "\n"
                + "MIDlet-Jar-URL: http://apps.example" + jarPath + "\n"
                + "MIDlet-Jar-Size: " + jarSize + "\n";
        return new Answer(200, "text/vnd.sun.j2me.app-descriptor; charset=UTF-8", utf8(s));
    }

    private Answer jpeg(int w, int h, int seed, String label) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (seed * 0.618034f) % 1f;
        g.setColor(Color.getHSBColor(hue, 0.65f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.8f, 0.45f));
        g.drawRect(0, 0, w - 1, h - 1);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, Math.min(w, h) / 4)));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(label, (w - fm.stringWidth(label)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return new Answer(200, "image/jpeg", out.toByteArray());
    }

    // ---- helpers ----

    private List<Content> page(List<Content> list, Map<String, String> q) {
        int start = q.containsKey("start") ? num(q.get("start")) : 0;
        int end = q.containsKey("end") ? num(q.get("end")) : list.size() - 1;
        List<Content> out = new ArrayList<Content>();
        for (int i = Math.max(start, 0); i <= end && i < list.size(); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** Contents belong to subcategories; asking with a main category's id gives those of its
     *  subcategories. */
    private boolean inCategory(Content x, int id) {
        if (x.categoryId == id) {
            return true;
        }
        Category c = category(x.categoryId);
        return c != null && c.parentId == id && id != 0;
    }

    private static boolean matches(Content c, String st) {
        return st.length() > 0 && c.title.toLowerCase().contains(st.toLowerCase());
    }

    private Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Content content(int id) {
        for (Content c : contents) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The client reads root element > <name> > <response> > items (CatalogParser: findChild on
     *  the document element), so every answer has a wrapping root element. */
    private static StringBuilder begin(String name) {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><portal>\n<")
                .append(name).append(">\n<response>\n");
    }

    private static String end(StringBuilder sb, String name) {
        return sb.append("</response>\n</").append(name).append(">\n</portal>\n").toString();
    }

    private static void categoryXml(StringBuilder sb, Category c, int count, int free) {
        sb.append("<category>");
        el(sb, "id", String.valueOf(c.id));
        el(sb, "title", c.title);
        el(sb, "count", String.valueOf(count));
        el(sb, "free", String.valueOf(free));
        sb.append("</category>\n");
    }

    private static void contentsXml(StringBuilder sb, List<Content> list) {
        for (Content c : list) {
            sb.append("<content>");
            el(sb, "id", String.valueOf(c.id));
            el(sb, "title", c.title);
            el(sb, "description", c.description);
            el(sb, "price", String.valueOf(c.price));
            el(sb, "currency", c.currency);
            el(sb, "votecount", String.valueOf(c.voteCount));
            el(sb, "votesum", String.valueOf(c.voteSum));
            el(sb, "producer", c.producer);
            el(sb, "adddata", String.valueOf(c.addData));
            el(sb, "screenscount", String.valueOf(c.screens));
            el(sb, "reviewscount", String.valueOf(c.reviews));
            sb.append("</content>\n");
        }
    }

    private static void el(StringBuilder sb, String name, String text) {
        sb.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '&') {
                sb.append("&amp;");
            } else if (ch == '<') {
                sb.append("&lt;");
            } else if (ch == '>') {
                sb.append("&gt;");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    static String stripNonAlnum(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /** Dotted versions compared part by part as numbers: "2.10" > "2.4". */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? num(x[i]) : 0, v = i < y.length ? num(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Answer xml(String s) {
        return new Answer(200, "text/xml; charset=UTF-8", utf8(s));
    }

    private static Answer notFound() {
        return new Answer(404, "text/plain; charset=UTF-8", utf8("not found"));
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
