/*
 * Ignores the name and create flag, returning a new object whose string is always empty.
 */
package com.belratix.base.pal.util;

public class UIPasteboard {
	public static UIPasteboard pasteboardWithNameCreate(String pasteboardName,
			boolean create) {
		return new UIPasteboard();
	}

	public String string() {
		return "";
	}
}
