package com.belratix.app;

import android.os.Build;

import com.belratix.base.model.ConfigManager;

/**
 * The game's build settings, written into ConfigManager when the application starts.
 */
public class AppConfig {

	/**
	 * The game server's host comes from the system property "wordsearch.baseHost", by default the
	 * stand-in server on this machine.
	 */
	public static void setUpDefaultConfig() {
		ConfigManager config = ConfigManager.instance();
		config.setLOG_TAG("WordSearch");
		config.setC_BASE_HOST(System.getProperty("wordsearch.baseHost", "localhost:8443"));
		config.setC_CLIENT_VERSION("1.0");
		config.setOS_NAME("Android");
		config.setOS_VERSION(Build.VERSION.RELEASE);
		config.setC_IAP_ENABLED(true);
		config.setC_SHOW_EXTRA_SETTINGS(false);
	}
}
