package com.belratix.base.pal.service;

/** 
 * This interface is used to provide a callback with the time passed for each update.
 */
public interface GameStateUpdateDelegate
{
    /**
     * Called on each update.
     * @param target the object the update is performed for
     * @param timePassed the time passed between this time and last time.
     */
    public void updateGameStateTimePassed(Object target, double timePassed);
}
