/*
 * Lazily created singleton whose URL methods treat the URL string as an Android package name and
 * look up that package's launcher activities.
 */
package com.belratix.base.pal;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.util.NSURL;
import com.belratix.base.pal.util.UtilPal;

import java.util.List;

public class UIApplication {
	private static UIApplication _sharedApplication;
	
	public static UIApplication sharedApplication() {
		if(_sharedApplication == null) {
			_sharedApplication = new UIApplication();
		}
		return(_sharedApplication);
	}
	
	public void setIdleTimerDisabled(boolean noLocking) {
		UtilPal.S8Assert(false, "UIApplication.setIdleTimerDisabled() has not been implemented");
	}
	public void setStatusBarHidden(boolean isHidden) {
	}

	/**
	 * If a launcher activity is found, the first one becomes the explicit target; otherwise the
	 * package-only intent is still tried. NEW_TASK is needed because the intent starts from the
	 * Application context, and any failure is logged only in QA builds.
	 */
	public void openURL(NSURL url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(url.getUrlString());

        final List<ResolveInfo> ris = AppDelegatePal.instance().getPackageManager().queryIntentActivities(intent, 0);
        if (null != ris && ris.size() > 0) {
            ResolveInfo ri = ris.get(0);
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }

        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppDelegatePal.instance().startActivity(intent);
        }
        catch (Exception e) {
            if (ConfigManager.instance().IS_QA()) {
                Log.d(ConfigManager.instance().LOG_TAG(), "failed to open promotion url:" + url, e);
            }
        }
	}
	
	/**
	 * True when the package has at least one launcher activity, using the same lookup as openURL.
	 */
	public boolean canOpenURL(NSURL url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(url.getUrlString());
        final List<ResolveInfo> ris = AppDelegatePal.instance().getPackageManager().queryIntentActivities(intent, 0);
        return null != ris && ris.size() > 0;
	}
	
}
