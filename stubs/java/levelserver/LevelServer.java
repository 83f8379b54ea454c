// Stand-in for the game's level server, which can't be had here. It serves the level folders it is
// given (each folder a level, named by the folder, holding a thumbnail, whose file name has
// "thumb" in it, and a sprite sheet) at http://cards.example/Cards/...: GET /Cards/levels.php lists
// them, GET /Cards/<level>/<file> sends a file, and anything else is 404.
// Start: java -cp target/classes levelserver.LevelServer 8080 stubs/levels
package levelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class LevelServer {
    static final String BASE = "http://cards.example/Cards/";

    final File root;
    final HttpServer server;

    public LevelServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        if (path.length == 3 && path[1].equals("Cards") && path[2].equals("levels.php")) {
            body = levels().getBytes("UTF-8");
        } else if (path.length == 4 && path[1].equals("Cards")) {
            File f = new File(new File(root, path[2]), path[3]);
            if (f.isFile() && f.getCanonicalFile().getParentFile().getParentFile().equals(root.getCanonicalFile())) {
                body = Files.readAllBytes(f.toPath());
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The JSON that DownloadLevels reads. A level's bgColor is its thumbnail's top-left pixel.
     */
    String levels() throws IOException {
        StringBuilder json = new StringBuilder("{\"levels\":[");
        File[] folders = root.listFiles(File::isDirectory);
        Arrays.sort(folders);
        for (File folder : folders) {
            String thumb = null, sheet = null;
            for (String name : folder.list()) {
                if (name.contains("thumb")) thumb = name;
                else sheet = name;
            }
            int color = ImageIO.read(new File(folder, thumb)).getRGB(0, 0) & 0xffffff;
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append(String.format("{\"levelName\":\"%s\",\"thumbnail\":\"%s%s/%s\",\"spriteSheet\":\"%s%s/%s\",\"bgColor\":\"%06x\"}",
                    folder.getName(), BASE, folder.getName(), thumb, BASE, folder.getName(), sheet, color));
        }
        return json.append("]}").toString();
    }

    public static void main(String[] args) throws IOException {
        LevelServer server = new LevelServer(Integer.parseInt(args[0]), new File(args[1]).getAbsoluteFile());
        System.out.println("Serving " + server.root + " on 127.0.0.1:" + server.port());
    }
}
