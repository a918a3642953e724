/*
 * Declares the integer result codes used across this package as public static final int fields
 * with literal values, and holds no methods or state. Because each field is a compile-time
 * constant, the compiler copies the number into every class that reads it, so a changed value only
 * takes effect in dependent classes after they are recompiled. The values fall into separate
 * bands: small numbers from -5 to 54, four-digit codes from 1005 to 1459, five-digit codes from
 * 10010 to 15160, and a 30000 to 30012 run. They are not declared in numeric order, so nothing may
 * assume that order.
 */
package com.telvonix.sdk.constant;

/**
 * Being final, the class cannot be extended, and since every member is static, an instance adds
 * nothing.
 */
public final class TPFCode {

    public static final int NO_NETWORK = -2;
    /**
     * PERMISSION_DENY_FOREVER has the same value, -5, as TOKEN_INVALID below, so it must stay
     * distinct from the -2 and -4 codes around it.
     */
    public static final int PERMISSION_DENY_FOREVER = -5;

    /**
     * Negative values, with zero for success, form the generic outcome band. -3 is not assigned
     * anywhere in this class.
     */
    public static final int TPFCODE_PARAM_ERROR = -4;
    /**
     * TOKEN_INVALID shares -5 with PERMISSION_DENY_FOREVER, so a receiver holding -5 cannot tell
     * the two apart by value. A switch statement cannot list both as case labels either, because
     * Java rejects duplicate case constants at compile time.
     */
    public static final int TOKEN_INVALID = -5;
    public static final int TPFCODE_FAIL = -1;
    public static final int TPFCODE_SUCCESS = 0;
    /**
     * Login, logout and pay outcomes form the contiguous run 4 to 11, leaving 1 to 3 unassigned.
     */
    public static final int TPFCODE_LOGIN_SUCCESS = 4;
    public static final int TPFCODE_LOGIN_FAIL = 5;
    public static final int TPFCODE_LOGIN_TIMEOUT = 6;
    public static final int TPFCODE_LOGIN_CANCEL = 7;
    public static final int TPFCODE_LOGOUT_SUCCESS = 8;
    public static final int TPFCODE_LOGOUT_FAIL = 9;
    public static final int TPFCODE_PAY_SUCCESS = 10;
    public static final int TPFCODE_PAY_FAIL = 11;
    /**
     * Codes 33 to 39 are contiguous. PAY_REPEAT (35) sits between the exit codes, so the exit
     * outcomes are 33, 34 and 36 rather than one unbroken range.
     */
    public static final int TPFCODE_EXIT_SUCCESS = 33;
    public static final int TPFCODE_EXIT_CANCEL = 34;
    public static final int TPFCODE_PAY_REPEAT = 35;
    public static final int TPFCODE_EXIT_FAILED = 36;
    public static final int TPFCODE_DOWNLOAD_ERROR = 37;
    public static final int TPFCODE_DOWNLOAD_FILE_MD5_ERROR = 38;
    public static final int TPFCODE_DOWNLOAD_FILE_COPY_ERROR = 39;


    /**
     * TPFCODE_REGISTER_FAIL_ACCOUNT_EXIST (10012) differs from REGISTER_ACCOUNT_EXIST (1037)
     * further down, so a check against one never matches the other.
     */
    public static final int TPFCODE_REGISTER_SUCCESS = 10010;
    public static final int TPFCODE_REGISTER_FAIL = 10011;
    public static final int TPFCODE_REGISTER_FAIL_ACCOUNT_EXIST = 10012;
    public static final int TPFCODE_VERIFY_CODE_SUCCESS = 10020;
    public static final int TPFCODE_VERIFY_CODE_FAIL = 10021;
    public static final int TPFCODE_FETCH_PHONE_CODE_SUCCESS = 10022;
    public static final int TPFCODE_FETCH_PHONE_CODE_FAIL = 10023;
    /**
     * The ad codes fill 10030 to 10039 exactly, ten values with no gaps, so a new ad outcome
     * cannot be added inside this block without reusing a number.
     */
    public static final int TPFCODE_AD_READY = 10030;
    public static final int TPFCODE_AD_SHOW = 10031;
    public static final int TPFCODE_AD_CLICK = 10032;
    public static final int TPFCODE_AD_COMPLETE = 10033;
    public static final int TPFCODE_AD_REWARD = 10034;
    public static final int TPFCODE_AD_CLOSE = 10035;
    public static final int TPFCODE_AD_ERROR = 10036;
    public static final int TPFCODE_AD_FAILED = 10037;
    public static final int TPFCODE_AD_CLOSE_FAILED = 10038;
    public static final int TPFCODE_AD_NOT_SUPPORT = 10039;

    /**
     * Each block from here follows the pattern of a base value for success and base plus one for
     * failure. For example, password change uses 10040/10041 and user info uses 10070/10071.
     */
    public static final int TPFCODE_PWD_CHANGE_SUCCESS = 10040;
    public static final int TPFCODE_PWD_CHANGE_FAIL = 10041;
    public static final int TPFCODE_BIND_ACCOUNT_SUCCESS = 10050;
    public static final int TPFCODE_BIND_ACCOUNT_FAIL = 10051;
    /**
     * The bind-account block extends past the pair to 10054, so its failure-like outcomes are
     * 10051 through 10054.
     */
    public static final int TPFCODE_BIND_ACCOUNT_BINDED = 10052;
    public static final int TPFCODE_BIND_ACCOUNT_NOT_BIND = 10053;
    public static final int TPFCODE_BIND_ACCOUNT_QUERY_FAIL = 10054;
    public static final int TPFCODE_GET_USER_INFO_SUCCESS = 10070;
    public static final int TPFCODE_GET_USER_INFO_FAIL = 10071;
    public static final int TPFCODE_BIND_PHONE_SUCCESS = 10120;
    public static final int TPFCODE_BIND_PHONE_FAIL = 10121;
    public static final int TPFCODE_USER_PROTOCOL_SUCCESS = 10140;
    public static final int TPFCODE_USER_PROTOCOL_FAIL = 10141;
    public static final int TPFCODE_RELATE_ACCOUNT_SUCCESS = 10160;
    public static final int TPFCODE_RELATED_ACCOUNT = 10161;
    public static final int TPFCODE_RELATE_ACCOUNT_FAIL = 10162;
    /**
     * The KV block alternates success and failure over four operations: save 10170/10171, query
     * 10172/10173, verify 10174/10175, remove 10176/10177.
     */
    public static final int TPFCODE_KV_SAVE_SUCCESS = 10170;
    public static final int TPFCODE_KV_SAVE_FAIL = 10171;
    public static final int TPFCODE_KV_QUERY_SUCCESS = 10172;
    public static final int TPFCODE_KV_QUERY_FAIL = 10173;
    public static final int TPFCODE_KV_VERIFY_SUCCESS = 10174;
    public static final int TPFCODE_KV_VERIFY_FAIL = 10175;
    public static final int TPFCODE_KV_REMOVE_SUCCESS = 10176;
    public static final int TPFCODE_KV_REMOVE_FAIL = 10177;

    /**
     * The gift-code post pair 10132/10133 continues the query pair 10130/10131, which is declared
     * much lower in the class. Together they fill 10130 to 10133.
     */
    public static final int TPFCODE_POST_GIFTCODE_SUCCESS = 10132;
    public static final int TPFCODE_POST_GIFTCODE_FAIL = 10133;
    public static final int TPFCODE_VERIFY_CODE_CHECK_SUCCESS = 10110;
    public static final int TPFCODE_VERIFY_CODE_CHECK_FAIL = 10111;
    /**
     * The QQ_ codes and the JUMP_TO_UPDATE_ codes are two separate runs, 10200 to 10203 and 10250
     * to 10252. There is no success/failure pairing in either.
     */
    public static final int QQ_ACTIVATE = 10200;
    public static final int QQ_NOT_ACTIVATE = 10201;
    public static final int QQ_JUMP = 10202;
    public static final int QQ_NOT_INSTALL = 10203;
    public static final int JUMP_TO_UPDATE_APP_STORE = 10250;
    public static final int JUMP_TO_UPDATE_WEB = 10251;
    public static final int JUMP_TO_UPDATE_NONE = 10252;



    /**
     * The four-digit codes are not sequential and are declared out of order.
     * LOGIN_PASSWORD_ERROR_MORE_THAN_FOURTH (1450) and LOGIN_PASSWORD_ERROR_LESS_THAN_FOURTH
     * (1013) are unrelated numbers despite their paired names.
     */
    public static final int REAL_NAME_ING = 1045;
    public static final int REGISTER_ACCOUNT_EXIST = 1037;
    public static final int LOGIN_VERIFY_CODE_CHECK_FAILED = 1011;
    public static final int LOGIN_PASSWORD_ERROR_MORE_THAN_FOURTH = 1450;
    public static final int LOGIN_PASSWORD_ERROR_LESS_THAN_FOURTH = 1013;
    public static final int LOGIN_ANTI_ADDICTED_DISALLOW_LOGIN = 1452;
    public static final int GET_VERIFY_CODE_ACCOUNT_NOT_EXIST = 1350;
    public static final int QUERY_ACCOUNT_NOT_EXIST = 1005;
    /**
     * The LOGIN_ five-digit codes cover 30000 to 30012 with no gap, since LOGIN_SYS_ERR supplies
     * 30001 at the end of the list.
     */
    public static final int LOGIN_OPERATE_FAIL = 30000;
    public static final int LOGIN_PARAMS_ERR = 30002;
    public static final int LOGIN_INVALID_USER = 30003;
    public static final int LOGIN_INVALID_APP = 30004;
    public static final int LOGIN_INVALID_CHANNEL = 30005;
    public static final int LOGIN_APP_NOT_OPEN = 30006;
    public static final int LOGIN_CHANNEL_NOT_OPEN = 30007;
    public static final int LOGIN_CHANNEL_AUTH_FAIL = 30008;
    public static final int LOGIN_THIRD_CHANNEL_AUTH_FAIL = 30009;
    public static final int LOGIN_ACCOUNT_FORBIDDEN = 30010;
    public static final int LOGIN_PLAT_AUTH_FAIL = 30011;
    public static final int LOGIN_PLAT_USER_INVALID = 30012;
    public static final int LOGIN_SYS_ERR = 30001;

    public static final int LOGIN_NEED_BINDING_PHONE = 1459;
    /**
     * LOGIN_NIGHT_FORBIDDEN (15160) is the only code in the 15000s.
     */
    public static final int LOGIN_NIGHT_FORBIDDEN = 15160;
    public static final int ADULTS_NO_NEED_ADDICTION = 10225;
    public static final int UNDERAGE_NEED_ADDICTION = 10226;

    public static final int CHECK_ACTIVATE_CODE_STATUS_SUCCESS = 10234;
    public static final int CHECK_ACTIVATE_CODE_STATUS_FAIL = 10235;
    public static final int USE_ACTIVATE_CODE_SUCCESS = 10232;
    public static final int USE_ACTIVATE_CODE_FAIL = 10233;
    public static final int USE_GIFT_CARD_SUCCESS = 10230;
    public static final int USE_GIFT_CARD_FAIL = 10231;
    public static final int GEO_LOCATION_PERMISSION = 10211;
    public static final int GEO_LOCATION_FAIL = 10212;
    public static final int TPFCODE_QUERY_GIFTCODE_SUCCESS = 10130;
    public static final int TPFCODE_QUERY_GIFTCODE_FAIL = 10131;
    /**
     * These six are declared in descending order but occupy the contiguous range 10060 to 10065.
     */
    public static final int TPFCODE_LOGOUT_ANTI_ADDICT = 10065;
    public static final int TPFCODE_REAL_NAME_UNABLE = 10064;
    public static final int TPFCODE_CHECK_VERIFY_FAIL = 10063;
    public static final int TPFCODE_CHECK_VERIFY_SUCCESS = 10062;
    public static final int TPFCODE_REAL_NAME_FAIL = 10061;
    public static final int TPFCODE_REAL_NAME_SUCCESS = 10060;
    /**
     * These phone and third-platform codes occupy 10150 to 10157. They are distinct from
     * TPFCODE_BIND_PHONE_SUCCESS/FAIL (10120/10121), so BIND_PHONE_SUCCESS (10155) and
     * TPFCODE_BIND_PHONE_SUCCESS never compare equal.
     */
    public static final int BIND_PHONE_CANCEL = 10156;
    public static final int BIND_PHONE_SUCCESS = 10155;
    public static final int LOGIN_CANCEL_WITH_PHONE = 10151;
    public static final int LOGIN_FAIL_WITH_PHONE = 10150;
    public static final int LOGIN_SUCCESS_WITH_PHONE = 10157;
    public static final int LOGIN_CANCEL_WITH_THIRD_PLATFORM = 10153;
    public static final int LOGIN_FAIL_WITH_THIRD_PLATFORM = 10152;
    public static final int LOGIN_SUCCESS_WITH_THIRD_PLATFORM = 10154;
    /**
     * Tag and alias outcomes are four success/failure pairs filling 23 to 30. Each success value
     * is odd and its failure is the next even number.
     */
    public static final int TPFCODE_TAG_ADD_SUC = 23;
    public static final int TPFCODE_TAG_ADD_FAIL = 24;
    public static final int TPFCODE_TAG_DEL_SUC = 25;
    public static final int TPFCODE_TAG_DEL_FAIL = 26;
    public static final int TPFCODE_ALIAS_ADD_SUC = 27;
    public static final int TPFCODE_ALIAS_ADD_FAIL = 28;
    public static final int TPFCODE_ALIAS_REMOVE_SUC = 29;
    public static final int TPFCODE_ALIAS_REMOVE_FAIL = 30;

    /**
     * 17 is not assigned, so the update pair 18/19 stands apart from the share codes 12 to 16.
     */
    public static final int TPFCODE_UPDATE_SUCCESS = 18;
    public static final int TPFCODE_UPDATE_FAILED = 19;

    public static final int SHARE_SUCCESS = 12;
    public static final int SHARE_FAILED = 13;
    public static final int SHARE_ENABLE = 14;
    public static final int SHARE_UNABLE = 15;
    public static final int SHARE_CANCEL = 16;
    /**
     * The not-installed share failures are declared in reverse, with the QQ variant at 46 and the
     * WX variant at 45.
     */
    public static final int TPFCODE_SHARE_FAILED_QQ_NOT_INSTALL = 46;
    public static final int TPFCODE_SHARE_FAILED_WX_NOT_INSTALL = 45;
    /**
     * Order outcomes form four success/failure pairs over 47 to 54, continuing straight after
     * 45/46.
     */
    public static final int ORDER_SUCCESS = 47;
    public static final int ORDER_FAIL = 48;
    public static final int ORDER_QUERY_SUCCESS = 49;
    public static final int ORDER_QUERY_FAIL = 50;
    public static final int TPFCODE_ORDER_CONFIRM_SUCCESS = 51;
    public static final int TPFCODE_ORDER_CONFIRM_FAIL = 52;
    public static final int RESUME_PAID_ORDER_SUCCESS = 53;
    public static final int RESUME_PAID_ORDER_FAIL = 54;


    public static final int CUSTOMER_SERVICE_CONFIG_SUC = 10180;
    public static final int CUSTOMER_SERVICE_CONFIG_FAIL = 10181;
    public static final int PUSH_MSG_CUSTOMER = 10190;
    /**
     * PAY_NOT_RESPONSE (40) lies in the small-number band, while the other pay states below use
     * 10080 to 10089.
     */
    public static final int PAY_NOT_RESPONSE = 40;
    public static final int PAY_NOT_FINISH = 10081;
    public static final int PAY_TIMEOUT = 10080;
    public static final int TPFCODE_PAY_CANCEL = 10082;
    /**
     * The ORDER_UNDER_ values rise by one in the same order as the numbers in their names, 8
     * through 400, from 10083 to 10087.
     */
    public static final int ORDER_UNDER_8 = 10083;
    public static final int ORDER_UNDER_16 = 10084;
    public static final int ORDER_UNDER_18 = 10085;
    public static final int ORDER_UNDER_200 = 10086;
    public static final int ORDER_UNDER_400 = 10087;
    public static final int ORDER_NO_REAL_AUTH = 10088;
    public static final int PAY_REPLENISH = 10089;
    public static final int TPFCODE_QUERY_PHONE_SUCCESS = 10090;
    public static final int TPFCODE_QUERY_PHONE_FAIL = 10091;
    public static final int TPFCODE_OPEN_QUICK_GAME_CLICK = 10092;
    public static final int TPFCODE_OPEN_QUICK_GAME_CLOSE = 10093;
    public static final int TPFCODE_OPEN_QUICK_GAME_PROGRESS = 10094;
    public static final int TPFCODE_OPEN_QUICK_GAME_OPEN_SUCCESS = 10095;
    public static final int TPFCODE_OPEN_QUICK_GAME_OPEN_FAIL = 10096;
    public static final int TPFCODE_MEDIA_START_SCREEN_RECORDER = 10100;
    public static final int TPFCODE_MEDIA_STOP_SCREEN_RECORDER = 10101;
    public static final int TPFCODE_MEDIA_CANCEL_SCREEN_RECORDER = 10102;
    /**
     * Location failures start at 10501, and 10500 is not assigned in this class.
     */
    public static final int TPFCODE_LOCATION_FAIL = 10501;
    public static final int TPFCODE_LOCATION_FAIL_NO_PERMISSION = 10502;
    public static final int TPFCODE_LOCATION_FAIL_DISABLE = 10503;

    public static final int WEB_CLOSE = 10240;
    /**
     * Incremental-update codes fill 10400 to 10408. The first eight are four success/failure
     * pairs, and the progress code takes the next free value.
     */
    public static final int INCREMENTAL_DOWNLOAD_SUCCESS = 10400;
    public static final int INCREMENTAL_DOWNLOAD_FAIL = 10401;
    public static final int INCREMENTAL_BSPATCH_SUCCESS = 10402;
    public static final int INCREMENTAL_BSPATCH_FAIL =  10403;
    public static final int INCREMENTAL_INSTALL_APK_SUCCESS =  10404;
    public static final int INCREMENTAL_INSTALL_APK_FAIL = 10405;
    public static final int INCREMENTAL_WRITE_SUCCESS = 10406;
    public static final int INCREMENTAL_WRITE_FAIL = 10407;
    public static final int INCREMENTAL_DOWNLOAD_PROGRESS = 10408;
    /**
     * Audio codes fill 10900 to 10913 as seven pairs, with the even value first in each pair.
     */
    public static final int AUDIO_RECORD_SUCCESS = 10900;
    public static final int AUDIO_RECORD_FAIL = 10901;
    public static final int AUDIO_PLAY_COMPLETE = 10902;
    public static final int AUDIO_PLAY_ERROR = 10903;
    public static final int AUDIO_UPLOAD_SUCCESS = 10904;
    public static final int AUDIO_UPLOAD_FAIL = 10905;
    public static final int AUDIO_DOWNLOAD_SUCCESS = 10906;
    public static final int AUDIO_DOWNLOAD_FAIL = 10907;
    public static final int AUDIO_TRANSFORM_TEXT = 10908;
    public static final int AUDIO_TRANSFORM_FAIL = 10909;
    public static final int AUDIO_INIT = 10910;
    public static final int AUDIO_INIT_FAIL = 10911;
    public static final int AUDIO_AUTH = 10912;
    public static final int AUDIO_AUTH_FAIL = 10913;

    /**
     * The KWAI_ codes are a contiguous run from 10800 to 10804 with no paired failure codes.
     */
    public static final int KWAI_GAME_VERSION_TOO_LOW = 10800;
    public static final int KWAI_BIND_ACCOUNT = 10801;
    public static final int KWAI_CREATE_ROOM = 10802;
    public static final int KWAI_ENTER_ROOM = 10803;
    public static final int KWAI_OPEN_APP_FAILED = 10804;

    /**
     * Screen-record, screenshot-preview and community codes each start a new hundred (11300,
     * 11400, 11500). A later value added to one group stays clear of the next.
     */
    public static final int SCREEN_RECORD_START = 11300;
    public static final int SCREEN_RECORD_STOP = 11301;
    public static final int SCREEN_RECORD_UNABLE = 11302;
    public static final int CLOSE_SCREENSHOT_PREVIEW = 11400;
    public static final int COMMUNITY_OPEN = 11500;
    public static final int COMMUNITY_CLOSE = 11501;
    public static final int COMMUNITY_MSG = 11502;

    /**
     * Account switching uses 11100 to 11103, and auth uses 11201/11202, leaving 11200 unassigned.
     */
    public static final int SWITCH_ACCOUNT_SUCCESS = 11100;
    public static final int SWITCH_ACCOUNT_FAIL = 11101;
    public static final int SWITCH_ACCOUNT_CANCEL = 11102;
    public static final int SWITCH_ACCOUNT_START = 11103;
    public static final int AUTH_SUCCESS = 11201;
    public static final int AUTH_FAIL = 11202;
    /**
     * Download and install problems sit in the 11700 and 11800 hundreds. The install codes reuse
     * the same offsets as the first two download codes.
     */
    public static final int DOWNLOAD_CANCEL = 11700;
    public static final int DOWNLOAD_NO_LEFT_SPACE = 11701;
    public static final int DOWNLOAD_TASK_BUSY = 11702;
    public static final int INSTALL_FILE_NOT_EXIST = 11800;
    public static final int INSTALL_NO_LEFT_SPACE = 11801;

    /**
     * APM codes pair each action with its failure: init 11600/11601, enable 11602/11603, disable
     * 11604/11605.
     */
    public static final int APM_INIT = 11600;
    public static final int APM_INIT_FAIL = 11601;
    public static final int APM_ENABLE = 11602;
    public static final int APM_ENABLE_FAIL = 11603;
    public static final int APM_DISABLE = 11604;
    public static final int APM_DISABLE_FAIL = 11605;

    // 蓝牙耳机切换通知
    public static final int BLUETOOTH_HEADSET_CHANGE = 12001;


}
