package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes by method and path pattern. A pattern part "{name}" takes one path segment, "{*name}"
 * the rest of the path; routes are tried in the order they were added, so literal routes are
 * added before the variable ones they overlap with. Trailing slashes don't matter.
 */
final class Router {
    interface Handler {
        Resp handle(Req req) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = Req.segments(pattern).toArray(new String[0]);
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(Req req) {
            List<String> seg = req.segments;
            int n = parts.length;
            boolean rest = n > 0 && parts[n - 1].startsWith("{*");
            if (rest ? seg.size() < n : seg.size() != n) {
                return false;
            }
            for (int i = 0; i < n; i++) {
                String p = parts[i];
                if (p.startsWith("{*")) {
                    return true;
                }
                if (!p.startsWith("{") && !p.equals(seg.get(i))) {
                    return false;
                }
            }
            return true;
        }

        void bind(Req req) {
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{*")) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = i; j < req.segments.size(); j++) {
                        sb.append(j > i ? "/" : "").append(req.segments.get(j));
                    }
                    req.vars.put(p.substring(2, p.length() - 1), sb.toString());
                    return;
                }
                if (p.startsWith("{")) {
                    req.vars.put(p.substring(1, p.length() - 1), req.segments.get(i));
                }
            }
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route that needs "Authorization: Bearer <token>". */
    void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, true, h));
    }

    void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, true, h));
    }

    void put(String pattern, Handler h) {
        routes.add(new Route("PUT", pattern, true, h));
    }

    /** A route open without a token. */
    void anon(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** The route for the request; null with pathKnown[0] set when only the method differs. */
    Route find(Req req, boolean[] pathKnown) {
        for (Route r : routes) {
            if (r.matches(req)) {
                if (r.method.equals(req.method) || (r.method.equals("GET") && req.method.equals("HEAD"))) {
                    return r;
                }
                pathKnown[0] = true;
            }
        }
        return null;
    }
}
