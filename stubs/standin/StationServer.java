// Stand-in for the station content server that LocalNews cannot reach. It is not part of the app:
// a small HTTP server on 127.0.0.1 that computes every answer of the feeds (states, cities, station
// presets, links, locations, category feeds, flights, slides, a radar page, pages, images, media)
// from its own data files (plain TSV tables, XML feeds, pages and placeholder images under its data
// folder), with no canned answer per query, and that prints the tracking hits it is sent.
// Uses only the JDK. Run: java -cp CLASSES standin.StationServer [port] [dataDir]  (8145, stubs/data)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StationServer {
    private static final double RANGE_KM = 100;
    private static final String XML = "text/xml; charset=utf-8", HTML = "text/html; charset=utf-8";

    private final Path data;
    private final String wap;

    private StationServer(Path data, int port) {
        this.data = data;
        this.wap = "http://127.0.0.1:" + port + "/lsn";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8145;
        String dir = args.length > 1 ? args[1] : "stubs/data";
        HttpServer server = start(port, dir);
        System.out.println("StationServer listening on http://127.0.0.1:" + server.getAddress().getPort()
                + "/lsn (data: " + Paths.get(dir).toAbsolutePath().normalize() + ")");
    }

    /** Binds 127.0.0.1:port, starts serving from dataDir and returns the server (stop it with stop(0)). */
    public static HttpServer start(int port, String dataDir) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StationServer s = new StationServer(Paths.get(dataDir), server.getAddress().getPort());
            server.createContext("/lsn", ex -> s.handle(ex, true));
            server.createContext("/track", ex -> s.handle(ex, false));
            server.createContext("/", ex -> send(ex, 404, "text/plain", bytes("Not found")));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex, boolean lsn) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!lsn) {
                track(ex, q);
                return;
            }
            String path = ex.getRequestURI().getPath().substring("/lsn".length());
            if (path.isEmpty() || path.equals("/")) send(ex, 200, XML, bytes(root(q)));
            else if (path.equals("/flight.jsp")) send(ex, 200, XML, bytes(flights(q)));
            else if (path.equals("/slideshow.jsp")) send(ex, 200, XML, bytes(slideshow(q)));
            else if (path.equals("/radar.jsp")) send(ex, 200, HTML, bytes(radar(q)));
            else if (path.equals("/page")) file(ex, "pages", q.getOrDefault("name", "") + ".html");
            else if (path.startsWith("/images/")) file(ex, "images", path.substring(8));
            else if (path.startsWith("/media/")) file(ex, "media", path.substring(7));
            else send(ex, 404, "text/plain", bytes("Not found"));
        } catch (RuntimeException e) {
            System.err.println("StationServer: " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", bytes("Server error: " + e));
        }
    }

    private void track(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> all = new LinkedHashMap<>(q);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) query(body).forEach(all::putIfAbsent);
        StringBuilder line = new StringBuilder("TRACK");
        all.forEach((k, v) -> line.append(' ').append(k).append('=').append(v));
        synchronized (System.out) {
            System.out.println(line);
            System.out.flush();
        }
        send(ex, 200, "text/plain", new byte[0]);
    }

    private String root(Map<String, String> q) {
        String feed = q.get("feed");
        if (feed == null) return presets(q);
        switch (feed) {
            case "states": return states();
            case "cities": return cities(q.getOrDefault("state", ""));
            case "mainlist": return mainlist(q.getOrDefault("language", "en"));
            case "citystate": return citystate(q);
            case "zipcode": return zipcode(q);
            case "weather": return weather(q);
            case "gas": return gas(q);
            case "movies": return movies(q);
            case "sports": return sports(q);
            default: return fileFeed(feed);
        }
    }

    // ---- stations and places ----

    private String states() {
        Map<String, String> names = new TreeMap<>();
        List<Map<String, String>> states = table("states");
        for (Map<String, String> st : table("stations")) {
            String code = st.get("state");
            String name = first(states, r -> r.get("code").equalsIgnoreCase(code)).map(r -> r.get("name")).orElse(code);
            names.put(name, code);
        }
        StringBuilder sb = new StringBuilder();
        names.forEach((name, code) -> sb.append(el("state", "name", name, "feed", wap + "/?feed=cities&state=" + enc(code))));
        return lsn("", sb);
    }

    private String cities(String state) {
        Map<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String code = state;
        for (Map<String, String> st : table("stations"))
            if (st.get("state").equalsIgnoreCase(state)) {
                counts.merge(st.get("city"), 1, Integer::sum);
                code = st.get("state");
            }
        if (counts.isEmpty()) return error("State not found", "No stations in state \"" + state + "\".");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> c : counts.entrySet())
            sb.append(el("city", "name", c.getKey(), "feed", wap + "/?city=" + enc(c.getKey()) + "&state=" + enc(code),
                    "mult", c.getValue() > 1 ? "1" : null));
        return lsn("", sb);
    }

    private String presets(Map<String, String> q) {
        List<Map<String, String>> found = new ArrayList<>();
        double[] at = coords(q);
        if (has(q, "city") && has(q, "state")) {
            for (Map<String, String> st : table("stations"))
                if (sameCity(st, q.get("city"), q.get("state"))) found.add(st);
        } else if (has(q, "zipcode")) {
            Map<String, String> place = placeByZip(q.get("zipcode"));
            if (place != null) {
                double[] p = latLong(place);
                for (Map<String, String> st : table("stations"))
                    if (sameCity(st, place.get("city"), place.get("state")) || dist(p, latLong(st)) <= RANGE_KM) found.add(st);
                found.sort(Comparator.comparingDouble(st -> dist(p, latLong(st))));
            }
        } else if (at != null) {
            for (Map<String, String> st : table("stations"))
                if (dist(at, latLong(st)) <= RANGE_KM) found.add(st);
            found.sort(Comparator.comparingDouble(st -> dist(at, latLong(st))));
        } else {
            return error("Location missing", "Give a city and state, a zipcode, or long and lat.");
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> st : found)
            sb.append(el("station", "id", st.get("id"), "name", st.get("name"), "icon", st.get("icon"), "city", st.get("city"),
                    "state", st.get("state"), "zipcode", st.get("zipcode"), "language", st.get("language")));
        return lsn("", sb);
    }

    private String mainlist(String language) {
        List<Map<String, String>> links = table("links");
        String lang = links.stream().anyMatch(l -> l.get("language").equalsIgnoreCase(language)) ? language : "en";
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> l : links)
            if (l.get("language").equalsIgnoreCase(lang)) sb.append(el("link", "name", l.get("name"), "feed", wapify(l.get("feed"))));
        return lsn("", sb);
    }

    private String citystate(Map<String, String> q) {
        Map<String, String> place;
        String asked;
        double[] at = coords(q);
        if (has(q, "zipcode")) {
            place = placeByZip(asked = q.get("zipcode"));
        } else if (has(q, "city") && has(q, "state")) {
            asked = q.get("city") + ", " + q.get("state");
            place = first(table("places"), p -> sameCity(p, q.get("city"), q.get("state"))).orElse(null);
        } else if (at != null) {
            asked = "lat " + at[0] + ", long " + at[1];
            place = nearestPlace(at);
            if (place != null && dist(at, latLong(place)) > RANGE_KM) place = null;
        } else {
            return error("Location missing", "Give a zipcode, a city and state, or long and lat.");
        }
        if (place == null) return error("Location not found", "No known place matches " + asked + ".");
        return lsn("", new StringBuilder("<city>" + esc(place.get("city")) + "</city><state>" + esc(place.get("state")) + "</state>"));
    }

    private String zipcode(Map<String, String> q) {
        double[] at = coords(q);
        if (at == null) return error("Location missing", "Give long and lat.");
        Map<String, String> place = nearestPlace(at);
        if (place == null) return error("Location not found", "No known places.");
        return lsn("", new StringBuilder("<zipcode>" + esc(place.get("zipcode")) + "</zipcode>"));
    }

    // ---- category feeds ----

    private String weather(Map<String, String> q) {
        Map<String, String> station = station(q);
        String city = q.getOrDefault("city", ""), state = q.getOrDefault("state", "");
        if (city.isBlank() && state.isBlank() && station != null) {
            city = station.get("city");
            state = station.get("state");
        }
        String c = city, s = state;
        Map<String, String> place = first(table("places"), p -> sameCity(p, c, s)).orElse(null);
        if (place == null) return error("Location not found", "No weather for " + city + ", " + state + ".");
        String headline = first(table("weather"), w -> sameCity(w, c, s))
                .map(w -> w.get("conditions") + ", " + w.get("temp")).orElse("No data");
        String rows = open("category", "name", "Current conditions", "contenttype", "7")
                + "<headline>" + esc(headline) + "</headline></category>"
                + open("radar", "name", "Radar", "frames", "6", "delay", "40", "lat", place.get("lat"), "long", place.get("long"))
                + "<title>" + esc(place.get("city") + " Radar") + "</title></radar>";
        return category(q, "weather", "Weather", "Weather for " + place.get("city") + ", " + place.get("state"), rows);
    }

    private String gas(Map<String, String> q) { return nearby(q, "gas", "gas", "Gas Prices", "Gas prices near ", "1", "price"); }

    private String movies(Map<String, String> q) { return nearby(q, "movies", "theaters", "Movies", "Theaters near ", "4", "showtimes"); }

    /** Rows of a table with coordinates, nearest to the zipcode (or the station's) first, within range. */
    private String nearby(Map<String, String> q, String feed, String tableName, String pagename, String title,
                          String contenttype, String headlineColumn) {
        Map<String, String> station = station(q);
        String zip = has(q, "zipcode") ? q.get("zipcode") : station != null ? station.get("zipcode") : "";
        Map<String, String> place = placeByZip(zip);
        if (place == null) return error("Location not found", "Unknown zipcode \"" + zip + "\".");
        double[] p = latLong(place);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : table(tableName)) if (dist(p, latLong(r)) <= RANGE_KM) rows.add(r);
        rows.sort(Comparator.comparingDouble(r -> dist(p, latLong(r))));
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> r : rows)
            sb.append(open("category", "name", r.get("name"), "contenttype", contenttype))
              .append("<headline>").append(esc(r.get(headlineColumn))).append("</headline>")
              .append("<summary>").append(String.format(Locale.ROOT, "%.1f km away", dist(p, latLong(r)))).append("</summary></category>");
        return category(q, feed, pagename, title + place.get("city") + ", " + place.get("state") + " " + place.get("zipcode"), sb.toString());
    }

    private String sports(Map<String, String> q) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> g : table("games")) {
            sb.append(open("game", "name", g.get("visitor") + " at " + g.get("home"), "status", g.get("status")))
              .append(open("ht", "score", g.get("home_score"))).append(esc(g.get("home"))).append("</ht>")
              .append(open("vt", "score", g.get("visitor_score"))).append(esc(g.get("visitor"))).append("</vt>")
              .append("<updated>").append(esc(g.get("updated"))).append("</updated>");
            if (!g.get("detail").isEmpty()) sb.append("<desc>").append(esc(wap + "/page?name=" + enc(g.get("detail")))).append("</desc>");
            sb.append("</game>");
        }
        return category(q, "sports", "Sports", "Scores", sb.toString());
    }

    private String flights(Map<String, String> q) {
        Predicate<Map<String, String>> match;
        if (has(q, "acid")) {
            String id = squash(q.get("acid"));
            match = f -> squash(f.get("number")).equals(id);
        } else if (has(q, "depap") && has(q, "arrap")) {
            String time = q.getOrDefault("time", "").trim();
            if (!time.isEmpty() && !time.matches("\\d{1,4}")) return error("Bad time", "Time must be HHMM, not \"" + time + "\".");
            int after = time.isEmpty() ? 0 : Integer.parseInt(time);
            match = f -> f.get("dep").equalsIgnoreCase(q.get("depap").trim()) && f.get("arr").equalsIgnoreCase(q.get("arrap").trim())
                    && Integer.parseInt(f.get("deptime")) >= after;
        } else {
            return error("Flight missing", "Give a flight number (acid), or departure and arrival airports (depap, arrap).");
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> f : table("flights"))
            if (match.test(f))
                sb.append(open("category", "name", f.get("number").replaceFirst("^([A-Za-z]+)\\s*(\\d+)$", "$1 $2")
                                + " " + f.get("dep") + "-" + f.get("arr")))
                  .append("<headline>").append(esc("Departs " + hhmm(f.get("deptime")) + ", arrives " + hhmm(f.get("arrtime"))
                                + ", " + f.get("status"))).append("</headline></category>");
        return category(q, "flights", "Flight results", "Flights", sb.toString());
    }

    private String slideshow(Map<String, String> q) {
        String show = q.getOrDefault("show", "");
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> s : table("slides"))
            if (s.get("show").equalsIgnoreCase(show))
                sb.append(open("slide", "image", wap + "/images/" + s.get("image")))
                  .append("<caption>").append(esc(s.get("caption"))).append("</caption></slide>");
        if (sb.length() == 0) return error("Slideshow not found", "No slideshow named \"" + show + "\".");
        return lsn("", new StringBuilder("<site>").append(sb).append("</site>"));
    }

    private String radar(Map<String, String> q) {
        String frame = q.getOrDefault("frame", "1").matches("\\d{1,4}") ? q.get("frame") : "1";
        String lat = esc(q.getOrDefault("lat", "?")), lon = esc(q.getOrDefault("long", "?"));
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Radar frame " + frame + "</title></head>\n"
                + "<body style=\"margin:0\"><img src=\"" + esc(wap + "/images/radar.png") + "\" width=\"100%\">\n"
                + "<p>Frame " + frame + " at lat " + lat + ", long " + lon + "</p></body></html>\n";
    }

    private String fileFeed(String name) {
        Path p = data.resolve("feeds").resolve(name + ".xml");
        if (!name.matches("[A-Za-z0-9_-]+") || !Files.isRegularFile(p))
            return error("Feed not found", "No feed named \"" + name + "\".");
        return wapify(read(p));
    }

    private String category(Map<String, String> q, String name, String pagename, String title, String rows) {
        Map<String, String> st = station(q);
        String call = st == null ? "station" : st.get("name").split(" ")[0].toLowerCase(Locale.ROOT);
        return lsn(" hierarchy=\"lsn,android," + esc(call) + "," + name + "\" pagename=\"" + esc(pagename) + "\"",
                new StringBuilder(rows.isEmpty() ? el("section", "title", title) : open("section", "title", title) + rows + "</section>"));
    }

    // ---- data ----

    private List<Map<String, String>> table(String name) {
        List<String> lines = List.of(read(data.resolve(name + ".tsv")).split("\r?\n"));
        String[] head = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] f = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i].trim(), i < f.length ? f[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    private Map<String, String> station(Map<String, String> q) {
        return first(table("stations"), s -> s.get("id").equals(q.getOrDefault("sid", "").trim())).orElse(null);
    }

    private Map<String, String> placeByZip(String zip) {
        return first(table("places"), p -> p.get("zipcode").equals(zip.trim())).orElse(null);
    }

    private Map<String, String> nearestPlace(double[] at) {
        return table("places").stream().min(Comparator.comparingDouble(p -> dist(at, latLong(p)))).orElse(null);
    }

    private static boolean sameCity(Map<String, String> row, String city, String state) {
        return row.get("city").equalsIgnoreCase(city.trim()) && row.get("state").equalsIgnoreCase(state.trim());
    }

    private static <T> Optional<T> first(List<T> list, Predicate<T> p) { return list.stream().filter(p).findFirst(); }

    private static double[] latLong(Map<String, String> row) {
        return new double[] {Double.parseDouble(row.get("lat")), Double.parseDouble(row.get("long"))};
    }

    private static double[] coords(Map<String, String> q) {
        try {
            double lat = Double.parseDouble(q.getOrDefault("lat", "")), lon = Double.parseDouble(q.getOrDefault("long", ""));
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[] {lat, lon} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km (haversine). */
    private static double dist(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- text helpers ----

    private String wapify(String s) { return s.replace("{WAP}", wap); }

    private static String lsn(String attrs, StringBuilder body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + (body.length() == 0 ? "<lsn" + attrs + "/>" : "<lsn" + attrs + ">" + body + "</lsn>") + "\n";
    }

    private static String error(String title, String desc) {
        return lsn("", new StringBuilder("<error><title>" + esc(title) + "</title><desc>" + esc(desc) + "</desc></error>"));
    }

    /** A start tag with the given attribute name/value pairs (null values left out). */
    private static String open(String name, String... kv) {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
        return sb.append('>').toString();
    }

    /** An empty element with the given attribute name/value pairs. */
    private static String el(String name, String... kv) {
        String tag = open(name, kv);
        return tag.substring(0, tag.length() - 1) + "/>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private static String squash(String s) { return s.replaceAll("\\s+", "").toUpperCase(Locale.ROOT); }

    private static String hhmm(String t) {
        String p = "0000".substring(Math.min(4, t.length())) + t;
        return p.substring(0, 2) + ":" + p.substring(2);
    }

    private static boolean has(Map<String, String> q, String key) { return q.containsKey(key) && !q.get(key).isBlank(); }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private String read(Path p) {
        try {
            return Files.readString(p, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    // ---- HTTP ----

    private void file(HttpExchange ex, String dir, String name) throws IOException {
        Path p = data.resolve(dir).resolve(name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", bytes("Not found: " + name));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = switch (ext) {
            case "png" -> "image/png";  case "jpg", "jpeg" -> "image/jpeg";  case "gif" -> "image/gif";
            case "3gp" -> "video/3gpp";  case "mp4" -> "video/mp4";  case "html", "htm" -> HTML;
            default -> "application/octet-stream";
        };
        send(ex, 200, type, Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
