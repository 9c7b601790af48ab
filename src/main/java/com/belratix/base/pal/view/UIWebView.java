/*
 * Adapts an Android WebView to this package's view protocol. Geometry, visibility and tag calls go
 * to UIViewUtil, and many other calls do nothing. Setting a delegate turns on JavaScript,
 * registers a bridge object named injectedObject, and installs a WebViewClient that passes
 * navigation, error, start and delayed finish events to the delegate. Synchronous script
 * evaluation wraps the script in a call back to that bridge. It then waits on a shared lock until
 * the bridge thread stores the result under a per-call index, or until the wait times out.
 */
package com.belratix.base.pal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.NSError;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.CABasicAnimation;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.graphics.Size;
import com.belratix.base.pal.util.NSURL;
import com.belratix.base.pal.util.NSURLRequest;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class UIWebView extends WebView implements UIView<UIWebView> {
	/**
	 * Bridge object exposed to page script; its one method passes the call index and result
	 * string, as the page sends them, to the owning view.
	 */
	public static class MyJavascriptInterface {
		private UIWebView view;

		public MyJavascriptInterface(UIWebView view) {
			this.view = view;
		}

		/**
		 * Apps targeting API level 17 or later need this annotation for page script to call the
		 * method, and such calls run on a WebView bridge thread rather than the thread that called
		 * loadUrl.
		 */
		@JavascriptInterface
		public void processReturnValue(String number, String returnValue) {
			view.processJsReturnValue(number, returnValue);
		}
	}
	UIWebViewDelegate delegate;
	
	public UIWebViewDelegate delegate() {
		return delegate;
	}
	/**
	 * Bound to the looper of the thread that constructs the view, which is where the delayed
	 * finish notification runs.
	 */
	private Handler handler = new Handler();

	/**
	 * Uses the activity from AppDelegatePal as context and reaches init through the one-argument
	 * constructor.
	 */
	public UIWebView() {
		this(AppDelegatePal.instance().activity());
	}
	private boolean _UIWebView_init;
	
	/**
	 * Every constructor calls this, and the flag makes any later explicit call return the same
	 * view without repeating the layer setup.
	 */
	public UIWebView init() {
        if (!_UIWebView_init) {
            _UIWebView_init = true;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        
        return this;
    }
	
	/**
	 * The argument is ignored; it only selects this overload, which behaves like the no-argument
	 * constructor.
	 */
	public UIWebView(S8InitType dummy){
		this(AppDelegatePal.instance().activity());
	}
	
	public UIWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	public UIWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UIWebView(Context context) {
		super(context);
		init();
	}

	/**
	 * Besides storing the delegate, this is where JavaScript is enabled and the bridge and client
	 * are installed, so script evaluation before any delegate is set can only time out. Each call
	 * adds a fresh bridge object and replaces the client.
	 */
	public void setDelegate(UIWebViewDelegate delegate) {
		this.delegate = delegate;

		getSettings().setJavaScriptEnabled(true);

		addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
		setWebViewClient(new WebViewClient() {
			// Returning true cancels the navigation, so the delegate's answer is inverted: a
			// delegate that returns false blocks the load. Without a delegate the WebView loads
			// the URL itself, and the navigation type passed is always 0.
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				if (delegate() != null) {
					return !delegate().webViewShouldStartLoadWithRequestNavigationType((UIWebView) webview,
							NSURLRequest.requestWithURL(url), 0);
				}
				return false;
			}
			
			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				// Only the error code is carried into the NSError; the description and the failing
				// URL are dropped.
				NSError err = new NSError();
				err.setCode(errorCode);
				if (delegate() != null ){
					delegate().webViewDidFailLoadWithError((UIWebView) webView, err);
				}
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				if (delegate() != null ){
					delegate().webViewDidStartLoad((UIWebView) webView );
				}
			}
			
			@Override
			public void onLoadResource(WebView webView, String url) {
				super.onLoadResource(webView, url);
			}
			
			@Override
			public void onPageFinished(final WebView webView, String url) {
				super.onPageFinished(webView, url);
				
				// The delegate hears of the finish one second after the WebView reports it. The
				// delegate is looked up when the runnable fires, so one set during that second is
				// the one notified.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (delegate() != null) {
							delegate().webViewDidFinishLoad((UIWebView) webView);
						}
					}
				}, 1000);
			}
		});
	}

	/**
	 * Gives each evaluation its own index; incrementAndGet makes the first index 1 and keeps
	 * concurrent callers distinct.
	 */
	private final AtomicInteger evalJsIndex = new AtomicInteger(0);
	/**
	 * Results delivered by the bridge, keyed by index, until the waiting caller removes them;
	 * guarded by jsReturnValueLock along with pendingJsIndexes.
	 */
	private final Map<Integer, String> jsReturnValues = new HashMap<Integer, String>();
	private final Object jsReturnValueLock = new Object();
	/**
	 * Indexes whose caller is still waiting; a reply for any other index is not stored, so a reply
	 * that comes after a timeout is discarded.
	 */
	private final Set<Integer> pendingJsIndexes = new HashSet<Integer>();

	// The page hands the result back through injectedObject; wait briefly for it.
	public String stringByEvaluatingJavaScriptFromString(String js) {
		int index = evalJsIndex.incrementAndGet();
		// The script is spliced in as an argument, so it must be an expression: with index 7 and
		// script document.title, the page runs injectedObject.processReturnValue(7,
		// document.title);.
		String call = "injectedObject.processReturnValue(" + index + ", " + js + ");";
		synchronized (jsReturnValueLock) {
			// Registered before loading, so that a fast reply is not rejected by
			// processJsReturnValue as unexpected.
			pendingJsIndexes.add(index);
		}
		loadUrl("javascript:" + call);
		if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
			Log.d(ConfigManager.instance().LOG_TAG(), "Running javascript: " + js);
		}
		// Waits at most 100 ms; on timeout the caller gets an empty string, the same as a script
		// that returned an empty string.
		String retVal = waitForJsReturnValue(index, 100);
		if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
			Log.d(ConfigManager.instance().LOG_TAG(), "Running javascript: " + js + ", result=" + retVal);
		}
		return retVal;
	}

	/**
	 * Checks the result map under the lock and waits on it between checks until the deadline
	 * counted from start. Each bridge reply calls notify, which wakes a waiter early to check
	 * again; a reply for another index just leads to another wait for the remaining time.
	 */
	private String waitForJsReturnValue(int index, int maxWaitMs) {
		long timeout = maxWaitMs;
		long start = System.currentTimeMillis();
		main_loop: while (System.currentTimeMillis() - start < timeout) {
			synchronized (jsReturnValueLock) {
				String retVal = jsReturnValues.remove(index);
				if (retVal != null) {
					pendingJsIndexes.remove(index);
					return retVal;
				}
				// Remaining time: with a 100 ms limit and 30 ms gone, the wait is 70 ms. The
				// positive check matters because wait(0) would block with no time limit.
				long toWait = timeout - (System.currentTimeMillis() - start);
				if (toWait > 0) {
					try {
						jsReturnValueLock.wait(toWait);
					} catch (InterruptedException e) {
						// An interrupt stops the wait early and goes to the same cleanup and empty
						// result as a timeout.
						break main_loop;
					}
				} else {
					break main_loop;
				}
			}
		}
		// Removing the index from the pending set makes any later reply be ignored, and the second
		// remove clears a result that arrived after the last check.
		synchronized (jsReturnValueLock) {
			pendingJsIndexes.remove(index);
			jsReturnValues.remove(index);
		}
		if (ConfigManager.instance().IS_QA() && ConfigManager.instance().C_INFO_LOGGING()) {
			// Elapsed time is shown in seconds, so 104 ms prints as 0.104.
			Log.d(ConfigManager.instance().LOG_TAG(), "Running javascript: Giving up; waited " + (System.currentTimeMillis() - start) / 1000d
					+ "sec for return value " + index + ", currentThread=" + Thread.currentThread());
		}
		return "";
	}

	/**
	 * The index arrives as text because the bridge method takes strings. It is parsed back, the
	 * result is stored only if a caller is still waiting, and one waiter is woken either way.
	 */
	private void processJsReturnValue(String stringIndex, String returnValue) {
		synchronized (jsReturnValueLock) {
			int index = Integer.parseInt(stringIndex);
			if (pendingJsIndexes.contains(index)) {
				jsReturnValues.put(index, returnValue);
			}
			jsReturnValueLock.notify();
		}
	}

	public UIWebView initWithCoder(NSCoder decoder) {
		return this;
	}

	public void setBackgroundColor(UIColor color) {
		UIViewUtil.setBackgroundColorForView(color, this);
	}

	public void loadRequest(NSURLRequest req) {
		loadUrl(req.getUrlRequest());
	}

	public void loadHTMLStringBaseURL(String string, NSURL url) {
		loadDataWithBaseURL("", string, "text/html", "UTF-8", "");
	}

	public UIWebView initWithFrame(Rect frame) {
		this.setFrame(frame);
		return this;
	}

	public void addSubview(UIView<?> subview) {
	}

	public void bringSubviewToFront(UIView<?> view) {
	}

	public void removeFromSuperview() {
		UIViewUtil.removeViewFromSuperview(this);
	}

	public void setCenter(CGPoint point) {
		UIViewUtil.setCenterForView(point, this);
	}

	public CGPoint center() {
		return UIViewUtil.centerForView(this);
	}

	public void setFrame(Rect rect) {
		UIViewUtil.setFrameForView(rect, this);
	}

	public Rect frame() {
		return UIViewUtil.frameForView(this);
	}

	public int tag() {
		return UIViewUtil.tagForView(this);
	}

	public void setTag(int inputTag) {
		UIViewUtil.setTagForView(inputTag, this);
	}

	public Rect bounds() {
		return UIViewUtil.boundsForView(this);
	}

	public void setBounds(Rect rect) {
		UIViewUtil.setBoundsForView(rect, this);
	}

	public Size size() {
		return UIViewUtil.sizeForView(this);
	}

	public void setSize(Size rect) {
		UIViewUtil.setSizeForView(rect, this);
	}

	public UIView<?> superview() {
		return UIViewUtil.superviewForView(this);
	}

	public StormArray subviews() {
		return UIViewUtil.subviewsForView(this);
	}

	public void setScaledFrame(Rect pageFrame) {
	}

	public void sizeToFit() {
	}

	public void setExclusiveTouch(boolean b) {
	}

	public void setOpaque(boolean b) {
	}

	public void setAlpha(double d) {
		UIViewUtil.setAlphaForView((float) d, this);
	}

	public String class_getName(Class<?> cls) {
		return UIViewUtil.class_getNameForView(cls,this);
	}

	public String layoutNameFromClassName(String name) {
		return UIViewUtil.layoutNameFromClassName(name);
	}

	public boolean autoresizesSubviews() {
		return false;
	}

	public void setAutoresizesSubviews(boolean b) {
	}

	public void removeAllAnimations() {
	}

	public void dealloc() {
	}

	public void setBorderColor(UIColor color) {
	}

	public void setBorderWidth(double d) {
	}

	public int autoresizingMask() {
		return 0;
	}

	public void setNeedsDisplay() {
		UIViewUtil.setNeedsDisplayForView(this);
	}

	public void setUserInteractionEnabled(boolean b) {
	}

	public int contentMode() {
		return 0;
	}

	public boolean isHidden() {
		return UIViewUtil.isViewHidden(this);
	}

	public void setHidden(boolean v) {
		UIViewUtil.setViewHidden(v, this);
	}

	public void setContentMode(int value) {
	}

	/**
	 * The view serves as its own layer, so layer-level calls such as setOpacity and position act
	 * on this object.
	 */
	public UIWebView layer() {
		return this;
	}

	public CGPoint position() {
		return UIViewUtil.positionForView(this);
	}

	public void setOpacity(double opacity) {
		UIViewUtil.setOpacityForView(opacity, this);
	}

	public Object hitTestWithEvent(CGPoint location, UIEvent event) {
		return null;
	}

	public void setMultipleTouchEnabled(boolean b) {
	}

	public UIView initWithStyleReuseIdentifier(int style, String reuseIdentifier) {
		return null;
	}
	
	/**
	 * Holds a frame for callers to apply later; this class only stores and returns it.
	 */
	private Rect pendingSetFrameRect = null;

	public Rect pendingSetFrameRect() {
		return pendingSetFrameRect;
	}
	
	public void setPendingSetFrameRect(Rect rect) {
		pendingSetFrameRect = rect;
	}

	public void addAnimationForKey(CABasicAnimation group, String key) {
		
	}
	
	/**
	 * Returned by reference, so callers change this map in place.
	 */
	StormHashMap extraConfigs = new StormHashMap();

	public StormHashMap getExtraConfigs() {
		return extraConfigs;
	}

	public void sendSubviewToBack(UIView<?> subview) {
	}

	@Override
	public UIView<?> viewWithTag(int i) {
		return null;
	}

	@Override
	public void setAutoresizingMask(int autoresizingMask) {
		
	}
}
