/*
 * Vertical picker drawn on a canvas, whose scroll state is one float, pos, in item units. Drags
 * add dy/itemHeight to pos. Flings run a Scroller in pixels, which computeScroll converts back.
 * When motion ends, settle rounds pos to a whole item and calls the listener. In cyclic mode pos
 * is unbounded and indices wrap modulo the item count; otherwise clamp keeps pos in 0..count-1.
 */
package com.obrenia.helper.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.obrenia.helper.pickerview.adapter.ArrayWheelAdapter;

/**
 * 滚轮：竖排显示 VISIBLE 个条目，中间一项为当前项；手指拖动、甩动滚动，停下时对齐到整项。
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;
    private ArrayWheelAdapter<?> adapter;
    private boolean cyclic = true;
    private String label = "";
    /** 滚动位置，以条目为单位；四舍五入即当前项 */
    private float pos;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling where it is, and the later ACTION_UP
                // settles.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, which raises pos and brings later items
                // to the centre.
                pos = clamp(pos + dy / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int h = (int) itemHeight();
                // Cyclic flings get bounds of half the int range each way, far past any list;
                // otherwise the fling stops at the first or last item. vy is negated because a
                // downward swipe, with positive vy, must lower pos.
                int max = cyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * h;
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                scroller.fling(0, (int) (pos * h), 0, (int) -vy, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        pos = clamp(pos);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        pos = clamp(Math.round(pos));
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        pos = clamp(index);
        invalidate();
    }

    public int getCurrentItem() {
        int n = count();
        if (n == 0) {
            return 0;
        }
        // Adding n before the second modulo maps negative positions into range. Worked: pos -1.4
        // with 12 items rounds to -1, which gives 11.
        return ((Math.round(pos) % n) + n) % n;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        // Each row is twice the text height, so measuring and drawing change with setTextSize.
        return paint.getTextSize() * 2f;
    }

    private float clamp(float p) {
        // The inner Math.max keeps the upper bound at 0 for an empty adapter instead of -1.
        return cyclic ? p : Math.max(0, Math.min(p, Math.max(0, count() - 1)));
    }

    /** 对齐到最近的整项并通知 */
    private void settle() {
        pos = clamp(Math.round(pos));
        invalidate();
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see the event first, because on ACTION_UP it may start a fling. That
        // fling leaves the scroller running, so settling waits for computeScroll.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset still returns true on the last step, when isFinished turns true, so
        // settle runs once at the end of every fling.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            pos = clamp(scroller.getCurrY() / itemHeight());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for VISIBLE rows plus padding; resolveSize lets an exact or smaller parent spec
        // win.
        int h = (int) (itemHeight() * VISIBLE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        int base = (int) Math.floor(pos);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        // With VISIBLE 5, k runs from -3 to 3: one extra row on each side, so partly scrolled edge
        // rows are still drawn. Worked: pos 2.3 puts item 2 at centreY - 0.3h, and it is current
        // since |2 - 2.3| < 0.5.
        for (int k = -VISIBLE / 2 - 1; k <= VISIBLE / 2 + 1; k++) {
            int index = base + k;
            if (!cyclic && (index < 0 || index >= n)) {
                continue;
            }
            float y = centerY + (index - pos) * h;
            boolean current = Math.abs(index - pos) < 0.5f;
            paint.setColor(current ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            Object item = adapter.getItem(((index % n) + n) % n);
            // Subtracting half of descent plus ascent, where ascent is negative, centres the text
            // vertically on y.
            canvas.drawText(item + label, cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
