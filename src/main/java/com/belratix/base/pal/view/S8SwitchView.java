/*
 * A two-state switch built from an on background image, an off background image and a knob image
 * on top of them. init creates the three image views and sets isSwitching. A one-shot global
 * layout listener then calls setupSwitchSubviews once the frame is known. That call adds the
 * views, sizes the knob, clears isSwitching and applies the state that was requested in the
 * meantime. setOnAnimated is the single path for changing state: it moves to the main thread,
 * records or applies the value, and moves the knob either by layout margin or by a translate
 * animation.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.ThreadUtilPal;

public class S8SwitchView extends PalViewGroup {

	public S8SwitchView(S8InitType type){
		super(type);
	}
	
	public S8SwitchView(){
		super(S8InitType.Never);
		init();
	}
	
	public S8SwitchView init(){
		// The guard makes init run its body once, so a second call from a constructor or
		// initWithCoder creates no new image views and registers no second layout listener.
		if (!_S8SwitchView_init) {
		_S8SwitchView_init = true;
		
		super.init();
        
		setOnBgImage(new UIImageView());
        setOffBgImage(new UIImageView());
        setKnobImage(new UIImageView());

        onBgImage().setClickable(false);
        offBgImage().setClickable(false);
        knobImage().setClickable(false);

        // Until the first layout pass runs setupSwitchSubviews, setOnAnimated only records the
        // requested value in tempValue, because the frame size the knob needs is not yet known.
        setIsSwitching(true);

        final S8SwitchView view = this;

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				view.setupSwitchSubviews();
				// Removing the listener after its first callback keeps later layout passes from
				// rebuilding the subviews and resetting the knob.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		}
		return this;
	}
		
	public S8SwitchView(Context context) {
		super(context);
		init();
	}

	public S8SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setupSwitchSubviews(){

		// Clearing first lets this method run again without adding the same image views twice.
		removeAllViews();
		
		// add the views
        this.addSubview(onBgImage());
        this.addSubview(offBgImage());
        
        // add the knob and size to be half of width of switch, full height
        float switchWidth	= frame().size.width;
        float switchHeight	= frame().size.height;
        
        // The knob is half the switch width at the left edge; for example, a 60 by 30 frame gives
        // a 30 by 30 knob at x 0.
        knobImage().setFrame(new Rect(0, 0, switchWidth/2.0f, switchHeight));
        
        this.addSubview(knobImage());
        this.bringSubviewToFront(knobImage);

        setIsSwitching(false);
        
        // now initialize the on/off state
        setOnAnimated(tempValue, false);
	}
	
	public S8SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public S8SwitchView(NSCoder decoder) {
		super(S8InitType.Never);
		 this.initWithCoder(decoder);
	}
	
	public void  dealloc() {
		super.dealloc();
	}
	     
	public S8SwitchView initWithCoder(NSCoder decoder) {
			if (!_S8SwitchView_initWithCoder) {
			_S8SwitchView_initWithCoder = true;
			
			super.initWithCoder(decoder);

			init();
		}
		return this;
	}	
	
	/**
	 * Every touch that reaches the switch fires performClick, and returning false leaves the event
	 * flowing on to children instead of intercepting it.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		performClick();
		return false;
	}
	
	/**
	 * is2x is not used; a null name leaves the current knob image unchanged.
	 */
	public void setKnobImageIsRetina(String knobImageName, boolean is2x){
		if (knobImageName != null) {
			UIImage kImage = UIImage.imageNamed(knobImageName);
			knobImage().setImage(kImage);
		}
	}
	
	public void setOn(boolean setOn){ 
		setOnAnimated(setOn, false);
	}
	
	public void setOnAnimated(boolean setOn, boolean animated) {
		
		if (!ThreadUtilPal.isMainThread()) {
			// Called off the main thread, the method is queued by name and parameter types to run
			// again with the same arguments.
			UIManager.instance().queue(this,"setOnAnimated", boolean.class, boolean.class, setOn, animated);
		} else {
			if (isSwitching()) {
				tempValue = setOn;
			} else if (setOn != on) {
	            onBgImage().setHidden(!setOn);
	            offBgImage().setHidden(setOn);
	            switchKnobToRightAnimated(setOn, animated);
	            on = setOn;
	        }
		}
	}
	        
	public void switchKnobToRightAnimated(boolean toRight, boolean animated){
		final Rect frame = frame();
		// The frame width is converted to pixels and the knob travels half of it; for example,
		// width 60 with density 2 and scale 1 gives 120 pixels and a distance of 60.
		float totalLenInPixels = frame.size.width * ScreenMetrics.density() * ScreenMetrics.scale();
	    float distance = totalLenInPixels / 2.0f;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)knobImage.getLayoutParams();

		if (animated) {
			
	    	float from = 0.0f;
	    	float to = 0.0f;

	    	// Offsets are relative to the knob's laid-out position: with leftMargin 0 it slides 0
	    	// to distance or distance to 0; with a right margin it slides minus distance to 0 or 0
	    	// to minus distance. Fill-after keeps the end translation, and the margin is left as
	    	// it was.
	    	if (params.leftMargin == 0) {
	    		if (toRight) {
		    		to = distance;
	    		}
	    		else {
		    		from = distance;
	    		}
	    	}
	    	else {
	    		if (toRight) {
		    		from = -distance;
	    		}
	    		else {
		    		to = -distance;
	    		}
	    	}

			TranslateAnimation knobAnim = new TranslateAnimation(from, to, 0, 0);
		    
		    	knobAnim.setDuration(animated ? 200 : 0);
		    	knobAnim.setFillAfter(true);
	
		    this.knobImage.startAnimation(knobAnim);
			
		}
		else {
			
			// Dropping any filled translation first keeps it from adding onto the new margin.
			knobImage.clearAnimation();
			if(toRight == true){
				// The cast truncates fractional pixels, so 60.7 becomes 60.
				params.leftMargin = (int) distance;
			}
			else{
				params.leftMargin = 0;
			}
					
			knobImage.setLayoutParams(params);
			
		}							
	}
	
	public UIImageView onBgImage() {
		return onBgImage;
	} 
	
	public void setOnBgImage(UIImageView imageView) {
		onBgImage = imageView;
	} 
	
	public UIImageView offBgImage() {
		return offBgImage;
	}
	
	public void setOffBgImage(UIImageView imageView) {
		offBgImage = imageView;
	}
	
	public UIImageView knobImage() {
		return knobImage;
	}
	
	public void setKnobImage(UIImageView imageView) {
		knobImage = imageView;
	}

	public boolean on() {
		return on;
	}

	public boolean isSwitching() {
		return isSwitching;
	}

	public void setIsSwitching(boolean flag) {
		isSwitching = flag;
	}

	public void reset() {

		// Only on and the knob position are reset; background visibility and tempValue keep their
		// values.
		on = false;
		knobImage.clearAnimation();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)knobImage.getLayoutParams();
		if (params != null){
			params.leftMargin = 0;
			knobImage.setLayoutParams(params);
		}
	}
	
	// ivars
	private UIImageView onBgImage;
	private UIImageView offBgImage;
	private UIImageView knobImage;
	private boolean on;
	/**
	 * Holds the last state requested while isSwitching was true.
	 */
	private boolean tempValue;
	private boolean isSwitching;
	private boolean _S8SwitchView_init;
	private boolean _S8SwitchView_initWithCoder;
}
