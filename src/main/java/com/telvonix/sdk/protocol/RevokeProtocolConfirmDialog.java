/*
 * Asks the user to confirm revoking consent. The confirm button runs
 * PrivateProtocolSdk.onClickRevokeProtocol, which clears the stored agreement and finishes the
 * SDK's activity, and then this dialog dismisses. Cancel only dismisses. The dialog always uses
 * the TPFSdk context rather than one passed in by a caller.
 */
package com.telvonix.sdk.protocol;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.LocaleUtils;

public class RevokeProtocolConfirmDialog extends BaseDialog implements View.OnClickListener {

    public RevokeProtocolConfirmDialog() {
        super(TPFSdk.getInstance().getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpf_dialog_revoke_protocol_confim);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(LocaleUtils.localized("confirm_revoke_protocol_title"));
        ((TextView) findViewById(R.id.content)).setText(LocaleUtils.localized("revoke_protocol_tips"));
        TextView revokeBtn = findViewById(R.id.confirm_revoke_btn);
        revokeBtn.setOnClickListener(this);
        revokeBtn.setText(LocaleUtils.localized("confirm_revoke_protocol"));
        TextView cancelBtn = findViewById(R.id.cancel_revoke_btn);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setText(LocaleUtils.localized("cancel_revoke_protocol"));
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses, and only the confirm button revokes first.
        if (v.getId() == R.id.confirm_revoke_btn) {
            PrivateProtocolSdk.INSTANCE.onClickRevokeProtocol();
        }
        dismiss();
    }

}
