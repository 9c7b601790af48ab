/*
 * Gives out LayoutInflaters whose factory builds a fixed set of view classes by reflection and
 * then applies background and src attributes from a custom namespace through S8Bitmap. Tag names
 * are looked up in a static map from name to (Context, AttributeSet) constructor. An unknown name,
 * or a failed construction, returns null, which lets LayoutInflater create the view in its usual
 * way. A few optional classes are registered only when they can be loaded.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class S8LayoutInflater {
	
	public static final String storm8ns = "http://schemas.belratix.com";
	public static final String backgroundAttr = "background";
	public static final String srcAttr = "src";

	/**
	 * One factory instance is shared by every inflater made here.
	 */
	static S8LayoutInflaterFactory s8LayoutInflaterFactory = new S8LayoutInflaterFactory();
	
	public static LayoutInflater getInflater(Context ctx) {

		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An inflater accepts only one factory, and the system inflater is shared, so a clone is
		// made and the factory set on that.
		inflater = inflater.cloneInContext(ctx);
		inflater.setFactory(s8LayoutInflaterFactory);

		return inflater;
	}
	
	static class S8LayoutInflaterFactory implements LayoutInflater.Factory {
		
		/**
		 * Keys are tag names exactly as they appear in layout XML, so classes used both ways are
		 * registered under full and bare names.
		 */
		private static HashMap<String, Constructor<?>> viewConstructors = new HashMap<String, Constructor<?>>();
		
		static {
			try {
				viewConstructors.put("com.belratix.base.pal.view.PalViewGroup", PalViewGroup.class.getConstructor(Context.class, AttributeSet.class));
				viewConstructors.put("com.belratix.base.pal.view.UIImageView",  UIImageView.class.getConstructor(Context.class, AttributeSet.class));
				viewConstructors.put("com.belratix.base.pal.view.UIButton",     UIButton.class.getConstructor(Context.class, AttributeSet.class));
				viewConstructors.put("ImageView",					          ImageView.class.getConstructor(Context.class, AttributeSet.class));				
				viewConstructors.put("ImageButton",					          ImageButton.class.getConstructor(Context.class, AttributeSet.class));				
				viewConstructors.put("Button",					              Button.class.getConstructor(Context.class, AttributeSet.class));
				viewConstructors.put("RelativeLayout",			              RelativeLayout.class.getConstructor(Context.class, AttributeSet.class));
				// One failing lookup in this block skips every entry after it.
				viewConstructors.put("View",					              View.class.getConstructor(Context.class, AttributeSet.class));
			} catch (Exception e) {
			}

			// If the class is absent, the lookup throws and is caught, and its tags fall back to
			// default inflation.
			try {
				Class<?> clazz = Class.forName("com.belratix.base.view.utils.S8ImageView");
				viewConstructors.put("com.belratix.base.view.utils.S8ImageView", 	clazz.getConstructor(Context.class, AttributeSet.class));
				viewConstructors.put("S8ImageView", 							clazz.getConstructor(Context.class, AttributeSet.class));
			} catch (Exception e) {
			}	
			
			try {
				Class<?> clazz = Class.forName("com.belratix.base.view.S8ImageButton");
				viewConstructors.put("com.belratix.base.view.S8ImageButton", clazz.getConstructor(Context.class, AttributeSet.class));
				viewConstructors.put("S8ImageButton", clazz.getConstructor(Context.class, AttributeSet.class));
			} catch (Exception e) {
			}
			
			try {
				Class<?> clazz = Class.forName("com.belratix.base.view.utils.S8Button");
				viewConstructors.put("com.belratix.base.view.utils.S8Button", clazz.getConstructor(Context.class, AttributeSet.class));
				viewConstructors.put("S8Button", clazz.getConstructor(Context.class, AttributeSet.class));
			} catch (Exception e) {
			}
			
		}
		
		public View onCreateView(String name, Context ctx, AttributeSet attrs) {

			Constructor<?> constructor = viewConstructors.get(name);

			if ( constructor==null ) {
				return null;
			}

			View view = null;

			try {
				view = (View) constructor.newInstance(ctx, attrs);
			} catch (Exception e) {
			}

			if ( view==null ) {
				return null;
			}

			// Reads the background from the custom namespace in storm8ns, not android:background;
			// 0 means absent. It is applied after construction, so it replaces any background the
			// constructor set.
			int backgroundResId = attrs.getAttributeResourceValue(storm8ns, backgroundAttr, 0);
			
			if ( backgroundResId!=0 ) {
				S8Bitmap.setBackgroundResource(view, backgroundResId);
			}			
			
			// src is applied only to ImageView and its subclasses, such as ImageButton.
			if ( view instanceof ImageView ) {
				int srcResId = attrs.getAttributeResourceValue(storm8ns, srcAttr, 0);
				if ( srcResId!=0 ) {
					S8Bitmap.setImageResource((ImageView)view, srcResId);
				}
			}

			return view;
		}

	}		
}
