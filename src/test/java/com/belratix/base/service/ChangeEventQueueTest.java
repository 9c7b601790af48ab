package com.belratix.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belratix.base.pal.util.StormHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync queue is saved to NSUserDefaults as JSON and read back as ChangeEvent objects.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeEventQueueTest {

	@Test
	public void savedChangeEventsComeBackAsChangeEvents() {
		StormHashMap parameters = new StormHashMap();
		parameters.put("pack", 3);
		parameters.put("name", "Animals \"A\"");
		ChangeEvent event = new ChangeEvent();
		event.setAction("unlockPack");
		event.setTime(1234);
		event.setVersion(2);
		event.setParameters(parameters);

		SimpleApiBase api = new SimpleApiBase();
		api.changeEvents().add(event);
		api.saveChangeEvents();

		// A new instance loads the queue from NSUserDefaults in init().
		SimpleApiBase restored = new SimpleApiBase();
		assertEquals(1, restored.changeEvents().size());
		ChangeEvent back = (ChangeEvent) restored.changeEvents().get(0);
		assertEquals("unlockPack", back.action());
		assertEquals(1234, back.time());
		assertEquals(2, back.version());
		assertEquals(parameters, back.parameters());
		assertTrue(back.savedChangeEvent());
	}
}
