/**
 * Stand-in for the ratings web service that Util calls (android/apiAndroid.php with app=life and
 * method=submit, getRatings or getPodium). The real service is a game's server that cannot be had
 * here; this one keeps the ratings it is told in memory, on this machine only.
 *
 * Alone: java stubs/ratings/RatingServer.java [port], then point the app at it with the system
 * property website_url=http://127.0.0.1:port/
 */
package ratings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RatingServer {

    /** pattern id, then user key, then that user's rating */
    private final Map<Integer, Map<String, Integer>> ratings = new LinkedHashMap<>();
    private final HttpServer server;

    public RatingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android/apiAndroid.php", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String body = null;
        if ("life".equals(query.get("app"))) {
            try {
                switch (String.valueOf(query.get("method"))) {
                    case "submit":
                        body = submit(Integer.parseInt(query.get("id")), query.get("user"), Integer.parseInt(query.get("rating")));
                        break;
                    case "getRatings":
                        body = getRatings();
                        break;
                    case "getPodium":
                        body = getPodium();
                        break;
                }
            } catch (NumberFormatException e) {
                body = null;
            }
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 400 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Stores a user's rating of a pattern; a user rates each pattern once. */
    public synchronized String submit(int pattern, String user, int rating) {
        if (user == null || user.isEmpty())
            return null;
        Map<String, Integer> byUser = ratings.computeIfAbsent(pattern, k -> new LinkedHashMap<>());
        if (byUser.containsKey(user))
            return "{\"REPONSE\":\"FALSE\"}";
        byUser.put(user, rating);
        return "{\"REPONSE\":\"TRUE\"}";
    }

    private static double average(Map<String, Integer> byUser) {
        return byUser.values().stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    synchronized String getRatings() {
        List<String> items = new ArrayList<>();
        ratings.forEach((id, byUser) -> items.add("{\"NUMBER\":" + byUser.size() + ",\"RATING\":\"" + average(byUser)
                + "\",\"ID_OBJECT\":" + id + "}"));
        return "[" + String.join(",", items) + "]";
    }

    /** The rated patterns, best average first. */
    synchronized String getPodium() {
        List<Integer> ids = new ArrayList<>(ratings.keySet());
        ids.sort((a, b) -> Double.compare(average(ratings.get(b)), average(ratings.get(a))));
        List<String> items = new ArrayList<>();
        for (Integer id : ids)
            items.add("{\"ID_OBJECT\":" + id + "}");
        return "[" + String.join(",", items) + "]";
    }

    public static void main(String[] args) throws IOException {
        RatingServer s = new RatingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ratings stand-in on http://127.0.0.1:" + s.port() + "/");
    }
}
