package com.dorsavia.datamanager;

import java.util.Calendar;

/**
 * Day and year boundaries in local time, in milliseconds.
 */
public class CalendarUtils {

	/**
	 * Returns local midnight on 1 January of the previous year, e.g. 2023-01-01 00:00 for any time
	 * in 2024.
	 */
	public static long getPastYearStartTimeMS() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -1);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return convertToDayStartTimeMS(calendar.getTimeInMillis());
	}

	/**
	 * Returns local midnight in the default time zone for the given instant. For example,
	 * 14:35:20.500 becomes 00:00:00.000 of the same day.
	 */
	public static long convertToDayStartTimeMS(long timeMS) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMS);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		return calendar.getTimeInMillis();
	}

}
