// Stand-in for the AppLovin ad SDK, which can't be had here: no ad network is reached, and the
// SDK keeps only the settings the game gives it.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;
	private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

	public static void initializeSdk(Context context) {
		getInstance(context);
	}

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null) {
			instance = new AppLovinSdk();
		}
		return instance;
	}

	public AppLovinSdkSettings getSettings() {
		return settings;
	}
}
