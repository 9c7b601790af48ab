/*
 * Wraps StormHashMap so that get and put by String key both lock on the map instance.
 */
package com.belratix.base.pal.util;

class SynchronizedStormHashMap extends StormHashMap {
	private static final long serialVersionUID = -7699286007458025L;

	public synchronized Object get(String key) {
		return super.get(key);
	}

	@Override
	public synchronized Object put(String key, Object value) {
		return super.put(key, value);
	}
}
