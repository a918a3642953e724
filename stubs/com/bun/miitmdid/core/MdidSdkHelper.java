package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper; its native part is the empty libmsaoaidsec
 * built from stubs/native). InitCert accepts a certificate in PEM form. InitSdk answers at once with the device's
 * OAID, which the stand-in device keeps for good once made (as the phone's vendor service does), and returns
 * 1008610 (result given synchronously).
 */
public class MdidSdkHelper {
    private static final int INIT_INFO_RESULT_OK = 1008610;

    /**
     * This stub only looks for the PEM header, unlike the MSA SDK, which loads and checks the
     * certificate itself.
     */
    public static boolean InitCert(Context context, String cert) {
        return cert != null && cert.contains("-----BEGIN CERTIFICATE-----");
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences store = context.getApplicationContext().getSharedPreferences("msa_oaid", Context.MODE_PRIVATE);
        String oaid = store.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            store.edit().putString("oaid", oaid).commit();
        }
        final String deviceOaid = oaid;
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public String getOAID() {
                return deviceOaid;
            }
        });
        return INIT_INFO_RESULT_OK;
    }
}
