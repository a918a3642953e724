/*
 * Pins the Utils rules the login screens rely on: which strings pass as a mainland mobile number,
 * and how the saved-account list behaves across adds, a repeat login, password clearing and
 * removal. The second test is one ordered sequence over the same saved list, so each step's
 * assertions depend on the records the earlier steps left. The third-party platform set on
 * OfficialSDK before an add is what that saved record later reads back as platId.
 */
package com.telvonix.sdk.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.utils.Utils;
import com.zalnenex.hldgame.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules of official.utils.Utils that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void phoneNumbersAreMainlandMobiles() {
        // The check accepts eleven digits beginning 13 and 19 and rejects a 12 prefix; ten or
        // twelve digits and letters fail.
        assertTrue(Utils.isChinaPhoneLegal("13812345678"));
        assertTrue(Utils.isChinaPhoneLegal("19912345678"));
        assertFalse(Utils.isChinaPhoneLegal("12812345678"));
        assertFalse(Utils.isChinaPhoneLegal("1381234567"));
        assertFalse(Utils.isChinaPhoneLegal("138123456789"));
        assertFalse(Utils.isChinaPhoneLegal("player01"));
        // A null number returns false rather than throwing.
        assertFalse(Utils.isChinaPhoneLegal(null));
    }

    @Test
    public void savedAccountsAreMostRecentFirstAndLimited() {
        Host.launch();
        OfficialSDK.getInstance().getOfficialInfo().setThirdPlatform(4);
        // Seven accounts go into a list capped at six, newest first, so id1 is dropped and the
        // list reads id7 down to id2.
        for (int i = 1; i <= 7; i++) {
            Utils.addUserInfo2Sp(new UserInfo("id" + i, "t" + i, "acc" + i, "pwd" + i, i));
        }
        List<UserInfo> saved = Utils.getUserInfosFromSp();
        assertEquals(6, saved.size());
        assertEquals("id7", saved.get(0).id);
        assertEquals("id2", saved.get(5).id);
        // platId comes from the platform set before the add, 4 here, not from the constructor's
        // fifth argument, which was 7 for this record.
        assertEquals(4, saved.get(0).platId);

        // a login again moves the account to the front and replaces its record
        OfficialSDK.getInstance().getOfficialInfo().setThirdPlatform(-1);
        // Re-adding id3 with a new token and platform -1 moves it to the front and replaces the
        // old record, so the size stays 6 with one id3.
        Utils.addUserInfo2Sp(new UserInfo("id3", "t3b", "acc3", "pwd3b", 8));
        saved = Utils.getUserInfosFromSp();
        assertEquals(6, saved.size());
        assertEquals("t3b", saved.get(0).tokenL);
        assertEquals(-1, saved.get(0).platId);
        assertEquals(1, saved.stream().filter(u -> u.id.equals("id3")).count());

        // a wrong password clears only that account's saved password, found by account
        Utils.deleteUserPasswordFromSp(new UserInfo("", "", "acc5", "x", 0L));
        saved = Utils.getUserInfosFromSp();
        assertEquals("", saved.stream().filter(u -> u.id.equals("id5")).findFirst().get().password);
        assertEquals("pwd6", saved.stream().filter(u -> u.id.equals("id6")).findFirst().get().password);

        // Removal matches by id; with id3 gone from the front, id7 is first again and the list
        // drops from 6 to 5.
        Utils.deleteUserInfoFromSp(new UserInfo("id3", "", "", "", 0L));
        assertEquals("id7", Utils.getUserInfosFromSp().get(0).id);
        assertEquals(5, Utils.getUserInfosFromSp().size());
    }
}
