package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the data (event) server ({tpf_data_host}/bigdata/record/gameEvent, batchGameEvent,
 * analysisMessage), which is not available here. Every event received is kept ({@link #events()},
 * {@link #analysisMessages()}); {@link #setFailing(boolean)} makes all three answer HTTP 500, as a failing host would.
 */
public final class DataApi {

    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static final List<JSONObject> ANALYSIS = new ArrayList<>();
    private static volatile boolean failing;

    private DataApi() {
    }

    static void install(GameServer server) {
        server.route("/bigdata/record/gameEvent", request -> {
            if (failing) {
                return failure();
            }
            add(EVENTS, new JSONObject(request.body));
            return accepted();
        });
        server.route("/bigdata/record/batchGameEvent", request -> {
            if (failing) {
                return failure();
            }
            JSONArray array = new JSONArray(request.body);
            for (int i = 0; i < array.length(); i++) {
                add(EVENTS, array.getJSONObject(i));
            }
            return accepted();
        });
        server.route("/bigdata/record/analysisMessage", request -> {
            if (failing) {
                return failure();
            }
            add(ANALYSIS, new JSONObject(request.body));
            return accepted();
        });
    }

    // region for tests

    /** While true, every data endpoint answers HTTP 500 and keeps nothing. */
    public static void setFailing(boolean fail) {
        failing = fail;
    }

    /** Game events received (single and batched), in order. */
    public static List<JSONObject> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Forwarded analysis messages received, in order. */
    public static List<JSONObject> analysisMessages() {
        synchronized (ANALYSIS) {
            return new ArrayList<>(ANALYSIS);
        }
    }

    // endregion

    private static void add(List<JSONObject> list, JSONObject event) {
        synchronized (list) {
            list.add(event);
        }
    }

    private static GameServer.Reply accepted() {
        return GameServer.Reply.ok("{\"code\":0,\"msg\":\"success\"}");
    }

    private static GameServer.Reply failure() {
        return new GameServer.Reply(500, "{\"code\":500,\"msg\":\"data host down\"}");
    }
}
