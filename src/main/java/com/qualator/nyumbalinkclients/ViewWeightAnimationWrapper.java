/*
 * Lets ObjectAnimator animate a view's LinearLayout weight through getWeight and setWeight; both
 * cast the layout params, so the view must sit directly inside a LinearLayout.
 */
package com.qualator.nyumbalinkclients;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Exposes a view's LinearLayout weight as the "weight" property for ObjectAnimator.
 */
public class ViewWeightAnimationWrapper {
    private View view;

    public ViewWeightAnimationWrapper(View view) {
        this.view = view;
    }

    public float getWeight() {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
    }

    public void setWeight(float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        // Changing the weight alone does not trigger a new measure; requestLayout on the parent
        // makes the LinearLayout redistribute its space on every animation frame.
        view.getParent().requestLayout();
    }
}
