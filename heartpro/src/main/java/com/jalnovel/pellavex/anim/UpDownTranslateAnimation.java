/*
 * Resizes a view's height frame by frame while it runs as a TranslateAnimation, reading the Y
 * deltas as pixel heights rather than offsets.
 */
package com.jalnovel.pellavex.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class UpDownTranslateAnimation extends TranslateAnimation {
    ViewGroup.LayoutParams params;
    View view;
    float fromYDelta;
    float toYDelta;

    public UpDownTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, View view){
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);

        this.view = view;
        this.fromYDelta = fromYDelta;
        this.toYDelta = toYDelta;

        // The same LayoutParams object is changed on every frame and set back on the view, which
        // makes the view lay out again at the new height.
        params = view.getLayoutParams();
    }

    // Animates the view's height instead of translating it
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A zero start collapses from toYDelta to 0 (toYDelta 300 at time 0.25 gives 225);
        // otherwise it grows from 0 to fromYDelta (300 at 0.25 gives 75).
        if(fromYDelta==0){
            params.height = (int)(toYDelta - toYDelta*interpolatedTime);
        }
        else{
            params.height = (int)(fromYDelta*interpolatedTime);
        }
        view.setLayoutParams(params);
    }
}
