/*
 * Base view controller that sorts the device into one of three flags when built from a nib, then
 * uses those flags to adjust subview layout and pick a background image. The flags are set only by
 * initWithNibNameBundle or the public setters. After the no-argument constructor all three stay
 * false, so setupScaling returns at once and every background method does nothing. viewDidLoad
 * runs setupScaling after the superclass load, while viewDidLoadWithoutScaling skips it. Ad
 * placement goes to the shared AdsUtilPal, and this class also answers that utility's delegate
 * callbacks.
 */
package com.belratix.app;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.ads.ADBannerView;
import com.belratix.base.pal.ads.ADInterstitialAd;
import com.belratix.base.pal.ads.AdsUtilDelegate;
import com.belratix.base.pal.ads.AdsUtilPal;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.UIDevice;
import com.belratix.base.pal.util.UIScreen;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UIView;

import java.util.Collections;

public class FlexibleViewController
     extends UIViewController
     implements AdsUtilDelegate
{    
    protected boolean iPad;
    protected boolean iPhone;
    protected boolean iPhone4;

    private boolean _FlexibleViewController_init = false;

    public FlexibleViewController(S8InitType t) { super(t); }
    public FlexibleViewController() { super(S8InitType.Never); init(); }
    public FlexibleViewController init()
    {
        if (!_FlexibleViewController_init) {
            _FlexibleViewController_init = true;
            super.init();
        }
        return this;
    }
    
    /**
     * Kept separate from the plain init flag, so nib initialisation runs at most once per
     * instance.
     */
    private boolean _FlexibleViewController_initWithNibNameBundle;
    public FlexibleViewController(String nibNameOrNil, NSBundle nibBundleOrNil) { super(S8InitType.Never); initWithNibNameBundle(nibNameOrNil, nibBundleOrNil); }
    public FlexibleViewController initWithNibNameBundle(String nibNameOrNil, NSBundle nibBundleOrNil)
    {
        if (!_FlexibleViewController_initWithNibNameBundle) {
            _FlexibleViewController_initWithNibNameBundle = true;
            super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
            if (this != null) {
                // All three flags are cleared first, so at most one ends up true.
                setIPhone4(false);
                setIPad(false);
                setIPhone(false);
                // Idiom value 0 takes the phone branch, and a missing device also reads as 0.
                // Screen height 568 sets iPhone4, and any other height, such as 480, sets iPhone.
                // Idiom 1 sets iPad, and any other idiom leaves all flags false.
                if ((UIDevice.currentDevice() != null ? UIDevice.currentDevice().userInterfaceIdiom() : 0) == 0) {
                    if ((UIScreen.mainScreen() != null ? UIScreen.mainScreen().bounds() : null).size.height == 568) {
                            setIPhone4(true);
                    } else {
                        setIPhone(true);
                }
                } else {
                    if ((UIDevice.currentDevice() != null ? UIDevice.currentDevice().userInterfaceIdiom() : 0) == 1) {
                        setIPad(true);
                }
            }
        }
    }
            return this;
    }
    


    public void setupScaling()
    {
        // Runs only when iPad is true and both phone flags are false.
        if (iPhone4 || iPhone || !(iPad)) {
            return;
        }
        for (Object subview : (view() != null ? view().subviews() : Collections.emptyList())) {
            UIView view = (UIView) subview;
            // Each direct subview keeps its frame size, since every component is multiplied by
            // 1.0. Its center then moves 64 units right, so a center x of 100 becomes 164, and y
            // is unchanged.
            if (view != null) view.setFrame(new Rect((view != null ? view.frame() : null).origin.x * 1.0f, (view != null ? view.frame() : null).origin.y * 1.0f, (view != null ? view.frame() : null).size.width * 1.0f, (view != null ? view.frame() : null).size.height * 1.0f));
            if (view != null) view.setCenter(new CGPoint((view != null ? view.center() : null).x + 64.0f, (view != null ? view.center() : null).y));
        }
    }
    
    public void setupAds(boolean adAtBottom_)
    {
        // Passes this controller and the position flag to the shared instance; nothing happens
        // when no instance is returned.
        AdsUtilPal adsUtil_ = AdsUtilPal.instance();
        if (adsUtil_ != null) adsUtil_.setupAdBannerViewPosition(this, adAtBottom_);
    }
    
    public void setupAds()
    {
        setupAds(true);
    }
    
    @Override
    public void viewDidLoad()
    {
        super.viewDidLoad();
        setupScaling();
    }
    
    public void viewDidLoadWithoutScaling()
    {
        super.viewDidLoad();
    }        
    
    public void setIPadBackground(UIImage image)
    {
        if (iPad()) {
            // Each background call adds a new image view and sends it behind the existing
            // subviews. Calling again stacks another image rather than replacing the first.
            UIImageView bg = new UIImageView(new Rect(new Rect(0, 0, 768, 1024)));
            if (bg != null) bg.setImage(image);
            if (view() != null) view().addSubview(bg);
            if (view() != null) view().sendSubviewToBack(bg);
        }
    }
    
    public void setIPhone480Background(UIImage image)
    {
        if (iPhone()) {
            // Unlike the fixed-size iPad and 568 variants, this one is sized to the oriented
            // full-screen rectangle.
            UIImageView bg = new UIImageView(new Rect(ScreenMetrics.orientedFullScreenRect()));
            if (bg != null) bg.setImage(image);
            if (view() != null) view().addSubview(bg);
            if (view() != null) view().sendSubviewToBack(bg);
        }
    }

    public void setIPhone568Background(UIImage image)
    {
        if (iPhone4()) {
            UIImageView bg = new UIImageView(new Rect(new Rect(0, 0, 320, 568)));
            if (bg != null) bg.setImage(image);
            if (view() != null) view().addSubview(bg);
            if (view() != null) view().sendSubviewToBack(bg);
        }
    }
    
    @Override
    public void didReceiveMemoryWarning()
    {
        super.didReceiveMemoryWarning();
    }
    
    // AdsUtilDelegate
    public void playTapSound()
    {
        SoundEffect.play("tap");
    }

    public boolean bannerViewActionShouldBeginWillLeaveApplication(ADBannerView banner, boolean willLeave)
    {
        // Always allows the banner action to begin, whether or not it leaves the application.
        return true;
    }

    public void bannerViewActionDidFinish(ADBannerView banner)
    {
    }

    public void interstitialAdDidUnload(ADInterstitialAd interstitialAd)
    {
    }
    
    public boolean iPad() { return iPad; }
    public void setIPad(boolean v_) { iPad = v_; }
    public boolean iPhone() { return iPhone; }
    public void setIPhone(boolean v_) { iPhone = v_; }
    public boolean iPhone4() { return iPhone4; }
    public void setIPhone4(boolean v_) { iPhone4 = v_; }
}
