/*
 * Runs the SDK login screen. It reads display switches from the SDK config, chooses which panel
 * fragment to show (phone, account login, register or LoginTapTapFragment), and sends the login
 * and tourist-registration requests those panels trigger. onCreate registers the activity with
 * OfficialSDK and then calls initView, initSettingData, reSize and setUiStateByConfig in that
 * order, because the UI choices branch on the static switch values that initSettingData fills.
 * Each login request first sets mLoginType and then goes through NetUtil with a LoginCallback.
 * That callback sends success to loginSuccess and failures to toasts, password-error handling and
 * tracking. Several fields are static, so their values outlive any one instance of the activity.
 */
package com.telvonix.sdk.official.ui.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.TouristInfo;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.ui.user.HelpActivity;
import com.telvonix.sdk.official.utils.Constant;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "TPF.LoginActivity";
    /**
     * Filled from config by initSettingData; when false, setUiStateByConfig hides the help icon.
     */
    private static boolean mShowHelp;
    /**
     * Default-panel switch from config, compared against TAPTAP_LOGIN and PHONE_LOGIN in
     * setUiStateByConfig.
     */
    private static int mShowDefault;
    /**
     * Agreement checkbox state, updated only through the listener installed by setCheckBoxListener
     * and read by getCheckStatus.
     */
    private boolean mIsChecked;
    private TextView mTvLoginByPhoneNumber;
    private TextView mTvLoginOrRegisterByAccount;
    private ImageView mIvHelp;
    private ImageView mIvLogo;
    private View mTvLine;
    private ViewGroup mAccountTab;
    private View mRootView;
    /**
     * One of the Constant.Config ACCOUNT_* values, defaulting to ACCOUNT_CLOSE when the config has
     * no entry; ACCOUNT_CLOSE removes the account tab entirely.
     */
    static int mAccountSwitch;
    static boolean mIsShowQuickLogin;
    //最后一次主动登录类型
    private LoginType mLoginType;
    /**
     * Holds an already-prepared password that is sent in place of a masked or stored value;
     * quickRegister sets it from the saved tourist info before a phone login.
     */
    public static String mTempPassword;
    /**
     * True only after a phone-and-password request; loginSuccess uses it to decide whether to
     * rewrite the stored tourist info.
     */
    public static boolean mIsPhoneAndPwdLogin;
    /**
     * Rebuilt on each phone-and-password request with the password exactly as sent, so
     * loginSuccess and loginFailLessThan4 act on what the server actually saw.
     */
    private UserInfo mLoginByPhoneNumberAndPasswordUserInfo;
    private UserInfo mLoginByAccountUserInfo;
    private TouristInfo mQuickLoginUserInfo;
    /**
     * Fragment currently shown; setIndexSelected hides it before showing another and treats a
     * repeat selection as a no-op.
     */
    private Fragment mCurrentFragment = null;
    //显示登录还是注册
    int mShowLoginOrRegisterPanel;//1-登录、2-注册

    /**
     * Zero enter and exit animations make the login screen appear without a transition.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OfficialSDK keeps this reference until onDestroy clears it.
        OfficialSDK.getInstance().setLoginActivity(this);
        initView();
        initSettingData();
        reSize();
        setUiStateByConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TPFLog.d(TAG, "onDestroy");
        // Cleared here so OfficialSDK is not left pointing at a destroyed activity.
        OfficialSDK.getInstance().setLoginActivity(null);
    }

    private void setUiStateByConfig() {
        // This check comes first, so the TAPTAP_LOGIN default wins over any account switch; the
        // help-icon check at the end still runs.
        if (Constant.Login.TAPTAP_LOGIN == mShowDefault) { // TapTap登录，隐藏选项卡
            findViewById(R.id.ll_tab).setVisibility(View.GONE);
            switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_TAPTAP);
        } else if (mAccountSwitch == Constant.Config.ACCOUNT_CLOSE) { // 手机号登录开关，只支持手机登录
            mTvLine.setVisibility(View.GONE);
            mAccountTab.setVisibility(View.GONE);
            // Under theme p42 the remaining phone tab is restyled as a plain bold title, and the
            // logo is hidden.
            if (ThemeUtils.getTheme().equals("p42")) {
                mTvLoginByPhoneNumber.setText("手机登录");
                mTvLoginByPhoneNumber.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTvLoginByPhoneNumber.setBackground(null);
                mTvLoginByPhoneNumber.setTextColor(Color.parseColor("#ff6c00"));
                mTvLoginByPhoneNumber.setTextSize(20);
                mTvLoginByPhoneNumber.getPaint().setFakeBoldText(true);
                findViewById(R.id.line).setVisibility(View.VISIBLE);
                mIvLogo.setVisibility(View.GONE); //隐藏logo
            }

            if (ThemeUtils.getTheme().equals("nyfz")) {
                mIvLogo.setVisibility(View.GONE); //隐藏logo
            }

            //手机号登录可选
            mTvLoginByPhoneNumber.setEnabled(false);
            mTvLoginOrRegisterByAccount.setEnabled(true);
            switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_PHONE);
        } else { //可选登录或者注册
            // 账号登录或者注册开关
            if (mAccountSwitch == Constant.Config.ACCOUNT_LOGIN) {
                //显示账号登录
                mShowLoginOrRegisterPanel = Constant.Login.FLAG_LOGIN;
            } else {
                // Reached for any switch value other than ACCOUNT_CLOSE and ACCOUNT_LOGIN: if any
                // user is saved, the login panel opens, otherwise the register panel does.
                List<UserInfo> userInfoList = Utils.getUserInfosFromSp();
                if (userInfoList != null && !userInfoList.isEmpty()) {
                    //显示账号登录
                    mShowLoginOrRegisterPanel = Constant.Login.FLAG_LOGIN;
                } else {
                    // 显示账号注册
                    mShowLoginOrRegisterPanel = Constant.Login.FLAG_REGISTER;
                }
            }
            // 账号默认选项开关
            if (mShowDefault == Constant.Login.PHONE_LOGIN) {
                mTvLoginByPhoneNumber.setEnabled(false);
                mTvLoginOrRegisterByAccount.setEnabled(true);
                switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_PHONE);
            } else {
                // A disabled tab marks the selected one; switchFragment applies the same
                // convention.
                mTvLoginOrRegisterByAccount.setEnabled(false);
                mTvLoginByPhoneNumber.setEnabled(true);
                if (mShowLoginOrRegisterPanel == Constant.Login.FLAG_LOGIN) {
                    switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_ACCOUNT);
                } else {
                    switchFragment(Constant.Login.FRAGMENT_REGISTER);
                }
            }

            //注册页面，需要改成“注册”
            if (mShowLoginOrRegisterPanel == Constant.Login.FLAG_REGISTER
                    && mAccountSwitch == Constant.Config.ACCOUNT_LOGIN_AND_REGISTER) {
                setAccountRegisterBtn();
            } else {
                setAccountLoginBtn();
            }
        }

        // 帮助页面开关
        if (!mShowHelp) {
            mIvHelp.setVisibility(View.GONE);
        }
    }

    //账号登陆按钮样式
    private void setAccountLoginBtn() {
        // Theme whhx tells login from register by the tab text; every other theme does it by
        // swapping the background drawable, and the text stays as it is.
        if (ThemeUtils.getTheme().equals("whhx")) {
            mTvLoginOrRegisterByAccount.setText(R.string.account_login);
        } else {
            mTvLoginOrRegisterByAccount
                    .setBackgroundResource(R.drawable.tpf_radiobutton_background_style_2);
        }
    }

    //注册按钮样式
    private void setAccountRegisterBtn() {
        // Mirror of setAccountLoginBtn: whhx changes the tab text, other themes use the style_3
        // background.
        if (ThemeUtils.getTheme().equals("whhx")) {
            mTvLoginOrRegisterByAccount.setText(R.string.account_register);
        } else {
            mTvLoginOrRegisterByAccount
                    .setBackgroundResource(R.drawable.tpf_radiobutton_background_style_3);
        }
    }

    private void initView() {
        mRootView = findViewById(R.id.root);
        mIvHelp = findViewById(R.id.iv_help);
        mIvLogo = findViewById(R.id.iv_logo);
        mTvLoginByPhoneNumber = findViewById(R.id.tv_phone_number_login);
        mTvLoginOrRegisterByAccount = findViewById(R.id.tv_account_login_or_register);
        mTvLine = findViewById(R.id.tv_line);
        mAccountTab = findViewById(R.id.rl);

        // All four clickable views share this activity's onClick, which tells them apart by view
        // id.
        mIvHelp.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mTvLoginByPhoneNumber.setOnClickListener(this);
        mTvLoginOrRegisterByAccount.setOnClickListener(this);
    }

    private void initSettingData() {
        // Only this key has an explicit fallback (ACCOUNT_CLOSE); the other three use the config
        // getters without a default.
        mAccountSwitch = TPFSdk.getInstance().getTpfConfig()
                .getInt("Official_Account_Switch", Constant.Config.ACCOUNT_CLOSE);
        TPFLog.d(TAG, "mAccountSwitch: " + mAccountSwitch);
        //是否显示快速登录
        mIsShowQuickLogin = TPFSdk.getInstance().getTpfConfig()
                .getBoolean("Official_Show_Quick_Login");
        TPFLog.d(TAG, "mIsShowQuickLogin: " + mIsShowQuickLogin);
        // 默认登录页展示方式
        mShowDefault = TPFSdk.getInstance().getTpfConfig()
                .getInt("Official_Show_Default");
        TPFLog.d(TAG, "mShowDefault: " + mShowDefault);
        //帮助页面开关
        mShowHelp = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_Show_Help");
        TPFLog.d(TAG, "mShowHelp: " + mShowHelp);
    }

    /**
     * Fragments are tagged with their index as a string, so index n is looked up and added under
     * tag "n". A fragment created earlier is reused, and an unknown index returns without changing
     * anything.
     */
    public void setIndexSelected(int index) {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(index + "");
        if (fragment == null) {
            if (index == Constant.Login.FRAGMENT_LOGIN_BY_PHONE) {
                fragment = new LoginByPhoneFragment();
            } else if (index == Constant.Login.FRAGMENT_LOGIN_BY_ACCOUNT) {
                fragment = new LoginByAccountFragment();
            } else if (index == Constant.Login.FRAGMENT_REGISTER) {
                fragment = new RegisterFragment();
            } else if (index == Constant.Login.FRAGMENT_LOGIN_BY_TAPTAP) {
                fragment = new LoginTapTapFragment();
            } else {
                return;
            }
        }

        // Showing the same fragment again would hide and re-show it, so the transaction is
        // skipped.
        if (fragment != mCurrentFragment) {
            FragmentTransaction transaction = fm.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }

            mCurrentFragment = fragment;

            // Fragments are hidden, never removed, so a panel returned to keeps its state and is
            // only added the first time.
            if (!fragment.isAdded()) {
                transaction.add(R.id.ll_content, fragment, index + "");
            }

            // commitAllowingStateLoss keeps the commit from throwing if it happens after the
            // activity state has been saved.
            transaction.show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void reSize() {
        // A drawable named tpf_icon_logo, when the resources contain one, replaces the layout's
        // logo.
        int drawableId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        // logo 替换
        if (drawableId > 0) {
            mIvLogo.setImageResource(drawableId);
        } else {
            // Without a replacement logo, theme p42 keeps the layout unchanged; every other theme
            // collapses the logo to zero height so it takes no space.
            if ("p42".equals(ThemeUtils.getTheme())) {
                return;
            }

            //将logo的高缩为0
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvLogo.getLayoutParams();
            lp.height = 0;
            mIvLogo.setLayoutParams(lp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_login;
    }

    /**
     * Marks the first occurrence of target inside text as clickable; target is expected to occur
     * in text, since its index is used directly as the span start.
     */
    private void setClickSpan(SpannableString span, final String target, String text) {
        int index = text.indexOf(target);
        ClickableSpan proClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 1-用户协议、2-隐私协议
                int type;
                // The protocol type is chosen by comparing target with the user-protocol string;
                // any other target opens the private protocol.
                if (getResources().getString(R.string.tpf_user_protocol).equals(target)) {
                    type = Constant.Login.TYPE_PROTOCOL_USER;
                } else {
                    type = Constant.Login.TYPE_PROTOCOL_PRIVATE;
                }
                TPFPrivateProtocol.getInstance().showPrivateProtocolContent(type);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);    //去掉下划线
                ds.setColor(getResources().getColor(R.color.protocol_blue));
            }
        };

        // INCLUSIVE_EXCLUSIVE makes the span cover exactly target's characters, from index to
        // index plus its length.
        span.setSpan(proClickSpan, index, index + target.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Switches both the tab states and the visible fragment; the disabled tab is the selected one.
     * The TAPTAP case changes only the fragment, because setUiStateByConfig hides the tab bar for
     * it.
     */
    public void switchFragment(int currentIndex) {
        switch (currentIndex) {
            case Constant.Login.FRAGMENT_LOGIN_BY_PHONE:
                mTvLoginByPhoneNumber.setEnabled(false);
                mTvLoginOrRegisterByAccount.setEnabled(true);
                setIndexSelected(Constant.Login.FRAGMENT_LOGIN_BY_PHONE);
                break;
            case Constant.Login.FRAGMENT_LOGIN_BY_ACCOUNT: //账号登录
                mTvLoginByPhoneNumber.setEnabled(true);
                mTvLoginOrRegisterByAccount.setEnabled(false);
                setAccountLoginBtn();
                setIndexSelected(Constant.Login.FRAGMENT_LOGIN_BY_ACCOUNT);
                break;
            case Constant.Login.FRAGMENT_REGISTER: //注册
                mTvLoginByPhoneNumber.setEnabled(true);
                mTvLoginOrRegisterByAccount.setEnabled(false);
                setAccountRegisterBtn();
                setIndexSelected(Constant.Login.FRAGMENT_REGISTER);
                break;
            case Constant.Login.FRAGMENT_LOGIN_BY_TAPTAP: //tap登录
                setIndexSelected(Constant.Login.FRAGMENT_LOGIN_BY_TAPTAP);
            default:
                break;
        }
    }

    /**
     * Builds the agreement sentence with two independently clickable ranges, one for the user
     * protocol and one for the private protocol.
     */
    public void modifyText(TextView txt) {
        String text = getResources().getString(R.string.agree_protocols);
        SpannableString span = new SpannableString(text);
        String target = getResources().getString(R.string.tpf_user_protocol);
        setClickSpan(span, target, text);
        target = getResources().getString(R.string.tpf_private_protocol);
        setClickSpan(span, target, text);
        txt.setText(span);
        // ClickableSpan receives taps only when the TextView has LinkMovementMethod; the
        // transparent highlight stops the pressed range from being tinted.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        txt.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick rejects are dropped before any id is checked.
        if (isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_close) { // 关闭
            // Closing reports a cancel result to OfficialSDK and a tracking event before the
            // activity finishes.
            OfficialSDK.getInstance().loginResult(TPFCode.TPFCODE_LOGIN_CANCEL, "取消登录", null);
            OfficialSDK.getInstance().loginTrack(60005, true, "channel_login",
                    60005, 0, "");
            finish();

        } else if (id == R.id.iv_help) { // 帮助页面
            HelpActivity.start(this);
            // The help screen replaces login rather than stacking above it.
            finish();

        } else if (id == R.id.tv_phone_number_login) {// 手机登录
            switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_PHONE);

        } else if (id == R.id.tv_account_login_or_register) {// 账号登录/注册
            // The panel choice comes from mShowLoginOrRegisterPanel, set once at setup, not from
            // which fragment is currently shown.
            if (mShowLoginOrRegisterPanel == Constant.Login.FLAG_LOGIN) {
                //账号登录
                switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_ACCOUNT);
            } else {
                //显示注册
                switchFragment(Constant.Login.FRAGMENT_REGISTER);
            }
        }
    }


    /**
     * 校验用户名&密码格式(登录&注册)
     *
     * @param account  账号
     * @param password 密码
     * @return true 校验通过 false 没通过
     */
    public boolean validateRegisterOrLoginData(String account, String password) {
        // Both lengths must lie between 6 and 18 inclusive; the account is checked first, so at
        // most one toast appears. For example, a 5-character account fails here even when the
        // password is valid.
        if (account.length() < 6 ||
                account.length() > 18) {
            Utils.showToast(getString(R.string.tpf_username_too_short));
            return false;
        }

        if (password.length() < 6 ||
                password.length() > 18) {
            Utils.showToast(getString(R.string.tpf_password_too_short));
            return false;
        }

        return true;
    }

    /**
     * 手机号登录
     *
     * @param phoneNumber 手机号
     * @param pwdOrCode   密码或者验证码
     * @param checkType   登录方式( 0-密码登录、1-验证码登录)
     */
    public void loginByPhoneNumber(String phoneNumber, String pwdOrCode, int checkType) {
        // Phone requests always send accountType 2 and type 1; checkType chooses whether the
        // server reads password as a code or a password.
        TPFSdkInfo tpfInfo = new TPFSdkInfo();

        tpfInfo.put("account", phoneNumber);
        tpfInfo.put("accountType", 2);
        tpfInfo.put("type", 1);
        tpfInfo.put("checkType", checkType);

        // mLoginType is set before the request because the callback's tracking reads it.
        if (Constant.Login.VERIFY_CODE == checkType) {
            mLoginType = LoginType.PHONE_VERIFY_CODE;
            mIsPhoneAndPwdLogin = false;
            // A verification code is sent unchanged, with no hashing.
            tpfInfo.put("password", pwdOrCode);
        } else {
            mLoginType = LoginType.PHONE_PASSWORD;
            mIsPhoneAndPwdLogin = true;

            String password;
            // Raw input is hashed with md5Password. A value containing '*' or longer than 18
            // characters is treated as already prepared and replaced by mTempPassword; for example
            // "abc123" is hashed, while "******" sends mTempPassword.
            if (!pwdOrCode.contains("*")
                    && pwdOrCode.length() <= 18) {
                password = Utils.md5Password(pwdOrCode);
            } else {
                //密码已掩码，使用暂存的密码
                password = mTempPassword;
            }
            tpfInfo.put("password", password);
            mLoginByPhoneNumberAndPasswordUserInfo = new UserInfo("", "", phoneNumber, password, 0L);
        }

        // The progress dialog opens before the request is sent.
        CustomProgressDialog.showDialog(this);
        NetUtil.login(tpfInfo, new LoginCallback());
    }

    /**
     * 账号登录
     *
     * @param account   账号
     * @param password  密码
     * @param loginType 登录类型
     */
    public void loginByAccount(String account, String password, LoginType loginType) {
        mIsPhoneAndPwdLogin = false;
        mLoginType = loginType;
        // The fragment passes the ENCRYPT_PASSWORD sentinel when it shows a saved, masked
        // password; the prepared mTempPassword is sent instead.
        if (LoginByAccountFragment.ENCRYPT_PASSWORD.equals(password)) {
            password = mTempPassword;
        } else {
            password = Utils.md5Password(password);
        }

        TPFSdkInfo tpfInfo = new TPFSdkInfo();
        tpfInfo.put("account", account);
        tpfInfo.put("accountType", 0);
        // QUICK sends type 0 with only the account, so the hashed password is discarded and
        // mLoginByAccountUserInfo keeps its previous value.
        if (loginType == LoginType.QUICK) {
            tpfInfo.put("type", 0);
        } else {
            tpfInfo.put("type", 1);
            tpfInfo.put("checkType", Constant.Login.PASSWORD);
            tpfInfo.put("password", password);
            mLoginByAccountUserInfo = new UserInfo("", "", account, password, 0L);
        }

        CustomProgressDialog.showDialog(this);
        NetUtil.login(tpfInfo, new LoginCallback());
    }

    /**
     * Turns the login response into the activity's success, failure and tracking paths.
     */
    public class LoginCallback extends TPFDefaultCallback {
        @Override
        protected void handleSuccess(int code, String msg, JSONObject result) {
            // A success code with no result object is handled as a failure with the same code and
            // message.
            if (result != null) {
                loginSuccess(code, msg, result);
                return;
            }
            handleFail(code, msg);
        }

        @Override
        protected void handleFail(int code, String msg) {
            String errorTip = msg;
            // Three codes get local messages in place of the server text; a password error below
            // the fourth attempt also clears saved passwords and may switch panels through
            // loginFailLessThan4.
            if (TPFCode.LOGIN_PASSWORD_ERROR_LESS_THAN_FOURTH == code) {
                errorTip = getString(R.string.tpf_password_error_less_four);
                loginFailLessThan4();
            } else if (TPFCode.LOGIN_VERIFY_CODE_CHECK_FAILED == code) {
                errorTip = getString(R.string.tpf_verify_code_error);
            } else if (TPFCode.QUERY_ACCOUNT_NOT_EXIST == code) {
                errorTip = getString(R.string.tpf_account_error);
            }
            Utils.showToast(errorTip);
            loginTrack(code, errorTip);
        }

        @Override
        protected void handleFailData(int code, String msg, JSONObject data) {
            // Only the more-than-four password error needs the extra data: resetTime, in seconds,
            // drives the lockout dialog. Every other code falls back to handleFail and ignores
            // data.
            if (TPFCode.LOGIN_PASSWORD_ERROR_MORE_THAN_FOURTH == code) {
                loginFailMoreThan4(data.optInt("resetTime"));
                loginTrack(code, msg);
            } else {
                handleFail(code, msg);
            }
        }
    }

    /**
     * 游客注册
     */
    public void quickRegister() {
        //判断sp中存没存游客账号，使用sp中的账号登录
        if (Utils.isExistFlag(this, "TOURIST_INFO")) {
            // A saved tourist who has since bound a phone logs in by phone and password; the
            // stored value goes into mTempPassword so that loginByPhoneNumber can send it if its
            // mask-or-length check rejects hashing it again.
            TouristInfo touristInfo = Utils.getTouristInfoFromSp(this);
            if (touristInfo != null) {
                if (!TextUtils.isEmpty(touristInfo.getPhoneNumber())) {
                    mTempPassword = touristInfo.getPassword();
                    loginByPhoneNumber(touristInfo.getPhoneNumber(), touristInfo.getPassword(), Constant.Login.PASSWORD);
                } else { // 不是手机登录，直接以账号登录
                    // A tourist without a phone logs in as a quick account login with no password.
                    loginByAccount(touristInfo.getAccount(), "", LoginType.QUICK);
                }
            } else {
                // The flag exists but no tourist info could be read, so no request is made.
                Utils.showToast(getString(R.string.tpf_quick_login_fail));
            }
        } else {
            // First tourist: a new account is generated locally and registered with type 3;
            // TouristRegisterCallback then saves it and logs in.
            String account = Utils.generateAccount();
            TPFLog.d(TAG, "quickRegister generateAccount: " + account);
            mQuickLoginUserInfo = new TouristInfo();
            mQuickLoginUserInfo.setAccount(account);
            mQuickLoginUserInfo.setPassword("");

            CustomProgressDialog.showDialog(this);
            TPFSdkInfo tpfInfo = new TPFSdkInfo();
            tpfInfo.put("account", account);
            tpfInfo.put("type", 3);
            NetUtil.register(tpfInfo, new TouristRegisterCallback());
        }
    }

    /**
     * Depends on mQuickLoginUserInfo, set by quickRegister just before the register request.
     */
    private class TouristRegisterCallback extends TPFDefaultCallback {
        @Override
        protected void handleSuccess(int code, String msg, JSONObject result) {
            // sp 中保存游客账号信息
            Utils.saveTouristInfo2Sp(LoginActivity.this, mQuickLoginUserInfo);
            //游客登录
            loginByAccount(mQuickLoginUserInfo.getAccount(), "", LoginType.QUICK);
            // The tourist info is saved before login, so a later quickRegister reuses the account
            // whether or not this login succeeds.
            Utils.showToast(getString(R.string.tpf_tourist_need_bind));
        }

        @Override
        protected void handleFail(int code, String msg) {
            Utils.showToast(msg);
        }
    }

    /**
     * 更新游客信息
     *
     * @param phoneNumber 手机号
     * @param pwdOrCode   密码
     */
    public void updateTouristInfo(String phoneNumber, String pwdOrCode) {
        //sp中是否存有游客信息
        if (Utils.isExistFlag(this, "TOURIST_INFO")) {
            TouristInfo touristInfo = Utils.getTouristInfoFromSp(this);
            if (touristInfo != null && phoneNumber.equals(touristInfo.getPhoneNumber())) {
                touristInfo = new TouristInfo();
                touristInfo.setPhoneNumber(phoneNumber);
                touristInfo.setPassword(pwdOrCode);
                Utils.saveTouristInfo2Sp(this, touristInfo);
            }
        }
    }

    /**
     * 获取最后一次登录类型
     *
     * @return LoginType
     */
    public LoginType getLoginType() {
        return mLoginType;
    }

    /**
     * 登录成功
     *
     * @param result
     */
    private void loginSuccess(int code, String msg, JSONObject result) {
        try {
            // The response is given a sign field with a fixed value before OfficialSDK receives
            // it; a JSONException is only printed and does not stop the login.
            result.put("sign", "sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 更新游客信息
        if (mIsPhoneAndPwdLogin
                && Utils.isExistFlag(this, "TOURIST_INFO")
                && mLoginByPhoneNumberAndPasswordUserInfo != null) {
            updateTouristInfo(mLoginByPhoneNumberAndPasswordUserInfo.account,
                    mLoginByPhoneNumberAndPasswordUserInfo.password);
        }

        loginTrack(code, msg);
        // Tracking happens before OfficialSDK is notified of the success.
        OfficialSDK.getInstance().officialLoginSuccess(result, -1);
    }

    private void loginFailLessThan4() {
        // On the account panel, the saved passwords of both recorded users are deleted and the
        // fragment is reset, so the rejected password is not offered again.
        if (mCurrentFragment instanceof LoginByAccountFragment) {
            if (mLoginByAccountUserInfo != null) {
                Utils.deleteUserPasswordFromSp(mLoginByAccountUserInfo);
            }

            if (mLoginByPhoneNumberAndPasswordUserInfo != null) {
                Utils.deleteUserPasswordFromSp(mLoginByPhoneNumberAndPasswordUserInfo);
            }

            ((LoginByAccountFragment) mCurrentFragment).clearText();
            ((LoginByAccountFragment) mCurrentFragment).setData();
        }

        // TAPTAP登陆返回 不需要切换
        // 切换到账号登录
        if (mCurrentFragment instanceof LoginByPhoneFragment
                && mAccountSwitch != Constant.Config.ACCOUNT_CLOSE
                || mCurrentFragment instanceof RegisterFragment) {
            switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_ACCOUNT);
        }
    }

    /**
     * 4次以上输错账号密码，提示用户使用手机登录
     */
    private void loginFailMoreThan4(int second) {
        String minute;
        // Integer division turns resetTime seconds into whole minutes; for example 150 becomes
        // "2", and 59 becomes 0, so the text reads less than one minute.
        second = second / 60;
        if (second >= 1) {
            minute = String.valueOf(second);
        } else {
            minute = "少于1";
        }

        DialogUtils.switchPhoneLogin(this,
                String.format(getResources().getString(
                        R.string.password_error_more_than_fourth),
                        minute), new TipsDialog.OnTipsBtnClickListener() {

                    @Override
                    public void onPositiveBtnClick() {
                        switchFragment(Constant.Login.FRAGMENT_LOGIN_BY_PHONE);
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        // The negative button only clears the account panel's fields, and only
                        // when that panel is showing.
                        if (mCurrentFragment instanceof
                                LoginByAccountFragment) {
                            ((LoginByAccountFragment) mCurrentFragment).clearText();
                        }

                    }
                });
    }


    /**
     * @return mLoginByAccountUserInfo
     */
    public UserInfo getLoginByAccountUserInfo() {
        return mLoginByAccountUserInfo;
    }

    /**
     * @return mLoginByPhoneNumberAndPasswordUserInfo
     */
    public UserInfo getLoginByPhoneNumberAndPasswordUserInfo() {
        return mLoginByPhoneNumberAndPasswordUserInfo;
    }

    /**
     * 登录埋点
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    private void loginTrack(int code, String msg) {
        // Code 0 counts as success. Only PHONE_VERIFY_CODE gets non-zero request and success
        // codes; every other type sends 0. mLoginType must already be set by a login call. One
        // 1050 event is always sent, and a second 1100 event follows only on success.
        boolean isSuccess = code == 0;
        int requestType = 0;
        int successCode = 0;
        switch (mLoginType) {
            case PHONE_VERIFY_CODE:
                requestType = 60002;
                successCode = 60003;
                break;
        }

        OfficialSDK.getInstance().loginTrack(1050, isSuccess, mLoginType.scene,
                requestType, code, msg);
        if (!isSuccess) {
            return;
        }

        OfficialSDK.getInstance().loginTrack(1100, true, mLoginType.scene,
                successCode, code, msg);
    }

    public boolean getCheckStatus() {
        // Stays false until a checkbox passed to setCheckBoxListener changes.
        return mIsChecked;
    }

    public void setCheckBoxListener(CheckBox cbCheck) {
        // Records only changes; the checkbox's initial checked state is not read.
        cbCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> mIsChecked = isChecked);
    }

    /**
     * 隐藏登录页面
     */
    public void hide() {
        // INVISIBLE hides the screen but keeps its layout, so show can restore it unchanged.
        mRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示登录页面
     */
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * 登录类型
     */
    public enum LoginType {
        /**
         * 电话密码登录
         */
        PHONE_PASSWORD(""),
        /**
         * 电话验证码登录
         */
        PHONE_VERIFY_CODE("phone_login"),
        /**
         * 账号登录
         */
        ACCOUNT(""),
        /**
         * 快捷登录
         */
        QUICK("");
        /**
         * Scene label passed to OfficialSDK.loginTrack; it is empty for every type except
         * PHONE_VERIFY_CODE.
         */
        public final String scene;

        LoginType(String scene) {
            this.scene = scene;
        }
    }
}
