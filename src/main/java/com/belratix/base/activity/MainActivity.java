/*
 * Android activity that starts the app. It shows a splash layout and sets up audio, config, sound
 * cache, the ad SDK, the store and the lobby. After a two-second delay it swaps the content to the
 * app's root view group and reports launch to the app delegate. Lifecycle callbacks forward pause,
 * resume and destroy to the app delegate and the push receiver. The back key and menu key are
 * routed through ViewUtil and MasterViewController navigation, and activity results go to the
 * billing helper first.
 */
package com.belratix.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.c2dm.C2DMBaseReceiver;
import com.belratix.app.AppDelegate;
import com.belratix.app.HelpViewController;
import com.belratix.app.LobbyViewController;
import com.belratix.app.R;
import com.belratix.app.SettingsViewController;
import com.belratix.app.SoundEffect;
import com.belratix.base.controller.MasterViewController;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.IAP.IabHelper;
import com.belratix.base.pal.IAP.StoreManager;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.S8LayoutInflater;
import com.belratix.base.util.ViewUtil;

public class MainActivity extends Activity {
    /**
     * Holds the splash layout from showTitleScreen until the delayed setup task sets it back to
     * null.
     */
    public LinearLayout titleView;
    /**
     * Kept as a field so onDestroy can cancel the delayed setup task if the activity dies within
     * the first two seconds.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		Log.d("VIVTAG", "onCreate MainActivity");
		Thread.dumpStack();

        super.onCreate(savedInstanceState);
        // The splash goes up before any setup so the screen is not blank, and it also fills
        // ScreenMetrics before any later view is built.
        showTitleScreen();
        
        // Called here and again inside the delayed task after the root view exists.
        ThreadUtilPal.registerHandlerForGameThread();
        	
        // Set the volume control to be media
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Setup AppDelegatePal
        AppDelegatePal.instance().setActivity(this);
        
        // Marker for supercasual
        ConfigManager configManager = ConfigManager.instance();
        if (configManager != null) {
    		configManager.setValueForConfigKey("SuperCasual", "CODE_BASE");
        }
        
        // pre cache some sound effects
        SoundEffect.precacheSound("tap");
        SoundEffect.precacheSound("confirmation");
        SoundEffect.precacheSound("level_up");
        SoundEffect.precacheSound("coin_pop");
        
        // The SDK is initialised before the next line reads its settings; banner ads are then set
        // to refresh every 10 seconds.
        AppLovinSdk.initializeSdk(getApplicationContext()); 
        AppLovinSdk.getInstance(this.getApplicationContext()).getSettings().setBannerAdRefreshSeconds(10);
        
        // The result is discarded; the call only makes sure the store singleton exists before the
        // UI starts.
        StoreManager.instance();
        
        // Init lobby
        LobbyViewController.load();
        
        handler = new Handler();
        // The Handler is created on the main thread in onCreate, so this task runs on the UI
        // thread 2000 ms later.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Setup view that will be used by the app
                PalViewGroup eaglView = new PalViewGroup();
                AppDelegatePal.instance().setEAGLView(eaglView);
                // Android refuses a view that already has a parent as content, so the root view is
                // detached before setContentView.
                AppDelegatePal.instance().eaglView().removeFromSuperview();
                setContentView(AppDelegatePal.instance().eaglView());
                
                // Launch completion is reported only after the root view is the content view, so
                // code that runs on launch can attach views to it.
                AppDelegate.instance().applicationDidFinishLaunchingWithOptions(null);
                
                ViewUtil.instance().setTopView(AppDelegatePal.instance().eaglView());
                ThreadUtilPal.registerHandlerForGameThread();
                titleView = null;
            }
        }, 2000);
    }
    
	public void showTitleScreen() {
		titleView = (LinearLayout) S8LayoutInflater.getInflater(this).inflate(R.layout.splash_screen, null, false);
		setContentView(titleView);
		setupScreenMetrics(titleView);
	}
	
	/**
	 * Shows the same root view that the delayed task installs in place of the splash.
	 */
	public void hideTitleScreen() {	
		setContentView(AppDelegatePal.instance().eaglView());
	}

	   /**
	    * Estimates free memory in bytes as the Java heap limit minus used Java heap minus native
	    * heap. For example, a 256 MB max, 100 MB total, 40 MB free and 50 MB native gives 256 − 60
	    * − 50 = 146 MB.
	    */
	   public static double getAvailableMemory() {
		double total = Runtime.getRuntime().totalMemory();
		double free = Runtime.getRuntime().freeMemory();
		double heap = Debug.getNativeHeapAllocatedSize();
		double usedJavaHeap = total - free;
	
	    double maxMem = Runtime.getRuntime().maxMemory();
	    double available = maxMem - usedJavaHeap - heap;
	    
	    return available;
	}

    @Override
    protected void onPause() {
    	// The game is paused and the push receiver is told the game has stopped before the
    	// delegate hears about backgrounding; the super call comes last.
    	AppDelegate.instance().pauseIfNecessary();
    	
    	C2DMBaseReceiver.gameStopped(getApplicationContext());  
    	
    	AppDelegate.instance().applicationDidEnterBackground();
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Mirrors onPause, so the push receiver sees the game as running only while the activity
    	// is resumed.
    	C2DMBaseReceiver.gameStarted(getApplicationContext());
    }
    
    @Override
    protected void onDestroy() {
    	if (handler != null) {
    		// A null token removes every pending callback, including the delayed setup, so it
    		// cannot touch a destroyed activity.
    		handler.removeCallbacksAndMessages(null);
    	}
    	AppDelegate.instance().applicationWillTerminate();
    	super.onDestroy();
    }
    
	protected void setupScreenMetrics(View contentView) {
		try {
			// Metrics come from the delegate's resources; any exception is swallowed and leaves
			// ScreenMetrics as it was.
			DisplayMetrics screen = AppDelegatePal.instance().getResources().getDisplayMetrics();
			ScreenMetrics.setDisplayMetrics(screen);
		} catch (Exception e) {
		}
		// Orientation is set to portrait on every call, whatever the device reports.
		ScreenMetrics.setOrientation(Configuration.ORIENTATION_PORTRAIT);
	}
	 
	@Override
	public void onBackPressed() {
		// Back handling runs in order: an overlay handled by ViewUtil (plays a tap), then the
		// current controller, then a pop of the navigation stack. If none of them handles it, the
		// app exits.
		if ( ViewUtil.instance().handleBackPressed() ) {
			SoundEffect.play("tap");
			return;
		}
		
		if (MasterViewController.instance() != null &&
			MasterViewController.instance().currentViewController() != null &&
			MasterViewController.instance().currentViewController().onBackPressed()) {
			return;
		} else if (MasterViewController.instance() == null || !MasterViewController.instance().goBack()) {
			AppDelegatePal.instance().exit();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key closes help, leaves settings alone, and otherwise opens settings. The menu
		// itself stays empty, so false keeps the window asking again on every press.
		if (MasterViewController.instance().currentViewController() instanceof SettingsViewController ||
				MasterViewController.instance().currentViewController() instanceof HelpViewController) {
			// Settings or help already showing; help goes back, settings stays
			if (MasterViewController.instance().currentViewController() instanceof HelpViewController) {
				MasterViewController.instance().goBack();
				SoundEffect.play("tap");
			}
			return false;
		}
		SoundEffect.play("tap");
		// The settings controller is built without auto-init, then initialised from its nib and
		// pushed onto the navigation stack.
		UIViewController settingsVC = new SettingsViewController(S8InitType.Never).initWithNibNameBundle("SettingsViewController", null);
		MasterViewController.instance().jumpToVC(settingsVC);
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets first claim on every result; only results it does not handle
		// reach the default handling.
		if (!IabHelper.instance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
