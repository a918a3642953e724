/*
 * Covers the web page activity, the customer-service config, APK download and install through the
 * file provider, QR scanning, app settings and plugin commands. Each test launches the host and
 * notes the size of UnityPlayer.MESSAGES, then reads results only from later messages. find
 * matches on callback method and code, and internal matches on the token a call was given.
 * Downloads fetch from the stub game server through the SDK's proxy host.
 */
package com.telvonix.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.unity.TPFUnityContext;
import com.telvonix.sdk.util.FileUtils;
import com.telvonix.sdk.web.GameWebActivity;
import com.telvonix.sdk.web.R;
import com.unity3d.player.UnityPlayer;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stub.server.FileApi;
import stub.server.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Issue 6: web page, customer service, APK download and install, QR scan, settings, plugin commands. */
@RunWith(RobolectricTestRunner.class)
public class GameComponentsJobsTest {
    private final excode engine = new excode();

    /** The first message to the engine from index on with that method and, for common results, that code. */
    private static JSONObject find(int from, String method, int code) throws Exception {
        // A negative code matches any code, as used for OnInternalCallback. Returns null when
        // nothing matches.
        for (int i = from; i < UnityPlayer.MESSAGES.size(); i++) {
            String[] m = UnityPlayer.MESSAGES.get(i);
            JSONObject json = new JSONObject(m[2]);
            if (m[1].equals(method) && (code < 0 || json.optInt("code") == code)) {
                return json;
            }
        }
        return null;
    }

    private static JSONObject internal(int from, String token) throws Exception {
        // Matches on the token field alone, whatever the method, such as the qr-2 or c-1 tokens
        // passed by the caller.
        for (int i = from; i < UnityPlayer.MESSAGES.size(); i++) {
            JSONObject json = new JSONObject(UnityPlayer.MESSAGES.get(i)[2]);
            if (token.equals(json.optString("token"))) {
                return json;
            }
        }
        return null;
    }

    /** The game runs in landscape. */
    @Test
    @Config(qualifiers = "land")
    public void webPageGoesBackReloadsAndReportsItsClose() throws Exception {
        Host.launch();
        int before = UnityPlayer.MESSAGES.size();
        String url = TPFSdk.getInstance().getProxyHost() + "/news?p=1";
        engine.openWeb(url);
        Host.settle();
        GameWebActivity page = (GameWebActivity) Host.top();
        // Even under the landscape qualifier, the page's ll layout must be vertical.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) page.findViewById(R.id.ll)).getOrientation());
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // after a link followed in the page, back goes back in it
        shadowOf(webView).setCanGoBack(true);
        page.findViewById(R.id.ib_back).performClick();
        // With canGoBack true, the back button must call goBack once and leave the page open.
        // Reload is counted the same way.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        page.findViewById(R.id.ib_reload).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.ib_close).performClick();
        assertTrue(page.isFinishing());
        // Closing reports OnCommonResult 10240 under CommonEventKey_WEB_URL, carrying the URL that
        // was opened.
        JSONObject closed = find(before, "OnCommonResult", 10240);
        assertEquals("CommonEventKey_WEB_URL", closed.getString("event"));
        assertEquals(url, closed.getJSONObject("params").getString("Url"));

        engine.openWeb(url);
        Host.settle();
        GameWebActivity again = (GameWebActivity) Host.top();
        int opened = UnityPlayer.MESSAGES.size();
        // closeWeb from the engine must finish the page and send the same 10240.
        engine.closeWeb();
        Host.settle();
        assertTrue(again.isFinishing());
        assertNotNull(find(opened, "OnCommonResult", 10240));
        // Closing again with no page open reports nothing.
        int after = UnityPlayer.MESSAGES.size();
        engine.closeWeb();
        Host.settle();
        assertEquals(after, UnityPlayer.MESSAGES.size());
    }

    @Test
    public void customerServiceConfigComesFromTheConfig() throws Exception {
        Host.launch();
        int before = UnityPlayer.MESSAGES.size();
        engine.getCustomerServiceConfig();
        // Code 10180's Extra must have active set to true and the URL configured as
        // Official_CustomService.
        JSONObject extra = find(before, "OnCommonResult", 10180).getJSONObject("params").getJSONObject("Extra");
        assertTrue(extra.getBoolean("active"));
        assertEquals(TPFSdk.getInstance().getTpfSdkConfigParam("Official_CustomService"), extra.getString("customerServiceUrl"));
        // A build without a customer-service page answers 10181.
        String saved = TPFSdk.getInstance().getTpfSdkConfigParam("Official_CustomService");
        TPFSdk.getInstance().getTpfConfig().put("Official_CustomService", "");
        try {
            before = UnityPlayer.MESSAGES.size();
            engine.getCustomerServiceConfig();
            assertEquals("CommonEventKey_Customer_Service", find(before, "OnCommonResult", 10181).getString("event"));
        } finally {
            // Restored in finally, so the empty value does not stay in the SDK's config for later
            // tests, even when the assertion fails.
            TPFSdk.getInstance().getTpfConfig().put("Official_CustomService", saved);
        }
    }

    @Test
    public void downloadFetchesTheApkIntoTheAppsFiles() throws Exception {
        TPFUnityContext game = (TPFUnityContext) Host.launch();
        // FileApi is installed on the started game server. publish returns the path the file is
        // served at, which is appended to the proxy host.
        FileApi.install(GameServer.start());
        StringBuilder content = new StringBuilder();
        // 4000 numbered lines make 58,890 bytes: 10 lines of 12 chars, 90 of 13, 900 of 14 and
        // 3000 of 15.
        for (int i = 0; i < 4000; i++) {
            content.append("apk-bytes-").append(i).append('\n');
        }
        String url = TPFSdk.getInstance().getProxyHost() + FileApi.publish("hld-1.2.apk", content.toString());
        int before = UnityPlayer.MESSAGES.size();
        assertTrue(game.download(url));
        // A second download while one runs is refused.
        game.download(url);
        // The refused second download is reported as 11702 under CommonEventKey_IncrementalUpdate.
        assertEquals("CommonEventKey_IncrementalUpdate", find(before, "OnCommonResult", 11702).getString("event"));
        JSONObject done = null;
        // Polls up to 50 rounds of 100 ms for the completion code 10400.
        for (int i = 0; i < 50 && done == null; i++) {
            Host.settle(100);
            done = find(before, "OnCommonResult", 10400);
        }
        String path = done.getJSONObject("params").getString("Path");
        // The file lands in the app's files dir under the published name, and its bytes must match
        // the content exactly. Code 10408 must also have been sent.
        assertEquals(new File(game.getFilesDir(), "hld-1.2.apk").getAbsolutePath(), path);
        try (InputStream in = new java.io.FileInputStream(path)) {
            assertEquals(content.toString(), new String(FileUtils.is2Bytes(in)));
        }
        assertNotNull(find(before, "OnCommonResult", 10408));

        before = UnityPlayer.MESSAGES.size();
        game.download(url);
        // Pausing right after starting must report 11700 with the URL, and no 10400 may appear
        // after it.
        game.pauseDownload(url);
        JSONObject paused = null;
        for (int i = 0; i < 50 && paused == null; i++) {
            Host.settle(100);
            paused = find(before, "OnCommonResult", 11700);
        }
        assertEquals(url, paused.getJSONObject("params").getString("Url"));
        assertNull(find(before, "OnCommonResult", 10400));
    }

    @Test
    public void installApkStartsTheInstallerWithAContentUri() throws Exception {
        TPFUnityContext game = (TPFUnityContext) Host.launch();
        int before = UnityPlayer.MESSAGES.size();
        File apk = new File(game.getFilesDir(), "update.apk");
        game.installApk(apk.getAbsolutePath());
        // With no file at the path, installApk reports 11800 under CommonEventKey_INSTALL_APK.
        JSONObject missing = find(before, "OnCommonResult", 11800);
        assertEquals("CommonEventKey_INSTALL_APK", missing.getString("event"));

        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("PK-apk".getBytes());
        }
        game.installApk(apk.getAbsolutePath());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The URI uses the package name plus ".tpf.fileprovider" as authority and the tpf_files
        // path, and the intent must grant read permission on it.
        assertEquals("content://com.zalnenex.hldgame.tpf.fileprovider/tpf_files/update.apk", uri.toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider serves that file.
        try (Cursor cursor = game.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("update.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void scanQrCodeAsksForAScannerAndReturnsItsText() throws Exception {
        TPFUnityContext game = (TPFUnityContext) Host.launch();
        // checkActivities(true) makes starting an activity with no handler fail, so scanQRCode
        // must return false here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No scanner app on the device.
        assertFalse(game.scanQRCode("qr-1"));

        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.ScanActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The scanner activity is registered for the SCAN action with CATEGORY_DEFAULT, which an
        // implicit intent needs in order to resolve to it.
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        assertTrue(game.scanQRCode("qr-2"));
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        int before = UnityPlayer.MESSAGES.size();
        // The scan comes back as an activity result. Its SCAN_RESULT extra must reach the engine
        // as the qrCodeContent of the info JSON under token qr-2.
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello-qr"));
        JSONObject result = internal(before, "qr-2");
        assertEquals("hello-qr", new JSONObject(result.getString("info")).getString("qrCodeContent"));
    }

    @Test
    public void openSettingsShowsThisAppsDetails() {
        Host.launch();
        engine.openSettings();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is "package:" followed by the app's package name.
        assertEquals("package:com.zalnenex.hldgame", settings.getDataString());
    }

    @Test
    public void pluginCommandsRunOnTheNamedPluginAndPostBack() throws Exception {
        TPFUnityContext game = (TPFUnityContext) Host.launch();
        int before = UnityPlayer.MESSAGES.size();
        // An unknown plugin answers "" and takes no notification.
        assertEquals("", game.callPluginCmd("nope", "ping", "x"));
        assertFalse(game.registerPluginNotification("nope", "ping", "n-0"));

        // The echo plugin returns the command's argument. The fourth argument, c-1, is the token
        // of the posted callback, and the notification registered as n-1 gets the same info. n-0
        // was refused, so no message carries that token.
        assertTrue(game.registerPluginNotification("echo", "ping", "n-1"));
        assertEquals("hi", game.callPluginCmd("echo", "ping", "hi", "c-1"));
        Host.settle();
        assertEquals("hi", internal(before, "c-1").getString("info"));
        assertEquals("hi", internal(before, "n-1").getString("info"));
        assertNull(internal(before, "n-0"));
        assertNotNull(find(before, "OnInternalCallback", -1));
    }
}
