/*
 * Drives the app from the lobby through settings into the help screen and checks its web view
 * under Robolectric: the page it loads first, that links open inside the view, that the close
 * button goes back to settings, and that a failed load swaps in bundled HTML. Both tests use
 * openHelp, which starts a new game each time.
 */
package com.belratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HelpViewControllerTest {

	/**
	 * Settings' button001 must lead to help; the screen check fails with a clear assertion before
	 * the web view is looked up.
	 */
	private static WebView openHelp() {
		GameDriver.start();
		GameDriver.tap(GameDriver.current().view().findViewById(R.id.settings_button));
		GameDriver.tap(GameDriver.current().view().findViewById(R.id.settings_view_controller_button001));
		assertTrue(GameDriver.current() instanceof HelpViewController);
		return (WebView) GameDriver.current().view().findViewById(R.id.web_view);
	}

	@Test
	public void helpLoadsTermsPageAndCloseReturnsToSettings() {
		WebView web = openHelp();

		assertEquals("http://help.example/terms/", shadowOf(web).getLastLoadedUrl());
		// A false result from shouldOverrideUrlLoading means the WebView loads the link itself.
		assertFalse("a link on the page is followed", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://help.example/privacy/"));

		GameDriver.tap(GameDriver.current().view().findViewById(R.id.help_view_controller_button001));
		assertTrue(GameDriver.current() instanceof SettingsViewController);
	}

	@Test
	public void loadErrorShowsBundledTerms() {
		WebView web = openHelp();
		WebViewClient client = shadowOf(web).getWebViewClient();

		// Robolectric fetches nothing, so the failure is raised by calling the client directly, as
		// a failed host lookup for the terms page.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host not found", "http://help.example/terms/");

		ShadowWebView.LoadDataWithBaseURL shown = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals("text/html", shown.mimeType);
		assertTrue(shown.data, shown.data.contains("<h2>Terms of Service</h2>"));
	}
}
