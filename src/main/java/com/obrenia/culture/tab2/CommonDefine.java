/*
 * Integer codes for timed media handling: a 100 message interval, an undefined state of 200,
 * recording states 210/220/230 and playback states 310/320/330 for stop, doing and pause. All
 * values are distinct, so one int can hold any of them.
 */
package com.obrenia.culture.tab2;

public class CommonDefine {
    public static final int MSG_TIME_INTERVAL = 100;
    public static final int MEDIA_STATE_UNDEFINE = 200;

    public static final int MEDIA_STATE_RECORD_STOP = 210;
    public static final int MEDIA_STATE_RECORD_DOING = 220;
    public static final int MEDIA_STATE_RECORD_PAUSE = 230;


    public static final int MEDIA_STATE_PLAY_STOP = 310;
    public static final int MEDIA_STATE_PLAY_DOING = 320;
    public static final int MEDIA_STATE_PLAY_PAUSE = 330;

}
