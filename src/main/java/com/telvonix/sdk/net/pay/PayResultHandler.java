/*
 * Turns raw pay-server responses into SDK common results for pre-pay, single-order query, order
 * list and order confirmation. Each handler parses the body as JSON and counts a response as
 * success only when the HTTP status is 200 and retcode is 0. Any JSONException becomes the
 * matching fail code with null data. toOrderInfo renames the server's order fields to the SDK's
 * keys. A successful pre-pay may start payment through dispatchPay. A single-order query that is
 * still at status 0 is sent again up to twice, 2 seconds apart, through a main-looper Handler and
 * a shared per-order retry counter.
 */
package com.telvonix.sdk.net.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFFusionPlatform;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.util.TPFLog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关返回结果的统一处理类
 */
@Deprecated
class PayResultHandler {
    /**
     * Number of re-queries already scheduled for each order ID, shared by all callers. The map is
     * static, so its entries last as long as the process.
     */
    private static final ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so re-queries start on the main thread whatever thread the
     * response arrived on.
     */
    private static final RetryHandler retryHandler = new RetryHandler(Looper.getMainLooper());

    static void handlePrePayResult(TPFSdk sdk, String result, TPFSdkInfo reqInfo, int code, int payMethod) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing retcode defaults to -1 here, so a body without it counts as failure and
            // reaches mapErrorCode as -1, which gives ORDER_FAIL.
            int retCode = json.optInt("retcode", -1);
            if (code == 200 && retCode == 0) {
                JSONObject extraJson = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                // The result has the shape Extra → {OrderId, Extra}. The inner object also becomes
                // the base of the pay info in dispatchPay.
                jsonObject.put("OrderId", json.optString("order_id"));
                jsonObject.put("Extra", json.optString("extra"));
                extraJson.put("Extra", jsonObject);
                sdk.onCommonResultEx(TPFCode.ORDER_SUCCESS, "success",
                        "CommonEventKey_PrePay", extraJson);
                // Runs after the success callback, so the caller learns the order exists before
                // any payment is launched.
                dispatchPay(reqInfo, payMethod, jsonObject);
            } else {
                // The HTTP status is checked first: any non-200 status gives ORDER_FAIL even when
                // retcode is between 8 and 13.
                int errCode = mapErrorCode(code, retCode);
                TPFSdkInfo errInfo = new TPFSdkInfo();
                errInfo.put("SdkErrMsg", "fail");
                // The raw server retcode is kept as a string, so the caller sees it alongside the
                // mapped code.
                errInfo.put("SdkErrCode", Integer.toString(retCode));
                sdk.onCommonResult(errCode, "fail", "CommonEventKey_PrePay", errInfo);
            }
        } catch (JSONException e) {
            TPFLog.d("TPF", "prePay result parse error");
            e.printStackTrace();
            sdk.onCommonResult(TPFCode.ORDER_FAIL, "fail", "CommonEventKey_PrePay", null);
        }
    }

    static void handleQueryOrderListResult(TPFSdk sdk, String result, int code) {
        try {
            JSONObject json = new JSONObject(result);
            // Unlike pre-pay, a missing retcode defaults to 0 here, so an HTTP 200 body without
            // one is treated as success.
            int retCode = json.optInt("retcode");
            String msg = json.optString("msg");
            if (code == 200 && retCode == 0) {
                // getJSONArray throws if order is missing; the catch then reports ORDER_QUERY_FAIL
                // rather than an empty list.
                JSONArray jsonArray = json.getJSONArray("order");
                JSONObject extraJson = new JSONObject();
                JSONArray qdJsonArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject orderInfo = jsonArray.getJSONObject(i);
                    qdJsonArray.put(toOrderInfo(orderInfo));
                }
                extraJson.put("Extra", qdJsonArray);
                sdk.onCommonResultEx(TPFCode.ORDER_QUERY_SUCCESS, msg,
                        "CommonEventKey_QueryOrderList", extraJson);
            } else {
                sdk.onCommonResult(TPFCode.ORDER_QUERY_FAIL, msg,
                        "CommonEventKey_QueryOrderList", null);
            }
        } catch (JSONException e) {
            TPFLog.d("TPF", "queryOrderList result parse error");
            e.printStackTrace();
            sdk.onCommonResult(TPFCode.ORDER_QUERY_FAIL, "fail", "CommonEventKey_QueryOrderList", null);
        }
    }

    private static void dispatchPay(TPFSdkInfo reqInfo, int payMethod, JSONObject jsonObject) {
        // Payment starts only when AutoPay is the string "1"; otherwise the caller gets only the
        // order result.
        if ("1".equals(reqInfo.getString("AutoPay"))) {
            TPFSdkInfo payInfo = new TPFSdkInfo(jsonObject);
            // the order's name and amount, which the pay screen shows
            payInfo.put("ProductName", reqInfo.getString("ProductName"));
            payInfo.put("Amount", reqInfo.getString("Amount"));
            // payMethod 1 calls TPFFusionPlatform.pay with 2, payMethod 2 calls it with 4, and
            // every other value, including the default 0, goes to TPFPay.
            if (payMethod != 1) {
                if (payMethod != 2) {
                    TPFPay.getInstance().pay(payInfo);
                } else {
                    TPFFusionPlatform.getInstance().pay(4, payInfo);
                }
            } else {
                TPFFusionPlatform.getInstance().pay(2, payInfo);
            }
        }
    }

    static void handleQueryOrderResult(TPFSdk sdk, String result, int code, String orderId) {
        try {
            JSONObject json = new JSONObject(result);
            int retCode = json.optInt("retcode");
            String msg = json.optString("msg");
            if (code == 200 && retCode == 0) {
                JSONObject orderInfo = json.getJSONObject("order");
                // A status-0 order is re-queried with no callback; returning here means the caller
                // hears nothing for this response and is told only by a later one.
                if (shouldRetryQuery(orderId, orderInfo.optInt("status"))) {
                    return;
                }
                JSONObject extraJson = new JSONObject();
                extraJson.put("Extra", toOrderInfo(orderInfo));
                sdk.onCommonResultEx(TPFCode.ORDER_QUERY_SUCCESS, msg,
                        "CommonEventKey_QueryOrder", extraJson);
            } else {
                // On a server-side failure the order ID is echoed back in Extra, so the caller can
                // tell which query failed.
                JSONObject tmpInfo = new JSONObject();
                JSONObject extraJson = new JSONObject();
                try {
                    tmpInfo.put("OrderId", orderId);
                    extraJson.put("Extra", tmpInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sdk.onCommonResultEx(TPFCode.ORDER_QUERY_FAIL, msg,
                        "CommonEventKey_QueryOrder", extraJson);
            }
        } catch (JSONException e) {
            TPFLog.d("TPF", "queryOrder result parse error");
            e.printStackTrace();
            sdk.onCommonResult(TPFCode.ORDER_QUERY_FAIL, "fail", "CommonEventKey_QueryOrder", null);
        }
    }

    /**
     * Example: the first status-0 reply finds no count, stores 1 and schedules a retry. The second
     * stores 2 and schedules again. The third sees 2, removes the entry and returns false, so that
     * status-0 result is reported. Any non-zero status returns false without touching the counter.
     */
    private static boolean shouldRetryQuery(String orderId, int status) {
        if (status == 0) {
            Integer count = retryCounts.get(orderId);
            if (count == null) {
                count = 0;
            }
            if (count < 2) {
                retryCounts.put(orderId, count + 1);
                Message msg = Message.obtain();
                msg.obj = orderId;
                // The delay is 2000 ms. handleMessage then builds a new request that carries only
                // this OrderId.
                retryHandler.sendMessageDelayed(msg, 2000);
                return true;
            } else {
                retryCounts.remove(orderId);
            }
        }
        return false;
    }

    /**
     * Renames server fields to SDK keys. Every value becomes a string through optString, and a
     * missing field becomes an empty string.
     */
    private static JSONObject toOrderInfo(JSONObject orderInfo) throws JSONException {
        JSONObject qdOrderInfo = new JSONObject();
        qdOrderInfo.put("OrderId", orderInfo.optString("order_id"));
        qdOrderInfo.put("ProductName", orderInfo.optString("item_name"));
        qdOrderInfo.put("ProductId", orderInfo.optString("item_id"));
        qdOrderInfo.put("Amount", orderInfo.optString("total_price"));
        qdOrderInfo.put("Price", orderInfo.optString("item_price"));
        qdOrderInfo.put("BuyNum", orderInfo.optString("item_count"));
        qdOrderInfo.put("CpExtra", orderInfo.optString("cp_param"));

        int status = orderInfo.optInt("status");// 订单的状态
        int canSend = orderInfo.optInt("can_send");
        // Server status 0 gives "0". Any other status gives "1" when can_send is 1 and "2"
        // otherwise; for example, status 1 with can_send 0 gives "2".
        if (status == 0) {
            qdOrderInfo.put("Status", "0");
        } else {
            if (canSend == 1) {
                qdOrderInfo.put("Status", "1");
            } else {
                qdOrderInfo.put("Status", "2");
            }
        }
        return qdOrderInfo;
    }

    static void handleConfirmOrderResult(TPFSdk sdk, String result, int code) {
        try {
            JSONObject json = new JSONObject(result);
            int retCode = json.optInt("retcode");
            String msg = json.optString("msg");
            if (code == 200 && retCode == 0) {
                TPFSdkInfo qdParams = new TPFSdkInfo();
                // optJSONObject returns null when order is absent, so the confirmation still
                // succeeds, with an empty qdParams, instead of failing.
                JSONObject orderInfo = json.optJSONObject("order");
                if (orderInfo != null) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("OrderId", orderInfo.optString("order_id"));
                    jsonObj.put("ProductName", orderInfo.optString("item_name"));
                    jsonObj.put("ProductId", orderInfo.optString("item_id"));
                    jsonObj.put("Amount", orderInfo.optString("total_price"));
                    qdParams.put("Extra", jsonObj);
                }
                sdk.onCommonResult(TPFCode.TPFCODE_ORDER_CONFIRM_SUCCESS, msg,
                        "CommonEventKey_ConfirmOrder", qdParams);
            } else {
                sdk.onCommonResult(TPFCode.TPFCODE_ORDER_CONFIRM_FAIL, msg,
                        "CommonEventKey_ConfirmOrder", null);
            }
        } catch (JSONException e) {
            TPFLog.d("TPF", "confirmOrder result parse error");
            e.printStackTrace();
            sdk.onCommonResult(TPFCode.TPFCODE_ORDER_CONFIRM_FAIL, "fail", "CommonEventKey_ConfirmOrder", null);
        }
    }

    /**
     * Called only on the pre-pay failure branch. Retcodes 8 to 13 each map to their own order
     * code, and every other value maps to ORDER_FAIL.
     */
    private static int mapErrorCode(int code, int retCode) {
        if (code != 200) {
            return TPFCode.ORDER_FAIL;
        }
        switch (retCode) {
            case 8:
                return TPFCode.ORDER_UNDER_8;
            case 9:
                return TPFCode.ORDER_UNDER_16;
            case 10:
                return TPFCode.ORDER_UNDER_18;
            case 11:
                return TPFCode.ORDER_UNDER_200;
            case 12:
                return TPFCode.ORDER_UNDER_400;
            case 13:
                return TPFCode.ORDER_NO_REAL_AUTH;
            default:
                return TPFCode.ORDER_FAIL;
        }
    }

    private static class RetryHandler extends Handler {
        RetryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj always holds the order ID string that shouldRetryQuery set, because
            // retryHandler is private and is used only there.
            String orderId = (String) msg.obj;
            TPFSdkInfo reqInfo = new TPFSdkInfo();
            reqInfo.put("OrderId", orderId);
            TPFSinglePay.getInstance().queryOrder(reqInfo);
        }
    }
}
