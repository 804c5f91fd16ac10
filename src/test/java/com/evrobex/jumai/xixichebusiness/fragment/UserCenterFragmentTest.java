/*
 * Drives the user center tab of MainActivity against a local backend, with merchant 101 signed in
 * through preferences. setUp opens the tab and waits until today's count is filled, so every test
 * starts after the first load. Tests check the shown name and counts, and pull-to-refresh driven
 * by synthetic touch events, both on success and with the server stopped. They also check the four
 * list entries and what each one opens, and sign-out through the settings screen back to login.
 * The month count is computed from USES_DAYS_AGO, so the expectation follows the calendar on the
 * day the test runs.
 */
package com.evrobex.jumai.xixichebusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.activity.LoginActivity;
import com.evrobex.jumai.xixichebusiness.activity.MainActivity;
import com.evrobex.jumai.xixichebusiness.activity.OrderDetailActivity;
import com.evrobex.jumai.xixichebusiness.activity.SettingActivity;
import com.evrobex.jumai.xixichebusiness.activity.WebViewActivity;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.model.UserCenterModel;
import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;
import com.syberel.common.constants.ServerConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /** Days before today of merchant 101's coupon uses in the stand-in's seed. */
    private static final int[] USES_DAYS_AGO = {0, 1, 1, 3, 20, 35, 35, 70};

    private Backend backend;
    private MainActivity main;
    /**
     * The pull-to-refresh scroll view; its first child is the refresh header.
     */
    private View root;

    @Before
    public void setUp() {
        backend = Backend.start();
        SharePresUtil.getInstance().setTel("13800000001");
        SharePresUtil.getInstance().setPwd("123456");
        SharePresUtil.getInstance().setVehicleId(101);
        SharePresUtil.getInstance().setVehicleName("星光洗车店");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_user).performClick();
        // Idling completes the tab switch, so the fragment's views exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        root = main.findViewById(R.id.user_center_prsv);
        // An empty text means the first load has not finished, and every test depends on it having
        // finished.
        UiWait.until("the first load", () -> text(R.id.user_cnter_today_money_tv).length() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the seeded days that fall in the current calendar month. On the 5th of a month, for
     * example, offsets 0, 1, 1 and 3 stay in it while 20 and beyond fall earlier, giving 4.
     */
    private static long monthUses() {
        LocalDate today = LocalDate.now();
        long n = 0;
        for (int d : USES_DAYS_AGO) {
            LocalDate day = today.minusDays(d);
            // The year is compared as well, so only days in the current calendar month are
            // counted.
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) n++;
        }
        return n;
    }

    private TextView refreshHeader() {
        // Depends on the refresh header being the scroll view's first child.
        return (TextView) ((ViewGroup) root).getChildAt(0);
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        // A down near the top, two moves reaching 390 pixels further down, and an up make one
        // pull; all events share one down time, with event times 50 ms apart.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private void clickItem(int position) {
        ListView lv = root.findViewById(R.id.user_center_lv);
        // The item view is built straight from the adapter instead of taken from the list, and the
        // position doubles as the id argument.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVehicleNameAndTodayAndMonthCountsFromBackend() {
        assertEquals("星光洗车店", text(R.id.wash_room_name_tv));
        // One seeded use falls today (offset 0), so today's count is 1.
        assertEquals("1", text(R.id.user_cnter_today_money_tv));
        assertEquals(String.valueOf(monthUses()), text(R.id.user_cnter_this_month_money_tv));
    }

    @Test
    public void pullDownReloadsCountsAndEndsRefresh() {
        ((TextView) root.findViewById(R.id.user_cnter_today_money_tv)).setText("");
        ((TextView) root.findViewById(R.id.user_cnter_this_month_money_tv)).setText("");
        // The counts were blanked first, so the values checked after the refresh must come from
        // the reload.
        pullDown();
        // Right after the release the header shows the refreshing label and stays visible until
        // the load ends.
        assertEquals("正在刷新…", refreshHeader().getText().toString());
        assertEquals(View.VISIBLE, refreshHeader().getVisibility());
        UiWait.until("refresh ended", () -> refreshHeader().getVisibility() == View.GONE);
        assertEquals("1", text(R.id.user_cnter_today_money_tv));
        assertEquals(String.valueOf(monthUses()), text(R.id.user_cnter_this_month_money_tv));
    }

    @Test
    public void pullDownWithServerDownShowsNetworkErrorAndEndsRefresh() {
        // With the backend stopped the reload fails, yet the header must still hide and the
        // network-error message must appear.
        backend.stop();
        pullDown();
        assertEquals(View.VISIBLE, refreshHeader().getVisibility());
        UiWait.until("refresh ended", () -> refreshHeader().getVisibility() == View.GONE);
        // Waited for separately, after the header has hidden.
        UiWait.until("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(ServerConstant.ReturnCode.MESSAGEMAP.get("0X100201")),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listItemsInOrderOpenTheirTargets() {
        ListView lv = root.findViewById(R.id.user_center_lv);
        String[] names = {"详细账单", "常见问题帮助", "联系客服", "设置"};
        // Exactly four entries, in this order; the clickItem positions below depend on it.
        assertEquals(names.length, lv.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((UserCenterModel) lv.getAdapter().getItem(i)).getName());
        }
        ShadowActivity shadow = shadowOf(main);

        clickItem(0);
        assertEquals(OrderDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        clickItem(1);
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("常见问题帮助", web.getStringExtra("TitleName"));
        assertEquals("http://help.example/merchant.htm", web.getStringExtra("URL"));

        clickItem(2);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("000-0000-0000", ((TextView) call.findViewById(R.id.alert_dialog_msg_tv)).getText().toString());
        // The positive button dials the service number and dismisses the dialog.
        call.findViewById(R.id.alert_dialog_pos_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-0000-0000", dial.getDataString());
        assertFalse(call.isShowing());

        clickItem(2);
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.alert_dialog_neg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancel.isShowing());
        // Cancelling starts nothing, so no intent is queued.
        assertNull(shadow.getNextStartedActivity());

        clickItem(3);
        // Settings is started for a result, which the sign-out test hands back to main.
        ShadowActivity.IntentForResult setting = shadow.getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
    }

    @Test
    public void confirmedSignOutOpensLoginAndClosesMain() {
        clickItem(3);
        Intent toSetting = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        setting.findViewById(R.id.setting_log_out_rl).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定退出登录吗？", ((TextView) ask.findViewById(R.id.alert_dialog_msg_tv)).getText().toString());
        ask.findViewById(R.id.alert_dialog_pos_btn).performClick();
        // Confirming sign-out finishes settings with RESULT_OK, and main acts on that result.
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

        // Robolectric does not pass results between activities by itself, so the result is handed
        // to main together with the original request intent.
        shadowOf(main).receiveResult(toSetting, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // On that result, main opens login and finishes itself.
        assertTrue(main.isFinishing());
    }
}
