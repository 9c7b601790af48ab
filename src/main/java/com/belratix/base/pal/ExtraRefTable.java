package com.belratix.base.pal;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts extra references per object in a concurrent map and recycles the AtomicInteger counters
 * through a pool.
 */
class ExtraRefTable {
	
	/**
	 * A stack of counters in pages of 1024 that grows one page at a time. For example, slot 1500
	 * is page 1, index 476. push and pop are not synchronized.
	 */
	private static class BlockObjectPool
	{
		private static final int pageSize = 1024;
		private AtomicInteger[][] pages = new AtomicInteger[1][];
		private int pageCount;
		private int nextSlot;

		public BlockObjectPool()
		{
			pages[0] = new AtomicInteger[pageSize];
			pageCount = 1;
			nextSlot = 0;
		}

		public void push(AtomicInteger o)
		{
			if (nextSlot >= pageCount * pageSize)
			{
				++pageCount;
				pages = Arrays.copyOf(pages, pageCount);
				pages[pageCount - 1] = new AtomicInteger[pageSize];
			}
			pages[nextSlot / pageSize][nextSlot % pageSize] = o;
			++nextSlot;
		}

		/**
		 * Reuses the most recently pushed counter and resets it to value, or allocates a new one
		 * when the pool is empty.
		 */
		public AtomicInteger pop(int value)
		{
			AtomicInteger o;
			if (nextSlot > 0)
			{
				--nextSlot;
				o = pages[nextSlot / pageSize][nextSlot % pageSize];
				o.set(value);
			}
			else
			{
				o = new AtomicInteger(value);
			}
			return o;
		}
	}
	
	private static ConcurrentHashMap<Object, AtomicInteger> map = new ConcurrentHashMap<Object, AtomicInteger>();
	private static BlockObjectPool objectPool = new BlockObjectPool();
	
	public static void increment(Object o)
	{
		AtomicInteger ref = ExtraRefTable.map.get(o);
		if (ref != null)
		{
			ref.incrementAndGet();
		}
		else
		{
			// An untracked object starts at a count of 1.
			ExtraRefTable.map.put(o, ExtraRefTable.objectPool.pop(1));
		}
	}
	
	public static boolean decrement(Object o)
	{
		boolean wasZero = false;
		
		AtomicInteger ref = ExtraRefTable.map.get(o);
		if (ref != null)
		{
			// When the count drops to 0, the entry is removed and its counter pooled. For example,
			// two increments give 2; two decrements remove the entry; the next decrement returns
			// true.
			if (ref.decrementAndGet() == 0)
			{
				ExtraRefTable.objectPool.push(ExtraRefTable.map.remove(o));
			}
		}
		else
		{
			wasZero = true;
		}
		return wasZero;
	}
	
	// Not thread-safe due to race condition between querying the table and performing
	// operations on the object.
	public static int refCount(Object o)
	{
		AtomicInteger ref = ExtraRefTable.map.get(o);
		return ref != null ? ref.get() : 0;
	}

}
