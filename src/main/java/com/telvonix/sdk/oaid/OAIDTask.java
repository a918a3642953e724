/*
 * Runs on the OAIDSDK worker thread and reads the device OAID through MdidSdkHelper. It loads a
 * certificate asset, initializes the certificate and then the SDK, and reports the outcome through
 * onGetOAID. Each failure path it detects reports an empty string. OAIDSDK keeps only the first
 * report, so the listener and the return-code check cannot both take effect.
 */
package com.telvonix.sdk.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.TPFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OAIDTask implements Runnable
{
    private static final String TAG = "TPF.OAIDTask";

    @Override
    public void run() {
        try {
            // The asset name is the package suffix plus ".cert.pem", so a suffix "abc" opens the
            // asset abc.cert.pem.
            String path = TPFSdk.getInstance().getPackageSuffix() + ".cert.pem";
            String cert = loadPemFromAssetFile(TPFSdk.getInstance().getContext(), path);
            if (MdidSdkHelper.InitCert(TPFSdk.getInstance().getContext(), cert)) {
                TPFLog.d(TAG, "getOaid: cert init success!");
            } else {
                TPFLog.w(TAG, "getOaid: cert init failed!");
                onGetOAID("");
                return;
            }

            int code = MdidSdkHelper.InitSdk(TPFSdk.getInstance().getContext(), true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier supplier){
                    String oaid = "";
                    // A null, unsupported or limited supplier still produces a callback, carrying
                    // an empty OAID.
                    if (supplier != null && supplier.isSupported() && !supplier.isLimited()) {
                        oaid = supplier.getOAID();
                    }
                    TPFLog.d(TAG, "oaid=" + oaid);
                    onGetOAID(oaid);
                }
            });
            TPFLog.d(TAG,"code="+code);

            // Only these two return codes leave the result to the listener; any other code reports
            // an empty OAID at once.
            if (code != 1008614 && code != 1008610) {
                onGetOAID("");
            }
        } catch (Throwable e) {
            TPFLog.e(TAG, e.getMessage());
            onGetOAID("");
        }
    }

    /**
     * The timeout is cancelled before delivery so the timer does not also fire.
     */
    private void onGetOAID(String oaid) {
        OAIDSDK.getInstance().cancelTimer();
        OAIDSDK.getInstance().onGetOAID(oaid);
    }

    /**
     * Reads the asset line by line and ends each line with '\n', so "A\r\nB" becomes "A\nB\n". On
     * IOException it returns "", and that empty text is then passed to InitCert.
     */
    private String loadPemFromAssetFile(Context ctx, String certFileName) {
        try (InputStream is = ctx.getAssets().open(certFileName);
             BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            TPFLog.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }
}
