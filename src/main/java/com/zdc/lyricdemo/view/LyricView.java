/*
 * Holds the parsed LRC rows, the highlighted row and a fractional scroll position.
 * initLyricContent replaces the rows or sets a notice. updateLyrics picks the row for the playback
 * time and animates the scroll towards it. onDraw places every row relative to the view's center
 * from that scroll position.
 */
package com.zdc.lyricdemo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evdavel.hplyricslibrary.R;
import com.obrenia.culture.view.lrc.LrcRow;
import com.obrenia.culture.view.lrc.impl.DefaultLrcBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows LRC lyrics: the line being sung sits in the middle, highlighted, and the text scrolls up
 * as playback moves on. Without usable lyrics it shows a notice instead.
 */
public class LyricView extends View {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private List<LrcRow> rows = new ArrayList<>();
    private int currentLine;
    /** Line shown in the middle, fractional while scrolling. */
    private float scrollLine;
    private ValueAnimator scroller;
    /** Notice shown instead of lyrics (string id), or 0. */
    private int notice = R.string.loading_text;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        normalPaint.setTextSize(size);
        normalPaint.setColor(Color.parseColor("#666666"));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(size * 1.15f);
        currentPaint.setColor(Color.parseColor("#E8541E"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        // Rows are 2.2 text sizes apart: at 16 sp with a scaled density of 2, the text is 32 px
        // and rows sit 70.4 px apart.
        lineHeight = size * 2.2f;
    }

    /**
     * Loads the lyrics text (LRC) and goes back to its first line.
     */
    public void initLyricContent(String lrc) {
        stopScroll();
        rows = new ArrayList<>();
        currentLine = 0;
        scrollLine = 0;
        // Blank text, text that parses to no rows and a parser failure each get their own notice,
        // and any notice replaces the lyrics in onDraw.
        if (lrc == null || lrc.trim().isEmpty()) {
            notice = R.string.def_text;
        } else {
            try {
                rows = new DefaultLrcBuilder().getLrcRows(lrc);
                notice = rows.isEmpty() ? R.string.nonsupport_text : 0;
            } catch (RuntimeException e) {
                notice = R.string.load_error_text;
            }
        }
        invalidate();
    }

    /**
     * Moves the highlight to the line playing at time (ms); the LRC times alone place it, so the
     * clip's duration is not needed.
     */
    public void updateLyrics(int time, int duration) {
        if (rows.isEmpty()) {
            return;
        }
        int line = 0;
        // Takes the last row whose time is not after the playback time and stops at the first
        // later row, so rows must be in time order. Rows at 0, 5000 and 9000 ms with a time of
        // 6000 give row 1, and a time before the first row keeps row 0.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= time) {
                line = i;
            } else {
                break;
            }
        }
        if (line != currentLine) {
            currentLine = line;
            stopScroll();
            // Starting from the current scrollLine, not from the old row, lets a new change carry
            // on from wherever an unfinished scroll stopped.
            scroller = ValueAnimator.ofFloat(scrollLine, line);
            scroller.setDuration(300);
            scroller.addUpdateListener(a -> {
                scrollLine = (float) a.getAnimatedValue();
                invalidate();
            });
            scroller.start();
        }
    }

    public void setTypeface(Typeface typeface) {
        normalPaint.setTypeface(typeface);
        currentPaint.setTypeface(typeface);
        invalidate();
    }

    private void stopScroll() {
        if (scroller != null) {
            scroller.cancel();
            scroller = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (notice != 0) {
            canvas.drawText(getResources().getString(notice), centerX, centerY, normalPaint);
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            // Row i sits (i − scrollLine) row heights below the center, so the current row is
            // centered once the scroll settles.
            float y = centerY + (i - scrollLine) * lineHeight;
            // Rows more than one row height above or below the view are skipped.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(rows.get(i).content, centerX, y, i == currentLine ? currentPaint : normalPaint);
        }
    }
}
