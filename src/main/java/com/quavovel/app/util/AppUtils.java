/*
 * Static helpers for the app's storage folders, media files, time and date formatting, hex
 * conversion, input checks, version and device queries, and screen size. Folder helpers build on
 * getAppDataDir, and the image and video folders sit under it. saveBitmap writes into getImageDir,
 * and getVideoThumbnailPath uses saveBitmap. Time values passed in and returned are in seconds,
 * not milliseconds.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quavovel.app.quavovelApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	  /**
	   * Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example, 3
	   * dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
	   */
	  public static int dipToPx(Context context, float dipValue)
	  {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int)(dipValue * scale + 0.5F);
	  }

	  /**
	   * The 0.5 offset is kept in the float result, so it is half a pixel above the exact product;
	   * 3 dp at density 1.5 returns 5.0.
	   */
	  public static float dipToPxFloat(Context context, float dipValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return dipValue * scale + 0.5F;
	  }
	  
	  /**
	   * The name has one-second resolution, so two calls within the same second give the same
	   * name.
	   */
	  public static String generateImageName() {
		    SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		    Date date = new Date(System.currentTimeMillis());
		    String fileName = format.format(date);

		    fileName = fileName + ".jpg";

		    return fileName;
		  }
	  
	  /**
	   * The time is in epoch seconds. Only the largest non-zero unit is reported; for example, a
	   * range of 3725 s gives 0 days and 1 hour, so the hours text is returned. A time in the
	   * future gives the fixed "just now" text.
	   */
	  public static String formatTimeAgo(long time)
	  {
	    long current = System.currentTimeMillis() / 1000L;
	    long timeRange = current - time;
	    String reValue = "";
	    if (timeRange < 0L) {
	      reValue = "刚刚";
	    }
	    else {
	      long days = timeRange / 86400L;
	      long hours = timeRange % 86400L / 3600L;
	      long minutes = timeRange % 86400L % 3600L / 60L;
	      long seconds = timeRange % 86400L % 3600L % 60L;

	      StringBuffer sb = new StringBuffer();
	      if (days != 0L) {
	        reValue = days + "天前";
	      }
	      else if (hours != 0L) {
	        reValue = hours + "小时前";
	      }
	      else if (minutes != 0L) {
	        reValue = minutes + "分钟前";
	      }
	      else {
	        reValue = seconds + "秒前";
	      }
	    }
	    return reValue;
	  }

	  /**
	   * The result always ends with '/', so callers append a subfolder name directly. External
	   * storage is used only when its state is mounted; otherwise the path is under the internal
	   * data directory.
	   */
	  public static String getAppDataDir(Context context)
	  {
	    String sdcardRoot = null;
	    if (Environment.getExternalStorageState().equals("mounted"))
	      sdcardRoot = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/";
	    else {
	      sdcardRoot = Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName() + "/";
	    }
	    File f = new File(sdcardRoot);
	    if (!f.isDirectory()) {
	      f.mkdirs();
	    }
	    return sdcardRoot;
	  }

	  /**
	   * The PNG is written into getImageDir under a timestamp name, and the full path is returned
	   * for the caller to store or show.
	   */
	  public static String saveBitmap(Context context, Bitmap bitmap)
	  {
	    SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

	    Date date = new Date(System.currentTimeMillis());
	    String fileName = format.format(date);

	    fileName = fileName + ".png";
	    String fullPath = getImageDir(context) + fileName;

	    BitmapSaver.saveBitmap(bitmap, fullPath, false);
	    return fullPath;
	  }

	  /**
	   * Reads the _data column from the first row the resolver returns for the URI, and closes the
	   * cursor before returning.
	   */
	  public static String getDataColumnPath(Context context, Uri uri)
	  {
	    String path = "";
	    String[] projection = {
	      "_data"
	    };
	    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

	    int column_index = cursor.getColumnIndexOrThrow("_data");
	    cursor.moveToFirst();
	    path = cursor.getString(column_index);
	    cursor.close();

	    cursor = null;
	    return path;
	  }

	  /**
	   * getFrameAtTime takes microseconds, so the frame comes from 100 µs into the video. The
	   * bitmap is recycled only after saveBitmap has written it. If extraction fails, the empty
	   * path is returned. The retriever is released in every case.
	   */
	  public static String getVideoThumbnailPath(Context context, String videoPath) {
	    MediaMetadataRetriever media = new MediaMetadataRetriever();
	    String path = "";
	    try{
	    	media.setDataSource(videoPath);
	    	Bitmap bmp = media.getFrameAtTime(100L);
	    	path = saveBitmap(context, bmp);
	    	bmp.recycle();
	    } catch(IllegalArgumentException e){
	    	e.printStackTrace();
	    } catch(RuntimeException e){
	    	e.printStackTrace();
	    } finally{
	    	try {
	    		media.release();
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
	    }
	    return path;
	  }

	  /**
	   * Negative bytes are shifted into 0..255, and values below 16 get a leading zero, so each
	   * byte always takes two characters; for example, {0x0A, -1} gives "0AFF".
	   */
	  public static String bytesToHex(byte[] bytes)
	  {
	    StringBuffer md5str = new StringBuffer();
	    for (int i = 0; i < bytes.length; ++i) {
	      int digital = bytes[i];

	      if (digital < 0) {
	        digital += 256;
	      }
	      if (digital < 16) {
	        md5str.append("0");
	      }
	      md5str.append(Integer.toHexString(digital));
	    }
	    return md5str.toString().toUpperCase();
	  }

	  /**
	   * An empty string returns null. With an odd length, the last character is ignored. "0AFF"
	   * gives high 15 and low 15, so 255 is cast to the byte -1. A non-hex character throws
	   * NumberFormatException.
	   */
	  public static byte[] hexToBytes(String value)
	  {
	    if (value.length() < 1) {
	      return null;
	    }
	    byte[] result = new byte[value.length() / 2];
	    for (int i = 0; i < value.length() / 2; ++i) {
	      int high = Integer.parseInt(value.substring(i * 2, i * 2 + 1), 16);
	      int low = Integer.parseInt(value.substring(i * 2 + 1, i * 2 + 2), 16);

	      result[i] = ((byte)(high * 16 + low));
	    }
	    return result;
	  }

	  public static String generateVideoName()
	  {
	    SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

	    Date date = new Date(System.currentTimeMillis());
	    String fileName = format.format(date);

	    fileName = fileName + ".mp4";

	    return fileName;
	  }

	  public static String getImageDir(Context context) {
	    String sdcardRoot = getAppDataDir(context) + "image/";

	    File f = new File(sdcardRoot);
	    if (!f.isDirectory()) {
	      f.mkdirs();
	    }
	    return sdcardRoot;
	  }

	  /**
	   * matches() needs the whole string to fit: a leading 1, one character from the bracket
	   * class, then nine digits, which is 11 characters in total.
	   */
	  public static boolean isPhoneNumber(String phoneNumber) {
	    Pattern p = Pattern.compile("1[3|4|5|7|8][0-9]{9}");
	    Matcher m = p.matcher(phoneNumber);
	    return m.matches();
	  }

	  public static boolean isEmail(String str)
	  {
	    Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	    Matcher m = p.matcher(str);
	    return m.matches();
	  }

	  /**
	   * The input is in seconds, so it is scaled to milliseconds and formatted as year and month
	   * in the default time zone.
	   */
	  public static String formatYearMonth(long time) {
	    String date = "";
	    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
	      "yyyy年MM月");
	    date = sdf.format(Long.valueOf(time * 1000L));
	    return date;
	  }

	  /**
	   * Inverse of formatYearMonth at month precision; it returns seconds for the first instant of
	   * that month, or 0 when parsing fails.
	   */
	  public static long parseYearMonth(String ym) {
	    long result = 0L;
	    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
	    try {
	      Date date = format.parse(ym);
	      result = date.getTime() / 1000L;
	    }
	    catch (ParseException e)
	    {
	      e.printStackTrace();
	    }
	    return result;
	  }

	  public static String formatDateTime(long time) {
	    String date = "";
	    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
	      "yyyy年MM月dd HH:mm");
	    date = sdf.format(Long.valueOf(time * 1000L));
	    return date;
	  }
	  
	  /**
	   * If parsing fails, parseIsoDate returns 0, so formatTimeAgo counts days since the epoch.
	   */
	  public static String formatTimeAgoFromIso(String dateString) {
		    return formatTimeAgo(parseIsoDate(dateString));
		  }

	  public static long parseIsoDate(String dateString) {
	    long result = 0L;
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.FFF'Z'");

	    try {
	      Date d = format.parse(dateString);
	      result = d.getTime() / 1000L;
	      // shift the parsed seconds by 8 hours
	      result += 28800L;
	    }
	    catch (ParseException e)
	    {
	      e.printStackTrace();
	    }
	    return result;
	  }

	  /**
	   * When the package lookup fails, it falls back to version code 1.
	   */
	  public static int getVersionCode()
	  {
	    int versionCode;
	    try
	    {
	      versionCode = quavovelApplication.instance.getPackageManager().getPackageInfo(quavovelApplication.instance
	        .getPackageName(), 16384).versionCode;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	      versionCode = 1;
	      e.printStackTrace();
	    }
	    return versionCode;
	  }

	  /**
	   * The package name comes from the given context, but the lookup goes through the application
	   * instance's package manager; "0.0" is returned on failure.
	   */
	  public static String getVersionName(Context context) {
	    String versionName;
	    try {
	      versionName = quavovelApplication.instance.getPackageManager()
	        .getPackageInfo(context.getPackageName(), 16384).versionName;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	      versionName = "0.0";
	      e.printStackTrace();
	    }
	    return versionName;
	  }

	  public static String getVideoDir(Context context) {
	    String sdcardRoot = getAppDataDir(context) + "video/";
	    File f = new File(sdcardRoot);

	    if (!f.isDirectory()) {
	      f.mkdirs();
	    }
	    return sdcardRoot;
	  }

	  /**
	   * Parses the SDK level from its string form, and returns 0 if the string is not numeric.
	   */
	  public static int getSdkVersion()
	  {
	    int version = 0;
	    try {
	      version = Integer.valueOf(Build.VERSION.SDK).intValue();
	      Logger.debug("version: " + version);
	    }
	    catch (NumberFormatException nfe)
	    {
	    }
	    return version;
	  }

	  public static String getDataColumnPathAlt(Context context, Uri uri)
	  {
	    String path = "";
	    String[] projection = {
	      "_data"
	    };
	    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

	    int column_index = cursor.getColumnIndexOrThrow("_data");
	    cursor.moveToFirst();
	    path = cursor.getString(column_index);
	    cursor.close();

	    cursor = null;
	    return path;
	  }

	  /**
	   * Any exception, such as a missing phone-state permission, is only logged, and the empty
	   * string is returned.
	   */
	  public static String getDeviceId2(Context context)
	  {
	    String deviceId = "";
	    try {
	      TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");

	      deviceId = tm.getDeviceId();
	    }
	    catch (Exception e) {
	      Logger.warn("Permission Denial: requires permission android.permission.READ_PHONE_STATE");
	    }
	    return deviceId;
	  }

	  /**
	   * Reads the height from the resources' display metrics.
	   */
	  public static int getScreenHeight(Context context)
	  {
	    DisplayMetrics outMetrics = new DisplayMetrics();

	    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

	    return screenHeight;
	  }

	  public static int getScreenWidth(Context context)
	  {
	    DisplayMetrics outMetrics = new DisplayMetrics();

	    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

	    return screenWidth;
	  }

	  /**
	   * Null or empty input is returned unchanged.
	   */
	  public static String toPngFileName(String originalFilename)
	  {
	    String result = originalFilename;
	    if ((originalFilename != null) && (originalFilename.length() > 0)) {
	      // cut known query suffixes, then turn the last path segment into a .png name
	      if ((result.contains("?vframe/png/offset/4")) || (result.contains("-P3")) || (result.contains("?watermark/2/text/5Yy75p2w5b2x5YOP/font/6buR5L2T/fontsize/550/fill/I0ZGRkZGRg==/dissolve/90/gravity/SouthEast/dx/10/dy/10")))
	      {
	        // Only for the listed markers is everything from the last '?' dropped; for example,
	        // ".../b.jpg?vframe/png/offset/4" becomes ".../b.jpg".
	        int q = result.lastIndexOf('?');
	        if (q > -1) {
	          result = result.substring(0, q);
	        }
	      }

	      // Keeps the last path segment, drops its last four characters (taken as the extension)
	      // and adds ".png", so "b.jpg" becomes "b.png". With no '/' or a trailing '/', the string
	      // stays as it is.
	      int i = result.lastIndexOf('/');
	      if (i > -1) {
	        if (i < result.length() - 1) {
	          result = result.substring(i + 1, result.length() - 4) + ".png";
	        }
	      }
	    }
	    return result;
	  }
}
