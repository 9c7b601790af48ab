/*
 * Collects reflective method calls from callers into a concurrent FIFO queue and runs them on the
 * main thread, and also keeps a time-based lock that throttles touch handling. queue looks up a
 * Method by name and parameter classes, wraps it in a pooled Command and enqueues it. flush posts
 * flushRunnable, which drains the queue, returns the Commands to the pool, then posts
 * unlockTouchRunnable. lockTouch, unlockTouch and unlockTouchRunnable share touchLockedTime and
 * touchUnlockAllowed under touchLockObj, so an unlockTouch request takes effect only after a later
 * flush runs the unlock runnable.
 */
package com.belratix.base.pal.view;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.util.LogPal;
import com.belratix.base.pal.util.ThreadUtilPal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIManager {
	/**
	 * Once an unlock is applied, the lock expires this many milliseconds later instead of after
	 * the full MAX_LOCK_TIME.
	 */
	public static final long UNLOCK_DELAY_TIME = 500;
	public static final long MAX_LOCK_TIME = 3000;

	private static UIManager instance = new UIManager();

	// synchronize touch events
	private long touchLockedTime;
	private boolean touchUnlockAllowed;

	private Object touchLockObj = new Object();

	private static Runnable unlockTouchRunnable = new Runnable() {
		public void run() {
			UIManager uim = instance();
			// A cheap check outside the lock is followed by a recheck inside, because unlockTouch
			// or lockTouch may change the flag in between.
			if (uim.touchLockedTime > 0 && uim.touchUnlockAllowed) {
				synchronized (uim.touchLockObj) {
					if (uim.touchUnlockAllowed) {
						// Backdates the lock time so it expires UNLOCK_DELAY_TIME from now: at
						// time 10000 this stores 7500, and lockTouch stays blocked until 7500 +
						// 3000 = 10500.
						uim.touchLockedTime = (System.currentTimeMillis() - MAX_LOCK_TIME) + UNLOCK_DELAY_TIME;
						uim.touchUnlockAllowed = false;
					}
				}
			}
		}
	};


	private static Runnable flushRunnable = new Runnable() {

		ArrayList<Command> commandsToRelease = new ArrayList<Command>();

		public void run() {
			runImpl();
			ThreadUtilPal.postOnMainThread(unlockTouchRunnable);
		}

		/**
		 * Runs all queued commands; if a command throws, the remaining
		 * commands are still run.
		 */
		public void runImpl() {
			try {
				while (true) {
					final Command c = UIManager.instance.commandQueue.poll();
					if (c == null) {
						break;
					}
					// A null target, as passed by queue(Class, ...), invokes the method
					// statically.
					c.method.invoke(c.target, c.args);
					// A command is added for release only after its invocation returns.
					commandsToRelease.add(c);
				}

				if (!commandsToRelease.isEmpty()) {
					Command.releaseCommand(commandsToRelease);
					commandsToRelease.clear();
				}

			} catch (final Exception e) {
				LogPal.e("UIManager flush: %s - %s", e, LogPal.getStackTraceString(e));
				// After logging, the queue is drained again so the commands after the failing one
				// still run; commands already collected are released on that later pass.
				runImpl();
			}
		}
	};

	public static UIManager instance() { return instance; }

	private static class Command {
		public static ArrayList<Command> objectPool = new ArrayList<Command>();
		public Object target;
		public Method method;
		public Object[] args;

		private Command(final Object target, final Method method, final Object[] args) {
			set(target, method, args);
		}

		public final void set(final Object target, final Method method, final Object[] args) {
			this.target = target;
			this.method = method;
			this.args = args;
		}

		public final void clear() {
			this.target = null;
			this.method = null;
			this.args = null;
		}

		/**
		 * Reuses the most recently pooled Command when one exists; otherwise allocates a new one.
		 */
		public static Command command(final Object target, final Method method, final Object[] args) {
			synchronized(objectPool) {
				final int poolIndex = objectPool.size();
				Command c;
				if (poolIndex == 0) {
					c = new Command(target, method, args);
				} else {
					c = objectPool.remove(poolIndex - 1);
					c.set(target, method, args);
				}
				return c;
			}
		}

		public static void releaseCommand(final List<Command> commands) {
			for (final Command c : commands) {
				// References are cleared before pooling so pooled commands keep no targets or
				// arguments alive.
				c.clear();
			}
			synchronized (objectPool) {
				objectPool.addAll(commands);
			}
		}
	}


	Queue<Command> commandQueue = new ConcurrentLinkedQueue<Command>();

	/**
	 * Precondition: args size is even and first half of args is the class args of
	 * 		the method that follows the second half of args.
	 */
	public final void queue(final Class<?> targetClass, final String method, final Object... args) {
		queueImpl(targetClass, null, method, args);
	}

	/**
	 * Precondition: args size is even and first half of args is the class args of
	 * 		the method that follows the second half of args.
	 */
	public final void queue(final Object target, final String method, final Object... args) {
		queueImpl(target.getClass(), target, method, args);
	}

	/**
	 * Precondition: args size is even and first half of args is the class args of
	 * 		the method that follows the second half of args.
	 */
	private final void queueImpl(final Class<?> targetClass, final Object target, final String method, final Object... args) {

		// Declared outside the try block so the NoSuchMethodException handler can log the provided
		// classes.
		Class[] classArgs = null;

		try
		{
			Method m;
			if (args.length != 0)
			{
				// The first half of args becomes classes and the second half becomes values;
				// (int.class, String.class, 5, "a") gives classes [int, String] and values [5,
				// "a"].
				classArgs = new Class[args.length / 2];
				final Object[] argObjs = new Object[classArgs.length];
				for (int i = 0; i < classArgs.length; ++i) {
					classArgs[i] = (Class)args[i];
				}
				for (int i = classArgs.length; i < args.length; ++i) {
					argObjs[i - classArgs.length] = args[i];
				}
				m = targetClass.getMethod(method, classArgs);
				queue(target, m, argObjs);
			}
			else {
				m = targetClass.getMethod(method);
				queue(target, m);
			}
		}
		catch (final NoSuchMethodException e) {
			// Logs the parameter types of every public method with the requested name next to the
			// classes that were provided.
			for (final Method m : targetClass.getMethods()) {
				if (m.getName().equals(method)) {
					for (final Class<?> t : m.getParameterTypes()) {
						LogPal.e("method args found: %s", t);
					}
					if (classArgs != null) {
						for (final Class<?> t : classArgs) {
							LogPal.e("method args provided: %s", t);
						}
					} else {
						LogPal.e("no args provided");
					}
				}
			}
			LogPal.e("UIManager queue: given method, %s (args size:%d), does not exist in %s - %s", method, args.length, targetClass, LogPal.getStackTraceString(e));
		}
		catch (final Exception e) {
			LogPal.e("UIManager queue: %s - %s", e, LogPal.getStackTraceString(e));
			return;
		}
	}

	public final void queue(final Object target, final Method method, final Object... args) {
	    commandQueue.add(Command.command(target, method, args));
	}

	public final void flush() {
	    // Nothing is posted for an empty queue, so unlockTouchRunnable also waits until a flush
	    // finds queued commands.
	    if (!instance.commandQueue.isEmpty()) {
			ThreadUtilPal.runOnMainThread(UIManager.flushRunnable);
		}
	}

	public boolean lockTouch() {
		// don't lock the touches for supercasual games
		if(ConfigManager.instance().valueForConfigKey("CODE_BASE") != null && ConfigManager.instance().valueForConfigKey("CODE_BASE").toString().equals("SuperCasual")) {
			// When CODE_BASE is SuperCasual, this returns true without touching the lock state.
			return true;
		}
		boolean result = true;
		synchronized (touchLockObj) {
			long currentTime = System.currentTimeMillis();
			// A lock taken at time 1000 makes every call before 4000 return false.
			if (touchLockedTime > 0 && touchLockedTime + MAX_LOCK_TIME > currentTime) {
				// touches locked already
				result = false;
			} else {
				touchLockedTime = currentTime;
				// A fresh lock resets the unlock permission so an earlier unlockTouch cannot
				// release it.
				touchUnlockAllowed = false;
			}
		}
		return result;
	}

	public void unlockTouch() {
		synchronized (touchLockObj) {
			touchUnlockAllowed = true;
		}
	}
}
