/*
 * Offers one plain method per game-side action, most of them forwarding straight to the
 * TPFUnitySdk singleton and returning its result unchanged. The remaining methods work on the
 * device directly: vibration, clipboard read and write, and build information from
 * android.os.Build. The clipboard and vibration methods need a Context from the caller; the others
 * take none.
 */
package com.zalnenex.hldgame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

import com.telvonix.sdk.unity.TPFUnitySdk;

/*这里是c用到的扩展方法在这里写即可*/
public class excode {


    //登录接口
    public boolean login() {
        // The boolean comes straight from the SDK, as do the results of logout, exit, submitInfo
        // and eventReport.
        return TPFUnitySdk.getInstance().login();
    }
    //登出
    public boolean logout() {
        return TPFUnitySdk.getInstance().logout();
    }





    /*退出时调用*/
    //退出接口
    public boolean exit() {
        return TPFUnitySdk.getInstance().exit();
    }
    //打开用户账户界面
    public void openUserCenter() {
        TPFUnitySdk.getInstance().openUserCenter();
    }
    //设置用户是否同意SDK隐私政策
    public void onUserProtocol(boolean isAgree){
        TPFUnitySdk.getInstance().onUserProtocol(isAgree);
    }
    //展示隐私政策内容
    public void showPrivateProtocolContent(int type){
        TPFUnitySdk.getInstance().showPrivateProtocolContent(type);
    }
    //展示隐私政策
    public void showPrivateProtocol(){
        TPFUnitySdk.getInstance().showPrivateProtocol();
    }
    //撤回隐私政策
    public void revokePrivateProtocol() { TPFUnitySdk.getInstance().revokePrivateProtocol();}
    //展示设置界面
    public void openSettings() { TPFUnitySdk.getInstance().openSettings();}
    //注销账号接口
    public void closeAccount(String cpId){
        TPFUnitySdk.getInstance().closeAccount(cpId);
    }




    //打开网页
    public void openWeb(String url) {
        TPFUnitySdk.getInstance().openWeb(url);
    }
    public void closeWeb() {
        TPFUnitySdk.getInstance().closeWeb();
    }



    //上报数据
    public boolean submitInfo(String userInfo) {
        return TPFUnitySdk.getInstance().submitInfo(userInfo);
    }
    //上报埋点数据
    public boolean eventReport(String eventData) {
        return TPFUnitySdk.getInstance().eventReport(eventData);
    }



    //展示广告接口
    public void showAd(int adType, String cpId) {
        // adType and cpId pass through unchanged; loadAd and closeAd take the same adType with a
        // JSON string instead.
        TPFUnitySdk.getInstance().showAd(adType, cpId);
    }

    public void adEvent(String adInfo) {
        TPFUnitySdk.getInstance().adEvent(adInfo);
    }

    public void setAdPersonalized(int personalized) {
        TPFUnitySdk.getInstance().setAdPersonalized(personalized);
    }

    //加载广告
    public void loadAd(int adType, String jsonData){
        TPFUnitySdk.getInstance().loadAd(adType, jsonData);
    }
    //关闭广告
    public void closeAd(int adType, String jsonData){
        TPFUnitySdk.getInstance().closeAd(adType, jsonData);
    }




    //查询实名认证信息
    public void queryRealName(String cpId){
        TPFUnitySdk.getInstance().queryRealName(cpId);
    }





    //获取游戏渠道ID
    public String getGameChannelId() {
        return TPFUnitySdk.getInstance().getGameChannelId();
    }

    public String getDeviceId(){
        return TPFUnitySdk.getInstance().getDeviceId();
    }
    //评分
    public void rateApp() {
        TPFUnitySdk.getInstance().rateApp();
    }

    public void getCustomerServiceConfig(){
        TPFUnitySdk.getInstance().getCustomerServiceConfig();
    }

    //获取渠道ID
    public String getChannelId() {
        return TPFUnitySdk.getInstance().getChannelId();
    }
    //获取IMSI
    public String getIMSI() {
        return TPFUnitySdk.getInstance().getIMSI();
    }

    //震动
    public void StartVibrator(Context context, long milliseconds) {
        // The duration goes to the system vibrator unchanged, so 500 vibrates for half a second.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }



    //获取剪贴板数据，读取后清空剪贴板
    public String getCopy(Context context) {
        String value = "";
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        // Only the first item is read; an absent or empty clip returns "" and leaves the clipboard
        // untouched.
        if(clipData != null && clipData.getItemCount() > 0){
            //获取clipboard中的text数据
            CharSequence text = clipData.getItemAt(0).getText();
            // An item without text gives "" but still clears the clipboard on the next line.
            value = text != null ? text.toString() : "";
            cmb.setText(null);
        }
        return value;
    }

    //复制剪贴板数据
    public void CopyString(Context context,String txt) {

        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);

        // "simple text" is only the clip's label; the copied content is txt, and it replaces
        // whatever clip was there before.
        ClipData clip = ClipData.newPlainText("simple text", txt);

        clipboard.setPrimaryClip(clip);
    }



    //获取手机信息
    //获取手机系统版本
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    //获取手机型号
    public String getSystemModel() {
        return android.os.Build.MODEL;
    }
    //获取手机厂商
    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }
    //获取手机信息
    public String GetPhoneInfo() {
        //返回："系统版本&手机型号&手机厂商"
        return getSystemVersion() + "&" + getSystemModel() + "&" + getDeviceBrand();
    }


}
