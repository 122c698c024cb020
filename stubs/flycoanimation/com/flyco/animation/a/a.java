// Stands in for an entrance animation of FlycoAnimation (com.flyco.animation.a.a, known only by its short name):
// the view fades in while dropping into place from above.
package com.flyco.animation.a;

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
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -drop, 0f));
    }
}
