/*
 * Checks how SimpleApi talks to GameServer: a win queues a finishPuzzle event, GameDriver.sync
 * posts it with the device fields as a form, and a reply removes it from the queue. Update replies
 * change the packs and quests the lobby lists, announce them in alerts, and set the sdv sent with
 * the next request. With the host pointed at a port where nothing listens, the event stays queued,
 * survives a restart and goes out with the next sync. Each test gets a reply file in a temporary
 * folder, served for that test and stopped after it.
 */
package com.belratix.app;

import static com.belratix.app.GameDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.belratix.base.model.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.GameServer;

/** Sync with the stand-in game server: sending queued events, content updates, the server down. */
@RunWith(RobolectricTestRunner.class)
public class SimpleApiTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File reply;
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		reply = folder.newFile("reply.json");
		Files.writeString(reply.toPath(), GameServer.DEFAULT_REPLY);
		// The application, and with it the default config, exists before this runs.
		server = GameDriver.startServer(reply);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Wins a puzzle from the lobby with the cheat button, which queues finishPuzzle. */
	private static String winAPuzzle() {
		// The cheat button only shows with extra settings on; the puzzle's name is read before the
		// cheat tap leaves the puzzle screen.
		ConfigManager.instance().setC_SHOW_EXTRA_SETTINGS(true);
		GameDriver.tap(find(R.id.quick_play_button));
		String name = ((PuzzleViewController) GameDriver.current()).puzzle().puzzleName();
		GameDriver.tap(find(R.id.cheat_button));
		return name;
	}

	@Test
	public void aWinIsSentWithTheLoginFieldsAndTheReplyClearsIt() {
		// The secure Android id set here is what the request carries as asid.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		GameDriver.start();
		String name = winAPuzzle();
		// Taken before the sync so the event's time field can be checked to within 5 seconds.
		int now = (int) (System.currentTimeMillis() / 1000);

		GameDriver.sync();

		Map<String, String> form = GameServer.lastForm();
		String p = form.get("p");
		// p is comma separated: the action, then name and value pairs, so index 4 of the split is
		// the time value; timeTaken is 0 because the cheat wins at once.
		assertTrue(p, p.startsWith("finishPuzzle,savedChangeEvent,0,time,"));
		assertEquals(p, now, Integer.parseInt(p.split(",")[4]), 5);
		assertTrue(p, p.contains(",puzzle," + name) && p.contains(",timeTaken,0"));
		assertEquals("a1b2c3", form.get("asid"));
		assertEquals("", form.get("adid"));
		assertEquals("Android", form.get("osName"));
		assertEquals("Android", form.get("hw"));
		assertEquals("en", form.get("lang"));
		assertEquals("1", form.get("experience"));
		assertTrue(form.toString(), form.keySet().containsAll(List.of("model", "osVersion", "loc", "sdv")));
		// The reply removes the sent event from the queue.
		assertEquals(0, SimpleApi.instance().numberOfChangeEvents());
	}

	/** The messages of the alerts the lobby shows one after another, each closed with its OK. */
	private static List<String> alerts() {
		List<String> messages = new ArrayList<String>();
		// Each pass takes the newest alert while it shows, records its message and taps its
		// negative button; the loop ends when there is no alert or the newest one no longer shows.
		for (AlertDialog alert; (alert = ShadowAlertDialog.getLatestAlertDialog()) != null && alert.isShowing();) {
			messages.add(Shadows.shadowOf(alert).getMessage().toString());
			GameDriver.tap(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
		}
		return messages;
	}

	@Test
	public void anUpdateReplyChangesWhatTheLobbyListsAndTheNextRequestCarriesItsVersion() throws Exception {
		// Each newData line is a puzzle name, its pack, that pack's id and the words; the Birds
		// line, with pack id 4, brings the one new pack.
		String puzzles = "\"newData\":\"Animals 1,Animals,1,CAT,DOG,HORSE,MOUSE,TIGER,ZEBRA,LION,BEAR\\n"
				+ "Animals 2,Animals,1,EAGLE,SHARK,WHALE,CAMEL,OTTER,PANDA,SNAKE\\n"
				+ "Animals 3,Animals,1,GOAT,SHEEP,RABBIT,MONKEY,FROG,DUCK,OWL,FOX\\n"
				+ "Food 1,Food,2,APPLE,BREAD,CHEESE,PASTA,PIZZA,SALAD,SOUP,RICE\\n"
				+ "Food 2,Food,2,BANANA,CARROT,HONEY,BUTTER,CAKE,BEANS,CORN\\n"
				+ "Food 3,Food,2,TOMATO,ONION,PEPPER,OLIVE,GRAPE,PLUM,MILK,EGG\\n"
				+ "Birds 1,Birds,4,ROBIN,CROW,SWAN,HERON,FINCH,RAVEN,GOOSE\"";
		// This reply sets update, sdv 7, new puzzles, four quests including Quest Birds ("Master 3
		// puzzles"), a packs list that adds Birds, and no notices.
		Files.writeString(reply.toPath(), "{\"callResult\":{\"update\":true,\"sdv\":\"7\"," + puzzles + ","
				+ "\"newQuestPuzzles\":\"Quest Mastery,Quests,Master One,3,101,mastery,1,0,1,Master 1 puzzle,You unlocked Quest Mastery!,CAT,DOG,BIRD,FISH,LION,BEAR,WOLF\\n"
				+ "Quest Sprint,Quests,Speed Run,3,102,sprint,1,120,2,Finish a puzzle in 2:00,You unlocked Quest Sprint!,APPLE,GRAPE,LEMON,MANGO,PEACH,MELON,BERRY\\n"
				+ "Quest Marathon,Quests,Marathon,3,103,marathon,2,300,3,Win 2 puzzles in a row within 5:00 each,You unlocked Quest Marathon!,RIVER,OCEAN,CLOUD,STORM,SNOW,RAIN,WIND\\n"
				+ "Quest Birds,Quests,Bird Watch,3,104,mastery,3,0,4,Master 3 puzzles,You unlocked Quest Birds!,OWL,KITE,WREN,LARK,DOVE,HAWK,TERN\","
				+ "\"packs\":[{\"packId\":1,\"packName\":\"Animals\",\"packType\":\"free\",\"colorSchemeId\":\"default\",\"iconImage\":\"icon_pack_animals.png\",\"iconDetailsImage\":\"icon_detail_animals.png\"},"
				+ "{\"packId\":2,\"packName\":\"Food\",\"packType\":\"pay\",\"colorSchemeId\":\"orange\",\"iconImage\":\"icon_pack_food.png\",\"iconDetailsImage\":\"icon_detail_food.png\"},"
				+ "{\"packId\":3,\"packName\":\"Quests\",\"packType\":\"quest\",\"colorSchemeId\":\"default\",\"iconImage\":\"icon_pack_quest.png\",\"iconDetailsImage\":\"icon_detail_quest.png\"},"
				+ "{\"packId\":4,\"packName\":\"Birds\",\"packType\":\"free\",\"colorSchemeId\":\"default\",\"iconImage\":\"icon_pack_animals.png\",\"iconDetailsImage\":\"icon_detail_animals.png\"}]},"
				+ "\"mandatoryNotices\":[]}");
		GameDriver.start();
		winAPuzzle();

		GameDriver.sync();
		// The first request carries an empty sdv because no version has been received yet.
		assertEquals("", GameServer.lastForm().get("sdv"));
		GameDriver.tap(find(R.id.win_game_view_controller_button002));

		// The alerts appear when the lobby shows, puzzles first and then quests.
		assertEquals(List.of("New puzzles have been added!", "New quests have been added!"), alerts());
		LobbyViewController lobby = (LobbyViewController) GameDriver.current();
		assertTrue(GameDriver.texts(lobby.listTableView()).contains("Birds"));
		GameDriver.tap(find(R.id.quest_button));
		assertTrue(GameDriver.texts(lobby.listTableView()).contains("Master 3 puzzles"));

		// An update that carries no quests announces none and keeps the quests there are.
		Files.writeString(reply.toPath(), "{\"callResult\":{\"update\":true,\"sdv\":\"8\"," + puzzles + "}}");
		winAPuzzle();
		GameDriver.sync();
		// The second request sends the sdv 7 that the first reply set.
		assertEquals("7", GameServer.lastForm().get("sdv"));
		GameDriver.tap(find(R.id.win_game_view_controller_button002));
		assertFalse(alerts().contains("New quests have been added!"));
		GameDriver.tap(find(R.id.quest_button));
		assertTrue(GameDriver.texts(lobby.listTableView()).contains("Master 3 puzzles"));
	}

	@Test
	public void eventsWaitWhileTheServerIsDownAndGoWithTheNextSendAfterARestart() throws Exception {
		GameDriver game = GameDriver.start();
		int downPort;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so the sync cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			downPort = socket.getLocalPort();
		}
		ConfigManager.instance().setC_BASE_HOST("localhost:" + downPort);
		winAPuzzle();

		GameDriver.sync();

		// No request reached the server, and the event stays queued.
		assertEquals(0, GameServer.requests.size());
		assertEquals(1, SimpleApi.instance().numberOfChangeEvents());

		// restart reloads the queue, so the event must have been saved; the host is then pointed
		// back at the running server.
		game.restart();
		ConfigManager.instance().setC_BASE_HOST("localhost:" + server.port());
		GameDriver.sync();

		String p = GameServer.lastForm().get("p");
		// The third field reads 1 here, where an event sent straight away reads 0; one part after
		// splitting on ';' means only that event was sent.
		assertTrue(p, p.startsWith("finishPuzzle,savedChangeEvent,1,time,"));
		assertEquals(p, 1, p.split(";").length);
		assertEquals(0, SimpleApi.instance().numberOfChangeEvents());
	}
}
