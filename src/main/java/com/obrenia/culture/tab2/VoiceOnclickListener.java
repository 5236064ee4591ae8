package com.obrenia.culture.tab2;

public interface VoiceOnclickListener {
    /**
     * Reports the id of the tapped view, R.id.tv_read or R.id.tv_listen.
     */
    void onClick(int viewId);
}
