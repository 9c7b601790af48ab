/*
 * Robolectric tests of JsonParser, reading and writing. A server reply maps a typed entry to a
 * MandatoryNotice, and nested values keep their number, boolean and null types. Any JSON value can
 * be the top level, while bad input gives null. Bundled assets parse, and written text parses back
 * to equal values.
 */
package com.belratix.base.pal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belratix.app.MandatoryNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	// Reading

	@Test
	public void serverReplyMapsTypedEntryToMandatoryNotice() {
		String reply = "{\"st\":\"token\",\"mandatoryNotices\":[{\"type\":\"MandatoryNotice\","
				+ "\"url\":\"http://example.com/n\",\"hasButton\":true,\"html\":\"<b>Update</b>\"}]}";
		// The entry's type field selects the class, so the array holds a MandatoryNotice and not a
		// plain map.
		StormHashMap parsed = (StormHashMap) JsonParser.parseWithContent(new NSData(reply));
		MandatoryNotice notice = (MandatoryNotice) parsed.getArray("mandatoryNotices").get(0);
		assertEquals("http://example.com/n", notice.url());
		assertTrue(notice.hasButton());
		assertEquals("<b>Update</b>", notice.html());
	}

	@Test
	public void nestedValuesKeepTheirTypes() {
		StormHashMap parsed = (StormHashMap) JsonParser.parseWithString(
				"{\"ids\":[1,2],\"best\":12.5,\"big\":3000000000,\"on\":false,\"none\":null,"
				+ "\"inner\":{\"list\":[{\"name\":\"x\"}]}}");
		StormArray ids = parsed.getArray("ids");
		assertEquals(Integer.valueOf(1), ids.get(0));
		assertEquals(Double.valueOf(12.5), parsed.get("best"));
		// 3000000000 exceeds Integer.MAX_VALUE, so it comes back as a Long, while 1 stays an
		// Integer and 12.5 a Double.
		assertEquals(Long.valueOf(3000000000L), parsed.get("big"));
		assertEquals(Boolean.FALSE, parsed.get("on"));
		// A null value keeps its key, which sets it apart from a missing key.
		assertTrue(parsed.containsKey("none"));
		assertNull(parsed.get("none"));
		StormHashMap inner = parsed.getDictionary("inner");
		assertEquals("x", ((StormHashMap) inner.getArray("list").get(0)).get("name"));
	}

	@Test
	public void anyValueCanBeTopLevelAndBadInputGivesNull() {
		assertEquals(Integer.valueOf(42), JsonParser.parseWithString("42"));
		assertEquals("s", JsonParser.parseWithString("\"s\""));
		assertTrue(JsonParser.parseWithString("[]") instanceof StormArray);
		// Both truncated input and null input give null instead of throwing.
		assertNull(JsonParser.parseWithString("{\"a\":"));
		assertNull(JsonParser.parseWithString(null));
	}

	@Test
	public void bundledAssetParses() {
		StormArray packs = (StormArray) JsonParser.parseFromBundle("packdata");
		StormHashMap first = (StormHashMap) packs.get(0);
		assertEquals(Integer.valueOf(1), first.get("packId"));
		assertTrue(first.get("packName") instanceof String);
		assertFalse(((StormArray) JsonParser.parseFromBundle("colorSchemeData")).isEmpty());
		// A missing asset also gives null.
		assertNull(JsonParser.parseFromBundle("noSuchAsset"));
	}

	// Writing

	@Test
	public void writtenTextRoundTrips() {
		StormHashMap map = new StormHashMap();
		map.put("text", "quote \" slash \\ line\n é");
		// Mixed number types go in. After the round trip 2L reads back as Integer 2 and 1.5f as
		// Double 1.5, as the expected array shows.
		map.put("ids", new StormArray(false, 1, 2L, 2.5, 1.5f, true, null));
		map.put("inner", new StormHashMap());
		String json = JsonParser.writeObjectToString(map);
		StormHashMap back = (StormHashMap) JsonParser.parseWithString(json);
		assertEquals("quote \" slash \\ line\n é", back.get("text"));
		assertEquals(new StormArray(false, 1, 2, 2.5, 1.5, true, null), back.get("ids"));
		assertTrue(back.get("inner") instanceof StormHashMap);
		// NaN has no JSON form, and it is written as null.
		assertEquals("[null]", JsonParser.writeObjectToString(new StormArray(false, Double.NaN)));
	}
}
