/*
 * Shows the payment method picker for one order: start passes the order parameters and a
 * comma-separated list of allowed platforms, and initView reads them back to show the amount and
 * product name. initView also shows the two scan-to-pay options only when the SDK config flag is
 * on, and greys out WeChat or Alipay when they are unavailable. The four radio buttons are kept
 * exclusive by hand through goCheckRadio, and goPay maps the checked one to a numeric method
 * before handing the order to TPFFusionPlatform. Backing out opens a cancel dialog whose buttons
 * call back into this activity through TipsDialog.OnTipsBtnClickListener.
 */
package com.telvonix.sdk.official.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFFusionPlatform;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.TPFLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付选择界面
 */
public class PayActivity extends BaseActivity implements TipsDialog.OnTipsBtnClickListener {

    public static final String TAG = "TPF.Pay";
    private static final String PAY_PARAMS = "payParams";
    private static final String PAY_PLAT = "payPlat";
    /**
     * Filled once in initView from the comma-separated payPlat extra, each entry trimmed;
     * disableUnSupportedPayMethod only checks it for the exact strings "wechat" and "ali".
     */
    private final List<String> supportedPayPlats = new ArrayList<>();
    /**
     * Raw order parameter string from the launching intent; it is parsed into a TPFSdkInfo twice,
     * for display in initView and again for payment in goPay.
     */
    private String payParams;
    private RadioButton alipayBtn;
    private RadioButton weChatPayBtn;
    private RadioButton alipayCodeBtn;
    private RadioButton weChatPayCodeBtn;

    public static void start(Activity activity, String payParams, String payPlat) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PAY_PARAMS, payParams);
        intent.putExtra(PAY_PLAT, payPlat);
        activity.startActivity(intent);
        // Passing 0 for both animations opens the screen without a transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_pay;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("PackageManagerGetSignatures")
    private void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            payParams = intent.getStringExtra(PAY_PARAMS);
            String payPlatString = intent.getStringExtra(PAY_PLAT);
            // Trimming below lets "ali, wechat" match as well as "ali,wechat".
            String[] payPlats = payPlatString.split(",");
            for (String plat : payPlats) {
                supportedPayPlats.add(plat.trim());
            }
        }
        TPFSdkInfo tpfSdkInfo = new TPFSdkInfo(payParams);
        int amount = tpfSdkInfo.getInt("Amount");
        // Amount is handled as an integer number of cents, so 1999 becomes 19.99 and 5 becomes
        // 0.05.
        String amountString = new DecimalFormat("0.00").format(amount / 100.0f);

        TextView amountTextView = findViewById(R.id.tpf_pay_amount_tv);
        // Html.fromHtml turns the entity into the yen sign placed before the formatted amount.
        amountTextView.setText(Html.fromHtml("&yen") + amountString);


        TextView pdNameTextView = findViewById(R.id.tpf_pay_product_name_tv);
        String pdName = tpfSdkInfo.getString("ProductName");
        pdNameTextView.setText(pdName);

        findViewById(R.id.tpf_pay_btn).setOnClickListener(v -> goPay());
        findViewById(R.id.tpf_back).setOnClickListener(v -> cancelPay());
        alipayBtn = findViewById(R.id.tpf_alipay_rb);
        alipayBtn.setOnClickListener(v -> goCheckRadio(alipayBtn));
        weChatPayBtn = findViewById(R.id.tpf_wechat_pay_rb);
        weChatPayBtn.setOnClickListener(v -> goCheckRadio(weChatPayBtn));
        alipayCodeBtn = findViewById(R.id.tpf_alipay_rb_code);
        alipayCodeBtn.setOnClickListener(v -> goCheckRadio(alipayCodeBtn));
        weChatPayCodeBtn = findViewById(R.id.tpf_wechat_pay_rb_code);
        weChatPayCodeBtn.setOnClickListener(v -> goCheckRadio(weChatPayCodeBtn));

        // The same flag switches both code-payment buttons and their divider lines, so they always
        // show or hide together.
        boolean scanToPay = TPFSdk.getInstance().getTpfConfig().getBoolean("Official_ScanToPay_Enable");
        alipayCodeBtn.setVisibility(scanToPay ? View.VISIBLE : View.GONE);
        weChatPayCodeBtn.setVisibility(scanToPay ? View.VISIBLE : View.GONE);

        displayScanPayDividerLine("tpf_alipay_rb_code_line", scanToPay);
        displayScanPayDividerLine("tpf_wechat_pay_rb_code_line", scanToPay);

        disableUnSupportedPayMethod();
    }

    /**
     * Looks the divider up by resource name at runtime; when no positive id comes back, nothing is
     * changed, so a layout without that view is tolerated.
     */
    private void displayScanPayDividerLine(String idName, boolean visible) {
        int id = ResourceUtils.getIdByName(idName);
        if (id > 0) {
            findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * WeChat is first marked as not installed when its package is missing, and then marked again
     * as not supported when "wechat" is absent from the allowed list. That second text wins, so
     * with payPlat "ali" the WeChat button reads not supported even if the app is installed.
     */
    private void disableUnSupportedPayMethod() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo("com.tencent.mm",
                    PackageManager.GET_SIGNATURES);
            if (null == pi) {
                unavailableWeChat(R.string.wechat_pay_not_install);
            }
        } catch (PackageManager.NameNotFoundException e) {
            TPFLog.e(TAG, "not found wechat");
            unavailableWeChat(R.string.wechat_pay_not_install);
        }
        if (!supportedPayPlats.contains("wechat")) {
            unavailableWeChat(R.string.wechat_pay_not_supported);
        }
        if (!supportedPayPlats.contains("ali")) {
            unavailableAliPay();
        }
    }

    /**
     * Disabling the button stops it from being clicked, so goCheckRadio can no longer select it,
     * and unchecking it keeps goPay from choosing it.
     */
    private void unavailableWeChat(int rid) {
        RadioButton wxRadioButton = findViewById(R.id.tpf_wechat_pay_rb);
        wxRadioButton.setEnabled(false);
        wxRadioButton.setText(rid);
        wxRadioButton.setChecked(false);
    }

    private void unavailableAliPay() {
        RadioButton aliRadioButton = findViewById(R.id.tpf_alipay_rb);
        aliRadioButton.setEnabled(false);
        aliRadioButton.setText(R.string.ali_pay_not_supported);
        aliRadioButton.setChecked(false);
    }

    private void cancelPay() {
        // This activity is passed in as the listener, so the dialog's buttons land in
        // onPositiveBtnClick and onNegativeBtnClick below.
        DialogUtils.cancelPay(this, this);
    }

    private void goPay() {
        // The buttons are tested in a fixed order and the first checked one decides the method
        // code; with none checked, a toast is shown and the screen stays open.
        int payMethod;
        if (alipayBtn.isChecked()) {
            payMethod = 2;
        } else if (weChatPayBtn.isChecked()) {
            payMethod = 1;
        } else if (alipayCodeBtn.isChecked()) {
            payMethod = 55;
        } else if (weChatPayCodeBtn.isChecked()) {
            payMethod = 56;
        } else {
            Utils.showToast(getString(R.string.tpf_select_pay_way));
            return;
        }
        // finish is requested before the payment call, so the picker is already closing when the
        // platform flow begins.
        finish();

        TPFFusionPlatform.getInstance().payWithMethod(payMethod, new TPFSdkInfo(payParams));
    }

    /**
     * Clearing all four buttons and then checking the clicked one leaves exactly one selected.
     */
    private void goCheckRadio(RadioButton radioButton) {
        alipayBtn.setChecked(false);
        weChatPayBtn.setChecked(false);
        alipayCodeBtn.setChecked(false);
        weChatPayCodeBtn.setChecked(false);
        radioButton.setChecked(true);
    }

    @Override
    public void onPositiveBtnClick() {

    }

    @Override
    public void onNegativeBtnClick() {
        // Reports a cancelled payment with no extra data to the SDK, then closes the picker.
        TPFSdk.getInstance().onPaymentResult(TPFCode.TPFCODE_PAY_CANCEL, getString(R.string.tpf_pay_cancel), null);
        finish();
    }

}
