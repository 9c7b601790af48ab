/*
 * End delegate that, when an animation finishes, uses ReflectionUtilPal to call a method named by
 * a selector string on a target, passing one stored argument. The S8InitType constructor leaves
 * all three fields null until initWithObjectAndSelectorArgument sets them.
 */
package com.belratix.base.pal.animation;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.ReflectionUtilPal;

public class AnimatorEndPerformer implements AnimatorEndDelegate {
    private Object target;
    private String selector;
    private Object argument;

    public AnimatorEndPerformer(final S8InitType neverToBeUsed) {
    }

    public AnimatorEndPerformer(final Object target, final String selector, final Object argument) {
        initWithObjectAndSelectorArgument(target, selector, argument);
    }

    public static AnimatorEndDelegate performerWithAndSelectorArgument(final Object target, final String selector, final Object argument) {
        return new AnimatorEndPerformer(target, selector, argument);
    }

    @Override
    public void animatorEnd(final Animator animator) {
        ReflectionUtilPal.performSelectorWithObject(target, selector, argument);
    }

    public void initWithObjectAndSelectorArgument(final Object target, final String selector, final Object argument) {
        this.target = target;
        this.selector = selector;
        this.argument = argument;
    }
}
