package com.obrenia.culture.tab2;

public interface VoiceCallBack {
    /**
     * Called with the file path of the saved recording.
     */
    void finish(String path);
}
