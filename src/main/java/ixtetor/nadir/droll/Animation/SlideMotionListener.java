package ixtetor.nadir.droll.Animation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import ixtetor.nadir.droll.StableArrayAdapter;

/**
 * Lets the rows of the register be swiped. A row follows a sideways drag; let go past a third of
 * its width it slides out, and its position goes to present for a right swipe or to absent for a
 * left one. A shorter drag springs back. An up or down drag is left to the list, which scrolls.
 */
public class SlideMotionListener {

    /**
     * The screen whose list rows are swiped.
     */
    public interface attendence {
        void absent(int position);

        void present(int position);

        ListView getList();

        BackgroundContainer getBackgroundContainer();

        StableArrayAdapter getAdapter();
    }

    private static final int DURATION = 250;

    private final attendence register;
    private final int touchSlop;
    private float downX;
    private boolean swiping = false;

    public SlideMotionListener(Context context, attendence register) {
        this.register = register;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View.OnTouchListener getListener() {
        return touchListener;
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View row, MotionEvent event) {
            // The row moves with the finger, so the offset counts from where the row now is.
            float dx = event.getX() + row.getTranslationX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    swiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!swiping && Math.abs(dx) > touchSlop) {
                        swiping = true;
                        register.getList().requestDisallowInterceptTouchEvent(true);
                        register.getBackgroundContainer().showBackground(row.getTop(), row.getHeight());
                    }
                    if (swiping) {
                        row.setTranslationX(dx);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (swiping && Math.abs(dx) > row.getWidth() / 3f) {
                        slideOut(row, dx > 0);
                    } else {
                        springBack(row);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    springBack(row);
                    break;
            }
            return true;
        }
    };

    private void slideOut(final View row, final boolean right) {
        row.animate().translationX(right ? row.getWidth() : -row.getWidth()).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        int position = register.getList().getPositionForView(row);
                        settle(row);
                        if (position == AdapterView.INVALID_POSITION) {
                            return;
                        }
                        if (right) {
                            register.present(position);
                        } else {
                            register.absent(position);
                        }
                    }
                });
    }

    private void springBack(final View row) {
        row.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                settle(row);
            }
        });
    }

    private void settle(View row) {
        row.setTranslationX(0);
        swiping = false;
        register.getBackgroundContainer().hideBackground();
    }
}
