/*
 * Forwards each level-named call to log, which writes one line to the Android log under the tag
 * that ConfigManager supplies at the time of the call.
 */
package com.belratix.base.pal.util;

import android.util.Log;

import com.belratix.base.model.ConfigManager;

public class LogPal {
	public static void v(String format, Object... args){
			com.belratix.base.pal.util.LogPal.log(Log.VERBOSE, format, args);
	}
	public static void d(String format, Object... args){
			com.belratix.base.pal.util.LogPal.log(Log.DEBUG, format, args);
	}
	public static void i(String format, Object... args){
			com.belratix.base.pal.util.LogPal.log(Log.INFO, format, args);
	}
	public static void w(String format, Object... args){
			com.belratix.base.pal.util.LogPal.log(Log.WARN, format, args);
	}
	public static void e(String format, Object... args){
			com.belratix.base.pal.util.LogPal.log(Log.ERROR, format, args);
	}
	/**
	 * With no args the format is printed verbatim, so a message containing "%" is never parsed;
	 * with args it goes through String.format, which throws on a malformed pattern or a missing
	 * argument.
	 */
	public static void log(int priority, String format, Object... args){
		String logTag = ConfigManager.instance().LOG_TAG();
		if (args.length == 0){ //prevent the format to be distrupted by special format like %s
			Log.println(priority, logTag, format);
		} else {
			Log.println(priority, logTag, String.format(format, args));
		}
	}
	public static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}
}
