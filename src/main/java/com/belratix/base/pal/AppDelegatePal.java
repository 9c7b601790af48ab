/*
 * Android Application subclass that serves as the app-wide hub: init() stores it as the static
 * instance and registers main-thread handling, and onCreate passes the APK path to the resource
 * and reflection helpers. Most UI work relies on the MainActivity given through setActivity. It
 * also schedules local reminders through AlarmManager and opens mail, store and quit screens.
 */
package com.belratix.base.pal;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.belratix.app.AppConfig;
import com.belratix.app.AppDelegate;
import com.belratix.base.activity.MainActivity;
import com.belratix.base.pal.util.JsonParser;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.ResourceHelper;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.view.PalViewGroup;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AppDelegatePal extends Application {
	
	private boolean	_AppDelegatePal_init = false;
	
	public static Map<String, Class<?>> nameClassMap = new HashMap<String, Class<?>>();
	
	private Handler handler;
	
	private static AppDelegatePal instance = null;
	public static AppDelegatePal instance() {
		return(instance);
	}
	
	public static boolean isHighEndDevice() {
		return true;
	}
	
	public AppDelegatePal(S8InitType set) {
		
	}
	
	public AppDelegatePal() {
		init();
	}
	
	/**
	 * A flag makes repeated calls do nothing; the Handler is bound to the looper of the thread
	 * that constructs this object.
	 */
	public AppDelegatePal init() {
		
		if(!_AppDelegatePal_init) {
			_AppDelegatePal_init = true;
			instance = this;
			
			this.handler = new Handler();
			AppConfig.setUpDefaultConfig();
			
			ThreadUtilPal.registerHandlerForMainThread();
		}
		return(this);
	}
	
	public Handler handler() {
		return handler;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ThreadUtilPal.registerHandlerForMainThread();
		
		ApplicationInfo appInfo = this.getApplicationInfo();
		ResourceHelper.setApkFile(appInfo.sourceDir);
		ReflectionUtilPal.setApkFile(appInfo.sourceDir);
		JsonParser.setup(null);
	}
	
	private MainActivity activity;
	public MainActivity activity() {
		return activity;
	}
	
	/**
	 * Returns the current activity rather than the Application, and null until setActivity has
	 * been called.
	 */
	@Override
	public Context getApplicationContext() {
		return activity();
	}
	
	
	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}
	
	public Window window() {
		return(null);
	}
	public void setWindow(Window window)  {
		
	}
	
	/**
	 * If no activity is set or the lookup throws, the exception is swallowed and ScreenMetrics
	 * gets no display metrics; the orientation is always reported as portrait.
	 */
	public void setupScreenMetrics() {
		MainActivity activity = activity();
		int height = 0;
		int width = 0;
		try {
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			height = metrics.heightPixels;
			width = metrics.widthPixels;
			ScreenMetrics.setDisplayMetrics(metrics);
		} catch (Exception ex) {
		}
		
		int orientation = Configuration.ORIENTATION_PORTRAIT;
		
		ScreenMetrics.setOrientation(orientation);
	}
	
	public static boolean shouldAutorotateToInterfaceOrientation(int interfaceOrientation){
		return false;
	}
	
	public void setUpDefaultConfig() {
		
	}
	
	public void exit() {
		// The activity is the dialog's context and must be set. Back can't dismiss the dialog, and
		// Yes runs the app's termination hook before ending the process with status 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Exit the game?")
			.setCancelable(false)
			.setPositiveButton("Yes",
					   new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
								int id) {
						AppDelegate.instance().applicationWillTerminate();
						System.exit(0);
						}
  					 })
			.setNegativeButton("No",
					   new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
								int id) {
						dialog.cancel();
						}
					});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	private PalViewGroup eaglView;
	public PalViewGroup eaglView(){
		return eaglView;
	}
	public void setEAGLView(PalViewGroup eaglView) {
		this.eaglView = eaglView;
	}
	
	public double absoluteTimeGetCurrent() {
		return(0.0);
	}
	
	
	public void scheduleNotificationAtHourMessage(int hours, String text) {
		this.scheduleNotificationAtHourMessageEnabled(hours, text, true);
	}
	
	/**
	 * hours is converted to seconds. For example, 2 gives when = 7200, so the alarm fires
	 * 7,200,000 ms of elapsed time from now and wakes the device. when * 1000 is int arithmetic,
	 * so hours must stay at most 596 to avoid overflow.
	 */
	public void scheduleNotificationAtHourMessageEnabled(int hours, String text, boolean enabled) {
		int when = hours * 60 * 60;
		Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, when);

        // The hour of day at delivery decides whether the reminder is silent. For example, 22:30
        // plus 2 hours lands at hour 0, which is below 9, so the sound extra is set to SILENT.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
		boolean silent = (hour > 23) || (hour < 9);
        
		Intent parms = new Intent("com.google.android.c2dm.intent.RECEIVE");
		parms.putExtra("Type", "3");
		parms.putExtra("alert", text);
        if (silent) {
            parms.putExtra("sound", "SILENT");  // turn off sound
		}
        
        // The hour count is the request code, so an earlier reminder for the same hour can be canceled.
		PendingIntent pi = PendingIntent.getBroadcast(this, hours, parms, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);

		am.cancel(pi);  // prior scheduled reminder gets canceled
		if (enabled) {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                            + when * 1000, pi);
		}
	}
	
	// Send an email
	public void sendEmail(String emailId) {
		// The rfc822 type limits the chooser to mail apps. Subject and body are left empty, and if
		// no app can handle the intent the error is only logged.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		i.putExtra(android.content.Intent.EXTRA_TEXT, "");
 
		try {
			AppDelegatePal.instance().activity().startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Log.e("Storm8", "send email activity Not found");
		}
	}
	
	public void goToStoreWithAppIdInstallUrl(int appleAppId, String installUrl) {
		// Opens the store listing for this app's own package name in a new task, since it is
		// started from the Application context.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
		.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
					   getPackageName()));
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		instance().startActivity(goToMarket);
	}
	
	public boolean visible() {
		return true;
	}
	
	public boolean isScreenOn() {
		return true;
	}
		
	public boolean isViewInWindow(View view)
	{
		// True only when the view's root is the current activity's window decor view; the activity
		// must be set.
		return view.getRootView() == activity.getWindow().getDecorView();
	}
				      

}
