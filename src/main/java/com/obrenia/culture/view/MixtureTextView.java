/*
 * Adds nothing to MyTextView; the typeface is set by that constructor.
 */
package com.obrenia.culture.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Course introduction text (mixed Chinese and Latin) in the app's Kaiti font.
 */
public class MixtureTextView extends MyTextView {

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
