/*
 * Empty marker type passed to interstitial ad delegate callbacks.
 */
package com.belratix.base.pal.ads;

public class ADInterstitialAd {
}
