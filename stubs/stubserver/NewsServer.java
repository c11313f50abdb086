package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the newspaper's server (config, columns, articles, comments, accounts, e-paper,
 * live items, weather and the article template). No registry serves that server, so this small
 * one on the JDK's com.sun.net.httpserver answers the app's calls from data held in memory,
 * seeded at each start from the files under stubs/data/. It listens on 127.0.0.1; the app's
 * R.string.app_global_address points at it.
 */
public class NewsServer {
    public static final int PORT = 18080;
    private static NewsServer running;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "news-server");
        t.setDaemon(true);
        return t;
    });
    final Store store;
    private final Api api;

    private NewsServer(int port) throws IOException {
        store = new Store("http://127.0.0.1:" + port + "/");
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on the port with freshly seeded data; a running one is stopped first. */
    public static synchronized NewsServer start(int port) throws IOException {
        if (running != null) running.stop();
        running = new NewsServer(port);
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        pool.shutdown();
        if (running == this) running = null;
    }

    /** A test's own call: the paid card service has sold this card number, so one user may activate it. */
    public void sellCard(String number) {
        synchronized (store) {
            store.cards.put(number, "");
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("News server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT) + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req req = new Req(ex);
            synchronized (store) {
                out = api.dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Reply r;
        if (out instanceof Reply) r = (Reply) out;
        else if (out instanceof JsonElement) r = new Reply(200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        else if (out instanceof String) {
            String s = (String) out;
            r = new Reply(200, (s.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        } else r = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    /** A response with its own status and content type (images, zips, errors). */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its path, and the query, form and multipart fields merged by name. */
    static class Req {
        final String method;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = fixCharset(ex.getRequestURI().getRawPath());
            parseUrlEncoded(fixCharset(ex.getRequestURI().getRawQuery()));
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type);
                else parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The app sends its query values without encoding them; bytes above 127 arrive as Latin-1 chars. */
        private static String fixCharset(String s) {
            if (s == null) return null;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) > 255) return s;
            }
            return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }

        private void parseUrlEncoded(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k.trim(), x -> new ArrayList<>()).add(v);
        }

        private void parseMultipart(byte[] body, String type) {
            int bi = type.indexOf("boundary=");
            if (bi < 0) return;
            String b = type.substring(bi + 9).replace("\"", "");
            if (b.contains(";")) b = b.substring(0, b.indexOf(';'));
            byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4, dataEnd = next - 2;
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                String lower = head.toLowerCase();
                boolean binary = lower.contains("content-type:") && !lower.contains("content-type: text/plain");
                if (fileName != null || binary) {
                    files.put(name + "#" + files.size() + "#" + fileName, data);
                } else if (name != null) {
                    add(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 3;
            int e = head.indexOf('"', s);
            return e < 0 ? null : head.substring(s, e);
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = from; i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        }

        String s(String name) {
            return s(name, "");
        }

        String s(String name, String def) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? def : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The first of several names the callers use for one field. */
        String any(String... names) {
            for (String n : names) {
                if (has(n) && !s(n).isEmpty()) return s(n);
            }
            return "";
        }
    }
}
