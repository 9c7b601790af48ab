package com.belratix.app;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.belratix.base.controller.MasterViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashGivesWayToLobbyListingBundledPacks() {
		GameDriver game = GameDriver.start();

		assertTrue(GameDriver.current() instanceof LobbyViewController);
		List<String> texts = GameDriver.texts(MasterViewController.instance().view());
		assertTrue(texts.toString(), texts.contains("Animals"));
		assertTrue(texts.toString(), texts.contains("Quests"));
		Rect settings = new Rect(), list = new Rect();
		GameDriver.find(R.id.settings_button).getGlobalVisibleRect(settings);
		((LobbyViewController) GameDriver.current()).listTableView().getGlobalVisibleRect(list);
		assertTrue(settings + " below " + list, settings.top >= list.bottom);
	}
}
