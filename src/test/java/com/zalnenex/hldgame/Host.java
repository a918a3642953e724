package com.zalnenex.hldgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of Android that Robolectric leaves to the caller: runs the main looper and launches the activities the
 * app starts, as the system would, until nothing is left to do. It keeps the activity stack: a started activity
 * pauses the one on top; a finished one is destroyed and, if it was on top, the one below resumes.
 */
public final class Host {
    /**
     * The last element is the top activity. The list is static, so it outlives a test unless
     * `launch` clears it.
     */
    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();

    private Host() {
    }

    /** Starts the manifest's launcher activity (the Application is already created by Robolectric). */
    public static Activity launch() {
        stub.server.GameServer.start();
        // Controllers left by an earlier launch are only dropped here, not stopped or destroyed.
        STACK.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        settle();
        return activity;
    }

    /** Idles the main looper, starts pending activities, and waits up to timeoutMs for background work to post back. */
    public static void settle(long timeoutMs) {
        // `settle` returns early only when interrupted, so it always takes about `timeoutMs`. For
        // example, `settle()` makes about fifteen 20 ms sleeps on an idle app.
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (removeFinished()) {
                // In a do-while, `continue` jumps to the deadline check. Work found after the
                // deadline is left to the final loop below, which does not start queued
                // activities; those wait for the next `settle`.
                continue;
            }
            // The shadow hands over each started intent once, so every intent is started exactly
            // once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
                continue;
            }
            try {
                // The thread sleeps only when nothing is pending, which gives background threads
                // time to post results back to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt skips the final drain loop, so finished activities may stay on the
                // stack.
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Runs after the deadline until no activity finishes, so closing one activity that
        // finishes another is handled too.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (removeFinished());
    }

    public static void settle() {
        settle(300);
    }

    /** The activity on top of the stack, null when none is left. */
    public static Activity top() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).get();
    }

    /** The first view under root that shows this text. */
    public static View withText(View view, String text) {
        // `contentEquals` compares the characters, so styled text matches as well. The search is
        // depth-first in child order, which makes the shallowest-first match only for direct
        // children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        // An intent with no component names no class to build, so it is dropped and nothing
        // starts.
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // `forName` runs before the pause, so an unknown class returns `null` and leaves the
            // current top resumed.
            if (!STACK.isEmpty()) {
                // The old top is only paused, not stopped, before the new activity goes through
                // create, start and resume in `setup`.
                STACK.get(STACK.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            STACK.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Destroys the finished activities, resuming the one that comes on top; true if any was finished. */
    private static boolean removeFinished() {
        // The top is saved before removal so the code can tell afterwards whether a new activity
        // reached the top.
        Activity top = top();
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        // The loop iterates over a copy because removing from `STACK` while iterating it would
        // throw `ConcurrentModificationException`.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(STACK)) {
            if (controller.get().isFinishing()) {
                STACK.remove(controller);
                finished.add(controller);
                if (controller.get() == top) {
                    // Only the top activity was resumed, so only it needs a pause; the ones below
                    // were paused when something started over them.
                    controller.pause();
                }
            }
        }
        // For example, with `[A, B]` and `B` finishing, `B` is paused and removed and `A` resumes.
        // If `A` finishes instead, the top is unchanged and nothing resumes.
        if (top() != top && top() != null) {
            STACK.get(STACK.size() - 1).resume();
        }
        for (ActivityController<? extends Activity> controller : finished) {
            // Stop and destroy come after the new top resumes, in the order Android uses when an
            // activity finishes.
            controller.stop().destroy();
        }
        return !finished.isEmpty();
    }
}
