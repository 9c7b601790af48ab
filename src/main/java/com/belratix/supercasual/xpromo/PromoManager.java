/*
 * A lazily created singleton that owns one dialog loader per promo type, builds their request URLs
 * and relays results to a PromoManagerDelegate. Setup must run first: it restores the saved
 * session token and creates the loaders, and the show methods do nothing until then.
 * updateSessionToken calls updateURL when a page reports a new token. Loaded views call
 * promoDialogLoaded, which fetches the pop-up icon over HTTP when its URL changes and passes on
 * the menu notification count. The icon bytes are kept and resent to the delegate on later pop-up
 * loads.
 */
package com.belratix.supercasual.xpromo;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.Device;
import com.belratix.base.pal.util.HTTPConnection;
import com.belratix.base.pal.util.NSData;
import com.belratix.base.pal.util.NSDate;
import com.belratix.base.pal.util.NSURL;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.SharedPreferencesPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.util.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PromoManager  implements HTTPConnection.HTTPConnectionDelegate {

	/**
	 * The first call creates the shared instance, and later calls return it; no setup happens
	 * here.
	 */
	public static PromoManager instance() {
		if(sharedInstance == null) {
			sharedInstance = new PromoManager(S8InitType.Never).init();
		}
		return sharedInstance;
	}
	private static PromoManager sharedInstance = null;

	public PromoManager(S8InitType init) {
	}

	public PromoManager init() {
		if (!_PromoManager_init) {
			_PromoManager_init = true;
		}

		return this;
	}
	private boolean _PromoManager_init = false;

	public PromoManager() {
		init();
	}

	public void dealloc() {
	}

	/**
	 * Must be called before the show methods. A missing saved token becomes the empty string,
	 * which getParamsWithAdType treats as no token. Calling it again replaces both loaders with
	 * new ones.
	 */
	public void setupPromoManagerWithBaseHostWithClientVersionWithPoints(String baseHost, String clientVersion, int points) {
		String sessionToken = SharedPreferencesPal.stringForKeyWithDefaultValue("session_token", "");
		setSessionToken(sessionToken);
		setBaseHost(baseHost);
		setClientVersion(clientVersion);
		setPoints(points);
		setIsSetup(true);
		setMenuDialogLoader(new PromoDialogLoader(S8InitType.Never).init());
		setPopUpDialogLoader(new PromoDialogLoader(S8InitType.Never).init());
	}

	/**
	 * A null dialog, which getDialog returns when nothing is ready, is skipped.
	 */
	public void showPromoDialogView(PromoDialogView promoDialogView) {
		if (promoDialogView != null) {
			promoDialogView.setFrame(ScreenMetrics.orientedFullScreenRect());
			ViewUtil.showOverlay(promoDialogView);
		}
	}

	/**
	 * Collects the device, screen, points and version values sent as query parameters. Width and
	 * height are cast to int, so a 1080.0 by 1920.0 rect gives 1080 and 1920.
	 */
	public StormHashMap getParamsWithAdType(int adType) {
		String adTypeStr = String.format("%d", Integer.valueOf(adType));
		String udid = Device.identifier().getString("asid");
		String model = Device.model();
		String systemName = Device.systemName();
		String systemVersion = Device.systemVersion();
		String loc = Device.localeIdentifier();
		String lang = Device.language();
		String width = String.format("%d", Integer.valueOf((int)ScreenMetrics.orientedFullScreenRect().size.width));
		String height = String.format("%d", Integer.valueOf((int)ScreenMetrics.orientedFullScreenRect().size.height));
		String points = String.format("%d", Integer.valueOf(this.points()));
		String version = clientVersion();
		StormHashMap dict = StormHashMap.makeWithObjectsAndKeys(adTypeStr, "type", udid, "udid", model, "model", systemName, "osName", systemVersion, "osVersion", loc, "loc", lang, "lang", points, "points", version, "version", width, "width", height, "height", null);
		// The st key is added only for a non-null, non-empty session token.
		if(!((sessionToken() != null && sessionToken().length() > 0) == false) && dict != null) dict.put( "st", sessionToken());
		return dict;
	}

	/**
	 * Each value is URL-encoded as UTF-8, but keys are not. Parameters appear in the order of the
	 * map's key set, joined with & after a single ?.
	 */
	public NSURL urlFromBaseAndParams(String baseUrl, StormHashMap params) {
		StormArray paramsArray = new StormArray();
		for(String key : params.keySet()) {
			if(  paramsArray != null  ) paramsArray.add(String.format("%s=%s", key, encodeParam(params != null ? params.get(key) : null)) );
		}
		String fullUrl = String.format("%s?%s", baseUrl, (paramsArray != null ? paramsArray.componentsJoinedByString("&") : null));
		return NSURL.URLWithString(fullUrl);
	}

	/**
	 * A null value is encoded as the text null; the catch returns the raw text only if UTF-8 were
	 * unsupported.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Uses https and the host given at setup.
	 */
	public String baseUrl() {
		return String.format("https://%s/simple_promo.php", baseHost());
	}

	/**
	 * Shows whatever the loader has ready, then refreshes the loader so its backup reloads for the
	 * next showing.
	 */
	public void showMenuDialogView() {
		if (isSetup()) {
			showPromoDialogView(menuDialogLoader().getDialog());
			menuDialogLoader().refresh();
		}
	}

	public void showPopUpDialogView() {
		if (isSetup()) {
			showPromoDialogView(popUpDialogLoader().getDialog());
			popUpDialogLoader().refresh();
		}
	}

	/**
	 * Needs setup to have created both loaders; only the main view of each loader starts loading
	 * here.
	 */
	public void updateURL() {
		NSURL menuUrl = urlFromBaseAndParams(baseUrl(), getParamsWithAdType(PromoConstants.PromoTypeMenu));
		NSURL popUpUrl = urlFromBaseAndParams(baseUrl(), getParamsWithAdType(PromoConstants.PromoTypePopUp));
		menuDialogLoader().setWithUrlPromoType(menuUrl, PromoConstants.PromoTypeMenu);
		popUpDialogLoader().setWithUrlPromoType(popUpUrl, PromoConstants.PromoTypePopUp);
	}

	/**
	 * For a pop-up view, an icon URL that is the first one seen or differs from currentIconUrl is
	 * stored and fetched. In the other pop-up cases, bytes fetched earlier are resent to the
	 * delegate. For a menu view, the notification count goes to the delegate.
	 */
	public void promoDialogLoaded(PromoDialogView dialogView) {
		if((dialogView != null ? Integer.valueOf(dialogView.promoType()) : null).intValue() == PromoConstants.PromoTypePopUp) {
			// Each !(x == false) reads as x: the outer test and the inner test at the next step
			// both require a readable icon URL that is either the first or differs from the stored
			// one by absolute string.
			if( !((dialogView != null && dialogView.iconUrl() != null && dialogView.iconUrl().absoluteString() != null) == false) && 
				!((currentIconUrl() == null || ((dialogView != null && 
				dialogView.iconUrl() != null && dialogView.iconUrl().absoluteString() != null) && dialogView.iconUrl().absoluteString().equals(currentIconUrl().absoluteString()) == false)) == false) ) {
					if(currentIconUrl() == null || ((dialogView != null && 
					dialogView.iconUrl() != null && dialogView.iconUrl().absoluteString() != null) && dialogView.iconUrl().absoluteString().equals(currentIconUrl().absoluteString()) == false)) {
						setCurrentIconUrl((dialogView != null ? dialogView.iconUrl() : null));
						if(!((currentIconUrl() != null && currentIconUrl().getUrlString() != null) == false)) {
							// The icon is requested with POST, and the response arrives in
							// connectionGetResponse.
							HTTPConnection.HTTPRequest request = HTTPConnection.HTTPRequest.requestForPostWithURL(currentIconUrl().getUrlString());
							HTTPConnection connection = HTTPConnection.connectionWithRequestDelegate(request, this);
							if(!((connection != null) == false)) {
								connection.sendAsynchronously();
							}
						}
					}
			} else if(!((iconData != null && delegate() != null) == false)) {
				delegate().iconFinishedLoading(UIImage.imageWithData(iconData));
			}
		} else if((dialogView != null ? Integer.valueOf(dialogView.promoType()) : null).intValue() == PromoConstants.PromoTypeMenu && !((delegate() != null) == false)) {
			delegate().notificationsFinishedLoading((dialogView != null ? dialogView.notificationCount() : 0));
		}
	}

	/**
	 * Acts only on a non-empty token that differs from the stored one: it saves the token and an
	 * update time to shared preferences and rebuilds both URLs. A null or empty token from the
	 * page keeps the stored one.
	 */
	public void updateSessionToken(String sessionToken) {
		if( !(((sessionToken != null ? sessionToken.length() : 0) > 0 && (sessionToken == null || (sessionToken != null && sessionToken.equals(sessionToken()) == false))) == false) ) {
			setSessionToken(sessionToken);
			SharedPreferencesPal.setStringForKeyWithValue("session_token", sessionToken());
			SharedPreferencesPal.setStringForKeyWithValue("session_token_last_updated", NSDate.date().toString());
			updateURL();
		}
	}

	public PromoDialogLoader menuDialogLoader() {
		return menuDialogLoader;
	}

	public void setMenuDialogLoader(PromoDialogLoader v_){
		menuDialogLoader = v_;
	}

	public PromoDialogLoader menuDialogLoader;

	public PromoDialogLoader popUpDialogLoader() {
		return popUpDialogLoader;
	}

	public void setPopUpDialogLoader(PromoDialogLoader v_){
		popUpDialogLoader = v_;
	}

	public PromoDialogLoader popUpDialogLoader;

	public String sessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String v_){
		sessionToken = v_;
	}

	/**
	 * Null or empty means no st parameter is sent.
	 */
	public String sessionToken;

	public String baseHost() {
		return baseHost;
	}

	public void setBaseHost(String v_){
		baseHost = v_;
	}

	public String baseHost;

	public String clientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String v_){
		clientVersion = v_;
	}

	public String clientVersion;

	public NSURL currentIconUrl() {
		return currentIconUrl;
	}

	public void setCurrentIconUrl(NSURL v_){
		currentIconUrl = v_;
	}

	/**
	 * Icon URL last fetched, compared by its absolute string.
	 */
	public NSURL currentIconUrl;

	public int points() {
		return points;
	}

	public void setPoints(int v_){
		points = v_;
	}

	public int points;

	public boolean isSetup() {
		return isSetup;
	}

	public void setIsSetup(boolean v_){
		isSetup = v_;
	}

	/**
	 * Set by setup and not cleared here; gates both show methods.
	 */
	public boolean isSetup;

	public PromoManagerDelegate delegate;
	public PromoManagerDelegate delegate() { return delegate; }
	public void setDelegate(PromoManagerDelegate delegate_) { delegate = delegate_; }
	/**
	 * Last downloaded icon bytes, reused by promoDialogLoaded while the icon URL stays the same.
	 */
	private NSData iconData;
	/**
	 * Target of the retryRequest: selector that connectionGetResponse schedules.
	 */
	public void retryRequest(HTTPConnection.HTTPRequest request) {
		HTTPConnection connection = HTTPConnection.connectionWithRequestDelegate(request, this );
		if(connection != null) connection.sendAsynchronously();
	}

	/**
	 * On an error response, the same request is resent after 5 seconds through retryRequest, and
	 * each further error schedules another retry. Otherwise the body is stored in iconData and
	 * sent to the delegate as an image; a null response sets iconData to null.
	 */
	public void connectionGetResponse(HTTPConnection connection, HTTPConnection.HTTPResponse response) {
		NSData data = null;
		if(response != null && response.hasError()) {
			ReflectionUtilPal.performSelectorWithObjectAfterDelay(this, "retryRequest:", (response != null ? response.request() : null), 5.0);
		} else {
			iconData = (response != null ? data = response.responseData() : data);
			if(!((iconData != null && delegate() != null) == false)) {
				delegate().iconFinishedLoading(UIImage.imageWithData(iconData));
			}
		}		
	}

}
