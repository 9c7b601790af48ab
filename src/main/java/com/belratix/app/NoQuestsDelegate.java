/*
 * Callback for a single action, taking the user to quest requirements.
 */
package com.belratix.app;

public interface NoQuestsDelegate {
	public void goToQuestRequirements();
}
