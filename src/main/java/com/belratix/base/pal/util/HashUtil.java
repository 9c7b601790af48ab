/*
 * Removes every null element from the collection in place; removeAll with a singleton matches all
 * nulls, not only the first.
 */
package com.belratix.base.pal.util;

import java.util.Collection;
import java.util.Collections;

public class HashUtil
{
	public static void removeNullPointers(Collection<?> c)
	{
		c.removeAll(Collections.singleton(null));
	}
}
