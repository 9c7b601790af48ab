// Stand-in for the AppLovin ad SDK's settings: it keeps the banner refresh interval it is given.
package com.applovin.sdk;

public class AppLovinSdkSettings {
	private long bannerAdRefreshSeconds;

	public void setBannerAdRefreshSeconds(long seconds) {
		bannerAdRefreshSeconds = seconds;
	}
}
