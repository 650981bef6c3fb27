// Stand-in for contrarywind's WheelView: a vertical wheel of text items; dragging it chooses one.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.listener.OnItemSelectedListener;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

/**
 * Shows five rows with the current item in the middle band; a drag moves row by row and, on
 * release, the listener is told (posted) which item is current.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    public OnItemSelectedListener onItemSelectedListener;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    /** Row height as a multiple of the text size. */
    public float lineSpacing = 1.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    /** How far the current item is dragged from the middle, in px. */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * This wheel draws no labels, so options mode changes nothing.
     */
    public void setIsOptions(boolean isOptions) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight() * VISIBLE_ITEMS));
    }

    /**
     * Rows are drawn flat and evenly spaced, whereas the library draws them bent onto a curved
     * wheel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cy = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        int last = Math.min(count() - 1, currentItem + VISIBLE_ITEMS / 2 + 1);
        for (int i = Math.max(0, currentItem - VISIBLE_ITEMS / 2 - 1); i <= last; i++) {
            float y = cy + (i - currentItem) * h + offset;
            paint.setColor(Math.abs(y - cy) < h / 2 ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                int last = count() - 1;
                while (offset > h / 2 && currentItem > 0) {
                    currentItem--;
                    offset -= h;
                }
                while (offset < -h / 2 && currentItem < last) {
                    currentItem++;
                    offset += h;
                }
                // No rows beyond either end.
                if (currentItem <= 0 && offset > 0 || currentItem >= last && offset < 0) {
                    offset = 0;
                }
                invalidate();
                return true;
            // On release the wheel snaps straight back to the current row, with no fling and no
            // smooth settle, whereas the library keeps scrolling by inertia and then eases onto
            // the nearest item.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                OnItemSelectedListener listener = onItemSelectedListener;
                if (listener != null) {
                    post(() -> listener.onItemSelected(getCurrentItem()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
