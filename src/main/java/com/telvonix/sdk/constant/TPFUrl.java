/*
 * Collects the SDK's endpoint strings: a forward path, a fixed default login base URL, host values
 * read from the SDK singleton and the environment, and many relative request paths. Host and Path
 * are separate nested classes, so the JVM initializes each on its own first use, and only Host
 * calls TPFSdk.getInstance() and EnvironmentUtils. Path values are plain constants that begin with
 * a slash and hold no scheme or host.
 */
package com.telvonix.sdk.constant;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.EnvironmentUtils;

public final class TPFUrl {
    public static final String FORWARD = "/httpForward";
    /**
     * Unlike the path constants, this is a complete base URL with scheme and host. It is fixed
     * here rather than fetched from TPFSdk, as Host.TPF_LOGIN_AUTH is.
     */
    public static final String DEFAULT_LOGIN_AUTH_HOST = "https://game-login.example/tpf-login";

    /**
     * Each field is static and non-final and gets its value once, when Host is first initialized
     * on first access to any of its members. Values that TPFSdk or EnvironmentUtils would return
     * later are not seen unless code reassigns the field. Touching Host before the SDK has its
     * hosts therefore fixes whatever the getters returned at that moment.
     */
    public static class Host {
        public static String TPF_PAY = TPFSdk.getInstance().getPayHost();
        public static String TPF_LOGIN_AUTH = TPFSdk.getInstance().getLoginHost();
        public static String NEW_TPF_PROXY = TPFSdk.getInstance().getProxyHost();
        public static String TPF_DATA = TPFSdk.getInstance().getDataHost();
        /**
         * The only non-string member of Host, captured in the same initialization as the hosts.
         */
        public static int REGION_INDEX = EnvironmentUtils.getRegionIndex();
    }

    /**
     * Reading these constants never initializes Host, so it needs no SDK instance. Some strings
     * repeat under two names, for example PLAT_VERIFY_CODE and PROXY_FETCH_PHONE_CODE.
     */
    public static class Path {
        public static final String ONE_KEY_LOGIN_CHECK_TOKEN = "/official/authentication/fast/login";
        public static final String PLAT_VERIFY_CODE = "/login/fn/fetchPhone";
        public static final String FETCH_PHONE_CODE = "/fn/fetchPhone";
        public static final String CHECK_PHONE_CODE = "/fn/codeCheck";
        public static final String BIND_PHONE_NUM = "/official/additional/binding/phone";
        /**
         * Equal to FETCH_PHONE_CODE with "/login" in front, and PROXY_CHECK_PHONE_CODE relates to
         * CHECK_PHONE_CODE the same way. PROXY_BIND_PHONE_NUM has no such plain twin.
         */
        public static final String PROXY_FETCH_PHONE_CODE = "/login/fn/fetchPhone";
        public static final String PROXY_CHECK_PHONE_CODE = "/login/fn/codeCheck";
        public static final String PROXY_BIND_PHONE_NUM = "/login/fn/collect";
        public static final String PROXY_QUERY_PHONE_NUM = "/login/fn/phoneNum";
        public static final String REAL_NAME_VERIFY = "/register/identityVerification";
        public static final String PRE_PAY = "/pre_buy_request";
        public static final String CONFIRM_ORDER = "/confirm_order";
        public static final String QUERY_ORDER = "/query_order";
        public static final String QUERY_ORDER_LIST = "/query_order_list";
        public static final String CHN_QUERY_ORDER = "/chn_query_order";
        public static final String NEW_CONFIRM_ORDER = "/sdk_replenish_order";
        public static final String NEW_QUERY_ORDER = "/new_query_order";
        public static final String RESUME_PAID_ORDERS = "/query_all_orders";
        public static final String QUERY_GIFT_CARD = "/official/auxiliary/qActivecode";
        public static final String POST_GIFT_CARD = "/official/auxiliary/useActiveCode";
        public static final String CHECK_TOKEN = "/official/authentication/check/channel/token";
        public static final String LOGIN_TOKENL = "/official/authentication/check_tokenL";
        public static final String OFFICIAL_CHECK_REAL_NAME = "/official/additional/q_identity";
        public static final String CHECK_REAL_NAME_NEW = "/channel/identityS";
        public static final String DATA_REPORT = "/bigdata/record/gameEvent";
        public static final String DATA_ANALYSIS_REPORT = "/bigdata/record/analysisMessage";
        public static final String DATA_BATCH_REPORT = "/bigdata/record/batchGameEvent";
        /**
         * Gift cards appear under two prefixes: QUERY_GIFT_CARD and POST_GIFT_CARD use
         * /official/auxiliary, while USE_GIFT_CARD below shares /platform-card with the cdkey
         * paths.
         */
        public static final String CHECK_ACTIVATE_CODE_STATUS = "/platform-card/is_used_cdkey";
        public static final String USE_ACTIVATE_CODE = "/platform-card/use_cdkey";
        public static final String USE_GIFT_CARD = "/platform-card/use_card";

        public static final String REGISTER = "/official/register/register";
        public static final String MOBILE_REGISTER = "/official/register/phone";
        public static final String EMAIL_REGISTER = "/official/register/email";
        public static final String GUEST_REGISTER= "/official/register/tourist";
        public static final String LOGIN = "/official/authentication/login";

        public static final String BIND_PHONE = "/official/authentication/binding/channel/phone";

        public static final String MODIFY_PWD = "/official/additional/change_pass";
        public static final String FORGET_PWD = "/official/additional/forget_pass";


        /**
         * These paths differ only in the last segment: login, register, change, forget_pass, bind,
         * and forget_pass_check.
         */
        public static final String LOGIN_VERIFY_CODE = "/official/auxiliary/fetch_phone/login";
        public static final String REGISTER_VERIFY_CODE = "/official/auxiliary/fetch_phone/register";
        public static final String CHANGE_VERIFY_CODE = "/official/auxiliary/fetch_phone/change";
        public static final String FORGET_VERIFY_CODE = "/official/auxiliary/fetch_phone/forget_pass";
        public static final String BIND_VERIFY_CODE = "/official/auxiliary/fetch_phone/bind";
        public static final String FORGET_VERIFY_CODE_CHECK = "/official/auxiliary/fetch_phone/forget_pass_check";
        public static final String FETCH_VERIFY_CODE_BIND = "/official/auxiliary/channel/fetch/phone/bind";

        public static final String CHANNEL_AUTH = "/auth/channelAuth";
        public static final String PROXY_CHANNEL_AUTH = "/jsonMsgCheckSign";

        public static final String PROXY_TOKEN = "/jsonMsgCheckToken";

        /**
         * Each PROXY_ path here is its plain twin with a prefix added: "/login" for agreeLawInfo
         * and "/official" for identityVerification (compare REAL_NAME_VERIFY).
         */
        public static final String PROXY_AGREE_LAW_INFO = "/login/auth/agreeLawInfo";
        public static final String AGREE_LAW_INFO = "/auth/agreeLawInfo";
        public static final String PROXY_REAL_NAME_VERIFY = "/official/register/identityVerification";

        // closeAccount
        public static final String QUERY_ACCOUNT = "/official/auxiliary/query/account";
        public static final String CLOSE_ACCOUNT = "/login/auth/bearer/cancellation";
        public static final String REVOKE_CLOSE_ACCOUNT = "/login/auth/cancellation/revoke";

        public static final String QUERY_PHONE_NUM = "/official/additional/q_related_phone";
        public static final String CHECK_USER_BIND = "/official/additional/q_info_bt";
        /**
         * CHECK_REAL_NAME_NEW with "/login" in front.
         */
        public static final String PROXY_CHECK_REAL_NAME_NEW = "/login/channel/identityS";

        public static final String TOURIST_BIND_ACCOUNT = "/official/additional/binding/tourist/account";
        public static final String TOURIST_BIND_PHONE = "/official/additional/binding/tourist/phone";

    }
}
