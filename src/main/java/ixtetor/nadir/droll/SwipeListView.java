package ixtetor.nadir.droll;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Watches the callback's list: a sideways swipe that starts on a row reports that row and its
 * direction, a tap reports the row. The list still gets every touch, so it scrolls as before.
 */
public class SwipeListView {

    public interface SwipeListViewCallback {
        ListView getListView();

        void onSwipeItem(boolean isRight, int position, MotionEvent start, MotionEvent end);

        void onItemClickListener(ListAdapter adapter, int position);
    }

    private final SwipeListViewCallback callback;
    private final int touchSlop;
    private final int minSwipe;
    private MotionEvent start;

    public SwipeListView(Activity activity, SwipeListViewCallback callback) {
        this.callback = callback;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // A swipe goes at least a third of an inch sideways.
        minSwipe = (int) (activity.getResources().getDisplayMetrics().xdpi / 3);
    }

    public void exec() {
        final ListView list = callback.getListView();
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    start = MotionEvent.obtain(event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && start != null) {
                    int position = list.pointToPosition((int) start.getX(), (int) start.getY());
                    float dx = event.getX() - start.getX();
                    float dy = event.getY() - start.getY();
                    if (position != AdapterView.INVALID_POSITION) {
                        if (Math.abs(dx) >= minSwipe && Math.abs(dx) > Math.abs(dy)) {
                            callback.onSwipeItem(dx > 0, position, start, event);
                        } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            callback.onItemClickListener(list.getAdapter(), position);
                        }
                    }
                    start = null;
                }
                return false;
            }
        });
    }
}
