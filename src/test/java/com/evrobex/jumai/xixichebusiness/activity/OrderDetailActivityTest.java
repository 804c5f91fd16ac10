/*
 * Tests OrderDetailActivity's monthly coupon-use view for merchant 101 against a Backend restarted
 * for each test. Every expected row is derived from DAYS_AGO and TIMES relative to today, so the
 * checks hold on any date. Helpers imitate user gestures: dragging and tapping the month strip,
 * and pulling the scroll view down. They read rows back as joined text. openAndWait is the entry
 * point for most tests. Stopping the backend part-way turns later requests into failures, which
 * the tests use to check the network-error toast, months saved across activities, and that a late
 * reply from an earlier pick is not shown under the new one.
 */
package com.evrobex.jumai.xixichebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.util.SharePresUtil;
import com.evrobex.jumai.xixichebusiness.common.widget.HorizontalListView;
import com.evrobex.jumai.xixichebusiness.common.widget.pulltorefresh.PullToRefreshScrollView;
import com.evrobex.jumai.xixichebusiness.testsupport.UiWait;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.Backend;

/**
 * A fixed 360 by 800 dp screen keeps the strip cells and the pull distances used below the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OrderDetailActivityTest {

    /** Merchant 101's seeded coupon uses: days before today and time. */
    private static final int[] DAYS_AGO = {0, 1, 1, 3, 20, 35, 35, 70};
    /**
     * Paired by index with DAYS_AGO, so the use DAYS_AGO[i] days ago happened at TIMES[i]; index
     * 2, for example, is yesterday at 14:05.
     */
    private static final String[] TIMES = {"09:15", "10:30", "14:05", "08:00", "11:11", "16:45", "17:20", "12:00"};
    /**
     * Weekday labels indexed by DayOfWeek.getValue() minus 1, since ISO numbering runs from Monday
     * = 1 to Sunday = 7.
     */
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Both keys are saved before any activity is built; the last test switches both to show
        // that another merchant's months are kept apart.
        SharePresUtil.getInstance().setTel("13800000001");
        SharePresUtil.getInstance().setVehicleId(101);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void opensOnTheCurrentMonthWithItsDaysNewestFirst() {
        OrderDetailActivity activity = openAndWait();
        HorizontalListView strip = activity.findViewById(R.id.order_details_hlv);
        List<String> months = new ArrayList<String>();
        List<String> expected = new ArrayList<String>();
        // Reads the first six strip cells, which should be the current month and the five before
        // it, latest first.
        for (int i = 0; i < 6; i++) {
            months.add(((TextView) strip.getChildAt(i)).getText().toString());
            expected.add(YearMonth.now().minusMonths(i).format(DateTimeFormatter.ofPattern("yyyy年MM月")));
        }
        assertEquals(expected, months);
        // The selected first cell is drawn in larger text than its neighbour.
        assertTrue(((TextView) strip.getChildAt(0)).getTextSize() > ((TextView) strip.getChildAt(1)).getTextSize());
        assertMonth(activity, YearMonth.now(), R.string.need_payment, R.drawable.big_blue_oval);
    }

    @Test
    public void openingADayShowsItsTimesAndClosesTheOtherDay() {
        // On the 1st the current month has one day of uses; last month then has several.
        YearMonth month = usesIn(YearMonth.now()).size() >= 2 ? YearMonth.now() : YearMonth.now().minusMonths(1);
        Map<LocalDate, Integer> days = usesIn(month);
        OrderDetailActivity activity = openAndWait();
        if (!month.equals(YearMonth.now())) {
            tapMonth(activity, 1);
        }
        ExpandableListView elv = activity.findViewById(R.id.order_details_elv);
        UiWait.until("the month's days", () -> rows(elv).equals(dayRows(days)));
        List<String> groups = dayRows(days);
        // The reverse-ordered TreeMap gives the dates latest first, matching the order of the list
        // groups.
        List<LocalDate> dates = new ArrayList<LocalDate>(days.keySet());

        // Expanding group 0 inserts its time rows straight after it, starting at row index 1.
        elv.performItemClick(elv.getChildAt(0), 0, 0);
        List<String> open0 = new ArrayList<String>(groups);
        open0.addAll(1, timeRows(dates.get(0)));
        UiWait.until("first day's times", () -> rows(elv).equals(open0));

        // Flat position of the second group is one for the first group plus the first group's open
        // children; a first day with two uses, for example, puts it at 3.
        int flat = 1 + timeRows(dates.get(0)).size();
        elv.performItemClick(elv.getChildAt(flat), flat, 1);
        List<String> open1 = new ArrayList<String>(groups);
        // With day 0 collapsed again, the second day's times follow it from index 2, and the check
        // below confirms only one day stays open.
        open1.addAll(2, timeRows(dates.get(1)));
        UiWait.until("second day's times", () -> rows(elv).equals(open1));
        assertFalse(elv.isGroupExpanded(0));
        // Row 2 is now the second day's first time row, whose count is expected in the top-bar
        // colour.
        TextView childCount = elv.getChildAt(2).findViewById(R.id.order_details_elv_child_item_count);
        assertEquals(activity.getColor(R.color.top_bar_bg), childCount.getCurrentTextColor());
    }

    @Test
    public void tappingAnInnerMonthLoadsThatMonth() {
        OrderDetailActivity activity = openAndWait();
        tapMonth(activity, 1);
        TextView pay = activity.findViewById(R.id.order_details_pay_tv);
        // The pay label switching to the paid text marks the arrival of last month's reply; the
        // idle then runs whatever is still queued before the whole month is checked.
        UiWait.until("last month", () -> activity.getString(R.string.paymented).equals(pay.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertMonth(activity, YearMonth.now().minusMonths(1), R.string.paymented, R.drawable.big_gray_oval);
    }

    @Test
    public void pullingDownRefetchesTheShownMonth() throws Exception {
        OrderDetailActivity activity = openAndWait();
        TextView count = activity.findViewById(R.id.order_details_count_tv);
        int before = Integer.parseInt(count.getText().toString());
        // Run on its own thread and joined, so the extra use is stored on the backend before the
        // pull asks for the month again.
        Thread use = new Thread(() -> {
            try {
                new ProductServiceProviderImpl().useCoupons(101, "100000000001");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        use.start();
        use.join();

        pullDown(activity);
        // One more use today raises the current month's total by exactly one.
        UiWait.until("refetched month", () -> String.valueOf(before + 1).equals(count.getText().toString()));
    }

    @Test
    public void serverDownEndsTheRefreshAndToastsNetworkError() {
        OrderDetailActivity activity = openAndWait();
        // Stopped after the first load, so the refresh request fails.
        backend.stop();
        PullToRefreshScrollView pscv = activity.findViewById(R.id.order_details_prsv);
        View header = pscv.getChildAt(0);

        pullDown(activity);
        // The header shows while the refresh runs and has to be hidden again once the failed reply
        // arrives.
        assertEquals(View.VISIBLE, header.getVisibility());
        // The expected toast is the string resource that ServerConstant.ReturnCode.MESSAGEMAP maps
        // for that return code.
        String networkError = activity.getString(ServerConstant.ReturnCode.MESSAGEMAP.get("0X100201"));
        UiWait.until("network error toast", () -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void reopeningShowsTheSavedMonthsFirstAndRefetchesTheCurrentOne() {
        OrderDetailActivity first = openAndWait();
        tapMonth(first, 1);
        TextView firstPay = first.findViewById(R.id.order_details_pay_tv);
        UiWait.until("last month", () -> first.getString(R.string.paymented).equals(firstPay.getText().toString()));
        // With the backend down, the second activity can only show months saved by the first one.
        backend.stop();

        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The current month appears at once from what was saved. The refetch of that month then
        // fails and raises the network-error toast.
        assertMonth(again, YearMonth.now(), R.string.need_payment, R.drawable.big_blue_oval);
        String networkError = again.getString(ServerConstant.ReturnCode.MESSAGEMAP.get("0X100201"));
        UiWait.until("current month refetched", () -> networkError.equals(ShadowToast.getTextOfLatestToast()));

        // Last month was loaded only by the first activity, and it still shows from the saved copy
        // while the server is down.
        tapMonth(again, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertMonth(again, YearMonth.now().minusMonths(1), R.string.paymented, R.drawable.big_gray_oval);
    }

    @Test
    public void aMonthsLateReplyIsNotFiledUnderTheNextMonthPicked() throws Exception {
        OrderDetailActivity activity = openAndWait();
        HorizontalListView strip = activity.findViewById(R.id.order_details_hlv);
        // A null view selects strip position 1 directly, without the drag gesture tapMonth uses.
        strip.performItemClick(null, 1, 1);
        UiWait.joinWorkers(OrderDetailActivity.class); // last month's reply waits on the main looper
        // Stopped before the next pick, so month 2's request fails and leaves nothing to show.
        backend.stop();
        strip.performItemClick(null, 2, 2);
        UiWait.joinWorkers(OrderDetailActivity.class);
        // Idling delivers month 1's held reply; the list must stay empty because month 2 is now
        // the selected one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), rows(activity.findViewById(R.id.order_details_elv)));
    }

    @Test
    public void aDaysLateReplyIsNotShownUnderTheNextDayOpened() throws Exception {
        YearMonth month = usesIn(YearMonth.now()).size() >= 2 ? YearMonth.now() : YearMonth.now().minusMonths(1);
        OrderDetailActivity activity = openAndWait();
        if (!month.equals(YearMonth.now())) {
            tapMonth(activity, 1);
        }
        ExpandableListView elv = activity.findViewById(R.id.order_details_elv);
        List<String> groups = dayRows(usesIn(month));
        UiWait.until("the month's days", () -> rows(elv).equals(groups));
        elv.performItemClick(elv.getChildAt(0), 0, 0);
        UiWait.joinWorkers(OrderDetailActivity.class); // the first day's reply waits on the main looper
        backend.stop();
        // Day 1's request fails because the backend is down.
        elv.performItemClick(elv.getChildAt(1), 1, 1);
        UiWait.joinWorkers(OrderDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Day 1 stays open with no times, and day 0's late reply adds none, so the rows equal the
        // bare groups.
        assertTrue(elv.isGroupExpanded(1));
        assertEquals(groups, rows(elv));
    }

    @Test
    public void anotherMerchantOnTheSameDeviceGetsItsOwnMonth() {
        OrderDetailActivity first = openAndWait();
        tapMonth(first, 1);
        TextView firstPay = first.findViewById(R.id.order_details_pay_tv);
        UiWait.until("last month", () -> first.getString(R.string.paymented).equals(firstPay.getText().toString()));

        // Switching both saved keys makes the next activity load merchant 102. It has no uses last
        // month, so its count must read 0 rather than show 101's saved month.
        SharePresUtil.getInstance().setTel("13800000002");
        SharePresUtil.getInstance().setVehicleId(102);
        OrderDetailActivity second = openAndWait();
        tapMonth(second, 1);
        TextView count = second.findViewById(R.id.order_details_count_tv);
        UiWait.until("merchant 102's last month", () -> "0".equals(count.getText().toString()));
        assertEquals(Collections.emptyList(), rows(second.findViewById(R.id.order_details_elv)));
    }

    private static OrderDetailActivity openAndWait() {
        // A new activity each call; the pay label having text is the sign used here that the first
        // month reply is shown, and the idle flushes what remains queued.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        TextView pay = activity.findViewById(R.id.order_details_pay_tv);
        UiWait.until("month reply", () -> pay.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertMonth(OrderDetailActivity activity, YearMonth month, int payText, int oval) {
        // Checks the total count, pay text, header background resource and day rows of a loaded
        // month, all derived from usesIn.
        Map<LocalDate, Integer> days = usesIn(month);
        // Sums the per-day counts; two uses on one day and one on another give "3".
        int total = 0;
        for (int n : days.values()) {
            total += n;
        }
        assertEquals(String.valueOf(total), ((TextView) activity.findViewById(R.id.order_details_count_tv)).getText().toString());
        assertEquals(activity.getString(payText), ((TextView) activity.findViewById(R.id.order_details_pay_tv)).getText().toString());
        assertEquals(oval, shadowOf(activity.findViewById(R.id.order_details_top_ll).getBackground()).getCreatedFromResId());
        assertEquals(dayRows(days), rows(activity.findViewById(R.id.order_details_elv)));
    }

    /** Days of the month with uses, newest first, and how many uses each. */
    private static Map<LocalDate, Integer> usesIn(YearMonth month) {
        // reverseOrder makes the map iterate from the latest date, and merge with Integer::sum
        // counts repeated offsets. 1 appears twice in DAYS_AGO, so yesterday maps to 2 whenever it
        // falls in the month, and the day 35 days ago does the same.
        Map<LocalDate, Integer> days = new TreeMap<LocalDate, Integer>(Collections.reverseOrder());
        for (int days0 : DAYS_AGO) {
            LocalDate day = LocalDate.now().minusDays(days0);
            if (YearMonth.from(day).equals(month)) {
                days.merge(day, 1, Integer::sum);
            }
        }
        return days;
    }

    private static List<String> dayRows(Map<LocalDate, Integer> days) {
        List<String> rows = new ArrayList<String>();
        for (Map.Entry<LocalDate, Integer> day : days.entrySet()) {
            // Laid out the way rows() joins a group row's texts with spaces, ending in the count,
            // e.g. " +2" for two uses.
            rows.add(day.getKey().format(DateTimeFormatter.ofPattern("MM月dd日")) + " "
                    + WEEK[day.getKey().getDayOfWeek().getValue() - 1] + " +" + day.getValue());
        }
        return rows;
    }

    private static List<String> timeRows(LocalDate day) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < DAYS_AGO.length; i++) {
            if (LocalDate.now().minusDays(DAYS_AGO[i]).equals(day)) {
                rows.add(TIMES[i] + " +1");
            }
        }
        // Sorting the HH:mm strings gives clock order, the order expected under an opened day;
        // yesterday, for example, gives "10:30 +1" and then "14:05 +1".
        Collections.sort(rows);
        return rows;
    }

    /** The texts of each shown row of the list, joined by spaces. */
    private static List<String> rows(ExpandableListView elv) {
        List<String> rows = new ArrayList<String>();
        // Only rows laid out as children are read, and every child of a row must be a TextView or
        // the cast fails.
        for (int i = 0; i < elv.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) elv.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                text.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Drags the month strip towards its start, then taps the cell at position. */
    private static void tapMonth(OrderDetailActivity activity, int position) {
        HorizontalListView strip = activity.findViewById(R.id.order_details_hlv);
        // Drags from x 10 to x 1010, 100 px every 100 ms and lifting at 3 s, so the strip scrolls
        // back to its first cell; the idle lets the scroll settle before the cell is looked up.
        float y = strip.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10 + i * 100, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 1010, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // position is an index among the laid-out cells after the drag. A 50 ms press at the
        // cell's horizontal centre counts as a tap.
        View cell = strip.getChildAt(position);
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the page down from its top, further than the refresh distance. */
    private static void pullDown(OrderDetailActivity activity) {
        PullToRefreshScrollView pscv = activity.findViewById(R.id.order_details_prsv);
        // Starts a third of the way down and moves 300 px in five 60 px steps within 120 ms.
        float x = pscv.getWidth() / 2f;
        float y = pscv.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        pscv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pscv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        pscv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 300, 0));
    }
}
