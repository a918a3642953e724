/*
 * Enforces a character limit on an editable text after each change, and tells the user when the
 * limit cut something off.
 */
package com.telvonix.sdk.util.input;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Cuts the text back to maxLen and shows tips, if any. maxLen 0 or less means no limit.
 */
class MaxLengthWatcher implements TextWatcher {
    private final Activity activity;
    private final String tips;
    private final int maxLen;

    MaxLengthWatcher(Activity activity, String tips, int maxLen) {
        this.activity = activity;
        this.tips = tips;
        this.maxLen = maxLen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete calls back here once more, with the text at maxLen.
        if (maxLen > 0 && s.length() > maxLen) {
            // Everything past maxLen is removed. With maxLen 10 and a paste that makes 14
            // characters, characters 10 to 13 go and 10 remain, so the nested call finds no excess
            // and shows no second toast.
            s.delete(maxLen, s.length());
            if (!TextUtils.isEmpty(tips)) {
                // The toast uses the activity as its context, and with no tips the cut is silent.
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
