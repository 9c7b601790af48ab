package com.belratix.base.pal.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * iOS NSTimer
 * 
 */
public class NSTimer {

    private Timer timer;
    private Object userInfo;
    private boolean isValid;

    private NSTimer() {
        timer = new Timer();
    }

    /**
     * Returns null when target or selector is null. Otherwise the selector runs on the main thread
     * after the delay, with this timer as its argument. Scheduling errors are printed and the
     * timer is invalidated, and the timer is still returned.
     */
    public static NSTimer scheduledTimerWithTimeIntervalTargetSelectorUserInfoRepeats(double seconds,
            final Object target, final String selector, Object userInfo, final boolean repeats) {
        
        NSTimer timer = null;
        if (target != null && selector != null) {
            timer = new NSTimer();
            timer.userInfo = userInfo;
            timer.isValid = true;
            final NSTimer owner = timer;
            TimerTask task = new TimerTask() {
                public void run() {
                    ReflectionUtilPal.performSelectorOnMainThreadWithObjectWaitUntilDone(target, selector, owner, true);
                    // A one-shot timer reports invalid once it has fired. A repeating one stays
                    // valid until invalidate.
                    if (repeats == false) {
                        owner.invalidate();
                    }
                }
            };
            
            // Seconds become whole milliseconds with the fraction dropped: 1.5 gives 1500, 0.0004
            // gives 0.
            long delay = (long) (seconds * 1000);
            try {
                if (repeats) {
                    timer.timer.schedule(task, delay, delay);
                } else {
                    timer.timer.schedule(task, delay);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                timer.invalidate();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                timer.invalidate();
            }
        }

        return timer;
    }

    /**
     * Calling this a second time does nothing, because timer is already null.
     */
    public synchronized void invalidate() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            isValid = false;
        }
    }
    
    public Object userInfo() {
        return userInfo;
    }
    
    public boolean isValid() {
        return isValid;
    }
    

}
