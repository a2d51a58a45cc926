/*
 * Holds one uid's sent and received totals for a connection type, optionally with a count and a
 * date. Only the two amount fields have setters, so totals can be updated in place while uid,
 * type, count and date keep their constructed values.
 */
package com.zaldeRia.base;

/**
 * Sent and received amounts of one app uid for one type ("M" or "W"). Stored as JSON, so the
 * field names are the stored keys.
 */
public class AppTrafficUnit {
    private long valueSent;
    private long valueReceived;
    private int count;
    private String date;
    private int uid;
    private String type;

    /**
     * Leaves every field at its default: zero amounts and count, null date and type.
     */
    public AppTrafficUnit() {

    }

    /**
     * Leaves count at 0 and date null; the six-argument form below sets them too.
     */
    public AppTrafficUnit(long valueSent, long valueReceived, int uid, String type) {
        this.valueSent = valueSent;
        this.valueReceived = valueReceived;
        this.uid = uid;
        this.type = type;
    }

    public AppTrafficUnit(long valueSent, long valueReceived, int count, String date, int uid, String type) {
        this(valueSent, valueReceived, uid, type);
        this.count = count;
        this.date = date;
    }

    public long getValueSent() {
        return valueSent;
    }

    public void setValueSent(long valueSent) {
        this.valueSent = valueSent;
    }

    public long getValueReceived() {
        return valueReceived;
    }

    public void setValueReceived(long valueReceived) {
        this.valueReceived = valueReceived;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public int getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }
}
