/*
 * Stand-in for the festival's web site (www.festival.example and festival.example), which can't be
 * had here. It serves the program export, the news feed and the event images from the data files
 * beside it, and 404 for anything it doesn't hold. The app's URLs stay as they are: the JVM's
 * http.proxyHost and http.proxyPort point them at this server.
 */
package example.festival;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FestivalSite {

    public static final File DATA = new File("stubs/site/data");

    private final File mData;
    private final HttpServer mServer;

    /**
     * Starts serving the files of the given folder on a free port on 127.0.0.1.
     */
    public FestivalSite(File data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Points the JVM's HTTP connections, whatever their host, at this server.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = fileFor(exchange.getRequestURI());
        if (file != null && file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    private File fileFor(URI uri) {
        switch (uri.getPath()) {
            case "/export/getallartists/":
                return new File(mData, "artists.json");
            case "/export/getalllocations/":
                return new File(mData, "locations.json");
            case "/feed/":
                return new File(mData, "feed.xml");
            case "/export/geteventimage/":
                String query = uri.getQuery();
                if (query != null && query.matches("id=\\d+")) {
                    return new File(mData, "images/" + query.substring(3) + ".png");
                }
        }
        return null;
    }
}
