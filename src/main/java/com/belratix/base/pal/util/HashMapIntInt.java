/*
 * Maps int keys to int values through a boxed HashMap. The S8InitType constructor skips
 * allocation, so init() must run before use; init allocates only on its first call.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.S8InitType;

import java.util.HashMap;

public class HashMapIntInt
{
	HashMap<Integer, Integer> _hashMap;

	private boolean _HashMapIntInt_init = false;

	public HashMapIntInt()
	{
		init();
	}

	public HashMapIntInt(S8InitType t)
	{
	}

	public HashMapIntInt init()
	{
		if (!_HashMapIntInt_init)
		{
			_HashMapIntInt_init = true;

			_hashMap = new HashMap<Integer, Integer>();
		}

		return this;
	}

	public boolean containsKey(int key)
	{
		return _hashMap.containsKey(key);
	}

	public int get(int key)
	{
		// Unboxing throws NullPointerException for an absent key, so check containsKey first.
		return _hashMap.get(key);
	}

	public void putKeyAndValue(int key, int value)
	{
		_hashMap.put(key, value);
	}

}
