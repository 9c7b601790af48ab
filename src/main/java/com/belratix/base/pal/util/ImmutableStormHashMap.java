/*
 * A StormHashMap whose put and putAll always throw IllegalStateException, so entries cannot be
 * added through either method.
 */
package com.belratix.base.pal.util;

import java.util.Map;

class ImmutableStormHashMap extends StormHashMap
{
	private static final long serialVersionUID = -4716555937602323957L;

	public ImmutableStormHashMap()
	{
	}

	@Override
	public Object put(String key, Object value) throws IllegalStateException
	{
		throw new IllegalStateException("Can not update ImmutableStormHashMap.");
	}

	@Override
	public void putAll(Map<? extends String, ? extends Object> map) throws IllegalStateException
	{
		throw new IllegalStateException("Can not update ImmutableStormHashMap.");
	}
}
