// Stand-in for the app's backend (which cannot be had here): the HTTP server and its dispatcher.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers {@code <any host>/api/mobile/<name>} (or {@code /<name>}) from the route map that the area classes fill.
 * Routing looks at the path only. Every reply is HTTP 200 with the envelope
 * {code, message, data}; code 403 when a route needs a session and the token is missing or dead,
 * code 404 for a path no route knows (logged on stderr).
 */
public final class StubServer {
    static final String PREFIX = "/api/mobile/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Http.Routes routes = new Http.Routes();

    private StubServer(int port) throws IOException {
        Account.register(routes);
        Home.register(routes);
        Post.register(routes);
        Print.register(routes);
        Mine.register(routes);
        Guides.register(routes);
        Sync.register(routes);
        Welfare.register(routes);
        Money.register(routes);
        InStock.register(routes);
        Stock.register(routes);
        Start.register(routes);
        OutStock.register(routes);
        Send.register(routes);
        Collection.register(routes);
        Customers.register(routes);
        PostTab.register(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        Oss.register(routes, server, store);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The server's data (for tests and later hooks). Lock on it while touching it. */
    public Store store() {
        return store;
    }

    /** The last verification code "texted" to mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSmsCode(mobile);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String json;
        try {
            Http.Req req = Http.parse(ex);
            req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            json = Http.toJson(dispatch(req));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            json = Http.toJson(Http.fail(500, "服务器错误: " + e));
        }
        try {
            Http.write(ex, json);
        } finally {
            ex.close();
        }
    }

    private Http.Reply dispatch(Http.Req req) {
        int at = req.path.indexOf(PREFIX);
        // The log server and the probes of the network check answer at the root (/yz_upload_log).
        Http.Route route = routes.map.get(at < 0 ? req.path.substring(1) : req.path.substring(at + PREFIX.length()));
        if (route == null) {
            System.err.println("[stubserver] unknown path: " + req.method + " " + req.path + " " + req.params.keySet());
            return Http.fail(404, "接口不存在: " + req.path);
        }
        synchronized (store) {
            req.store = store;
            req.session = store.session(req.token);
            if (route.session && req.session == null) return Http.fail(403, "登录已过期，请重新登录");
            return route.handler.handle(req);
        }
    }

    /** Runs until killed; port from args[0], default 8089. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + s.port() + PREFIX);
        System.out.flush();
    }
}
