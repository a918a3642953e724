/*
 * Checks two shared rules without launching the host: how TPFSdkInfo parses and converts values,
 * and how the SDK's listener list behaves when a listener removes itself in the middle of a
 * dispatch.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: TPFSdkInfo's coercions and the SDK listener list (null params arrive empty). */
@RunWith(RobolectricTestRunner.class)
public class TPFSdkRulesTest {

    @Test
    public void sdkInfoCoercesAndToleratesMissingOrBadValues() throws Exception {
        // Text that is not JSON, and null, both yield an empty object rather than an exception.
        assertEquals("{}", new TPFSdkInfo("not json").toString());
        assertEquals("{}", new TPFSdkInfo((String) null).toString());
        TPFSdkInfo info = new TPFSdkInfo("{\"n\":\"5\",\"b\":\"true\",\"o\":{\"k\":1},\"t\":\"{\\\"k\\\":2}\",\"i\":7}");
        // Values are converted when read: the string "5" gives Integer 5, "true" gives true, the
        // number 7 reads as "7", and a nested object reads as its JSON text.
        assertEquals(Integer.valueOf(5), info.getInt("n"));
        // Missing keys differ by getter: getInt gives null, getBoolean false, getLong 0, and the
        // two-argument forms return the default given.
        assertNull(info.getInt("missing"));
        assertEquals(3, info.getInt("missing", 3));
        assertTrue(info.getBoolean("b"));
        assertFalse(info.getBoolean("missing"));
        assertEquals("7", info.getString("i"));
        assertNull(info.getString("missing"));
        assertEquals("d", info.getString("missing", "d"));
        assertEquals(1, new JSONObject(info.getString("o")).getInt("k"));
        // getJson also parses a string value that holds JSON.
        assertEquals(2, info.getJson("t").getInt("k"));
        assertEquals(0L, info.getLong("missing"));
        info.remove("n");
        assertFalse(info.contains("n"));
        info.put("x", null);
        assertNull(info.getString("x"));
    }

    @Test
    public void listenersAreAddedAndMayBeRemovedDuringDispatch() {
        final List<String> calls = new ArrayList<>();
        final TPFSdk sdk = TPFSdk.getInstance();
        TPFDefaultSdkListener once = new TPFDefaultSdkListener() {
            @Override
            public void onCommonResult(int retCode, String msg, String event, TPFSdkInfo params) {
                calls.add("once");
                sdk.unRegisterSDKListener(this);
            }
        };
        sdk.setSdkListener(once);
        sdk.setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onCommonResult(int retCode, String msg, String event, TPFSdkInfo params) {
                calls.add("always" + params);
            }
        });
        sdk.onCommonResult(0, "success", "k", null);
        sdk.onCommonResult(0, "success", "k", null);
        // Listeners run in the order they were set. A listener that removes itself in its own
        // callback does not stop the second listener in that dispatch, and it gets no call on the
        // next one.
        assertEquals("[once, always{}, always{}]", calls.toString());
    }
}
