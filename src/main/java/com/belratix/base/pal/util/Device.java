/*
 * Reports device facts from platform settings and ConfigManager. identifier builds an id map from
 * the secure Android ID and the telephony device id, preferring the Android ID. Some values are
 * fixed: language is always "en", secondaryIdentifier is null, and every device-model check
 * returns false.
 */
package com.belratix.base.pal.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;

import java.util.Locale;

public class Device {
	public static String language()
	{
		// Always "en", whatever the locale. localeIdentifier gives the actual default locale.
		return "en";
	}
	
	public static String localeIdentifier()
	{
		return Locale.getDefault().toString();
	}
	
	public static String model()
	{
	    Context context = AppDelegatePal.instance();
	    String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	    // With no Android ID in a QA build, the device reports itself as "AndroidSimulator".
	    if (null == androidId && ConfigManager.instance().IS_QA()) {
	    	return "AndroidSimulator";
	    }
		return Build.MANUFACTURER + " - " + android.os.Build.MODEL;
	}
	
	public static String secondaryIdentifier()
	{
		return null;
	}
	
	public static String systemName()
	{
		return ConfigManager.instance().OS_NAME();
	}
	
	public static String systemVersion()
	{
		return ConfigManager.instance().OS_VERSION();
	}
	
	public static StormHashMap identifier()
	{
	    Context context = AppDelegatePal.instance();
	    String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    String deviceId = tm.getDeviceId();
	    if (null == androidId && null == deviceId) {
	    	LogPal.e("Can't find device ID");
	    }
	    // If both ids are null, asid is null after the error is logged, and adid becomes "".
	    String asid = (null != androidId) ? androidId : deviceId;
	    String adid = (null != deviceId) ? deviceId : "";
	    StormHashMap ids = new StormHashMap();
	    ids.put("asid", asid);
	    ids.put("adid", adid);
	    return ids;
	}
	
	public static boolean isIphone1()
	{
		return false;	// n/a on Android
	}
	
	public static boolean isIphone3g()
	{
		return false;	// n/a on Android
	}
	
	public static boolean isIphone3gs()
	{
		return false;	// n/a on Android
	}
	
	public static boolean isIphone4()
	{
		return false;	// n/a on Android
	}
	
	public static boolean isIpod1stGeneration()
	{
		return false;	// n/a on Android
	}
	
	public static boolean isIpod2ndGeneration()
	{
		return false;	// n/a on Android
	}
	
	public static boolean isIpod3rdGeneration()
	{
		return false;	// n/a on Android
	}
	
	public static MemInfo memoryStats()
	{   
		MemInfo memInfo = new MemInfo();
		try {
			Runtime r = Runtime.getRuntime();
			// The long byte counts are narrowed to int, so only the low 32 bits are kept.
			// usedMemory is the heap in use, total minus free.
			memInfo.freeMemory = (int)r.freeMemory();
			memInfo.totalMemory = (int)r.totalMemory();
			memInfo.usedMemory = memInfo.totalMemory - memInfo.freeMemory;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return memInfo;
	}
}
