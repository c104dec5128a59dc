package ixtetor.nadir.droll.Animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Small animations for pressed controls.
 */
public class Animationset {

    /**
     * The pressed view pops out by popPercent of its size and settles back within duration ms.
     */
    public static Animation buttonclickpopanim(int duration, int popPercent) {
        float popped = 1f + popPercent / 100f;
        Animation pop = new ScaleAnimation(popped, 1f, popped, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(duration);
        return pop;
    }
}
