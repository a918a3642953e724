/*
 * Dialog that fills its title, body and two buttons with localized strings. It turns the first
 * occurrence of each protocol name in the body into a link that calls
 * PrivateProtocolSdk.jumpBrowser. The reconsider button reopens the private dialog with the same
 * dialogType, and the other button ends the app's process.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.util.LocaleUtils;

public class DisagreeProtocolConfirmDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Passed unchanged to showPrivateDialog when the reconsider button is pressed.
	 */
	private final int dialogType;
	/**
	 * These are fields so that each link's click handler can tell which name it was attached to.
	 */
	private String privatePolicy;
	private String userProtocol;


	public DisagreeProtocolConfirmDialog(Context context, int dialogType) {
		super(context);
		this.dialogType = dialogType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpf_dialog_revoke_protocol_confim);
		initView();
	}

	private void initView() {
		TextView tvTitle = findViewById(R.id.title);
		tvTitle.setText(LocaleUtils.localized("disagree_protocol_title"));
		TextView tvContent = findViewById(R.id.content);
		tvContent.setText(LocaleUtils.localized("disagree_protocol_tips"));

		TextView btExit = findViewById(R.id.confirm_revoke_btn);
		btExit.setOnClickListener(this);
		btExit.setText(LocaleUtils.localized("disagree_exit_game"));
		TextView btReconsider = findViewById(R.id.cancel_revoke_btn);
		btReconsider.setOnClickListener(this);
		btReconsider.setText(LocaleUtils.localized("disagree_consider_more"));

		// This must run after the body text is set, because it reads that text back to find where
		// to place the links.
		setSpannableString();
	}

	private void setSpannableString() {
		userProtocol = LocaleUtils.localized("user_protocol");
		privatePolicy = LocaleUtils.localized("private_policy");
		String childProtect = LocaleUtils.localized("child_protect");

		TextView tvContent = findViewById(R.id.content);
		String content = tvContent.getText().toString();
		SpannableString ss = new SpannableString(content);
		setClick(ss, childProtect, content);
		setClick(ss, userProtocol, content);
		setClick(ss, privatePolicy, content);
		tvContent.setText(ss);
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * Only the first match of target is linked, and a target that isn't found adds no link. Links
	 * are added in the order child protect, user protocol, private policy. At click time, a target
	 * equal to neither userProtocol nor privatePolicy maps to child_private.
	 */
	private void setClick(SpannableString ss, final String target, String content) {
		int start = content.indexOf(target);
		if (start == -1) {
			return;
		}
		int end = start + target.length();
		ss.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				String type;
				if (userProtocol.equals(target)) {
					type = "user_protocol";
				} else if (privatePolicy.equals(target)) {
					type = "private_policy";
				} else {
					type = "child_private";
				}
				PrivateProtocolSdk.INSTANCE.jumpBrowser(mContext, type);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(getContext().getResources().getColor(R.color.protocol_link_color));
				// Link text is bold for every theme except nyfz.
				if (!BaseDialog.getTheme().equals(BaseDialog.THEME_NYFZ)) {
					ds.setFakeBoldText(true);
				}
			}
		}, start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before either action, so reconsidering opens a fresh dialog
		// instead of stacking one on this one; that path needs mContext to be an Activity.
		dismiss();
		if (v.getId() == R.id.cancel_revoke_btn) {
			PrivateProtocolSdk.INSTANCE.showPrivateDialog((Activity) mContext, dialogType);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
