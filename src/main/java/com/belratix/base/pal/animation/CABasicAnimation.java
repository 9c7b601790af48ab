/*
 * Property animation with optional start and end float values. When it is attached to a view, it
 * passes those values as a frame list to the inherited three-argument addAnimationForKeyOnView.
 */
package com.belratix.base.pal.animation;

import com.belratix.base.pal.view.UIView;

import java.util.ArrayList;
import java.util.List;

public class CABasicAnimation extends CAPropertyAnimation {
    Float from = null;
    Float to = null;

    /**
     * Hides the parent's static factory, which throws, so calling animationWithKeyPath on this
     * class yields a real instance.
     */
    public static CAPropertyAnimation animationWithKeyPath(String keyPath) {
        return basicAnimationWithKeyPath(keyPath);
    }

    public static CABasicAnimation basicAnimationWithKeyPath(String keyPath) {
        return new CABasicAnimation(keyPath);
    }

    public CABasicAnimation(String keyPath) {
        super(keyPath);
    }

    public void setFromValue(Float from) {
        this.from = from;
    }

    public void setToValue(Float to) {
        this.to = to;
    }

    @Override
    public void addAnimationForKeyOnView(String keyPath, UIView<?> view) {
        // An unset end is skipped, so the list holds zero, one or two values. With only a to value
        // set, the list is just that one value.
        List<Object> frames = new ArrayList<Object>();
        if (from != null) {
            frames.add(from);
        }
        if (to != null) {
            frames.add(to);
        }
        addAnimationForKeyOnView(keyPath, view, frames);
    }
}
