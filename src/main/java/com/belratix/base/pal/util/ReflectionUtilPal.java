package com.belratix.base.pal.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.S8InitType;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Objective-C style reflection: selectors performed by name, classes looked up by simple name.
 * A selector "name:" names a method taking one argument and "name" one taking none. Failures are
 * logged and give null.
 */
public class ReflectionUtilPal {

	/** Packages searched by classForName when no dex map is available (e.g. under Robolectric). */
	private static final String[] PACKAGES = {
		"com.belratix.app", "com.belratix.app.models", "com.belratix.app.views",
		"com.belratix.base.activity", "com.belratix.base.controller", "com.belratix.base.model",
		"com.belratix.base.pal", "com.belratix.base.pal.IAP", "com.belratix.base.pal.ads",
		"com.belratix.base.pal.animation", "com.belratix.base.pal.audio", "com.belratix.base.pal.graphics",
		"com.belratix.base.pal.promotion", "com.belratix.base.pal.s8ui", "com.belratix.base.pal.service",
		"com.belratix.base.pal.util", "com.belratix.base.pal.view", "com.belratix.base.service",
		"com.belratix.base.util", "com.belratix.base.view.base", "com.belratix.base.view.utils",
		"com.belratix.casual.service", "com.belratix.promotion", "com.belratix.supercasual.xpromo",
	};

	/** The Java method name of a selector: the part before the first ':' ("buyPack:" gives "buyPack"). */
	public static String convertObjCMethodToJavaMethod(String selector) {
		if (selector == null) return null;
		int i = selector.indexOf(':');
		return i >= 0 ? selector.substring(0, i) : selector;
	}

	/** True if obj has a method for selector with as many parameters as the selector has ':'. */
	public static boolean respondsToSelector(Object obj, String selector) {
		return obj != null && selector != null
				&& findMethod(obj.getClass(), convertObjCMethodToJavaMethod(selector), argCount(selector), null) != null;
	}

	/** Calls the method named by selector on target with no argument; returns its result. */
	public static Object performSelector(Object target, String selector) {
		return invoke(target, selector, new Object[0]);
	}

	/** Calls the method named by selector on target with arg; returns its result. */
	public static Object performSelectorWithObject(Object target, String selector, Object arg) {
		return invoke(target, selector, new Object[] { arg });
	}

	/** Calls the method named by selector on target with args; returns its result. */
	public static Object performSelectorWithObjects(Object target, String selector, Object... args) {
		return invoke(target, selector, args != null ? args : new Object[0]);
	}

	/** Performs selector with arg on the main thread after the delay, once its looper gets there. */
	public static void performSelectorWithObjectAfterDelay(final Object target, final String selector, final Object arg, double seconds) {
		mainHandler().postDelayed(() -> performSelectorWithObject(target, selector, arg), (long) (seconds * 1000));
	}

	/**
	 * Performs selector with arg on the main thread. On the main thread with wait, it runs at once;
	 * otherwise it is posted, and with wait the calling thread blocks until it has run.
	 */
	public static void performSelectorOnMainThreadWithObjectWaitUntilDone(final Object target, final String selector, final Object arg, boolean wait) {
		if (wait && Looper.myLooper() == Looper.getMainLooper()) {
			performSelectorWithObject(target, selector, arg);
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		mainHandler().post(() -> {
			try {
				performSelectorWithObject(target, selector, arg);
			} finally {
				done.countDown();
			}
		});
		if (wait) {
			try {
				done.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Stores value under key in map; a null value removes the key. */
	public static void setValueForKey(StormHashMap map, Object value, String key) {
		if (map != null) map.setValueForKey(value, key);
	}

	/** The simple name of c, or null. */
	public static String stringForClass(Class<?> c) {
		return c != null ? c.getSimpleName() : null;
	}

	/**
	 * A new, uninitialised instance of c: built with the S8InitType constructor (Never) when c has
	 * one, else with the no-argument constructor. The caller then performs "init".
	 */
	public static Object allocForClass(Class<?> c) {
		if (c == null) return null;
		try {
			Constructor<?> constructor;
			try {
				constructor = c.getDeclaredConstructor(S8InitType.class);
			} catch (NoSuchMethodException e) {
				constructor = c.getDeclaredConstructor();
				constructor.setAccessible(true);
				return constructor.newInstance();
			}
			constructor.setAccessible(true);
			return constructor.newInstance(S8InitType.Never);
		} catch (InvocationTargetException e) {
			Log.e(tag(), "allocForClass " + c.getName(), e.getCause());
		} catch (Exception e) {
			Log.e(tag(), "allocForClass " + c.getName(), e);
		}
		return null;
	}

	/** alloc followed by "init": returns what init returns, or the allocated object if init gives none. */
	public static Object objectForClass(Class<?> c) {
		Object obj = allocForClass(c);
		Object initialised = respondsToSelector(obj, "init") ? performSelector(obj, "init") : null;
		return initialised != null ? initialised : obj;
	}

	/**
	 * The class with this simple name: first from the dex map of ClassInfoManager (filled by
	 * setApkFile), then from the packages of the app. Null if none.
	 */
	public static Class<?> classForName(String simpleName) {
		if (simpleName == null) return null;
		ClassInfoManager manager = ClassInfoManager.instance;
		String fullName = manager != null ? manager.classNameForType(simpleName) : null;
		if (fullName != null) {
			try {
				return Class.forName(fullName);
			} catch (ClassNotFoundException e) {
				// fall through to the package search
			}
		}
		for (String pkg : PACKAGES) {
			try {
				return Class.forName(pkg + "." + simpleName);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return null;
	}

	/** Reads the class names of the apk's dex file; no dex (as under Robolectric) is only logged. */
	public static void setApkFile(String path) {
		try {
			ClassInfoManager.instance().setDexFile(path);
		} catch (Throwable e) {
			Log.w(tag(), "setApkFile " + path, e);
		}
	}

	/**
	 * Tries the given arguments, then as many as the selector has ':' (extra ones dropped, missing
	 * ones null), so a timer passing itself to "updateTime" reaches updateTime().
	 */
	private static Object invoke(Object target, String selector, Object[] args) {
		if (target == null || selector == null) return null;
		String name = convertObjCMethodToJavaMethod(selector);
		Method method = findMethod(target.getClass(), name, args.length, args);
		if (method == null && args.length != argCount(selector)) {
			args = Arrays.copyOf(args, argCount(selector));
			method = findMethod(target.getClass(), name, args.length, args);
		}
		if (method == null) {
			Log.w(tag(), "No method for selector " + selector + " on " + target.getClass().getName());
			return null;
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Log.e(tag(), "performSelector " + selector + " on " + target.getClass().getName(), e.getCause());
		} catch (Exception e) {
			Log.e(tag(), "performSelector " + selector + " on " + target.getClass().getName(), e);
		}
		return null;
	}

	/** The number of ':' in selector, i.e. the number of arguments it names. */
	private static int argCount(String selector) {
		return selector.length() - selector.replace(":", "").length();
	}

	/**
	 * A method with count parameters accepting args (any types when args is null): public methods
	 * first, then declared ones up the hierarchy (targets may be package-private).
	 */
	private static Method findMethod(Class<?> c, String name, int count, Object[] args) {
		Method method = match(c.getMethods(), name, count, args);
		for (Class<?> k = c; method == null && k != null; k = k.getSuperclass()) {
			method = match(k.getDeclaredMethods(), name, count, args);
		}
		if (method != null) {
			try {
				method.setAccessible(true);
			} catch (RuntimeException e) {
				// public members of public classes need no access change
			}
		}
		return method;
	}

	private static Method match(Method[] methods, String name, int count, Object[] args) {
		for (Method method : methods) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != count) continue;
			boolean ok = true;
			for (int i = 0; ok && args != null && i < count; i++) {
				ok = accepts(types[i], args[i]);
			}
			if (ok) return method;
		}
		return null;
	}

	/** Assignable, with a primitive type taking its box (the element of a new one-element array is boxed). */
	private static boolean accepts(Class<?> type, Object arg) {
		if (arg == null) return !type.isPrimitive();
		if (type.isPrimitive()) return Array.get(Array.newInstance(type, 1), 0).getClass() == arg.getClass();
		return type.isInstance(arg);
	}

	private static Handler mainHandler() {
		Handler handler = ThreadUtilPal.handlerForMainThread();
		return handler != null ? handler : new Handler(Looper.getMainLooper());
	}

	private static String tag() {
		return ConfigManager.instance().LOG_TAG();
	}
}
