/*
 * Android InputFilter that accepts an inserted chunk of text only when its Pattern finds a match
 * in it, and otherwise replaces the chunk with nothing.
 */
package com.zq.meetingdraw.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternInputFilter implements InputFilter {

    public final Pattern pattern;

    public PatternInputFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    // Keeps the input only when the pattern finds a match in it.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence rStr = "";
        if (null != source) {
            // find accepts a partial match: with the pattern [0-9], typing "a1" is kept while "ab"
            // is dropped. The whole source is returned, not just the start to end slice.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) rStr = source;
        }
        return rStr;
    }

}
