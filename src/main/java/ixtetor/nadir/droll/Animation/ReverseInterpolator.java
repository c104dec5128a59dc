package ixtetor.nadir.droll.Animation;

import android.view.animation.Interpolator;

/**
 * Plays an animation backwards: it starts where the animation ends and ends where it starts.
 */
public class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1f - input;
    }
}
