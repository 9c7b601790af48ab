/*
 * Keeps Android Handlers for the main, game and music threads, a run queue for the GL thread, and
 * a map from any thread to its Handler, so code can run or queue Runnables on a chosen thread.
 * Each register method captures Thread.currentThread(), so it must be called on the thread it
 * names and before that thread's run or post methods are used. The run methods execute the
 * Runnable inline when already on the target thread and otherwise queue it. The post methods
 * always queue. A Timer drops map entries for dead threads.
 */
package com.belratix.base.pal.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ThreadUtilPal {
	/**
	 * Guarded by synchronizing on the map itself; holds one Handler per thread until the cleanup
	 * task finds that thread dead.
	 */
	private static HashMap<Thread, Handler> threadToHandlerMap = new HashMap<Thread, Handler>();
	private static Handler mainHandler = null;
	private static Thread mainThread = null;
	private static Handler gameHandler = null;
	private static Thread gameThread = null;
	private static Handler musicHandler = null;
	private static Thread musicThread = null;
	private static Thread glThread = null;
	/**
	 * The GL thread gets no Handler; work for it goes through the queue supplied to
	 * registerGLThread.
	 */
	private static ThreadRunQueue glRunQueue = null;

	public static Timer cleanupTimer = new Timer();

	static {
		// First runs after 10 seconds, then every 10 seconds. The isEmpty check outside the lock
		// is only a quick skip; an entry added meanwhile is handled on a later run.
		cleanupTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!threadToHandlerMap.isEmpty()) {
					synchronized (threadToHandlerMap) {
						Iterator<Map.Entry<Thread, Handler>> i = threadToHandlerMap.entrySet().iterator();
						while (i.hasNext()) {
							Map.Entry<Thread, Handler> entry = i.next();
							if (!entry.getKey().isAlive()) {
								i.remove();
							}
						}
					}
				}
			}
		}, 10000, 10000);
	}

	/**
	 * Creates a Handler for the calling thread on first use. The no-argument Handler binds to the
	 * current thread's Looper, so a thread without a Looper gets a RuntimeException here. The
	 * lookup is repeated under the lock before creating.
	 */
	public static Handler handlerForCurrentThread() {
		Thread curThread = Thread.currentThread();
		Handler h;
		synchronized (threadToHandlerMap) {
			h = threadToHandlerMap.get(curThread);
		}
		if (h == null) {
			synchronized (threadToHandlerMap) {
				h = threadToHandlerMap.get(curThread);
				if (h == null) {
					h = new Handler();
					threadToHandlerMap.put(curThread, h);
				}
			}
		}
		return h;
	}

	public static Handler handlerForMainThread() {
		return mainHandler;
	}

	public static boolean isMainThread() {
		return (Thread.currentThread() == mainThread);
	}

	/**
	 * Also stores the Handler in the per-thread map, so handlerForCurrentThread on the main thread
	 * returns this same Handler.
	 */
	public static void registerHandlerForMainThread() {
		mainThread = Thread.currentThread();
		mainHandler = new Handler();
		synchronized (threadToHandlerMap) {
			threadToHandlerMap.put(mainThread, mainHandler);
		}
		ThreadGroup group = mainThread.getThreadGroup();
		LogPal.i("ThreadGroup: %s, currentPriority: %d, maxPriority: %d", group, mainThread.getPriority(), group.getMaxPriority());
	}

	public static void registerHandlerForGameThread() {
		gameThread = Thread.currentThread();
		gameHandler = new Handler();
		synchronized (threadToHandlerMap) {
			threadToHandlerMap.put(gameThread, gameHandler);
		}
		ThreadGroup group = gameThread.getThreadGroup();
		LogPal.i("ThreadGroup: %s, currentPriority: %d, maxPriority: %d", group, gameThread.getPriority(), group.getMaxPriority());
	}

	public static void registerHandlerForMusicThread() {
		musicThread = Thread.currentThread();
		musicHandler = new Handler();
		synchronized (threadToHandlerMap) {
			threadToHandlerMap.put(musicThread, musicHandler);
		}
		ThreadGroup group = musicThread.getThreadGroup();
		LogPal.i("ThreadGroup: %s, currentPriority: %d, maxPriority: %d", group, musicThread.getPriority(), group.getMaxPriority());
	}

	/**
	 * Unlike the other register methods, this adds no entry to the per-thread map.
	 */
	public static void registerGLThread(ThreadRunQueue q) {
		glThread = Thread.currentThread();
		glRunQueue = q;
		ThreadGroup group = glThread.getThreadGroup();
		LogPal.i("ThreadGroup: %s, currentPriority: %d, maxPriority: %d", group, glThread.getPriority(), group.getMaxPriority());
	}

	/**
	 * On the main thread r has finished when this returns; from any other thread this returns as
	 * soon as r is queued.
	 */
	public static void runOnMainThread(Runnable r) {
		if (mainThread == Thread.currentThread()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	/**
	 * Queues even when called on the main thread, so r runs after the message currently being
	 * handled.
	 */
	public static void postOnMainThread(Runnable r) {
		mainHandler.post(r);
	}

	public static boolean isGameThread() {
		return (Thread.currentThread() == gameThread);
	}

	public static void runOnGameThread(Runnable r) {
		if (gameThread == Thread.currentThread()) {
			r.run();
		} else {
			// Handler.post returns false when the Runnable could not be queued; it is then
			// dropped, and the Exception is only there to log a stack trace.
			boolean success = gameHandler.post(r);
			if (!success) {
				LogPal.e("GameHandler post failed", new Exception("post failed"));
			}
		}
	}

	public static void postOnGameThread(Runnable r) {
		boolean success = gameHandler.post(r);
		if (!success) {
			LogPal.e("GameHandler post failed", new Exception("post failed"));
		}
	}

	public static boolean isMusicThread() {
		return (Thread.currentThread() == musicThread);
	}

	public static void runOnMusicThread(Runnable r) {
		if (musicThread == Thread.currentThread()) {
			r.run();
		} else {
			boolean success = musicHandler.post(r);
			if (!success) {
				LogPal.e("MusicHandler post failed", new Exception("post failed"));
			}
		}
	}

	public static void postOnMusicThread(Runnable r) {
		boolean success = musicHandler.post(r);
		if (!success) {
			LogPal.e("MusicHandler post failed", new Exception("post failed"));
		}
	}

	public static boolean isGLThread() {
		return (Thread.currentThread() == glThread);
	}

	public static void runOnGLThread(Runnable r) {
		if (glThread == Thread.currentThread()) {
			r.run();
		} else {
			// Needs registerGLThread to have been called first, or glRunQueue is null.
			glRunQueue.postInRunQueue(r);
		}
	}

	public interface ThreadRunQueue {
		public void postInRunQueue(Runnable r);
	}

}
