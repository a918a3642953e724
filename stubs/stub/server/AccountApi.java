package stub.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the account-deletion endpoints of the login service (close account, revoke the closing), which are
 * not available here. The close-account state per account lives in {@link ProxyApi.ChannelAccount}
 * ({@link ProxyApi#accountByBearerToken(String)}), which channelAuth answers from.
 * <p>
 * POST /httpForward/login/auth/bearer/cancellation and /httpForward/login/auth/cancellation/revoke with
 * "Authorization: Bearer &lt;bearerToken of the last channelAuth&gt;". Answer
 * {"meta":{"errCode","errMsg"},"data":{"deleteTimeMillis","deleteStatus","serverTime"}}: closing puts the account in
 * its calm period (status 2, deleted after {@link #CALM_PERIOD_MILLIS}); revoking, allowed only in the calm period,
 * sets status 1. An unknown token gets 15003, a request in the wrong state 15000.
 */
public final class AccountApi {

    /** How long a closing account stays in its calm period. */
    public static final long CALM_PERIOD_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private AccountApi() {
    }

    static void install(GameServer server) {
        server.route("/httpForward/login/auth/bearer/cancellation", request -> handle(request, true));
        server.route("/httpForward/login/auth/cancellation/revoke", request -> handle(request, false));
    }

    private static GameServer.Reply handle(GameServer.Request request, boolean close) throws JSONException {
        String authorization = request.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : "";
        ProxyApi.ChannelAccount account = ProxyApi.accountByBearerToken(token);
        if (account == null) {
            return reply(15003, "invalid user", null);
        }
        long now = System.currentTimeMillis();
        synchronized (account) {
            if (close) {
                if (account.deleteStatus == 2 || account.deleteStatus == 3) {
                    return reply(15000, "account already closing", null);
                }
                account.setDeleteStatus(2, now + CALM_PERIOD_MILLIS);
            } else {
                if (account.deleteStatus != 2) {
                    return reply(15000, "account not in its calm period", null);
                }
                account.setDeleteStatus(1, 0);
            }
            return reply(0, "success", new JSONObject().put("deleteTimeMillis", account.deleteTimeMillis)
                    .put("deleteStatus", account.deleteStatus).put("serverTime", now));
        }
    }

    private static GameServer.Reply reply(int errCode, String errMsg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("meta", new JSONObject().put("errCode", errCode).put("errMsg", errMsg));
        if (data != null) {
            json.put("data", data);
        }
        return GameServer.Reply.ok(json.toString());
    }
}
