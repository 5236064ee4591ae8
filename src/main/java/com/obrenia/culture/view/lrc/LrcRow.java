/*
 * Holds one timed lyric line; rows order by time alone, so sorting a list of them gives playback
 * order.
 */
package com.obrenia.culture.view.lrc;

/**
 * One lyric line: its start time in ms, the tag it came from ("01:02.30") and its text.
 */
public class LrcRow implements Comparable<LrcRow> {
    public long time;
    public String timeStr;
    public String content;

    public LrcRow(String timeStr, long time, String content) {
        this.timeStr = timeStr;
        this.time = time;
        this.content = content;
    }

    /**
     * Long.compare avoids the overflow that subtracting the two longs could give.
     */
    @Override
    public int compareTo(LrcRow another) {
        return Long.compare(time, another.time);
    }
}
