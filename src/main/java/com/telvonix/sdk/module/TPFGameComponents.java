/*
 * Game-side utility module under facade type 10 that does its own work through TPFSdk. It reports
 * the customer-service config, opens and closes the web page, downloads one APK at a time with
 * OkHttp, launches the installer, starts a QR scan and opens the app's settings page. Results
 * travel back as onCommonResult events, or as onInternalCallback for the scan. Download state
 * lives in downloadCall and downloadUrl, guarded by the instance lock, and onDownloadEnd clears it
 * only for the call that set it. init must run before scanQRCode, because init registers the
 * activity listener that turns the scan's activity result into the callback.
 */
package com.telvonix.sdk.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IFacade;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFFileProvider;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.web.GameWebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *         游戏组件（客服、网页、APK 下载安装、扫码、设置页）。No plugin does this work, so the module
 *         does it itself.
 */
public class TPFGameComponents extends TPFAbsModule<IFacade> {
    private static final String TAG = "TPF.GameComponents";
    /**
     * The scan action of ZXing's Barcode Scanner, which other scanner apps answer too; the text
     * comes back in SCAN_RESULT.
     */
    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    private static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * Request code passed to startActivityForResult. The listener in init ignores any other code,
     * so this value must stay distinct from codes that other activity listeners react to.
     */
    private static final int REQUEST_SCAN_QR_CODE = 10260;
    /**
     * MIME type set on the install intent, so the intent resolves to a handler for APK files.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    @Override
    protected int getType() {
        return 10;
    }
/**
 * Lazily built singleton; volatile for the double-checked lock in getInstance.
 */
private static volatile TPFGameComponents instance;

    private TPFGameComponents() {
    }
    public static TPFGameComponents getInstance() {
        if (instance == null) {
            synchronized (TPFGameComponents.class) {
                if (instance == null) {
                    instance = new TPFGameComponents();
                }
            }
        }
        return instance;
    }

    /**
     * One download at a time.
     */
    private Call downloadCall;
    /**
     * Url of the running download. It is set and cleared together with downloadCall, so it is
     * non-null exactly when a call is running; pauseDownload compares against it.
     */
    private String downloadUrl;
    /**
     * Token of the scan waiting for its result.
     */
    private String scanCallbackToken;

    /**
     * The scan result comes back through the game activity's onActivityResult.
     */
    @Override
    public void init() {
        super.init();
        // The listener exists only once init has run, so a scan started before init gets no
        // callback.
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Cancelled scans and results for other request codes are dropped silently, and
                // the token holder never hears back about them.
                if (requestCode != REQUEST_SCAN_QR_CODE || resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                TPFSdkInfo info = new TPFSdkInfo();
                // getStringExtra gives null when the scanner sent no text under SCAN_RESULT.
                info.put(TPFParamKey.QR_CODE_CONTENT, data.getStringExtra(SCAN_RESULT));
                // Uses the token from the latest scanQRCode call. If a second scan starts before
                // the first returns, it overwrites the token, so both results go to the newer
                // token.
                TPFSdk.getInstance().onInternalCallback(scanCallbackToken, info.toString());
            }
        });
    }

    /**
     * The answer arrives as onCommonResult(10180|10181, msg, "CommonEventKey_Customer_Service",
     * {Extra:{active, customerServiceUrl}}).
     */
    public void getCustomerServiceConfig() {
        // Read from the SDK config. An empty or missing value means the service is not offered,
        // and the fail code is reported.
        String url = TPFSdk.getInstance().getTpfSdkConfigParam("Official_CustomService");
        if (TextUtils.isEmpty(url)) {
            // No extra is sent on failure, only the code, the message and the event key.
            TPFSdk.getInstance().onCommonResult(TPFCode.CUSTOMER_SERVICE_CONFIG_FAIL,
                    "no customer service", TPFParamKey.COMMON_EVENT_KEY_CUSTOMER_SERVICE, null);
            return;
        }
        TPFSdkInfo extra = new TPFSdkInfo();
        extra.put("active", true);
        extra.put("customerServiceUrl", url);
        TPFSdkInfo info = new TPFSdkInfo();
        // The inner object goes in as JSON text through toJson, nested under the Extra key of the
        // outer info.
        info.put(TPFParamKey.EXTRA, extra.toJson());
        TPFSdk.getInstance().onCommonResult(TPFCode.CUSTOMER_SERVICE_CONFIG_SUC, "success",
                TPFParamKey.COMMON_EVENT_KEY_CUSTOMER_SERVICE, info);
    }
    /**
     * json: {"source":"tpfsdk"|"game", "type":int, "url":..., "data":"k=v&..."}. data, when given,
     * is the page's query. Closing the page reports WEB_CLOSE.
     */
    public void showWeb(String json) {
        // Only url and data are read from the request. Neither source nor type affects what opens.
        TPFSdkInfo request = new TPFSdkInfo(json);
        String url = request.getString("url");
        String data = request.getString("data");
        if (!TextUtils.isEmpty(data)) {
            // The separator depends on whether the url already has a query. For example, /help
            // with data a=1 becomes /help?a=1, while /help?x=0 with the same data becomes
            // /help?x=0&a=1.
            url = url + (url.contains("?") ? "&" : "?") + data;
        }
        TPFLog.d(TAG, "showWeb: " + url);
        // The page is started from the game activity that TPFSdk holds.
        GameWebActivity.start(TPFSdk.getInstance().getContext(), url);
    }
    public void closeWeb() {
        // Closes whatever page GameWebActivity has open; nothing is reported from here.
        GameWebActivity.close();
    }

    /**
     * Fetches apkUrl into the app's files, named after the url's last path segment. Results go to
     * CommonEventKey_IncrementalUpdate: 10408 {Url, Ratio} at each whole percent, then 10400 {Url,
     * Path}, 10401 {Url} or, after pauseDownload, 11700 {Url}. While one runs another gives 11702.
     */
    public synchronized void download(final String apkUrl) {
        // The busy result names the running url in msg and the rejected url under Url. The running
        // download is left untouched.
        if (downloadCall != null) {
            onDownloadResult(TPFCode.DOWNLOAD_TASK_BUSY, "download is running: " + downloadUrl, apkUrl, null);
            return;
        }
        // The file name is the url's last path segment: a url ending in /game_1.2.apk writes
        // game_1.2.apk in the files dir. Two urls ending in the same segment therefore write to
        // the same file.
        final File file = new File(TPFSdk.getInstance().getApplication().getFilesDir(),
                Uri.parse(apkUrl).getLastPathSegment());
        // State is set under the lock before enqueue, so a second download or a pauseDownload that
        // races with this one sees the call.
        downloadUrl = apkUrl;
        downloadCall = OkHttpUtil.getOkHttpClient().newCall(new Request.Builder().url(apkUrl).build());
        // enqueue runs the callbacks on OkHttp's worker threads, so listeners receive progress and
        // results off the main thread.
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel made by pauseDownload before the body is read also lands here;
                // onDownloadFail tells it apart by isCanceled.
                onDownloadFail(call, apkUrl, file, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx response is closed here, because the try-with-resources below never
                // opens its body.
                if (!response.isSuccessful()) {
                    response.close();
                    onDownloadFail(call, apkUrl, file, "http " + response.code());
                    return;
                }
                // Both streams close when the loop ends or throws, and they close before any final
                // result is reported.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    long total = body.contentLength();
                    long done = 0;
                    // Starts at -1 so the first chunk always reports, even at 0%. A
                    // 10,000,000-byte file gives 8192*100/10000000 = 0 after the first chunk,
                    // which differs from -1.
                    int ratio = -1;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // the length is -1 when the server does not send it: no progress then
                        if (total > 0 && done * 100 / total != ratio) {
                            // Integer percent, reported only when it changes, so one download
                            // sends at most 101 progress events (0 to 100).
                            ratio = (int) (done * 100 / total);
                            TPFSdkInfo progress = new TPFSdkInfo();
                            progress.put(TPFParamKey.URL, apkUrl);
                            progress.put(TPFParamKey.RATIO, ratio);
                            TPFSdk.getInstance().onCommonResult(TPFCode.INCREMENTAL_DOWNLOAD_PROGRESS, "downloading",
                                    TPFParamKey.COMMON_EVENT_KEY_INCREMENTAL_UPDATE, progress);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error, including a cancel during the body, deletes the
                    // partial file through onDownloadFail and reports nothing further.
                    onDownloadFail(call, apkUrl, file, e.toString());
                    return;
                }
                // State is cleared before the success event, so a download started from inside
                // that listener is not rejected as busy.
                onDownloadEnd(call);
                onDownloadResult(TPFCode.INCREMENTAL_DOWNLOAD_SUCCESS, "success", apkUrl, file.getAbsolutePath());
            }
        });
    }

    /**
     * Cancels the running download of apkUrl; the download then reports 11700.
     */
    public synchronized void pauseDownload(String apkUrl) {
        // downloadUrl is non-null whenever downloadCall is, so equals is reached only while a
        // download is running.
        if (downloadCall == null || !downloadUrl.equals(apkUrl)) {
            TPFLog.w(TAG, "pauseDownload: not downloading " + apkUrl);
            return;
        }
        // This only cancels the call. OkHttp then fails the call on its own thread, and that path
        // clears the state and reports 11700.
        downloadCall.cancel();
    }

    private synchronized void onDownloadEnd(Call call) {
        // Clears the state only if call is still the running one, so a late failure of an older
        // call cannot wipe the state of a newer download.
        if (downloadCall == call) {
            downloadCall = null;
            downloadUrl = null;
        }
    }

    /**
     * The partial file is removed.
     */
    private void onDownloadFail(Call call, String apkUrl, File file, String msg) {
        // The file is deleted before onDownloadEnd frees the slot, so a new download of the same
        // url cannot have its fresh file removed.
        file.delete();
        onDownloadEnd(call);
        // isCanceled separates a pauseDownload from a network or HTTP failure; only the failure
        // carries msg to the listener.
        if (call.isCanceled()) {
            onDownloadResult(TPFCode.DOWNLOAD_CANCEL, "download canceled", apkUrl, null);
        } else {
            onDownloadResult(TPFCode.INCREMENTAL_DOWNLOAD_FAIL, msg, apkUrl, null);
        }
    }

    private void onDownloadResult(int code, String msg, String apkUrl, String path) {
        TPFLog.d(TAG, "download " + apkUrl + ": " + code + " " + msg);
        TPFSdkInfo info = new TPFSdkInfo();
        info.put(TPFParamKey.URL, apkUrl);
        // Path is null in every result except success.
        info.put(TPFParamKey.PATH, path);
        TPFSdk.getInstance().onCommonResult(code, msg, TPFParamKey.COMMON_EVENT_KEY_INCREMENTAL_UPDATE, info);
    }

    /**
     * Starts the system installer on the file through the FileProvider. A missing file gives 11800
     * {Path} under CommonEventKey_INSTALL_APK.
     */
    public void installApk(String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            TPFSdkInfo info = new TPFSdkInfo();
            info.put(TPFParamKey.PATH, apkPath);
            TPFSdk.getInstance().onCommonResult(TPFCode.INSTALL_FILE_NOT_EXIST, "file not exist",
                    TPFParamKey.COMMON_EVENT_INSTALL_APK, info);
            return;
        }
        Activity activity = TPFSdk.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The FileProvider turns the file into a content uri that the installer can open, with the
        // read grant added on the next line.
        intent.setDataAndType(TPFFileProvider.getUriForFile(activity, file), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The installer starts without waiting for a result, and no success or failure is reported
        // from here.
        activity.startActivity(intent);
    }

    /**
     * False when no scanner app is installed. The text comes back as
     * onInternalCallback(callbackToken, {"qrCodeContent": text}).
     */
    public boolean scanQRCode(String callbackToken) {
        // The token is stored before the launch, so even a failed launch replaces the token of an
        // earlier scan.
        scanCallbackToken = callbackToken;
        try {
            TPFSdk.getInstance().getContext().startActivityForResult(new Intent(SCAN_ACTION), REQUEST_SCAN_QR_CODE);
        } catch (ActivityNotFoundException e) {
            TPFLog.w(TAG, "scanQRCode: no scanner app");
            return false;
        }
        return true;
    }

    /**
     * This app's page in the system settings.
     */
    public void openSettings() {
        Activity activity = TPFSdk.getInstance().getContext();
        // A package: uri holding this app's package name selects its details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
