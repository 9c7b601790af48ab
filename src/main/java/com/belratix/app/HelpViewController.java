/*
 * Shows a help page in a web view. After the view loads, it clears the web view's background and
 * requests a remote page. If that load fails, the failure callback loads a bundled "tos.html" as
 * an HTML string, using a base URL built from the main bundle's resource path. A tap on the close
 * button ends in `close`, which asks the master controller to fade out and go back and then plays
 * a tap sound. Guard flags limit `init` and `initWithNibNameBundle` to one run of the superclass
 * setup per instance.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.NSError;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.util.FileUtilPal;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.NSURL;
import com.belratix.base.pal.util.NSURLRequest;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIManager;
import com.belratix.base.pal.view.UIWebView;
import com.belratix.base.pal.view.UIWebViewDelegate;

public class HelpViewController extends FlexibleViewController implements UIWebViewDelegate {
    /**
     * Set on the first `init` call, so later calls return `this` without re-running the superclass
     * setup.
     */
    private boolean initDone = false;
    private boolean initWithNibNameBundleDone;
    protected UIButton closeButton;
    protected UIWebView webView;

    @Override
    public String getLayout() {
        return "help_view_controller";
    }

    @Override
    protected void linkOutlets(ViewGroup layout) {
        // The cast assumes this id resolves to a `UIButton`; any other view type throws
        // `ClassCastException` here.
        UIButton helpViewControllerButton001 = (UIButton) layout.findViewById(R.id.help_view_controller_button001);
        closeButton = helpViewControllerButton001;

        helpViewControllerButton001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager manager = UIManager.instance();
                // When `lockTouch` returns false, the tap is ignored and nothing is queued.
                if (manager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            // The `finally` releases the touch lock even if `close` throws, so
                            // later taps are not blocked.
                            try {
                                HelpViewController.this.close((UIButton) view);
                            } finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        view = (PalViewGroup) layout.findViewById(R.id.view);
        webView = (UIWebView) layout.findViewById(R.id.web_view);
    }

    /**
     * Static, so one array is shared by every instance; it is created on the first load failure.
     */
    private static StormArray supportedFormats = null;

    public HelpViewController(S8InitType init) {
        super(init);
    }

    public HelpViewController() {
        // Passes `Never` to the superclass and then runs this class's own `init`, which its flag
        // keeps to one run.
        super(S8InitType.Never);
        init();
    }

    @Override
    public HelpViewController initWithNibNameBundle(String nibNameOrNil, NSBundle nibBundleOrNil) {
        if (!initWithNibNameBundleDone) {
            initWithNibNameBundleDone = true;
            super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
        }
        return this;
    }

    public HelpViewController(String nibNameOrNil, NSBundle nibBundleOrNil) {
        super(S8InitType.Never);
        initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
    }

    @Override
    public HelpViewController init() {
        if (!initDone) {
            initDone = true;
            super.init();
        }
        return this;
    }


    @Override
    public void viewDidLoad() {
        super.viewDidLoad();
        // Registering as delegate is what routes a failed load to `webViewDidFailLoadWithError`
        // and its bundled fallback.
        if (this.webView != null) {
            this.webView.setDelegate(this);
        }

        refresh();

        if (this.closeButton != null) {
            // Keeps the button's y and moves its center so its right edge meets the oriented
            // screen width; for example, width 480 and a 40-wide button give center x 460.
            this.closeButton.setCenter(new CGPoint(ScreenMetrics.orientedWidth() - ((this.closeButton != null ? this.closeButton.frame() : null).size.width / 2.0f), (this.closeButton != null ? this.closeButton.center() : null).y));
        }
    }


    @Override
    public void didReceiveMemoryWarning() {
        super.didReceiveMemoryWarning();
    }

    public void close(Object sender) {
        MasterViewController mainVC = MasterViewController.instance();

        if (mainVC != null) {
            mainVC.fadeOutGoBack();
        }
        // The sound plays even when no master controller instance exists.
        SoundEffect.play("tap");
    }

    @Override
    public boolean webViewShouldStartLoadWithRequestNavigationType(UIWebView webView, NSURLRequest request, int navigationType) {
        // Returns true for every request and navigation type.
        return true;
    }

    @Override
    public void refresh() {
        if (this.webView != null) {
            this.webView.setBackgroundColor(UIColor.clearColor());
        }
        // This remote page is the first choice; the bundled page is used only after a load error.
        String baseStringUrl = "http://help.example/terms/";
        if (this.webView != null) {
            this.webView.loadRequest(NSURLRequest.requestWithURL(NSURL.URLWithString(baseStringUrl)));
        }
    }


    @Override
    public void webViewDidFailLoadWithError(UIWebView webView, NSError error) {
        if (supportedFormats == null) {
            supportedFormats = StormArray.arrayWithObjects(true, "html", null);
        }

        // Fall back to the bundled terms page
        NSBundle  mainBundle = NSBundle.mainBundle();
        String  resourcePath  = mainBundle != null ? mainBundle.resourcePath() : null;

        resourcePath = resourcePath.replace("/", "//");
        resourcePath = resourcePath.replace(" ", "%20");

        String  htmlStr   = null ;
        String  fmt    = "html";
        String  filePath  = null;
        String  file   = "tos";
        NSBundle   resourceBundle  = NSBundle.mainBundle();
        // Looks up tos.html in the main bundle and reads its content.
        filePath   = resourceBundle != null ? resourceBundle.pathForResourceOfType(file, fmt) : null;

        // `htmlStr` comes from `FileUtilPal`, looked up by name and type, not from `filePath`.
        htmlStr = FileUtilPal.readBundledFileType(file, fmt);

        if (webView != null) {
            // The `webView` here is the parameter, the view that reported the error, which shadows
            // the field.
            webView.loadHTMLStringBaseURL(htmlStr, NSURL.URLWithString(NSString_StringUtilPal.format("file:/%s//", resourcePath)));
        }
    }

    /**
     * Empty callback, present only to meet the delegate interface.
     */
    @Override
    public void webViewDidStartLoad(UIWebView webView) {
    }


    @Override
    public void webViewDidFinishLoad(UIWebView webView) {
    }
}
