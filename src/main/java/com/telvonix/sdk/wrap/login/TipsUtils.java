/*
 * Builds the text for login tips dialogs about banned accounts and account deletion, then opens
 * them through TipsActivity.start. Each method fetches localized strings and formats in a ban end
 * time or deletion time where needed. It then works out which character range of the hint to color
 * and which color resource to use, and passes the button labels. Several pass an empty second
 * label, and the ban dialogs add a trailing false argument.
 */
package com.telvonix.sdk.wrap.login;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.LocaleUtils;
import com.telvonix.sdk.wrap.R;
import com.telvonix.sdk.wrap.login.bean.AccountBanInfo;
import com.telvonix.sdk.wrap.login.helper.CloseAccountHelper;
import com.telvonix.sdk.wrap.login.ui.TipsActivity;

public class TipsUtils {

    /**
     * Ban categories for banAccountTips: SPECIAL, INITIATIVE and SAFE pick fixed texts, and any
     * other value shows the ban reason.
     */
    public static final int TYPE_ACCOUNT_BANNED_ILLEGAL = 1;
    public static final int TYPE_ACCOUNT_BANNED_TEMP = 2;
    public static final int TYPE_ACCOUNT_BANNED_SPECIAL = 3;
    public static final int TYPE_ACCOUNT_BANNED_INITIATIVE = 4;
    public static final int TYPE_ACCOUNT_BANNED_SAFE = 5;

    /**
     * 账号封禁通用弹框
     */
    public static void banAccountIllegal(Activity activity, AccountBanInfo banInfo) {
        String title = LocaleUtils.localized("login_wrap_account_banned");
        // The format string takes the ban reason first, then the formatted end time.
        String hint = String.format(LocaleUtils.localized("login_wrap_account_banned_illegal"), banInfo.getBanReason(),
                Utils.time2String(banInfo.getBanEndTime()));

        // Colors from just after the first line break to the end of the hint. With no line break,
        // indexOf gives -1, so start becomes 0 and the whole hint is colored.
        int start = hint.indexOf('\n') + 1;
        int end = hint.length();

        int colorRes = R.color.login_wrap_tip_text_color_red;
        // The second label reads as an appeal link only when Login_Auth_AccountAppeal_Switch is on
        // in the SDK config; otherwise an empty label is passed.
        String goToAppealStr = TPFSdk.getInstance().getTpfConfig().getBoolean("Login_Auth_AccountAppeal_Switch") ?
                LocaleUtils.localized("login_wrap_go_to_appeal") : "";

        TipsActivity.start(activity, title, hint, start, end, colorRes, LocaleUtils.localized("login_wrap_confirm"), goToAppealStr, false);
    }

    /**
     * 账号临时封禁弹框
     */
    public static void banAccountTemp(Activity activity, AccountBanInfo banInfo, boolean showAppeal) {
        String title = LocaleUtils.localized("login_wrap_account_banned");
        String hint = String.format(LocaleUtils.localized("login_wrap_account_banned_temp"),
                Utils.time2String(banInfo.getBanEndTime()));
        // 获取添加色彩区域
        int start;
        int end;
        // The colored range is found by searching for fixed words in the localized text. In
        // Chinese it starts after the two characters of 预计 and ends before 即可. Otherwise it starts
        // after the 12 characters of "unfrozen at " and ends before ". Please". The translations
        // must keep these markers for the range to cover the time.
        if ("zh-cn".equals(LocaleUtils.getGameLanguage())) {
            start = hint.indexOf("预计") + 2;
            end = hint.indexOf("即可");
        } else {
            start = hint.indexOf("unfrozen at ") + 12;
            end = hint.indexOf(". Please");
        }
        int colorRes = R.color.login_wrap_tip_text_color_red;

        String customerServiceStr = showAppeal ? LocaleUtils.localized("login_wrap_contact_customer_service") : "";
        TipsActivity.start(activity, title, hint,
                start, end, colorRes, LocaleUtils.localized("login_wrap_confirm"), customerServiceStr, false);
    }

    /**
     * 通用封号弹框
     */
    public static void banAccountTips(Activity activity, AccountBanInfo banInfo, int banType, boolean showAppeal) {
        String title = LocaleUtils.localized("login_wrap_account_banned");
        String hint = "";
        switch (banType) {
            case TYPE_ACCOUNT_BANNED_SPECIAL:
                hint = LocaleUtils.localized("login_wrap_account_banned_special");
                break;
            case TYPE_ACCOUNT_BANNED_INITIATIVE:
                hint = LocaleUtils.localized("login_wrap_account_banned_initiative");
                break;
            case TYPE_ACCOUNT_BANNED_SAFE:
                hint = LocaleUtils.localized("login_wrap_account_banned_safe");
                break;
            // Types 1 and 2, and any unknown value, show the server's ban reason, or an empty hint
            // when banInfo is null.
            default:
                if (null != banInfo)
                    hint = banInfo.getBanReason();
                break;
        }

        int colorRes = R.color.login_wrap_black_title;
        String customerServiceStr = showAppeal ? LocaleUtils.localized("login_wrap_contact_customer_service") : "";
        // Passes -1 for both bounds instead of a range.
        TipsActivity.start(activity, title, hint, -1, -1, colorRes, LocaleUtils.localized("login_wrap_confirm"), customerServiceStr, false);
    }

    /**
     * 注销冻结期登录，毫无余地的屏蔽
     */
    public static void closeAccountFrozenPeriod(Activity activity) {
        String title = LocaleUtils.localized("login_wrap_prompt");
        // The deletion time is read from the shared CloseAccountHelper.INSTANCE.
        String timeStr = Utils.time2String(CloseAccountHelper.INSTANCE.getDeleteTime());
        String hint = String.format(LocaleUtils.localized("login_wrap_frozen_cannot_login"), timeStr);
        // Finds the inserted time within the formatted hint, so that exactly those characters are
        // colored. For example, a 16-character time at offset 10 gives the range 10 to 26.
        int start = hint.indexOf(timeStr);
        int end = start + timeStr.length();
        int colorRes = R.color.login_wrap_tip_text_color_red;
        String okBtnStr = LocaleUtils.localized("login_wrap_confirm");
        String cancelBtnStr = "";
        TipsActivity.start(activity, title, hint, start, end, colorRes, okBtnStr, cancelBtnStr);
    }

    /**
     * 注销冷静期登录，提供恢复和继续游戏的选项
     */
    public static void closeAccountCalmPeriod(Activity activity) {
        String title = LocaleUtils.localized("login_wrap_prompt");
        String timeStr = Utils.time2String(CloseAccountHelper.INSTANCE.getDeleteTime());
        String hint = String.format(LocaleUtils.localized("login_wrap_calm_period_tips"), timeStr);
        int start = hint.indexOf(timeStr);
        int end = start + timeStr.length();
        // 剩余时间超过两天用黄色，否则用红色
        int colorRes = CloseAccountHelper.INSTANCE.getDeleteTime() - CloseAccountHelper.INSTANCE.getServerTime() > 172800000L ?
                R.color.login_wrap_tip_text_color_yellow : R.color.login_wrap_tip_text_color_red;
        String okBtnStr = LocaleUtils.localized("login_wrap_continue_game");
        // When this dialog is opened from LoginWrapSdk.closeAccount, the listener set there
        // handles this negative button.
        String cancelBtnStr = LocaleUtils.localized("login_wrap_revoke_apply");
        TipsActivity.start(activity, title, hint, start, end, colorRes, okBtnStr, cancelBtnStr);
    }

    /**
     * 注销账号前弹框再次确认
     */
    public static void closeAccountConfirm(Activity activity) {
        String title = LocaleUtils.localized("login_wrap_prompt");
        String hint = LocaleUtils.localized("login_wrap_confirm_close_account_tips");
        int colorRes = R.color.login_wrap_black_title;
        String okStr = LocaleUtils.localized("login_wrap_confirm");
        String cancelStr = LocaleUtils.localized("login_wrap_cancel");
        TipsActivity.start(activity, title, hint, -1, -1, colorRes, okStr, cancelStr);
    }

    /**
     * 注销删除申请成功，需提示到期时间用户知晓
     */
    public static void closeAccountSuccessInCalmPeriod(Activity activity) {
        String title = LocaleUtils.localized("login_wrap_prompt");
        String timeStr = Utils.time2String(CloseAccountHelper.INSTANCE.getDeleteTime());
        String hint = String.format(LocaleUtils.localized("login_wrap_apply_close_account_success_v2"), timeStr);
        int start = hint.indexOf(timeStr);
        int end = start + timeStr.length();
        // Uses the same strict 48-hour yellow/red threshold as closeAccountCalmPeriod.
        int colorRes = CloseAccountHelper.INSTANCE.getDeleteTime() - CloseAccountHelper.INSTANCE.getServerTime() > 172800000L ?
                R.color.login_wrap_tip_text_color_yellow : R.color.login_wrap_tip_text_color_red;
        String okStr = LocaleUtils.localized("login_wrap_confirm");
        String cancelStr = "";
        TipsActivity.start(activity, title, hint, start, end, colorRes, okStr, cancelStr);
    }

    /**
     * 恢复注销账号前再次确认
     */
    public static void revokeCloseAccountConfirm(Activity activity) {
        String title = LocaleUtils.localized("login_wrap_prompt");
        String hint = LocaleUtils.localized("login_wrap_confirm_revoke_close_account_tips");
        int colorRes = R.color.login_wrap_black_title;
        String okStr = LocaleUtils.localized("login_wrap_confirm");
        String cancelStr = LocaleUtils.localized("login_wrap_cancel");
        TipsActivity.start(activity, title, hint, -1, -1, colorRes, okStr, cancelStr);
    }

    /**
     * 直接删除账号后的提示
     */
    public static void directDeleteAccount(Activity activity) {
        String title = LocaleUtils.localized("login_wrap_prompt");
        String hint = LocaleUtils.localized("direct_delete_success_tips");
        // Uses the yellow color resource with a single confirm label and -1 bounds instead of a
        // range.
        int colorRes = R.color.login_wrap_tip_text_color_yellow;
        String okStr = LocaleUtils.localized("login_wrap_confirm");
        String cancelStr = "";
        TipsActivity.start(activity, title, hint, -1, -1, colorRes, okStr, cancelStr);
    }
}
