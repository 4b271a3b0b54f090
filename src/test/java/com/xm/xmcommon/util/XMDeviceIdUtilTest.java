/*
 * Checks two things in XMDeviceIdUtil on the Robolectric application. The first is how
 * getAndroidID reads ANDROID_ID from Settings.Secure and keeps it, and what it returns in place of
 * the system value 9774d56d682e549c. The second is which strings checkIme accepts.
 */
package com.xm.xmcommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device ids after the application's start-up gave the XM store its context. */
@RunWith(RobolectricTestRunner.class)
public class XMDeviceIdUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes the value that Settings.Secure reports for ANDROID_ID, so each step can change the
     * system id under the util.
     */
    private void systemId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void androidIdIsCachedAndBlacklistedIdIsReplacedByStableUid() {
        systemId("5f2a9c0e7b1d3a64");
        assertEquals("5f2a9c0e7b1d3a64", XMDeviceIdUtil.getAndroidID(app));
        // The system id changes after the first read, but the result stays the same, so the first
        // value is kept rather than read again.
        systemId("1111222233334444");
        assertEquals("5f2a9c0e7b1d3a64", XMDeviceIdUtil.getAndroidID(app));

        // Passing null to saveAndroidId drops the kept value, so the next read goes back to
        // Settings.Secure.
        XMDeviceIdUtil.saveAndroidId(null);
        systemId("9774d56d682e549c");
        String uid = XMDeviceIdUtil.getAndroidID(app);
        // For this system value the util returns "sdk" followed by 32 lowercase hex digits
        // instead; the id is passed as the message so a failure shows it.
        assertTrue(uid, uid.matches("sdk[0-9a-f]{32}"));
        assertEquals(uid, XMDeviceIdUtil.getAndroidID(app));
        // The generated id survives a second saveAndroidId(null), so it is held apart from the
        // value that call clears.
        XMDeviceIdUtil.saveAndroidId(null);
        assertEquals(uid, XMDeviceIdUtil.getAndroidID(app));
    }

    @Test
    public void imeRules() {
        // Empty, the text "null", the two-digit "12" and fifteen zeros are all refused, while
        // "001000" passes.
        assertFalse(XMDeviceIdUtil.checkIme(""));
        assertFalse(XMDeviceIdUtil.checkIme("null"));
        assertFalse(XMDeviceIdUtil.checkIme("12"));
        assertFalse(XMDeviceIdUtil.checkIme("000000000000000"));
        assertTrue(XMDeviceIdUtil.checkIme("001000"));
    }
}
