/*
 * Checks that notices carried in a sync reply wait until the lobby appears and are then shown one
 * at a time in a dialog. Before each test a reply file is written and GameServer is started on it,
 * and after the test the server is stopped; rewriting the file mid-test changes the next answer. A
 * win from the cheat button followed by GameDriver.sync is what sends a request.
 */
package com.belratix.app;

import static com.belratix.app.GameDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.model.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.GameServer;

/** Mandatory notices from the stand-in server's reply, shown as dialogs when the lobby appears. */
@RunWith(RobolectricTestRunner.class)
public class MandatoryNoticeManagerTest {

	/**
	 * The first notice carries inline HTML and the second a URL, so both ways of filling the
	 * dialog's web view are covered.
	 */
	private static final String TWO_NOTICES = "{\"callResult\":{\"update\":false},\"mandatoryNotices\":["
			+ "{\"type\":\"MandatoryNotice\",\"html\":\"<p>Maintenance tonight</p>\",\"hasButton\":true},"
			+ "{\"type\":\"MandatoryNotice\",\"url\":\"https://example.com/notice\",\"hasButton\":true}]}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File reply;
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		reply = folder.newFile("reply.json");
		Files.writeString(reply.toPath(), TWO_NOTICES);
		server = GameDriver.startServer(reply);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Wins a puzzle with the cheat button, which queues an event, and sends it. */
	private static void winAndSync() {
		// The cheat button only appears with extra settings on, so the flag is set before the tap.
		ConfigManager.instance().setC_SHOW_EXTRA_SETTINGS(true);
		GameDriver.tap(find(R.id.cheat_button));
		GameDriver.sync();
	}

	private static View shown(int id) {
		return MasterViewController.instance().view().findViewById(id);
	}

	@Test
	public void noticesShowOneByOneWhenTheLobbyAppearsAndTheButtonMovesOn() {
		GameDriver game = GameDriver.start();
		GameDriver.tap(find(R.id.quick_play_button));
		winAndSync();
		// After the sync the win screen is still on top and no dialog shows yet.
		assertFalse(MasterViewController.instance().showing());

		GameDriver.tap(find(R.id.win_game_view_controller_button002));

		assertTrue(GameDriver.current() instanceof LobbyViewController);
		// The HTML notice is loaded as data, so its markup comes back unchanged from the last
		// loadDataWithBaseURL call.
		assertEquals("<p>Maintenance tonight</p>", shadowOf((WebView) shown(R.id.web_view)).getLastLoadDataWithBaseURL().data);
		assertTrue(shown(R.id.button).isShown());
		// The button moves on to the URL notice, and after the last notice it closes the dialog,
		// which also removes the web view.
		GameDriver.tap(shown(R.id.button));
		assertEquals("https://example.com/notice", shadowOf((WebView) shown(R.id.web_view)).getLastLoadedUrl());
		GameDriver.tap(shown(R.id.button));
		assertFalse(MasterViewController.instance().showing());
		assertNull(shown(R.id.web_view));

		// Going to settings and back brings the lobby up again; notices already closed must not
		// reappear.
		GameDriver.tap(find(R.id.settings_button));
		game.activity.onBackPressed();
		GameDriver.idle(0.5);
		assertTrue(GameDriver.current() instanceof LobbyViewController);
		assertFalse("closed notices stay closed", MasterViewController.instance().showing());
	}

	@Test
	public void aReplyWithoutNoticesClearsTheWaitingOnes() throws Exception {
		GameDriver.start();
		GameDriver.tap(find(R.id.quick_play_button));
		winAndSync();
		// The second reply has no notices; it clears the two still waiting from the first sync
		// before the lobby shows them.
		Files.writeString(reply.toPath(), GameServer.DEFAULT_REPLY);
		GameDriver.tap(find(R.id.start_new_game_button));
		winAndSync();

		GameDriver.tap(find(R.id.win_game_view_controller_button002));

		assertTrue(GameDriver.current() instanceof LobbyViewController);
		assertFalse(MasterViewController.instance().showing());
	}
}
