package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the billing server of the single-pay API (GET {tpf_pay_host}/pre_buy_request, /query_order,
 * /query_order_list, /confirm_order), which is not available here. Signs are checked as the client computes them:
 * MD5(content + MD5(tpf_pt_key)), upper-case hex; a wrong sign answers retcode 1. Orders are kept in memory and stay
 * unpaid (status 0) until a test marks one paid with {@link #markPaid(String)}; confirming an unpaid order answers
 * retcode 4, a paid one is delivered (can_send 0). {@link #setDown(boolean)} makes every endpoint answer a gateway's
 * HTML error page instead, as a failing host would.
 */
public final class PayApi {

    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static int nextOrder = 1;
    private static volatile boolean down;

    private PayApi() {
    }

    static void install(GameServer server) {
        server.route("/pre_buy_request", request -> down ? gatewayPage() : preBuy(request));
        server.route("/query_order", request -> down ? gatewayPage() : queryOrder(request));
        server.route("/query_order_list", request -> down ? gatewayPage() : queryOrderList(request));
        server.route("/confirm_order", request -> down ? gatewayPage() : confirmOrder(request));
    }

    // region for tests

    /** While true, every pay endpoint answers HTTP 502 with an HTML page and keeps nothing. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** The player paid: status 1, can_send 1. False when there is no such order. */
    public static boolean markPaid(String orderId) {
        synchronized (ORDERS) {
            JSONObject order = ORDERS.get(orderId);
            if (order == null) {
                return false;
            }
            try {
                order.put("status", 1).put("can_send", 1).put("paid_time", System.currentTimeMillis());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
    }

    /** A copy of the stored order, or null. */
    public static JSONObject order(String orderId) {
        synchronized (ORDERS) {
            JSONObject order = ORDERS.get(orderId);
            try {
                return order == null ? null : new JSONObject(order.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // endregion

    private static boolean signOk(Map<String, String> q, String content) {
        String expected = GameServer.md5(content + GameServer.md5(GameServer.config("tpf_pt_key")));
        return expected.equals(q.get("sign"));
    }

    private static GameServer.Reply preBuy(GameServer.Request request) throws JSONException {
        Map<String, String> q = request.query;
        String content = "account=" + q.get("account") + "&app_id=" + q.get("app_id") + "&item_id=" + q.get("item_id")
                + "&pay_id=" + q.get("pay_id") + "&pf_id=" + q.get("pf_id") + "&pk_id=" + q.get("pk_id")
                + "&total_price=" + q.get("total_price") + "&";
        if (!signOk(q, content)) {
            return answer(1, "sign error");
        }
        if (!q.containsKey("item_id") || !q.getOrDefault("total_price", "").matches("\\d+")) {
            return answer(2, "bad order");
        }
        JSONObject order = new JSONObject();
        synchronized (ORDERS) {
            String orderId = "SP" + System.currentTimeMillis() + "-" + nextOrder++;
            for (String key : new String[]{"account", "app_id", "item_id", "item_name", "item_count", "item_price",
                    "total_price", "cp_param", "pk_id", "pay_id", "pf_id"}) {
                order.put(key, q.getOrDefault(key, ""));
            }
            order.put("order_id", orderId).put("status", 0).put("can_send", 0)
                    .put("create_time", System.currentTimeMillis());
            ORDERS.put(orderId, order);
        }
        return GameServer.Reply.ok(new JSONObject().put("retcode", 0).put("msg", "success")
                .put("order_id", order.getString("order_id")).put("extra", q.getOrDefault("extra", "")).toString());
    }

    private static GameServer.Reply queryOrder(GameServer.Request request) throws JSONException {
        String orderId = request.query.get("order_id");
        if (!signOk(request.query, "order_id=" + orderId + "&")) {
            return answer(1, "sign error");
        }
        JSONObject order = order(orderId);
        if (order == null) {
            return answer(3, "no such order");
        }
        return GameServer.Reply.ok(new JSONObject().put("retcode", 0).put("msg", "success").put("order", order)
                .toString());
    }

    /**
     * The account's orders of this app created in the last pre_hours hours whose status is query_status. The sign is
     * over app_id, account, pre_hours, query_status in that order, as the client builds it.
     */
    private static GameServer.Reply queryOrderList(GameServer.Request request) throws JSONException {
        Map<String, String> q = request.query;
        String content = "app_id=" + q.get("app_id") + "&account=" + q.get("account") + "&pre_hours=" + q.get("pre_hours")
                + "&query_status=" + q.get("query_status") + "&";
        if (!signOk(q, content)) {
            return answer(1, "sign error");
        }
        if (!q.getOrDefault("pre_hours", "").matches("\\d+")) {
            return answer(2, "bad pre_hours");
        }
        long since = System.currentTimeMillis() - Long.parseLong(q.get("pre_hours")) * 3600 * 1000;
        JSONArray list = new JSONArray();
        synchronized (ORDERS) {
            for (JSONObject order : ORDERS.values()) {
                if (order.getString("account").equals(q.get("account")) && order.getString("app_id").equals(q.get("app_id"))
                        && order.getLong("create_time") >= since
                        && String.valueOf(order.getInt("status")).equals(q.get("query_status"))) {
                    list.put(new JSONObject(order.toString()));
                }
            }
        }
        return GameServer.Reply.ok(new JSONObject().put("retcode", 0).put("msg", "success").put("order", list)
                .toString());
    }

    private static GameServer.Reply confirmOrder(GameServer.Request request) throws JSONException {
        String orderId = request.query.get("order_id");
        if (!signOk(request.query, "order_id=" + orderId + "&")) {
            return answer(1, "sign error");
        }
        JSONObject confirmed;
        synchronized (ORDERS) {
            JSONObject order = ORDERS.get(orderId);
            if (order == null) {
                return answer(3, "no such order");
            }
            if (order.getInt("status") == 0) {
                return answer(4, "order not paid");
            }
            order.put("can_send", 0);
            confirmed = new JSONObject().put("order_id", orderId).put("item_name", order.getString("item_name"))
                    .put("item_id", order.getString("item_id")).put("total_price", order.getString("total_price"));
        }
        return GameServer.Reply.ok(new JSONObject().put("retcode", 0).put("msg", "success").put("order", confirmed)
                .toString());
    }

    private static GameServer.Reply gatewayPage() {
        return new GameServer.Reply(502, "<html><body><h1>502 Bad Gateway</h1></body></html>");
    }

    private static GameServer.Reply answer(int retcode, String msg) throws JSONException {
        return GameServer.Reply.ok(new JSONObject().put("retcode", retcode).put("msg", msg).toString());
    }
}
