package com.obrenia.culture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obrenia.culture.CultureApplication;

/**
 * TextView in the app's Kaiti font.
 */
public class MyTextView extends TextView {

    /**
     * Only the XML constructor exists, and subclasses inherit the typeface 1 set here.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CultureApplication.getInstance().getTypeface(1));
    }
}
