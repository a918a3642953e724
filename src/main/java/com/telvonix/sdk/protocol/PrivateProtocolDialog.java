/*
 * Shows the privacy-protocol dialog in one of three layouts: first consent, consent after a
 * version change, or revoke. onCreate loads the localized link labels, builds the layout for
 * mDialogType, and then turns each label found in the content text into a tappable span. Tapping a
 * span opens that protocol page through PrivateProtocolSdk.jumpBrowser. Each button first
 * dismisses the dialog and then hands agree, disagree or revoke over to PrivateProtocolSdk or to a
 * confirmation dialog.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.LocaleUtils;

/**
 * 隐私协议 弹窗
 */
public class PrivateProtocolDialog extends BaseDialog implements View.OnClickListener {

    /**
     * PrivateProtocolSdk passes TYPE_NORMAL when the user has not agreed yet, TYPE_UPDATE when an
     * agreed user's stored version differs from the server's, and TYPE_REVOKE from revokeProtocol.
     */
    static final int TYPE_NORMAL = 0;
    static final int TYPE_UPDATE = 1;
    static final int TYPE_REVOKE = 2;

    /**
     * Chooses the layout, and is also passed to the disagree confirmation so it knows which flow
     * it came from.
     */
    private final int mDialogType;

    /**
     * Localized link labels, filled in initView before the spans are built; span clicks compare
     * the tapped text against them to pick the page type.
     */
    private String userProtocol;
    private String privatePolicy;
    private String childProtectProtocol;

    /**
     * Sends span clicks to showPrivateContent, which hands the page type to jumpBrowser.
     */
    private final OnClick mProtocolClickListener = type -> PrivateProtocolDialog.this.showPrivateContent(type);

    public PrivateProtocolDialog(Context context, int type) {
        super(context);
        mDialogType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        userProtocol = LocaleUtils.localized("user_protocol");
        privatePolicy = LocaleUtils.localized("private_policy");
        childProtectProtocol = LocaleUtils.localized("child_protect");
        // The order matters: setClickSpan reads the content text that initViewByType just set, so
        // building spans first would work on the layout's placeholder text.
        initViewByType();
        setClickSpan();
    }

    private void showPrivateContent(String type) {
        PrivateProtocolSdk.INSTANCE.jumpBrowser(mContext, type);
    }

    private void setClickSpan() {
        TextView contentView = findViewById(R.id.content);
        String content = contentView.getText().toString();
        SpannableString spannable = new SpannableString(content);

        // Each label is linked only at its first occurrence in the content; a label that does not
        // appear is skipped.
        setClickSpan(spannable, childProtectProtocol, content);
        setClickSpan(spannable, userProtocol, content);
        setClickSpan(spannable, privatePolicy, content);
        contentView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(0); // 点击高亮时 背景为透明色
    }

    private void initViewByType() {
        switch (mDialogType) {
            case TYPE_UPDATE:
                // 在线更新
                initUpdateView();
                break;
            case TYPE_NORMAL:
                // 正常 包含 版本相同、新用户
                initProtocolView();
                break;
            // Covers TYPE_REVOKE and also any value other than TYPE_UPDATE or TYPE_NORMAL.
            default:
                // 撤销
                initRevokeView();
                break;
        }
    }

    private void initRevokeView() {
        this.setContentView(R.layout.tpf_dialog_revoke_protocol);
        ((TextView) findViewById(R.id.title)).setText(LocaleUtils.localized("revoke_protocol_title"));
        ((TextView) findViewById(R.id.content)).setText(LocaleUtils.localized("revoke_protocol_content"));
        TextView closeBtn = findViewById(R.id.close_btn);
        // close_btn has no branch in onClick, so tapping it only dismisses the dialog.
        closeBtn.setOnClickListener(this);
        closeBtn.setText(LocaleUtils.localized("close_protocol"));
        TextView revokeBtn = findViewById(R.id.revoke_btn);
        revokeBtn.setOnClickListener(this);
        revokeBtn.setText(LocaleUtils.localized("revoke_protocol"));
    }

    private void initUpdateView() {
        this.setContentView(R.layout.tpf_dialog_update_protocol);
        ((TextView) findViewById(R.id.title)).setText(LocaleUtils.localized("update_protocol_title"));
        ((TextView) findViewById(R.id.content)).setText(LocaleUtils.localized("update_protocol_content"));
        TextView disagreeBtn = findViewById(R.id.disagree_btn);
        disagreeBtn.setOnClickListener(this);
        disagreeBtn.setText(LocaleUtils.localized("disagree_protocol"));
        TextView agreeBtn = findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
        agreeBtn.setText(LocaleUtils.localized("agree_protocol"));
    }

    private void initProtocolView() {
        setContentView(R.layout.tpf_dialog_private_protocol);
        ((TextView)findViewById(R.id.title)).setText(LocaleUtils.localized("protocol_title"));
        ((TextView) findViewById(R.id.content)).setText(LocaleUtils.localized("protocol_content"));
        ((TextView) findViewById(R.id.tips_tv)).setText(LocaleUtils.localized("protocol_confirm_text"));

        TextView disagreeBtn = findViewById(R.id.disagree_btn);
        disagreeBtn.setOnClickListener(this);
        disagreeBtn.setText(LocaleUtils.localized("disagree_protocol"));

        TextView agreeBtn = findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(this);
        agreeBtn.setText(LocaleUtils.localized("agree_protocol"));

        TextView specialInstructionTv = findViewById(R.id.tv_special_instruction);
        // The value is trimmed, so a missing, empty or all-whitespace config entry leaves the
        // instruction view as the layout defines it.
        String specialInstruction = TPFSdk.getInstance().getTpfConfig().getString("tpf_special_instruction", "").trim();
        if (!TextUtils.isEmpty(specialInstruction)) {
            specialInstructionTv.setVisibility(View.VISIBLE);
            // Converts star markup to HTML, longest token first so that "**" and "***" are not
            // eaten by the single "*" rule. Example: "*Note**: a***b" becomes "*Note**: a<br/>b",
            // then "*Note</b>: a<br/>b", then "<b>Note</b>: a<br/>b".
            specialInstruction = specialInstruction.replace("***", "<br/>")
                    .replace("**", "</b>")
                    .replace("*", "<b>");
            specialInstructionTv.setText(Html.fromHtml(specialInstruction));

        }
    }

    private void setClickSpan(final SpannableString ss, final String target, String content) {
        // The span covers [start, start + length). For example, content "Read User Terms" with
        // target "User Terms" gives start 5 and endIndex 15.
        int start = content.indexOf(target);
        if (start == -1) {
            return;
        }
        int endIndex = start + target.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Maps the tapped label to a page type: the user protocol label gives
                // "user_protocol", the privacy policy label gives "private_policy", and any other
                // label gives "child_private".
                String type = userProtocol.equals(target)
                        ? "user_protocol" : privatePolicy.equals(target)
                        ? "private_policy" : "child_private";
                mProtocolClickListener.onProtocolClick(type);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);  //去掉下划线
                ds.setColor(getContext().getResources().getColor(R.color.protocol_link_color));
                // Link text is made bold in every theme except THEME_NYFZ.
                if (!BaseDialog.getTheme().equals(BaseDialog.THEME_NYFZ)) {
                    ds.setFakeBoldText(true);  //加粗
                }
            }
        }, start, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before acting, for every button, so the follow-up dialog or callback never
        // shows on top of this one.
        dismiss();
        int id = v.getId();
        if (id == R.id.agree_btn) {
            // 同意协议
            agreeProtocol();
        } else if (id == R.id.revoke_btn) {
            // 撤销协议
            revoke();
        } else if (id == R.id.disagree_btn) {
            // 不同意协议
            disagreeProtocol();
        }
    }

    /**
     * 同意协议
     */
    private void agreeProtocol() {
        PrivateProtocolSdk.INSTANCE.onClickAgreeProtocol();
    }

    /**
     * 不同意协议
     */
    private void disagreeProtocol() {
        // Hands mDialogType on so the confirmation dialog knows whether it came from the normal or
        // the update flow.
        PrivateProtocolSdk.INSTANCE.onClickDisagreeProtocol(((Activity) mContext), mDialogType);
    }

    /**
     * 撤回协议的确认窗口
     */
    private void revoke() {
        // The confirmation dialog takes its context from TPFSdk rather than from this dialog.
        RevokeProtocolConfirmDialog dialog = new RevokeProtocolConfirmDialog();
        dialog.show();
    }

    interface OnClick {
        void onProtocolClick(String type);
    }
}
