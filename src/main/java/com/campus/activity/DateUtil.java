/*
 * Formats and parses timestamps in a few fixed patterns, measures the gap between two instants in
 * whole minutes or seconds, and builds time-stamped random codes. On hosts other than Windows it
 * also runs chmod/chown shell commands on paths. Every member is static and the constructor is
 * private, so the class is used only through static calls.
 */
package com.campus.activity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 日期处理工具包
 */

public final class DateUtil {
	/** 时间日期格式化到年月日时分秒. */
	private static final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static String datePattern = "yyyy-MM-dd";

	public static String getNowStr() {
		return dateTimeFormatter.format(new Date());
	}
	
	/**
	 * 根据用户传入的时间格式，返回当前格式化后的日期
	 * 
	 * @param sformat
	 *            日期格式
	 * @return 返回当前格式化后的日期
	 */
	public static final String getFormatDateString(String sformat){
		SimpleDateFormat sdf = new SimpleDateFormat(sformat);
		return sdf.format(new Date());
	}

	public static final String getFormatDateString(String sformat, long time){
		SimpleDateFormat sdf = new SimpleDateFormat(sformat);
		return sdf.format(time);
	}

	/**
	 * Parses a 14-digit "yyyyMMddHHmmss" string in the China locale into epoch milliseconds.
	 */
	public static final long getTime(String time)
	{
		long t = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
			t = sdf.parse(time).getTime();
		}catch (Exception e){}
		return t;
	}

	/**
	 * Inverse of getTime: turns milliseconds back into the same 14-digit pattern, returning "" if
	 * formatting throws.
	 */
	public static final String getFormate(long t)
	{
		String s = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
			s = sdf.format(t);
		}catch (Exception e){}
		return s;
	}

	public static final String getFormatDate(long t)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(t);
	}

	public static  int getSubTractDateTime(Date beginDate,Date endDate)
	{
		// Long division truncates toward zero, so a 119-second gap yields 1 minute and an end
		// before the begin yields a negative count; intValue then narrows the long.
		long day = (endDate.getTime() - beginDate.getTime())/(60*1000);
		return new Long(day).intValue();
	}

	public static  int getSubTractLongTime(Long beginDate,Long endDate)
	{
		long day = (endDate - beginDate)/(60*1000);
		return new Long(day).intValue();
	}

	public static  int getSubTractDateSecond(Date beginDate,Date endDate)
	{
		long day = (endDate.getTime() - beginDate.getTime())/(1000);
		return new Long(day).intValue();
	}
	
	
	 /**当前时间戳加三组四位随机数组成的编码
	 * @return string
	 */
	public static String getRandomCode(){
		// The 17-character millisecond timestamp is the prefix; each nextInt(8999)+1000 lies in
		// 1000..9998 and so always has four digits, making every code 17+12 = 29 characters.
		String randomCode=DateUtil.getFormatDateString("yyyyMMddHHmmssSSS");
		Random random=new Random();
		int rand = random.nextInt(8999) + 1000;
		int rand1 = random.nextInt(8999) + 1000;
		int rand2 = random.nextInt(8999) + 1000;
		String time=randomCode+String.valueOf(rand)+String.valueOf(rand1)+String.valueOf(rand2);
		return time;
	}
	
	
	 /**
	 * 添加目录或文件权限
	 * 
	 * @param rsPath
	 * @param user
	 */
	public static void chmod(String rsPath,String user) {
		try {
			File file = new File(rsPath);
			// mkdir creates only the last path element; the shell commands below run whether or
			// not it succeeded.
			if(!file.exists())
			{
				file.mkdir();
			}
			// The OS name is matched case-insensitively; on Windows nothing is changed, elsewhere
			// the mode is set recursively to 755 and then ownership to the given user.
			if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1) { // window
			} else {
				Runtime.getRuntime().exec(new String[] {"chmod", "-R", "755", rsPath});
				Runtime.getRuntime().exec(new String[] {"chown", "-R", user, rsPath}).destroy();
			}
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
   }
	
	/**
	 * Same commands as chmod, but the path is not created first.
	 */
	public static void chmodFile(String rsPath,String user) {
		try {
			if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1) { // window
			} else {
				Runtime.getRuntime().exec(new String[] {"chmod", "-R", "755", rsPath});
				Runtime.getRuntime().exec(new String[] {"chown", "-R", user, rsPath}).destroy();
			}
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
   }

	  
	  /**
	   * Sets mode 755 recursively only; ownership is left as it is.
	   */
	  public static void setPathOrFilePopedom(String rsPath)
	  {
		  if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1) { // window
		  }else{
			  try {
			      Process process = Runtime.getRuntime().exec(new String[] {"chmod", "-R", "755", String.valueOf(rsPath)});
			      process.destroy();
			  } catch (IOException e) {
			      e.printStackTrace();
			  }
	       }
	  }


	public static String getTimeDifference(long createTime)
	{
		long minute = DateUtil.getSubTractLongTime(createTime, System.currentTimeMillis());

		// Minutes below 60 show as minutes, below 1440 as whole hours, otherwise as whole days: 90
		// gives "1小时前", 3000 gives "2天前".
		return minute < 60 ? minute+"分钟前":(minute>=60 && minute<24*60  ? (minute/60) +"小时前":(minute/(24*60))+"天前");
	}


	   private DateUtil() {
	   }
	   
	   public static void main(String[] args) throws InterruptedException {
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		   System.out.println(sdf.format("2012-10-10"));
	   }
	}
