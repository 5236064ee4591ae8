/*
 * Turns LRC text into timed rows. Each line is trimmed, and the run of time tags at its very start
 * is collected. One LrcRow is made per tag, with the rest of the line as its text. The whole list
 * is then sorted by time.
 */
package com.obrenia.culture.view.lrc.impl;

import com.obrenia.culture.view.lrc.LrcRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads LRC text: each line carries one or more "[mm:ss.xx]" tags before its words, e.g.
 * "[00:12.50][01:40.00]text" gives two rows. Other tags ([ti:..]) and untagged lines are skipped.
 */
public class DefaultLrcBuilder {
    private static final Pattern TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /**
     * The rows sorted by time; empty when the text has no time tags.
     */
    public List<LrcRow> getLrcRows(String lrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (lrc == null) {
            return rows;
        }
        for (String line : lrc.split("\\r?\\n|\\r")) {
            Matcher m = TAG.matcher(line.trim());
            List<String[]> tags = new ArrayList<>();
            int end = 0;
            // Only tags that follow each other from the start of the line count; a tag further on
            // ends the loop and stays in the content. Tag-only lines still give rows, with empty
            // content.
            while (m.find() && m.start() == end) {
                tags.add(new String[]{m.group(0), m.group(1), m.group(2), m.group(3)});
                end = m.end();
            }
            String content = line.trim().substring(end).trim();
            for (String[] t : tags) {
                // Worked: "[01:40.00]" gives 1*60000 + 40*1000 = 100000 ms, and a ':' before the
                // fraction is read the same as '.'.
                long ms = Long.parseLong(t[1]) * 60000 + Long.parseLong(t[2]) * 1000;
                if (t[3] != null) {
                    // ".5" is 500 ms, ".50" is 500 ms, ".500" is 500 ms
                    ms += Long.parseLong((t[3] + "00").substring(0, 3));
                }
                rows.add(new LrcRow(t[0].substring(1, t[0].length() - 1), ms, content));
            }
        }
        // Collections.sort is stable, so rows with equal times keep their order in the file.
        Collections.sort(rows);
        return rows;
    }
}
