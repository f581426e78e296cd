package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's backend (API.BASE_PSH_SERVICE_URL), with the face-detection call and
 * the Qiniu form upload on the same host. It keeps its state in memory: each started server
 * begins from seed.json and sees what the app writes afterwards. JDK HTTP server and Gson only.
 *
 * Routes are grouped by domain (AccountRoutes, HomeRoutes, …) over one Store; every request runs
 * under the store's lock. Verification codes are printed as "SMS to <phone>: <code>".
 */
public final class StubServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Router router = new Router();

    private StubServer(int port) throws IOException {
        new AccountRoutes(store).register(router);
        new HomeRoutes(store).register(router);
        new NoticeRoutes(store).register(router);
        new HomeworkRoutes(store).register(router);
        new LeaveRoutes(store).register(router);
        new AttendanceRoutes(store).register(router);
        new BusRoutes(store).register(router);
        new AddressRoutes(store).register(router);
        new FamilyRoutes(store).register(router);
        new CardRoutes(store).register(router);
        new FaceRoutes(store).register(router);
        new OrderRoutes(store).register(router);
        new FileRoutes(store).register(router);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server with fresh state on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last verification code sent to a phone, or null when none was sent. */
    public String lastCode(String phone) {
        synchronized (store) {
            Model.SmsCode c = store.codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** Marks an order paid, as the payment notification would; false when there is no such order. */
    public boolean markOrderPaid(String orderId) {
        synchronized (store) {
            return OrderRoutes.markPaid(store, orderId);
        }
    }

    /** The ids of the orders made so far, oldest first, paid or not (tests pay them with markOrderPaid). */
    public java.util.List<String> orderIds() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.orders.keySet());
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stub server listening on " + s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex, getPort());
            synchronized (store) {
                resp = dispatch(req);
            }
        } catch (ApiError e) {
            resp = error(e);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Json.o("message", "服务器内部错误: " + e));
        }
        write(ex, resp);
    }

    private Resp dispatch(Req req) throws Exception {
        boolean[] pathKnown = new boolean[1];
        Router.Route route = router.find(req, pathKnown);
        if (route == null) {
            return pathKnown[0]
                    ? Resp.json(405, Json.o("message", "不支持的请求方法: " + req.method))
                    : Resp.json(404, Json.o("message", "接口不存在: /" + String.join("/", req.segments)));
        }
        route.bind(req);
        if (route.auth) {
            authenticate(req);
        }
        try {
            return route.handler.handle(req);
        } catch (ApiError e) {
            return error(e);
        }
    }

    private void authenticate(Req req) {
        String auth = req.header("Authorization");
        if (auth == null) {
            throw new ApiError(401, "unauthorized", "请先登录");
        }
        String token = auth.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) {
            token = token.substring(6).trim();
        }
        Integer userId = store.sessions.get(token);
        Model.User user = userId == null ? null : store.users.get(userId);
        if (user == null) {
            throw new ApiError(401, "invalid_token", "登录已失效，请重新登录");
        }
        req.user = user;
        req.token = token;
    }

    private static Resp error(ApiError e) {
        if (e.error != null) {
            return Resp.json(e.status, Json.o("error", e.error, "error_description", e.getMessage(),
                    "message", e.getMessage()));
        }
        return Resp.json(e.status, Json.o("message", e.getMessage()));
    }

    private static void write(HttpExchange ex, Resp resp) throws IOException {
        try {
            if (resp.contentType != null) {
                ex.getResponseHeaders().set("Content-Type", resp.contentType);
            }
            for (Map.Entry<String, String> h : resp.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            if (resp.body == null || resp.body.length == 0 || head) {
                // -1: no body, sent as Content-Length 0 (never 204).
                ex.sendResponseHeaders(resp.status, -1);
            } else {
                ex.sendResponseHeaders(resp.status, resp.body.length);
                OutputStream out = ex.getResponseBody();
                out.write(resp.body);
                out.flush();
            }
        } finally {
            ex.close();
        }
    }

    /** The push id the app last saved for a phone's account, or null. */
    public String pushUserId(String phone) {
        synchronized (store) {
            Model.User u = store.userByPhone(phone);
            return u == null ? null : u.pushUserId;
        }
    }
}
