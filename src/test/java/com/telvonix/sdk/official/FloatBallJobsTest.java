package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.telvonix.sdk.official.ui.user.UserCenterActivity;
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
        View ball = ball(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        engine.openUserCenter();
        UserCenterActivity center = OfficialJobsTest.screen(UserCenterActivity.class);
        assertEquals(View.GONE, ball.getVisibility());
        OfficialJobsTest.click(center.getWindow().getDecorView(), R.id.iv_close);
        assertEquals(game, Host.top());
        assertEquals(View.VISIBLE, ball.getVisibility());
        engine.logout();
        OfficialJobsTest.until("OnLogoutResult");
        assertEquals(View.GONE, ball.getVisibility());
    }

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
