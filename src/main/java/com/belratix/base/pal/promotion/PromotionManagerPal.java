package com.belratix.base.pal.promotion;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.belratix.base.pal.AppDelegatePal;

import java.util.List;

/** 
 * This class is used to handle general and registered promotions
 */
public class PromotionManagerPal
{
    /**
     * Generic promotion
     * opens installUrl through a chooser if there is an application that can respond to that URL,
     * otherwise logs an error
     */
	public static void goToAppleAppIdInstallUrlFallbackInstallUrl(int appleAppId, String installUrl, String fallbackInstallUrl)
	{		
		Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
		try
		{
			viewIntent.setData(Uri.parse(installUrl));			
			Intent intent = Intent.createChooser(viewIntent, "Open this link in ");
			PackageManager pm = AppDelegatePal.instance().getPackageManager();
			// The unwrapped ACTION_VIEW intent is queried rather than the chooser, so an empty
			// list means no installed app handles the URL.
			List<ResolveInfo> activities = pm.queryIntentActivities(viewIntent, 0);
			if (activities.size() <= 0)
			{
				Log.e("Storm8", "No Application response to this link: "+installUrl);
			}
			else
			{				
				// The flag goes on the chooser intent because that is the one started.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppDelegatePal.instance().startActivity(intent);
			}
		}
		catch (Exception e)
		{
			// Any failure, including a malformed URL, is logged at debug level and swallowed.
			Log.d("Storm8", "failed to open promotion url:" + installUrl, e);
		}
	}
}
