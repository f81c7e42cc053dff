/*
 * Converts and compares date strings for trade and statement entries. Two timestamp forms appear:
 * the compact yyyyMMddHHmmss form and the dashed yyyy-MM-dd HH:mm:ss form. The helpers turn these
 * into relative labels such as 今天, 昨天 and 本月, build range start points counted back from now, and
 * check calendar dates typed by users. Methods that use the shared static formatter set its
 * pattern immediately before each parse or format, while the other formatting methods build a
 * local SimpleDateFormat.
 */
package com.fenvetix.qcodeapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class DateUtil {

    /**
     * pattern18 and pattern3 hold the same dashed form.
     */
    public static final String pattern16 = "yyyyMMddHHmmss";
    private static final String pattern2 = "yyyy-MM-dd";
    public static final String pattern18 = "yyyy-MM-dd HH:mm:ss";
    public static final String pattern3 = "yyyy-MM-dd HH:mm:ss";
    private static final String pattern9 = "yyyy-MM";
    /**
     * A single formatter shared by format and getLong; each call re-applies its own pattern
     * because the previous call may have left a different one.
     */
    private static SimpleDateFormat format;
    static {
        // Runs once at class load, when format is always null, so the formatter is created exactly
        // once.
        if (format==null)
        {
            synchronized(DateUtil.class)
            {
                if (format==null)
                {
                    format = new SimpleDateFormat();
                }
            }
        }
    }

    public static String format(String sourceTime, String sourceFormat, String destFormat){
        // Stays "" when sourceTime does not parse with sourceFormat.
        String result = "";
        try {
            format.applyPattern(sourceFormat);
            Date date=format.parse(sourceTime);
            format.applyPattern(destFormat);
            result = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String format(long time, String pattern){
        String result = "";
        format.applyPattern(pattern);
        result = format.format(new Date(time));
        return result;
    }

    private static long getLong(String str, String pattern){
        // Returns 0, the epoch, when parsing fails, so a bad string counts as neither today,
        // yesterday nor this month.
        long result = 0;
        try {
            format.applyPattern(pattern);
            result = format.parse(str).getTime();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }
    /*得到交易明细条目的时间显示：
    当月：本月
    非当月：MM月
    */
    public static String getGivenMonth(String str){
        if(isThisMonth(str)){
            return "本月";
        }
        // Outside the current month the label is the two-digit month plus 月, for example "05月".
        return format(str, pattern18, "MM"+"月");
    }

    /*获取流水明细月份*/
    public static String getAccountGivenMonth(String str){
        if(isCurrMon(str)){
            return "本月";
        }
        return getMon(str);
    }



    /*获取流水日期是否本月*/
    private static boolean isCurrMon(String timeStr){
        boolean isCurrMon = false;
        try {
            SimpleDateFormat fm = new SimpleDateFormat("MM");
            Date date = new Date();
            String currMon = fm.format(date);
            // Expects a compact timestamp whose characters 4 and 5 are the month. Only the month
            // is compared, so the same month of another year also counts as current.
            String month = timeStr.substring(4, 6);
            isCurrMon = currMon.equals(month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCurrMon;

    }

    /*获取流水日期月份*/
    private static String getMon(String timeStr){
        String month =timeStr.substring(4, 6);
        System.out.println(month);
        if(month.startsWith("0")){
            System.out.println(month.replace("0", ""));
        }else {
            // For months 10 to 12, such as "11", the result is "11月".
            month = month+"月";
        }
        return month;

    }

    //得到交易明细时间细则：
    //今天、昨天、MM-dd HH:mm:ss
    public static String getGivenDate(String str){
        if(isToday(str)){
            // The Chinese words are not pattern letters, so SimpleDateFormat copies them as they
            // are, giving for example "今天  14:05:09".
            return format(str, pattern18, "今天"+"  HH:mm:ss");}
        if(isYesterday(str)){
            return format(str, pattern18, "昨天"+"  HH:mm:ss");
           }

        return format(str, pattern18, "MM-dd HH:mm:ss");
    }
    //判断是否為当天时间
    private static boolean isToday(String str){
        long l = getLong(str,pattern18);
        return isThisTime(l,pattern2);
    }
    //判断是否为昨天的时间
    private static boolean isYesterday(String str){
        long l = getLong(str,pattern18);
        return isYesterdayTime(l,pattern2);
    }

    //判断是否为本月时间
    private static boolean isThisMonth(String str){
        long l = getLong(str, pattern18);
        return  isThisTime(l, pattern9);
    }
    //判断是否为当月/当天时间
    private static boolean isThisTime(long time, String pattern) {
        // Two instants match when they print the same at the pattern's granularity: yyyy-MM-dd
        // means the same day, and yyyy-MM means the same month of the same year.
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String param = format.format(date);
        Date date2 = new Date();
        String now = format.format(date2);
        return param.equals(now);
    }

    //判断是否为昨天时间
    private static boolean isYesterdayTime(long time, String pattern){
        Date today = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(today);
        // Subtracts one calendar day from now, so yesterday is found correctly across month and
        // year boundaries.
        c.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = c.getTime(); //昨天
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String date1 = format.format(date);
        String date2 = format.format(yesterday);
        return date1.equals(date2);
    }

    public static String getMaxStartTime(){
        Date currTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currTime);
        // Today minus 90 days, as yyyy-MM-dd; getMaxEndTime gives today in the same form.
        c.add(Calendar.DAY_OF_YEAR, -90);
        Date startTime = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat(pattern2);
        String startTimeString = sf.format(startTime);
        return startTimeString;
    }

    public static String getMaxEndTime(){
        Date endTime = new Date();
        SimpleDateFormat sf = new SimpleDateFormat(pattern2);
        String endTimeString = sf.format(endTime);
        return endTimeString;
    }
    public static String getCurrWeek(){
        Date currTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currTime);
        // Seven days back in compact form; getCurrMon and getCurr3Mon do the same with 30 and 90
        // days.
        c.add(Calendar.DAY_OF_YEAR, -7);
        Date startTime = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat(pattern16);
        String startTimeString = sf.format(startTime);
        return startTimeString;
    }
    public static String getCurrMon(){
        Date currTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currTime);
        c.add(Calendar.DAY_OF_YEAR, -30);
        Date startTime = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat(pattern16);
        String startTimeString = sf.format(startTime);
        return startTimeString;
    }

    public static String getCurr3Mon(){
        Date currTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currTime);
        c.add(Calendar.DAY_OF_YEAR, -90);
        Date startTime = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat(pattern16);
        String startTimeString = sf.format(startTime);
        return startTimeString;
    }

    public static String getToday(){
        Date currTime = new Date();
        SimpleDateFormat sf = new SimpleDateFormat(pattern16);
        String currTimeString = sf.format(currTime);
        return currTimeString;
    }

    public static String getCurrDay(String timeStr){
        String tDisplay = "";
        // Compares only the first eight characters, the yyyyMMdd part, so timeStr must be a
        // compact timestamp of at least eight characters; any other day gives "".
        String currTim = getToday().substring(0,8);
        timeStr = timeStr.substring(0,8);
        if(currTim.equals(timeStr))
            tDisplay = "今天";
        return tDisplay;
    }
    public static String forMatTradeDetailTime(String timeStr){
        SimpleDateFormat sf = new SimpleDateFormat(pattern16);
        try {
            // Turns a compact timestamp into the dashed form; input that does not parse is
            // returned unchanged.
            Date timeDate =  sf.parse(timeStr);
            sf = new SimpleDateFormat(pattern18);
            timeStr = sf.format(timeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 验证日期是否正确
     */
    static boolean validate( String today){
        //正则表达式
        Pattern p = Pattern.compile("\\d{4}+[-]\\d{1,2}+[-]\\d{1,2}+");

        //利用正则表达式判断字符串是否符合格式
        if(p.matcher(today).matches()){
            //将符合格式的字符串按“-”分割
            String [] newList=today.split("-");

            //取得年、月、日
            int year=Integer.valueOf(newList[0]);
            // The regex has already required a four-digit year and a one- or two-digit month and
            // day, so these conversions cannot fail.
            int month=Integer.valueOf(newList[1]);
            int day=Integer.valueOf(newList[2]);

            //判断月份
            if(month<1 || month>12){
                return false;
            }
            //每个月的最大天数
            int[] month_day={0,31,-1,31,30,31,30,31,31,30,31,30,31};
            //判断是否是闰年
            if(isLeapYear(year)){
                //闰年情况下把二月天数变更为29
                month_day[2]=29;
            }else{
                //非闰年情况下把二月天数变更为28
                month_day[2]=28;
            }
            //取得该月最大天数
            int nowDay=month_day[month];

            //判断天数
            if(day<1 || day>nowDay){
                // Index 0 of the table is unused so that months index it directly. February is set
                // for each year, so month 2 day 29 passes only in leap years, and month 4 day 31
                // always fails.
                return false;
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否为闰年
     */
    private static boolean isLeapYear(int year){
        // A leap year is divisible by 4 and not by 100, or divisible by 400: 1900 is not a leap
        // year, 2000 is.
        if((year%4)==0 && ((year%100)!=0 || (year%400)==0)){
            return true;
        }else{
            return  false;
        }
    }

    /**
     * 计算天数的差
     */
    public static long getDistanceDays(String startDate, String endDate)  {
        long diff=0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date1,date2;
        try {
            date1 = df.parse(startDate);
            date2 = df.parse(endDate);
            long time1 = date1.getTime();
            long time2 = date2.getTime();
            if(time1<time2) {
                diff=time2-time1;
            }
            else {
                diff=time1-time2;
            }
            // Divides the absolute millisecond gap by 86 400 000 and truncates, so the count is
            // non-negative in either argument order; a gap of 172 800 000 ms gives 2. Input that
            // does not parse returns 0.
            diff=diff/(1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    public static long getLastUpdateTime(Context context){
        long time = 0;
        try{
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
            long first = packageInfo.firstInstallTime;
            long last = packageInfo.lastUpdateTime;
            // Takes the later of the first-install and last-update times; returns 0 if the package
            // lookup fails.
            time = first > last ? first : last;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return time;
    }

}
