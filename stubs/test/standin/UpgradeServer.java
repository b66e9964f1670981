/*
 * STAND-IN for the upgrade (licence) server behind Utility.getBaseposturl(). It always refuses:
 * every request is answered with a Status other than "ok" in both shapes the app reads
 * (ResponseUpgradeDetails and UpgradeDetailsResponse). It listens on 127.0.0.1 and start() points
 * the JVM's http.proxyHost/http.proxyPort at it, so the app's own host name stays. It keeps the
 * request bodies it received.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpgradeServer {

    static final String REFUSAL = "{\"ResponseUpgradeDetails\":{\"Status\":\"refused\"},"
            + "\"UpgradeDetailsResponse\":{\"Status\":\"refused\"}}";

    /** Each request as "METHOD path body". */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    public static UpgradeServer start() throws IOException {
        final UpgradeServer upgrade = new UpgradeServer();
        upgrade.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upgrade.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                upgrade.requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                        + " " + body.toString("UTF-8"));
                byte[] answer = REFUSAL.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        upgrade.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(upgrade.server.getAddress().getPort()));
        return upgrade;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyPort");
    }
}
