/*
 * Manages one floating ball view, added to an activity's content frame, that opens the user center
 * when tapped. Callers share INSTANCE: showView creates and attaches the ball on first use and
 * makes it visible. hideView only hides it, and destroyView detaches it and clears both references
 * so that a later showView builds it again. The ball appears only if the local
 * Official_Show_Float_Ball_Switch was true when the instance was constructed and the official user
 * is logged in.
 */
package com.telvonix.sdk.official.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.OfficialSDK;
import com.telvonix.sdk.official.widget.FloatBallView;
import com.telvonix.sdk.util.TPFLog;

public class FloatBallUtils {
    private static final String TAG = "TPF.FloatBallUtils";

    public static final FloatBallUtils INSTANCE = new FloatBallUtils();

    private FrameLayout mContent;

    private FloatBallView mBallView;

    /**
     * Read once in the constructor, so later config changes do not affect an existing instance.
     */
    private final boolean isShowFloatBall;

    public FloatBallUtils() {
        this.isShowFloatBall = TPFSdk.getInstance()
                .getTpfConfig().getBoolean("Official_Show_Float_Ball_Switch");

        TPFLog.d(TAG, "isShowFloatBall: " + isShowFloatBall);
    }

    private void initView(Activity activity) {
        mBallView = new FloatBallView(activity, v -> OfficialSDK.getInstance().openUserCenter());
        mContent = activity.findViewById(android.R.id.content);
        mContent.addView(mBallView);
    }

    private boolean isOfficialLogin() {
        return OfficialSDK.getInstance().getOfficialInfo().isLogin();
    }

    public void showView(Activity activity) {
        if (!isShowFloatBall || !isOfficialLogin()) {
            return;
        }

        // Built on the activity passed to the first call; later calls with another activity reuse
        // the view attached to the first one until destroyView.
        if (mBallView == null) {
            initView(activity);
        }

        mBallView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        if (mBallView != null) {
            mBallView.setVisibility(View.GONE);
        }
    }

    public void destroyView() {
        if (mContent != null && mBallView != null) {
            mContent.removeView(mBallView);
        }
        // The next showView builds the ball again on the activity it is given.
        mContent = null;
        mBallView = null;
    }


}
