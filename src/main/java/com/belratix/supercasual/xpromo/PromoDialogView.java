/*
 * A full-screen dialog that hosts a web page for one promo type and lets that page talk to the app
 * through links whose path starts with /delegate. The web view callbacks drive its state. When a
 * load finishes, the view hides the spinner and reads the icon URL or notification count and a
 * session token from page script. It then runs any queued script and reports to PromoManager,
 * unless the page signalled an error. The loader reads isLoaded and showLoading to choose which
 * view to show, and every close path goes through dismissed.
 */
package com.belratix.supercasual.xpromo;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.R;
import com.belratix.app.SoundEffect;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.NSError;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.NSURL;
import com.belratix.base.pal.util.NSURLRequest;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIScreen;
import com.belratix.base.pal.view.UIActivityIndicatorView;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIView;
import com.belratix.base.pal.view.UIWebView;
import com.belratix.base.pal.view.UIWebViewDelegate;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.base.XibView;

import java.util.ArrayList;
import java.util.List;

public class PromoDialogView  extends XibView implements UIWebViewDelegate {

	public PromoDialogView(S8InitType init) {
		super(init);
	}

	public String getLayout() { return "promo_dialog_view";	}	
	@Override
	protected void linkOutlets(ViewGroup vg) {
		loadingView = (UIActivityIndicatorView)vg.findViewById( R.id.loading_view );
		UIButton b001 = (UIButton)vg.findViewById( R.id.promo_dialog_view_button001 );
		b001.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				dismissed((UIButton)v);
			} 
		} );
		b001.getExtraConfigs().setValueForKey(Boolean.valueOf(true), UIView.LayoutHasBeenAdjustedForScale);
		promoWebView = (UIWebView)vg.findViewById( R.id.promo_web_view );
		promoWebView.setDelegate( this );
	}

	/**
	 * The flag makes repeated calls do nothing; the frame is set to the main screen bounds only
	 * after the superclass init has run.
	 */
	public PromoDialogView init() {
		if (!_PromoDialogView_init) {
			_PromoDialogView_init = true;
			super.init();
			setFrame(UIScreen.mainScreen() .bounds());

		}

		return this;
	}
	private boolean _PromoDialogView_init = false;

	public PromoDialogView() {
		super(S8InitType.Never);
		init();
	}

	/**
	 * Only stores the URL and type and clears showLoading; nothing loads until refresh is called.
	 */
	public void setWithUrlPromoType(NSURL url, int promoType) {
		setPromoType(promoType);
		setUrl(url);
		setShowLoading(false);
	}

	/**
	 * Clears the error flag before loading, so a page that failed earlier can become loaded again;
	 * nothing loads if the web view outlet is not linked.
	 */
	public void refresh() {
		setFailedToLoad(false);
		if(promoWebView != null) promoWebView.loadRequest( NSURLRequest.requestWithURL(url()) );
	}

	/**
	 * Splits the query on & and each pair on =, URL-decoding the value. A null query gives an
	 * empty map. For example, a=1&b=2=3&c maps a to 1 and b to 2: c has no = and is skipped, and
	 * the text after a second = is dropped.
	 */
	public StormHashMap parseQuery(String queryString) {
		StormHashMap dict = new StormHashMap();
		ArrayList<Object> keyValuePairs = queryString != null ? NSString_StringUtilPal.componentsSeparatedByString(queryString, "&") : null;
		if(keyValuePairs != null) {
			for(Object o : keyValuePairs) {
				String s = (String)o;
				ArrayList<Object> keyValuePair = s != null ? NSString_StringUtilPal.componentsSeparatedByString(s, "=") : null;
				int l = keyValuePair != null ? keyValuePair.size() : 0;
				if(l >= 2 && dict != null) dict.put( (String)(keyValuePair != null ? keyValuePair.get(0) : null), (keyValuePair != null ? NSString_StringUtilPal.urlDecode((String)keyValuePair.get(1)) : null));
			}
		}
		return dict;
	}

	/**
	 * Asks the package manager for launcher activities of that package; true only if at least one
	 * resolves, which tells the page whether the promoted app is installed.
	 */
	public boolean launchable(String appHandler) {
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(appHandler);

		List<ResolveInfo> ris = AppDelegatePal.instance().getPackageManager().queryIntentActivities(intent, 0);

		return (ris != null) && (ris.size() > 0);
	}

	/**
	 * Targets the first launcher activity found. If none resolves, the intent is still started
	 * with only the package set, and any exception from starting it is ignored.
	 */
	public void launchApp(String appHandler) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(appHandler);

		List<ResolveInfo> ris = AppDelegatePal.instance().getPackageManager().queryIntentActivities(intent, 0);

		if(ris != null && ris.size() > 0)
		{
			ResolveInfo ri = ris.get(0);
			intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		try {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppDelegatePal.instance().startActivity(intent);
		} catch(Exception e) {}
	}

	/**
	 * Intercepts page links. A path starting with /delegate is handled here and returns false, so
	 * the web view does not navigate; any other URL returns true and loads normally.
	 */
	public boolean webViewShouldStartLoadWithRequestNavigationType(UIWebView webView, NSURLRequest request, int type) {
		boolean shouldDispatchLink = true;
		String requestUrlPath = (request != null ? request.URL() : null).path();
		if(requestUrlPath != null && requestUrlPath.startsWith("/delegate")) {
			// The error link marks the view failed, so the following finish-load callback neither
			// marks it loaded nor reports it to the manager.
			if(requestUrlPath != null && requestUrlPath.startsWith("/delegate/error")) {
				setFailedToLoad(true);
				setIsLoaded(false);
			} else if(requestUrlPath != null && requestUrlPath.startsWith("/delegate/close")) {
				dismissed(null);
			} else if(requestUrlPath != null && requestUrlPath.startsWith("/delegate/install")) {
				// Install link: if appHandler names a launchable package, that app is opened;
				// otherwise a non-empty installUrl is opened. The dialog is dismissed in every
				// case.
				StormHashMap parameters = parseQuery((request != null ? request.URL() : null).query());
				String appleAppId = (String)(parameters != null ? parameters.get("appleAppId") : null);
				String installUrl = (String)(parameters != null ? parameters.get("installUrl") : null);
				String appHandler = (String)(parameters != null ? parameters.get("appHandler") : null);
				if(!((appHandler != null ? appHandler.length() : 0) != 0 && launchable(appHandler))) {
					if(!((installUrl != null ? installUrl.length() : 0) != 0)) {
					} else {
						goToAppleAppIdInstallUrl(0, installUrl);
					}
				} else {
					launchApp(appHandler);
				}
				dismissed(null);
			} else if(requestUrlPath != null && requestUrlPath.startsWith("/delegate/updateText")) {
				// For appHandlers a;b;c where only b is launchable, the array is 0,1,0 and the
				// stored script becomes updateButtonText('0,1,0'). The script is only stored here;
				// webViewDidFinishLoad runs it.
				StormHashMap parameters = parseQuery((request != null ? request.URL() : null).query());
				String appHandlerList = (String)(parameters != null ? parameters.get("appHandlers") : null);
				ArrayList<Object> appHandlers = appHandlerList != null ? NSString_StringUtilPal.componentsSeparatedByString(appHandlerList, ";") : null;
				StormArray updateArray = new StormArray();
				if(appHandlers != null) {
					for(Object o : appHandlers) {
						String appHandler = (String)o;
						if((appHandler != null ? appHandler.length() : 0) != 0 && launchable(appHandler)) {
							if(  updateArray != null  ) updateArray.add(String.format("%d", Integer.valueOf(1)) );
						} else {
							if(  updateArray != null  ) updateArray.add(String.format("%d", Integer.valueOf(0)) );
						}
					}
				}
				setJavascript(String.format("updateButtonText('%s')", (updateArray != null ? updateArray.componentsJoinedByString(",") : null)) );
			}
			shouldDispatchLink = false;
		}
		return shouldDispatchLink;
	}

	/**
	 * Opens installUrl with a VIEW intent; exceptions from starting it are ignored.
	 */
	public void goToAppleAppIdInstallUrl(int appleAppId, String installUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(installUrl));		
		try {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppDelegatePal.instance().startActivity(intent);
		} catch(Exception e) {}
	}

	/**
	 * Dismisses through the controller stored with setViewController.
	 */
	public void productViewControllerDidFinish(UIViewController viewController) {
		viewController().dismissModalViewControllerAnimated(true);
	}

	public void webViewDidStartLoad(UIWebView webView) {
		if(loadingView != null) loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * The pop-up type reads the icon URL from the page, and the menu type reads the notification
	 * count. The session token is read for both types.
	 */
	public void webViewDidFinishLoad(UIWebView webView) {
		if(loadingView != null) loadingView.setVisibility(View.INVISIBLE);
		if(promoType() == PromoConstants.PromoTypePopUp) setIconUrl( NSURL.URLWithString( (webView != null ? webView.stringByEvaluatingJavaScriptFromString("getIconUrl()") : null) ) );
		else if (promoType() == PromoConstants.PromoTypeMenu) {
			String notificationCountStr = webView != null ? webView.stringByEvaluatingJavaScriptFromString( "getNotificationCount()" ) : null;
			// A null or empty answer gives 0; a non-numeric answer makes Integer.valueOf throw
			// NumberFormatException.
			if(notificationCountStr != null && notificationCountStr.length() > 0) setNotificationCount(Integer.valueOf(notificationCountStr));
			else setNotificationCount(0);
		}
		String sessionToken = webView != null ? webView.stringByEvaluatingJavaScriptFromString("getSessionToken()") : null;
		// A changed, non-empty token makes PromoManager save it and rebuild both URLs.
		PromoManager.instance().updateSessionToken(sessionToken);
		// Runs the script queued by updateText once, then clears it so later loads do not run it
		// again.
		if(javascript() != null) {
			if(webView != null) webView.stringByEvaluatingJavaScriptFromString(javascript());
			setJavascript(null);
		}
		// Only a load without an error link marks the view loaded and lets the manager start its
		// icon or notification handling.
		if(!failedToLoad()) {
			setIsLoaded(true);
			PromoManager.instance().promoDialogLoaded(this);
		}
	}

	public void webViewDidFailLoadWithError(UIWebView webView, NSError error) {
	}

	/**
	 * Called by the close button and by the close and install links, the links passing a null
	 * sender. The delegate is called only if it responds to handlePromoClosed.
	 */
	public void dismissed(Object sender) {
		SoundEffect.play("tap");
		if (delegate != null && ReflectionUtilPal.respondsToSelector( delegate, "handlePromoClosed" )) delegate.handlePromoClosed();
		ViewUtil.instance();
		ViewUtil.overlayDismissed(this); 
	}

	public UIViewController viewController() {
		return viewController;
	}

	public void setViewController(UIViewController v_){
		viewController = v_;
	}

	public UIViewController viewController;

	public NSURL url() {
		return url;
	}

	public void setUrl(NSURL v_){
		url = v_;
	}

	public NSURL url;

	public NSURL iconUrl() {
		return iconUrl;
	}

	public void setIconUrl(NSURL v_){
		iconUrl = v_;
	}

	/**
	 * Only updated for the pop-up type; PromoManager compares it with the icon URL it last
	 * fetched.
	 */
	public NSURL iconUrl;

	public int notificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int v_){
		notificationCount = v_;
	}

	/**
	 * Only updated for the menu type.
	 */
	public int notificationCount;

	public boolean showLoading() {
		return showLoading;
	}

	public void setShowLoading(boolean v_){
		showLoading = v_;
	}

	/**
	 * When true, the loader shows this view even before it has loaded; setWithUrlPromoType resets
	 * it to false.
	 */
	public boolean showLoading;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(boolean v_){
		isLoaded = v_;
	}

	/**
	 * Set by a successful finish-load; cleared by the error link and by the loader after swapping
	 * this view in as the main view.
	 */
	public boolean isLoaded;

	public int promoType() {
		return promoType;
	}

	public void setPromoType(int v_){
		promoType = v_;
	}

	public int promoType;

	public String javascript() {
		return javascript;
	}

	public void setJavascript(String v_){
		javascript = v_;
	}

	/**
	 * Script queued by the updateText link, waiting for the next finish-load.
	 */
	public String javascript;

	public boolean failedToLoad() {
		return failedToLoad;
	}

	public void setFailedToLoad(boolean v_){
		failedToLoad = v_;
	}

	/**
	 * Set by the error link and cleared by refresh.
	 */
	public boolean failedToLoad;

	public PromoDialogDelegate delegate;
	public void setDelegate(PromoDialogDelegate delegate_) { delegate = delegate_; }
	protected UIActivityIndicatorView loadingView;
	protected UIWebView promoWebView;

}
