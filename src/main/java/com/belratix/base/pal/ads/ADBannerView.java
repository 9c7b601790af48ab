/*
 * Empty marker type passed to banner ad delegate callbacks.
 */
package com.belratix.base.pal.ads;

public class ADBannerView {
}
