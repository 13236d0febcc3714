// Stand-in for the news publisher's content API (base_url, http://localhost:8080/), which is not
// available: serves the app config, topic lists, single articles, tag and author lists, the icons
// font, images and the recommendations service's answers (other articles), rendered from the
// content in news-data.json in the shapes the app's Moshi models read
// (com.alsazo.remote.model.ConfigResponse, TopicResponse, ArticleResponse, AuthorBioResponse and the
// content items under model/content).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class NewsServer {

    private static final String DATA_PROPERTY = "newsserver.data";
    private static final String DEFAULT_DATA = "stubs/server/news-data.json";

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Path dataDir;
    private final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<Long, JsonObject> authors = new LinkedHashMap<>();
    private final Map<Long, JsonObject> tags = new LinkedHashMap<>();
    private final Map<Long, JsonObject> episodes = new LinkedHashMap<>();

    private NewsServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        dataDir = dataFile.toAbsolutePath().getParent();
        for (JsonElement e : data.getAsJsonArray("articles")) articles.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("authors")) authors.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("tags")) tags.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement g : data.getAsJsonArray("groups")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("topics")) topics.put(t.getAsJsonObject().get("key").getAsString(), t.getAsJsonObject());
        }
        addPodcasts();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the given port (0 picks a free one) with the data file found by {@link #findData()}. */
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port, findData());
    }

    public static NewsServer start(int port, Path dataFile) throws IOException {
        return new NewsServer(port, dataFile);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The -Dnewsserver.data file, else stubs/server/news-data.json under the working directory. */
    private static Path findData() {
        String p = System.getProperty(DATA_PROPERTY);
        return Paths.get(p != null && !p.isEmpty() ? p : DEFAULT_DATA);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        NewsServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("NewsServer listening on http://localhost:" + server.getPort() + "/");
        Thread.currentThread().join();
    }

    // region Routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String query = ex.getRequestURI().getQuery();
            int limit = query != null && query.matches("(.*&)?count=\\d+(&.*)?")
                    ? Integer.parseInt(query.replaceAll("(.*&)?count=(\\d+)(&.*)?", "$2")) : Integer.MAX_VALUE;
            if (seg.length >= 2 && seg[0].equals("apps")) {
                sendJson(ex, config(base));
            } else if (seg.length == 2 && seg[0].equals("fonts")) {
                sendFont(ex);
            } else if (seg.length == 2 && seg[0].equals("images")) {
                sendImage(ex, seg[1]);
            } else if (seg.length == 2 && seg[0].equals("news") && seg[1].startsWith("article-")
                    && articles.containsKey(parseId(seg[1].substring("article-".length())))) {
                sendPage(ex, articles.get(parseId(seg[1].substring("article-".length()))));
            } else if (seg.length == 2 && seg[0].equals("podcasts") && episodes.containsKey(parseId(seg[1].replaceAll("\\.wav$", "")))) {
                sendAudio(ex, episodes.get(parseId(seg[1].replaceAll("\\.wav$", ""))));
            } else if (seg.length == 4 && seg[2].equals("articles") && articles.containsKey(parseId(seg[3]))) {
                sendJson(ex, article(base, articles.get(parseId(seg[3]))));
            } else if (seg.length == 4 && seg[2].equals("topics") && topics.containsKey(seg[3])) {
                sendList(ex, list(base, topics.get(seg[3]).getAsJsonArray("articles"), "", 0, limit));
            } else if (seg.length == 4 && seg[2].equals("tags") && tags.containsKey(parseId(seg[3]))) {
                sendList(ex, list(base, null, "tags", parseId(seg[3]), limit));
            } else if (seg.length == 4 && seg[2].equals("authors") && authors.containsKey(parseId(seg[3]))) {
                // The same path serves the author's article list (TopicResponse reads "included")
                // and the author bio (AuthorBioResponse reads "data"); each model ignores the other key.
                long id = parseId(seg[3]);
                JsonObject body = list(base, null, "authors", id, limit);
                body.add("data", authorBio(base, authors.get(id)));
                sendList(ex, body);
            } else if (seg.length == 3 && seg[0].equals("taboola") && seg[2].equals("recommendations.get")) {
                sendJson(ex, recommendations(base, query));
            } else if (seg.length == 3 && seg[0].equals("taboola") && seg[2].equals("recommendations.notify-visible")) {
                sendJson(ex, new JsonObject());
            } else if (seg.length == 6 && seg[0].equals("playback") && seg[4].equals("videos")) {
                sendBrightcoveVideo(ex, base, seg[5]);
            } else {
                send(ex, 404, "text/plain", ("Not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    // endregion

    // region Shapes

    /** ConfigResponse: platform, publicationId, fontFiles, urls, screenSizes, topicsOrder, topicGroups. */
    private JsonObject config(String base) {
        JsonObject o = new JsonObject();
        o.addProperty("platform", data.get("platform").getAsString());
        o.addProperty("publicationId", data.get("publicationId").getAsInt());
        JsonObject fonts = new JsonObject();
        fonts.addProperty("ios", base + "fonts/icons.ttf");
        fonts.addProperty("android", base + "fonts/icons.ttf");
        o.add("fontFiles", fonts);
        JsonObject urls = new JsonObject();
        urls.addProperty("articleApi", base);
        urls.addProperty("listApi", base);
        o.add("urls", urls);
        o.add("screenSizes", data.get("screenSizes"));
        JsonArray order = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonElement ge : data.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject();
            JsonArray groupTopics = new JsonArray();
            for (JsonElement te : g.getAsJsonArray("topics")) {
                JsonObject t = te.getAsJsonObject();
                JsonObject id = new JsonObject();
                id.addProperty("topicGroupKey", g.get("key").getAsString());
                id.addProperty("topicKey", t.get("key").getAsString());
                order.add(id);
                groupTopics.add(topicInfo(base, t));
            }
            JsonObject group = new JsonObject();
            group.addProperty("key", g.get("key").getAsString());
            group.addProperty("name", g.get("name").getAsString());
            group.add("topics", groupTopics);
            groups.add(group);
        }
        o.add("topicsOrder", order);
        o.add("topicGroups", groups);
        return o;
    }

    /** GroupInfo.TopicInfo: key, name, type, default, mandatory, deprecated, count, icons, ads, url. */
    private JsonObject topicInfo(String base, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("key", t.get("key").getAsString());
        o.addProperty("name", t.get("name").getAsString());
        o.addProperty("type", str(t, "type", "article"));
        o.addProperty("default", t.has("default") && t.get("default").getAsBoolean());
        o.addProperty("mandatory", t.has("mandatory") && t.get("mandatory").getAsBoolean());
        o.addProperty("deprecated", t.has("deprecated") && t.get("deprecated").getAsBoolean());
        o.addProperty("count", t.has("count") ? t.get("count").getAsInt() : 20);
        JsonObject icons = new JsonObject();
        icons.addProperty("ios", str(t, "icon", ""));
        icons.addProperty("android", str(t, "icon", ""));
        o.add("icons", icons);
        JsonObject placementTopics = new JsonObject();
        placementTopics.addProperty("firstPosition", t.has("firstPosition") ? t.get("firstPosition").getAsInt() : 3);
        placementTopics.addProperty("interval", t.has("interval") ? t.get("interval").getAsInt() : 5);
        JsonObject placement = new JsonObject();
        placement.add("topics", placementTopics);
        JsonObject ads = new JsonObject();
        ads.addProperty("adId", str(t, "adId", null));
        ads.addProperty("videoAdId", str(t, "videoAdId", null));
        ads.add("placement", placement);
        o.add("ads", ads);
        o.addProperty("url", apiBase(base) + "topics/" + t.get("key").getAsString());
        return o;
    }

    /**
     * TopicResponse: {"included": [ArticleResponse, ...]}. Either the given ids in order, or every
     * article whose field ("tags"/"authors") holds the id, in data-file order; at most limit
     * entries (the "count" query parameter that Taco.getUrlWithCount appends).
     */
    private JsonObject list(String base, JsonArray ids, String field, long id, int limit) {
        JsonArray included = new JsonArray();
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject a = articles.get(e.getAsLong());
                if (a != null) included.add(article(base, a));
            }
        } else {
            for (JsonObject a : articles.values()) {
                if (!a.has(field)) continue;
                for (JsonElement e : a.getAsJsonArray(field)) {
                    if (e.getAsLong() == id) {
                        included.add(article(base, a));
                        break;
                    }
                }
            }
        }
        JsonArray limited = new JsonArray();
        for (int i = 0; i < included.size() && i < limit; i++) limited.add(included.get(i));
        JsonObject o = new JsonObject();
        o.add("included", limited);
        return o;
    }

    /** ArticleResponse: {"data": ArticleMetadata, "included": [content items]}. */
    private JsonObject article(String base, JsonObject a) {
        long id = a.get("id").getAsLong();
        JsonObject attrs = new JsonObject();
        attrs.addProperty("createdDate", a.get("created").getAsString());
        attrs.addProperty("publishedDate", a.get("published").getAsString());
        attrs.addProperty("lastModifiedDate", a.get("modified").getAsString());
        attrs.addProperty("state", "published");
        JsonArray authorList = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("authors")) {
            JsonObject au = authors.get(e.getAsLong());
            if (au == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(e.getAsLong()));
            o.addProperty("name", au.get("name").getAsString());
            o.addProperty("imageUrl", url(base, str(au, "image", "")));
            o.addProperty("jobTitle", str(au, "jobTitle", null));
            authorList.add(o);
        }
        attrs.add("authors", authorList);
        attrs.addProperty("leadText", str(a, "leadText", ""));
        attrs.addProperty("heading", str(a, "title", ""));
        attrs.addProperty("comments", a.has("comments") && a.get("comments").getAsBoolean());
        attrs.addProperty("socialHeadline", str(a, "title", ""));
        attrs.addProperty("title", str(a, "title", ""));
        String image = str(a, "image", "");
        attrs.add("leadMedia", a.has("leadVideo") ? mediaItem(base, a.getAsJsonObject("leadVideo"))
                : image.isEmpty() ? JsonNull.INSTANCE
                : imageItem(url(base, image), str(a, "caption", ""), str(a, "credit", "")));
        if (a.has("podcast")) attrs.add("leadMedia", podcastItem(base, a.getAsJsonObject("podcast")));
        attrs.add("subtype", JsonNull.INSTANCE);
        JsonArray tagNames = new JsonArray();
        JsonArray searchTags = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("tags")) {
            JsonObject tag = tags.get(e.getAsLong());
            if (tag == null) continue;
            tagNames.add(tag.get("name").getAsString());
            JsonObject st = new JsonObject();
            st.addProperty("tag_id", e.getAsInt());
            st.addProperty("name", tag.get("name").getAsString());
            searchTags.add(st);
        }
        attrs.add("tags", tagNames);
        attrs.add("searchTags", searchTags);
        attrs.addProperty("checksum", sha1(a.toString()));

        JsonObject links = new JsonObject();
        links.addProperty("ownerUrl", base + "news/article-" + id);
        links.addProperty("url", apiBase(base) + "articles/" + id);
        links.addProperty("offlineUrl", apiBase(base) + "articles/" + id);

        JsonObject meta = new JsonObject();
        meta.addProperty("type", str(a, "type", "news"));
        meta.addProperty("id", id);
        meta.add("attributes", attrs);
        meta.add("links", links);

        JsonArray included = new JsonArray();
        for (JsonElement p : a.getAsJsonArray("paragraphs")) {
            JsonObject body = new JsonObject();
            body.addProperty("body", p.getAsString());
            JsonObject d = new JsonObject();
            d.addProperty("type", "text");
            d.add("attributes", body);
            JsonObject item = new JsonObject();
            item.add("data", d);
            included.add(item);
        }
        if (a.has("media")) {
            for (JsonElement m : a.getAsJsonArray("media")) included.add(mediaItem(base, m.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.add("data", meta);
        o.add("included", included);
        return o;
    }

    /**
     * A body item after the paragraphs, by "kind": a gallery, ContentGallery {"data": {"type":
     * "gallery", "id", "attributes": {"title", "leadMedia"}}, "included": [ContentImage, ...]}, its
     * first image as the cover; or a video, ContentVideo {"data": {"type": "video", "attributes":
     * {"title", "videoId", "subType", "duration", "lanneRo", "leadMedia"}, "links": {"screenshotUrl"}}}.
     */
    private static JsonObject mediaItem(String base, JsonObject m) {
        JsonObject attrs = new JsonObject();
        attrs.addProperty("title", str(m, "title", ""));
        JsonObject d = new JsonObject();
        JsonObject o = new JsonObject();
        if (str(m, "kind", "").equals("gallery")) {
            JsonArray images = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("images")) {
                JsonObject img = e.getAsJsonObject();
                images.add(imageItem(url(base, str(img, "image", "")), str(img, "caption", ""), str(img, "credit", "")));
            }
            attrs.add("leadMedia", images.size() > 0 ? images.get(0) : JsonNull.INSTANCE);
            d.addProperty("type", "gallery");
            d.addProperty("id", str(m, "id", null));
            d.add("attributes", attrs);
            o.add("data", d);
            o.add("included", images);
        } else {
            String image = url(base, str(m, "image", ""));
            attrs.addProperty("videoId", str(m, "videoId", ""));
            attrs.addProperty("subType", str(m, "subType", null));
            attrs.addProperty("duration", m.has("duration") ? m.get("duration").getAsInt() : 0);
            attrs.add("lanneRo", JsonNull.INSTANCE);
            attrs.add("leadMedia", image.isEmpty() ? JsonNull.INSTANCE : imageItem(image, str(m, "title", ""), ""));
            JsonObject links = new JsonObject();
            links.addProperty("screenshotUrl", image);
            d.addProperty("type", "video");
            d.add("attributes", attrs);
            d.add("links", links);
            o.add("data", d);
        }
        return o;
    }

    /** ContentImage: {"data": {"type": "image", "attributes": {...}, "links": {"url", "templateUrl"}}}. */
    private static JsonObject imageItem(String url, String caption, String credit) {
        JsonObject attrs = new JsonObject();
        attrs.addProperty("width", 640);
        attrs.addProperty("height", 360);
        attrs.addProperty("caption", caption);
        attrs.addProperty("imageCredit", credit);
        attrs.add("alternates", new JsonArray());
        JsonObject links = new JsonObject();
        links.addProperty("url", url);
        links.addProperty("templateUrl", "");
        JsonObject d = new JsonObject();
        d.addProperty("type", "image");
        d.add("attributes", attrs);
        d.add("links", links);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * The recommendations service's answer (TaboolaRecommendations): {"session", "list": [{"name",
     * "branding", "url", "thumbnail": [{"url"}]}]}, the other articles of the data file, at most
     * "rec.count" of them; "source.url" names the article being read (its links.url or ownerUrl).
     */
    private JsonObject recommendations(String base, String query) {
        Map<String, String> params = params(query);
        String source = params.getOrDefault("source.url", "");
        int count = params.containsKey("rec.count") ? Integer.parseInt(params.get("rec.count")) : 4;
        JsonArray list = new JsonArray();
        for (JsonObject a : articles.values()) {
            long id = a.get("id").getAsLong();
            if (list.size() >= count || source.equals(apiBase(base) + "articles/" + id) || source.equals(base + "news/article-" + id)) continue;
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", url(base, str(a, "image", "")));
            JsonArray thumbnails = new JsonArray();
            thumbnails.add(thumbnail);
            JsonObject item = new JsonObject();
            item.addProperty("name", str(a, "title", ""));
            item.addProperty("branding", "");
            item.addProperty("url", base + "news/article-" + id);
            item.add("thumbnail", thumbnails);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("session", params.getOrDefault("user.session", "init").equals("init")
                ? "session-" + Integer.toHexString(source.hashCode()) : params.get("user.session"));
        o.add("list", list);
        return o;
    }

    /** The decoded parameters of a raw query string (none for null). */
    static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** AuthorBioResponse.Data: type, id, attributes {name, description, jobTitle}, links {url, imageUrl}. */
    private JsonObject authorBio(String base, JsonObject au) {
        JsonObject attrs = new JsonObject();
        attrs.addProperty("name", au.get("name").getAsString());
        attrs.addProperty("description", str(au, "description", ""));
        attrs.addProperty("jobTitle", str(au, "jobTitle", null));
        JsonObject links = new JsonObject();
        links.addProperty("url", base + "authors/" + au.get("id").getAsLong());
        links.addProperty("imageUrl", url(base, str(au, "image", "")));
        JsonObject d = new JsonObject();
        d.addProperty("type", "author");
        d.addProperty("id", au.get("id").getAsLong());
        d.add("attributes", attrs);
        d.add("links", links);
        return d;
    }

    private String apiBase(String base) {
        return base + data.get("platform").getAsString() + "/" + data.get("publicationId").getAsInt() + "/";
    }

    /** Relative image paths from the data file are served by this server. */
    private static String url(String base, String path) {
        return path.isEmpty() || path.matches("^\\w+://.*") ? path : base + path.replaceAll("^/+", "");
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    // endregion

    // region Brightcove catalogue

    /**
     * The Brightcove Playback API's video, as the catalogue stand-in (stubs/com/brightcove/player/edge/Catalog)
     * asks for it at playback/v1/accounts/{account}/videos/{id}: id, name, duration (ms), poster,
     * poster_sources and sources from the data's "brightcoveVideos"; an unknown id gets 404 with
     * the API's VIDEO_NOT_FOUND error.
     */
    private void sendBrightcoveVideo(HttpExchange ex, String base, String id) throws IOException {
        // No policy key is checked here, unlike the Brightcove Playback API, which turns down a
        // request that carries none.
        for (JsonElement e : data.getAsJsonArray("brightcoveVideos")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("id").getAsString().equals(id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", str(v, "name", ""));
            o.addProperty("duration", v.get("duration").getAsLong() * 1000);
            o.addProperty("poster", url(base, str(v, "poster", "")));
            JsonObject poster = new JsonObject();
            poster.addProperty("src", url(base, str(v, "poster", "")));
            JsonArray posters = new JsonArray();
            posters.add(poster);
            o.add("poster_sources", posters);
            JsonObject source = new JsonObject();
            source.addProperty("src", url(base, str(v, "source", "")));
            source.addProperty("type", "video/mp4");
            JsonArray sources = new JsonArray();
            sources.add(source);
            o.add("sources", sources);
            sendJson(ex, o);
            return;
        }
        JsonObject error = new JsonObject();
        error.addProperty("error_code", "VIDEO_NOT_FOUND");
        error.addProperty("message", "The designated resource was not found.");
        JsonArray errors = new JsonArray();
        errors.add(error);
        send(ex, 404, "application/json; charset=utf-8", errors.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    // endregion

    // region Responses

    /** Topic lists carry an ETag; a matching If-None-Match gets 304, which TopicRequest treats as current. */
    private static void sendList(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        String eTag = "\"" + sha1(body.toString()) + "\"";
        if (eTag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            send(ex, 304, null, null, eTag);
        } else {
            send(ex, 200, "application/json; charset=utf-8", bytes, eTag);
        }
    }

    private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private void sendFont(HttpExchange ex) throws IOException {
        Path font = dataDir.resolve(str(data, "iconsFontPath", "icons.ttf"));
        if (!Files.isRegularFile(font)) {
            send(ex, 404, "text/plain", "No icons font".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        send(ex, 200, "font/ttf", Files.readAllBytes(font), null);
    }

    /** The article's web page (links.ownerUrl): title, lead text and paragraphs as plain HTML. */
    private static void sendPage(HttpExchange ex, JsonObject a) throws IOException {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(str(a, "title", ""))).append("</title></head><body><h1>")
                .append(html(str(a, "title", ""))).append("</h1><p><b>").append(html(str(a, "leadText", ""))).append("</b></p>");
        for (JsonElement p : a.getAsJsonArray("paragraphs")) sb.append("<p>").append(html(p.getAsString())).append("</p>");
        send(ex, 200, "text/html; charset=utf-8", sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain 640x360 PNG whose colour follows the file name, so each image looks different. */
    private static void sendImage(HttpExchange ex, String name) throws IOException {
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f));
        g.fillRect(0, 0, 640, 360);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray(), null);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body, String eTag) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (eTag != null) ex.getResponseHeaders().set("ETag", eTag);
        boolean empty = body == null || code == 304 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion
    // region Podcasts

    /**
     * The data's "podcasts" section: each episode is an article (type "podcast") whose lead media
     * is its podcast, and the section's topic (type "podcast") joins the named group, listing the
     * episodes. Episodes are kept by podcast id for their audio.
     */
    private void addPodcasts() {
        if (!data.has("podcasts")) return;
        JsonObject section = data.getAsJsonObject("podcasts");
        JsonObject topic = section.getAsJsonObject("topic").deepCopy();
        JsonArray ids = new JsonArray();
        for (JsonElement e : section.getAsJsonArray("episodes")) {
            JsonObject a = e.getAsJsonObject();
            articles.put(a.get("id").getAsLong(), a);
            episodes.put(a.getAsJsonObject("podcast").get("id").getAsLong(), a.getAsJsonObject("podcast"));
            ids.add(a.get("id"));
        }
        topic.add("articles", ids);
        for (JsonElement g : data.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("key").getAsString().equals(str(section, "group", ""))) {
                g.getAsJsonObject().getAsJsonArray("topics").add(topic);
            }
        }
        topics.put(topic.get("key").getAsString(), topic);
    }

    /**
     * ContentPodcast: {"data": {"type": "podcast", "id", "attributes": {"podcastUrl", "title",
     * "description", "episodeImage", "duration", "publishedDate", "category"}}}; the audio is
     * served by this server.
     */
    private static JsonObject podcastItem(String base, JsonObject p) {
        JsonObject attrs = new JsonObject();
        attrs.addProperty("podcastUrl", base + "podcasts/" + p.get("id").getAsLong() + ".wav");
        attrs.addProperty("title", str(p, "title", ""));
        attrs.addProperty("description", str(p, "description", ""));
        attrs.addProperty("episodeImage", url(base, str(p, "image", "")));
        attrs.addProperty("duration", p.get("duration").getAsLong());
        attrs.addProperty("publishedDate", str(p, "published", null));
        attrs.addProperty("category", str(p, "category", null));
        JsonObject d = new JsonObject();
        d.addProperty("type", "podcast");
        d.addProperty("id", p.get("id").getAsLong());
        d.add("attributes", attrs);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /**
     * The episode's audio: a WAV file (16-bit PCM, 8 kHz, mono) written here, a tone of the
     * episode's "tone" Hz lasting its "duration" seconds. A "Range: bytes=N-" request gets the
     * rest of the file from byte N (206), so a player can seek.
     */
    private static void sendAudio(HttpExchange ex, JsonObject p) throws IOException {
        int rate = 8000;
        int samples = rate * p.get("duration").getAsInt();
        double tone = p.has("tone") ? p.get("tone").getAsDouble() : 440;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * tone * i / rate) * 8000));
        }
        byte[] bytes = wav.array();
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(Integer.parseInt(range.replaceAll("\\D", "")), bytes.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(ex, 206, "audio/wav", Arrays.copyOfRange(bytes, from, bytes.length), null);
        } else {
            send(ex, 200, "audio/wav", bytes, null);
        }
    }

    // endregion
}
