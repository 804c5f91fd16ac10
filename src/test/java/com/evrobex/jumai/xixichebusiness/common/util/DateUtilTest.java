/*
 * Checks DateUtil's six-month list and its weekday names around a year boundary, where month and
 * year arithmetic must carry over correctly.
 */
package com.evrobex.jumai.xixichebusiness.common.util;

import static org.junit.Assert.assertEquals;

import com.evrobex.jumai.xixichebusiness.model.OrderMouthModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateUtilTest {

    @Test
    public void sixMonthsOldestFirstAcrossYearEndWithTheCurrentOneMid() {
        Calendar today = Calendar.getInstance();
        // Only year, month and day are set; the time of day keeps the current clock's value, which
        // the month list does not depend on.
        today.set(2027, Calendar.FEBRUARY, 10);
        List<String> months = new ArrayList<String>();
        List<Boolean> mids = new ArrayList<Boolean>();
        for (OrderMouthModel model : DateUtil.getList6Moth(today.getTime())) {
            months.add(model.getMouth());
            mids.add(model.isMid());
        }
        assertEquals(Arrays.asList("2026年09月", "2026年10月", "2026年11月", "2026年12月", "2027年01月", "2027年02月"), months);
        // The list runs oldest first, five months back from the reference month, and only its last
        // entry, the month of the reference day, is flagged mid.
        assertEquals(Arrays.asList(false, false, false, false, false, true), mids);
        // changeDateFormat parses with the first pattern and formats with the second, turning a
        // list label into the year-dash-month form.
        assertEquals("2027-01", DateUtil.changeDateFormat("2027年01月", "yyyy年MM月", "yyyy-MM"));
    }

    @Test
    public void weekNamesAcrossYearEnd() {
        assertEquals("星期四", DateUtil.getWeekOfDate("2026-12-31"));
        assertEquals("星期五", DateUtil.getWeekOfDate("2027-01-01"));
        assertEquals("星期日", DateUtil.getWeekOfDate("2027-01-03"));
        assertEquals("星期一", DateUtil.getWeekOfDate("2027-01-04"));
    }
}
