/*
 * Wraps one Date, which may be null, to convert between strings, millisecond times and formatted
 * output. Static factories parse or wrap an input. A parse failure is printed and produces a
 * converter holding null instead of throwing. Output methods then return "" or 0, toDate returns
 * null, and addDays changes the wrapped date in place and returns the same instance for chaining.
 */
package com.solsaro.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateConverter {
	private static String TAG = "DateConverter";

	/**
	 * Shared formatters in the default locale, used by both the parsing factories and the output
	 * methods.
	 */
	private static SimpleDateFormat generalDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private static SimpleDateFormat generalDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static SimpleDateFormat chineseShoreDateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
	private static SimpleDateFormat chineseShortDateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
	private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	
	private Date date;
	
	public DateConverter(Date date){
		this.date = date;
	}
	
	public static DateConverter today() {
		return new DateConverter(new Date());
	}

	public static DateConverter date(Date date) {
		return new DateConverter(date);
	}

	public static DateConverter generalDateTime(String dateTimeString){
		Date postingDate;
		try {
			postingDate = generalDateTimeFormat.parse(dateTimeString);
			return  new DateConverter(postingDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A failed parse yields a converter whose date is null.
		return new DateConverter(null);
	}
	
	public static DateConverter generalDate(String dateTimeString){
		Date postingDate;
		try {
			postingDate = generalDateFormat.parse(dateTimeString);
			return  new DateConverter(postingDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new DateConverter(null);
	}
	
	public static DateConverter time(long time) {
		return new DateConverter(new Date(time));
	}

	/**
	 * 服务器返回的时间转换为date，先按GMT+08:00解析，失败再按UTC的ISO格式解析
	 * 
	 * @param dateTimeString
	 * @return
	 */
	public static DateConverter GMTDateTime(String dateTimeString) {
		Date post_time;
		try {
			DateFormat sdf = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss z", Locale.UK);
			// The zone set here applies only when the text carries no zone of its own; the z field
			// reads a zone name from the text, and that takes precedence.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			post_time = sdf.parse(dateTimeString);
			
		} catch (ParseException e) {
			e.printStackTrace();
			// Tried in order, and the first pattern that parses wins. The quoted 'Z' patterns do
			// not read a zone, so UTC is set explicitly; the unquoted Z patterns read a numeric
			// offset such as +0800.
			String raw_formats[] = new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
					"yyyy-MM-dd'T'HH:mm:ss'Z'",
					"yyyy-MM-dd'T'HH:mm:ssZ"
			};
			for (String raw_format : raw_formats) {
				DateFormat sdf;
				try {
					sdf = new SimpleDateFormat(
							raw_format, Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					post_time = sdf.parse(dateTimeString);
					
					return new DateConverter(post_time);
				} catch (ParseException e1) {
					e1.printStackTrace();
					continue;
				}
			}
			// None of the ISO patterns matched either.
			return new DateConverter(null);
		}
		return new DateConverter(post_time);
	}

	public String toDateString() {
		if (date == null)
			return "";
		return generalDateFormat.format(date);
	}

	public String toDateTimeString() {
		if (date == null)
			return "";
		return generalDateTimeFormat.format(date);
	}
	
	public String toShortDateTimeString() {
		if (date == null)
			return "";
		return shortDateTimeFormat.format(date);
	}
	
	public String toChineseShortDateTimeString() {
		if (date == null)
			return "";
		return chineseShortDateTimeFormat.format(date);
	}
	
	public String toChineseShoreDateString() {
		if (date == null)
			return "";
		return chineseShoreDateFormat.format(date);
	}
	
	public String toGMTDateTimeString() {
		if (date == null)
			return "";
		// Builds a new formatter on every call, in the UK locale and the default time zone.
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.UK).format(date);
	}
	
	public long toTime() {
		if (date == null)
			return 0;
		return date.getTime();
	}

	public Date getDate(){
		return date;
	}
	
	public Date toDate(){
		Date _date = null;
		if(date!=null){
			try {
				// Round-trips through the date-only format, which yields local midnight of the
				// same day.
				_date = generalDateFormat.parse(generalDateFormat.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return _date;
	}

	public String toFormat(String format) {
		if (date == null)
			return "";
		// The caller's pattern is applied in the default locale.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	public int getSeconds() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.SECOND);
	}

	public DateConverter addDays(int day) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, day);
		// Changes the wrapped date itself. Example: today().addDays(-1) holds the same clock time
		// one day earlier.
		date = new Date(c.getTimeInMillis());
		return this;
	}
}
