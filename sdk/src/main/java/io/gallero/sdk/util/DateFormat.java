/*
 * Named date and time formats, each storing a pattern string that getDefaultPattern returns
 * unchanged.
 */
package io.gallero.sdk.util;

public enum DateFormat {
    TIME("HH:mm"),
    DATE("dd.MM.yyy"),
    DATE_SHORT("dd.MM."),
    THIS_WEEK("EEE, dd.MM.yyy"),
    THIS_WEEK_SHORT("EEE"),
    YEAR("yyyy");

    private final String pattern;

    DateFormat(String datePattern) {
        pattern = datePattern;
    }

    public String getDefaultPattern() {
        return pattern;
    }
}
