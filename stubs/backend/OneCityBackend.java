// Stand-in for the app's backend servers (service.example, api.example, onecity.example, api-test.example,
// avatar(s).example, app.example, api.map.baidu.com and the street-lamp controller at 203.0.113.10), which can't be
// had here. A small working server on the JDK's com.sun.net.httpserver: it keeps what the app sends in memory
// (Store) and answers from that. The app's URLs stay as they are: plain http reaches this server through the JVM's
// http proxy setting (http.proxyHost/http.proxyPort = backend.address and backend.http.port), https through a hosts file
// (jdk.net.hosts.file) that maps the names to backend.address (127.0.0.1) and a certificate made at build time (backend.keystore)
// served on 127.0.0.1:443 (backend.https.port).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OneCityBackend {

    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** The loopback address the hosts file and the proxy setting point at. */
    private static final String ADDRESS = System.getProperty("backend.address", "127.0.0.1");

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Object> parts = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer http;
    private HttpsServer https;

    /**
     * Starts a backend with empty state on this machine's ports.
     */
    public static OneCityBackend start() throws Exception {
        OneCityBackend backend = new OneCityBackend();
        AccountRoutes.register(backend);
        CardRoutes.register(backend);
        BindRoutes.register(backend);
        DeviceRoutes.register(backend);
        AlarmRoutes.register(backend);
        backend.listen();
        return backend;
    }

    /**
     * Serves a method ("*" for any) on a "host/path" regex; its groups reach the handler as Call.group(n).
     */
    public void route(String method, String hostAndPath, Handler handler) {
        routes.add(new Route(method, Pattern.compile(hostAndPath), handler));
    }

    /** Serves the images the store keeps, each under the name the regex's first group matches. */
    void serveImages(String hostAndPath) {
        route("GET", hostAndPath, new Handler() {
            @Override
            public void handle(Call call) throws Exception {
                byte[] image = store.images.get(call.group(1));
                if (image == null) {
                    call.send(404, "text/plain", new byte[0]);
                } else {
                    call.send(200, "image/jpeg", image);
                }
            }
        });
    }

    /** The one part of this type that this backend keeps (cards, devices, alarms...), made on first use. */
    <T> T part(Class<T> type, Supplier<T> make) {
        return type.cast(parts.computeIfAbsent(type, key -> make.get()));
    }

    private void listen() throws Exception {
        HttpHandler dispatcher = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress(ADDRESS, Integer.getInteger("backend.http.port", 18080)), 0);
        http.createContext("/", dispatcher);
        http.setExecutor(executor);
        http.start();
        String keystore = System.getProperty("backend.keystore");
        if (keystore != null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keystore)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(ADDRESS, Integer.getInteger("backend.https.port", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", dispatcher);
            https.setExecutor(executor);
            https.start();
        }
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
        executor.shutdownNow();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        String target = call.host() + exchange.getRequestURI().getRawPath();
        try {
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(target);
                if ((route.method.equals("*") || route.method.equals(exchange.getRequestMethod())) && matcher.matches()) {
                    call.matcher = matcher;
                    route.handler.handle(call);
                    return;
                }
            }
            call.send(404, "text/plain", ("no such endpoint: " + exchange.getRequestMethod() + " " + target).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            call.send(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }
}
