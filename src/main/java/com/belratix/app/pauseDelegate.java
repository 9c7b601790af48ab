/*
 * Callbacks for resuming a paused game or moving to the next.
 */
package com.belratix.app;

public interface pauseDelegate
{
	public void gameUnpaused();

	public void nextGame();
}
