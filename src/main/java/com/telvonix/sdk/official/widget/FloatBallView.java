/*
 * Shows a draggable floating ball that tucks half of its image off a screen edge when idle. A
 * touch listener on the inner ImageView moves this layout by rewriting its margin params while
 * dragging. On release it snaps the layout to the nearer side edge and posts one of two hide
 * runnables on a main-thread Handler; a new press cancels both. mScrollX and mIsHide are shared
 * between the listener and the runnables, so the scroll applied on hide is exactly reversed on
 * reveal. Presses that are not drags reach the Callback through the ImageView's click listener.
 */
package com.telvonix.sdk.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.util.ResourceUtils;

/**
 * 悬浮球
 */
public class FloatBallView extends LinearLayout {
    /**
     * Pixel size of 45dp, written by every constructor; being static, all instances and outside
     * readers see the last value written.
     */
    public static int FLOAT_BALL_WIDTH;
    public static int FLOAT_BALL_HEIGHT;
    /**
     * Milliseconds from release until the hide runnable runs.
     */
    public static final int FLOAT_BALL_HIDE_DELAY_TIME = 3000;
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    private final Context mContext;
    private final Callback mCallback;
    private final Handler mHandler;
    private ImageView mFloatBall;
    /**
     * Starts true because initView applies the same half-width scroll that hideBallToLeft uses.
     */
    private boolean mIsHide = true;
    // 记录上一次的X,Y坐标.
    private float mLastDownX;
    private float mLastDownY;
    /**
     * Screen point of the press, and whether the finger has since left it by more than the touch
     * slop: a drag, whose release is no tap.
     */
    private float mDownRawX;
    private float mDownRawY;
    private boolean mDragged;
    /**
     * Horizontal scroll last applied to the image: plus half the width when tucked left, minus
     * half when tucked right. The reveal on press scrolls by its negation.
     */
    private int mScrollX;

    public FloatBallView(Context context, Callback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        mHandler = new Handler(Looper.getMainLooper());
        FLOAT_BALL_WIDTH = ResourceUtils.dip2px(45);
        FLOAT_BALL_HEIGHT = ResourceUtils.dip2px(45);

        View.inflate(getContext(), R.layout.tpf_view_float_ball, this);

        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mFloatBall = findViewById(R.id.iv_float_ball);
        mScrollX = FLOAT_BALL_WIDTH / 2;
        mFloatBall.scrollBy(mScrollX, 0);

        mFloatBall.setOnTouchListener((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastDownX = x;
                    mLastDownY = y;
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    mDragged = false;
                    // A press on the hidden ball only reveals it; returning true keeps this press
                    // from the ImageView's own touch handling.
                    if (mIsHide) {
                        mIsHide = false;

                        mFloatBall.setImageResource(R.drawable.tpf_icon_float_ball);
                        mFloatBall.scrollBy(-mScrollX, 0);
                        return true;
                    } else {
                        // Cancels any pending hide so the ball stays out while touched. The return
                        // false below lets the ImageView see the press for click detection.
                        mHandler.removeCallbacks(hideBallToLeft);
                        mHandler.removeCallbacks(hideBallToRight);
                    }
                    return false;

                case MotionEvent.ACTION_MOVE:
                    int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                    // Once the finger passes the slop on either axis, mDragged stays true until
                    // the next press.
                    mDragged |= Math.abs(event.getRawX() - mDownRawX) > slop || Math.abs(event.getRawY() - mDownRawY) > slop;
                    // The layout moves with the finger, so the local position is compared with the
                    // grab point, not the previous move. Grabbed at x 20 and now at 30, the left
                    // margin shifts by 10.
                    float dX = x - mLastDownX;
                    float dY = y - mLastDownY;

                    int currentLeftX = (int) (getLeft() + dX);
                    int currentTopY = (int) (getTop() + dY);

                    // Keeps the ball fully on screen: on a 1080 px wide screen with a 135 px ball,
                    // the left margin stays within 0 to 945.
                    currentLeftX = Math.max(0, Math.min(currentLeftX, getScreenSize(mContext, WIDTH) - FLOAT_BALL_WIDTH));
                    currentTopY = Math.max(0, Math.min(currentTopY, getScreenSize(mContext, HEIGHT) - FLOAT_BALL_HEIGHT));

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    layoutParams.leftMargin = currentLeftX;
                    layoutParams.topMargin = currentTopY;
                    setLayoutParams(layoutParams);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 判断悬浮球应该靠近哪一边.
                    int finalX;
                    // The screen position of the release picks the side. Left of the middle snaps
                    // to margin 0 and hides left; otherwise it snaps flush right and hides right.
                    // The top margin is kept.
                    if (event.getRawX() < getScreenSize(mContext, WIDTH) / 2f) {
                        finalX = 0;
                        mHandler.postDelayed(hideBallToLeft, FLOAT_BALL_HIDE_DELAY_TIME);
                    } else {
                        finalX = getScreenSize(mContext, WIDTH) - FLOAT_BALL_WIDTH;
                        mHandler.postDelayed(hideBallToRight, FLOAT_BALL_HIDE_DELAY_TIME);
                    }

                    // 自动移动到相应位置.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    params.leftMargin = finalX;
                    setLayoutParams(params);
                    // After a drag the ImageView sees a cancel, so the release is not taken as a click.
                    if (mDragged) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }

            return false;
        });

        mFloatBall.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClick(v);
            }
        });
    }

    /**
     * Returns the full display size from getRealSize, including system bars; WIDTH selects x, any
     * other value y.
     */
    private static int getScreenSize(Context c, int what) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        return what == WIDTH ? screenSize.x : screenSize.y;
    }

    /**
     * Swaps to the hidden image and scrolls it by plus half the ball width, which shifts the
     * drawing left so half of it is cut off.
     */
    final Runnable hideBallToLeft = new Runnable() {
        @Override
        public void run() {
            if (null != mFloatBall) {
                mFloatBall.setImageResource(R.drawable.tpf_icon_float_ball_hide);
                mScrollX = FLOAT_BALL_WIDTH / 2;
                mFloatBall.scrollBy(mScrollX, 0);
                mIsHide = true;
            }
        }
    };

    /**
     * Mirror of hideBallToLeft: the negative scroll cuts half the image off at the right edge.
     */
    final Runnable hideBallToRight = new Runnable() {
        @Override
        public void run() {
            if (null != mFloatBall) {
                mFloatBall.setImageResource(R.drawable.tpf_icon_float_ball_hide);
                mScrollX = -FLOAT_BALL_WIDTH / 2;
                mFloatBall.scrollBy(mScrollX, 0);
                mIsHide = true;
            }
        }
    };

    public interface Callback {
        void onClick(View view);
    }
}
