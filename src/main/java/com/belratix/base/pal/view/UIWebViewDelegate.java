/*
 * Receives UIWebView's load events: a yes or no for each navigation, the error code of a failed
 * load, load start, and the delayed finish.
 */
package com.belratix.base.pal.view;

import com.belratix.base.pal.NSError;
import com.belratix.base.pal.util.NSURLRequest;

public interface UIWebViewDelegate {
	public boolean webViewShouldStartLoadWithRequestNavigationType(UIWebView view, NSURLRequest request, int type);
	public void webViewDidFailLoadWithError(UIWebView view, NSError error);
	public void webViewDidStartLoad(UIWebView view);
	public void webViewDidFinishLoad(UIWebView view);
}
