/*
 * Formats and parses dates with one static SimpleDateFormat shared by every formatting method.
 * Each call first applies its own pattern, so a pattern set by an earlier call never carries over
 * into the next. The remaining helpers work from Calendar and the legacy Date getters: one gives
 * the current weekday in Chinese, and two compare a year, month and day against a Date.
 */
package com.fenvetix.platform.telephony;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换相关
 * 
 */
public class DateUtils {

    /**
     * The shared instance's pattern is replaced on every use rather than creating a new formatter
     * per call.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    /**
     * 提供便捷的方法
     * 
     * @param pattern 日期格式
     * @return 格式化后的日期字串
     */
    public static String formatNow(String pattern) {

        // A null date makes formatDate use the current time.
        return formatDate(null, pattern);
    }

    /**
     * 格式化日期
     * 
     * @param date 日期,如果为null则用当前时间
     * @param pattern 日期格式
     * @return 格式化后的日期字串
     */
    public static String formatDate(Date date, String pattern) {

        formatter.applyPattern(pattern);

        String dateString = null;

        if (date == null) {
            dateString = formatter.format(new Date());
        } else {
            dateString = formatter.format(date);
        }

        return dateString;
    }

    /**
     * 用一个毫秒数来构造时间
     * 
     * @param millis 毫秒数
     * @param pattern 日期格式
     * @return 格式化后的日期字串
     */
    public static String formatMillis(String millis, String pattern) {

        // Throws NumberFormatException for text that is not a whole number of milliseconds.
        long millisecond = Long.parseLong(millis);
        formatter.applyPattern(pattern);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisecond);
        return formatter.format(cal.getTime());
    }

    /**
     * 将inPattern格式的时间字符串转换成outPattern格式的时间字符串<br>
     * 
     * @param dateString 日期字串
     * @param inpattern 原日期格式
     * @param outpattern 输出日期格式
     * @return 可能抛出{@link ParseException} 异常
     * @throws ParseException
     */
    public static String parseAndFormat(String dateString, String inpattern, String outpattern) throws ParseException {

        // The input pattern must be applied before parse; formatDate then swaps in the output
        // pattern, so text in yyyy-MM-dd is re-emitted as, for example, dd/MM/yyyy.
        formatter.applyPattern(inpattern);

        Date fmDate = formatter.parse(dateString);

        return formatDate(fmDate, outpattern);
    }

    /**
     * 获得中文星期
     * 
     * @return 星期 文字
     */
    public static String getChineseWeekday() {

        String weekday = "";
        Calendar calendar = Calendar.getInstance();
        Date currentTime = new Date(System.currentTimeMillis());
        calendar.setTime(currentTime);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                weekday = "星期一";
                break;
            case Calendar.TUESDAY:
                weekday = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "星期三";
                break;
            case Calendar.THURSDAY:
                weekday = "星期四";
                break;
            case Calendar.FRIDAY:
                weekday = "星期五";
                break;
            case Calendar.SATURDAY:
                weekday = "星期六";
                break;
            case Calendar.SUNDAY:
                weekday = "星期日";
                break;
            // Unreachable for a valid Calendar; the result would stay an empty string.
            default:
                break;
        }
        return weekday;
    }
    
    /** 
     *判断给定的年月日是否在date之后
     */
    public static boolean isAfterDate(int year,int month,int day,Date date)
    {    	
    	int date_y,date_m,date_d;
    	// getYear returns the year minus 1900 and getMonth counts from 0, so the year and month
    	// arguments are compared in those terms and must be passed that way.
    	date_y = date.getYear();
    	date_m = date.getMonth();
    	// getDate returns the day of month, 1 to 31, and day is compared against that value.
    	date_d = date.getDate();
    	
    	// Fields are compared from most to least significant; an equal date returns false here and
    	// in isBeforeDate.
    	if (year>date_y) {
			return true;
		}
    	if (year==date_y&&month>date_m) {
			return true;
		}
    	if (year==date_y&&month==date_m&&day>date_d) {
			return true;
		}
    	return false;
    }
    
    /** 
     *判断给定的年月日是否在date之前
     */
    public static boolean isBeforeDate(int year,int month,int day,Date date)
    {    	
    	int date_y,date_m,date_d;
    	date_y = date.getYear();
    	date_m = date.getMonth();
    	date_d = date.getDate();
    	
    	if (year<date_y) {
			return true;
		}
    	if (year==date_y&&month<date_m) {
			return true;
		}
    	if (year==date_y&&month==date_m&&day<date_d) {
			return true;
		}
    	return false;
    }
}
