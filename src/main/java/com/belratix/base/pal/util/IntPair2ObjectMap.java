/*
 * Maps a pair of ints to an object, keyed by android.util.Pair, whose equals and hashCode compare
 * both members. A freshly created pair therefore finds an entry stored under equal ints. The
 * S8InitType constructor leaves the map null until init() is called, and init allocates only once.
 */
package com.belratix.base.pal.util;

import android.util.Pair;

import com.belratix.base.pal.S8InitType;

import java.util.HashMap;

public class IntPair2ObjectMap
{
	HashMap<Pair<Integer, Integer>, Object> _map;

	private boolean _IntPair2ObjectMap_init = false;

	public IntPair2ObjectMap()
	{
		init();
	}

	public IntPair2ObjectMap(S8InitType t)
	{
	}

	public IntPair2ObjectMap init()
	{
		if (!_IntPair2ObjectMap_init)
		{
			_IntPair2ObjectMap_init = true;

			_map = new HashMap<Pair<Integer, Integer>, Object>();
		}

		return this;
	}

	public void putValueForPairFirstPairSecond(Object value, int pairFirst, int pairSecond)
	{
		_map.put(Pair.create(pairFirst, pairSecond), value);
	}

	public void clear()
	{
		_map.clear();
	}

	public void erasePairFirstPairSecond(int pairFirst, int pairSecond)
	{
		_map.remove(Pair.create(pairFirst, pairSecond));
	}

	public boolean containsPairFirstPairSecond(int pairFirst, int pairSecond)
	{
		return _map.containsKey(Pair.create(pairFirst, pairSecond));
	}

	public Object getObjectAtPairFirstPairSecond(int pairFirst, int pairSecond)
	{
		// Returns null both for an absent pair and for a stored null; use
		// containsPairFirstPairSecond to tell them apart.
		return _map.get(Pair.create(pairFirst, pairSecond));
	}
}
