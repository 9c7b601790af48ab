// Stand-in for the AppLovin banner view: a plain, empty view where the ad network's banner would be.
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AppLovinAdView extends View {
	public AppLovinAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
