/*
 * Two-method callback: wellPrepared, and onFinish with a float time and an audio path string.
 */
package com.obrenia.culture.tab2;

public interface AudioListener {

    void wellPrepared();

    void onFinish(float time, String audio_path);

}
