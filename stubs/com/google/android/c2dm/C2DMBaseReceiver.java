// Stand-in for the C2DM push library, which can't be had here: no push service is reached; it
// logs when the game comes to the foreground and when it leaves it.
package com.google.android.c2dm;

import android.content.Context;
import android.util.Log;

public class C2DMBaseReceiver {
	public static final String TAG = "C2DM";

	public static void gameStarted(Context context) {
		Log.i(TAG, "gameStarted");
	}

	public static void gameStopped(Context context) {
		Log.i(TAG, "gameStopped");
	}
}
