package ixtetor.nadir.droll.Animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import ixtetor.nadir.droll.Absent;
import ixtetor.nadir.droll.Present;
import ixtetor.nadir.droll.StableArrayAdapter;

/**
 * Slides a swiped row of the A or P tab out of its list, from where the touch ended, and then
 * hands its position to the tab's adapter, which moves the student.
 */
public class Move {

    private final int duration;

    public Move(Context context) {
        duration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * Absent's row goes right, and the student then becomes present.
     */
    public void MoveRight(View view, float touchEnd, StableArrayAdapter unused, Present.MyAdapter present,
                          final Absent.MyAdapter absent, final int position) {
        slide(view, touchEnd, view.getWidth(), new Runnable() {
            @Override
            public void run() {
                absent.onPresentDelete(position);
            }
        });
    }

    /**
     * Present's row goes left, and the student then becomes absent.
     */
    public void MoveLeft(View view, float touchEnd, StableArrayAdapter unused, final Present.MyAdapter present,
                         Absent.MyAdapter absent, final int position) {
        slide(view, touchEnd - view.getWidth(), -view.getWidth(), new Runnable() {
            @Override
            public void run() {
                present.onAbsentDelete(position);
            }
        });
    }

    private void slide(final View view, float from, float to, final Runnable moved) {
        final Animation out = new TranslateAnimation(from, to, 0, 0);
        out.setDuration(duration);
        out.setFillAfter(true);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A row bound again meanwhile has a newer slide (or none); only the last one moves
                // the student, after this frame is drawn.
                if (view.getAnimation() == out) {
                    view.post(moved);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }
}
