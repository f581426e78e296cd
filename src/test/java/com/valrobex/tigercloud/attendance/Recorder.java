/*
 * Runs a local HTTP server on a free port in front of the stub server and forwards each request to
 * it with its method, query, body and all headers but three, then relays the status, Content-Type
 * and body back. Each request's path and raw body are stored before forwarding, in a list that the
 * handler threads add to while the test thread reads it. sent parses the stored bodies anew on
 * every call, as JSON or as form data, and last takes the newest of them. The constructor writes
 * the listener's address into the RetrofitManager.SERVER_SETTING system property, and stop ends
 * the listener.
 */
package com.valrobex.tigercloud.attendance;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valrobex.tigercloud.net.RetrofitManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/**
 * Stands between the app and the replacement backend, passing every request on unchanged and
 * keeping the parameters the app sent, so that tests can read what a screen asked for.
 */
public final class Recorder {
    private final HttpServer http;
    private final String target;
    /**
     * Each entry is {path, body}; a copy-on-write list lets iteration in sent run while handler
     * threads keep adding.
     */
    private final List<String[]> calls = new CopyOnWriteArrayList<>();

    /** Starts in front of server and points the app's server setting at itself. */
    public Recorder(StubServer server) throws IOException {
        // Trailing slashes are removed because the request URI appended later already begins with
        // "/".
        target = server.getBaseUrl().replaceAll("/+$", "");
        // Port 0 lets the system pick a free port, which is read back for the server setting.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves concurrent requests from the app side by side rather than one after
        // another.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::pass);
        http.start();
        System.setProperty(RetrofitManager.SERVER_SETTING, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    public void stop() {
        http.stop(0);
    }

    private void pass(HttpExchange ex) throws IOException {
        byte[] body = read(ex.getRequestBody());
        // Only the path is kept, without the query string, so sent sees parameters sent in the
        // body alone.
        calls.add(new String[]{ex.getRequestURI().getPath(), new String(body, StandardCharsets.UTF_8)});
        // getRequestURI includes the query string, so the stub receives the same path and query.
        HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            // HttpURLConnection sets Host and Content-Length itself; without Accept-Encoding the
            // stub has no cause to compress a reply that is relayed as raw bytes. Repeated header
            // values are joined with commas.
            if (!h.getKey().matches("(?i)content-length|host|accept-encoding")) {
                c.setRequestProperty(h.getKey(), String.join(",", h.getValue()));
            }
        }
        if (body.length > 0) {
            // setDoOutput must come before getOutputStream, and a body is written only when the
            // request had one.
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        int code = c.getResponseCode();
        // For status 400 and above getInputStream throws, so the error stream is read, and it may
        // be null.
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] reply = in == null ? new byte[0] : read(in);
        if (c.getContentType() != null) {
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
        }
        // In HttpServer -1 means no body, while 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The parameters (form or JSON body) of each call so far whose path ends with path, in order. */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> sent(String path) {
        // Every stored call is parsed afresh, so calls recorded since the previous call show up
        // too.
        List<Map<String, String>> out = new ArrayList<>();
        for (String[] call : calls) {
            if (!call[0].endsWith(path)) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            // A body starting with "{" is read with Gson into a Map, whose numbers come back as
            // Double, so 1001 becomes "1001.0" after String.valueOf.
            if (call[1].startsWith("{")) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) new Gson().fromJson(call[1], Map.class)).entrySet()) {
                    params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } else if (!call[1].isEmpty()) {
                for (String pair : call[1].split("&")) {
                    // Splitting on the first "=" only keeps any later "=" in the value; a pair
                    // without "=" maps to "".
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            // A call with an empty body still adds an empty map, so counts from sent include calls
            // without parameters.
            out.add(params);
        }
        return out;
    }

    /** The last call's parameters for path; fails when there was none. */
    public Map<String, String> last(String path) {
        List<Map<String, String>> all = sent(path);
        if (all.isEmpty()) {
            throw new AssertionError("no call to " + path);
        }
        return all.get(all.size() - 1);
    }
}
