/*
 * Puts an Android ImageView behind the UIView interface. Most geometry, visibility, tag and alpha
 * calls are forwarded to UIViewUtil's static helpers, and several interface methods do nothing.
 * Images set from a background thread are queued through UIManager; on the main thread they are
 * applied directly and stretched to fill the view. Frame animation needs a fixed order: set the
 * images, duration and repeat count, then call startAnimating, which builds one AnimationDrawable
 * from those settings and plays it.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIEvent;

import java.util.Collection;

public class UIImageView extends ImageView implements UIView<UIImageView> {
   /**
    * Set on the first init() call; later calls leave it as it is.
    */
   private boolean _UIImageView_init;
   /**
    * After the first initWithImage, further calls do nothing, including after the
    * UIImageView(UIImage) constructor.
    */
   private boolean _UIImageView_initWithImage = false;
   private Rect pendingSetFrameRect = null;
   private StormHashMap extraConfigs = new StormHashMap();
   /**
    * Built once, the first time startAnimating runs with images present. Later changes to images,
    * duration or repeat count do not reach it.
    */
   private AnimationDrawable drawable = null;
   private StormArray images = new StormArray();
   /**
    * Total animation length in milliseconds; the setter converts from seconds.
    */
   private double duration = 1000;
   /**
    * 1 plays the frames once; 0 loops them until stopped.
    */
   private long repeatCount = 1;
   
   public UIImageView(S8InitType t) {
      // Whatever the init type, every no-frame constructor ends up here, building the view on the
      // activity from AppDelegatePal.
      this(AppDelegatePal.instance().activity());
   }
   
   public UIImageView() {
      this(S8InitType.Never);
   }
   
   @Override
   public UIImageView init() {
      if (!_UIImageView_init) { 
         _UIImageView_init = true;
      }
      return this;
   }
   
   public UIImageView(UIImage image) {
      this(); initWithImage(image);
   }

   //------------------------------------------------------------------------------------------------
   public UIImageView(Context context) {
      super(context);
      init();
   }

   public UIImageView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init();
   }

   public UIImageView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      init();
   }

   public UIImageView initWithImage(UIImage image)
   {
      if (!_UIImageView_initWithImage) {
         _UIImageView_initWithImage = true;
         setImage(image);
      }
      return this;
   }

   @Override
   public UIImageView initWithCoder(NSCoder coder) {
      return this;
   }

   public UIImageView(Rect frame) {
      this(); setFrame(frame);
   }

   public void setImage(UIImage image)
   {
      // A null image is ignored, so it never clears the current drawable.
      if (image != null) {
         if (!ThreadUtilPal.isMainThread()) {
            // Off the main thread, the view is not touched; the call is queued through UIManager
            // by method name, parameter type and image.
            UIManager.instance().queue(this, "setImage", UIImage.class, image);
         } else {
            setImageDrawable(image);
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            setScaleType(ScaleType.FIT_XY);
         }
      }
   }

   public void rotate(float degree)
   {
      Matrix rotateMatrix = new Matrix();
      // Pivots on the frame centre; for example a 200 by 100 frame rotates about (100, 50).
      rotateMatrix.postRotate(degree, frame().size.width/2,frame().size.height/2);
      // Android applies the image matrix only with the MATRIX scale type. This replaces FIT_XY, so
      // the image is drawn at its own size and then rotated.
      setScaleType(ScaleType.MATRIX);
      setImageMatrix(rotateMatrix);
   }
   
   public void setHighlighted(boolean set) { }
   
   public void setClipsToBounds(boolean set) { }
   
   @Override
   public UIImageView initWithFrame(Rect rect) {
      setFrame(rect);
      return this;
   }
   
   @Override
   public void addSubview(UIView<?> view) { }
   
   @Override
   public void bringSubviewToFront(UIView<?> view) { }
   
   @Override
   public void removeFromSuperview() {
      UIViewUtil.removeViewFromSuperview(this);
   }
   
   @Override
   public void setCenter( CGPoint center) {
      UIViewUtil.setCenterForView(center, this);
   }

   @Override
   public CGPoint center() {
      return UIViewUtil.centerForView(this);
   }

   @Override
   public void setFrame(Rect rect) {
      UIViewUtil.setFrameForView(rect, this);
   }
   @Override
   public Rect frame() {
      return UIViewUtil.frameForView(this);
   }
   @Override
   public int tag() {
      return UIViewUtil.tagForView( this);
   }
   @Override
   public void setTag(int tag) {
      UIViewUtil.setTagForView(tag, this);
   }
   @Override
   public Rect bounds() {
      return UIViewUtil.boundsForView(this);
   }
   @Override
   public void setBounds(Rect bounds) {
      UIViewUtil.setBoundsForView(bounds, this);
   }
   @Override
   public Size size() {
      return UIViewUtil.sizeForView(this);
   }
   @Override
   public void setSize(Size size) {
      UIViewUtil.setSizeForView(size, this);
   }
   @Override
   public UIView<?> superview() {
      return UIViewUtil.superviewForView(this);
   }
   @Override
   public StormArray subviews() {
      return UIViewUtil.subviewsForView(this);
   }
   @Override
   public void setAlpha(double alpha) {
      // The interface supplies a double, while Android view alpha is a float.
      UIViewUtil.setAlphaForView((float)alpha, this);
   }

   @Override public java.lang.String class_getName(java.lang.Class<?> c) {
      return UIViewUtil.class_getNameForView(c, this); }
   @Override public java.lang.String layoutNameFromClassName(java.lang.String className) {
      return UIViewUtil.layoutNameFromClassName(className); }

   @Override public int autoresizingMask() { return 0; }
   @Override public void setNeedsDisplay() { UIViewUtil.setNeedsDisplayForView(this); }
   @Override public int contentMode() { return 0; }
   @Override public boolean isHidden() { return UIViewUtil.isViewHidden(this); }
   @Override public void setHidden(boolean hidden) { UIViewUtil.setViewHidden(hidden, this); }

   /**
    * The view serves as its own layer, so layer-style calls such as setOpacity land on this same
    * object.
    */
   @Override public UIImageView layer() { return this; }
   @Override public CGPoint position() { return UIViewUtil.positionForView(this); }
   @Override public void setOpacity(double opacity) { UIViewUtil.setOpacityForView(opacity, this); }
   @Override public Object hitTestWithEvent(CGPoint thePoint, UIEvent theEvent) { return null; }
   @Override public void setUserInteractionEnabled(boolean enabled) {}
   @Override public void setExclusiveTouch(boolean on) {}
   @Override public void setBackgroundColor(UIColor color) { UIViewUtil.setBackgroundColorForView(color, this); }
   @Override public void setAutoresizingMask(int newValue) {}
   @Override public void setContentMode(int newValue) {}
   @Override public UIView<?> viewWithTag(int i) { return null; }
   @Override public void setScaledFrame(Rect rect) {}
   @Override public void sizeToFit() {}
   @Override public void setOpaque(boolean value) {}


   @Override
   public boolean autoresizesSubviews() {
      return false;
   }

   @Override
   public void setAutoresizesSubviews(boolean newValue) {
      
   }

   @Override
   public void addAnimationForKey(CABasicAnimation animation, String key) {
      
   }

   @Override
   public void removeAllAnimations() {
      
   }

   @Override
   public void dealloc() {
      
   }

   @Override
   public void setBorderColor(UIColor color) {
      
   }

   @Override
   public void setBorderWidth(double width) {
      
   }

@Override
public UIView initWithStyleReuseIdentifier(int style, String reuseIdentifier) {
	return null;
}

@Override
public Rect pendingSetFrameRect() {
	return pendingSetFrameRect;
}

@Override
public void setPendingSetFrameRect(Rect rect) {
	pendingSetFrameRect = rect;
}

@Override
public void setMultipleTouchEnabled(boolean newValue) {
}

@Override
public StormHashMap getExtraConfigs() {
	// Returns the view's own map rather than a copy, so entries callers put there stay on this
	// view.
	return extraConfigs;
}

@Override
public void sendSubviewToBack(UIView<?> view) {
	
}

   public void setAnimationImages (Collection<Object> images) {
      // Replaces the list; each element must be a UIImage, or setUpDrawable's cast throws
      // ClassCastException.
      this.images.clear();
      this.images.addAll(images);
   }

   public void setAnimationDuration (double duration) {
      // Seconds to milliseconds, so 2.5 stores 2500.
      this.duration = duration * 1000.0d;
   }

   public void setAnimationRepeatCount (long repeatCount) {
      // AnimationDrawable offers only one-shot or looping playback, so only 0 and 1 map onto it.
      if (repeatCount == 0 || repeatCount == 1) {
         this.repeatCount = repeatCount;
      } else {
         throw new IllegalArgumentException("Only support count with either 0 (repeat infinitly) or 1 (one shot)");
      }
   }

   public void startAnimating () {
      setUpDrawable();
      // With no images the drawable stays null and nothing starts. A running animation is left as
      // it is, not restarted.
      if (drawable != null && !drawable.isRunning()) {
         setImageDrawable(drawable);
         drawable.start();
      }
   }

   public void stopAnimating () {
      if (drawable != null) {
         // The drawable is kept, so the next startAnimating replays the same frames.
         drawable.stop();
      }
   }

   public boolean isAnimating () {
      return drawable != null ? drawable.isRunning() : false;
   }

   private void setUpDrawable() {
      if (drawable == null && images.size() > 0) {
         drawable = new AnimationDrawable();
         // The total is split evenly and truncated; for example 1000 ms over 3 images gives 333 ms
         // per frame.
         final int eachDuration = (int) (duration / images.size());
         for (Object obj : images) {
            final UIImage image = (UIImage) obj;
            drawable.addFrame(image, eachDuration);
         }
         // A repeat count of 1 makes it one-shot; 0 makes it loop.
         drawable.setOneShot(repeatCount == 1);
      }
   }

}
