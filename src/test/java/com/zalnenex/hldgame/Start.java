/*
 * Runs as one test that launches the app through `Host` and then replays the call list in order.
 * Each call is looked up on a fresh `excode` first and then on the current top activity. After
 * each call the test settles for two seconds, so activities started and messages posted by the
 * call are counted. The engine message count is the growth of the static `UnityPlayer.MESSAGES`
 * list across the call and the settle.
 */
package com.zalnenex.hldgame;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Starts the program under Robolectric as Android does: MyApplication, then the manifest's launcher activity. Then it
 * makes the engine's calls given in the system property {@code start.calls} (calls separated by ';', a call's name and
 * arguments by '|', e.g. {@code onUserProtocol|true;getChannelId}) on excode, or on the game activity for the names
 * excode lacks, and prints what each returns, every message the SDK sends to the engine, and the activity on top.
 * Run with: {@code mvn -q test -Dtest=Start -Dstart.calls='...'}
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Activity game = Host.launch();
        System.out.println("started " + game.getClass().getName());
        excode engine = new excode();
        // With the empty default, the test only launches and prints the started activity.
        String calls = System.getProperty("start.calls", "");
        for (String call : calls.split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            // `split` takes a regex, so the bar must be escaped; an unescaped bar would split
            // between every character.
            String[] parts = call.trim().split("\\|");
            Object target = engine;
            // The call name is `parts[0]`, so the rest counts as text arguments. For example,
            // `onUserProtocol|true` looks for one non-`Context` parameter.
            Method method = find(excode.class, parts[0], parts.length - 1);
            if (method == null) {
                // The fallback uses the current top, or the launched game when the stack is empty.
                target = Host.top() != null ? Host.top() : game;
                method = find(target.getClass(), parts[0], parts.length - 1);
            }
            if (method == null) {
                System.out.println("no such call: " + call);
                continue;
            }
            Object[] args = new Object[method.getParameterTypes().length];
            int next = 1;
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // `Context` parameters receive the top activity and use up no text, while the
                // other parameters take the texts in order. For example, `(Context, boolean)` with
                // `x|true` gets `[top, true]`.
                args[i] = type == Context.class ? Host.top() : convert(type, parts[next++]);
            }
            int before = UnityPlayer.MESSAGES.size();
            Object result = method.invoke(target, args);
            Host.settle(2000);
            System.out.println(call + " -> " + result + " (" + (UnityPlayer.MESSAGES.size() - before)
                    + " engine messages)");
            System.out.println("on top: " + (Host.top() == null ? null : Host.top().getClass().getName()));
        }
    }

    /**
     * Returns the first public method, inherited ones included, whose name and count of
     * non-`Context` parameters match. `getMethods` has no set order, so overloads with the same
     * count are picked arbitrarily.
     */
    private static Method find(Class<?> cls, String name, int argCount) {
        for (Method m : cls.getMethods()) {
            int contexts = 0;
            for (Class<?> t : m.getParameterTypes()) {
                if (t == Context.class) {
                    contexts++;
                }
            }
            if (m.getName().equals(name) && m.getParameterTypes().length - contexts == argCount) {
                return m;
            }
        }
        return null;
    }

    /**
     * Any other type gets the raw string. `parseBoolean` gives `false` for every text but a
     * case-insensitive "true", and bad numbers throw `NumberFormatException`.
     */
    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        }
        return text;
    }
}
