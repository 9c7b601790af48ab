/*
 * UIKit-style interface idiom and orientation constants, with helpers that report pad idiom and
 * test for portrait.
 */
package com.belratix.base.pal.view;

// UIKit-style interface constants
public class UI {
    
    public static final int UIUserInterfaceIdiomPad                             = 0;
    
    public static final int UIInterfaceOrientationPortrait                      = 1;
    public static final int UIInterfaceOrientationPortraitUpsideDown            = 2;
    public static final int UIInterfaceOrientationLandscapeRight                = 3;
    public static final int UIInterfaceOrientationLandscapeLeft                 = 4;

    public static boolean UIInterfaceOrientationIsPortrait(int interfaceOrientation) {
 
    	// Only the upright portrait value 1 returns true.
    	return interfaceOrientation == UIInterfaceOrientationPortrait;   
    }
    
    public static int UI_USER_INTERFACE_IDIOM() {    
    	// Always reports the pad idiom, 0.
    	return UIUserInterfaceIdiomPad;
    }
}
