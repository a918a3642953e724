/*
 * Shows a single third-party sign-in button whose click starts plugin login, but only after the
 * agreement checkbox is ticked. The checkbox takes its starting state and its listener from the
 * hosting LoginActivity, so ticking it here stays in step with the other login screens.
 */
package com.telvonix.sdk.official.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.widget.CustomProgressDialog;

/**
 * TapTap登录
 */
public class LoginTapTapFragment extends LoginBaseFragment {

    private LoginActivity mLoginActivity;
    private CheckBox mProtocolCb;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host is cast to LoginActivity here, so this fragment only works inside that
        // activity; the reference is kept for the checkbox state and text set-up.
        mLoginActivity = (LoginActivity) getActivity();
        return inflater.inflate(R.layout.tpf_fragment_login_by_taptap, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProtocolCb = view.findViewById(R.id.cb_protocol);
        TextView protocolTv = view.findViewById(R.id.tv_protocol);

        // The box is seeded from the activity's stored status before the activity's listener is
        // attached.
        mProtocolCb.setChecked(mLoginActivity.getCheckStatus());
        mLoginActivity.setCheckBoxListener(mProtocolCb);
        mLoginActivity.modifyText(protocolTv);

        view.findViewById(R.id.ib_taptap_login).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_taptap_login) {
            // Agreement comes first; without it only a toast is shown and no dialog opens.
            if (!mProtocolCb.isChecked()) {
                Utils.showToast(getString(R.string.tpf_check_protocol_frist));
                return;
            }

            CustomProgressDialog.showDialog(getActivity());
            // The progress dialog is shown before login(1), the same plugin call
            // OtherLoginActivity makes for its "taptap" entry.
            TPFPluginLogin.getInstance().login(1);
        }
    }

}
