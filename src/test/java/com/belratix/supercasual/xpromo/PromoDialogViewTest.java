/*
 * Checks the cross-promotion dialogs by driving the game with GameDriver against a fresh local
 * HTTPS GameServer for each test. Each test starts the game and calls winAndSync before it reads
 * PromoManager's menu and pop-up dialogs, reaching their web views through webOf. finishLoading
 * reports a load and runs answerScripts on a side thread, which reads the page field while the
 * test may replace it. follow imitates a tapped link, and onScreen checks both the view and
 * ViewUtil's overlay state.
 */
package com.belratix.supercasual.xpromo;

import static com.belratix.app.GameDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.belratix.app.GameDriver;
import com.belratix.app.PuzzleViewController;
import com.belratix.app.R;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.util.SharedPreferencesPal;
import com.belratix.base.pal.view.UIWebView;
import com.belratix.base.util.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.GameServer;

/**
 * The cross-promotion pages from the stand-in server, in the lobby and in a puzzle. Robolectric's
 * web view has no page engine, so the test plays the host's part: it reports the page as loaded
 * to the game's WebViewClient, answers the game's script calls through the bridge object the game
 * registered (as the stand-in page's functions would), and follows links as a tap on them does.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogViewTest {

	/**
	 * Every URL the tests build uses this server's port.
	 */
	private GameServer server;
	/**
	 * Answers keyed by the exact expression the game evaluates; answerScripts reads it from its
	 * own thread, and the first test replaces it mid-test.
	 */
	private Map<String, String> page;

	@Before
	public void startServer() throws Exception {
		server = GameDriver.startServer(null);
		// The icon URL needs the server's port, so this map can only be built after the server has
		// started.
		page = Map.of("getNotificationCount()", "1", "getSessionToken()", "stub-session",
				"getIconUrl()", "https://localhost:" + server.port() + "/promo_icon.png");
	}

	@After
	public void stopServer() {
		// GameServer.requests is static, so requests from earlier tests in the same JVM stay in it
		// after stop.
		server.stop();
	}

	/** Queues an event with a cheat win and sends it; the first reply builds the promo URLs. */
	private static void winAndSync() {
		ConfigManager.instance().setC_SHOW_EXTRA_SETTINGS(true);
		GameDriver.tap(find(R.id.quick_play_button));
		GameDriver.tap(find(R.id.cheat_button));
		GameDriver.sync();
	}

	private static UIWebView webOf(PromoDialogView dialog) {
		// Same package as PromoDialogView, so the field is read without a getter.
		return dialog.promoWebView;
	}

	/** The host loads the page the web view was given, then the page answers the game's scripts. */
	private void finishLoading(UIWebView web) throws InterruptedException {
		// The page events name the URL the game itself last asked the view to load.
		String url = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The script answerer starts only after onPageFinished, so calls the game makes when a
		// page finishes are still caught.
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		Thread engine = new Thread(() -> answerScripts(web));
		engine.start();
		// Gives the game time to issue its script calls and take the answers before the side
		// thread is stopped.
		GameDriver.idle(1.0);
		// interrupt lands in the answer loop's sleep; join waits so that no answer arrives after
		// this method returns.
		engine.interrupt();
		engine.join();
	}

	/** Runs "javascript:injectedObject.processReturnValue(n, f())" as a page engine would. */
	private void answerScripts(UIWebView web) {
		// For "javascript:injectedObject.processReturnValue(7, getSessionToken());" group 1 is "7"
		// and group 2 is "getSessionToken()", which the first page map answers with
		// "stub-session".
		Pattern call = Pattern.compile("javascript:injectedObject\\.processReturnValue\\((\\d+), (.*)\\);");
		Object bridge = shadowOf(web).getJavascriptInterface("injectedObject");
		String seen = null;
		try {
			while (true) {
				String url = shadowOf(web).getLastLoadedUrl();
				// A null URL or one equal to the last seen is matched as empty text, which never
				// matches, so each loaded call is answered once; two identical calls in a row
				// count as one.
				Matcher m = call.matcher(url == null || url.equals(seen) ? "" : url);
				seen = url;
				// Expressions missing from page stay unanswered, such as getNotificationCount()
				// after the first test replaces the map.
				if (m.matches() && page.containsKey(m.group(2))) {
					for (Method method : bridge.getClass().getMethods()) {
						// Only annotated methods are reachable from a page.
						if (method.getName().equals("processReturnValue") && method.isAnnotationPresent(JavascriptInterface.class)) {
							// The call id goes back as the matched digits in text form, and the
							// answer as the map's text, e.g. "1" for getNotificationCount().
							method.invoke(bridge, m.group(1), page.get(m.group(2)));
						}
					}
				}
				// The 2 ms pause keeps the loop from spinning and is where the interrupt from
				// finishLoading arrives.
				Thread.sleep(2);
			}
		} catch (InterruptedException e) {
			// the page is done
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tap on a link of the page: the host asks the game's WebViewClient first. */
	private void follow(UIWebView web, String path) {
		// Only the client's decision is asked for; the view is not told to load anything, so what
		// happens next is whatever the game's client does.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://localhost:" + server.port() + path);
		GameDriver.idle(0.5);
	}

	private static boolean onScreen(PromoDialogView dialog) {
		// Both must hold, so a PromoDialogView that is attached but hidden counts as closed.
		return dialog.isShown() && ViewUtil.showingOverlay(PromoDialogView.class);
	}

	@Test
	public void loadedPagesPutTheirCountAndIconOnTheLobbyAndKeepTheSessionToken() throws Exception {
		GameDriver.start();
		winAndSync();
		GameDriver.tap(find(R.id.win_game_view_controller_button002));
		PromoManager promo = PromoManager.instance();
		UIWebView menu = webOf(promo.menuDialogLoader().mainView());
		UIWebView popUp = webOf(promo.popUpDialogLoader().mainView());
		String url = shadowOf(menu).getLastLoadedUrl();
		// Passing url as the message shows the actual address if the check fails; the menu asks
		// for type=1 and the pop-up for type=2.
		assertTrue(url, url.startsWith("https://localhost:" + server.port() + "/simple_promo.php?") && url.contains("type=1"));
		assertTrue(shadowOf(popUp).getLastLoadedUrl().contains("type=2"));

		// The pop-up page reports an error; it loads when the token from the menu reloads it.
		follow(popUp, "/delegate/error");
		// The menu is finished first, so its session token is answered before the pop-up's load is
		// reported.
		finishLoading(menu);
		finishLoading(popUp);
		// Polls at most 100 times, 20 ms apart, idling the game each time; if the wait runs out,
		// the asserts below still check the button.
		for (int i = 0; i < 100 && find(R.id.pop_up_button).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			GameDriver.idle(0);
		}

		TextView count = (TextView) find(R.id.notification_button);
		assertTrue(count.isShown());
		assertEquals("1", count.getText().toString());
		// With "" as the default, a token that was never stored fails this equality.
		assertEquals("stub-session", SharedPreferencesPal.stringForKeyWithDefaultValue("session_token", ""));
		// st=stub-session in the menu's newest URL shows that the page was loaded again with the
		// token.
		assertTrue("the pages load again with the token", shadowOf(menu).getLastLoadedUrl().contains("st=stub-session"));
		assertTrue(find(R.id.pop_up_button).isShown());
		Rect popUpButton = new Rect(), more = new Rect();
		find(R.id.pop_up_button).getGlobalVisibleRect(popUpButton);
		find(R.id.storm8button).getGlobalVisibleRect(more);
		// Compared in global coordinates; both rectangles are printed if they overlap.
		assertFalse(popUpButton + " on " + more, Rect.intersects(popUpButton, more));
		// getCurrent() gives the drawable now showing, which must be a bitmap, as the fetched icon
		// is.
		assertTrue("it shows the icon", find(R.id.pop_up_button).getBackground().getCurrent() instanceof BitmapDrawable);
		// findFirst takes the oldest icon request in the static log, which may come from an
		// earlier test in this JVM.
		assertEquals("POST", GameServer.requests.stream().filter(r -> r.path.equals("/promo_icon.png")).findFirst().get().method);

		// The pop-up page loads again and names another icon: the button shows the new one.
		View iconButton = find(R.id.pop_up_button);
		// Kept to compare by identity, so a newly fetched icon is seen as a different Bitmap
		// object.
		Object shownIcon = ((BitmapDrawable) iconButton.getBackground().getCurrent()).getBitmap();
		// The new answers leave out getNotificationCount(), and the icon URL differs only by its
		// query v=2.
		page = Map.of("getSessionToken()", "stub-session", "getIconUrl()", "https://localhost:" + server.port() + "/promo_icon.png?v=2");
		finishLoading(popUp);
		for (int i = 0; i < 100 && ((BitmapDrawable) iconButton.getBackground().getCurrent()).getBitmap() == shownIcon; i++) {
			Thread.sleep(20);
			GameDriver.idle(0);
		}
		// The server logs the raw query, so "v=2" matches it exactly.
		assertTrue(GameServer.requests.stream().anyMatch(r -> "v=2".equals(r.query)));
		assertFalse(shownIcon == ((BitmapDrawable) iconButton.getBackground().getCurrent()).getBitmap());

		GameDriver.tap(find(R.id.pop_up_button));
		assertTrue(onScreen(promo.popUpDialogLoader().mainView()));
	}

	@Test
	public void theLobbyPromoButtonOpensTheMenuWhoseLinksInstallAndClose() throws Exception {
		GameDriver.start();
		winAndSync();
		GameDriver.tap(find(R.id.win_game_view_controller_button002));
		PromoDialogView menu = PromoManager.instance().menuDialogLoader().mainView();
		finishLoading(webOf(menu));

		GameDriver.tap(find(R.id.storm8button));
		assertTrue(onScreen(menu));
		// The link carries an app handler and a URL-encoded install address; the test expects the
		// decoded address to be opened with ACTION_VIEW and the menu to close.
		follow(webOf(menu), "/delegate/install?appHandler=com.example.standin&installUrl=https%3A%2F%2Fexample.com%2Fstandin");

		// Robolectric records started activities on the application's shadow; this takes the
		// oldest one not yet read.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("https://example.com/standin", install.getDataString());
		assertFalse(onScreen(menu));

		GameDriver.tap(find(R.id.storm8button));
		assertTrue(onScreen(menu));
		follow(webOf(menu), "/delegate/close");
		assertFalse(onScreen(menu));
	}

	@Test
	public void thePuzzleClockStandsWhileTheMenuIsOpenAndBackClosesItAndResumes() throws Exception {
		GameDriver game = GameDriver.start();
		winAndSync();
		GameDriver.tap(find(R.id.start_new_game_button));
		PuzzleViewController puzzle = (PuzzleViewController) GameDriver.current();
		// Counts AppLovinAdView nodes anywhere in the puzzle's view tree.
		assertEquals("one banner after the refresh", 1, banners(puzzle.view()));
		PromoDialogView menu = PromoManager.instance().menuDialogLoader().mainView();
		finishLoading(webOf(menu));

		GameDriver.tap(find(R.id.storm8button));
		assertTrue(onScreen(menu));
		assertTrue(puzzle.gamePaused());
		double shown = puzzle.timeSinceStart();
		Thread.sleep(1200);
		GameDriver.idle(0.2);
		// While paused, the clock must not move over 1.2 s of wall time plus the idle, within
		// 0.001.
		assertEquals(shown, puzzle.timeSinceStart(), 0.001);

		// The back press goes straight to the activity.
		game.activity.onBackPressed();
		GameDriver.idle(0.5);
		assertFalse(onScreen(menu));
		assertFalse(puzzle.gamePaused());
		Thread.sleep(1000);
		GameDriver.idle(0.2);
		double resumed = puzzle.timeSinceStart() - shown;
		// The 1.0 s sleep and the idles fall inside (0.8, 2.0); a clock that had also counted the
		// paused 1.2 s plus the idles would be above 2.0.
		assertTrue(String.valueOf(resumed), resumed > 0.8 && resumed < 2.0);
	}

	private static int banners(View view) {
		int n = view instanceof AppLovinAdView ? 1 : 0;
		// A view that is not a ViewGroup fails the instanceof test at once, so leaves end the
		// recursion.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += banners(((ViewGroup) view).getChildAt(i));
		}
		return n;
	}
}
