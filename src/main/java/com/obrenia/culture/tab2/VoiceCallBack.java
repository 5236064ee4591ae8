package com.obrenia.culture.tab2;

public interface VoiceCallBack {
    /**
     * Single-method interface; msg is passed through unchanged to the implementer.
     */
    void finish(String msg);
}
