/*
 * Holds the string constants the SDK uses as keys for parameters, results and events, in one final
 * class with no methods. Every member is a public static final String set from a literal, so each
 * is a compile-time constant that Java copies into every class reading it; a changed value takes
 * effect there only after that class is recompiled. Nothing changes at run time and no call order
 * applies. String equals and HashMap lookups are exact and case-sensitive, so keys that differ
 * only in case, or only by a prefix, stay separate.
 */
package com.telvonix.sdk.constant;

/**
 * 通用参数的key集合
 */
public final class TPFParamKey {

    /**
     * 通用key
     */
    public static final String APP_NAME = "appName";
    public static final String PKG_NAME = "pkgName";

    /**
     * Begins with a capital letter, unlike APP_NAME and PKG_NAME; because matching is
     * case-sensitive, "showNotification" would not find this key.
     */
    public static final String SHOW_NOTIFICATION = "ShowNotification";
    /**
     * 平台
     */
    public static final String PLATFORM = "platform";
    /**
     * 公共参数
     */
    public static final String EXTRA = "Extra";
    /**
     * Uses lowerCamel while CHANNEL_ID below is "ChannelId", so no single case rule turns one of
     * these names into the other.
     */
    public static final String CHANNEL_INFO = "channelInfo";
    /**
     * 渠道ID
     */
    public static final String CHANNEL_ID = "ChannelId";
    /**
     * 登录方式
     */
    public static final String LOGIN_TYPE = "loginType";
    /**
     * 区服ID
     */
    public static final String REGION_ID = "RegionId";
    /**
     * RegionIndex
     */
    public static final String PRE_REGION_INDEX = "tpf_pre_key_region_index";
    /**
     * Snake case without the "tpf_pre_key_" prefix that PRE_REGION_INDEX and
     * PRE_AGREE_PRIVATE_PROTOCOL share, so a scan for that prefix skips this key.
     */
    public static final String OTHER_ACCOUNT = "other_account";
    /**
     * 是否同意私隐协议
     */
    public static final String PRE_AGREE_PRIVATE_PROTOCOL = "tpf_pre_key_agree_protocol";

    /**
     * SDK返回原字段名
     */
    public static final String SDK_ERRCODE = "SdkErrCode";
    /**
     * The Sdk-prefixed keys are separate from the plain ones: "SdkErrCode" and ERROR_CODE
     * "ErrorCode" never match, so a value stored under one is not read back under the other.
     */
    public static final String SDK_ERRMSG = "SdkErrMsg";
    public static final String SDK_EXTRA = "SdkExtra";
    public static final String SDK_PLAYERID = "SdkPlayerId";
    public static final String SDK_TOKEN = "SdkToken";
    public static final String SDK_ACCOUNT = "SdkAccount";
    public static final String SDK_LOGIN_DETAIL = "SdkLoginDetail";

    /**
     * 登录结果参数
     */
    public static final String ACCOUNT = "Account";
    /**
     * The stored string is "Actived", which is not the constant's name; code that matches this key
     * by a literal must use that exact spelling, and reading it through the constant keeps both
     * sides equal.
     */
    public static final String ACTIVATED = "Actived";
    public static final String MOCK = "Mock";
    public static final String ACCOUNT_TYPE = "AccountType";
    public static final String TOKEN = "Token";
    /**
     * "TokenL" and TOKEN "Token" are distinct under equals, but "TokenL".startsWith("Token") is
     * true, so a prefix match would treat them as one.
     */
    public static final String TOKENL = "TokenL";
    public static final String USER_ID = "UserId";
    public static final String USER_INFO = "UserInfo";
    public static final String REAL_NAME = "RealName";

    /**
     * 实名认证结果参数
     */
    public static final String ID_CARD = "IdCard";
    public static final String CARD_TYPE = "CardType";
    public static final String ANTI_ADDICTION = "AntiAddiction";
    public static final String AGE = "Age";
    public static final String LAWINFO = "LawInfo";
    public static final String LEFT_TIME = "LeftTime";
    /**
     * Lowercase "vip" in a block whose other values are capitalised.
     */
    public static final String VIP = "vip";
    public static final String NEW_ACCOUNT = "NewAccount";

    //社区
    public static final String RELATE_PHONE = "RelatePhone";
    public static final String DELETE_TIME_MS = "deleteTimeMillis";
    public static final String DELETE_STATUS = "deleteStatus";
    public static final String ACTIVATION_CODE_SWITCH = "ActivateCodeSwitch";
    /**
     * KEY_ACCOUNT "account" and ACCOUNT "Account" differ only in case and name two separate keys.
     */
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_SIGN = "sign";


    /**
     * 事件参数
     **/
    public static final String EVENT_KEY = "EventKey";
    /**
     * EVENT_KEY is capitalised while the event fields after it are lowerCamel.
     */
    public static final String EVENT_ID = "eventId";
    public static final String EVENT_CLASS = "eventClass";
    public static final String EVENT_TYPE = "eventType";
    /**
     * "extra" differs from EXTRA "Extra" only in case, and both differ from SDK_EXTRA and
     * CP_EXTRA.
     */
    public static final String EVENT_EXTRA = "extra";
    public static final String EVENT_STR1 = "str1";
    public static final String EVENT_STR2 = "str2";
    public static final String EVENT_STR3 = "str3";
    public static final String LOG_ID = "logId";
    public static final String PLUGIN_NAME = "plugin";
    /**
     * "path" is separate from the download key PATH "Path" because of case alone.
     */
    public static final String PLUGIN_PATH = "path";
    public static final String SERVER_TIME = "serverTime";
    public static final String CALLTYPE = "callType";

    public static final String STATUS_CODE = "statusCode";

    /**
     * 分享参数
     */
    public static final String SHARE_PLATFORM = "sharePlatform";
    public static final String SHARE_TYPE = "shareType";
    public static final String SHARE_TITLE = "shareTitle";
    /**
     * "img", SHARE_IMG_PATH "ImgPath", SHARE_IMAGE_PATH "shareImagePath" and SHARE_LOCAL_IMG_PATH
     * "localImgPath" are four different keys.
     */
    public static final String SHARE_IMG = "img";
    public static final String SHARE_TEXT = "shareText";
    public static final String SHARE_DESC = "shareDesc";
    /**
     * The value is "webUrl", not a share-prefixed name, and it differs from URL "Url".
     */
    public static final String SHARE_URL = "webUrl";
    /**
     * Same value as THIRD_SHARE_EXTRA_INFO; both constants name one key, so in a single map a
     * write through either replaces the other.
     */
    public static final String SHARE_EXTRA_INFO = "extraInfo";
    public static final String SHARE_SCENE = "scene";
    public static final String SHARE_LOCAL_IMG_PATH = "localImgPath";
    public static final String SHARE_IMAGE_PATH = "shareImagePath";
    public static final String SHARE_LOCAL_VIDEO_PATH = "localVideoPath";
    public static final String SHARE_MINI_TYPE = "miniProgramType";
    public static final String SHARE_MINI_ID = "miniProgramId";
    public static final String SHARE_MINI_PATH = "miniProgramPath";
    public static final String SHARE_THUMB = "thumb";
    public static final String SHARE_TOPIC = "topic";
    public static final String SHARE_IMAGE_URL = "shareImageUrl";
    public static final String SHARE_JUMP_LINK = "shareJumpLink";
    public static final String SHARE_IMG_PATH = "ImgPath";
    public static final String SP_URI_DATA = "tpf_uri_data"; //服务器数据储存在本地key

    /**
     * 三方分享参数
     */
    public static final String THIRD_SHARE_TITLE = "title";
    /**
     * These third-party keys use bare words ("title", "text", "desc") where the SHARE_ keys use
     * "shareTitle" and similar, so the two sets meet only at "extraInfo".
     */
    public static final String THIRD_SHARE_TEXT = "text";
    public static final String THIRD_SHARE_DESC = "desc";
    public static final String THIRD_SHARE_EXTRA_INFO = "extraInfo";

    /**
     * 二维码内容
     */
    public static final String QR_CODE_CONTENT = "qrCodeContent";

    public static final String NAMESPACE = "Namespace";

    /**
     * APP_ID and PK_ID use snake case, unlike most neighbouring keys.
     */
    public static final String APP_ID = "app_id";
    public static final String PK_ID = "pk_id";
    public static final String SECRET_KEY = "secretKey";

    public static final String GUEST_TOKEN = "GuestToken";
    public static final String STATUS = "Status";
    public static final String OVERS = "OverS";
    public static final String RETRY_INTERVAL = "RetryInterval";
    public static final String RETRY_NUM = "RetryNum";

    /**
     * CP相关参数
     */
    public static final String SERVER_ID = "ServerId";
    public static final String SERVER_NAME = "ServerName";
    public static final String ZONE_ID = "ZoneId";
    public static final String ROLE_ID = "RoleId";
    public static final String ROLE_NAME = "RoleName";
    public static final String ROLE_LEVEL = "RoleLevel";
    public static final String ROLE_FACTION_NAME = "roleFactionName";
    public static final String BALANCE_AMOUNT = "BalanceAmount";   /*游戏币余额*/
    // 下载参数
    public static final String URL = "Url";
    public static final String MD5 = "Md5";
    public static final String PATH = "Path";
    public static final String MAX_SPEED = "MaxSpeed";
    public static final String SPEED = "Speed";

    /**
     * "CommonEventKey" begins most of the values below; for example COMMON_EVENT_KEY + "_Share"
     * equals COMMON_EVENT_KEY_SHARE. A startsWith test on it matches all of them, so telling
     * events apart needs equals.
     */
    public static final String COMMON_EVENT_KEY = "CommonEventKey";
    public static final String COMMON_EVENT_KEY_SHARE = "CommonEventKey_Share";
    public static final String COMMON_EVENT_KEY_INSTALLPACKAGE = "CommonEventKey_InstallPackage";
    public static final String COMMON_EVENT_KEY_DELETEPACKAGE = "CommonEventKey_DeletePackage";
    public static final String COMMON_EVENT_KEY_STARTPACKAGE = "CommonEventKey_StartPackage";
    public static final String COMMON_EVENT_KEY_CUSTOMER_SERVICE = "CommonEventKey_Customer_Service";
    public static final String COMMON_EVENT_KEY_PUSH_MSG = "CommonEventKey_Push_Msg";
    /**
     * The name lacks KEY but the value still carries the "CommonEventKey_" prefix, as do
     * COMMON_EVENT_BIND_ACCOUNT, COMMON_EVENT_PLATFORM_BIND_INFO and COMMON_EVENT_INSTALL_APK.
     */
    public static final String COMMON_EVENT_PUSH_STATE = "CommonEventKey_Push_State";
    public static final String COMMON_EVENT_KEY_ADD_TAGS = "CommonEventKey_AddTags";
    public static final String COMMON_EVENT_KEY_REM_TAGS = "CommonEventKey_RemoveTags";
    public static final String COMMON_EVENT_KEY_ADD_ALIAS = "CommonEventKey_AddAlias";
    public static final String COMMON_EVENT_KEY_REM_ALIAS = "CommonEventKey_RemoveAlias";
    /**
     * "registrationId" has no "CommonEventKey_" prefix, so a prefix check does not see it as an
     * event key; COMMON_EVENT_KEY_PUSH_REG_ID is a different key.
     */
    public static final String COMMON_EVENT_KEY_REG_ID = "registrationId";
    /**
     * The casing after the prefix varies ("Share", "OPEN_COMMUNITY", "MEDIA"), so event values
     * cannot be rebuilt from their constant names by one rule.
     */
    public static final String COMMON_EVENT_KEY_OPEN_COMMUNITY = "CommonEventKey_OPEN_COMMUNITY";
    public static final String COMMON_EVENT_KEY_PUSH_REG_ID = "CommonEventKey_PushRegId";
    public static final String COMMON_EVENT_KEY_CONFIRMORDER = "CommonEventKey_ConfirmOrder";
    public static final String COMMON_EVENT_KEY_PREPAY = "CommonEventKey_PrePay";
    public static final String COMMON_EVENT_KEY_QUERYORDER = "CommonEventKey_QueryOrder";
    public static final String COMMON_EVENT_KEY_WEB_URL = "CommonEventKey_WEB_URL";
    /**
     * "CpExtra" is a fourth extra key, separate from EXTRA, SDK_EXTRA and EVENT_EXTRA.
     */
    public static final String CP_EXTRA = "CpExtra";
    public static final String BUY_NUM = "BuyNum";
    public static final String BUY_TYPE = "BuyType";
    public static final String PAY_STYLE = "PayStyle";  //方式
    public static final String INPUT_USE_LAST_PAY_OP = "InputUseLastPayOp";
    /**
     * INPUT_PAY_METHOD, PAY_METHOD and CHANNEL_PAY_METHOD are three distinct keys that differ only
     * by prefix.
     */
    public static final String INPUT_PAY_METHOD = "InputPayMethod"; //点击支付时的支付方式
    public static final String PAY_METHOD = "PayMethod";
    public static final String PAY_TYPE = "PayType";
    public static final String PAY_CODE = "PayCode";
    public static final String INPUT_USE_MESSAGE_PAY = "InputUseMessagePay";
    public static final String CHARGE_BIND_PHONE = "ChargeBindPhone";
    public static final String CHANNEL_AUTH = "channelAuth";
    public static final String PRODUCT_TYPE = "ProductType";

    public static final String KEYBOARD_HEIGHT = "KeyboardHeight";
    /**
     * The event value ends in "_Keyboard_Height" with no "Changed"; KEYBOARD_HEIGHT is the
     * separate field key.
     */
    public static final String COMMON_EVENT_KEY_KEYBOARD_HEIGHT_CHANGED = "CommonEventKey_Keyboard_Height";
    public static final String COMMON_EVENT_KEY_SOFT_INPUT = "CommonEventKey_Soft_Input";

    public static final String COMMON_EVENT_KEY_ANNOUNCEMENT = "CommonEventKey_Announcement";
    public static final String COMMON_EVENT_KEY_QUERYORDERLIST = "CommonEventKey_QueryOrderList";
    public static final String COMMON_EVENT_KEY_QUICK_GAME = "CommonEventKey_QuickGame";
    public static final String COMMON_EVENT_KEY_INCREMENTAL_UPDATE = "CommonEventKey_IncrementalUpdate";
    public static final String COMMON_EVENT_KEY_JUMP_TO_UPDATE = "CommonEventKey_Jump_To_Update";
    public static final String COMMON_EVENT_KEY_SPLASH_END = "CommonEventKey_Splash_End";

    public static final String COMMON_EVENT_KEY_QQ = "CommonEventKey_QQ";
    public static final String COMMON_EVENT_KEY_AUTH = "CommonEventKey_Auth";
    /**
     * The names contain KV but the values do not, e.g. "CommonEventKey_QueryGameInfo".
     */
    public static final String COMMON_EVENT_KEY_KV_QUERY_GAMEINFO = "CommonEventKey_QueryGameInfo";
    public static final String COMMON_EVENT_KEY_KV_SAVE_GAMEINFO = "CommonEventKey_SaveGameInfo";
    public static final String COMMON_EVENT_KEY_KV_REMOVE_GAMEINFO = "CommonEventKey_RemoveGameInfo";
    public static final String COMMON_EVENT_KEY_KV_VERIFY_PERMISSION = "CommonEventKey_VerifyPermission";
    public static final String COMMON_EVENT_KEY_MEDIA = "CommonEventKey_MEDIA";
    public static final String COMMON_EVENT_KEY_AUDIO = "CommonEventKey_Audio";
    public static final String COMMON_EVENT_KEY_LOCATION = "CommonEventKey_Location";
    public static final String COMMON_EVENT_KEY_WEATHER = "CommonEventKey_Weather";

    /**
     * "CommonEventKey_Community_Dynamic" is separate from COMMON_EVENT_KEY_OPEN_COMMUNITY.
     */
    public static final String COMMON_EVENT_KEY_COMMUNITY = "CommonEventKey_Community_Dynamic";
    public static final String COMMON_EVENT_KEY_CLOSE_ACCOUNT = "CommonEventKey_Close_Account";
    public static final String COMMON_EVENT_KEY_SWITCH_ACCOUNT = "CommonEventKey_Switch_Account";
    public static final String COMMON_EVENT_KEY_BLUETOOTH_STATE_CHANGE = "CommonEventKey_BLUETOOTH_STATE_CHANGE";
    public static final String COMMON_EVENT_KEY_NETWORK_STATE_CHANGE = "CommonEventKey_Network_State_Change";
    /**
     * RESUME_ORDERS holds the NonConsumable value and RESUME_CONSUME_ORDERS the Consumable one;
     * RESUME_PAID_ORDERS uses "ResumePaidOrders" with no underscores between the words.
     */
    public static final String COMMON_EVENT_KEY_RESUME_ORDERS = "CommonEventKey_Resume_NonConsumableOrders";
    public static final String COMMON_EVENT_KEY_RESUME_CONSUME_ORDERS = "CommonEventKey_Resume_ConsumableOrders";
    public static final String COMMON_EVENT_KEY_RESUME_PAID_ORDERS = "CommonEventKey_ResumePaidOrders";
    public static final String COMMON_EVENT_KEY_SCREENSHOT = "CommonEventKey_Screenshot";

    /**
     * "CommonEventKey_UGC_ScreenShot" differs from COMMON_EVENT_KEY_SCREENSHOT
     * "CommonEventKey_Screenshot" by "UGC_" and by the case of "Shot".
     */
    public static final String COMMON_EVENT_KEY_UGC_SCREENSHOT = "CommonEventKey_UGC_ScreenShot";

    public static final String COMMON_EVENT_KEY_GET_TRACKID = "CommonEventKey_GET_TRACKID";
    public static final String COMMON_EVENT_BIND_ACCOUNT = "CommonEventKey_Bind_Account";
    public static final String COMMON_EVENT_PLATFORM_BIND_INFO = "CommonEventKey_Platform_Bind_Info";
    public static final String COMMON_EVENT_KEY_GET_OAID = "CommonEventKey_GET_OAID";
    public static final String COMMON_EVENT_KEY_APM = "CommonEventKey_APM";
    public static final String COMMON_EVENT_KEY_UPLOAD_LOG = "CommonEventKey_Upload_Log";
    public static final String COMMON_EVENT_KEY_ANTI_ADDICTION = "CommonEventKey_Anti_Addiction";
    public static final String COMMON_EVENT_KEY_ANTI_CHEAT_ABNORMAL = "CommonEventKey_Anti_Cheat_Abnormal";
    public static final String COMMON_EVENT_KEY_MAIL_BRIEF = "CommonEventKey_Mail_Brief";
    public static final String COMMON_EVENT_KEY_MAIL_DETAIL = "CommonEventKey_Mail_Detail";
    public static final String COMMON_EVENT_KEY_NOTIFY_GAME_WEB = "CommonEventKey_NotifyGame_Web";
    /**
     * The order-list keys are capitalised; ORDER_LIST_START_TIME "StartTime" and
     * ACCOUNT_BAN_START_TIME "startTime" differ only in case, and so do the two end-time keys.
     */
    public static final String ORDER_LIST_QUERY_TYPE = "QueryType";
    public static final String ORDER_LIST_START_TIME = "StartTime";
    public static final String ORDER_LIST_END_TIME = "EndTime";

    public static final String COMMON_EVENT_KEY_PRODUCT_DETAILS="CommonEventKey_Query_Product_Details";


    public static final String CHANNEL_PAY_METHOD = "ChannelPayMethod";


    /**
     * "ErrorMsg" is separate from SDK_ERRMSG "SdkErrMsg".
     */
    public static final String ERROR_MSG = "ErrorMsg";
    public static final String CHANNEL_UID = "ChannelUid";
    /**
     * "LoginPlatForm" has a capital F, and LOGIN_TOKEN is capitalised while LOGIN_TYPE, LOGIN_STEP
     * and LOGIN_RESULT are lowerCamel; each must be matched exactly as written.
     */
    public static final String LOGIN_PLATFORM = "LoginPlatForm";
    public static final String ERROR_CODE = "ErrorCode";
    public static final String LOGIN_TOKEN = "LoginToken";
    public static final String LOGIN_STEP = "loginStep";
    public static final String TPF_INTERNAL_CALLBACK_TOKEN = "TPFInternalCallbackToken";
    public static final String LOGIN_RESULT = "loginResult";
    /**
     * "Time" is a bare word distinct from "StartTime" and "EndTime".
     */
    public static final String ORDER_LIST_TIME = "Time";
    public static final String AD_SOURCE = "AdSource";
    public static final String COMMON_EVENT_INSTALL_APK = "CommonEventKey_INSTALL_APK";

    public static final String GAME_PROXY = "GameProxy";

    /**
     * The value is "SSFlg", spelled differently from the constant name.
     */
    public static final String SSFLAG = "SSFlg";
    /**
     * ID and NAME are bare "Id" and "Name", separate from AD_ID "AdId" and GAME_TASK_ID "TaskId".
     */
    public static final String ID  = "Id";
    public static final String RATIO = "Ratio";
    public static final String NAME = "Name";

    public static final String LENGTH = "Length";
    public static final String OFFSET = "Offset";

    /**
     * "coinName" is lowerCamel while COIN_ID "CoinId" is capitalised.
     */
    public static final String COIN_NAME="coinName";

    public static final String SHOW_PANNEL_FIRST_TIME = "ShowPannelFirstTime";

    public static final String PRODUCT_TITLE = "ProductTitle";

    /**
     * 账号封禁相关参数
     */
    public static final String ACCOUNT_BAN_DETAIL_REASON = "lockReason";
    /**
     * The ban keys are lowerCamel; "reason" and "lockReason" are two separate keys.
     */
    public static final String ACCOUNT_BAN_END_TIME = "endTime";
    public static final String ACCOUNT_BAN_REASON = "reason";
    public static final String ACCOUNT_BAN_START_TIME = "startTime";
    public static final String ACCOUNT_BAN_TYPE = "lockType";

    /**
     * "Sign" differs from KEY_SIGN "sign" only in case.
     */
    public static final String SIGN    = "Sign";

    public static final String TASK_TAG = "Task_Tag";
    /**
     * "Task_Type" has an underscore and is a different key from GAME_TASK_TYPE "TaskType".
     */
    public static final String TASK_Type = "Task_Type";

    /**
     * 游戏任务参数
     */
    public static final String GAME_TASK_ID = "TaskId";
    public static final String GAME_TASK_TYPE = "TaskType";
    public static final String GAME_TASK_RESULT = "TaskResult";
    public static final String GAME_TASK_PLACE_ID = "PlaceId";
    public static final String GAME_TASK_PLACE_TYPE = "PlaceType";
    /**
     * "TaskCoinId" is separate from COIN_ID "CoinId", and "TaskCoinAmount" from COIN_AMOUNT.
     */
    public static final String GAME_TASK_COIN_ID = "TaskCoinId";
    public static final String GAME_TASK_COIN_AMOUNT = "TaskCoinAmount";

    public static final String  COMMON_EVENT_KEY_USER_GETUSERINFO = "CommonEventKey_GetUserInfo";


    /**
     * Like other event values, this uses the "CommonEventKey_" prefix followed by a CamelCase
     * suffix.
     */
    public static final String  COMMON_EVENT_KEY_USER_GETCHANNELINFO = "CommonEventKey_GetChannelInfo";

    /**
     * 获取成人提示信息
     */
    public static final String  COMMON_EVENT_KEY_USER_QUERYANTIADDICTION = "CommonEventKey_QueryAntiAddiction";

    public static final String  COMMON_EVENT_KEY_VISITOR_TIMEOVER = "CommonEventKey_Visitor_TimeOver";


    /**
     * The album and video close events are two distinct keys that differ only in their last word.
     */
    public static final String  COMMON_EVENT_KEY_CLOSE_UGC_ALBUM = "CommonEventKey_Close_UGC_Album";
    public static final String  COMMON_EVENT_KEY_CLOSE_UGC_VIDEO = "CommonEventKey_Close_UGC_Video";


    public static final String COIN_ID="CoinId";
    /**
     * "CoinAmount" is one of several amount keys, along with AMOUNT, PROP_AMOUNT, BALANCE_AMOUNT
     * and GAME_TASK_COIN_AMOUNT, and none of these match each other.
     */
    public static final String COIN_AMOUNT="CoinAmount";

    public static final String PRODUCT_NAME="ProductName";
    public static final String PRODUCT_ID="ProductId";
    public static final String PRODUCT_DESC="ProductDesc";
    public static final String CURRENCY_CODE="CurrencyCode";
    public static final String AMOUNT="Amount";
    /**
     * PRICE "Price" and AMOUNT "Amount" are different keys.
     */
    public static final String PRICE="Price";
    public static final String FREE="Free";
    public static final String ORDER_ID="OrderId";
    /**
     * "OriginalOrderId" is distinct from ORDER_ID "OrderId" even though it contains it.
     */
    public static final String ORIGINAL_ORDER_ID="OriginalOrderId";
    public static final String ORDER_STATUS="OrderStatus";
    public static final String ORDER_TIME="OrderTime";
    /**
     * COIN_NUM "CoinNum", COIN_AMOUNT "CoinAmount" and BUY_NUM "BuyNum" are three separate keys.
     */
    public static final String COIN_NUM="CoinNum";
    public static final String PROP_ID="PropId";
    public static final String PROP_AMOUNT="PropAmount";
    public static final String TRADE_TAG="TradeTag";
    public static final String TRADE_TYPE="TradeType";

    /**
     * 广告相关参数
     */
    public static final String AD_POS_ID = "AdPosId";
    public static final String AD_RESULT = "AdResult";
    public static final String AD_TYPE = "AdType";
    public static final String AD_ACTION_TYPE = "AdActionType";
    public static final String AD_CLICK_TYPE = "ClickType";
    /**
     * AD_TITLE "Title", AD_DESC "Desc", AD_WIDTH "Width", AD_HEIGHT "Height" and
     * AD_BANNER_REFRESH_TIME "RefreshTime" have no Ad prefix; "Desc" differs from THIRD_SHARE_DESC
     * "desc" only in case.
     */
    public static final String AD_TITLE = "Title";
    public static final String AD_APP_NAME = "AdAppName";
    public static final String AD_LOGO_URL = "AdLogoUrl";
    public static final String AD_LOGO = "AdLogo";
    public static final String AD_DESC = "Desc";
    public static final String AD_TAG = "AdTag";
    /**
     * "ImgUrl" and "IconUrl" have no Ad prefix, while AD_LOGO_URL and AD_MARK_URL do.
     */
    public static final String AD_IMG_URL = "ImgUrl";
    public static final String AD_ICON_URL = "IconUrl";
    public static final String AD_MARK_URL = "AdMarkUrl";
    public static final String AD_MARK_TEXT = "AdMarkText";
    public static final String AD_BTN_TEXT = "BtnText";
    public static final String AD_CONTENT = "AdContent";
    /**
     * PosX and PosY are bare coordinate keys with no Ad prefix.
     */
    public static final String AD_POS_X = "PosX";
    public static final String AD_POS_Y = "PosY";
    public static final String AD_ORIENTATION = "AdOrientation";
    public static final String AD_PERSONALIZED = "AdPersonalized";
    public static final String AD_WIDTH = "Width";
    public static final String AD_HEIGHT = "Height";
    public static final String AD_APP_DEV = "AdAppDev";
    public static final String AD_APP_VER = "AdAppVersion";
    /**
     * "AppStatus" is separate from STATUS "Status".
     */
    public static final String AD_APP_STATUS = "AppStatus";
    public static final String AD_ELEMENT = "AdElement";
    public static final String AD_ID = "AdId";

    /**
     * 广告 view 名称
     */
    public static final String AD_PRIVACY_VIEW_NAME = "PrivacyViewName";
    /**
     * Each view-name key ends in "ViewName" except AD_SHOW_VIEW_NAME, whose value begins with
     * "Ad".
     */
    public static final String AD_PERMISSION_VIEW_NAME = "PermissionViewName";
    public static final String AD_APP_DESC_VIEW_NAME = "AppDescViewName";
    public static final String AD_SHOW_VIEW_NAME = "AdShowViewName";
    public static final String AD_CLICKABLE_VIEW_NAME = "ClickableViewName";

    /**
     * 广告Banner刷新时间
     */
    public static final String AD_BANNER_REFRESH_TIME = "RefreshTime";
    
    /**
     * "NotifyUrl" is distinct from URL and SHARE_URL.
     */
    public static final String  NOTIFY_URL = "NotifyUrl";

    /**
     * The value carries "UGC_", like COMMON_EVENT_KEY_UGC_SCREENSHOT, although the constant name
     * does not.
     */
    public static final String COMMON_EVENT_KEY_SCREEN_RECORD = "CommonEventKey_UGC_ScreenRecord";

    /**
     * 私隐协议
     */
    public static final String COMMON_EVENT_KEY_PRIVATE_PROTOCOL = "CommonEventKey_Private_Protocol";
    /**
     * Separate from COMMON_EVENT_KEY_PRIVATE_PROTOCOL and from the stored flag
     * PRE_AGREE_PRIVATE_PROTOCOL, which uses the "tpf_pre_key_" form.
     */
    public static final String COMMON_EVENT_KEY_AUTO_SHOW_PRIVATE_PROTOCOL = "CommonEventKey_Auto_Show_Private_Protocol";
}
