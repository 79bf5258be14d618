/*
 * Turns millisecond or second values into text, either as calendar times through SimpleDateFormat
 * or as durations. Durations are split into days, hours, minutes and seconds by integer division.
 * Some methods return the text and others set it directly on a TextView.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间的工具类，用于格式化时间
 */
public class TimeUtils {
	//格式化日期
	public static String getStrTime(String cc_time,String format) {
		// cc_time is a duration in milliseconds. The caller's format is used in UTC, so the hours
		// are not shifted by the zone offset, and "dd" is the count of whole days elapsed.
		long lcc_time = Long.valueOf(cc_time);
		// For example, "90061000" with "dd HH:mm:ss" becomes '1' in place of dd, and the result is
		// "1 01:01:01".
		SimpleDateFormat sdf = new SimpleDateFormat(format.replace("dd", "'" + lcc_time / (1000 * 60 * 60 * 24) + "'"));
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(lcc_time));
	}
	//格式化日期
	public static String getStrTimeYMD(String cc_time) {
		// No zone is set, so the device's default time zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}
	public static String getStrTimeFormat(String cc_time, String format) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Ten characters are read as seconds and multiplied by 1000, and thirteen as milliseconds.
		// Any other length returns null.
		if (cc_time.length() == 10) {
			long lcc_time = Long.valueOf(cc_time)*1000;
			re_StrTime = sdf.format(new Date(lcc_time));
		} else if (cc_time.length() == 13) {
			long lcc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new Date(lcc_time));
		}
		return re_StrTime;
	}
	/**
	 * 把日期转为时间戳
	 */
	public static long getTimeStamp(String timeStr,String format){
		// Parses in the default time zone and returns epoch milliseconds, or 0 when the text does
		// not match the format.
		SimpleDateFormat format1=new SimpleDateFormat(format);
		try {
			return format1.parse(timeStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * For example, "3725000" gives 0 days, 1 hour, 2 minutes and 5 seconds, so the view shows
	 * 1小时2分5秒. When days are present only the day count is shown, and under one second the view is
	 * left unchanged.
	 */
	public static void getStrDiff(String cc_time,TextView tv) {
		long diff = Long.valueOf(cc_time);
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff / (1000 * 60 * 60)) - (days * 24);
		long mins = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
		long s = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (mins * 60);
		if(days>0){
			tv.setText(days+"天");
		}else if(days == 0 && hours > 0){
			// Minutes are shown as 0分 when only the seconds are nonzero.
			if(mins ==0 && s==0){
				tv.setText(hours+"小时");
			}else if(s==0){
				tv.setText(hours+"小时"+mins+"分");
			}else{
				tv.setText(hours+"小时"+mins+"分"+s+"秒");
			}
		}else if(days == 0 && hours == 0 && mins > 0){
			if(s==0){
				tv.setText(mins+"分");
			}else{
				tv.setText(mins+"分"+s+"秒");
			}
		}else if(days == 0 && hours == 0 && mins == 0 && s > 0){
			tv.setText(s+"秒");
		}
	}
	public static String getStrDiff(String cc_time) {
		String text="";
		long diff = Long.valueOf(cc_time);
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff / (1000 * 60 * 60)) - (days * 24);
		long mins = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
		long s = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (mins * 60);

		// Whole days come first, so 25 h shows as 1天1小时0分0秒.
		if(days>0){
			text=days+"天"+hours+"小时"+mins+"分"+s+"秒";
		}else if(hours>0){
			text=hours+"小时"+mins+"分"+s+"秒";
		}else if(mins>0){
			text=mins+"分"+s+"秒";
		}else{
			// Anything under one minute lands here, so a value under one second gives 0秒.
			text=s+"秒";
		}
		return text;
	}
	/**
	 * For example, "3725000" shows 01:02:05, and "90061000" shows 25:01:01. A value under one
	 * second leaves the view unchanged.
	 */
	public static void start_time(String cc_time,TextView tv) {
		long diff = Long.valueOf(cc_time);
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff / (1000 * 60 * 60)) - (days * 24);
		long mins = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
		long s = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (mins * 60);
		// Whole days are counted into the hours, which get a leading "0" only below 10.
		hours += days * 24;
		if(hours>0){
			if(mins<10){
				tv.setText(((hours<10)?"0"+hours:hours)+":0"+mins+":"+((s<10)?"0"+s:s));
			}else{
				tv.setText(((hours<10)?"0"+hours:hours)+":"+mins+":"+((s<10)?"0"+s:s));
			}
		}else if(mins>0) {
			if(mins<10){
				tv.setText("0"+mins+":"+((s<10)?"0"+s:s));
			}else{
				tv.setText(mins+":"+((s<10)?"0"+s:s));
			}
		}else if(s>0) {
			if(s<10){
				tv.setText("00:0"+s);
			}else{
				tv.setText("00:"+s);
			}

		}
	}
	public static String getStrDiffNoTv(String cc_time) {
		String text="";
		long diff = Long.valueOf(cc_time);
		long days = diff / (1000 * 60 * 60 * 24);
		// The day count truncates toward zero, so any value under one day, including small
		// negatives, shows 0天.
		if(days>=0){
			text=days+"天";
		}else{
			text="0天";
		}
		return text;
	}
	public static String getWeek(String pTime) {

		// pTime must be 10 or 13 digits. Any other length makes strDate null and the substring
		// calls below throw.
		String strDate=getStrTimeFormat(pTime,"yyyy-MM-dd");
		//转成标准格式
		int year=Integer.parseInt(strDate.substring(0,4));
		int month=Integer.parseInt(strDate.substring(5,7));
		int day=Integer.parseInt(strDate.substring(8,10));

		Calendar c = Calendar.getInstance();

		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month-1);
		c.set(Calendar.DAY_OF_MONTH, day);
		String[] weekDaysName = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes the array starting at 星期日.
		int weekIndex=c.get(Calendar.DAY_OF_WEEK)-1;
		return weekDaysName[weekIndex];
	}
}
