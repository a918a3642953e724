/*
 * Logs in through the official account screens, then finds the float ball among the game's content
 * views and drives it with raw touch events. One ball is followed through its states: visible
 * after login, hidden while the user center covers the game and shown again when the center
 * closes. After destroyView it is rebuilt by the next showView, and it is hidden after logout.
 * OfficialJobsTest's static helpers do the login, clicks and waits, so their one-second click
 * pacing applies here too.
 */
package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvonix.sdk.official.ui.user.UserCenterActivity;
import com.telvonix.sdk.official.utils.FloatBallUtils;
import com.telvonix.sdk.official.widget.FloatBallView;
import com.zalnenex.hldgame.Host;
import com.zalnenex.hldgame.excode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.OfficialApi;

/**
 * The float ball on the game after login. A class of its own: the ball is built once per process, on the first
 * game activity it is shown on.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallJobsTest {

    @Test
    public void floatBallShowsOnTheGameWhileNothingCoversIt() throws Exception {
        Activity game = Host.launch();
        excode engine = new excode();
        OfficialApi.addAccount("player11", "pass1234", null);
        engine.login();
        OfficialJobsTest.accountLogin("player11", "pass1234");
        Host.settle();
        // Looked up in the content view rather than kept, since the view found there is the one
        // the SDK currently shows.
        View ball = ball(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // the first touch reveals the docked ball; a drag moves it and opens nothing; a tap opens the user center
        View image = ball.findViewById(R.id.iv_float_ball);
        touch(image, MotionEvent.ACTION_DOWN, 10);
        touch(image, MotionEvent.ACTION_UP, 10);
        touch(image, MotionEvent.ACTION_DOWN, 10);
        // Moving from x 10 to x 40, a 30-pixel move, makes this press a drag, so the game is still
        // on top after the release.
        touch(image, MotionEvent.ACTION_MOVE, 40);
        touch(image, MotionEvent.ACTION_UP, 40);
        assertEquals(game, Host.top());
        // A third plain tap, now on the revealed ball, opens the user center.
        touch(image, MotionEvent.ACTION_DOWN, 10);
        touch(image, MotionEvent.ACTION_UP, 10);
        UserCenterActivity center = OfficialJobsTest.screen(UserCenterActivity.class);
        assertEquals(View.GONE, ball.getVisibility());
        OfficialJobsTest.click(center.getWindow().getDecorView(), R.id.iv_close);
        assertEquals(game, Host.top());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // a destroyed ball is built again by the next show
        FloatBallUtils.INSTANCE.destroyView();
        FloatBallUtils.INSTANCE.showView(game);
        // Looked up again, because destroyView removed the earlier view.
        ball = ball(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        engine.logout();
        // Waits for the logout result before checking that the ball is hidden.
        OfficialJobsTest.until("OnLogoutResult");
        assertEquals(View.GONE, ball.getVisibility());
    }

    /**
     * Builds an event at (x, 10) with down time 0 and the current uptime, and dispatches it
     * through the view's own touch handling. It then recycles the event and settles the host so
     * work posted by the touch runs.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        Host.settle();
    }

    /**
     * Only direct children of android.R.id.content are checked; a ball nested deeper would not be
     * found.
     */
    private static View ball(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatBallView) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no float ball on the game");
    }
}
