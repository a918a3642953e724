/*
 * Runs each official account job from the engine's excode calls through the real login,
 * user-center, pay and real-name screens under Robolectric, with OfficialApi serving accounts,
 * tokens and SMS codes. Results are read from what reaches the game and the device: engine
 * messages in UnityPlayer.MESSAGES, the latest toast, the latest dialog and the accounts saved by
 * Utils. Every wait polls a condition for up to eight seconds of wall-clock time while settling
 * the host. start clears server, SDK and message state before each test, because the lookup
 * helpers scan every message and the SDK's singletons outlive a test. Clicks are paced over a
 * second apart through the shared lastClick time.
 */
package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.net.pay.TPFSinglePay;
import com.telvonix.sdk.official.bean.OfficialInfo;
import com.telvonix.sdk.official.ui.dynamic.CloseDynamicVerifyActivity;
import com.telvonix.sdk.official.ui.dynamic.DeviceManagerActivity;
import com.telvonix.sdk.official.ui.dynamic.DynamicVerifyActivity;
import com.telvonix.sdk.official.ui.login.LoginActivity;
import com.telvonix.sdk.official.ui.login.SwitchAccountActivity;
import com.telvonix.sdk.official.ui.password.ModifyPwdByAccountActivity;
import com.telvonix.sdk.official.ui.password.ModifyPwdByPhoneNumberActivity;
import com.telvonix.sdk.official.ui.pay.PayActivity;
import com.telvonix.sdk.official.ui.realname.RealNameActivity;
import com.telvonix.sdk.official.ui.realname.RealNameInfoActivity;
import com.telvonix.sdk.official.ui.user.BindPhoneNumberActivity;
import com.telvonix.sdk.official.ui.user.HelpActivity;
import com.telvonix.sdk.official.ui.user.UserCenterActivity;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.protocol.PrivateContentActivity;
import com.telvonix.sdk.util.EncryptUtils;
import com.telvonix.sdk.web.GameWebActivity;
import com.telvonix.sdk.wrap.login.ui.CloseAccountProtocolActivity;
import com.unity3d.player.UnityPlayer;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.OfficialApi;

/** The official login and account screens' jobs, from the engine's calls through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class OfficialJobsTest {
    /**
     * Entered in the minor login test; its verification gives real-name status 2 and OverS 60.
     */
    private static final String MINOR_ID = "110101201501011233";
    /**
     * Accepted id of the adult tests: status 1, shown masked as 1101**********1237.
     */
    private static final String ADULT_ID = "110101199001011237";
    /**
     * Wall-clock time of the last click; it is static, so it spans tests and also
     * FloatBallJobsTest's clicks.
     */
    private static long lastClick;
    private final excode engine = new excode();
    /**
     * The launched game activity, which SDK screens return to once they close.
     */
    private Activity game;

    @Before
    public void start() {
        game = Host.launch();
        // The server is reset first; each test then adds the accounts and flags it needs, such as
        // setRealNameRequired.
        OfficialApi.reset();
        // the SDK's singletons outlive a test: end what an earlier test left open
        OfficialSDK sdk = OfficialSDK.getInstance();
        // A login result with code 7 ends any login an earlier test left pending, before the user
        // data and anti-addiction timer are cleared.
        sdk.loginResult(7, "reset", null);
        sdk.cleanUserInfo();
        sdk.stopAntiAddictedTimer();
        // Dropping the remembered login and switch screens keeps the SDK from acting on activities
        // of a finished test.
        sdk.setLoginActivity(null);
        sdk.setSwitchAccountActivity(null);
        TPFLogin.getInstance().clearLoginInfo();
        // Must come last: until(String) and last() scan the whole list from index 0, so any
        // earlier message could answer this test's waits.
        UnityPlayer.MESSAGES.clear();
    }

    /**
     * Covers three outcomes of the account page's login button. A password that is too short is
     * refused at once and a wrong one after the server answers. The right one logs in with code 4
     * and closes the screen.
     */
    @Test
    public void job1_accountAndPasswordLogin() throws Exception {
        OfficialApi.addAccount("player01", "pass1234", null);
        assertTrue(engine.login());
        LoginActivity login = toLoginScreen();
        View page = accountPage(login);
        ((CheckBox) page.findViewById(R.id.cb2)).setChecked(true);
        // Only the account is typed, so the password is empty when login is pressed.
        type(page, R.id.et_sp, "player01");
        click(page, R.id.btn_login);
        // Read without waiting, so this refusal is shown before any server reply.
        assertEquals(login.getString(R.string.tpf_password_too_short), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_password, "wrong999");
        click(page, R.id.btn_login);
        // untilToast waits, because this toast follows the server's reply.
        untilToast(login.getString(R.string.tpf_password_error_less_four));
        type(page, R.id.et_password, "pass1234");
        click(page, R.id.btn_login);
        assertEquals(4, until("OnLoginResult").getInt("code"));
        assertTrue(login.isFinishing());
        assertEquals("player01", info().getAccount());
    }

    /**
     * After a code is requested, the send button counts down from 59, and it is restored once 61
     * seconds of looper time pass. A wrong code is refused, and the code OfficialApi recorded for
     * the phone logs in.
     */
    @Test
    public void job2_phoneAndSmsLogin() throws Exception {
        String phone = "13912345678";
        engine.login();
        LoginActivity login = toLoginScreen();
        click(root(login), R.id.tv_phone_number_login);
        View page = page(login, "0");
        ((CheckBox) page.findViewById(R.id.private_protocol_cb)).setChecked(true);
        type(page, R.id.et_phone_number, phone);
        click(page, R.id.btn_get_verify_code);
        TextView send = page.findViewById(R.id.btn_get_verify_code);
        assertFalse(send.isEnabled());
        assertEquals(login.getString(R.string.tpf_verify_code_re_send, 59), send.getText().toString());
        untilToast(login.getString(R.string.tpf_verify_code_already_send));
        // idleFor advances the simulated clock, so the countdown ends without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals(login.getString(R.string.get_verify_code), send.getText().toString());
        type(page, R.id.et_verify_code, "000000");
        click(page, R.id.btn_phone_number_login);
        untilToast(login.getString(R.string.tpf_verify_code_error));
        // lastSmsCode returns the code the server sent to this phone.
        type(page, R.id.et_verify_code, OfficialApi.lastSmsCode(phone));
        click(page, R.id.btn_phone_number_login);
        assertEquals(4, until("OnLoginResult").getInt("code"));
        assertEquals(phone, info().getAccountPhone());
    }

    /**
     * An account name the server already has shows the exists toast; a new one logs in at once
     * with code 4.
     */
    @Test
    public void job3_registerThenLogin() throws Exception {
        OfficialApi.addAccount("taken01", "pass1234", null);
        engine.login();
        LoginActivity login = toLoginScreen();
        // with no account saved the screen opens on registration
        View page = page(login, "2");
        ((CheckBox) page.findViewById(R.id.cb3)).setChecked(true);
        type(page, R.id.et_username, "taken01");
        type(page, R.id.et_password, "pass1234");
        click(page, R.id.btn_register);
        untilToast(login.getString(R.string.tpf_account_exist));
        type(page, R.id.et_username, "newbie01");
        type(page, R.id.et_password, "pass1234");
        click(page, R.id.btn_register);
        assertEquals(4, until("OnLoginResult").getInt("code"));
        assertEquals("newbie01", info().getAccount());
        // The saved account keeps an MD5 of the password, not the plain text, and the new account
        // is first in the saved list.
        assertEquals(EncryptUtils.encryptMD5ToString("pass1234"), Utils.getUserInfosFromSp().get(0).password);
    }

    /**
     * A tourist login saves its account under the game's preferences, and a second quick login
     * after logout gets the same id and account back.
     */
    @Test
    public void job4_touristLoginIsRememberedAndReused() throws Exception {
        String id = quickLogin();
        String account = info().getAccount();
        assertTrue(info().isTouristLogin());
        assertEquals(account, Utils.getTouristInfoFromSp(game).getAccount());
        engine.logout();
        until("OnLogoutResult");
        // Cleared so quickLogin's wait for OnLoginResult cannot be met by the first login's
        // message.
        UnityPlayer.MESSAGES.clear();
        assertEquals(id, quickLogin());
        assertEquals(account, info().getAccount());
    }

    /**
     * While the saved token is valid, login() answers code 4 without showing a screen. Once the
     * server expires the token, the switch-account screen opens with an expiry toast.
     */
    @Test
    public void job5_tokenAutoLoginAndExpiredToken() throws Exception {
        loginAs("player05", "pass1234");
        Activity before = Host.top();
        engine.login();
        assertEquals(4, until("OnLoginResult").getInt("code"));
        // The same activity still on top proves no login screen was opened.
        assertSame("no login screen", before, Host.top());
        OfficialApi.expireToken(info().getTokenL());
        engine.login();
        until(() -> Host.top() instanceof SwitchAccountActivity);
        assertEquals("授权已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With two saved accounts, the account page offers the one used last, and the player can pick
     * or delete entries from a popup list.
     */
    @Test
    public void job6_switchAccountChooseAndDeleteSavedAccounts() throws Exception {
        loginAs("alpha001", "pass1234");
        LoginActivity login = otherAccountScreen();
        View page = page(login, "1");
        assertEquals("alpha001", text(page, R.id.et_sp));
        type(page, R.id.et_sp, "beta0001");
        type(page, R.id.et_password, "pass5678");
        // Added after typing but before the click, which is early enough for the login request.
        OfficialApi.addAccount("beta0001", "pass5678", null);
        click(page, R.id.btn_login);
        assertEquals(4, until("OnLoginResult").getInt("code"));
        // The account that logged in last moves to index 0 of the saved list.
        assertEquals("beta0001", Utils.getUserInfosFromSp().get(0).account);

        login = otherAccountScreen();
        page = page(login, "1");
        assertEquals("beta0001", text(page, R.id.et_sp));
        click(page, R.id.iv_sp);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv);
        // Position 1 is alpha001, since beta0001, used last, sits at position 0.
        list.performItemClick(null, 1, 1);
        assertEquals("alpha001", text(page, R.id.et_sp));
        // A picked saved account fills the password field with eight asterisks rather than the
        // password.
        assertEquals("********", text(page, R.id.et_password));
        // Row 0 is built from the popup's adapter to reach its delete button.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("beta0001", text(row, R.id.tv_account));
        click(row, R.id.iv_delete);
        clickDialog(R.id.positive_btn);
        // Confirming the dialog removes beta0001 and leaves one saved account, while the page
        // keeps alpha001.
        assertEquals(1, Utils.getUserInfosFromSp().size());
        assertEquals("alpha001", text(page, R.id.et_sp));
        click(page, R.id.btn_login);
        assertEquals(4, until("OnLoginResult").getInt("code"));
        assertEquals("alpha001", info().getAccount());
        assertEquals("alpha001", Utils.getUserInfosFromSp().get(0).account);
    }

    /**
     * Logout from the engine answers code 8 and forgets the saved accounts. A token the server
     * expires while the user center is open also ends in a logout, and that logout closes every
     * SDK screen.
     */
    @Test
    public void job7_logoutAndInvalidToken() throws Exception {
        loginAs("player07", "pass1234");
        assertTrue(engine.logout());
        assertEquals(8, until("OnLogoutResult").getInt("code"));
        assertTrue(Utils.getUserInfosFromSp().isEmpty());
        assertFalse(info().isLogin());

        UnityPlayer.MESSAGES.clear();
        engine.login();
        accountLogin("player07", "pass1234");
        UserCenterActivity center = openUserCenter();
        OfficialApi.expireToken(info().getTokenL());
        // The device manager's request carries the expired token, and its rejection leads to the
        // logout asserted next.
        click(root(center), R.id.common_device_manager);
        assertEquals(8, until("OnLogoutResult").getInt("code"));
        assertTrue(center.isFinishing());
        assertSame("every SDK screen closed", game, Host.top());
        assertFalse(info().isLogin());
    }

    /**
     * A user center opened before login starts a login instead. After login, the test changes the
     * password by the old one and binds a phone. It then resets the password by SMS, which the
     * password entry opens once a phone is bound.
     */
    @Test
    public void job8_userCenterPasswordAndPhone() throws Exception {
        OfficialApi.addAccount("player08", "pass1234", null);
        engine.openUserCenter();
        assertTrue("not logged in: login first", OfficialSDK.getInstance().isLoggingIn());
        accountLogin("player08", "pass1234");
        UserCenterActivity center = openUserCenter();
        View root = root(center);
        // The bind-phone tip shows while the account has no phone.
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_bind_phone_tips).getVisibility());

        click(root, R.id.common_passord_manager);
        Activity modify = screen(ModifyPwdByAccountActivity.class);
        type(root(modify), R.id.et_password, "pass1234");
        type(root(modify), R.id.et_new_password, "newpass9");
        type(root(modify), R.id.et_new_password2, "newpass9");
        click(root(modify), R.id.btn_confirm);
        untilToast(center.getString(R.string.tpf_password_modify_success));
        // The saved password may update after the toast, hence the wait until it equals the MD5 of
        // the new one.
        until(() -> EncryptUtils.encryptMD5ToString("newpass9").equals(Utils.getUserInfosFromSp().get(0).password));

        String phone = "13700000008";
        click(root, R.id.common_bind_account);
        BindPhoneNumberActivity bind = screen(BindPhoneNumberActivity.class);
        type(root(bind), R.id.et_phone_number, phone);
        click(root(bind), R.id.btn_get_verify_code);
        until(() -> OfficialApi.lastSmsCode(phone) != null);
        type(root(bind), R.id.et_verify_code, OfficialApi.lastSmsCode(phone));
        click(root(bind), R.id.btn_bind);
        untilToast(center.getString(R.string.tpf_bind_success));
        assertEquals(phone, OfficialApi.phoneOf("player08"));
        // The bind screen's result is handed to the user center by hand; without it the center
        // never learns of the bound phone and its tip stays shown.
        deliverResult(bind, center);
        assertEquals(View.GONE, center.findViewById(R.id.ll_bind_phone_tips).getVisibility());

        click(root, R.id.common_passord_manager);
        Activity sms = screen(ModifyPwdByPhoneNumberActivity.class);
        View smsRoot = root(sms);
        // The reset screen opens already filled with the bound phone.
        assertEquals(phone, text(smsRoot, R.id.et_phone_number));
        click(smsRoot, R.id.btn_get_verify_code);
        until(() -> OfficialApi.lastSmsCode(phone) != null);
        type(smsRoot, R.id.et_verify_code, OfficialApi.lastSmsCode(phone));
        type(smsRoot, R.id.et_new_password, "smspass7");
        type(smsRoot, R.id.et_new_password2, "smspass7");
        click(smsRoot, R.id.btn_confirm);
        untilToast(center.getString(R.string.tpf_password_set_success));
        until(() -> EncryptUtils.encryptMD5ToString("smspass7").equals(Utils.getUserInfosFromSp().get(0).password));
    }

    /**
     * A tourist has no password entry; binding a phone makes the phone the account and removes the
     * saved TOURIST_INFO.
     */
    @Test
    public void job8_touristBindsPhoneAndPassword() throws Exception {
        quickLogin();
        String tourist = info().getAccount();
        UserCenterActivity center = openUserCenter();
        assertEquals(View.GONE, center.findViewById(R.id.common_passord_manager).getVisibility());
        String phone = "13600000008";
        click(root(center), R.id.common_bind_account);
        BindPhoneNumberActivity bind = screen(BindPhoneNumberActivity.class);
        type(root(bind), R.id.et_phone_number, phone);
        click(root(bind), R.id.btn_get_verify_code);
        until(() -> OfficialApi.lastSmsCode(phone) != null);
        type(root(bind), R.id.et_verify_code, OfficialApi.lastSmsCode(phone));
        click(root(bind), R.id.btn_bind);
        untilToast(center.getString(R.string.tpf_bind_success));
        assertEquals(phone, OfficialApi.phoneOf(tourist));
        assertEquals(phone, info().getAccount());
        assertFalse(Utils.isExistFlag(game, "TOURIST_INFO"));
    }

    /**
     * Device management lists this device and one login from elsewhere, and logging the other one
     * out invalidates its token. Dynamic verification is then turned on by one tap and turned off
     * only after an SMS check.
     */
    @Test
    public void job8_deviceManagerAndDynamicVerify() throws Exception {
        String phone = "13500000008";
        OfficialApi.addAccount("player88", "pass1234", phone);
        engine.login();
        accountLogin("player88", "pass1234");
        // loginFrom returns the token of a second session for the same account.
        String elsewhere = OfficialApi.loginFrom("player88", "other-device");
        UserCenterActivity center = openUserCenter();
        View root = root(center);

        click(root, R.id.common_device_manager);
        ListView devices = screen(DeviceManagerActivity.class).findViewById(R.id.lv_device_login_records);
        until(() -> devices.getAdapter().getCount() == 2);
        View other = devices.getAdapter().getView(1, null, devices);
        // Row 0, this device, has no logout button.
        assertEquals(View.GONE, devices.getAdapter().getView(0, null, devices)
                .findViewById(R.id.btn_logout).getVisibility());
        click(other, R.id.btn_logout);
        clickDialog(R.id.positive_btn);
        until(() -> devices.getAdapter().getCount() == 1);
        // The other device's token is now rejected by the server.
        assertFalse(OfficialApi.isTokenValid(info().getId(), elsewhere));

        click(root, R.id.common_dynamic_verify);
        DynamicVerifyActivity verify = screen(DynamicVerifyActivity.class);
        click(verify.getWindow().getDecorView(), R.id.iv_dynamic_switch);
        // Turning it on needs no verification, only this toast.
        untilToast("动态验证已开启");
        click(verify.getWindow().getDecorView(), R.id.iv_dynamic_switch);
        Activity close = screen(CloseDynamicVerifyActivity.class);
        View closeRoot = close.getWindow().getDecorView();
        // The phone 13500000008 is shown masked as 135****0008, keeping the first three and last
        // four digits.
        assertEquals(close.getString(R.string.tpf_verify_phone, "135****0008"), text(closeRoot, R.id.tv_phone));
        click(closeRoot, R.id.btn_get_verify_code);
        until(() -> OfficialApi.lastSmsCode(phone) != null);
        type(closeRoot, R.id.et_verify_code, OfficialApi.lastSmsCode(phone));
        click(closeRoot, R.id.btn_submit);
        until(close::isFinishing);
        // The close screen's result must reach the verify screen before the status reads false.
        deliverResult(close, verify);
        assertFalse(info().isDynamicVerifyStatus());
    }

    /**
     * Covers real-name registration from the user center and its masked display. It also checks
     * the links to customer service, the privacy policy and closing the account.
     */
    @Test
    public void job8_realNameLinksServiceAndCloseAccount() throws Exception {
        loginAs("player89", "pass1234");
        UserCenterActivity center = openUserCenter();
        View root = root(center);
        click(root, R.id.common_real_name);
        RealNameActivity realName = screen(RealNameActivity.class);
        type(root(realName), R.id.et_name, "张三");
        // Differs from ADULT_ID only in the last digit and is refused with the id card error
        // toast.
        type(root(realName), R.id.et_id_card_number, "110101199001011230");
        click(root(realName), R.id.btn_real_name_register);
        untilToast(center.getString(R.string.tpf_auth_id_card_error_tips));
        type(root(realName), R.id.et_id_card_number, ADULT_ID);
        click(root(realName), R.id.btn_real_name_register);
        until(realName::isFinishing);
        // Status 1 follows an adult's verification, as in the adult login test.
        assertEquals(1, info().getRealAuthStatus());
        click(root, R.id.common_real_name);
        RealNameInfoActivity shown = screen(RealNameInfoActivity.class);
        assertEquals("张三", text(root(shown), R.id.tv_name));
        // Eighteen characters are masked down to the first four and last four: 110101199001011237
        // becomes 1101, then ten asterisks, then 1237.
        assertEquals("1101**********1237", text(root(shown), R.id.tv_id_card));

        click(root, R.id.common_contact_customer_service);
        Activity web = screen(GameWebActivity.class);
        // Started screens are recognized by their intent URI, which contains the page key.
        assertTrue(web.getIntent().toUri(0).contains("Official_CustomService"));
        click(root, R.id.common_private_policy);
        assertTrue(screen(PrivateContentActivity.class).getIntent().toUri(0).contains("user_protocol"));
        click(root, R.id.common_close_account);
        screen(CloseAccountProtocolActivity.class);
    }

    /**
     * With real name required, login stops at the real-name screen and posts no login result. The
     * result comes only once the minor is verified and the tips dialog is accepted.
     */
    @Test
    public void job9_realNameFromLoginForAMinor() throws Exception {
        OfficialApi.setRealNameRequired(true);
        OfficialApi.addAccount("minor001", "pass1234", null);
        engine.login();
        // false, since no login result comes before the real-name screen is done.
        accountLogin("minor001", "pass1234", false);
        RealNameActivity realName = screen(RealNameActivity.class);
        assertEquals(null, last("OnLoginResult"));
        type(root(realName), R.id.et_name, "李四");
        type(root(realName), R.id.et_id_card_number, MINOR_ID);
        click(root(realName), R.id.btn_real_name_register);
        untilToast(realName.getString(R.string.tpf_real_name_success));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(realName.getString(R.string.anti_addict_minor_login_tips), text(tips.getWindow().getDecorView(),
                R.id.tpf_tips_content_tv));
        // The login result is posted only after this dialog is accepted.
        clickDialog(R.id.positive_btn);
        JSONObject login = until("OnLoginResult");
        assertEquals(4, login.getInt("code"));
        assertEquals(2, info().getRealAuthStatus());
        // the channel auth answers the status verified just now, with the minor's 60 minutes
        assertEquals(2, login.getJSONObject("params").getJSONObject("Extra").getInt("Status"));
        assertEquals(60, login.getJSONObject("params").getJSONObject("Extra").getInt("OverS"));
        // Idling past the 60 minutes on the looper's simulated clock brings up the forbid-login
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(realName.getString(R.string.anti_addicted_minor_forbid_login_tip),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tpf_tips_content_tv));
    }

    /**
     * An adult's verification completes the login with Status 1, with no tips dialog in between; a
     * later queryRealName answers 10225.
     */
    @Test
    public void job9_realNameFromLoginForAnAdult() throws Exception {
        OfficialApi.setRealNameRequired(true);
        OfficialApi.addAccount("adult001", "pass1234", null);
        engine.login();
        accountLogin("adult001", "pass1234", false);
        RealNameActivity realName = screen(RealNameActivity.class);
        type(root(realName), R.id.et_name, "王五");
        type(root(realName), R.id.et_id_card_number, ADULT_ID);
        click(root(realName), R.id.btn_real_name_register);
        JSONObject login = until("OnLoginResult");
        assertEquals(4, login.getInt("code"));
        assertEquals(1, login.getJSONObject("params").getJSONObject("Extra").getInt("Status"));
        // Cleared so until("OnCommonResult") can only match the query's reply.
        UnityPlayer.MESSAGES.clear();
        engine.queryRealName("cp-9");
        assertEquals(10225, until("OnCommonResult").getInt("code"));
    }

    /**
     * The help screen replaces the login screen and opens a new one on back. exit() then asks
     * through a dialog, and accepting it finishes the game activity.
     */
    @Test
    public void job10_helpScreenAndExitDialog() throws Exception {
        engine.login();
        LoginActivity login = toLoginScreen();
        click(root(login), R.id.iv_help);
        HelpActivity help = screen(HelpActivity.class);
        assertTrue(login.isFinishing());
        click(root(help), R.id.ll_modify_password);
        // Opened from help with no one logged in, the reset screen's phone field is empty.
        assertEquals("", text(root(screen(ModifyPwdByPhoneNumberActivity.class)), R.id.et_phone_number));
        click(root(help), R.id.iv_back);
        // This is a new LoginActivity, since the first one finished when help opened.
        Activity back = screen(LoginActivity.class);
        assertTrue(help.isFinishing());

        assertTrue(engine.exit());
        Host.settle();
        assertEquals(back.getString(R.string.tpf_exit_game),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tpf_tips_content_tv));
        clickDialog(R.id.positive_btn);
        assertTrue("the game closes", game.isFinishing());
    }

    /**
     * With AutoPay set and no pay ways configured, the order is still created with 47, but payment
     * answers 10082 with a toast. Once FusionPlatform_Pay is set, the pay screen opens instead.
     */
    @Test
    public void job12_payScreen() throws Exception {
        loginAs("player12", "pass1234");
        String order = "{\"ProductName\":\"金币\",\"ProductId\":\"gold\",\"ProductDesc\":\"金币\","
                + "\"Amount\":\"1999\",\"AutoPay\":\"1\"}";
        TPFSinglePay.getInstance().prePay(order);
        assertEquals(47, until("OnCommonResult").getInt("code"));
        assertEquals(10082, until("OnPaymentResult").getInt("code"));
        assertEquals(game.getString(R.string.tpf_no_pay_way), ShadowToast.getTextOfLatestToast());

        UnityPlayer.MESSAGES.clear();
        TPFSdk.getInstance().getTpfConfig().put("FusionPlatform_Pay", "wechat,ali");
        TPFSinglePay.getInstance().prePay(order);
        PayActivity pay = screen(PayActivity.class);
        View root = root(pay);
        // Amount 1999 is shown divided by 100, so the text ends in 19.99.
        assertTrue(text(root, R.id.tpf_pay_amount_tv).endsWith("19.99"));
        assertEquals("金币", text(root, R.id.tpf_pay_product_name_tv));
        assertTrue(root.findViewById(R.id.tpf_alipay_rb).isEnabled());
        // The product name's colour is the reference that every pay option's text must match.
        int dark = ((TextView) root.findViewById(R.id.tpf_pay_product_name_tv)).getCurrentTextColor();
        for (int id : new int[]{R.id.tpf_alipay_rb, R.id.tpf_alipay_rb_code, R.id.tpf_wechat_pay_rb,
                R.id.tpf_wechat_pay_rb_code}) {
            assertEquals(dark, ((TextView) root.findViewById(id)).getCurrentTextColor());
        }
        click(root, R.id.tpf_back);
        // The leave dialog's negative button ends the pay screen with payment result 10082.
        clickDialog(R.id.negative_btn);
        assertEquals(10082, until("OnPaymentResult").getInt("code"));
        assertTrue(pay.isFinishing());
    }

    /**
     * queryRealName answers with a CommonEventKey_QueryAntiAddiction result that carries back the
     * CpExtra it was given.
     */
    @Test
    public void job13_queryRealName() throws Exception {
        loginAs("player13", "pass1234");
        engine.queryRealName("cp-13");
        JSONObject result = until("OnCommonResult");
        assertEquals("CommonEventKey_QueryAntiAddiction", result.getString("event"));
        assertEquals("cp-13", result.getJSONObject("params").getString("CpExtra"));
    }

    /**
     * A progress dialog dismissed by back is not reused: showing it again on another activity
     * builds a new dialog.
     */
    @Test
    public void progressBackedOutOfIsBuiltAgainForTheNextScreen() throws Exception {
        engine.login();
        LoginActivity login = toLoginScreen();
        CustomProgressDialog.showDialog(login);
        Dialog backedOut = ShadowDialog.getLatestDialog();
        backedOut.onBackPressed();
        click(root(login), R.id.iv_close);
        CustomProgressDialog.showDialog(game);
        assertNotSame(backedOut, ShadowDialog.getLatestDialog());
        // Closed and settled, so no progress dialog is left for a later test.
        CustomProgressDialog.closeDialog();
        Host.settle();
    }

    /**
     * The qualifiers give a 640 by 360 dp landscape screen; every visible view of the phone,
     * registration and account pages must fit on it.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void loginPagesShowWholeOnALandscapePhone() throws Exception {
        engine.login();
        LoginActivity login = toLoginScreen();
        click(root(login), R.id.tv_phone_number_login);
        assertShown(root(login), page(login, "0"));
        click(root(login), R.id.tv_account_login_or_register);
        assertShown(root(login), page(login, "2"));
        assertShown(root(login), accountPage(login));
    }

    // region helpers

    private static OfficialInfo info() {
        return OfficialSDK.getInstance().getOfficialInfo();
    }

    /** The one-key page that login() opens first; its "other ways" link leads to the login screen. */
    private static LoginActivity toLoginScreen() {
        // Settles first, so the dialog login() opens is the latest one. Its link is found by text,
        // and performClick is true only if the view has a click listener.
        Host.settle();
        View other = Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他登录方式");
        assertTrue(other.performClick());
        return screen(LoginActivity.class);
    }

    /** From a login() with nothing saved: account and password on the login screen. */
    private static LoginActivity accountLogin(String account, String password, boolean waitForResult)
            throws Exception {
        // Assumes login() was already called and nothing is saved, so the screen opens on
        // registration.
        LoginActivity login = toLoginScreen();
        View page = accountPage(login);
        ((CheckBox) page.findViewById(R.id.cb2)).setChecked(true);
        type(page, R.id.et_sp, account);
        type(page, R.id.et_password, password);
        click(page, R.id.btn_login);
        // After the code-4 result the messages are cleared, so the caller's next until sees only
        // later messages.
        if (waitForResult) {
            assertEquals(4, until("OnLoginResult").getInt("code"));
            UnityPlayer.MESSAGES.clear();
        }
        return login;
    }

    static void accountLogin(String account, String password) throws Exception {
        accountLogin(account, password, true);
    }

    /**
     * Registers the account on the server, then logs in through the screens.
     */
    private void loginAs(String account, String password) throws Exception {
        OfficialApi.addAccount(account, password, null);
        engine.login();
        accountLogin(account, password);
    }

    /** Tourist login from the account page; returns the account id. */
    private String quickLogin() throws Exception {
        engine.login();
        LoginActivity login = toLoginScreen();
        View page = accountPage(login);
        ((CheckBox) page.findViewById(R.id.cb2)).setChecked(true);
        // Quick login needs no account or password, only the checked box.
        click(page, R.id.btn_quick_login_2);
        assertEquals(4, until("OnLoginResult").getInt("code"));
        return info().getId();
    }

    /** The saved token has expired: login() shows the switch screen, "use another account" the login screen. */
    private LoginActivity otherAccountScreen() throws Exception {
        // Expiring the token stops login() from logging in by itself, as job5 shows, so the switch
        // screen opens.
        OfficialApi.expireToken(info().getTokenL());
        // Cleared so the next login result waited for is the new one.
        UnityPlayer.MESSAGES.clear();
        engine.login();
        SwitchAccountActivity change = screen(SwitchAccountActivity.class);
        click(root(change), R.id.rl_use_other_account);
        LoginActivity login = toLoginScreen();
        // with saved accounts the screen opens on the account login
        ((CheckBox) page(login, "1").findViewById(R.id.cb2)).setChecked(true);
        return login;
    }

    private UserCenterActivity openUserCenter() {
        engine.openUserCenter();
        return screen(UserCenterActivity.class);
    }

    /**
     * Polls until the top activity is of the class, then returns it cast; it fails after eight
     * seconds.
     */
    static <T extends Activity> T screen(Class<T> type) {
        until(() -> type.isInstance(Host.top()));
        return type.cast(Host.top());
    }

    /** What the system does when a screen started for a result finishes. */
    private static void deliverResult(Activity child, Activity parent) {
        // Hands the child's result code and intent to the parent as a reply to the child's own
        // intent, then settles so the parent's handling runs.
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Host.settle();
    }

    /** Each visible view under page (but images without a picture) has a size and lies within the screen. */
    private static void assertShown(View screen, View view) {
        // Invisible views and images with no drawable are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE
                || view instanceof ImageView && ((ImageView) view).getDrawable() == null) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Views without an id are named by toString in failure messages.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // Only the bottom edge is checked: a view at y 300 px with height 80 ends at 380 and fails
        // under a 360 px tall root.
        assertTrue(name + " is off the screen", at[1] + view.getHeight() <= screen.getHeight());
        // Recurses into children, so a single view off the screen anywhere on the page fails the
        // test.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertShown(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** From the registration page a new device opens on, to the account login page. */
    private static View accountPage(LoginActivity login) throws InterruptedException {
        // Needs the registration page, tag "2", to be present; the account page has tag "1" and
        // the phone page tag "0".
        click(page(login, "2"), R.id.btn_account_login);
        return page(login, "1");
    }

    private static View page(Activity login, String tag) {
        // Uses the framework FragmentManager; a tag with no fragment makes getView throw a
        // NullPointerException.
        return login.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    /** Clicks as a user would, a second after the last click (the screens drop quicker ones). */
    static void click(View root, int id) throws InterruptedException {
        // Paced by wall clock: a last click at 10000 ms and a current time of 10500 ms gives a 550
        // ms sleep, so clicks land at least 1050 ms apart.
        long wait = lastClick + 1050 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // Fails if the view has no click listener.
        assertTrue(root.findViewById(id).performClick());
        lastClick = System.currentTimeMillis();
        // Settles so the click's posted work runs before the next step.
        Host.settle(100);
    }

    private static void clickDialog(int id) throws InterruptedException {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    private static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The condition is checked before each settle, so one already true returns at once; after 8000
     * ms of wall clock the wait fails with "timed out".
     */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Host.settle(50);
        }
    }

    /** Waits for the engine message of this method and returns its JSON. */
    static JSONObject until(String method) throws Exception {
        // last() is read again after the wait and gives the newest message of the method.
        until(() -> last(method) != null);
        return new JSONObject(last(method));
    }

    private static String last(String method) {
        // Scans newest first over the whole list, so only clearing MESSAGES separates one step's
        // results from another's; index 1 is the method and index 2 the JSON text.
        for (int i = UnityPlayer.MESSAGES.size() - 1; i >= 0; i--) {
            if (UnityPlayer.MESSAGES.get(i)[1].equals(method)) {
                return UnityPlayer.MESSAGES.get(i)[2];
            }
        }
        // null means no message of the method has come yet, which until treats as not done.
        return null;
    }

    // endregion
}
