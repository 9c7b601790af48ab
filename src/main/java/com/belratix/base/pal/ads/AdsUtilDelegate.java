/*
 * Callbacks a screen implements to hear about banner ad actions and interstitial unloads.
 */
package com.belratix.base.pal.ads;

public interface AdsUtilDelegate {
	boolean bannerViewActionShouldBeginWillLeaveApplication(final ADBannerView adBannerView, final boolean b);

	void bannerViewActionDidFinish(final ADBannerView adBannerView);

	void interstitialAdDidUnload(final ADInterstitialAd adInterstitialAd);
}
