/*
 * Wraps one list row so that a sideways drag reveals its buttons. The content fills the row, and
 * the button strip is laid out just past the right edge, so scrolling the layout right by up to
 * the strip's width slides it into view. Interception decides when a gesture is a swipe,
 * onTouchEvent follows the finger and snaps open or shut on release, and close() lets the adapter
 * reset a reused row.
 */
package com.obrenia.helper.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 一行：内容视图占满宽度，右侧菜单在屏幕外；横向拖动露出菜单，松手按过半与否展开或收起。
 */
class SwipeMenuLayout extends FrameLayout {
    private final View content;
    private final View menu;
    private final int touchSlop;
    private float downX, downY;
    private int downScroll;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content, View menu) {
        super(context);
        this.content = content;
        this.menu = menu;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(content);
        addView(menu);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // The strip takes its natural width but is forced to the row's height, and the row's size
        // is the content's alone, so the strip never widens the row.
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        content.layout(0, 0, w, bottom - top);
        menu.layout(w, 0, w + menu.getMeasuredWidth(), bottom - top);
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is only recorded and false is returned, so children still get it and
                // taps on the content keep working; downX and downScroll from here also drive
                // onTouchEvent.
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A swipe starts only once the finger is past the touch slop and has moved more
                // sideways than vertically. From then on true is returned, so the children lose
                // the gesture, and the parent list is told not to take it for vertical scrolling.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming a down that no child took keeps the rest of that gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scroll follows the finger from where it stood at the down, clamped to [0, strip
                // width]; with a 200 px strip, a start at 0 and the finger 150 px to the left, it
                // gives 150.
                int x = downScroll + (int) (downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menu.getMeasuredWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps on the half-way mark: with a 200 px strip, a release at 150 opens to 200
                // and one at 90 closes to 0.
                scrollTo(getScrollX() > menu.getMeasuredWidth() / 2 ? menu.getMeasuredWidth() : 0, 0);
                break;
        }
        return true;
    }
}
