/*
 * Wraps one packed ARGB int, built from Android Color's named constants or from 0-to-1 float
 * components, and hands it back through color() for Android drawing calls.
 */
package com.belratix.base.pal.view;

import android.graphics.Color;

public class UIColor extends Color {
   /**
    * Packed ARGB value in the layout used by Color.argb and the Color constants; 0 is fully
    * transparent black.
    */
   private int color;
   
   /**
    * Leaves color at 0, which is the same packed value clearColor produces.
    */
   public UIColor() { }
   
   public UIColor(int color) {
      this.color = color;
   } 
   
   public int color() {
      return this.color;
   }
   
   public static UIColor colorWithRedGreenBlueAlpha(float inputRed, float inputGreen, float inputBlue, float inputAlpha) {
      // Each 0-to-1 component is multiplied by 255 and truncated, so 0.5 gives 127 and 1.0 gives
      // 255; argb takes them in alpha, red, green, blue order.
      return new UIColor (argb((int)(inputAlpha * 255),
                               (int)(inputRed * 255),
                               (int)(inputGreen * 255),
                               (int)(inputBlue * 255)));
   }

   public static UIColor colorWithWhiteAlpha(float white, float alpha) {
      // The single white level fills red, green and blue alike, so white 0.5 with alpha 1.0 packs
      // alpha 255 and 127 in each colour channel.
      return new UIColor (argb((int)(alpha * 255),
                               (int)(white * 255),
                               (int)(white * 255),
                               (int)(white * 255)));
   }

   /**
    * Returns this same instance, not a new object, so the result shares this color value.
    */
   public UIColor CGColor() {
      return this;
   }
   
   public void setStroke() { }
   
   public static UIColor blackColor() {
      return new UIColor (BLACK);
   }
   
   public static UIColor whiteColor() {
      return new UIColor (WHITE);
   }

   public static UIColor darkGrayColor() {
      return new UIColor (DKGRAY);
   }

   public static UIColor lightGrayColor() {
      return new UIColor (LTGRAY);
   }

   public static UIColor grayColor() {
      return new UIColor (GRAY);
   }

   public static UIColor redColor() {
      return new UIColor (RED);
   }

   public static UIColor greenColor() {
      return new UIColor (GREEN);
   }

   public static UIColor blueColor() {
      return new UIColor (BLUE);
   }

   public static UIColor cyanColor() {
      return new UIColor (CYAN);
   }

   public static UIColor yellowColor() {
      return new UIColor (YELLOW);
   }

   public static UIColor magentaColor() {
      return new UIColor (MAGENTA);
   }

   // alpha = 0 means transparent
   public static UIColor clearColor() {
      return new UIColor (TRANSPARENT);
   }

}
