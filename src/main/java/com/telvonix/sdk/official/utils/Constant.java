/*
 * Groups the integer codes and string keys of the official SDK into nested holder classes. Several
 * groups reuse the same numbers for different meanings: 0 is both PASSWORD and PHONE_LOGIN, and 1
 * is VERIFY_CODE, FLAG_LOGIN and FRAGMENT_LOGIN_BY_ACCOUNT. A value is therefore only meaningful
 * together with the group it came from.
 */
package com.telvonix.sdk.official.utils;

public class Constant {

    /**
     * Device codes run from 0 to 2.
     */
    public static class DeviceType {
        public static final int EMULATOR = 0;
        public static final int TABLET = 1;
        public static final int PHONE = 2;
    }


    /**
     * Account codes start at 1, so a value of 0 matches none of them.
     */
    public static class Config {
        public static final int ACCOUNT_CLOSE = 1;
        public static final int ACCOUNT_LOGIN = 2;
        public static final int ACCOUNT_LOGIN_AND_REGISTER = 3;
    }

    public static class Login {
        /**
         * 管理登录与注册
         */
        public static final int FLAG_LOGIN = 1;
        public static final int FLAG_REGISTER = 2;

        public static final int PASSWORD = 0;
        public static final int VERIFY_CODE = 1;
        /**
         * PHONE_LOGIN equals PASSWORD (both 0), so codes from these two pairs must not be compared
         * against each other.
         */
        public static final int PHONE_LOGIN = 0;
        public static final int TAPTAP_LOGIN = 2;


        public static final int TYPE_PROTOCOL_USER = 1;//用户协议

        public static final int TYPE_PROTOCOL_PRIVATE = 2;//隐私政策

        //四合一
        public static final int FRAGMENT_LOGIN_BY_PHONE = 0;

        /**
         * Fragment codes run from 0 to 3 without gaps, starting with FRAGMENT_LOGIN_BY_PHONE = 0
         * above.
         */
        public static final int FRAGMENT_LOGIN_BY_ACCOUNT = 1;

        public static final int FRAGMENT_REGISTER = 2;

        public static final int FRAGMENT_LOGIN_BY_TAPTAP = 3;

    }

    /**
     * String keys. ERROR_CODE/ERROR_MESSAGE and ERR_CODE/ERR_MSG are different spellings, so a
     * lookup under one pair will not find a value stored under the other.
     */
    public static class ParamKey {
        public static final String DYNAMIC_VERIFY = "dynamicVerifyFuture";

        /**
         * The string is tokenLMgrFuture, which does not match the constant's name, so search for
         * the literal when tracing its uses.
         */
        public static final String TOKEN_MGR = "tokenLMgrFuture";

        public static final String DYNAMIC_VERIFY_SET = "dynamicVerifySet";

        public static final String TOKENL = "tokenL";

        public static final String ANTI_ADDICTION = "antiAddiction";

        public static final String DATA = "data";

        public static final String ERROR_CODE = "errorCode";

        public static final String ERROR_MESSAGE = "errorMessage";

        public static final String ERR_CODE = "errCode";

        public static final String ERR_MSG = "errMsg";

        public static final String STATUS = "status";

        public static final String REAL_NAME = "realName";

        public static final String ID_CARD = "idCard";

        public static final String ID = "id";

        public static final String IDENTITY = "identity";

        public static final String META = "meta";

        public static final String ACCOUNT = "account";

        public static final String HAS_PASSWORD = "hasPassword";

        public static final String MOCK = "mock";

        public static final String TYPE = "type";

        public static final String PHONE = "phone";

        public static final String PLAT_ID = "platId";

        public static final String OVERS = "overS";
    }

    /**
     * 无效的token
     */
    public static final int TOKEN_ERROR = 1012;
}
