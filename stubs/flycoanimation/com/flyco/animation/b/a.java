// Stands in for an exit animation of FlycoAnimation (com.flyco.animation.b.a, known only by its short name):
// the view fades out while sliding down.
package com.flyco.animation.b;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class a extends BaseAnimatorSet {
    @Override
    protected Animator animatorFor(View view) {
        float drop = 40 * view.getResources().getDisplayMetrics().density;
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, drop));
    }
}
