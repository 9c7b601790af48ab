/*
 * Stub timing-function factory: functionWithName ignores its argument and returns null.
 */
package com.belratix.base.pal.animation;

public class CAMediaTimingFunction {
    public static CAMediaTimingFunction functionWithName(Object name) {
        return null;
    }
}
