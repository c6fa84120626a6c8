// Stand-in for the app's backend, which can't be had: the server behind R.string.main_url
// (MainService/ and NotiService/), the YouTube Data API v3 playlistItems and search pages with
// their key quota, the DailyMotion and SoundCloud lists that the home data points at, and the
// files under Images/ and SourceFiles/. A JDK HttpServer on localhost; every answer is computed
// from data.json (beside this file) and the state it keeps (registrations, reports, keys).
//
// data.json: Home (the AppPackage members every home page carries), Pages (each page's AppPanels),
// Categories, Apps, News, PanelCategoryIDs (a panel's categories for PCategories_ID), CategoryData
// (GetCatDataByID's items by CatID), UpdateInfo, ApiKeys with ApiKeyQuota, and YouTube, DailyMotion
// and SoundCloud (Items, Playlists). The files are under files/. A "Category", "AppsPackage" or
// "News" given as a number is that item's ID and is replaced by the item when served; "{Server}" in
// served JSON and HTML becomes http://localhost:PORT/.
// Run: StandInBackend [port (default -Dport or 8089)] [data dir (default stubs/backend)].
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInBackend {

  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  private final JsonObject data;
  private final File files;
  private final HttpServer server;
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
  private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
  private final List<Map<String, String>> keyRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
  private final Map<String, String> registrations = Collections.synchronizedMap(new LinkedHashMap<String, String>());
  private final Map<String, Integer> quotaLeft = new HashMap<>();
  private final List<String> keys = new ArrayList<>();
  private String currentKey;

  private StandInBackend(int port, File dataDir) throws IOException {
    data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()),
        StandardCharsets.UTF_8)).getAsJsonObject();
    files = new File(dataDir, "files");
    for (JsonElement key : data.getAsJsonArray("ApiKeys")) {
      keys.add(key.getAsString());
      quotaLeft.put(key.getAsString(), data.get("ApiKeyQuota").getAsInt());
    }
    currentKey = keys.get(0);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.setExecutor(pool);
  }

  /** Starts a server on port (0 = any free port, see port()) serving dataDir's data.json and files/. */
  public static StandInBackend start(int port, File dataDir) throws IOException {
    StandInBackend backend = new StandInBackend(port, dataDir);
    backend.server.start();
    return backend;
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** Every request as "METHOD /path?query [body]", in arrival order. */
  public List<String> requests() {
    return snapshot(requestLog);
  }

  /** The form fields of each APPCatExc error report. */
  public List<Map<String, String>> reports() {
    return snapshot(reports);
  }

  /** The form fields of each YLimitExceedAPIRequest. */
  public List<Map<String, String>> keyRequests() {
    return snapshot(keyRequests);
  }

  /** Registered tokens (RegID) with their country (CC), from UserRegisterCC. */
  public Map<String, String> registrations() {
    synchronized (registrations) {
      return new LinkedHashMap<>(registrations);
    }
  }

  /** The key the home data hands out now; YLimitExceedAPIRequest moves it on. */
  public synchronized String currentKey() {
    return currentKey;
  }

  public synchronized void setQuotaLeft(String key, int left) {
    quotaLeft.put(key, left);
  }

  private static <T> List<T> snapshot(List<T> list) {
    synchronized (list) {
      return new ArrayList<>(list);
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getRawPath();
      String query = exchange.getRequestURI().getRawQuery();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      InputStream in = exchange.getRequestBody();
      byte[] chunk = new byte[4096];
      for (int n; (n = in.read(chunk)) > 0; ) {
        buffer.write(chunk, 0, n);
      }
      String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
      requestLog.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
          + (body.isEmpty() ? "" : " " + body));
      Map<String, String> params = parseForm(query);
      boolean jsonBody = body.trim().startsWith("{");
      if (!jsonBody) {
        params.putAll(parseForm(body));
      }

      if (path.startsWith("/MainService/") && exchange.getRequestMethod().equals("POST")) {
        JsonElement reply = mainService(path.substring("/MainService/".length()), params,
            jsonBody ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject());
        if (reply == null) {
          send(exchange, 404, "text/plain", "No such service".getBytes(StandardCharsets.UTF_8));
        } else {
          sendJson(exchange, 200, reply);
        }
      } else if (path.equals("/NotiService/UserRegisterCC") && exchange.getRequestMethod().equals("POST")) {
        registrations.put(params.get("RegID"), params.get("CC"));
        sendJson(exchange, 200, new JsonPrimitive("Registered"));
      } else if (path.equals("/youtube/playlistItems") || path.equals("/youtube/search")) {
        youtube(exchange, path.endsWith("search"), params);
      } else if (path.startsWith("/youtube/embed/")) {
        // A plain page naming the video takes the place of YouTube's embedded player; an ID
        // missing from YouTube's Items gives 404.
        String id = path.substring("/youtube/embed/".length());
        JsonObject video = find(data.getAsJsonObject("YouTube").getAsJsonArray("Items"), "ID", id);
        String page = "<html><body><h3>" + (video == null ? "Unknown video" : str(video, "Title"))
            + "</h3><p>Video " + id + "</p></body></html>";
        send(exchange, video == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
      } else if (path.startsWith("/dailymotion/") || path.startsWith("/soundcloud/")) {
        boolean dailyMotion = path.startsWith("/dailymotion/");
        JsonObject source = data.getAsJsonObject(dailyMotion ? "DailyMotion" : "SoundCloud");
        String rest = path.substring(path.indexOf('/', 1) + 1);
        JsonArray list = rest.startsWith("playlist/")
            ? playlist(source, decode(rest.substring("playlist/".length())))
            : rest.equals("search") ? search(source.getAsJsonArray("Items"), params.get("q")) : null;
        if (list == null) {
          send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (dailyMotion) {
          JsonObject reply = new JsonObject();
          reply.add("List", list);
          sendJson(exchange, 200, reply);
        } else {
          sendJson(exchange, 200, list);
        }
      } else if ((path.startsWith("/Images/") || path.startsWith("/SourceFiles/")) && !path.contains("..")) {
        File file = new File(files, decode(path.substring(1)));
        if (file.getName().endsWith(".html") && file.isFile()) {
          send(exchange, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(file.toPath()),
              StandardCharsets.UTF_8).replace("{Server}", base()).getBytes(StandardCharsets.UTF_8));
        } else if (file.isFile()) {
          send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } else {
          send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
      } else {
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
      }
    } catch (RuntimeException e) {
      send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  /** The ApiService calls; null for an unknown name. */
  private JsonElement mainService(String name, Map<String, String> form, JsonObject body) {
    switch (name) {
      case "GetDataHomePage": {
        JsonArray pages = data.getAsJsonArray("Pages");
        int page = body.has("PNo") ? Integer.parseInt(body.get("PNo").getAsString()) : 0;
        if (page < 0 || pages.size() == 0) {
          return new JsonObject();
        }
        // Past the last page comes a page with no panels, which ends the app's paging.
        JsonObject home = resolve(data.get("Home")).getAsJsonObject();
        home.add("AppPanels", page < pages.size() ? resolve(pages.get(page)) : new JsonArray());
        home.addProperty("YoutubeApiKey", currentKey());
        return home;
      }
      case "GetCatObjByID": {
        JsonArray reply = new JsonArray();
        JsonObject category = byId("Categories", Integer.parseInt(form.get("CatID")));
        if (category != null) {
          reply.add(category);
        }
        return reply;
      }
      case "PCategories_ID":
        return categoryResponse(panelCategories(form.get("PanelID")), null);
      case "SearchCall": {
        String keyword = form.get("Keyword") == null ? "" : form.get("Keyword").toLowerCase(Locale.ROOT);
        JsonArray categories = new JsonArray();
        JsonArray apps = new JsonArray();
        for (JsonElement category : data.getAsJsonArray("Categories")) {
          if (str(category.getAsJsonObject(), "Name").toLowerCase(Locale.ROOT).contains(keyword)) {
            categories.add(category);
          }
        }
        for (JsonElement app : data.getAsJsonArray("Apps")) {
          if (str(app.getAsJsonObject(), "Name").toLowerCase(Locale.ROOT).contains(keyword)) {
            apps.add(app);
          }
        }
        return categoryResponse(categories, apps);
      }
      case "GetCatDataByID": {
        JsonElement items = data.getAsJsonObject("CategoryData").get(body.get("CatID").getAsString());
        return items == null ? new JsonArray() : withRows(items.getAsJsonArray());
      }
      case "NewNewsWithPromotion": {
        int newsId = Integer.parseInt(form.get("OldNewsID"));
        JsonArray others = new JsonArray();
        JsonArray apps = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("News")) {
          JsonObject news = element.getAsJsonObject();
          if (news.get("ID").getAsInt() != newsId) {
            others.add(withoutRelated(news));
          } else if (news.has("RelatedAppIDs")) {
            for (JsonElement id : news.getAsJsonArray("RelatedAppIDs")) {
              apps.add(byId("Apps", id.getAsInt()));
            }
          }
        }
        JsonObject reply = new JsonObject();
        reply.add("NewsList", others);
        reply.add("RelatedApps", apps);
        return reply;
      }
      case "SAppTest":
        return data.get("UpdateInfo");
      case "APPCatExc":
        reports.add(form);
        System.out.println("APPCatExc " + form);
        return new JsonPrimitive("Saved");
      case "YLimitExceedAPIRequest": {
        keyRequests.add(form);
        System.out.println("YLimitExceedAPIRequest " + form);
        synchronized (this) {
          currentKey = keys.get((keys.indexOf(form.get("APIKey")) + 1) % keys.size());
          quotaLeft.put(currentKey, data.get("ApiKeyQuota").getAsInt());
          return new JsonPrimitive(currentKey);
        }
      }
      default:
        return null;
    }
  }

  /** YouTube Data API v3 shaped playlistItems / search page, or its error body. */
  private void youtube(HttpExchange exchange, boolean search, Map<String, String> params) throws IOException {
    String key = params.get("key");
    synchronized (this) {
      if (!quotaLeft.containsKey(key)) {
        sendJson(exchange, 400, error(400, "keyInvalid"));
        return;
      }
      if (quotaLeft.get(key) <= 0) {
        sendJson(exchange, 403, error(403, "quotaExceeded"));
        return;
      }
      // Each call spends one unit of the key's quota whether it is a search or a playlist page,
      // whereas the YouTube Data API charges a search far more units than a playlistItems page.
      quotaLeft.put(key, quotaLeft.get(key) - 1);
    }
    JsonObject youTube = data.getAsJsonObject("YouTube");
    JsonArray videos = search ? search(youTube.getAsJsonArray("Items"), params.get("q"))
        : playlist(youTube, params.get("playlistId"));
    if (videos == null) {
      sendJson(exchange, 404, error(404, "playlistNotFound"));
      return;
    }
    int max = params.containsKey("maxResults") ? Math.max(0, Math.min(50, Integer.parseInt(params.get("maxResults")))) : 5;
    int start = 0;
    String token = params.get("pageToken");
    if (token != null && !token.isEmpty()) {
      // Page tokens here are "P" plus the index of the first item, unlike the real API's opaque
      // tokens: with 12 videos and maxResults 5 the pages hand out P5, then P10, then no token,
      // and P13 is rejected as past the end.
      if (!token.matches("P\\d+") || Integer.parseInt(token.substring(1)) > videos.size()) {
        sendJson(exchange, 400, error(400, "invalidPageToken"));
        return;
      }
      start = Integer.parseInt(token.substring(1));
    }
    JsonArray items = new JsonArray();
    for (int i = start; i < Math.min(videos.size(), start + max); i++) {
      JsonObject video = videos.get(i).getAsJsonObject();
      // Snippets carry only title and description (plus resourceId for playlist items); the real
      // API's snippets also hold thumbnails, publishedAt and channel fields, which a client gets
      // nothing for here.
      JsonObject snippet = new JsonObject();
      snippet.addProperty("title", str(video, "Title"));
      snippet.addProperty("description", str(video, "Description"));
      JsonObject id = new JsonObject();
      id.addProperty("kind", "youtube#video");
      id.addProperty("videoId", str(video, "ID"));
      JsonObject item = new JsonObject();
      if (search) {
        item.addProperty("kind", "youtube#searchResult");
        item.add("id", id);
      } else {
        item.addProperty("kind", "youtube#playlistItem");
        snippet.add("resourceId", id);
      }
      item.add("snippet", snippet);
      items.add(item);
    }
    JsonObject pageInfo = new JsonObject();
    pageInfo.addProperty("totalResults", videos.size());
    pageInfo.addProperty("resultsPerPage", max);
    JsonObject reply = new JsonObject();
    reply.addProperty("kind", search ? "youtube#searchListResponse" : "youtube#playlistItemListResponse");
    if (start + max < videos.size()) {
      reply.addProperty("nextPageToken", "P" + (start + max));
    }
    reply.add("pageInfo", pageInfo);
    reply.add("items", items);
    sendJson(exchange, 200, reply);
  }

  /**
   * Error bodies carry only the code and each error's reason; the real API also sends message and
   * domain fields.
   */
  private static JsonObject error(int code, String reason) {
    JsonObject detail = new JsonObject();
    detail.addProperty("reason", reason);
    JsonArray errors = new JsonArray();
    errors.add(detail);
    JsonObject error = new JsonObject();
    error.addProperty("code", code);
    error.add("errors", errors);
    JsonObject reply = new JsonObject();
    reply.add("error", error);
    return reply;
  }

  /** The items of source's playlist id, in playlist order; null when there is no such playlist. */
  private static JsonArray playlist(JsonObject source, String id) {
    JsonElement ids = id == null ? null : source.getAsJsonObject("Playlists").get(id);
    if (ids == null) {
      return null;
    }
    JsonArray items = new JsonArray();
    for (JsonElement itemId : ids.getAsJsonArray()) {
      items.add(find(source.getAsJsonArray("Items"), "ID", itemId.getAsString()));
    }
    return items;
  }

  /** Items whose title or description holds every word of the query, case-insensitively. */
  private static JsonArray search(JsonArray items, String query) {
    // Matching is plain substring search with every word required, unlike YouTube's ranked search;
    // a blank or missing query splits to one empty word, which every text contains, so it returns
    // all items.
    String[] words = (query == null ? "" : query.toLowerCase(Locale.ROOT)).trim().split("[\\s+]+");
    JsonArray found = new JsonArray();
    for (JsonElement element : items) {
      String text = (str(element.getAsJsonObject(), "Title") + " " + str(element.getAsJsonObject(), "Description"))
          .toLowerCase(Locale.ROOT);
      boolean all = true;
      for (String word : words) {
        all &= text.contains(word);
      }
      if (all) {
        found.add(element);
      }
    }
    return found;
  }

  /** The categories of a panel, as data's PanelCategoryIDs lists them (none for a panel it doesn't list). */
  private JsonArray panelCategories(String panelId) {
    JsonArray categories = new JsonArray();
    JsonElement ids = data.getAsJsonObject("PanelCategoryIDs").get(panelId);
    if (ids != null) {
      for (JsonElement id : ids.getAsJsonArray()) {
        categories.add(byId("Categories", id.getAsInt()));
      }
    }
    return categories;
  }

  private static JsonObject categoryResponse(JsonArray categories, JsonArray apps) {
    JsonObject reply = new JsonObject();
    reply.add("Categories", categories);
    if (apps != null) {
      reply.add("AppPackages", apps);
    }
    return reply;
  }

  /** Wallpaper sets get their listing rows: their images five to a row, when data gives none. */
  private static JsonArray withRows(JsonArray items) {
    JsonArray reply = new JsonArray();
    for (JsonElement element : items) {
      JsonObject item = element.getAsJsonObject().deepCopy();
      if (item.has("RelatedItems") && !item.has("Items")) {
        JsonArray rows = new JsonArray();
        JsonArray images = item.getAsJsonArray("RelatedItems");
        for (int i = 0; i < images.size(); i += 5) {
          JsonArray row = new JsonArray();
          for (int j = i; j < Math.min(i + 5, images.size()); j++) {
            row.add(images.get(j));
          }
          JsonObject rowItem = new JsonObject();
          rowItem.add("Images", row);
          rows.add(rowItem);
        }
        item.add("Items", rows);
      }
      reply.add(item);
    }
    return reply;
  }

  private static JsonObject withoutRelated(JsonObject news) {
    JsonObject copy = news.deepCopy();
    copy.remove("RelatedAppIDs");
    return copy;
  }

  /** A copy of element with numeric "Category", "AppsPackage" and "News" members replaced by those items. */
  private JsonElement resolve(JsonElement element) {
    if (element.isJsonArray()) {
      JsonArray copy = new JsonArray();
      for (JsonElement child : element.getAsJsonArray()) {
        copy.add(resolve(child));
      }
      return copy;
    }
    if (!element.isJsonObject()) {
      return element;
    }
    JsonObject copy = new JsonObject();
    for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
      JsonElement value = member.getValue();
      String list = member.getKey().equals("Category") ? "Categories"
          : member.getKey().equals("AppsPackage") ? "Apps" : member.getKey().equals("News") ? "News" : null;
      if (list != null && value.isJsonPrimitive()) {
        JsonObject item = byId(list, value.getAsInt());
        copy.add(member.getKey(), list.equals("News") ? withoutRelated(item) : item);
      } else {
        copy.add(member.getKey(), resolve(value));
      }
    }
    return copy;
  }

  private JsonObject byId(String list, int id) {
    return find(data.getAsJsonArray(list), "ID", String.valueOf(id));
  }

  private static JsonObject find(JsonArray items, String key, String value) {
    for (JsonElement item : items) {
      if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
        return item.getAsJsonObject();
      }
    }
    return null;
  }

  private static String str(JsonObject object, String key) {
    return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
  }

  private static Map<String, String> parseForm(String text) {
    Map<String, String> form = new LinkedHashMap<>();
    if (text != null && !text.isEmpty()) {
      for (String pair : text.split("&")) {
        int eq = pair.indexOf('=');
        form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
      }
    }
    return form;
  }

  private static String decode(String text) {
    return URLDecoder.decode(text, StandardCharsets.UTF_8);
  }

  private static String contentType(String name) {
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    switch (ext) {
      case "png": return "image/png";
      case "pdf": return "application/pdf";
      case "mp3": return "audio/mpeg";
      case "mp4": return "video/mp4";
      default: return "application/octet-stream";
    }
  }

  private void sendJson(HttpExchange exchange, int status, JsonElement reply) throws IOException {
    send(exchange, status, "application/json; charset=utf-8",
        gson.toJson(reply).replace("{Server}", base()).getBytes(StandardCharsets.UTF_8));
  }

  private String base() {
    return "http://localhost:" + port() + "/";
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8089);
    File dataDir = new File(args.length > 1 ? args[1] : "stubs/backend");
    StandInBackend backend = start(port, dataDir);
    System.out.println("Stand-in backend on http://localhost:" + backend.port() + "/ serving " + dataDir);
  }
}
