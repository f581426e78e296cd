package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: its path variables, query, body (JSON, form or multipart), headers, the base URL
 * the client used (from its Host header) and, on routes that need it, the signed-in user.
 */
final class Req {
    final String method;
    final List<String> segments;
    final Map<String, String> query;
    final byte[] body;
    final HttpExchange exchange;
    final Map<String, String> vars = new HashMap<>();
    final int port;
    Model.User user;
    String token;
    private JsonElement json;
    private Map<String, String> form;
    private Map<String, Part> parts;

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    Req(HttpExchange exchange, int port) throws IOException {
        this.exchange = exchange;
        this.port = port;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.segments = segments(exchange.getRequestURI().getRawPath());
        this.query = decodeForm(exchange.getRequestURI().getRawQuery());
        this.body = readAll(exchange.getRequestBody());
    }

    /** The path split at '/', each part decoded and trimmed, empty parts dropped. */
    static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        if (rawPath == null) {
            return out;
        }
        for (String s : rawPath.split("/")) {
            String d = decode(s.replace("+", "%2B")).trim();
            if (!d.isEmpty()) {
                out.add(d);
            }
        }
        return out;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String contentType() {
        String ct = header("Content-Type");
        return ct == null ? "" : ct.toLowerCase();
    }

    /** "http://host:port/" as the client addressed this server. */
    String base() {
        String host = header("Host");
        if (host == null || host.trim().isEmpty()) {
            host = "127.0.0.1:" + port;
        }
        return "http://" + host.trim() + "/";
    }

    /** An absolute URL for a stored path; absolute URLs and null pass through. */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    JsonElement json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                json = new JsonObject();
            } else {
                try {
                    json = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw ApiError.bad("请求体不是合法的JSON");
                }
            }
        }
        return json;
    }

    JsonObject jsonObject() {
        JsonElement e = json();
        if (!e.isJsonObject()) {
            throw ApiError.bad("请求体应为JSON对象");
        }
        return e.getAsJsonObject();
    }

    Map<String, String> form() {
        if (form == null) {
            form = contentType().contains("application/x-www-form-urlencoded")
                    ? decodeForm(new String(body, StandardCharsets.ISO_8859_1))
                    : new HashMap<String, String>();
        }
        return form;
    }

    private boolean isJson() {
        String ct = contentType();
        if (ct.contains("json")) {
            return true;
        }
        if (ct.contains("form-urlencoded") || ct.contains("multipart")) {
            return false;
        }
        for (byte b : body) {
            if (b == ' ' || b == '\n' || b == '\r' || b == '\t') {
                continue;
            }
            return b == '{';
        }
        return false;
    }

    /** A parameter by name: path variable, JSON body field, form field, then query. */
    String p(String name) {
        if (vars.containsKey(name)) {
            return vars.get(name);
        }
        if (isJson() && json().isJsonObject()) {
            JsonElement e = json().getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        String f = form().get(name);
        if (f != null) {
            return f;
        }
        return query.get(name);
    }

    /** A parameter that must be present and not blank, else HTTP 400. */
    String need(String name) {
        String v = p(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiError.bad("缺少参数: " + name);
        }
        return v.trim();
    }

    /** An integer parameter that must be present, else HTTP 400. */
    int needInt(String name) {
        String v = need(name);
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数不是数字: " + name);
        }
    }

    int intOr(String name, int dflt) {
        String v = p(name);
        if (v == null || v.trim().isEmpty()) {
            return dflt;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数不是数字: " + name);
        }
    }

    /** A JSON array field of the body as strings; empty when absent. */
    List<String> list(String name) {
        List<String> out = new ArrayList<>();
        if (!isJson() || !json().isJsonObject()) {
            return out;
        }
        JsonElement e = json().getAsJsonObject().get(name);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (!e.isJsonArray()) {
            throw ApiError.bad("参数应为数组: " + name);
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (x != null && !x.isJsonNull()) {
                out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            }
        }
        return out;
    }

    /** A JSON array field of objects; empty when absent. */
    List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = isJson() && json().isJsonObject() ? json().getAsJsonObject().get(name) : null;
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (!e.isJsonArray()) {
            throw ApiError.bad("参数应为数组: " + name);
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (x != null && x.isJsonObject()) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    /** The parts of a multipart/form-data body by name. */
    Map<String, Part> parts() {
        if (parts == null) {
            parts = new LinkedHashMap<>();
            String ct = header("Content-Type");
            int b = ct == null ? -1 : ct.toLowerCase().indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = ct.substring(b + 9).trim();
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start = skipCrlf(start);
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) {
                    break;
                }
                int next = indexOf(body, delim, headerEnd + 4);
                if (next < 0) {
                    break;
                }
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                Part part = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.filename = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                part.data = new byte[Math.max(end - (headerEnd + 4), 0)];
                System.arraycopy(body, headerEnd + 4, part.data, 0, part.data.length);
                if (part.name != null) {
                    parts.put(part.name, part);
                }
                pos = next;
            }
        }
        return parts;
    }

    private int skipCrlf(int i) {
        if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static String attr(String line, String name) {
        String lower = line.toLowerCase();
        int i = 0;
        while (true) {
            i = lower.indexOf(name + "=", i);
            if (i < 0) {
                return null;
            }
            char before = i == 0 ? ' ' : lower.charAt(i - 1);
            if (before == ' ' || before == ';') {
                break;
            }
            i += name.length();
        }
        int v = i + name.length() + 1;
        if (v < line.length() && line.charAt(v) == '"') {
            int close = line.indexOf('"', v + 1);
            return close < 0 ? line.substring(v + 1) : line.substring(v + 1, close);
        }
        int semi = line.indexOf(';', v);
        return (semi < 0 ? line.substring(v) : line.substring(v, semi)).trim();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!m.containsKey(k)) {
                m.put(k, v);
            }
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
