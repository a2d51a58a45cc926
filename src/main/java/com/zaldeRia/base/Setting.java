/*
 * Carries one named setting whose value is a string, an int or a long, chosen by which constructor
 * is called.
 */
package com.zaldeRia.base;

/**
 * One exported setting: a key with a string, int or long value. The unset ones stay null / -1.
 */
public class Setting {
    private String key;
    private String value;
    /**
     * -1 marks the int or long slot as unset, so a real value of -1 reads the same as no value.
     */
    private int valueInt = -1;
    private long valueLong = -1;

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Overload choice decides the slot: new Setting("k", 5) fills valueInt and new Setting("k",
     * 5L) fills valueLong, leaving the other at -1 and value null.
     */
    public Setting(String key, int value) {
        this.key = key;
        this.valueInt = value;
    }

    public Setting(String key, long value) {
        this.key = key;
        this.valueLong = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getValueInt() {
        return valueInt;
    }

    public long getValueLong() {
        return valueLong;
    }
}
