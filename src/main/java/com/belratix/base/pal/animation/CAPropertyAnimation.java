/*
 * Abstract base for animations keyed by a property path. Its static factory throws, so each
 * concrete subclass must declare its own static animationWithKeyPath to hide this one.
 */
package com.belratix.base.pal.animation;

public abstract class CAPropertyAnimation extends CAAnimation {
    public CAPropertyAnimation(String keyPath) {
        super(keyPath);
    }

    public static CAPropertyAnimation animationWithKeyPath(String keyPath) {
        throw new UnsupportedOperationException(
                "Subclass of CAPropertyAnimation should implement animationWithKeyPath method");
    }

}
