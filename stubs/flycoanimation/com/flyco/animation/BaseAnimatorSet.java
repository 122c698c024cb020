// Stands in for FlycoAnimation's BaseAnimatorSet (com.flyco.animation): an animation a dialog plays on its
// content view when it shows or goes.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 300;

    /** The animator that moves the given view. */
    protected abstract Animator animatorFor(View view);

    /** Plays on the view; runs onEnd (if given) once the animation has ended. */
    public void playOn(View view, final Runnable onEnd) {
        Animator animator = animatorFor(view);
        animator.setDuration(duration);
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
