/*
 * Turns Android MotionEvents into UIEvent objects whose UITouch entries are keyed by pointer id.
 * getUIEventFromMotionEvent re-initialises the shared static instance from the MotionEvent, then
 * copies it into the next of 100 pooled UIEvents in round-robin order and returns that copy. Touch
 * objects are reused between events. Pointers still down keep their UITouch, and touches for
 * lifted pointers are reset to an off-screen sentinel. Locations are stored in raw screen pixels
 * and converted to view-local logical units on request. A pooled event is overwritten after 100
 * further calls, so callers must not hold one longer.
 */
package com.belratix.base.pal.util;

import android.view.MotionEvent;
import android.view.View;

import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.view.UIView;

import java.util.HashMap;
import java.util.Map;

/**
 * S8 version of the UIEvent. Each time the device triggers a motion event in
 * Android, the UIEvent will be initialized based on the information of the
 * MotionEvent
 */
public class UIEvent {
	/**
	 * Timestamps count milliseconds from this class being loaded.
	 */
	public static final long START_TIME = System.currentTimeMillis();
	/**
	 * A new down within 10 screen pixels of the previous location and less than 300 ms after the
	 * previous timestamp counts as a repeated tap.
	 */
	public static final long TAP_DISTANCE_THRESHOLD = 10;
	public static final long TAP_INTERVAL_THRESHOLD = 300;

	/**
	 * Event time of the MotionEvent last applied to the shared instance.
	 */
	private static long updatedtime = 0;
	
	public enum UITouchPhase {
		UITouchPhaseBegan, UITouchPhaseMoved, UITouchPhaseStationary, UITouchPhaseEnded, UITouchPhaseCancelled
	}

	/**
	 * Negative sentinel for "no location yet"; previousLocationInView checks x >= 0 to detect it.
	 */
	private static final CGPoint UNTOUCHABLE_POSITION = new CGPoint(-100, -100);

	/**
	 * Inner class: init reads the enclosing event's motionEvent and mainPhase.
	 */
	public class UITouch {
		protected final int pointerId;

		protected CGPoint locationOnScreen;
		protected CGPoint previousLocationOnScreen;
		protected long timestamp;
		protected int tapCount;

		protected UITouch(int mainPointerId) {
			this.locationOnScreen = new CGPoint(UNTOUCHABLE_POSITION);
			this.previousLocationOnScreen = new CGPoint(UNTOUCHABLE_POSITION);
			this.pointerId = mainPointerId;
		}

		/**
		 * Swaps the two point objects, so nothing is allocated per move. The screen position adds
		 * the primary pointer's raw-minus-relative offset to this pointer's relative position.
		 * Example: getX(index)=50, getRawX()=150, getX()=100 gives x=100. Tap count: a down at
		 * (104,103) at 1200 ms after one at (100,100) at 1000 ms is 5 px and 200 ms apart, so a
		 * count of 1 becomes 2. A down that is too far or too late resets the count to 1. Ended
		 * keeps the count, and all other phases set it to 0.
		 */
		public UITouch init() {

			// reuse the previous location object for the new location
			CGPoint newLocation = previousLocationOnScreen;

			previousLocationOnScreen = locationOnScreen;

			int index = motionEvent.findPointerIndex(pointerId);

			newLocation.x = motionEvent.getX(index) + motionEvent.getRawX() - motionEvent.getX();
			newLocation.y = motionEvent.getY(index) + motionEvent.getRawY() - motionEvent.getY();

			locationOnScreen = newLocation;
			long uptime = System.currentTimeMillis() - START_TIME;
			if (mainPhase == UITouchPhase.UITouchPhaseBegan) {
				if (locationOnScreen.distance(previousLocationOnScreen) < TAP_DISTANCE_THRESHOLD && uptime - timestamp < TAP_INTERVAL_THRESHOLD) {
					tapCount++;
				} else {
					tapCount = 1;
				}
			} else if (mainPhase != UITouchPhase.UITouchPhaseEnded) {
				tapCount = 0;
			}
			timestamp = uptime;
			return this;
		}

		public UITouch initWithUITouch(UITouch touch) {
			// A mismatch is only logged; the other touch's state is still taken.
			if (touch.pointerId != this.pointerId) {
				LogPal.w("UITouch pointer id does not match");
			}
			locationOnScreen.set(touch.locationOnScreen);
			previousLocationOnScreen.set(touch.previousLocationOnScreen);
			timestamp = touch.timestamp;
			tapCount = touch.tapCount;

			return this;
		}

		public void reset() {
			locationOnScreen.set(UNTOUCHABLE_POSITION);
			previousLocationOnScreen.set(UNTOUCHABLE_POSITION);
			timestamp = 0;
			tapCount = 0;
		}

		/**
		 * Subtracts the view's screen offset, or the root view's when uiView is null, or nothing
		 * when both are null. It then divides by density times scale. Example: absolute (300,200),
		 * view at (100,0), density 2, scale 1 gives (100,100).
		 */
		protected CGPoint locationInView(UIView<?> uiView, CGPoint absoluteLocation) {
			View baseView = (View) uiView;
			CGPoint locationInView = new CGPoint(absoluteLocation);
			if (baseView == null) {
				baseView = rootView;
			}

			if (baseView != null) {
				int[] offset = new int[2];
				baseView.getLocationOnScreen(offset);
				locationInView.x -= (float) offset[0];
				locationInView.y -= (float) offset[1];
			}
			locationInView.x = locationInView.x / ScreenMetrics.density() / ScreenMetrics.scale();
			locationInView.y = locationInView.y / ScreenMetrics.density() / ScreenMetrics.scale();
			return locationInView;
		}

		public CGPoint locationInView(UIView<?> uiView) {
			return locationInView(uiView, locationOnScreen);
		}

		public CGPoint previousLocationInView(UIView<?> uiView) {
			// Falls back to the current location while the previous one is still the negative
			// sentinel, as on a touch's first sample.
			return locationInView(uiView, previousLocationOnScreen.x >= 0 ? previousLocationOnScreen : locationOnScreen);
		}

		public int tapCount() {
			return tapCount;
		}

		public double timestamp() {
			// Timestamp in seconds
			return timestamp / 1000.0;
		}

	}

	private static View rootView = null;

	public static void setRootView(View v) {
		rootView = v;
	}

	private static final int CYCLING_CAPACITY = 100;
	/**
	 * Fixed pool handed out in turn by getUIEventFromMotionEvent; requested is the next slot.
	 */
	private static UIEvent[] cyclingEvents = new UIEvent[CYCLING_CAPACITY];
	private static int requested = 0;
	protected MotionEvent motionEvent;
	protected Map<Integer, UITouch> allTouches = new HashMap<Integer, UITouch>();
	/**
	 * Holds only the pointer at index 0 of the MotionEvent; allTouches holds every pointer.
	 */
	protected Map<Integer, UITouch> mainTouches = new HashMap<Integer, UITouch>();
	/**
	 * Holding area of the previous touches while the maps are rebuilt; what is left afterwards is
	 * reset but kept for reuse.
	 */
	private Map<Integer, UITouch> candidateTouches = new HashMap<Integer, UITouch>();
	protected UITouchPhase mainPhase;
	protected static UIEvent instance;

	static {
		for (int i = 0; i < CYCLING_CAPACITY; i++) {
			cyclingEvents[i] = new UIEvent();
		}
		instance = new UIEvent();
	}

	public static UIEvent instance() {
		return instance;
	}
	
	public static UIEvent getUIEventFromMotionEvent(MotionEvent motionEvent) {
		long eventTime = motionEvent.getEventTime();
		// The shared instance is re-initialised only when the event time or phase changes. Passing
		// the same MotionEvent again therefore does not swap previous locations or advance tap
		// counts a second time.
		if (updatedtime != eventTime || 
				motionEventAction2UITouchPhase(motionEvent .getActionMasked()) != instance.mainPhase) {
			instance.motionEvent = motionEvent;
			instance.init();
			updatedtime = eventTime;
		}
		UIEvent uiEvent;
		synchronized (cyclingEvents) {
			uiEvent = cyclingEvents[requested];
			// Wraps to slot 0 after slot 99.
			requested = (requested + 1) % CYCLING_CAPACITY;
		}
		uiEvent.initWithUIEvent(instance);
		return uiEvent;
	}

	/**
	 * Pointer down and up of extra fingers, and any action not listed, map to Stationary.
	 */
	protected static UITouchPhase motionEventAction2UITouchPhase(int action) {
		UITouchPhase phase = UITouchPhase.UITouchPhaseStationary;
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
			phase = UITouchPhase.UITouchPhaseCancelled;
			break;
		case MotionEvent.ACTION_DOWN:
			phase = UITouchPhase.UITouchPhaseBegan;
			break;
		case MotionEvent.ACTION_UP:
			phase = UITouchPhase.UITouchPhaseEnded;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			phase = UITouchPhase.UITouchPhaseStationary;
			break;
		case MotionEvent.ACTION_MOVE:
			phase = UITouchPhase.UITouchPhaseMoved;
			break;
		}

		return phase;
	}

	protected UIEvent() {
		super();
	}

	protected void initMainPhase() {
		this.mainPhase = motionEventAction2UITouchPhase(motionEvent .getActionMasked());
	}

	private UITouch getPreviousTouch(int pointerId) {
		// Removing the touch marks it as still in use, so only touches for pointers that have gone
		// stay in candidateTouches.
		UITouch t = candidateTouches.remove(pointerId);
		if (t == null) {
			t = new UITouch(pointerId);
		}
		return t;
	}

	/**
	 * The mainPhase must be set first, because UITouch.init reads it for the tap count. Pointer
	 * index 0 is placed in both maps and the rest only in allTouches.
	 */
	protected synchronized void initTouches() {
		candidateTouches.putAll(allTouches);
		allTouches.clear();
		mainTouches.clear();
		int pointerId = motionEvent.getPointerId(0);
		UITouch t = getPreviousTouch(pointerId);
		t.init();
		allTouches.put(pointerId, t);
		mainTouches.put(pointerId, t);
		int size = motionEvent.getPointerCount();
		for (int i = 1; i < size; i++) {
			pointerId = motionEvent.getPointerId(i);
			t = getPreviousTouch(pointerId);
			t.init();
			allTouches.put(pointerId, t);
		}
		for (Map.Entry<Integer, UITouch> touch : candidateTouches.entrySet()) {
			touch.getValue().reset();
		}
	}

	public UIEvent init() {
		initMainPhase();
		initTouches();
		return this;
	}

	/**
	 * Mirrors the other event's touches into this event's own UITouch objects, reused by pointer
	 * id. mainTouches is then rebuilt to point at these copies rather than at the other event's
	 * touches.
	 */
	protected synchronized void initTouches(UIEvent other) {
		candidateTouches.putAll(allTouches);
		allTouches.clear();
		mainTouches.clear();
		for (Map.Entry<Integer, UITouch> entry : other.allTouches.entrySet()) {
			UITouch otherTouch = entry.getValue();
			UITouch thisTouch = getPreviousTouch(otherTouch.pointerId);
			thisTouch.initWithUITouch(otherTouch);
			allTouches.put(thisTouch.pointerId, thisTouch);
		}

		for (Map.Entry<Integer, UITouch> entry : other.mainTouches.entrySet()) {
			Integer pointerId = entry.getKey();
			mainTouches.put(pointerId, allTouches.get(pointerId));
		}
	}

	public UIEvent initWithUIEvent(UIEvent other) {
		this.mainPhase = other.mainPhase;
		this.motionEvent = other.motionEvent;
		initTouches(other);
		return this;
	}

	public NSSet mainTouches() {
		// Builds a new NSSet on each call from the current map values.
		return new NSSet(mainTouches.values());
	}

	public NSSet allTouches() {
		return new NSSet(allTouches.values());
	}

	public UITouchPhase mainPhase() {
		return this.mainPhase;
	}
}
