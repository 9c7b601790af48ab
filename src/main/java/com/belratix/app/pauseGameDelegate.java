/*
 * Callbacks the win screen uses to resume, leave, restart, or replay.
 */
package com.belratix.app;

public interface pauseGameDelegate
{
	public void gameUnpaused();

	public void goBack();

	public void newGame();

	public void sameGame();
}
