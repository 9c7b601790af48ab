/*
 * Runs a background thread that, once per update cycle, hands every registered task to
 * ThreadUtilPal.runOnMainThread. The thread starts inside the constructor, so creating an instance
 * starts the loop. mainRunLoop lazily creates one shared instance. The tasks list is shared
 * between the loop and addTask/removeTask, and every access locks on the list itself.
 */
package com.belratix.base.pal.util;

import android.util.Log;

import com.belratix.base.model.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class NSRunLoop extends Thread {
	public static final String NSDefaultRunLoopMode = "NSDefaultRunLoopMode";
	
	public static final float NORMAL_UPDATE_RATE = 30f;
	
	private static NSRunLoop mainRunLoop;
	
	private volatile boolean isStopped;
	private long updateCycle;
	private long lastUpdateTime;
	
	public List<Runnable> tasks;
	
	protected NSRunLoop(){
		isStopped = false;
		updateCycle = 0;
		lastUpdateTime = 0;
		tasks = new ArrayList<Runnable>();
		setUpdateRate(NORMAL_UPDATE_RATE);
		start();
	}
	
	public static NSRunLoop mainRunLoop(){
		if(mainRunLoop == null){
			mainRunLoop = new NSRunLoop();
		}
		return mainRunLoop;
	}
	
	@Override
	public void run() {
		while(!isStopped)
		{
			// The next pass is due one cycle after the previous dispatch ended; on the first pass
			// lastUpdateTime is 0, so sleepTime is negative and tasks run at once.
			long nextUpdateTime = lastUpdateTime+updateCycle;
			long sleepTime = nextUpdateTime - System.currentTimeMillis();
			if(sleepTime > 0){
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					if(ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
						Log.d(ConfigManager.instance().LOG_TAG(), "Exception while in NSRunLoop sleep, currentTime=" + System.currentTimeMillis());
					}
				}
			}
			// Holding the list's lock keeps addTask/removeTask from changing it mid-iteration.
			synchronized (tasks) {
				for (Runnable task : tasks) {
					ThreadUtilPal.runOnMainThread(task);
				}
			}
			lastUpdateTime = System.currentTimeMillis();
		}
		
	}
	
	public void stopRun(){
		// The loop exits after finishing its current pass; volatile lets the loop thread see the
		// change.
		isStopped = true;
	}
	
	void setUpdateRate(float rate){
		// Integer milliseconds truncate: a rate of 30 gives 33 ms, so getUpdateRate then returns
		// about 30.3.
		updateCycle = (long) (1000/rate);
	}
	
	float getUpdateRate(){
		return 1000f/updateCycle;
	}
	
	public  void addTask(Runnable task){
		synchronized (tasks) {
			tasks.add(task);
		}
		
	}
	
	public  void removeTask(Runnable task){
		synchronized (tasks) {
			tasks.remove(task);
		}
		
	}
}
