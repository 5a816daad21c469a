/*
 * Ends the hiding of HomeActivity's new-list panel. When the hide animation ends, it removes the
 * view from layout, clears the activity's shown flag and hides view_overlay.
 */
package com.mibefen.bkbdev.listpad;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener
        implements Animation.AnimationListener {
    final HomeActivity activity;
    final View view;

    HideViewAnimationListener(HomeActivity a, View v) {
        super();
        activity = a;
        view = v;
    }

    @Override
    public final void onAnimationEnd(Animation a) {
        // GONE rather than INVISIBLE, so the view takes no space once the animation ends.
        view.setVisibility(View.GONE);

        activity.setNewListShown(false);

        activity.findViewById(R.id.view_overlay).setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation a) {
    }

    @Override
    public final void onAnimationStart(Animation a) {
    }
}
