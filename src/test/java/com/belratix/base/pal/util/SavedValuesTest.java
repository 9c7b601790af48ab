/*
 * Stores a map holding an integer, a decimal and a text through SharedPreferencesPal after
 * starting the game, then expects an equal map back under the same key.
 */
package com.belratix.base.pal.util;

import static org.junit.Assert.assertEquals;

import com.belratix.app.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Maps saved in the app's preferences read back as they were written. */
@RunWith(RobolectricTestRunner.class)
public class SavedValuesTest {

	@Test
	public void aMapInTheOlderFormatKeepsItsDecimalsAndTexts() {
		GameDriver.start();
		StormHashMap map = new StormHashMap();
		map.put("count", 5);
		map.put("best", 12.5);
		map.put("name", "Animals");
		SharedPreferencesPal.setDictionaryForKeyWithValue("map", map);
		assertEquals(map, SharedPreferencesPal.dictionaryForKey("map"));
		// The test expects NSUserDefaults' standard defaults to see the entry written through
		// SharedPreferencesPal.
		assertEquals(map, NSUserDefaults.standardUserDefaults().dictionaryForKey("map"));
	}
}
