package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the game's file host (the APK download server), which is not available here: GET /files/&lt;name&gt;
 * answers the text a test published under that name with {@link #publish}, 404 for any other name. Tests install
 * it with {@code FileApi.install(GameServer.start())}.
 */
public final class FileApi {
    private static final String PREFIX = "/files/";
    private static final Map<String, String> FILES = new ConcurrentHashMap<>();

    private FileApi() {
    }

    public static void install(GameServer server) {
        server.routePrefix(PREFIX, request -> {
            String content = FILES.get(request.path.substring(PREFIX.length()));
            return content == null ? new GameServer.Reply(404, "{\"code\":404,\"msg\":\"no such file\"}")
                    : GameServer.Reply.ok(content);
        });
    }

    /** Serves content at /files/name; returns that path. */
    public static String publish(String name, String content) {
        FILES.put(name, content);
        return PREFIX + name;
    }
}
