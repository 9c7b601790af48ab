/*
 * A dialog that shows a notice in a web view, with an optional button that dismisses it.
 * initWithMandatoryNotice sets this class as the web view's delegate, shows or hides the button
 * from the notice, and loads either the notice's HTML or its URL. Button presses are passed from
 * the UI click listener to the game thread while touch input is locked.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.pal.NSError;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.NSURL;
import com.belratix.base.pal.util.NSURLRequest;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIManager;
import com.belratix.base.pal.view.UIWebView;
import com.belratix.base.pal.view.UIWebViewDelegate;
import com.belratix.base.view.base.XibDialogView;

public class MandatoryDialogView extends XibDialogView implements UIWebViewDelegate
{
	// Outlets
	protected UIButton button;
	protected UIWebView webView;

	// Given a ViewGroup, link the state variables to include the outlets
	protected void linkOutlets(ViewGroup viewGroup)
	{
		button = (UIButton)viewGroup.findViewById(R.id.button);
		// Runs buttonPressed only when lockTouch succeeds, so other touches are held off
		// meanwhile. The finally block unlocks touch even if buttonPressed throws.
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				final UIManager manager = UIManager.instance();
				if (manager.lockTouch())
					ThreadUtilPal.runOnGameThread(new Runnable()
					{
						public void run()
						{
							try { buttonPressed(); }
							finally { manager.unlockTouch(); }
						}
					});
			}
		});
		webView = (UIWebView)viewGroup.findViewById(R.id.web_view);
	}

	/**
	 * Invoked on the game thread when the user presses the button; dismisses the dialog.
	 */
	public void buttonPressed()
	{
		dismissed(null);
	}

	public String getLayout()
	{
		return "mandatory_dialog_view";
	}
	private boolean _MandatoryDialogView_initWithMandatoryNotice;
	private boolean _MandatoryDialogView_init = false;
	
	
	public MandatoryDialogView(S8InitType initType)
	{
		super(initType);
	}
	
	public MandatoryDialogView() { super(S8InitType.Never); init(); }
	public MandatoryDialogView(MandatoryNotice aNotice) { super(S8InitType.Never); initWithMandatoryNotice(aNotice); }
	/**
	 * Once-only guard; it calls super.init, not this class's init, so the separate init flag stays
	 * unset.
	 */
	public MandatoryDialogView initWithMandatoryNotice(MandatoryNotice aNotice)
	{
		
		if (!_MandatoryDialogView_initWithMandatoryNotice) {
			_MandatoryDialogView_initWithMandatoryNotice = true;
	     
		super.init();
		if (this != null)
		{
			// Show the notice's HTML when it has any, otherwise load its URL
			if(webView!=null) { webView.setDelegate(this); }
			// The button is hidden when there is no notice or the notice asks for no button.
			if(button!=null) { button.setHidden((boolean)(aNotice == null || !aNotice.hasButton())); }
			NSURL urlToShow = NSURL.URLWithString(aNotice!=null ? aNotice.url() : null);
			// HTML counts as present only when it is non-null and non-empty, and the null check
			// comes first so length is never read on null. In that case the notice URL is passed
			// as the base URL; otherwise the URL itself is requested.
			boolean showHtml = (boolean)((aNotice!=null ? aNotice.html() : null) != null);
			if (showHtml) {
				showHtml = (boolean)((aNotice!=null ? aNotice.html() : null).length() > 0);
			}
			if (showHtml) {
				if(webView!=null) { webView.loadHTMLStringBaseURL(aNotice!=null ? aNotice.html() : null, urlToShow); }
			} else {
				NSURLRequest request = NSURLRequest.requestWithURL(urlToShow);
				if(webView!=null) { webView.loadRequest(request); }
			}
		}
	     
	}
	return this;
	}
	
		
		
	
	
	
	
	
	
	
	public MandatoryDialogView init()
	{
		
		if (!_MandatoryDialogView_init) {
			_MandatoryDialogView_init = true;
	
		super.init();
	}
	return this;
	}
		
		

	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Blocks loading of the "/delegate" path; every other request is allowed.
	 */
	public boolean webViewShouldStartLoadWithRequestNavigationType(UIWebView webView, NSURLRequest request, int navigationType)
	{
		// A null request or URL gives a null path, and the load is allowed.
		NSURL url = (NSURL)(request!=null ? request.URL() : null);
		String path = url!=null ? url.path() : null;
		// For example, a request whose path is "/delegate" returns false, while "/delegate/x" or
		// "/other" returns true.
		return path == null || !path.equals("/delegate");
	}
	
	
	
	public StormHashMap parseQuery(String query)
	{
		return (StormHashMap)NSObject.autorelease(new StormHashMap());
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	public void webViewDidStartLoad(UIWebView webView)
	{
	}
	
	
	public void webViewDidFinishLoad(UIWebView webView)
	{
	}
	
	
	
	public void webViewDidFailLoadWithError(UIWebView webView, NSError error)
	{
	}

}
