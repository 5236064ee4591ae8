package com.obrenia.culture.tab2;

public interface VoiceOnclickListener {
    /**
     * Reports only a position, so the handler maps it to its data.
     */
    void onClick(int position);
}
