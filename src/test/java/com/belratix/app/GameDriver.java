package com.belratix.app;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belratix.base.activity.MainActivity;
import com.belratix.base.controller.MasterViewController;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.util.NSUserDefaults;
import com.belratix.base.pal.util.ScreenMetrics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.GameServer;

/**
 * Drives the game in tests the way the host does: starts it from MainActivity, runs the main
 * looper, taps views and reads what the screen shows.
 */
public class GameDriver {

	/** The app's singletons, cleared before each start, since Robolectric keeps statics between tests. */
	private static final String[][] SINGLETONS = {
		{"com.belratix.app.models.GameContext", "sharedInstance"},
		{"com.belratix.base.controller.MasterViewController", "sharedInstance"},
		{"com.belratix.base.controller.CallCenter", "sharedInstance"},
		{"com.belratix.app.SimpleApi", "sharedInstance"},
		{"com.belratix.app.MandatoryNoticeManager", "sharedInstance"},
		{"com.belratix.casual.service.StormApi", "sharedInstance"},
		{"com.belratix.supercasual.xpromo.PromoManager", "sharedInstance"},
		{"com.belratix.base.util.ViewUtil", "sharedInstance"},
		{"com.belratix.base.pal.util.NSUserDefaults", "sharedInstance"},
		{"com.belratix.base.pal.util.NSUserDefaults", "sharedPreferences"},
		{"com.belratix.base.pal.util.SharedPreferencesPal", "sharedPreferences"},
		{"com.belratix.base.pal.IAP.StoreManager", "instance"},
		{"com.belratix.base.pal.ads.AdsUtilPal", "instance"},
		{"com.belratix.app.SoundEffect", "sharedInstance"},
		{"com.belratix.base.pal.audio.S8SoundEffect", "instance"},
		{"com.belratix.base.pal.util.NSNotificationCenter", "instance"},
	};

	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** Starts the game and runs the looper past the splash, to the lobby. */
	public static GameDriver start() {
		GameDriver game = new GameDriver();
		game.launch();
		return game;
	}

	/** Starts the game anew in the same app, with what it saved. */
	public void restart() {
		controller.pause().stop().destroy();
		launch();
	}

	private void launch() {
		stopTimers();
		for (String[] singleton : SINGLETONS) {
			try {
				Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
				field.setAccessible(true);
				field.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(2.5);
	}

	/** Stops the timers of an earlier start, whose threads would go on calling into it. */
	private static void stopTimers() {
		try {
			Field field = MasterViewController.class.getDeclaredField("sharedInstance");
			field.setAccessible(true);
			MasterViewController master = (MasterViewController) field.get(null);
			if (master != null) {
				master.dealloc();
				UIViewController current = master.currentViewController();
				if (current instanceof PuzzleViewController && ((PuzzleViewController) current).timer() != null) {
					((PuzzleViewController) current).timer().invalidate();
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void idle(double seconds) {
		ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
	}

	public static UIViewController current() {
		return MasterViewController.instance().currentViewController();
	}

	/** The view with the id on the current screen. */
	public static View find(int id) {
		return current().view().findViewById(id);
	}

	/** How many events of the action the sync queue holds, as it is kept in the preferences. */
	public static int queued(String action) {
		String queue = NSUserDefaults.standardUserDefaults().stringForKey("changeEvents");
		return queue == null ? 0 : queue.split("\"" + action + "\"", -1).length - 1;
	}

	/**
	 * Sends the queued events as the 20 s timer does, and runs the looper until the reply (or the
	 * failure) has been handled, at most 5 s.
	 */
	public static void sync() {
		MasterViewController.instance().executeApiCall();
		for (int i = 0; i < 250 && SimpleApi.instance().isBusy(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle(0);
		}
		idle(0.1);
	}

	/**
	 * Starts the stand-in game server on a free port with the reply file (null: the default reply),
	 * forgets earlier requests, and points the started game at it.
	 */
	public static GameServer startServer(File replyFile) throws Exception {
		GameServer server = GameServer.start(0, new File("target/stub-server.p12"), replyFile);
		GameServer.requests.clear();
		ConfigManager.instance().setC_BASE_HOST("localhost:" + server.port());
		return server;
	}

	/** Clicks the view as a tap does and lets what it posted run. */
	public static void tap(View view) {
		view.performClick();
		idle(0.5);
	}

	/**
	 * Drags a finger across the view through the window, as the screen does: ACTION_DOWN at
	 * (fromX, fromY), five ACTION_MOVEs on to (toX, toY) and ACTION_UP there; a finger that stays
	 * put, a tap, sends no move. Coordinates are in the game's points (pixels / density / scale)
	 * from the view's top left.
	 */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		float pixels = ScreenMetrics.density() * ScreenMetrics.scale();
		long down = SystemClock.uptimeMillis();
		int moves = fromX == toX && fromY == toY ? 0 : 5;
		for (int i = 0; i <= moves + 1; i++) {
			float f = moves == 0 ? 0 : Math.min(i, moves) / (float) moves;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= moves ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			MotionEvent event = MotionEvent.obtain(down, down + 20 * i, action,
					at[0] + (fromX + (toX - fromX) * f) * pixels, at[1] + (fromY + (toY - fromY) * f) * pixels, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
		idle(0.5);
	}

	/** Taps the first shown row of the list whose texts include text, as a touch on a row does. */
	public static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				idle(0.5);
				return;
			}
		}
		throw new AssertionError("no row shows " + text + ": " + texts(list));
	}

	/** The texts of all text views under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
