package ixtetor.nadir.droll.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame behind the register list. While a row is dragged sideways it shows a band behind
 * that row, so the row is seen to slide over it.
 */
public class BackgroundContainer extends FrameLayout {

    private final Paint band = new Paint();
    private boolean showing = false;
    private int bandTop;
    private int bandHeight;

    public BackgroundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        band.setColor(Color.LTGRAY);
    }

    public void showBackground(int top, int height) {
        setWillNotDraw(false);
        showing = true;
        bandTop = top;
        bandHeight = height;
        invalidate();
    }

    public void hideBackground() {
        setWillNotDraw(true);
        showing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showing) {
            canvas.drawRect(0, bandTop, getWidth(), bandTop + bandHeight, band);
        }
    }
}
