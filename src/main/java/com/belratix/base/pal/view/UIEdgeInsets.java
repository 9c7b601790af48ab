package com.belratix.base.pal.view;

public class UIEdgeInsets {
   public float top;    // specify amount to inset (positive) for each of the edges. values can be negative to 'outset'
   public float left;
   public float bottom;
   public float right;

   private UIEdgeInsets() {
   }

   private UIEdgeInsets(float top_, float left_, float bottom_, float right_) {
      top = top_;
      left = left_;
      bottom = bottom_;
      right = right_;
   }

   /**
    * Arguments are in top, left, bottom, right order. The constructors are private, so this is the
    * only way to build an instance.
    */
   public static UIEdgeInsets make(float top_, float left_, float bottom_, float right_) {
      return new UIEdgeInsets(top_, left_, bottom_, right_);
   }
}
