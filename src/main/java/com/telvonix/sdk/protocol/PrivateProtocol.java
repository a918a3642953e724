/*
 * Adapts the privacy protocol facade to PrivateProtocolSdk.INSTANCE. Each interface call is passed
 * straight through. Construction also adds a core listener that turns a successful auto-show
 * result into the agreed state.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IPrivateProtocol;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.module.TPFPrivateProtocol;

/**
 * Privacy protocol plugin (facade 9), built by the registry: the public entry to the package's
 * PrivateProtocolSdk.
 */
public class PrivateProtocol implements IPrivateProtocol {

    /**
     * The dialogs store the consent flag themselves; their success result tells the core, which
     * then fires its agree listeners (once per process).
     */
    public PrivateProtocol(Activity activity) {
        // Registered at construction, so only results raised after this object exists reach this
        // listener.
        TPFSdk.getInstance().setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onCommonResult(int retCode, String msg, String event, TPFSdkInfo params) {
                // Both the code and the event must match; a failed dialog or any other common
                // event leaves the agreement untouched.
                if (retCode == TPFCode.TPFCODE_SUCCESS
                        && TPFParamKey.COMMON_EVENT_KEY_AUTO_SHOW_PRIVATE_PROTOCOL.equals(event)) {
                    TPFSdk.getInstance().setAgreeProtocol(true);
                }
            }
        });
    }

    @Override
    public void showPrivateProtocol() {
        // The dialog uses the core's current context, not the activity given to the constructor.
        PrivateProtocolSdk.INSTANCE.showPrivateProtocol(TPFSdk.getInstance().getContext());
    }

    @Override
    public void revokeProtocol() {
        PrivateProtocolSdk.INSTANCE.revokeProtocol();
    }

    @Override
    public void showPrivateProtocolContent(int type) {
        PrivateProtocolSdk.INSTANCE.showPrivateProtocolContent(type);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only these three names are claimed. Any other name, null included, gives false, since
        // equals is called on the constants.
        return TPFPrivateProtocol.METHOD_NAME_SHOW_PRIVATE_PROTOCOL.equals(methodName)
                || TPFPrivateProtocol.METHOD_NAME_REVOKE_PROTOCOL.equals(methodName)
                || TPFPrivateProtocol.METHOD_NAME_SHOW_PRIVATE_PROTOCOL_CONTENT.equals(methodName);
    }
}
