/*
 * Date helpers that parse and format with SimpleDateFormat in Locale.CHINA, creating a new
 * formatter on every call. It also builds the six-month list as OrderMouthModel items.
 */
package com.evrobex.jumai.xixichebusiness.common.util;

import com.evrobex.jumai.xixichebusiness.model.OrderMouthModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
	 * Saturday as 7.
	 */
	private static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 最近六个月 "yyyy年MM月"，最早的在前；当月（最后一个）标为 mid.
	 */
	public static List<OrderMouthModel> getList6Moth() {
		return getList6Moth(new Date());
	}

	/**
	 * The public overload passes the current date; this one works from any given day.
	 */
	static List<OrderMouthModel> getList6Moth(Date today) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		// Starts from the first day of the month five months back. For a day in March, the list
		// runs from October of the previous year through March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -5);
		List<OrderMouthModel> list = new ArrayList<OrderMouthModel>();
		for (int i = 0; i < 6; i++) {
			OrderMouthModel model = new OrderMouthModel();
			model.setMouth(format.format(calendar.getTime()));
			// Only the sixth entry, the month of the given day, has mid set.
			model.setMid(i == 5);
			list.add(model);
			calendar.add(Calendar.MONTH, 1);
		}
		return list;
	}

	/**
	 * 日期格式转换，无法解析时原样返回.
	 */
	public static String changeDateFormat(String date, String from, String to) {
		try {
			// from and to are SimpleDateFormat patterns; an unparsable date returns the input, but
			// an invalid pattern throws.
			Date d = new SimpleDateFormat(from, Locale.CHINA).parse(date);
			return new SimpleDateFormat(to, Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * 当前日期 "yyyy-MM-dd".
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * "yyyy-MM-dd" 是星期几，无法解析时返回 "".
	 */
	public static String getWeekOfDate(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}
}
