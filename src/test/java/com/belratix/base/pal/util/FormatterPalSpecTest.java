/*
 * Runs the spec cases in FormatterPalTest and adds checks that booleans print as 1 and 0, %c takes
 * a char or an int code, and null arguments print.
 */
package com.belratix.base.pal.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatterPalSpecTest {

	@Test
	public void specCasesPass() throws Exception {
		FormatterPalTest.runTests();
	}

	@Test
	public void booleanCharAndNull() {
		assertEquals("1,0", FormatterPal.format("%d,%d", true, false));
		assertEquals("A B", FormatterPal.format("%c %c", 'A', 66));
		assertEquals("[] (null) (null)", FormatterPal.format("[%c] %s %@", null, null, null));
	}
}
