/*
 * Keyed coder whose encode and decode methods each only call S8Assert(false). In QA builds every
 * such call fails the assertion. Otherwise encodes do nothing and decodes return null, 0 or false.
 * init returns this with no setup.
 */
package com.belratix.base.pal.view;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.UtilPal;

public class NSCoder {

	public NSCoder(S8InitType param) {
	}

	public NSCoder() {
	}

	public NSCoder init() {
		return this;
	}

	public void encodeObjectForKey(Object objv, String key) {

		UtilPal.S8Assert(false,
				"not implemented method NSCoder.encodeObjectForKey");
	}

	public void encodeIntForKey(int intv, String key) {

		UtilPal.S8Assert(false,
				"not implemented method NSCoder.encodeIntForKey");
	}

	public void encodeBoolForKey(boolean boolv, String key) {

		UtilPal.S8Assert(false,
				"not implemented method NSCoder.encodeIntForKey");
	}

	public Object decodeObjectForKey(String key) {

		UtilPal.S8Assert(false,
				"not implemented method NSCoder.decodeObjectForKey");
		return null;
	}

	public int decodeIntForKey(String key) {

		UtilPal.S8Assert(false,
				"not implemented method NSCoder.decodeIntForKeys");
		return 0;
	}

	public boolean decodeBoolForKey(String key) {

		UtilPal.S8Assert(false,
				"not implemented method NSCoder.decodeIntForKeys");
		return false;
	}

}
