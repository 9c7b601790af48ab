/*
 * Swallows touches: while eatTouches is true, which initialize sets on both the init and
 * initWithFrame paths, the four touch callbacks return without reaching the superclass, and
 * setting it false restores normal handling. Both public constructors pass S8InitType.Never to the
 * superclass and then run their own initializer.
 */
package com.belratix.base.view.base;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.NSSet;
import com.belratix.base.pal.util.UIEvent;
import com.belratix.base.pal.view.PalViewGroup;

public class TouchEatingView extends PalViewGroup {
	protected boolean eatTouches;

	public TouchEatingView(S8InitType t) {
		super(t);
	}

	public void initialize() {
		this.eatTouches = true;
	}
	public TouchEatingView() {
		super(S8InitType.Never);
		init();
	}
	private boolean _TouchEatingView_init = false;
	public TouchEatingView init()
	{
		// Each initializer has its own flag, so a second call returns this without re-running
		// superclass setup or resetting eatTouches.
		if(_TouchEatingView_init == false) { _TouchEatingView_init = true;
		super.init();
		if(this != null)
		{
			initialize(); 
		}
		}
		return this;
	}

	private boolean _TouchEatingView_initWithFrame = false;
	public TouchEatingView(Rect frame) {
		super(S8InitType.Never);
		initWithFrame(frame);
	}
	public TouchEatingView initWithFrame(Rect frame)
	{
		if (_TouchEatingView_initWithFrame == false) { _TouchEatingView_initWithFrame = true;
		super.initWithFrame(new Rect(frame));
		if(this != null)
		{
			initialize(); 
		}
		}
		return this;
	}
	//synthesized properties accessors
	public boolean eatTouches() {
		return this.eatTouches;
	}
	public void setEatTouches(boolean v_) {
		this.eatTouches = v_;
	}
	public void touchesBeganWithEvent(NSSet touches, UIEvent event)
	{
		// This check alone decides; with eatTouches false the touches and event go to the
		// superclass unchanged.
		if(!eatTouches)
			super.touchesBeganWithEvent(touches, event);
	}
	public void touchesMovedWithEvent(NSSet touches, UIEvent event)
	{
		if(!eatTouches)
			super.touchesMovedWithEvent(touches, event);
	}
	public void touchesEndedWithEvent(NSSet touches, UIEvent event)
	{
		if(!eatTouches)
			super.touchesEndedWithEvent(touches, event);
	}
	public void touchesCancelledWithEvent(NSSet touches, UIEvent event)
	{
		if(!eatTouches)
			super.touchesCancelledWithEvent(touches, event);
	}
}
