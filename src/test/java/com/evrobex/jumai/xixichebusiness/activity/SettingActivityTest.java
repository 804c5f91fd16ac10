/*
 * Drives the settings screen with Robolectric. It checks the version label, the intents started by
 * the about-us and change-password rows, the update check's toast, and that cancelling the
 * sign-out dialog keeps the screen open. The update check's outcome depends on a system property.
 * Each test builds a fresh activity through open(), and the property is cleared after every test
 * so a value set by one test cannot reach the next.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The update stand-in's setting: the newest published version code (unset: none newer). */
    private static final String LATEST = "umeng.update.latestVersionCode";

    @After
    public void tearDown() {
        // Clearing here rather than inside the test keeps the property unset even when an
        // assertion in updateCheckWithNewerVersionShowsNothing fails before the end.
        System.clearProperty(LATEST);
    }

    private SettingActivity open() {
        // setup() runs create, start, resume and visible, so views and click listeners are in
        // place before any test clicks them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsVersionAndOpensAboutUsAndChangePassword() {
        SettingActivity a = open();
        assertEquals("v1.0.5", ((TextView) a.findViewById(R.id.setting_update_version_code)).getText().toString());

        a.findViewById(R.id.setting_about_us_rl).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(a.getString(R.string.about_us), about.getStringExtra("TitleName"));
        assertEquals("http://web.carwash.example/busaboutus.htm", about.getStringExtra("URL"));

        a.findViewById(R.id.setting_change_pwd_rl).performClick();
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckWithNoNewerVersionSaysNoUpdate() {
        SettingActivity a = open();
        a.findViewById(R.id.setting_update_version_rl).performClick();
        // The update check's result is posted to the main looper; idling runs it so the toast
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckWithNewerVersionShowsNothing() {
        // Set before open() so the value is already there when the screen is built and the check
        // runs; with 6 treated as newer, the test expects no toast at all.
        System.setProperty(LATEST, "6");
        SettingActivity a = open();
        a.findViewById(R.id.setting_update_version_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledSignOutKeepsTheScreen() {
        SettingActivity a = open();
        a.findViewById(R.id.setting_log_out_rl).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The negative button must dismiss the dialog without finishing the activity; the
        // confirmed path is exercised in UserCenterFragmentTest.
        ask.findViewById(R.id.alert_dialog_neg_btn).performClick();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
    }
}
