/*
 * Stores one type label and 23 long traffic counters behind the IEntity interface, all starting at
 * 0. Each getter returns its field and each setter overwrites it; nothing adds, derives or checks
 * values, so any totals, rollovers or limits come from the calling code. The only bulk operation
 * is clearAll, which zeroes seven general counters and leaves the rest untouched, so a caller that
 * needs a full reset has to call the other setters too.
 */
package com.zaldeRia.base;

import com.zaldeRia.interfaces.IEntity;

public class Entity implements IEntity {

    /**
     * Null when the no-argument constructor is used and setType is never called, so getType can
     * return null.
     */
    private String type;

    /**
     * These four back getDayTraffic, getWeekTraffic, getMonthTraffic and getElapsedTransfer; the
     * getters say Traffic while the fields say Transfer, which matters when searching for writers.
     */
    private long dayTransfer = 0;
    private long weekTransfer = 0;
    private long monthTransfer = 0;
    private long elapsedTransfer = 0;

    /**
     * These three are reset by clearAll together with the four fields above; lastWeek and
     * lastMonth are not.
     */
    private long calendarMonthTransfer = 0;
    private long calendarWeekTransfer = 0;
    private long totalTransfer = 0;
    /**
     * Read and written only through getLastWeekTransfer and setLastWeekTransfer, not through a
     * method named after the field.
     */
    private long lastWeek = 0;
    private long lastMonth = 0;

    /**
     * The account-period, hotspot, roaming and tethering counters from here on survive clearAll;
     * only their own setters change them.
     */
    private long accountPeriodWeek = 0;
    private long accountPeriodMonth = 0;

    private long hotspotLast30 = 0;
    private long hotspotPeriodMonth = 0;
    private long hotspotCalendarMonth = 0;
    private long hotspotToday = 0;

    private long roamingToday = 0;
    private long roamingLast30 = 0;
    /**
     * Exposed as getRoamingPeriodMonth and setRoamingPeriodMonth.
     */
    private long roamingPeriod = 0;
    private long roamingCalendarMonth = 0;

    /**
     * The teth fields back the Tethering accessors, with tethPeriod mapping to
     * getTetheringPeriodMonth.
     */
    private long tethToday = 0;
    private long tethLast30 = 0;
    private long tethPeriod = 0;
    private long tethCalendarMonth = 0;

    /**
     * Leaves type null; every counter starts at 0.
     */
    public Entity() {

    }

    public Entity(String type) {
        this.type = type;
    }

    @Override
    public long getHotspotLast30() {
        return hotspotLast30;
    }

    /**
     * Setters store the value as given, including negatives; no range or overflow check is made.
     */
    @Override
    public void setHotspotLast30(long hotspotLast30) {
        this.hotspotLast30 = hotspotLast30;
    }

    @Override
    public long getHotspotPeriodMonth() {
        return hotspotPeriodMonth;
    }

    @Override
    public long getHotspotCalendarMonth() {
        return hotspotCalendarMonth;
    }

    @Override
    public void setHotspotPeriodMonth(long hotspotPeriodMonth) {
        this.hotspotPeriodMonth = hotspotPeriodMonth;
    }

    @Override
    public void setHotspotCalendarMonth(long hotspotCalendarMonth) {
        this.hotspotCalendarMonth = hotspotCalendarMonth;
    }

    @Override
    public long getAccountPeriodWeek() {
        return accountPeriodWeek;
    }

    @Override
    public long getAccountPeriodMonth() {
        return accountPeriodMonth;
    }

    @Override
    public void setAccountPeriodWeek(long accountPeriodWeek) {
        this.accountPeriodWeek = accountPeriodWeek;
    }

    @Override
    public void setAccountPeriodMonth(long accountPeriodMonth) {
        this.accountPeriodMonth = accountPeriodMonth;
    }

    @Override
    public long getLastWeekTransfer() {
        return lastWeek;
    }

    @Override
    public long getLastMonthTransfer() {
        return lastMonth;
    }

    @Override
    public void setLastWeekTransfer(long lastWeek) {
        this.lastWeek = lastWeek;
    }

    @Override
    public void setLastMonthTransfer(long lastMonth) {
        this.lastMonth = lastMonth;
    }

    @Override
    public long getCalendarMonthTransfer() {
        return calendarMonthTransfer;
    }

    @Override
    public long getCalendarWeekTransfer() {
        return calendarWeekTransfer;
    }

    @Override
    public long getTotalTransfer() {
        return totalTransfer;
    }

    @Override
    public void setCalendarMonthTransfer(long calendarMonthTransfer) {
        this.calendarMonthTransfer = calendarMonthTransfer;
    }

    @Override
    public void setCalendarWeekTransfer(long calendarWeekTransfer) {
        this.calendarWeekTransfer = calendarWeekTransfer;
    }

    @Override
    public void setTotalTransfer(long totalTransfer) {
        this.totalTransfer = totalTransfer;
    }

    @Override
    public long getElapsedTransfer() {
        return elapsedTransfer;
    }

    @Override
    public void setElapsedTransfer(long elapsedTransfer) {
        this.elapsedTransfer = elapsedTransfer;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public long getDayTraffic() {
        return dayTransfer;
    }

    @Override
    public void setDayTraffic(long dayTransfer) {
        this.dayTransfer = dayTransfer;
    }

    @Override
    public long getWeekTraffic() {
        return weekTransfer;
    }

    @Override
    public void setWeekTraffic(long weekTransfer) {
        this.weekTransfer = weekTransfer;
    }

    @Override
    public long getMonthTraffic() {
        return monthTransfer;
    }

    @Override
    public void setMonthTraffic(long monthTransfer) {
        this.monthTransfer = monthTransfer;
    }

    @Override
    public String toString() {
        // Uses Entity.class rather than getClass(), so subclasses print this class's name too, and
        // no counter values appear in the output, which limits its use in logs.
        return Entity.class.getName();
    }

    /**
     * Zeroes the day, week, month, elapsed, calendar-month, calendar-week and total counters; the
     * other 16 counters and type keep their values. Example: after setHotspotToday(500) then
     * clearAll, getHotspotToday still returns 500.
     */
    @Override
    public void clearAll() {
        dayTransfer = 0;
        weekTransfer = 0;
        monthTransfer = 0;
        elapsedTransfer = 0;
        calendarMonthTransfer = 0;
        calendarWeekTransfer = 0;
        totalTransfer = 0;
    }

    @Override
    public long getHotspotToday() {
        return hotspotToday;
    }

    @Override
    public void setHotspotToday(long hotspotToday) {
        this.hotspotToday = hotspotToday;
    }

    @Override
    public long getRoamingToday() {
        return roamingToday;
    }

    @Override
    public void setRoamingToday(long roamingToday) {
        this.roamingToday = roamingToday;
    }

    @Override
    public long getRoamingCalendarMonth() {
        return roamingCalendarMonth;
    }

    @Override
    public void setRoamingCalendarMonth(long roamingCalendarMonth) {
        this.roamingCalendarMonth = roamingCalendarMonth;
    }

    @Override
    public long getRoamingPeriodMonth() {
        return roamingPeriod;
    }

    @Override
    public void setRoamingPeriodMonth(long roamingPeriod) {
        this.roamingPeriod = roamingPeriod;
    }

    @Override
    public long getRoamingLast30() {
        return roamingLast30;
    }

    @Override
    public void setRoamingLast30(long roamingLast30) {
        this.roamingLast30 = roamingLast30;
    }

    @Override
    public long getTetheringToday() {
        return tethToday;
    }

    @Override
    public void setTetheringToday(long tethToday) {
        this.tethToday = tethToday;
    }

    @Override
    public long getTetheringCalendarMonth() {
        return tethCalendarMonth;
    }

    @Override
    public void setTetheringCalendarMonth(long tethCalendarMonth) {
        this.tethCalendarMonth = tethCalendarMonth;
    }

    @Override
    public long getTetheringPeriodMonth() {
        return tethPeriod;
    }

    @Override
    public void setTetheringPeriodMonth(long tethPeriod) {
        this.tethPeriod = tethPeriod;
    }

    @Override
    public long getTetheringLast30() {
        return tethLast30;
    }

    @Override
    public void setTetheringLast30(long tethLast30) {
        this.tethLast30 = tethLast30;
    }
}
