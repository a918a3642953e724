package com.velrilio.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the ad SDK stand-in (no class of the real SDK): the placeholder ad every ad object loads, a plain coloured
 * panel saying "广告" and its placement, and the full-screen page it is shown in. SDK results reach the listeners
 * on the main thread after the call that asked for them, as the real SDK does.
 */
public final class PlaceholderAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** The creative; a tap on it is a click on the ad. */
    public static TextView creative(Context context, String placementId, View.OnClickListener onClick) {
        TextView creative = new TextView(context);
        creative.setText("广告 " + placementId);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        creative.setGravity(Gravity.CENTER);
        creative.setOnClickListener(onClick);
        return creative;
    }

    /** The creative filling the parent, with one button at the top right (close or skip). */
    public static FrameLayout panel(Context context, String placementId, View.OnClickListener onClick,
                                    String buttonText, View.OnClickListener onButton) {
        FrameLayout panel = new FrameLayout(context);
        panel.addView(creative(context, placementId, onClick),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(onButton);
        panel.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return panel;
    }

    /** A full-screen ad page over the activity; "关闭" dismisses it and then runs onClose. */
    public static Dialog showPage(Activity activity, String placementId, View.OnClickListener onClick,
                                  final Runnable onClose) {
        final Dialog page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        page.setCancelable(false);
        page.setContentView(panel(activity, placementId, onClick, "关闭", v -> {
            page.dismiss();
            onClose.run();
        }));
        page.show();
        return page;
    }
}
