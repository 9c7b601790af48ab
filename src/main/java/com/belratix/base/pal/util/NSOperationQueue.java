/*
 * Runs operations and Runnables in posting order on an Android Handler's thread. The no-argument
 * constructor calls init(), which starts a dedicated HandlerThread and builds a Handler on its
 * Looper. init() also posts the autorelease pool drain and schedules a self-reposting runnable
 * that recreates the root pool every second. mainQueue() instead wraps the application's handler
 * from AppDelegatePal, so init() never runs for it. addOperation accepts the nested NSOperation
 * type, which the nested reflective NSInvocationOperation extends.
 */
package com.belratix.base.pal.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.service.NSAutoreleasePool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NSOperationQueue {
    private static NSOperationQueue mainOperationQueue = null;
    private HandlerThread handlerThread;
    private Handler handler;
    private boolean _NSOperationQueue_init = false;

    public static NSOperationQueue mainQueue() {
        // Created from AppDelegatePal's handler on the first call, then cached in the static
        // field.
        if (NSOperationQueue.mainOperationQueue == null) {
            Handler h = AppDelegatePal.instance().handler();
            mainOperationQueue = new NSOperationQueue(h);
        }

        return mainOperationQueue;
    }

    /**
     * Leaves handler and handlerThread null, so init() must run before addOperation, name or
     * setName.
     */
    public NSOperationQueue(S8InitType shouldInit) {

    }

    public NSOperationQueue() {
        this.init();
    }

    /**
     * Uses the given Handler as is and skips init(), so no thread of its own and no autorelease
     * timer are started for this queue.
     */
    protected NSOperationQueue(final Handler h) {
        this.handler = h;
    }

    public NSOperationQueue init() {
        if (!_NSOperationQueue_init) {
            _NSOperationQueue_init = true;
            // The thread is named from this queue's hashCode, e.g. "NSOperationQueue 12345";
            // setName can rename it later.
            this.handlerThread = new HandlerThread(StringUtilPal.format("NSOperationQueue %d", this.hashCode()));
            handlerThread.start();
            handler = new Handler(this.handlerThread.getLooper());
            // Start internal auto release pool timer
            this.recurrentAutoreleasePoolFlushRunnable = new Runnable() {
                @Override
                public void run() {
                    NSAutoreleasePool.recreateRootPool();
                    // Reposting itself with the 1000 ms delay keeps the root pool recreated about
                    // once a second for as long as the Looper runs.
                    handler.postDelayed(this, autoreleasePoolFlushDelay);
                }
            };

            // postAtFrontOfQueue makes the drain run before any message already waiting in this
            // Handler's queue.
            handler.postAtFrontOfQueue(NSAutoreleasePool.drainTopLevelPoolRunnable);
            handler.postDelayed(this.recurrentAutoreleasePoolFlushRunnable, autoreleasePoolFlushDelay);
        }
        return this;
    }


    /**
     * Has the same lifecycle as the top-level NSOperation class, but the two are unrelated types;
     * addOperation takes only this nested one.
     */
    public abstract static class NSOperation implements Runnable {
        private boolean isCancelled = false;
        private boolean isExecuting = false;
        private boolean isFinished = false;
        private int queuePriority = 0;

        private boolean _NSOperation_init = false;

        public NSOperation() {
            this.init();
        }

        public NSOperation(S8InitType shouldInit) {

        }
        
        public NSOperation init(){
            if (!_NSOperation_init) {
                _NSOperation_init = true;
            }
            return this;
        }

        @Override
        public void run() {
            this.isExecuting = true;
            this.main();
            this.isExecuting = false;
            this.isFinished = true;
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

    /**
     * In milliseconds, as Handler.postDelayed expects.
     */
    private static final long autoreleasePoolFlushDelay = 1000;
    private Runnable recurrentAutoreleasePoolFlushRunnable;

    public void addOperation(NSOperation operation) {
        // post appends to the back of the queue, so operations run one at a time in the order
        // added, interleaved with runnables from addOperationWithBlock.
        this.handler.post(operation);
    }

    public void addOperationWithBlock(Runnable runnable) {
        this.handler.post(runnable);
    }

    public String name() {
        return this.handlerThread.getName();
    }

    public void setName(String name) {
        this.handlerThread.setName(name);
    }
    
    public static class NSInvocationOperation extends NSOperation {
    	
    	private Object obj;
    	private String selector;
    	private Object param;
    	private boolean _NSInvocationOperation_initWithTargetSelectorObject = false;

    	public NSInvocationOperation(S8InitType shouldInit) {
    		super(shouldInit);
    	}
    	
    	public NSInvocationOperation(Object target, String sel, Object objParam) {
    		super(S8InitType.Never);
    		initWithTargetSelectorObject(target, sel, objParam);
    	}

    	public NSInvocationOperation initWithTargetSelectorObject(Object target, String sel, Object objParam) {
    		if(!_NSInvocationOperation_initWithTargetSelectorObject){
    			_NSInvocationOperation_initWithTargetSelectorObject = true;
    			super.init();
    			this.obj = target;
    			this.selector = sel;
    			this.param = objParam;
    		}
    		return this;
    	}

    	/**
    	 * With a non-null arg, first tries an exact match on arg's runtime class. It then scans
    	 * public methods for one with this name and a single parameter that accepts arg, or any
    	 * non-primitive parameter when arg is null. For example, an Integer arg matches
    	 * setValue(Number) through the scan, but a method taking int is never matched. Among
    	 * several matches, the first in getMethods() order wins, and that order is unspecified.
    	 */
    	static Method findOneArgMethod(Class cls, String name, Object arg) throws NoSuchMethodException {
    		if (arg != null) {
    			try {
    				return cls.getMethod(name, arg.getClass());
    			}
    			catch (NoSuchMethodException e) {
    				// look for a public method whose parameter accepts arg
    			}
    		}
    		for (Method m : cls.getMethods()) {
    			Class[] types = m.getParameterTypes();
    			if (m.getName().equals(name) && types.length == 1
    					&& (arg == null ? !types[0].isPrimitive() : types[0].isInstance(arg))) {
    				return m;
    			}
    		}
    		throw new NoSuchMethodException(name);
    	}

    	
    	@Override
    	public void main() {
    		 Class cls = this.obj.getClass();
    		 // A colon after index 0 cuts the selector at its last colon and selects the
    		 // one-argument lookup; otherwise a public no-argument method is looked up.
    		 int i = this.selector.lastIndexOf(":");
    		 if(i > 0){
    			try {
    				this.selector = this.selector.substring(0, i);
    				// param is passed even when null; findOneArgMethod then accepts only a
    				// reference-typed parameter.
    				final Method method = findOneArgMethod(cls, this.selector, this.param);
    				if(method != null){
    					method.invoke(this.obj, this.param);
    				}
				}
    			catch (SecurityException e) {
    				e.printStackTrace();
				}
				catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
    			catch (IllegalArgumentException e) {
    				e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (InvocationTargetException e) {
					e.printStackTrace();
				}
    		 }
    		 else{
    			 try {
					final Method method = cls.getMethod(this.selector);
					if(method != null){
						method.invoke(this.obj);
					}
				}
				catch (SecurityException e) {
					e.printStackTrace();
				}
				catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				catch (InvocationTargetException e) {
					e.printStackTrace();
				}
    		 }
    	}
	
    }
}
