/*
 * Declares two no-argument callbacks, onPrepared and onEnd, that implementers must supply.
 */
package com.obrenia.culture.music;

public interface OnMediaListener {
    void onPrepared();

    void onEnd();
}
