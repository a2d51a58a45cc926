/*
 * Declares the contract for one traffic record. It holds a type string and long counters for
 * several windows: day, week and month, calendar and account-period spans, last week and month,
 * elapsed and total. It also holds roaming, hotspot and tethering breakdowns over today, the last
 * 30 days, the period month and the calendar month. Each counter is read and written through its
 * own getter and setter, clearAll is the one bulk operation, and no ranges or units are fixed
 * here.
 */
package com.zaldeRia.interfaces;

public interface IEntity
{
    String getType();

    long getDayTraffic();

    void setMonthTraffic(long value);

    long getMonthTraffic();

    void setWeekTraffic(long value);

    long getWeekTraffic();

    void setCalendarMonthTransfer(long value);

    long getCalendarMonthTransfer();

    void setCalendarWeekTransfer(long value);

    long getCalendarWeekTransfer();

    void setAccountPeriodMonth(long value);

    long getAccountPeriodMonth();

    void setAccountPeriodWeek(long value);

    long getAccountPeriodWeek();

    void setElapsedTransfer(long value);

    long getElapsedTransfer();

    void setLastWeekTransfer(long value);

    long getLastWeekTransfer();

    void setLastMonthTransfer(long value);

    long getLastMonthTransfer();

    void setTotalTransfer(long value);

    long getTotalTransfer();

    void setDayTraffic(long value);

    void setType(String value);

    void setRoamingToday(long value);

    long getRoamingToday();

    void setHotspotToday(long value);

    long getHotspotToday();

    void setTetheringToday(long value);

    long getTetheringToday();

    void setRoamingLast30(long value);

    long getRoamingLast30();

    void setHotspotLast30(long value);

    long getHotspotLast30();

    void setTetheringLast30(long value);

    long getTetheringLast30();

    void setRoamingPeriodMonth(long value);

    long getRoamingPeriodMonth();

    void setHotspotPeriodMonth(long value);

    long getHotspotPeriodMonth();

    void setTetheringPeriodMonth(long value);

    long getTetheringPeriodMonth();

    void setRoamingCalendarMonth(long value);

    long getRoamingCalendarMonth();

    void setHotspotCalendarMonth(long value);

    long getHotspotCalendarMonth();

    void setTetheringCalendarMonth(long value);

    long getTetheringCalendarMonth();

    /**
     * The public modifier is redundant, since every interface method is implicitly public.
     */
    public void clearAll();
}
