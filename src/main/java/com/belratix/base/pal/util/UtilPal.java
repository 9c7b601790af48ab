/*
 * Static helpers for random integers, filtering an NSSet by a getter's value through reflection,
 * wall-clock time in seconds, whole-string regex matching, a QA-only assertion, logging runnable
 * thread stacks, and number and boolean conversions. S8Assert is the error path for the reflective
 * filter, so a failure raises only when ConfigManager reports a QA build and is otherwise silent.
 */
package com.belratix.base.pal.util;

import android.util.Log;

import com.belratix.base.model.ConfigManager;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import junit.framework.Assert;

public class UtilPal {

	public static Random random = new Random();

	public static int randomInt() {
		// The bound is exclusive, so results run from 0 to Integer.MAX_VALUE - 1 and are never
		// negative.
		return random.nextInt(Integer.MAX_VALUE);
	}

	public static NSSet filterSetWithEqualCondAtValue(NSSet input, String key,
			String value) {
		if (input.isEmpty()) {
			return new NSSet();
		}
		NSSet result = new NSSet();
		try {
			// The getter is looked up once, on the class of an arbitrary element. An element of
			// another class makes invoke throw, which ends the loop and returns the matches
			// collected so far.
			Method m = input.anyObject().getClass().getMethod(key);
			Iterator<Object> it = input.iterator();
			while (it.hasNext()) {
				Object element = it.next();
				Object ret = m.invoke(element);
				// Matching uses equals against a String, so a getter returning an Integer 5 never
				// matches "5".
				if (ret != null && ret.equals(value)) {
					result.add(element);
				}
			}
		} catch (Exception e) {
			S8Assert(false, e.toString());
		}
		return result;
	}

	public static double absoluteTimeGetCurrent() {
		// Milliseconds are divided into fractional seconds since the epoch, e.g. 1500 ms gives
		// 1.5.
		return (double) System.currentTimeMillis() / 1000.0;
	}

	public static boolean stringMatchWithCond(String str, String cond) {
		// Pattern.matches must consume the whole string, so "abc" against "b" is false.
		return Pattern.matches(cond, str);
	}

	public static void S8Assert(boolean rightStatement, String msg) {
		if (ConfigManager.instance().IS_QA()) {
			Assert.assertTrue(msg, rightStatement);
		}
	}

	public static void dumpAllThreads() {
		final String TAG = "S8Memory";
		Map<Thread, StackTraceElement[]> stacksmap = Thread
				.getAllStackTraces();

		Iterator<Thread> iter = stacksmap.keySet().iterator();
		while (iter.hasNext()) {
			Thread thread = iter.next();
			StackTraceElement[] trace = stacksmap
					.get(thread);
			if (thread.getState() == Thread.State.RUNNABLE) {
				Log.d(TAG, "***************************     " + thread.getName()
						+ "      ******************");
				for (StackTraceElement stack : trace) {
					Log.d(TAG, stack.toString());
				}
				Log.d(TAG, "---------------------------     "
						+ thread.getName() + "      -------------------");
			}
		}
		Log.d(TAG, "\n\n\n\n\n\n\n");
	}

	
  public static boolean	boolForNumber(Number n)
  {
	  // Any nonzero value is true, and so is NaN, since NaN != 0 holds.
	  return n.doubleValue() != 0;
  }

  public static Boolean	stringToBoolean(String numOrBooleanString)
  {
    // Boolean.valueOf returns the cached TRUE for "true" in any case, so the identity test works.
    // Otherwise a nonzero number such as "2" gives TRUE, while "0", unparsable text or null fall
    // through to FALSE.
    if (Boolean.valueOf(numOrBooleanString) == Boolean.TRUE)
    	return Boolean.TRUE;
    try
    {
      if (Double.parseDouble(numOrBooleanString) != 0.0D)
        return Boolean.TRUE;
    }
    catch (Exception localException)
    {
    }
    return Boolean.FALSE;
  }

  public static Integer	numberWithBool(boolean b)
  {
    return b ? 1 : 0;
  }
  
  public static double mod(double nom, double denom)
  {
    // Java's % keeps the sign of the nominator: mod(-7, 3) is -1.
    return nom % denom;
  }

  public static boolean isNan(double number)
  {
    return Double.isNaN(number);
  }

  public static int uniqueKey(Object obj)
  {
    // Null maps to 0, and distinct objects can share a hash code.
    return obj != null ? obj.hashCode() : 0;
  }
}
