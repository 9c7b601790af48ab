/*
 * Callback run when an Animator finishes, receiving that animator.
 */
package com.belratix.base.pal.animation;

public interface AnimatorEndDelegate
{
    void animatorEnd(final Animator animator);
}
