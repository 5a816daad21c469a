/*
 * Drives a colour animation on HomeActivity's FAB. Each frame sets the background tint to the
 * animator's current colour and sets the icon resource given at construction.
 */
package com.mibefen.bkbdev.listpad;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

final class TintAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final HomeActivity activity;
    final int iconRes;

    TintAnimatorListener(HomeActivity a, int icon) {
        super();
        activity = a;
        iconRes = icon;
    }

    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer colour, as an ARGB animator produces; any other
        // type fails this cast.
        activity.fab.setBackgroundTintList(ColorStateList.valueOf((Integer) valueAnimator.getAnimatedValue()));
        activity.fab.setImageResource(iconRes);
    }
}
