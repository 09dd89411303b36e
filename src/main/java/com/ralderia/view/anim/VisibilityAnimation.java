package com.ralderia.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Shows and hides a view with animations given as anim resources: onShow makes the view visible
 * and plays the show animation; onHide plays the hide animation and then hides the view. The
 * shadow view, when there is one, is shown and hidden with it.
 */
public class VisibilityAnimation {
    private final int showAnimId;
    private final int hideAnimId;
    protected final View view;
    protected final View shadowView;

    public VisibilityAnimation(int showAnimId, View view, View shadowView, int hideAnimId) {
        this.showAnimId = showAnimId;
        this.view = view;
        this.shadowView = shadowView;
        this.hideAnimId = hideAnimId;
    }

    public void onShow() {
        view.setVisibility(View.VISIBLE);
        if (shadowView != null)
            shadowView.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), showAnimId));
    }

    public void onHide() {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), hideAnimId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (shadowView != null)
                    shadowView.setVisibility(View.GONE);
            }
        });
        view.startAnimation(animation);
    }
}
