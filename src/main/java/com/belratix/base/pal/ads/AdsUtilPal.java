/*
 * Singleton that inflates the ad_banner layout and adds it to a view controller's view. The
 * interstitial calls do nothing, and showInterstitial reports that no ad was shown.
 */
package com.belratix.base.pal.ads;

import android.view.LayoutInflater;

import com.belratix.app.R;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.S8LayoutInflater;
import com.belratix.base.pal.view.UIView;

public class AdsUtilPal {
	private static AdsUtilPal instance;
	private AdsUtilDelegate delegate;
	@SuppressWarnings("unused")
	private UIView	adView;

	public AdsUtilPal() {
		this.delegate = null;
	}

	public static AdsUtilPal instance() {
		if (AdsUtilPal.instance == null) {
			AdsUtilPal.instance = new AdsUtilPal();
		}
		return AdsUtilPal.instance;
	}

	/**
	 * Acts only when the delegate is also a UIViewController. Any earlier banner is removed first,
	 * so repeated calls leave exactly one banner. The caller is remembered as the delegate for
	 * later callbacks.
	 */
	public void setupAdBannerViewPosition(final AdsUtilDelegate parentVC, final boolean positionBottom) {
		if (parentVC instanceof UIViewController) {
			UIViewController vc = (UIViewController) parentVC;
			if(adView!=null) {
				adView.removeFromSuperview();
			}
			LayoutInflater inflater = S8LayoutInflater.getInflater(AppDelegatePal.instance().getApplicationContext());
			@SuppressWarnings({ "unchecked", "rawtypes" })
			PalViewGroup adview = (PalViewGroup) inflater.inflate(R.layout.ad_banner, null, false);
			adView = adview;
			vc.view().addSubview(adView);
			delegate = parentVC;
		}
	}

	public void cycleInterstitial() {
	}

	public boolean showInterstitial(final Object view) {
		return false;
	}

}
