/*
 * Tests coupon entry on MainActivity's ticket tab against a local backend, with a signed-in
 * merchant written to preferences before the activity is built. Typing inserts one character at a
 * time, so the field groups the digits into blocks of four as it would under a keyboard. confirm
 * clicks the button, waits for the result screen's intent and builds that screen from it. The
 * tests cover a successful use that updates the user-center count, repeated and unknown codes,
 * leaving before the check returns, and filling the field from the scanner's result.
 */
package com.evrobex.jumai.xixichebusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.activity.MainActivity;
import com.evrobex.jumai.xixichebusiness.activity.MipcaActivityCapture;
import com.evrobex.jumai.xixichebusiness.activity.ResultActivity;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;
import com.syberel.common.constants.ServerConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TicketFragmentTest {

    private Backend backend;
    /**
     * Kept so a test can drive the lifecycle past resume, as leavingBeforeTheCheckEndsOpensNothing
     * does.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private EditText et;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Preferences are filled before the activity is built, so it starts with merchant 101
        // signed in.
        SharePresUtil.getInstance().setVehicleId(101);
        SharePresUtil.getInstance().setVehicleName("星光洗车店");
        SharePresUtil.getInstance().setTel("13800000001");
        SharePresUtil.getInstance().setPwd("123456");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        et = activity.findViewById(R.id.main_ticket_et);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Types the characters one by one, as the keyboard does. */
    private void type(String chars) {
        for (char c : chars.toCharArray()) {
            // Inserting at the selection end behaves like a keystroke, so each character passes
            // through the field's grouping in turn.
            et.getText().insert(et.getSelectionEnd(), String.valueOf(c));
        }
    }

    private void deleteLast() {
        // The field must not be empty: with length 0 the delete range would start at -1.
        et.getText().delete(et.length() - 1, et.length());
    }

    /** Confirms the typed code and returns the screen it opened, started from its intent. */
    private ResultActivity confirm() {
        activity.findViewById(R.id.main_ticket_sure_btn).performClick();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array both receives the polled
        // intent and hands it out afterwards.
        UiWait.until("result screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ResultActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric does not launch started activities, so the result screen is built here from
        // the captured intent.
        return Robolectric.buildActivity(ResultActivity.class, next[0]).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void typingGroupsDigitsAndEnablesConfirm() {
        assertFalse(activity.findViewById(R.id.main_ticket_sure_btn).isEnabled());
        type("12345");
        // A space follows every fourth digit, so 12345 becomes four digits, a space, then 5.
        assertEquals("1234 5", et.getText().toString());
        assertTrue(activity.findViewById(R.id.main_ticket_sure_btn).isEnabled());
        deleteLast();
        // Deleting the 5 also drops the space before it, leaving no trailing separator.
        assertEquals("1234", et.getText().toString());
        et.setText("");
        assertFalse(activity.findViewById(R.id.main_ticket_sure_btn).isEnabled());
        // Only 12 of the 15 typed digits are kept: with three spaces they fill the 15-character
        // limit.
        type("123456789012345");
        // the space after the 14th character is the 15th, so further digits are cut off
        assertEquals("1234 5678 9012 ", et.getText().toString());
    }

    @Test
    public void unusedCouponIsUsedAndCounted() {
        type("100000000001");
        ResultActivity result = confirm();
        // RESULT_CODE 1 marks success; the failed uses in the next test carry 2.
        assertEquals(1, result.getIntent().getIntExtra("RESULT_CODE", 0));
        // A successful confirm empties the field, so the next coupon starts from nothing.
        assertEquals("", et.getText().toString());
        assertEquals(activity.getString(R.string.main_ticket_used_sucess), text(result, R.id.layout_top_bar_title));
        assertEquals(activity.getString(R.string.main_ticket_info_sucess), text(result, R.id.result_state_tv));
        assertEquals(R.drawable.used_success,
                shadowOf(((ImageView) result.findViewById(R.id.result_state_iv)).getDrawable()).getCreatedFromResId());

        // seed: one use today by merchant 101, plus this one
        activity.findViewById(R.id.main_tab_user).performClick();
        // The user tab's view may not exist yet, so it is null-checked before its text is read.
        UiWait.until("today count", () -> activity.findViewById(R.id.user_cnter_today_money_tv) != null
                && "2".equals(text(activity, R.id.user_cnter_today_money_tv)));
    }

    @Test
    public void usedTwiceOrUnknownCouponFails() {
        type("100000000002");
        // The first confirm uses the coupon and empties the field; typing the same code again must
        // then fail as already used.
        confirm();
        type("100000000002");
        ResultActivity result = confirm();
        assertEquals(2, result.getIntent().getIntExtra("RESULT_CODE", 0));
        String used = activity.getString(ServerConstant.ReturnCode.MESSAGEMAP.get("0X10202"));
        assertEquals(used, text(result, R.id.result_state_tv));
        assertEquals(activity.getString(R.string.main_ticket_used_failed), text(result, R.id.layout_top_bar_title));

        // Cleared by hand, so the field holds only the twelve digits of the unknown code.
        et.setText("");
        type("999999999999");
        // For an unknown code, the mapped message travels in the ERROR_MSG extra of the result
        // intent.
        assertEquals(activity.getString(ServerConstant.ReturnCode.MESSAGEMAP.get("0X10201")),
                confirm().getIntent().getStringExtra("ERROR_MSG"));
    }

    @Test
    public void leavingBeforeTheCheckEndsOpensNothing() throws Exception {
        type("100000000003");
        activity.findViewById(R.id.main_ticket_sure_btn).performClick();
        // Joining instead of idling leaves the queued result unhandled until after the activity is
        // destroyed.
        UiWait.joinWorkers(TicketFragment.class); // the check's result waits on the main looper
        screen.pause().stop().destroy();
        // Running the queued result after destroy must not start the result screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the scan button and answers the scanner's request with the given text. */
    private void scan(String text) {
        activity.findViewById(R.id.capture_qrcode).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), request.getComponent().getClassName());
        // receiveResult delivers the answer as if MipcaActivityCapture had returned, with the
        // scanned text in the result extra.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", text));
    }

    @Test
    public void scannedCodeIsShownGrouped() {
        scan("100000000003");
        assertEquals("1000 0000 0003", et.getText().toString());
        // The cursor sits at the end of the 14-character grouped text.
        assertEquals(14, et.getSelectionStart());
    }

    @Test
    public void scannedWrongLengthIsRejected() {
        type("1234");
        scan("12345");
        // A five-digit scan is rejected and also wipes the four digits typed earlier; the toast
        // text is checked exactly.
        assertEquals("", et.getText().toString());
        assertEquals("请扫描正确的洗车券", ShadowToast.getTextOfLatestToast());
    }
}
