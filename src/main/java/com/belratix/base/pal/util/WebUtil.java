/*
 * Loads a URL by delegating straight to the UIWebView's loadUrl.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.view.UIWebView;

public class WebUtil {
	public static void loadUrlWithUrl(UIWebView webView, String helpUrl) {
		webView.loadUrl(helpUrl);
	}
}
