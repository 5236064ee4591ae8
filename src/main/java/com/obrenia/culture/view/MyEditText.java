package com.obrenia.culture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obrenia.culture.CultureApplication;

/**
 * EditText in the app's Kaiti font.
 */
public class MyEditText extends EditText {

    /**
     * Only the XML constructor exists, so it is built from layouts; it sets the application's
     * typeface 1.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CultureApplication.getInstance().getTypeface(1));
    }
}
