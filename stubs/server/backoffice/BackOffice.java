/*
 * Stand-in for the app's back office: the PHP endpoints under /mdismo/, /hris/, /app/ and
 * /apphris/muka/ on the https hosts the code names, and the MDIS web service at the fixed
 * plain-http address. All those hosts are placeholders of one back office, so requests are routed
 * by path only. Test code, JDK only.
 *
 * Core: the two listeners, routing, the in-memory tables seeded from stubs/server/data/*.tsv, and
 * small form/JSON helpers. The endpoints of each area live in their own class with a static
 * register(BackOffice) method, listed in AREAS below.
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackOffice {

    /** One register method per area; a new area adds its line here. */
    private static final List<Consumer<BackOffice>> AREAS = List.of(
            Start::register,
            Sync::register,
            Pengajuan::register,
            Approval::register,
            Upload::register,
            MdisWeb::register,
            AgtDetil::register,
            Daftar::register
    );

    public static final int HTTPS_PORT = 443;
    /** Receives the app's plain-http requests: the JVM runs with http.proxyHost/Port pointing here. */
    public static final int PROXY_PORT = 18383;
    static final Path DATA = Paths.get("stubs", "server", "data");

    /** One request as an endpoint sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        /** Query and form fields (or the top-level fields of a JSON body), as text. */
        public final Map<String, String> form;
        public final String body;

        Call(String method, String path, Map<String, String> form, String body) {
            this.method = method;
            this.path = path;
            this.form = form;
            this.body = body;
        }

        /** The field's value, or "" when it was not sent. */
        public String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }
    }

    /** A reply other than JSON text: a status, a content type and bytes. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * Answers one call. A String is sent as application/json UTF-8 (JSON or plain text), a Reply
     * as it is, and null as 404.
     */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** The day the server started; every seed date is relative to it. */
    public final LocalDate today = LocalDate.now();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService executor;

    private BackOffice() {
    }

    public static BackOffice start() throws Exception {
        BackOffice bo = new BackOffice();
        bo.seed();
        for (Consumer<BackOffice> area : AREAS) {
            area.accept(bo);
        }
        bo.listen();
        return bo;
    }

    public static void main(String[] a) throws Exception {
        start();
        System.out.println("back office on https://127.0.0.1:" + HTTPS_PORT + " and http://127.0.0.1:" + PROXY_PORT);
        Thread.currentThread().join();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- registration, test hooks ----

    /**
     * Routes a path to an endpoint. A path ending in "/" also takes every path below it that has
     * no endpoint of its own.
     */
    public void on(String path, Endpoint endpoint) {
        if (endpoints.put(path, endpoint) != null) {
            throw new IllegalStateException("two endpoints for " + path);
        }
    }

    /** The fields of every request the path received, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** From now on the path answers HTTP 500. */
    public synchronized void fail(String path) {
        failing.add(path);
    }

    // ---- data ----

    /** The rows of a table (created empty when absent). Rows are column → text, in file order. */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of the table whose columns equal the given values: where("client", "CenterID", "0101", ...). */
    public synchronized List<Map<String, String>> where(String table, String... columnValue) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            boolean match = true;
            for (int i = 0; i < columnValue.length; i += 2) {
                if (!columnValue[i + 1].equals(row.get(columnValue[i]))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row that where() finds, or null. */
    public Map<String, String> first(String table, String... columnValue) {
        List<Map<String, String>> rows = where(table, columnValue);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Appends a row built from column, value pairs and returns it. */
    public synchronized Map<String, String> insert(String table, String... columnValue) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < columnValue.length; i += 2) {
            row.put(columnValue[i], columnValue[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    /** Meeting-day code of a date as center.meetingday holds it: Sat 0, Sun 1, Mon 2 … Fri 6. */
    public static int meetingDay(LocalDate date) {
        return (date.getDayOfWeek().getValue() + 1) % 7;
    }

    private static final Pattern RELATIVE = Pattern.compile("\\$\\{(today|day)([+-]\\d+)?}");

    /**
     * Reads every data/*.tsv: the first line names the columns, each further line is a row,
     * cells separated by tabs. In a cell, ${today}, ${today+N}, ${today-N} become that date
     * (yyyy-MM-dd) and ${day}, ${day+N} the meeting-day code of that date.
     */
    private void seed() throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(DATA, "*.tsv")) {
            List<Path> sorted = new ArrayList<>();
            files.forEach(sorted::add);
            Collections.sort(sorted);
            for (Path file : sorted) {
                List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
                String[] columns = lines.get(0).split("\t", -1);
                List<Map<String, String>> rows = table(file.getFileName().toString().replace(".tsv", ""));
                for (String line : lines.subList(1, lines.size())) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    String[] cells = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < columns.length; i++) {
                        row.put(columns[i], i < cells.length ? relative(cells[i]) : "");
                    }
                    rows.add(row);
                }
            }
        }
    }

    private String relative(String cell) {
        Matcher m = RELATIVE.matcher(cell);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            LocalDate date = m.group(2) == null ? today : today.plusDays(Long.parseLong(m.group(2)));
            String value = m.group(1).equals("today") ? date.toString() : String.valueOf(meetingDay(date));
            m.appendReplacement(sb, value);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- replies ----

    /** {"data":[rows]}, the shape of every sync download. */
    public static String data(List<Map<String, String>> rows) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", rows);
        return json(reply);
    }

    /** A JSON object from key, value pairs: obj("stat", "1", "cab", "012"). */
    public static String obj(Object... keyValue) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValue.length; i += 2) {
            map.put((String) keyValue[i], keyValue[i + 1]);
        }
        return json(map);
    }

    /** JSON text of a Map, List, String, Number, Boolean or null. */
    public static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            boolean comma = false;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (comma) {
                    sb.append(',');
                }
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                comma = true;
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean comma = false;
            for (Object item : (List<?>) value) {
                if (comma) {
                    sb.append(',');
                }
                writeJson(sb, item);
                comma = true;
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }

    /**
     * Parses JSON text: objects become LinkedHashMap, arrays ArrayList, strings String, numbers
     * their literal text (String), true/false Boolean, null null.
     */
    public static Object parseJson(String text) {
        int[] at = {0};
        Object value = parseValue(text, at);
        skipSpace(text, at);
        if (at[0] != text.length()) {
            throw new IllegalArgumentException("JSON: trailing text at " + at[0]);
        }
        return value;
    }

    private static void skipSpace(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
    }

    private static Object parseValue(String s, int[] at) {
        skipSpace(s, at);
        if (at[0] >= s.length()) {
            throw new IllegalArgumentException("JSON: unexpected end");
        }
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at[0]++;
            skipSpace(s, at);
            if (s.charAt(at[0]) == '}') {
                at[0]++;
                return map;
            }
            while (true) {
                skipSpace(s, at);
                String key = (String) parseValue(s, at);
                skipSpace(s, at);
                expect(s, at, ':');
                map.put(key, parseValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') {
                    at[0]++;
                } else {
                    expect(s, at, '}');
                    return map;
                }
            }
        } else if (c == '[') {
            List<Object> list = new ArrayList<>();
            at[0]++;
            skipSpace(s, at);
            if (s.charAt(at[0]) == ']') {
                at[0]++;
                return list;
            }
            while (true) {
                list.add(parseValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') {
                    at[0]++;
                } else {
                    expect(s, at, ']');
                    return list;
                }
            }
        } else if (c == '"') {
            StringBuilder sb = new StringBuilder();
            at[0]++;
            while (true) {
                char ch = s.charAt(at[0]++);
                if (ch == '"') {
                    return sb.toString();
                }
                if (ch == '\\') {
                    char esc = s.charAt(at[0]++);
                    switch (esc) {
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u':
                            sb.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
                            at[0] += 4;
                            break;
                        default: sb.append(esc);
                    }
                } else {
                    sb.append(ch);
                }
            }
        } else if (s.startsWith("true", at[0])) {
            at[0] += 4;
            return Boolean.TRUE;
        } else if (s.startsWith("false", at[0])) {
            at[0] += 5;
            return Boolean.FALSE;
        } else if (s.startsWith("null", at[0])) {
            at[0] += 4;
            return null;
        } else {
            int start = at[0];
            while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) {
                at[0]++;
            }
            if (start == at[0]) {
                throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            }
            return s.substring(start, at[0]);
        }
    }

    private static void expect(String s, int[] at, char c) {
        if (at[0] >= s.length() || s.charAt(at[0]) != c) {
            throw new IllegalArgumentException("JSON: expected '" + c + "' at " + at[0]);
        }
        at[0]++;
    }

    /** Fields of a query string or an x-www-form-urlencoded body, decoded as UTF-8. */
    public static Map<String, String> parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return into;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return into;
    }

    // ---- listeners ----

    private void listen() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore", "target/test-tls.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backoffice");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::exchange);
        https.setExecutor(executor);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PROXY_PORT), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        https.start();
        http.start();
    }

    /** Proxied requests carry an absolute URI; getPath() gives its path either way. */
    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.contains("json")) {
                Object parsed = parseJson(body);
                if (parsed instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) parsed).entrySet()) {
                        Object v = e.getValue();
                        form.put((String) e.getKey(), v instanceof String || v == null ? (String) v : json(v));
                    }
                }
            } else {
                parseForm(body, form);
            }
            Object answer;
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null) {
                    for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
                        if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                            endpoint = e.getValue();
                        }
                    }
                }
                if (failing.contains(path)) {
                    answer = new Reply(500, "text/plain; charset=utf-8", "gagal".getBytes(StandardCharsets.UTF_8));
                } else {
                    answer = endpoint == null ? null : endpoint.answer(new Call(ex.getRequestMethod(), path, form, body));
                }
            }
            if (answer == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                out = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof Reply) {
                Reply r = (Reply) answer;
                status = r.status;
                type = r.type;
                out = r.body;
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
