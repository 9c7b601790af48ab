/*
 * Callback through which a word search section header reports being tapped.
 */
package com.belratix.app;

public interface WordSearchHeaderDelegate
{
	public void headerTapped(WordSearchHeaderView wsHeaderView);
}
