package com.obrenia.culture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.obrenia.culture.CultureApplication;

/**
 * CheckBox whose label uses the app's Kaiti font.
 */
public class MyCheckBox extends CheckBox {

    /**
     * Only the XML constructor exists, so the box is built from layouts; it sets the application's
     * typeface 1 on its label.
     */
    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CultureApplication.getInstance().getTypeface(1));
    }
}
