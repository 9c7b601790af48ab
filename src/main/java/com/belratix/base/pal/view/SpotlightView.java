/*
 * A full-view overlay filled with one color, with rectangular and circular spotlights left
 * unpainted. Rectangles and circles are collected in two lists through the add methods. onDraw
 * picks one of two paths. Without hardware acceleration it clips each spotlight out of the canvas
 * and fills the rest. With hardware acceleration it paints an offscreen mask bitmap, erases the
 * spotlights with a clearing paint, and draws the mask; onSizeChanged keeps that bitmap the size
 * of the view. Touches on the overlay itself are not claimed.
 */
package com.belratix.base.pal.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.UIEvent;

import java.util.ArrayList;

public class SpotlightView extends PalViewGroup {

	public SpotlightView(S8InitType type){
		super(type);
	}
	
	public SpotlightView() {
		super(S8InitType.Never);
		init();
	}

    public SpotlightView(Rect frame) {
        super(S8InitType.Never);
        initWithFrame(frame);
    }

    public SpotlightView init(){
        if (!_SpotlightView_init) {
            _SpotlightView_init = true;
            super.init();
        }
        return this;
    }


    /**
     * The spotlight lists and eraser are created only here, so the add methods and onDraw require
     * an instance set up through initWithFrame.
     */
    public SpotlightView initWithFrame(Rect frame){

        if (!_SpotlightView_initWithFrame) {
            _SpotlightView_initWithFrame = true;
            super.initWithFrame(frame);

            if (this != null) {

                circleSpotlights = new ArrayList<Rect>();
                spotlights = new ArrayList<Rect>();

            }

            eraser = new Paint();
            eraser.setColor(0xFFFFFFFF);
            // CLEAR mode makes every pixel it touches fully transparent, whatever color is set on
            // the paint.
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return this;
    }

    public void dealloc(){
        if (circleSpotlights != null) {
        }

        if (spotlights != null) {
        }
        super.dealloc();
    }

	public void setBackgroundColor(UIColor color) {
        
		// Stores the packed color int that onDraw fills with; the view's own background is not
		// changed.
		mBackgroundColor = color.color();
	}
	
	@Override
	protected void onSizeChanged	(int w, int h, int oldw, int oldh)	{

		super.onSizeChanged(w, h, oldw, oldh);
	
		// This does not happen frequently, so when it does get created we can re-create the mask bitmap
		if (w != oldw || h != oldh) {
			
			try {
			    maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			catch(Exception memEx) {
			    maskBitmap = null;
			}
			catch(Error memErr) {
			    // Catching Error also covers OutOfMemoryError; maskBitmap then stays null and the
			    // accelerated path draws nothing.
			    maskBitmap = null;
			}
			
			if (maskBitmap != null) {
			 
			    maskCanvas = new Canvas(maskBitmap);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

        // capture all of the rectangle spotlights
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || isHardwareAccelerated() == false) {
    		
    		// Each rectangle is subtracted from the canvas clip, so the final fill skips it.
    		for(int i=0;i<spotlights.size();i++) {
        		
        		Rect spotlight	= spotlights.get(i);
    	    	RectF rectF		= spotlight.getRectF();
    			canvas.clipRect(rectF, Region.Op.DIFFERENCE);
    	    }
    		
    		mPath.reset();
    		
    		for(int i=0;i<circleSpotlights.size();i++) {
        		
        		Rect spotlight	= circleSpotlights.get(i);

        		// A circle's origin is its center and its width is its radius, with height unused.
        		// For example, origin 100,200 and width 40 at density 2 and scale 1 give center
        		// 200,400 and radius 80 pixels.
        		float radius = spotlight.size.width * ScreenMetrics.density() * ScreenMetrics.scale();
	    		float x		 = spotlight.origin.x * ScreenMetrics.density() * ScreenMetrics.scale();
	    		float y		 = spotlight.origin.y * ScreenMetrics.density() * ScreenMetrics.scale();
	    		
        		mPath.addCircle(x,y,radius, Path.Direction.CW);
        		
    	    }
        
        	mPath.close();
            // All circles sit in one path, cleared each frame, so a single DIFFERENCE clip removes
            // them together before drawColor fills what remains.
            canvas.clipPath(mPath, Region.Op.DIFFERENCE);
            canvas.drawColor(mBackgroundColor);
    	}
    	else {
        
	        if (maskBitmap != null && maskCanvas != null) {
	        
		        // Resetting to transparent each frame keeps a translucent fill from blending over
		        // the previous frame's pixels.
		        maskBitmap.eraseColor(0x00000000);
		        maskCanvas.drawColor(mBackgroundColor);
		        
		        for(int i=0;i<spotlights.size();i++) {
		        	
		        	Rect spotlight	= spotlights.get(i);
			    	RectF rectF		= spotlight.getRectF();
		        	
		        	maskCanvas.drawRect(rectF, eraser);
		        }
	           
		        for(int i=0;i<circleSpotlights.size();i++) {

		        	Rect spotlight	= circleSpotlights.get(i);

		        	float radius = spotlight.size.width * ScreenMetrics.density() * ScreenMetrics.scale();
		    		float x		 = spotlight.origin.x * ScreenMetrics.density() * ScreenMetrics.scale();
		    		float y		 = spotlight.origin.y * ScreenMetrics.density() * ScreenMetrics.scale();
		    		
		    		// The same center and radius conversion as the clipping path, here erasing the
		    		// circle from the mask.
		    		maskCanvas.drawCircle(x,y,radius, eraser);
		        }
		        
				canvas.drawBitmap(maskBitmap, 0, 0, null);
			}
    	}
	}

	public void addCircleSpotlight(Rect spotlight) {

		// On a Retina 4 display a shifted copy is stored with y moved up by 40, so origin.y 300
		// becomes 260; the passed Rect itself is left as it was.
		if (ScreenMetrics.isRetina4Display()) {
			Rect offsetSpotlight = new Rect(spotlight.origin.x, spotlight.origin.y + -40, spotlight.size.width, spotlight.size.height);

			circleSpotlights.add(offsetSpotlight);
		}
		else {
			circleSpotlights.add(spotlight);
		}		
	}

	public void addSpotlight(Rect spotlight) {

		if (ScreenMetrics.isRetina4Display()) {
			Rect offsetSpotlight = new Rect(spotlight.origin.x, spotlight.origin.y + -40, spotlight.size.width, spotlight.size.height);

			spotlights.add(offsetSpotlight);
		}
		else {
			spotlights.add(spotlight);
		}
	}

    public Object hitTestWithEvent(CGPoint point, UIEvent event) {

    	Object hitView;
    	hitView = super.hitTestWithEvent(point, event);
    	
        // touches on the overlay itself pass through
        if (hitView == this){
            // A hit on the overlay itself becomes null so the touch falls through to views
            // beneath, while hits on its subviews are still returned.
            hitView = null;
        }
        
        return hitView;
    }

    // ========== Overriding ==========    
	
	protected void dispatchDraw(Canvas canvas) {

		// Drawing goes only through onDraw, so this override does not draw child views.
		onDraw(canvas);
	}
	
    // ivars    
    
    private boolean _SpotlightView_init = false;
    private boolean _SpotlightView_initWithFrame;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private int mBackgroundColor;
    private Path mPath = new Path();
    private Paint eraser;
	protected ArrayList<Rect> circleSpotlights;
	protected ArrayList<Rect> spotlights;
}
