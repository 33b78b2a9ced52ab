package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the maker's stats server: listens on this machine, prints each report it gets (the
 * query of the GET) on one line, keeps it in reports and answers 200.
 * Run: java -cp target/classes statsserver.StatsServer [port], default 8686.
 */
public final class StatsServer implements HttpHandler {
    public final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
    private final HttpServer server;

    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String report = exchange.getRequestURI().getRawQuery();
        System.out.println(report);
        reports.add(report);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        StatsServer server = new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("stats server listening on 127.0.0.1:" + server.getPort());
    }
}
