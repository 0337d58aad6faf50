/*
 * Static helpers for network checks, date conversion and styled text. Conversions of server times
 * delegate to DateConverter, so unparsable input turns into 0, "" or null instead of an exception.
 * The span builders compose one string and colour or size character ranges whose offsets come from
 * the lengths of its parts. The week helpers take Sunday as 0 through getWeek and build
 * Monday-based weeks from getDateSTime and getDayMS, all in the default time zone and locale.
 */
package com.solsaro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.solsaro.publics.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换工具类
 */
public class DateConvertTool {
	public static final int LIST_MAXSIZE = 30;
	public final static String DATE_FORMAT_TYPE_1 = "yyyy年MM月dd日";

	public final static String DATE_FORMAT_TYPE_2 = "MM月dd日";


	/**
	 * 检查网络
	 * @param context
	 * @return
	 */
	public static boolean checkNetworkEnable(Context context) {
		// Always shows the no-network toast when offline.
		return checkNetworkEnable(context, true);
	}

	/**
	 * 检查网络
	 * @param context
	 * @param isInfo
	 *            提示消息
	 * @return
	 */
	public static boolean checkNetworkEnable(Context context, boolean isInfo) {
		boolean flag = false;
		// A null context returns false without any toast.
		if (null != context) {
			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			flag = true;
			// Counts as online only when an active network exists, reports isConnected, and is in
			// the CONNECTED state.
			if (info == null || !info.isConnected()
					|| info.getState() != NetworkInfo.State.CONNECTED) {
				flag = false;
				if (isInfo) {
					ZToastUtils.toastNoNetWork(context);
				}
			}
		}
		return flag;
	}

	/**
	 * 服务器返回时间转换成毫秒时间
	 * 
	 * @param getTimeS
	 *            服务器返回的时间
	 * @return long类型的毫秒数
	 */
	public static long convertServerTimeGMTToLong(String getTimeS) {
		// Returns 0 for unparsable input, because DateConverter.toTime maps a null date to 0.
		return DateConverter.GMTDateTime(getTimeS).toTime();
	}

	/**
	 * long型的毫秒数转换为GMT格式
	 * 
	 * @param time
	 *            毫秒数
	 * @return GMT格式的时间
	 */
	public static String convertTimeToGMT(long time) {
		// Formatted in the UK locale and the default time zone, with the zone name included.
		return DateConverter.time(time).toGMTDateTimeString();
	}

	/**
	 * 服务器返回时间（GMT格式）转换指定的时间格式 服务器返回getTimeS:形如 "2015-08-04T13:32:16.000Z"
	 * 指定格式fmt:形如"yyyy-M-d HH:mm"
	 * 
	 * @param getTimeS
	 *            "2015-08-04T13:32:16.000Z"
	 * @param fmt
	 *            "yyyy-M-d HH:mm"
	 * @return 指定的时间格式 如："2014-4-4 09:45"
	 */
	public static String convertServerTimeGMT(String getTimeS, String fmt) {
		String times_s = null;
		// Returns "" when the server string cannot be parsed.
		times_s = DateConverter.GMTDateTime(getTimeS).toFormat(fmt);
		return times_s;
	}

	/**
	 * 将服务器返回的GMT格式时间转换为Date
	 * 
	 * @param GMT
	 *            服务器返回的时间（UTC格式）
	 * @return Date
	 */
	public static Date convertServerTimeGMTToDate(String GMT) {
		Date times_s = null;
		// Unlike convertStringDateGMT, this drops the time of day: toDate truncates to local
		// midnight. Null when parsing fails.
		return times_s = DateConverter.GMTDateTime(GMT).toDate();
	}

	/**
	 * 将Date转换为指定格式的String
	 * 
	 * @param getDateTime
	 *            Date的时间
	 * @param getS
	 *            "HH:mm"或"yyyy-M-d HH:mm"等
	 * @return
	 */
	public static String convertServerTimeGMT(Date getDateTime, String getS) {
		String times_s = null;
		times_s = DateConverter.date(getDateTime).toFormat(getS);
		return times_s;
	}

	/**
	 * 将date格式（2015-08-04T13:32:16.000Z）转换为Date
	 * 
	 * @param getDateS 如 "2015-08-04T13:32:16.000Z"
	 * @return
	 */
	public static Date convertStringDateGMT(String getDateS) {
		// Keeps the full time of day, and is null when parsing fails.
		return DateConverter.GMTDateTime(getDateS).getDate();
	}

	/**
	 * 返回当前时间（yyyy-MM-dd_HH-mm-ss格式）
	 * 
	 * @return 格式化后的当前时间
	 */
	public static String convertNowToTimeS() {
		return DateConverter.today().toFormat("yyyy-MM-dd_HH-mm-ss");
	}
	/**
	 * 事件详情显示不同颜色的状态
	 **/
	public static Spannable getEventGroupAndStatus(Resources res, String group,String status) {
		Spannable span;
		boolean flag = false;
		String msg = status;
		// Statuses are matched case-insensitively. Unknown values are shown as given, and only
		// Active gets the two-colour split.
		if ("Active".equalsIgnoreCase(status)) {
			msg = res.getString(R.string.v_content_event_ing);
			flag = true;
		} else if("Hold".equalsIgnoreCase(status)) {
			msg = res.getString(R.string.v_content_event_hold);
		} else if("End".equalsIgnoreCase(status)) {
			msg = res.getString(R.string.v_content_event_end);
			
		}
		
		span = new SpannableString(group + " | " + msg);
		span.setSpan(
				new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.x_txt_size_7)), 0,
				span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (flag) {
			// The first group.length()+2 characters cover the group, the space and the bar.
			// Example: group "Ops" gives "Ops | x", so "Ops |" (0..5) takes the first colour and
			// the rest takes the second.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#bfbfbf")), 0,
					group.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#e64646")), group.length()+2,
					span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#bfbfbf")), 0,
					span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * 事件详情发件人显示风格
	 * 
	 * @param name
	 *            发件人姓名
	 * @return
	 */
	public static Spannable getSenderName(Resources res, String name) {
		Spannable span;
		// The offsets presume the resource text puts a five-character prefix first, with the name
		// right after it and one more character within the second range. Changing the resource
		// wording shifts these spans.
		span = new SpannableString(res.getString(R.string.v_content_sender,
				name));
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.x_txt_size_6)), 0,
				5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 5,
				name.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.x_txt_size_6)), 5,
				name.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 通告详情标题已读未读比例样式设定
	 * 
	 * @param red
	 *            已读
	 * @param blue
	 *            未读
	 * @return
	 */
	public static Spannable getReadStr(Resources res, int red, int blue) {
		Spannable span;
		span = new SpannableString(res.getString(R.string.v_content_read, red,
				blue));
		int length = span.length();
		// length2 is the digit count of red; with a four-character prefix, the read count occupies
		// 4..length2+4.
		int length2 = ("" + red).length();
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.z_content_read)), 0,
				4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
				length2 + 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The text after the count is sized in two parts: the next 7 characters at one size, the
		// remainder at the larger sum size. Example: red=12 gives the count at 4..6, the smaller
		// size at 6..13 and the larger from 13 to the end.
		span.setSpan(
				new AbsoluteSizeSpan(
						res.getDimensionPixelSize(R.dimen.z_content_read)), length2 + 4,
				length2 + 4 + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#e64646")), 4,
				length2 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new AbsoluteSizeSpan(res
						.getDimensionPixelSize(R.dimen.z_content_read_sum)), 4, length2 + 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new AbsoluteSizeSpan(
						res.getDimensionPixelSize(R.dimen.z_content_read_sum)), length2 + 4
						+ 7, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 组合原文件样式
	 * 
	 * @param arrayStr
	 * @param textcolor
	 * @param ids
	 * @return
	 */
	public static Spannable getSignStr(Resources res, String[] arrayStr,
			int[] textcolor, int[] ids) {
		// textcolor and ids must be at least as long as arrayStr. A 0 entry skips that colour or
		// size span.
		SpannableString msp;
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2;
		for (String str : arrayStr) {
			sb.append(str);
		}
		msp = new SpannableString(sb.toString());
		for (int i = 0, length = arrayStr.length; i < length; i++) {
			sb2 = new StringBuffer();
			for (int j = 0; j < i; j++) {
				sb2.append(arrayStr[j]);
			}
			// The start offset is the combined length of the earlier pieces, rebuilt on each pass.
			// Example: {"ab","cde"} puts the second piece at 2..5.
			int index = sb2.toString().length();

			if (textcolor[i] != 0) {
				ForegroundColorSpan span = new ForegroundColorSpan(
						res.getColor(textcolor[i]));
				msp.setSpan(span, index, index + arrayStr[i].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (ids[i] != 0) {
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(
						res.getDimensionPixelSize(ids[i]));
				// Size spans are inclusive, so text later inserted at their edges takes the size
				// too, while colour spans stay exclusive.
				msp.setSpan(span, index, index + arrayStr[i].length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
		return msp;
	}






	/**
	 * 获取星期（中国本地化），以周日为第一天
	 * 
	 * @param datetime
	 * @return
	 */
	public static int getWeek(long datetime) {
		Calendar cal = Calendar.getInstance();
		Date date = new Date(datetime);
		cal.setTime(date);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result runs from 0 for Sunday
		// to 6 for Saturday.
		return week - 1;
	}

	// 返回一天的毫秒数
	public static int getDayMS() {
		// 86,400,000 milliseconds, which still fits in an int.
		return 24 * 60 * 60 * 1000;
	}

	/**
	 * 得到相关年月星期
	 * 
	 * @param datetime
	 * @return
	 */
	public static int getY(long datetime) {
		Calendar cal = Calendar.getInstance();
		Date date = new Date(datetime);
		cal.setTime(date);
		int y = cal.get(Calendar.YEAR);
		return y;
	}

	public static int getM(long datetime) {
		Calendar cal = Calendar.getInstance();
		Date date = new Date(datetime);
		cal.setTime(date);
		// Calendar months are zero-based, so January returns 0.
		int m = cal.get(Calendar.MONTH);
		return m;
	}

	public static int getD(long datetime) {
		Calendar cal = Calendar.getInstance();
		Date date = new Date(datetime);
		cal.setTime(date);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		return d;
	}

	/**
	 * 获取所在周周一零点的毫秒数
	 * 
	 * @param millis
	 * @return
	 */
	public static long getmonDayTime(long millis) {
		try {
			long date = getDateSTime(millis);
			int daySecond = getDayMS();
			// Sunday (0) maps to 6, so it belongs to the week that began the previous Monday.
			// Example: a Wednesday gives 3-1=2, so two days are subtracted from its midnight. The
			// method returns 0 if parsing fails.
			int dayNow = getWeek(millis) - 1 < 0 ? 6 : getWeek(millis) - 1;
			long day = dayNow * daySecond;
			return date - day;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 求出一周时间的日期
	 * 
	 * @param millis
	 * @return
	 */
	public static String getDateStr(long millis,String formatType) {
		// 获取当周周一零点的时间
		long time1 = getmonDayTime(millis);
		// One millisecond before the next Monday's midnight, i.e. Sunday 23:59:59.999.
		long time2 = time1 + 7 * getDayMS() - 1;
		SimpleDateFormat sd = new SimpleDateFormat(formatType);
		// Eight labels, with Sunday at both 0 and 7, so the end of the week can be looked up at
		// index 7.
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		return sd.format(time1) + "(" + week[getWeek(time1)] + ")" + "  -  "
				+ sd.format(time2) + "(" + week[getWeek(time2) == 0 ? 7 : getWeek(time2)] + ")";
	}
	
	public static String getCurrentDateStr(long millis,String formatType) {
		SimpleDateFormat sd = new SimpleDateFormat(formatType);
		 String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		 return sd.format(millis) + "(" + week[getWeek(millis)] + ")";
	}

	/**
	 * 判断两次加载是否间隔超过一天
	 * 
	 * @param first
	 * @param next
	 * @return
	 */
	public static boolean isInTime(long first, long next) {
		boolean flag = false;
		long lm = 24 * 60 * 60 * 1000;
		// True only when next is more than a full day after first; exactly 24 hours, or a negative
		// gap, gives false.
		if (next - first > lm) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取固定格式时间
	 * 
	 * @param millis
	 * @return
	 */
	public static String getDate(long millis) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd");
		return sd.format(millis);
	}

	/**
	 * 得到当天的初始的毫秒数
	 * 
	 * @param millis
	 * @return
	 * @throws ParseException
	 */
	public static long getDateSTime(long millis) throws ParseException {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and then parsing with a date-only pattern drops the time of day, giving local
		// midnight of that day.
		Date d = sd.parse(sd.format(millis));
		return d.getTime();
	}

	/**
	 * 判断两个时间节点是否为同一天
	 * @param date 新日期
	 * @param oldDate 旧日期
	 * @return
	 */
	public static boolean isSameDate(Date date, Date oldDate) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(oldDate);

		// Compares year, month and day in the default time zone; the time of day is ignored.
		boolean isSameYear = cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}


}
