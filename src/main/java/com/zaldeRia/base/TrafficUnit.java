/*
 * Immutable holder for one Traffic row; the count and amount stay strings too, so any arithmetic
 * needs a parse by the caller.
 */
package com.zaldeRia.base;

/**
 * One row of the Traffic table, every column kept as text.
 */
public class TrafficUnit {
    private String date;
    private String key;
    private String value;
    private String type;
    private String count;

    /**
     * Arguments are stored as given, with no null or format check.
     */
    public TrafficUnit(String date, String key, String value, String type, String count) {
        this.date = date;
        this.key = key;
        this.value = value;
        this.type = type;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }
}
