/*
 * Callback told when a CAAnimation stops and whether it finished.
 */
package com.belratix.base.pal.animation;

public interface CAAnimationDelegate {
    void animationDidStopFinished(CAAnimation animation, boolean finished);
}
