/*
 * Maps animation progress to a value that overshoots and wobbles around 1 before settling.
 */
package com.galvivel.fakevideocall.fakevideo.call.appviews;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    // Damped cosine oscillation settling at 1
    @Override
    public float getInterpolation(float time) {
        // At time 0 this returns 0; a larger amplitude slows the decay, prolonging the wobble.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
