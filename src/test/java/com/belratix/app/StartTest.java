/*
 * Robolectric tests of the first screens and of layout scaling. After start, the lobby must be the
 * current controller, list the bundled packs and place the settings button below the pack list.
 * Two further checks cover how a frame's height and a text size are scaled.
 */
package com.belratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UIViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
		// Screen y grows downward, so the settings button is below the list when its top is at or
		// past the list's bottom edge; on failure the message prints both rectangles.
		assertTrue(settings + " below " + list, settings.top >= list.bottom);
	}

	/** A height set after a frame is scaled like the frame, so the frame reads back the new height. */
	@Test
	public void aHeightSetAfterAFrameReadsBack() {
		GameDriver.start();
		UILabel label = new UILabel(GameDriver.current().view().getContext());
		label.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		UIViewUtil.setFrameForView(new com.belratix.base.pal.graphics.Rect(10, 10, 100, 20), label);
		UIViewUtil.setHeightForView(200, label);
		// The delta of 1 allows for rounding when the height is scaled to pixels and back.
		assertEquals(200, UIViewUtil.frameForView(label).size.height, 1);
	}

	/** On a dense screen text is scaled like the rest of the layout, once: 12sp is 12 * density * scale pixels. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void textOnADenseScreenIsScaledOnce() {
		GameDriver.start();

		TextView more = (TextView) GameDriver.find(R.id.storm8button);
		float density = more.getResources().getDisplayMetrics().density;
		// The xhdpi qualifier gives a density of exactly 2, and this is checked first so the
		// expected size below has a known factor.
		assertEquals(2, density, 0);
		// With density 2 the expected size is 24 * scale pixels; text scaled by density twice
		// would be 48 * scale, far outside the half-pixel tolerance.
		assertEquals(12 * density * ScreenMetrics.scale(), more.getTextSize(), 0.5f);
	}
}
