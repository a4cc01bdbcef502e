/*
 * Turns server times, given as Unix seconds in strings, into GMT+8 text or relative phrases, and
 * builds MD5 signatures through MD5tools. A time difference in seconds, read from the "htsetting"
 * preferences under "unixtimedif", shifts the device clock toward server time.
 * getDateTime(Context, String) depends on getUnixTime for that corrected "now".
 */
package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间处理
 */
public class TimeUtils {
	
	/**
	 * Pattern for the absolute output of both getDateTime(String) overloads, with no year.
	 */
	public static final String TIME_FORMAT_MAIN = "MM/dd HH:mm:ss";
	public static final String TIME_FORMAT_FRESHNEWS = "HH:mm:ss";
	
	
	
	/** 格式化时间   
	 * @param newTime 服务器返回的时间
	 * */
	public static String getDateTime(String newTime){
		//如果包含:或-或/则表示已是标准时间
		if(newTime.contains(":")||newTime.contains("-")
				||newTime.contains("/")){
			// Any text with a separator is returned untouched; anything else must parse as a long
			// or NumberFormatException is thrown.
			return newTime;
		}
		
		String dateTime=newTime;
		// Seconds become milliseconds, e.g. "1700000000" gives 1700000000000.
		Long nowDataTime=Long.parseLong(newTime)*1000;
		SimpleDateFormat simpleDate = new SimpleDateFormat(TIME_FORMAT_MAIN);
		// A fixed GMT+8 zone makes the output the same on every device, whatever its own zone.
		simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		dateTime = simpleDate.format(new Date(nowDataTime));
		
		return dateTime;
	}
	
	/** 格式化时间   
	 * @param lastTime 参照时间
	 * @param newTime 服务器返回的时间
	 * */
	public static String getDateTime(String lastTime,String newTime){
		//如果包含-或/分钟小时则表示是standardtime
		if(newTime.contains(":")||newTime.contains("-")
				||newTime.contains("/")||newTime.contains("分钟")
				||newTime.contains("小时")){
			// Text already made relative, such as "5分钟前", also passes through, so feeding a result
			// back in returns it unchanged.
			return newTime;
		}
		
		
		String dateTime=newTime;
		Long nowDataTime;
		if(lastTime==null||lastTime.equals("")){
			nowDataTime=Long.parseLong(newTime)*1000;
			SimpleDateFormat simpleDate = new SimpleDateFormat(TIME_FORMAT_MAIN);
			simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			dateTime = simpleDate.format(new Date(nowDataTime));
		}else{
			// Difference in seconds, e.g. lastTime "1000" and newTime "100" give 900, then 900/60
			// = 15, "15分钟前". A negative difference falls into the first branch.
			long ago=Long.parseLong(lastTime)-Long.parseLong(newTime);
			if(ago<60){
				dateTime="1分钟内";
			}else if(ago<60*60){
				dateTime=(ago)/60+"分钟前";
			}else if(ago<24*60*60){
				// Integer division truncates: 7199 seconds gives "1小时前".
				dateTime=(ago)/(60*60)+"小时前";
			}else{
				nowDataTime=Long.parseLong(newTime)*1000;				

				SimpleDateFormat simpleDate = new SimpleDateFormat(TIME_FORMAT_MAIN);
				simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				dateTime = simpleDate.format(new Date(nowDataTime));
			}
		}
		
		return dateTime;
	}
	
	
	
	/**
	 * Result is in milliseconds, the stored seconds scaled by 1000; with nothing stored the offset
	 * is 0.
	 */
	public static Long getThisLongTime(Context c){
		SharedPreferences settings = c.getSharedPreferences(
				"htsetting", Context.MODE_MULTI_PROCESS);
		return (System.currentTimeMillis()+ settings.getInt("unixtimedif",
				0)*1000) ;
	}
	
	// 本地时间加上保存的时间差（秒）
	public static String getUnixTime(Context c){
		SharedPreferences settings = c.getSharedPreferences(
				"htsetting", Context.MODE_MULTI_PROCESS);
		// Same correction in whole seconds, cast to int and returned as a string.
		return (int)(System.currentTimeMillis()/ 1000L + settings.getInt("unixtimedif",
				0)) + "";
	}
	
	public static String getDate2Unix(String dateTime){

        // Parses in the device's default zone, while the formatters here use GMT+8.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        

        Date date = null;
        try {
            date = simpleDate.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(date.getTime() / 1000);
    }
	
	public static String unix2str(String unix){
		return getTimekey(unix);
	}
	
    /**
     * Takes milliseconds, unlike time2Date, which takes seconds.
     */
    public static String time2Date4Formats(Long unix){
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String time = simpleDate.format(new java.util.Date(unix));
        return time;
    }    
    

    public static String time2Date4Formats(Long unix,String format){
        SimpleDateFormat simpleDate = new SimpleDateFormat(format);
        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String time = simpleDate.format(new java.util.Date(unix));
        return time;
    }   
        
    public static String time2Date(String unix){
    	try{
	        long millis = Long.parseLong(unix) * 1000;
	        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	        String time = simpleDate.format(new java.util.Date(millis));
	        return time;
    	} catch (Exception e)
        {
            // Non-numeric input or a bad pattern gives back the input instead of throwing.
            return unix;
        }
    }    
    
    public static String time2Date(String unix,String format){
    	try{
	        long millis = Long.parseLong(unix) * 1000;
	        SimpleDateFormat simpleDate = new SimpleDateFormat(format);
	        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	        String time = simpleDate.format(new java.util.Date(millis));
	        return time;
    	} catch (Exception e)
        {
            return unix;
        }
    } 
        
    /**
     * Unlike time2Date there is no catch, so bad input throws to the caller.
     */
    public static String timeStamp2Date(String unix,String format) {
        long millis = Long.parseLong(unix) * 1000;
        SimpleDateFormat simpleDate = new SimpleDateFormat(format);
        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String time = simpleDate.format(new java.util.Date(millis));
        return time;
    }
    
    public static String getTimekey(String unix){
		return unix;
    }
    
    public static String getTimekeyEnd6(String ts){
        int length;
        length = ts.length();
        // Keeps the last six characters, e.g. "1700000123" gives "000123"; the input needs at
        // least six.
        ts = ts.substring(length - 6, length);
        return ts;
    }
    
    public static String getDateTime(Context ctx,String newTime){
		//如果包含-或/分钟小时则表示是standardtime
		if(newTime.contains(":")||newTime.contains("-")
				||newTime.contains("/")||newTime.contains("分钟")
				||newTime.contains("小时")){
			return newTime;
		}
		
		String dateTime=newTime;  
        
		
		
		// "Now" is the offset-corrected time from getUnixTime, so the ages follow server time.
		long ago=Long.parseLong(TimeUtils.getUnixTime(ctx))-Long.parseLong(newTime);
		if(ago<60){
			dateTime="1分钟内";
		}else if(ago<60*60){
			dateTime=(ago)/60+"分钟前";
		}else if(ago<24*60*60){
			dateTime=(ago)/(60*60)+"小时前";
		}else{
			// Past one day the full pattern with year is used, unlike the two-argument version.
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));  
			dateTime = simpleDate.format(new java.util.Date(Long.parseLong(newTime)*1000));
		}
		
        
		return dateTime;
	}
	
	
	public static String getKey(String ts) {
		String MDkey = "YOUR_SIGN_KEY";
		// Hash of fixed prefix, ts and fixed suffix in that order; the party checking it must join
		// them the same way.
		MDkey = MD5tools.md5(MDkey + ts+"YOUR_SIGN_SALT");
		return MDkey;
	}
	
    public static String getADKey(String fn){
		// Uses the same suffix as getKey but no prefix.
		return MD5tools.md5(fn+"YOUR_SIGN_SALT");
    }

	
	
	public static String getStrKey(String s){
		return MD5tools.md5(s);
	}
    
}
