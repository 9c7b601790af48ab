/*
 * Base for units of work run as a Runnable. run() raises isExecuting, calls the subclass's main(),
 * then clears it and sets isFinished. The cancel flag and queuePriority are only stored and
 * returned here.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.S8InitType;

public abstract class NSOperation implements Runnable {
    private boolean isCancelled = false;
    private boolean isExecuting = false;
    private boolean isFinished = false;
    private int queuePriority = 0;
    
    private boolean _NSOperation_init = false;

    public NSOperation() {
        init();
    }

    /**
     * Skips init() so that a subclass can call it later, as NSInvocationOperation does through
     * super.init().
     */
    public NSOperation(S8InitType shouldInit) {

    }

    public NSOperation init() {
        if (!_NSOperation_init) {
            _NSOperation_init = true;
        }
        return this;
    }

    @Override
    public void run() {
        isExecuting = true;
        // The flag updates after main() happen only when it returns normally. run() never reads
        // isCancelled, so cancel() has an effect only where main() checks it.
        main();
        isExecuting = false;
        isFinished = true;
    }

    public abstract void main();

    public boolean isCancelled() {
        return this.isCancelled;
    }

    public void cancel() {
        this.isCancelled = true;
    }

    public boolean isExecuting() {
        return this.isExecuting;
    }

    public boolean isFinished() {
        return this.isFinished;
    }

    public int queuePriority() {
        return this.queuePriority;
    }

    public void setQueuePriority(int priority) {
        this.queuePriority = priority;
    }

    public void dealloc(){}
}
