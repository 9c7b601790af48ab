/*
 * Renders a list of views into one bitmap scaled by screen density and scale. The result is cached
 * under an optional key in a static map. Views that are not UIView instances are skipped, and each
 * UIView's frame becomes its size and top-left margins inside a FrameLayout. The layout is
 * measured, laid out, captured through the drawing cache, and drawn into the returned image.
 */
package com.belratix.base.pal.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIView;

public class CustomRenderingPal {
	static StormHashMap cachedImages = new StormHashMap();
	  public static UIImage renderViewsIntoAnImageOfSizeOptionalCacheKey(StormArray views, Size size, String optionalCacheKey){
	    UIImage img; 
		  // A cache hit returns the stored image regardless of the views and size passed.
		  if(optionalCacheKey != null && cachedImages.containsKey(optionalCacheKey))
	    {
	      img = (UIImage)cachedImages.get(optionalCacheKey); 
	    }
	    else
	    {
	      FrameLayout content = new FrameLayout(AppDelegatePal.instance().activity());
	      // A 100×50 size with density 2 and scale 1.5 gives a 300×150 pixel bitmap.
	      float scale = ScreenMetrics.density() * ScreenMetrics.scale();
	      Bitmap bitmap = Bitmap.createBitmap((int) (size.width * scale), (int) (size.height * scale), Bitmap.Config.ARGB_8888);
	      Canvas canvas = new Canvas(bitmap);
	      for(Object view : views)
	      {
	        if(view instanceof UIView)
	        {
	          View androidView = (View)view;
	          @SuppressWarnings("unchecked")
	          UIView<View> uiView = (UIView<View>)androidView;
	          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (uiView.frame().size.width * scale), (int) (uiView.frame().size.height * scale));
	          params.setMargins((int)(uiView.frame().origin.x * scale),(int)(uiView.frame().origin.y * scale), 0, 0);
	          // The view must not already have a parent, or addView throws IllegalStateException.
	          content.addView(androidView, params);
	        }
	      }
	      content.setDrawingCacheEnabled(true);
	      // EXACTLY forces the container to the target pixel size, whatever its children measure.
	      content.measure(View.MeasureSpec.makeMeasureSpec((int)(size.width * scale), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int)(size.height * scale), View.MeasureSpec.EXACTLY));
	      content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
	      content.buildDrawingCache(true);
	      // Copied before the cache is turned off, since disabling the drawing cache discards it.
	      Bitmap drawingCache = Bitmap.createBitmap(content.getDrawingCache());
	      content.setDrawingCacheEnabled(false);
	      Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	      canvas.drawBitmap(drawingCache, 0f, 0f, paint);
	      img = new UIImage(bitmap);
	      if(optionalCacheKey != null)
	        cachedImages.setObjectForKey(img, optionalCacheKey);
	    }
	    return img;
	  }
}
