/*
 * Turns counters from NetworkTrafficReader and stored traffic rows into usage figures: fillEntity
 * fills a "W" entity and fillEntityAdjusted fills an "M" entity with day, week, month, calendar,
 * rolling, account-period and total sums. Each figure is a stored SUM plus the live amount not yet
 * written. Live amounts are counter readings minus starts and bases kept in StatsHolder; periodic
 * calls (isPeriodically true) also write them into day, week and month rows, while other calls
 * only read. The per-app methods compare per-uid counters with AppTrafficUnit samples held in
 * SettingsStore stores, add history from Apptraffic rows and hand lists to a SampleHolder. The
 * constructor assigns the static tables that every method uses, including static getUsageForDays,
 * and pendingTransfer is static too, so all instances share them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zaldeRia.base.AppTrafficUnit;
import com.zaldeRia.base.Entity;
import com.zaldeRia.base.Type;
import com.zaldeRia.interfaces.IEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrafficCounter {
	
	/**
	 * Static, so each constructor call replaces the table object that every instance uses.
	 * fillEntity, fillEntityAdjusted, loadTopApps, loadAppsForDays and getAccountPeriodEntities
	 * all send their queries and row writes through it.
	 */
	private static TrafficDao database;
	
	Context context;
	/**
	 * Assigned only in the constructor. getUsageForDays is static and reads it, so a
	 * TrafficCounter must have been built before that call. getAppUsage and the uid-tracking path
	 * of loadTopApps also query it.
	 */
	static AppTrafficDao appDatabase;
	/**
	 * Anchor for the week and month counts in both fill methods. The whole days elapsed since it,
	 * divided by 7 or 30, select which WEEK_TRAFFIC or MONTH_TRAFFIC row is the current one.
	 */
	private Date startDate;

	/**
	 * Static and shared by all instances, while the fill methods lock only on their own instance.
	 * The periodic branch of fillEntityAdjusted sets it to the rounded byte amount for this
	 * period, and reads it when writing M, R and T rows and when lowering the elapsed transfer.
	 */
	public static int pendingTransfer = 0;
	/**
	 * Wireless live amount for the current call, set by fillEntity and by
	 * getAccountPeriodEntities. Unlike totalDelta, nothing resets it when a method returns, so it
	 * keeps the last value computed.
	 */
	private long sessionDelta = 0;
	/**
	 * Mobile live amount for the current call. Only the non-periodic branch of fillEntityAdjusted
	 * and getAccountPeriodEntities assign it, and both set it back to 0 before returning, so a
	 * periodic call normally reads 0 here.
	 */
	private long totalDelta = 0;
	/**
	 * Default settings store. Its string keys such as "WS", "MS", "KHE", "KSTC" and "KETE" switch
	 * counting and the extra hotspot, roaming and tethering figures in the fill methods.
	 */
	private SettingsStore settings;

	/**
	 * Keeps the application context rather than the caller's, so the instance does not hold on to
	 * an activity or service. It then rebuilds the two static tables and loads the reset day and
	 * the start date from the settings.
	 */
	public TrafficCounter(Context context) {
		this.context = context.getApplicationContext();
		database = new TrafficTable(this.context);
		appDatabase = new AppTrafficTable(this.context);
		settings = new SettingsStore(this.context);
		
		// The start date is stored as yyyy-MM-dd text, the same pattern the fill methods use when
		// they parse and format updstmp values.
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		String sdStr = settings.getString("SD");
		String ds = settings.getString("MRD");
		
		// An empty "MRD" falls back to a reset day of "1". fillEntityAdjusted later divides byte
		// amounts by getResetDay and rounds them up to multiples of it, so with 1 the rounding
		// only clears fractions.
		if (ds.length() > 0)
            StatsHolder.getInstance(TrafficCounter.this.context)
                    .setResetDay(ds);
        else
            StatsHolder.getInstance(TrafficCounter.this.context).setResetDay("1");
		
		// An empty or unparseable "SD" starts counting from now. Days elapsed is then 0, which
		// selects week count 0 and month count 0 in both fill methods.
		if (sdStr.length() > 0) {
			try {
				startDate = date.parse(sdStr);
			} catch (ParseException e) {
				startDate = new Date();
			}
		} else {
			startDate = new Date();
		}
	}

	/**
	 * Fills a "W" entity with wireless figures: today, week and month rows, calendar week and
	 * month, rolling 7 and 30 days, account period and all time, plus hotspot figures when "KHE"
	 * is "Y". Each figure is a stored sum plus sessionDelta. Periodic calls with a positive delta
	 * also write it into day, week, month and hotspot rows; other calls only read. On success the
	 * entity is put into StatsHolder and under "ENWR". An entity of another type skips every
	 * section but is still stored, with true returned.
	 */
	public final synchronized boolean fillEntity(boolean isPeriodically, IEntity wirelessEntity) {
        boolean result = false;
        Cursor cursor = null;

        // Non-periodic: the delta is the getWifiTotalBytes counter minus the stored wireless start,
        // and only while "WS" is "C". A counter below the start moves the start down to it and
        // gives 0. Example: start 10000 and counter 10600 give 600; counter 4000 sets the start to
        // 4000 and gives 0.
        if (!isPeriodically) {
            long totalUsage = NetworkTrafficReader.getInstance().getWifiTotalBytes(context);

            boolean isCounting = false;
            // Without "WS" set to "C", a counter above the start still yields 0 through the second
            // branch, so no wireless amount is added to any figure.
            if (settings.getString("WS").equals("C")) {
                isCounting = true;
            }

            if (totalUsage > StatsHolder
                    .getInstance(TrafficCounter.this.context).getWirelessStart()
                    && isCounting) {
                sessionDelta = totalUsage
                        - StatsHolder
                        .getInstance(TrafficCounter.this.context)
                        .getWirelessStart();
            } else if (totalUsage >= StatsHolder.getInstance(TrafficCounter.this.context)
                    .getWirelessStart()) {
                sessionDelta = 0;
            } else {
                StatsHolder.getInstance(TrafficCounter.this.context).setWirelessStart(totalUsage);
                sessionDelta = 0;
            }
        } else {
            // The periodic branch takes StatsHolder's stored wireless total rather than a live
            // reading, so "WS" is not consulted. A total below the start, for example 5000 against
            // 8000, gives -3000 and is floored to 0.
            sessionDelta = StatsHolder.getInstance(TrafficCounter.this.context).getWirelessTotal()
                    - StatsHolder
                    .getInstance(TrafficCounter.this.context).getWirelessStart();
            if (!(sessionDelta > 0)) {
                sessionDelta = 0;
            }
        }

        // Hotspot figures are built only when "KHE" is "Y". "KHON" is then tested for containing
        // the hotspot type name to decide whether sessionDelta also counts as hotspot traffic.
        boolean hotspotEnabled = settings.getString("KHE")
                .equals("Y");
        String hotspot = settings.getString("KHON");
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
			// Any type other than "W" skips every section below, yet result still becomes true and
			// the entity is stored unchanged.
			if (wirelessEntity.getType().equals("W")) {
				try {
                    // Picks the DAY_TRAFFIC "W" row with the newest updstmp. Its date decides
                    // between adding to that row and starting a new day row.
                    cursor = database
							.queryWhere("key = \"DAY_TRAFFIC\" and type=\"W\" and updstmp = (select max(updstmp) from "
									+ "Traffic where key = \"DAY_TRAFFIC\" AND type=\"W\")");
					if (cursor.moveToFirst()) {
						// columns: 0 = id, 2 = value, 3 = updstmp, 5 = count
						String id = cursor.getString(0);
						String value = cursor.getString(2);
						String updstmp = cursor.getString(3);
						String lastCount = cursor.getString(5);
                        Date lastDate = simpleDate.parse(updstmp);
						// Formatting now and parsing it back drops the time of day, so both dates
						// are midnight and they are equal only when the newest row was written
						// today.
						Date todayDate = simpleDate.parse(simpleDate.format(new Date().getTime()));
						if (todayDate.getTime() == lastDate.getTime()) {
							// Same day: the entity shows the stored value plus the delta, for
							// example 40000 stored and 600 pending give 40600. A periodic call
							// with a positive delta writes this back to the same row through
							// updateDay.
							wirelessEntity.setDayTraffic(Long.parseLong(value) + sessionDelta);
							if (isPeriodically && sessionDelta > 0) {
								database.updateDay(id, wirelessEntity);
							}
						} else {
							// New day: the old row is left as it was and a new row gets a count
							// one above the last, so a last count of 41 becomes "42". With a zero
							// delta nothing is written, so the new day row waits until there is
							// traffic.
							wirelessEntity.setDayTraffic(sessionDelta);
							if (isPeriodically && sessionDelta > 0) {
								int nextCount = Integer.valueOf(lastCount).intValue() + 1;
								database.insertDay(wirelessEntity, String.valueOf(nextCount));
							}
						}
					} else {
						// No DAY_TRAFFIC "W" row exists yet: the first row inserted starts its
						// count at "0".
						wirelessEntity.setDayTraffic(sessionDelta);
						if (isPeriodically && sessionDelta > 0) {
							database.insertDay(wirelessEntity, "0");
						}
					}

				} catch (Exception err) {
					// A failure in this section is logged and the remaining sections still run.
					// Only errors outside the inner catches reach the outer handler, which marks
					// the whole call as failed.
					Log.d("BLAD", err.getMessage(), err.getCause());
					AppLog.getInstance(context);
					AppLog.logException(err);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}

                // The lower-cased "KHN" value serves as the type of the hotspot day rows, so they
                // sit in the same table beside the "W" rows and are queried the same way.
                String hot = settings.getString("KHN").toLowerCase();
                if (hotspotEnabled == true) {
                    try {
                        cursor = database
                                .queryWhere("key = \"DAY_TRAFFIC\" and type=\""
                                        + hot
                                        + "\" and updstmp = (select max(updstmp) from "
                                        + "Traffic where key = \"DAY_TRAFFIC\" AND type=\""
                                        + hot + "\")");
                        if (cursor.moveToFirst()) {
                            String id = cursor.getString(0);
                            String value = cursor.getString(2);
                            String updstmp = cursor.getString(3);
                            String lastCount = cursor.getString(5);
                            Date lastDate = simpleDate.parse(updstmp);
                            Date todayDate = simpleDate.parse(simpleDate.format(new Date().getTime()));
                            if (todayDate.getTime() == lastDate.getTime()) {
                                long today;
                                // Only when "KHON" contains the hotspot type does the wireless
                                // delta count toward today's hotspot figure. Otherwise the stored
                                // value is shown as is and nothing is written.
                                if(hotspot.toLowerCase().contains(hot)) {
                                    today = Long.parseLong(value) + sessionDelta;
                                }else {
                                    today = Long.parseLong(value);
                                }
                                wirelessEntity.setHotspotToday(today);
                                if (isPeriodically && sessionDelta > 0 && hotspot.toLowerCase().contains(hot)) {
                                    // The value written is the summed total for today, not the
                                    // delta, so the row holds a running total for the day.
                                    database.updateDayValue(id, today);
                                }
                            } else {
                                if(hotspot.toLowerCase().contains(hot)) {
                                    wirelessEntity.setHotspotToday(sessionDelta);
                                }else {
                                    wirelessEntity.setHotspotToday(0L);
                                }
                                if (isPeriodically && sessionDelta > 0 && hotspot.toLowerCase().contains(hot)) {
                                    int nextCount = Integer.valueOf(lastCount).intValue() + 1;
                                    // A new hotspot day row gets only the delta, a count one above
                                    // the last hotspot row and the hotspot type.
                                    database.insertDayTraffic(sessionDelta, String.valueOf(nextCount), hot);
                                }
                            }
                        } else {
                            if(hotspot.toLowerCase().contains(hot)) {
                                wirelessEntity.setHotspotToday(sessionDelta);
                            }else {
                                wirelessEntity.setHotspotToday(0L);
                            }
                            if (isPeriodically && sessionDelta > 0 && hotspot.toLowerCase().contains(hot)) {
                                database.insertDayTraffic(sessionDelta, "0", hot);
                            }
                        }

                    } catch (Exception err) {
                        Log.d("BLAD", err.getMessage(), err.getCause());
                        AppLog.getInstance(context);
                        AppLog.logException(err);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }

				// Whole days since startDate by integer division of milliseconds, so 36 hours
				// gives 1.
				long diff = new Date().getTime() - startDate.getTime();
				long days = diff / (1000 * 60 * 60 * 24);
				int weeks = 0;
				if (days <= 7) {
					weeks = 0;
				} else if (days > 7) {
					// days / 7 is long division before Math.ceil, so 20 days gives 2 and a count
					// of 1, 14 days gives 2 and 1, and 8 to 13 days give 1 and 0. Each further
					// seven days from day 14 adds one.
					weeks = (int) Math.ceil(days / 7) - 1;
				}
				// This try has no catch. A database error here goes straight to the outer handler:
				// the later sections do not run, result becomes false and the entity is not
				// stored.
				try {
					// Looks up the newest WEEK_TRAFFIC "W" row carrying this count. A missing row
					// means the week has just begun, and a periodic call with a positive delta
					// inserts it with that count.
					cursor = database
							.queryWhere("key = \"WEEK_TRAFFIC\" and type=\"W\" and updstmp = (select max(updstmp) from "
									+ "Traffic where key = \"WEEK_TRAFFIC\" AND type=\"W\" AND count="
									+ String.valueOf(weeks) + ")");
					if (cursor.moveToFirst()) {
						String value = cursor.getString(2);
						String id = cursor.getString(0);
						wirelessEntity.setWeekTraffic(Long.parseLong(value) + sessionDelta);
						if (isPeriodically && sessionDelta > 0) {
							database.updateWeek(id, wirelessEntity);
						}
					} else {
						wirelessEntity.setWeekTraffic(sessionDelta);
						if (isPeriodically && sessionDelta > 0) {
							database.insertWeek(wirelessEntity, String.valueOf(weeks));
						}
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}

				int months = 0;
				if (days <= 30) {
					months = 0;
				} else if (days > 30) {
					// Months use the same long division: 45 days gives 1 and a count of 0, 61 days
					// gives 2 and a count of 1. Up to day 59 the count stays 0.
					months = (int) Math.ceil(days / 30) - 1;
				}

				// Like the week block, this try has no catch, so a failure ends the call with
				// false and the entity is not stored.
				try {
					cursor = database
							.queryWhere("key = \"MONTH_TRAFFIC\" and type=\"W\" and updstmp = (select max(updstmp) from "
									+ "Traffic where key = \"MONTH_TRAFFIC\" AND type=\"W\" AND count="
									+ String.valueOf(months) + ")");
					if (cursor.moveToFirst()) {
						String value = cursor.getString(2);
						String id = cursor.getString(0);
						wirelessEntity.setMonthTraffic(Long.parseLong(value) + sessionDelta);
						if (isPeriodically && sessionDelta > 0) {
							database.updateMonth(id, wirelessEntity);
						}
					} else {
						wirelessEntity.setMonthTraffic(sessionDelta);
						if (isPeriodically && sessionDelta > 0) {
							database.insertMonth(wirelessEntity, String.valueOf(months));
						}
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}

                if (hotspotEnabled == true) {
                    try {
                        Date yesterday = new Date();
                        final Calendar cal = new GregorianCalendar();
                        cal.setTime(yesterday);
                        // Going 29 days back makes the sum cover 30 day rows, today included.
                        cal.add(Calendar.DAY_OF_YEAR, -29);
                        String from = simpleDate.format(cal.getTime());
                        // updstmp is compared as text. With yyyy-MM-dd values the text order
                        // matches the date order, so >= picks every row on or after the start.
                        cursor = database
                                .rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
                                        + from + "' AND TYPE=\"" + hot + "\"");
                        if (cursor.moveToFirst()) {
                            // A SUM query yields one row even when nothing matches. The NULL it
                            // then holds reads as 0 through getLong, so the figure falls back to
                            // the delta alone.
                            String val = String.valueOf(cursor.getLong(0));
                            if (hotspot.toLowerCase().contains(hot))
                                wirelessEntity.setHotspotLast30(Long.parseLong(val) + sessionDelta);
                            else
                                wirelessEntity.setHotspotLast30(Long.parseLong(val));
                        } else {
                            if (hotspot.toLowerCase().contains(hot)) {
                                wirelessEntity.setHotspotLast30(sessionDelta);
                            } else {
                                wirelessEntity.setHotspotLast30(0L);
                            }
                        }
                    } catch (Exception err) {
                        Log.d("BLAD", err.getMessage(), err.getCause());
                        AppLog.getInstance(context);
                        AppLog.logException(err);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }

                try {
					// "KFDI" picks the first weekday of the calendar week: 0 and any unknown value
					// use Monday, 1 uses Saturday and 2 uses Sunday.
					int firstDay = settings.getInt("KFDI");
					Date now = new Date();
					final Calendar cal = new GregorianCalendar();
					cal.setTime(now);
					Calendar start = new GregorianCalendar();
					start.setTime(now);
					switch(firstDay) {
					case 0: cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); break;
					case 1: cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY); 
					// Setting DAY_OF_WEEK moves within the calendar's current week, which for
					// Saturday or Sunday can land after now. Stepping back one week keeps the
					// start on or before today.
					if(start.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && cal.getTime().getTime() > now.getTime()) {
						cal.add(Calendar.WEEK_OF_YEAR, -1);
					} else if(start.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && cal.getTime().getTime() > now.getTime()+24*3600*1000) {
						cal.add(Calendar.WEEK_OF_YEAR, -1);
					}
					break;
					case 2: cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); 
					if(start.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && cal.getTime().getTime() > now.getTime()) {
						cal.add(Calendar.WEEK_OF_YEAR, -1);
					} else if(start.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && cal.getTime().getTime() > now.getTime()+24*3600*1000) {
						cal.add(Calendar.WEEK_OF_YEAR, -1);
					}
						break;
				default:  cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); break;
				}
					// The chosen weekday is formatted as yyyy-MM-dd so that it compares with
					// updstmp as text.
					String from = simpleDate.format(cal.getTime());
					cursor = database
							.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
									+ from + "' AND TYPE=\"W\"");
					// Calendar-week figure: all "W" day rows since the chosen weekday, plus the
					// delta not yet written.
					if (cursor.moveToFirst()) {
						String res = String.valueOf(cursor.getLong(0));
						try {
							if (res != null) {
								wirelessEntity.setCalendarWeekTransfer(Long
										.parseLong(res)
										+ sessionDelta);
							} else {
								wirelessEntity.setCalendarWeekTransfer(sessionDelta);
							}
						} catch (NumberFormatException ne) {
							wirelessEntity.setCalendarWeekTransfer(sessionDelta);
							AppLog.getInstance(context);
							AppLog.logException(ne);
						}
					}
				} catch (Exception err) {
					Log.d("BLAD", err.getMessage(), err.getCause());
					AppLog.getInstance(context);
					AppLog.logException(err);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}

				try {
					Date now = new Date();
					final Calendar cal = new GregorianCalendar();
					cal.setTime(now);
					// Day 1 of the current month starts the calendar-month sum. The time of day is
					// dropped by the yyyy-MM-dd format.
					cal.set(Calendar.DAY_OF_MONTH, 1);
					String from = simpleDate.format(cal.getTime());
					cursor = database
							.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
									+ from + "' AND TYPE=\"W\"");
					if (cursor.moveToFirst()) {
						String res = String.valueOf(cursor.getLong(0));
						try {
							if (res != null) {
								wirelessEntity.setCalendarMonthTransfer(Long
										.parseLong(res)
										+ sessionDelta);
							} else {
								wirelessEntity.setCalendarMonthTransfer(sessionDelta);
							}
						} catch (NumberFormatException ne) {
							wirelessEntity.setCalendarMonthTransfer(sessionDelta);
							AppLog.getInstance(context);
							AppLog.logException(ne);
						}
					}

				} catch (Exception err) {
					Log.d("BLAD", err.getMessage(), err.getCause());
					AppLog.getInstance(context);
					AppLog.logException(err);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}

                // The hotspot calendar-month total adds the delta only when "KHON" contains the
                // hotspot type, the same rule as for today's hotspot figure.
                if (hotspotEnabled == true) {
                    try {
                        Date now = new Date();
                        final Calendar cal = new GregorianCalendar();
                        cal.setTime(now);
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        String from = simpleDate.format(cal.getTime());
                        cursor = database
                                .rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
                                        + from + "' AND TYPE=\"" + hot + "\"");
                        if (cursor.moveToFirst()) {
                            String res = String.valueOf(cursor.getLong(0));
                            if (hotspot.toLowerCase().contains(hot))
                                wirelessEntity.setHotspotCalendarMonth(Long.parseLong(res) + sessionDelta);
                            else
                                wirelessEntity.setHotspotCalendarMonth(Long.parseLong(res));
                        }

                    } catch (Exception err) {
                        Log.d("BLAD", err.getMessage(), err.getCause());
                        AppLog.getInstance(context);
                        AppLog.logException(err);
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }

				try {
					Date yesterday = new Date();
					final Calendar cal = new GregorianCalendar();
					cal.setTime(yesterday);
					// Going 6 days back gives seven day rows, today included, for the rolling
					// week.
					cal.add(Calendar.DAY_OF_MONTH, -6);
					String from = simpleDate.format(cal.getTime());
					cursor = database
							.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '"
									+ from + "'");

					if (cursor.moveToFirst()) {
						String res = String.valueOf(cursor.getLong(0));
						try {
							if (res != null) {
								wirelessEntity.setLastWeekTransfer(Long
										.parseLong(res)
										+ sessionDelta);
							} else {
								wirelessEntity.setLastWeekTransfer(sessionDelta);
							}
						} catch (NumberFormatException ne) {
							wirelessEntity.setLastWeekTransfer(sessionDelta);
							AppLog.getInstance(context);
							AppLog.logException(ne);
						}
					}

				} catch (Exception err) {
					Log.d("BLAD", err.getMessage(), err.getCause());
					AppLog.getInstance(context);
					AppLog.logException(err);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}

				try {
					Date yesterday = new Date();
					final Calendar cal = new GregorianCalendar();
					cal.setTime(yesterday);
					// Going 29 days back gives a rolling 30-day window, today included.
					cal.add(Calendar.DAY_OF_MONTH, -29);
					String from = simpleDate.format(cal.getTime());
					cursor = database
							.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '"
									+ from + "'");

					if (cursor.moveToFirst()) {
						String res = String.valueOf(cursor.getLong(0));
						try {
							if (res != null) {
								wirelessEntity.setLastMonthTransfer(Long
										.parseLong(res)
										+ sessionDelta);
							} else {
								wirelessEntity
										.setLastMonthTransfer(sessionDelta);
							}
						} catch (NumberFormatException ne) {
							wirelessEntity.setLastMonthTransfer(sessionDelta);
							AppLog.getInstance(context);
							AppLog.logException(ne);
						}
					}

				} catch (Exception err) {
					Log.d("MOBILE COUNTER EXCEPTION", err.getMessage(),
							err.getCause());
					AppLog.getInstance(context);
					AppLog.logException(err);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}

				// getPeriodStart is parsed with the same pattern, so it must be yyyy-MM-dd text. A
				// parse error is caught below and leaves the account-week figure unset.
				String accountStartDateInt = StatsHolder.getInstance(context)
						.getPeriodStart();
				if (accountStartDateInt.length() > 0) {
                    try {
                        Date startDateInt = simpleDate.parse(accountStartDateInt);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(startDateInt);
                        Date yesterday = new Date();
                        final Calendar cal = new GregorianCalendar();
                        cal.setTime(yesterday);
                        cal.add(Calendar.DAY_OF_MONTH, -6);
                        String from;

                        // The later of the period start and six days ago is used. A period begun
                        // three days back sums from its start; one begun ten days back sums from
                        // six days ago.
                        if (calendar.getTimeInMillis() < cal.getTimeInMillis()) {
                            from = simpleDate.format(cal.getTime());
                        } else {
                            from = simpleDate.format(calendar.getTime());
                        }

                        cursor = database
                                .rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '"
                                        + from + "'");

                        if (cursor.moveToFirst()) {
                            String res = String.valueOf(cursor.getLong(0));
                            try {
                                if (res != null) {
                                    wirelessEntity.setAccountPeriodWeek(Long
                                            .parseLong(res)
                                            + sessionDelta);
                                } else {
                                    wirelessEntity.setAccountPeriodWeek(sessionDelta);
                                }
                            } catch (NumberFormatException ne) {
                                wirelessEntity.setAccountPeriodWeek(sessionDelta);
                                AppLog.getInstance(context);
                                AppLog.logException(ne);
                            }
                        }
                    } catch (Exception err) {
                        Log.d("BLAD", err.getMessage(), err.getCause());
                        AppLog.getInstance(context);
                        AppLog.logException(err);
                    } finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
                    }
                }

				String accountStartDate = StatsHolder.getInstance(context)
						.getPeriodStart();
				if (accountStartDate.length() > 0) {
                    try {
                        // Here the period start goes into the query unparsed and is compared with
                        // updstmp as text, so it relies on the same yyyy-MM-dd layout.
                        cursor = database
                                .rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '"
                                        + accountStartDate + "'");

                        if (cursor.moveToFirst()) {
                            String res = String.valueOf(cursor.getLong(0));
                            try {
                                if (res != null) {
                                    wirelessEntity.setAccountPeriodMonth(Long
                                            .parseLong(res)
                                            + sessionDelta);
                                } else {
                                    wirelessEntity.setAccountPeriodMonth(sessionDelta);
                                }
                            } catch (NumberFormatException ne) {
                                wirelessEntity.setAccountPeriodMonth(sessionDelta);
                                AppLog.getInstance(context);
                                AppLog.logException(ne);
                            }

                        }
                    } catch (Exception err) {
                        Log.d("BLAD", err.getMessage(), err.getCause());
                        AppLog.getInstance(context);
                        AppLog.logException(err);
                    } finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
                    }
                }
				// The hotspot period sum needs both a period start and "KHE" at "Y". It adds the
				// delta only when "KHON" contains the hotspot type.
				if (accountStartDate.length() > 0) {
                    if (hotspotEnabled == true) {
                        try {
                            cursor = database
                                    .rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('"
                                            + hot + "') and updstmp >= '" + accountStartDate
                                            + "'");

                            if (cursor.moveToFirst()) {
                                String res = String.valueOf(cursor.getLong(0));
                                if (hotspot.toLowerCase().contains(hot))
                                    wirelessEntity.setHotspotPeriodMonth(Long.parseLong(res) + sessionDelta);
                                else
                                    wirelessEntity.setHotspotPeriodMonth(Long.parseLong(res));
                            }
                        } catch (Exception err) {
                            Log.d("BLAD", err.getMessage(), err.getCause());
                            AppLog.getInstance(context);
                            AppLog.logException(err);
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                                cursor = null;
                            }
                        }
                    }
                }

                // All-time total: every "W" day row ever stored, plus the delta.
                try {
					cursor = database
							.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\"  AND TYPE=\"W\" ");
					if (cursor.moveToFirst()) {
						String res = String.valueOf(cursor.getLong(0));
						try {
							if (res != null) {
								wirelessEntity.setTotalTransfer(Long
										.parseLong(res)
										+ sessionDelta);
							} else {
								wirelessEntity.setTotalTransfer(0L);
							}
						} catch (NumberFormatException ne) {
							wirelessEntity.setTotalTransfer(0L);
							AppLog.getInstance(context);
							AppLog.logException(ne);
						}
					}
				} catch (Exception e) {
					AppLog.getInstance(context);
					AppLog.logException(e);
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}

			// Reached only when no exception escaped the sections. An error not caught inside a
			// section, such as one from the week or month blocks, goes to the handler below
			// instead.
			result = true;
		} catch (Exception err) {
			AppLog.getInstance(context);
			AppLog.logException(err);
			Log.d("BLAD", err.getMessage(), err.getCause());
			result = false;
		}

		if (result == true) {
			UsageData stats = StatsHolder.getInstance(context);
			stats.wirelessEntity = wirelessEntity;
			// The store takes an Entity, so the passed IEntity must be of that class.
			// StatsHolder's wireless entity is replaced only on success.
			stats.entityStorage.putObject("ENWR", (Entity) wirelessEntity);
		}

		return result;
	}	

	/**
	 * Fills an "M" entity like fillEntity but with mobile traffic. It corrects for the tethering
	 * readings "TCVST", "TCVT", "TCVSR" and "TCVR" when "KSTC" is "Y", and for apps listed in
	 * "MEA". Non-periodic calls build totalDelta for display. Periodic calls build
	 * pendingTransfer, rounded up to reset-day multiples, and write it into day, week, month,
	 * roaming and tethering rows. Afterwards the elapsed transfer is lowered, a periodic call
	 * zeroes the four readings, totalDelta is reset, and on success the entity goes into
	 * StatsHolder.
	 */
	public final synchronized boolean fillEntityAdjusted(boolean isPeriodically, IEntity mobileEntity) {

        boolean isCounting = false;
        boolean result = false;
        String srdStr = settings.getString("SRD");
        String tetheringChecker = settings
                .getString("KSTC");

        // Per-uid samples for the mobile side are read from the "appstrafficgsm" store, keyed by
        // the uid as text.
        SettingsStore settingsGsm = new SettingsStore(context, "appstrafficgsm");
        // "MEA" is read as uids separated and ended by ";", for example "10123;10150;". Its last
        // character is cut off before splitting.
        String excludedApps = settings.getString("MEA");
        int[] uids;
        long usedSum;
        if (!isPeriodically) {
            // Non-periodic: the live mobile counters, sent plus received, are compared with the
            // stored mobile start.
            long totalBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(context) + NetworkTrafficReader.getInstance().getMobileRxBytes(context);

            if (settings.getString("MS").equals("C")) {
                isCounting = true;
            }

            // totalDelta is assigned only while the counters are above the mobile start and "MS"
            // is "C". Otherwise it keeps its earlier value, 0, as this method and
            // getAccountPeriodEntities reset it when they end.
            if (totalBytes
                    - StatsHolder.getInstance(context).getMobileStart() > 0 && isCounting) {
                totalDelta = totalBytes
                        - StatsHolder.getInstance(context).getMobileStart();
            }

			// The tethering correction applies only with no excluded apps, "KSTC" at "Y" and
			// counting on. diff adds the sent gap ("TCVST" minus "TCVT") and the received gap
			// ("TCVSR" minus "TCVR").
			if (excludedApps.equals("") && tetheringChecker != null && tetheringChecker.equals("Y") && isCounting) {
                
                long wifiFragment = settings.getLong("TCVST");
				long wifiFragment2 = settings.getLong("TCVSR");
                
                long accountSent = settings
                        .getLong("TCVT");
                long accountReceived = settings
                        .getLong("TCVR");
                long diff = wifiFragment - accountSent + (wifiFragment2 - accountReceived);
                // Example: totalDelta 5000 with gaps of 500 and 600 gives a diff of 1100 and
                // leaves 3900, which is above 20, so 3900 becomes both totalDelta and usedSum. A
                // positive diff that leaves 20 or less falls through to the last else: usedSum 0
                // and totalDelta unchanged.
                if (diff > 0 && totalDelta - diff > 20) {
                    usedSum = totalDelta - diff;
                    totalDelta -= diff;
                } else {
                    // A negative diff replaces the delta with "TCVT" plus "TCVR" above the mobile
                    // start, for example 1000 + 2000 against a start of 2500 gives 500. When that
                    // is under 20, both values become 0.
                    if (diff < 0 && (accountSent + accountReceived - StatsHolder.getInstance(context).getMobileStart()) >= 20) {
                        totalDelta = accountSent + accountReceived - StatsHolder.getInstance(context).getMobileStart();
						usedSum = totalDelta;
                    } else if (diff < 0 && (accountSent + accountReceived - StatsHolder.getInstance(context).getMobileStart()) < 20) {
						totalDelta = 0;
						usedSum = 0;
                    } else if (diff == 0) {
                        usedSum = totalDelta;
                    } else {
                        usedSum = 0;
                    }
                }
            } else {
                usedSum = 0;
            }
            
            // With excluded apps, their share of the delta is taken out. The tracked uids' traffic
            // since their samples forms wifiSum. The part of totalDelta not explained by it is
            // freeSum, floored at 0.
            if(!excludedApps.equals("") && isCounting) {
    			AppUidProvider provider = new AppUidProvider();
    			uids = provider.getAppUids(true, context);
    			
    			long wifiSum = 0;
    			for (int i = 0; i < uids.length; i++) {
    				AppTrafficUnit app = (AppTrafficUnit) settingsGsm
    						.getObject(String.valueOf(uids[i]),
    								AppTrafficUnit.class);
    				if (app != null) {
    					long appTotal = app.getValueReceived() + app.getValueSent();
                        // Each sampled uid adds its live received plus sent minus the stored pair.
                        // Uids without a stored sample add nothing.
                        wifiSum += (NetworkTrafficReader.getInstance().getUidRxBytes(app.getUid()) + NetworkTrafficReader.getInstance().getUidTxBytes(app.getUid()) - appTotal);
    				}				
    			}	
    			
    			long freeSum = totalDelta - wifiSum;
                if(freeSum < 0) {
                	freeSum = 0;
                }
    		    // Cutting the trailing character before splitting turns "10123;10150;" into two
    		    // uid strings, each looked up in the "appstrafficgsm" store.
    		    String[] apps = excludedApps.substring(0, excludedApps.length()-1).split(";");
    				    
    			long finalWifiSum = 0;			
    			for(int j=0; j<apps.length; j++) {
    				AppTrafficUnit app = (AppTrafficUnit) settingsGsm
    						.getObject(String.valueOf(apps[j]),
    								AppTrafficUnit.class);
    				if(app != null) {
                        long appSent = NetworkTrafficReader.getInstance().getUidTxBytes(app.getUid()) - app.getValueSent();
                        long appReceived = NetworkTrafficReader.getInstance().getUidRxBytes(app.getUid()) - app.getValueReceived();
    					
    					// Each excluded app removes its own traffic plus a share of freeSum,
    					// weighted by its part of wifiSum and split by its received ratio.
    					// Example: wifiSum 10000, freeSum 2000, received 3000 and sent 1000 give
    					// 40 percent, a fragment of 800 and 75 percent received, so 1000 + 200 +
    					// 3000 + 600 = 4800 is removed.
    					int percentOfTotalUsage = 0;
    					if(wifiSum > 0) {
    						// The int cast truncates, so 3999 out of 10000 gives 39 percent rather
    						// than 40.
    						percentOfTotalUsage = (int)((appReceived + appSent)*100/(wifiSum));    						
    					}
    					long wifiFragmentPart = (percentOfTotalUsage*freeSum)/100;
    					int percentReceived = 0;
    					if(appReceived + appSent > 0) {
    						percentReceived = (int)(100*appReceived/(appReceived+appSent));
    					}
    					long receivedPart = appReceived + (percentReceived*wifiFragmentPart)/100;
    					finalWifiSum += appSent + (wifiFragmentPart*(100-percentReceived))/100 + receivedPart;
    				}
    			}
                
                totalDelta -= finalWifiSum;
            }
            
            // Removing the apps can take more than the delta held, so it is floored at 0.
            if (totalDelta < 0) {
                totalDelta = 0;
            }
        } else {
            // Periodic with "SRD" at "Y": sent and received are measured separately against their
            // stored bases, and each is rounded up to a multiple of the reset day.
            if (srdStr != null && srdStr.compareTo("Y") == 0) {
                if (StatsHolder.getInstance(context).getMobileTotal() > StatsHolder.getInstance(context)
                        .getMobileStart()) {
                    
                    // The bases come from StatsHolder; mobileTx and mobileRx are the traffic since
                    // those bases.
                    long mobileTx = StatsHolder.getInstance(context).getMobileTx()
                            - StatsHolder.getInstance(context).getMobileTxBase();
                    
                    long mobileRx = StatsHolder.getInstance(context).getMobileRx()
                    		- StatsHolder.getInstance(context).getMobileRxBase();
                    
                    long wifiTx = 0;
                    long wifiRx = 0;
                    if(!excludedApps.equals("")) {
                    	AppUidProvider provider = new AppUidProvider();
                    	// Here the uid list is requested with false, while the non-periodic branch
                    	// passes true. The excluded share is kept apart as wifiTx and wifiRx.
                    	uids = provider.getAppUids(false, context);
                    	
                    	long wifiSum = 0;
                    	for (int i = 0; i < uids.length; i++) {
                    		AppTrafficUnit app = (AppTrafficUnit) settingsGsm
                    				.getObject(String.valueOf(uids[i]),
                    						AppTrafficUnit.class);
                    		if (app != null) {
                    			long appTotal = app.getValueReceived() + app.getValueSent();
                                wifiSum += (NetworkTrafficReader.getInstance().getUidRxBytes(app.getUid()) + NetworkTrafficReader.getInstance().getUidTxBytes(app.getUid()) - appTotal);
                    		}				
                    	}	
                    	
                    	long freeSum = mobileRx + mobileTx - wifiSum;
                        if(freeSum < 0) {
                        	freeSum = 0;
                        }
                    	// excludedApps itself is shortened here, so the later test for an empty
                    	// list sees the shortened string.
                    	excludedApps = excludedApps.substring(0, excludedApps.length()-1);
                	    String[] apps = excludedApps.split(";");
                	    
                		for(int j=0; j<apps.length; j++) {
                			AppTrafficUnit app = (AppTrafficUnit) settingsGsm
                					.getObject(String.valueOf(apps[j]),
                							AppTrafficUnit.class);
                			if(app != null) {
                				long appSent = NetworkTrafficReader.getInstance().getUidTxBytes(app.getUid()) - app.getValueSent();
                				long appReceived = NetworkTrafficReader.getInstance().getUidRxBytes(app.getUid()) - app.getValueReceived();

                				int percentOfTotalUsage = 0;
                				if(wifiSum > 0) {
                					percentOfTotalUsage = (int)((appReceived + appSent)*100/(wifiSum));    						
                				}
                				long mobileFragmentPart = (percentOfTotalUsage*freeSum)/100;
                				int percentReceived = 0;
                				if(appReceived + appSent > 0) {
                					percentReceived = (int)(100*appReceived/(appReceived+appSent));
                				}
                				// The sent side takes the app's sent bytes plus the non-received
                				// part of its fragment; the received side takes the rest of the
                				// fragment plus the received bytes.
                				wifiTx += (appSent + ((100-percentReceived)*mobileFragmentPart)/100);
                				wifiRx += ((percentReceived*mobileFragmentPart)/100 + appReceived);                  			
                			}
                		}
                    }
                    
                    // Rounds the net sent bytes up to whole reset-day units. With a reset day of
                    // 100, 250 bytes give 2.5 and then 300, and 40 bytes give 0.4 and then 100. A
                    // value of zero or less is kept as the raw fraction, which the int cast below
                    // turns into 0.
                    float mobileTxRem = (float) (mobileTx - wifiTx) / (float) StatsHolder
                            .getInstance(context).getResetDay();
                    
                    int rxRoundInt = 0;
                    int txRoundInt = 0;
                    
                    float mobileTxRound = 0.0f;
                    float mobileRxRound = 0.0f;
                    
                    if (mobileTxRem > 0 && mobileTxRem < 1) {
                        mobileTxRound = StatsHolder.getInstance(context).getResetDay();
                    } else if (mobileTxRem >= 1) {
                        mobileTxRound = (int) (Math.ceil(mobileTxRem) * StatsHolder.getInstance(context).getResetDay());
                    } else {
                    	mobileTxRound = mobileTxRem;
                    }
            
                    float mobileRxRem = (float) (mobileRx - wifiRx) / (float) StatsHolder
                            .getInstance(context).getResetDay();
                    
                    // Received bytes always count for at least one unit: anything below 1,
                    // including zero or a negative net, becomes one reset day.
                    if (mobileRxRem < 1) {
                        mobileRxRound = StatsHolder.getInstance(context).getResetDay();
                    } else { 
                        mobileRxRound = (int) (Math.ceil(mobileRxRem) * StatsHolder.getInstance(context).getResetDay());
                    }

                    rxRoundInt = (int) mobileRxRound;
                    txRoundInt = (int) mobileTxRound;
                    
                    // pendingTransfer is the rounded sum, for example 100 + 300 = 400, and it is
                    // what the periodic row writes below add.
                    pendingTransfer = rxRoundInt + txRoundInt;
                    
                    // With the tethering readings, pendingTransfer is recomputed from the traffic
                    // minus each gap, rounding the sent and received parts separately.
                    if(excludedApps.equals("") && tetheringChecker != null && tetheringChecker.equals("Y")) {
                        
                        long wifiFragment = settings.getLong("TCVST");
            			long wifiFragment2 = settings.getLong("TCVSR");
                        
                        long accountSent = settings
                                .getLong("TCVT");
                        
                        long accountReceived = settings
                                .getLong("TCVR");
                                                
                        long diffTx = wifiFragment - accountSent;               
                        long diffRx = wifiFragment2 - accountReceived;
                        
                        // Example with a reset day of 100: mobileTx 900 and diffTx 150 give 7.5
                        // and then 800; mobileRx 2100 and diffRx 250 give 18.5 and then 1900.
                        // usedSum and pendingTransfer both become 2700.
                        if (diffTx > 0 && diffRx > 0 && mobileTx + mobileRx - diffTx - diffRx > 20) {
                            
                            float webTotalRem = (float) (mobileTx - diffTx)
                                    / (float) StatsHolder.getInstance(context).getResetDay();
                            
                            if (webTotalRem > 0 && webTotalRem < 1) {
                                webTotalRem = StatsHolder.getInstance(context).getResetDay();
                            } else if (webTotalRem >= 1){
                                webTotalRem = (int)(Math.ceil(webTotalRem) * StatsHolder.getInstance(context).getResetDay());
                            }
                            
                            float appTotalRem = (float) (mobileRx
                                    - diffRx) / (float) StatsHolder
                                    .getInstance(context).getResetDay();
                            
                            if (appTotalRem > 0 && appTotalRem < 1) {
                                appTotalRem = StatsHolder.getInstance(context).getResetDay();
                            } else  if (appTotalRem >= 1) {
                                appTotalRem = (int)(Math.ceil(appTotalRem) * StatsHolder.getInstance(context).getResetDay());
                            }
                            
                            usedSum = (int)appTotalRem + (int)webTotalRem;
                            
                            pendingTransfer = (int)(usedSum);
                        } else if ((diffTx < 0 || diffRx < 0) && (accountSent + accountReceived - StatsHolder.getInstance(context).getMobileStart()) >= 20) {
                        	// A negative gap on one side replaces that side with its "TCVT" or
                        	// "TCVR" reading above the matching base. A positive gap is itself
                        	// taken as that side's amount.
                        	long txPart = diffTx < 0 ? accountSent - StatsHolder.getInstance(context).getMobileTxBase() : diffTx;
                        	long rxPart = diffRx < 0 ? accountReceived - StatsHolder.getInstance(context).getMobileRxBase() : diffRx;
                        	
                        	float webTotalRem = (float) (txPart)
                                    / (float) StatsHolder.getInstance(context).getResetDay();
                            
                            if (webTotalRem > 0 && webTotalRem < 1) {
                                webTotalRem = StatsHolder.getInstance(context).getResetDay();
                            } else if (webTotalRem >= 1){
                                webTotalRem = (int)(Math.ceil(webTotalRem) * StatsHolder.getInstance(context).getResetDay());
                            }
                            
                            float appTotalRem = (float) (rxPart)
                                    / (float) StatsHolder
                                    .getInstance(context).getResetDay();
                            
                            if (appTotalRem > 0 && appTotalRem < 1) {
                                appTotalRem = StatsHolder.getInstance(context).getResetDay();
                            } else  if (appTotalRem >= 1) {
                                appTotalRem = (int)(Math.ceil(appTotalRem) * StatsHolder.getInstance(context).getResetDay());
                            }
                            
                            usedSum = (int)appTotalRem + (int)webTotalRem;
                            
                            pendingTransfer = (int)(usedSum);
                        } else if ((diffTx < 0 || diffRx < 0) && (accountSent+accountReceived - StatsHolder.getInstance(context).getMobileStart()) < 20) {
    						pendingTransfer = 0;
    						usedSum = 0;
                        } else if (diffTx == 0 && diffRx == 0) {
                            usedSum = pendingTransfer;
                        } else {
                            usedSum = 0;
                        }
                    } else {
                        usedSum = 0;
                    }

                    // A negative elapsed transfer on StatsHolder's mobile entity is set back to 0
                    // before the rows are written.
                    if (StatsHolder
                            .getInstance(context).getMobileEntity().getElapsedTransfer() < 0) {
                        StatsHolder.getInstance(context).getMobileEntity().setElapsedTransfer(0L);
                    }
                } else {
                    pendingTransfer = 0;
                    usedSum = 0;
                }
            } else {
                // Periodic without "SRD": one combined amount is rounded up to reset-day units. It
                // is the stored mobile total above the start, less the excluded apps' share.
                long currentMobileValue = StatsHolder.getInstance(context).getMobileTotal();
                if (currentMobileValue
                        - StatsHolder.getInstance(context).getMobileStart() > 0) {
                    
                    long mobilePart = currentMobileValue
                            - StatsHolder.getInstance(context).getMobileStart();
                    
                    long wifiTotal = 0;
                    if(!excludedApps.equals("")) {
                    	AppUidProvider provider = new AppUidProvider();
                    	uids = provider.getAppUids(false, context);
                    	
                    	long wifiSum = 0;
                    	for (int i = 0; i < uids.length; i++) {
                    		AppTrafficUnit app = (AppTrafficUnit) settingsGsm
                    				.getObject(String.valueOf(uids[i]),
                    						AppTrafficUnit.class);
                    		if (app != null) {
                    			long appTotal = app.getValueReceived() + app.getValueSent();
                                wifiSum += (NetworkTrafficReader.getInstance().getUidRxBytes(app.getUid()) + NetworkTrafficReader.getInstance().getUidTxBytes(app.getUid()) - appTotal);
                    		}				
                    	}	
                    	
                    	long freeSum = mobilePart - wifiSum;
                        if(freeSum < 0) {
                        	freeSum = 0;
                        }
                    	excludedApps = excludedApps.substring(0, excludedApps.length()-1);
                	    String[] apps = excludedApps.split(";");
                	    
                		for(int j=0; j<apps.length; j++) {
                			AppTrafficUnit app = (AppTrafficUnit) settingsGsm
                					.getObject(String.valueOf(apps[j]),
                							AppTrafficUnit.class);
                			if(app != null) {
                				long appSent = NetworkTrafficReader.getInstance().getUidTxBytes(app.getUid()) - app.getValueSent();
                				long appReceived = NetworkTrafficReader.getInstance().getUidRxBytes(app.getUid()) - app.getValueReceived(); 			

                				int percentOfTotalUsage = 0;
                				if(wifiSum > 0) {
                					percentOfTotalUsage = (int)((appReceived + appSent)*100/(wifiSum));    						
                				}
                				long mobileFragmentPart = (percentOfTotalUsage*freeSum)/100;
                				int percentReceived = 0;
                				if(appReceived + appSent > 0) {
                					percentReceived = (int)(100*appReceived/(appReceived+appSent));
                				}
                				long receivedPart = appReceived + (percentReceived*mobileFragmentPart)/100;
                				wifiTotal += appSent + (mobileFragmentPart*(100-percentReceived))/100 + receivedPart;
                			}
                		}
                    }
                    
                    // Example with a reset day of 100: 1234 bytes give 12.34, rounded up to 1300.
                    // Anything under one unit, including a net of 0 or less after exclusions,
                    // becomes 100.
                    float webTotalRem = (float) (mobilePart - wifiTotal)
                            / (float) StatsHolder.getInstance(context).getResetDay();
                    
                    if (webTotalRem < 1) {
                    	pendingTransfer = StatsHolder.getInstance(context).getResetDay();
                    } else {
                    	pendingTransfer = (int)(Math.ceil(webTotalRem) * StatsHolder.getInstance(context).getResetDay());
                    }
                    
                    if(excludedApps.equals("") && tetheringChecker != null && tetheringChecker.equals("Y")) {
                        
                        long wifiFragment = settings.getLong("TCVST");
            			long wifiFragment2 = settings.getLong("TCVSR");
                        
                        long accountSent = settings
                                .getLong("TCVT");
                        
                        long accountReceived = settings
                                .getLong("TCVR");
                        
                        // Here the two gaps are added into one diff, as in the non-periodic
                        // branch.
                        long diff = wifiFragment - accountSent + (wifiFragment2 - accountReceived);
                        
                        // mobilePart minus diff, rounded the same way, replaces pendingTransfer.
                        // For example, 1234 - 200 = 1034 gives 1100 with a reset day of 100.
                        if (diff > 0 && mobilePart - diff > 20) {
                            webTotalRem = ((float) (mobilePart - diff))
                                    / (float) StatsHolder.getInstance(context).getResetDay();
                            
                            if (webTotalRem < 1) {
                            	usedSum = StatsHolder.getInstance(context).getResetDay();
                            } else {
                                usedSum = (int)(Math.ceil(webTotalRem) * StatsHolder.getInstance(context).getResetDay());
                            }
                            
                            pendingTransfer = (int)usedSum;
                            
                        } else if (diff < 0 && (accountSent + accountReceived - StatsHolder.getInstance(context).getMobileStart()) >= 20) {
                            webTotalRem = ((float) (accountSent
                                    + accountReceived - StatsHolder
                                    .getInstance(context).getMobileStart()))
                                    / (float) StatsHolder.getInstance(context).getResetDay();
                            
                            if (webTotalRem < 1) {
                            	usedSum = StatsHolder.getInstance(context).getResetDay();
                            } else {
                                usedSum = (int)(Math.ceil(webTotalRem) * StatsHolder.getInstance(context).getResetDay());
                            }
                            
                            pendingTransfer = (int)usedSum;
                            
                        } else if (diff < 0 && (accountSent+accountReceived - StatsHolder.getInstance(context).getMobileStart()) < 20) {
    						pendingTransfer = 0;
    						usedSum = 0;
                        } else if (diff == 0) {
                            usedSum = pendingTransfer;
                        } else {
                            usedSum = 0;
                        }
                    } else {
                        usedSum = 0;
                    }

					if (StatsHolder
							.getInstance(context).getMobileEntity().getElapsedTransfer() < 0) {
						StatsHolder.getInstance(context).getMobileEntity().setElapsedTransfer(0L);
					}
                } else {
                    pendingTransfer = 0;
                    usedSum = 0;
                }
            }
        }
        
        // "KISR" decides whether the live amounts also go into the "R" day rows and figures.
        // "KERO" turns the "R" calendar-month and 30-day sums on.
        boolean calendarRoamingEnabled = settings
                .getString("KISR").equals("Y");
        
        boolean calendarProxyEnabled = settings
                .getString("KERO").equals("Y");
        

		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");

		Cursor cursor = null;
        try {
			try {
				// Only "M" entities are filled. For a null entity or another type, result still
				// becomes true and the entity is still handed to StatsHolder.
				if (mobileEntity != null && 
						mobileEntity.getType() != null && 
						mobileEntity.getType().equals("M")) {

					try {
						// Same newest-row lookup as the wireless side. Written values use
						// pendingTransfer, and values only shown add totalDelta.
						cursor = database
								.queryWhere("key = \"DAY_TRAFFIC\" and type=\"M\" and updstmp = (select max(updstmp) from "
										+ "Traffic where key = \"DAY_TRAFFIC\" AND type=\"M\")");
						if (cursor.moveToFirst()) {
							// columns: 0 = id, 2 = value, 3 = updstmp, 5 = count
							String id = cursor.getString(0);
							String value = cursor.getString(2);
							String updstmp = cursor.getString(3);
							String lastCount = cursor.getString(5);
                            Date lastDate = simpleDate.parse(updstmp);
							Date todayDate = simpleDate.parse(simpleDate.format(new Date().getTime()));
							if (todayDate.getTime() == lastDate.getTime()) {
								// Only a periodic call with a positive pendingTransfer writes. In
								// a periodic call totalDelta is normally 0, so the other branch
								// then shows just the stored value.
								if (isPeriodically && pendingTransfer > 0) {
									mobileEntity.setDayTraffic(Long.parseLong(value) + pendingTransfer);
									database.updateDay(id, mobileEntity);
								} else {
									mobileEntity.setDayTraffic(Long.parseLong(value) + totalDelta);
								}
							} else {
								if (isPeriodically && pendingTransfer > 0) {
									mobileEntity.setDayTraffic(pendingTransfer);
									int nextCount = Integer.valueOf(lastCount).intValue() + 1;
									database.insertDay(mobileEntity, String.valueOf(nextCount));
								} else {
									mobileEntity.setDayTraffic(totalDelta);
								}
							}
						} else {
							if (isPeriodically && pendingTransfer > 0) {
								mobileEntity.setDayTraffic(pendingTransfer);
								database.insertDay(mobileEntity, "0");
							} else {
								mobileEntity.setDayTraffic(totalDelta);
							}
						}
					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}

					// "R" rows follow the same day pattern, but they are written only when "KISR"
					// is "Y".
					try {
						cursor = database
								.queryWhere("key = \"DAY_TRAFFIC\" and type=\"R\" and updstmp = (select max(updstmp) from "
										+ "Traffic where key = \"DAY_TRAFFIC\" AND type=\"R\")");
						if (cursor.moveToFirst()) {
							String id = cursor.getString(0);
							String value = cursor.getString(2);
							String updstmp = cursor.getString(3);
							String lastCount = cursor.getString(5);
                            Date lastDate = simpleDate.parse(updstmp);
							Date todayDate = simpleDate.parse(simpleDate.format(new Date().getTime()));
							if (todayDate.getTime() == lastDate.getTime()) {
								if (isPeriodically && pendingTransfer > 0
										&& calendarRoamingEnabled) {
									// The summed value is stored for today, so the "R" row stays a
									// running total for the day.
									database.updateDayValue(id, Long.parseLong(value) + pendingTransfer);
									mobileEntity.setRoamingToday(Long.parseLong(value) + pendingTransfer);
								} else {
									if (calendarRoamingEnabled && totalDelta > 0) {
										mobileEntity.setRoamingToday(Long.parseLong(value) + totalDelta);
									} else {
										mobileEntity.setRoamingToday(Long.parseLong(value));
									}
								}
							} else {
								if (isPeriodically && pendingTransfer > 0
										&& calendarRoamingEnabled) {
									int nextCount = Integer.valueOf(lastCount).intValue() + 1;
									database.insertDayTraffic(pendingTransfer, String.valueOf(nextCount), "R");
									mobileEntity.setRoamingToday(pendingTransfer);
								} else {
									if (calendarRoamingEnabled && totalDelta > 0) {
										mobileEntity.setRoamingToday(totalDelta);
									} else {
										mobileEntity.setRoamingToday(0L);
									}
								}
							}
						} else {
							// With no "R" row yet and "KISR" on, a positive pendingTransfer starts
							// the first row at count "0".
							if (calendarRoamingEnabled) {
								if (isPeriodically && pendingTransfer > 0) {
									database.insertDayTraffic(pendingTransfer, "0", "R");
									mobileEntity.setRoamingToday(pendingTransfer);
								} else {
									if (totalDelta > 0) {
										mobileEntity.setRoamingToday(totalDelta);
									} else {
										mobileEntity.setRoamingToday(0L);
									}
								}
							} else {
								mobileEntity.setRoamingToday(0L);
							}
						}
					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}

					// These two "R" sums run only when "KERO" is "Y". "KISR" then decides whether
					// totalDelta is added to them.
					if (calendarProxyEnabled) {
						try {
							Date now = new Date();
							final Calendar cal = new GregorianCalendar();
							cal.setTime(now);
							cal.set(Calendar.DAY_OF_MONTH, 1);
							String from = simpleDate.format(cal.getTime());
							cursor = database
									.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
											+ from
											+ "' AND TYPE=\"R\"");

							if (cursor.moveToFirst()) {
								String res = String.valueOf(cursor.getLong(0));
								if (calendarRoamingEnabled) {
									try {
										if (res != null) {
											mobileEntity.setRoamingCalendarMonth(Long
													.parseLong(res)
													+ totalDelta);
										} else {
											mobileEntity.setRoamingCalendarMonth(totalDelta);
										}
									} catch (NumberFormatException ne) {
										mobileEntity.setRoamingCalendarMonth(totalDelta);
										AppLog.getInstance(context);
										AppLog.logException(ne);
									}
								} else {
									try {
										if (res != null) {
											mobileEntity.setRoamingCalendarMonth(Long
													.parseLong(res));
										} else {
											mobileEntity.setRoamingCalendarMonth(0L);
										}
									} catch (NumberFormatException ne) {
										mobileEntity.setRoamingCalendarMonth(0L);
										AppLog.getInstance(context);
										AppLog.logException(ne);
									}
								}

							}
						} catch (Exception err) {
							Log.d("BLAD", err.getMessage(), err.getCause());
							AppLog.getInstance(context);
							AppLog.logException(err);
						} finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						}

						try {
							Date yesterday = new Date();
							final Calendar cal = new GregorianCalendar();
							cal.setTime(yesterday);
							// Going 29 days back gives 30 day rows, today included.
							cal.add(Calendar.DAY_OF_YEAR, -29);
							String from = simpleDate.format(cal.getTime());
							cursor = database
									.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
											+ from
											+ "' AND TYPE=\"R\"");
							if (calendarRoamingEnabled) {
								if (cursor.moveToFirst()) {
									String results = String.valueOf(cursor
											.getLong(0));
									
									mobileEntity
											.setRoamingLast30(Long.parseLong(results)+ totalDelta);
								} else {
									mobileEntity.setRoamingLast30(totalDelta);
								}
							} else {
								if (cursor.moveToFirst()) {
									String results = String.valueOf(cursor
											.getLong(0));
									mobileEntity.setRoamingLast30(Long
											.parseLong(results));
								} else {
									mobileEntity.setRoamingLast30(0L);
								}
							}
						} catch (Exception err) {
							Log.d("BLAD", err.getMessage(), err.getCause());
							AppLog.getInstance(context);
							AppLog.logException(err);
						} finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						}
					}

                    // "KETE" turns the "T" figures on; "KITH" decides whether the live amounts
                    // count toward them.
                    boolean tetherApp = settings.getString("KITH")
                            .equals("Y");
					
					boolean outTethering = settings.getString("KETE").equals("Y");
                    
                    // isWifiApEnabled is found by name among WifiManager's declared methods and
                    // invoked through reflection. When it reports true, "KITH" is saved as "Y", so
                    // later calls count tethering without asking again. Nothing in this method
                    // sets it back.
                    if(outTethering == true && tetherApp == false) {
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        for(Method m : wifiManager.getClass().getDeclaredMethods()){
                          if(m.getName().equals("isWifiApEnabled")){
                            try {
                              if((Boolean) m.invoke(wifiManager)){
                                settings.putString("KITH", "Y");
                                tetherApp = true;
                              }
                            } catch (IllegalArgumentException | IllegalAccessException e) {
                              // hotspot state unavailable: tethering flag stays unchanged
                            } catch (InvocationTargetException e) {
                              // hotspot state unavailable: tethering flag stays unchanged
                            }
                          }
                        }
                    }
                    
				// "T" day rows follow the same pattern as the "M" rows, written only when "KITH"
				// is on and a periodic call has a positive pendingTransfer.
				if (outTethering == true) {

						try {
							cursor = database
									.queryWhere("key = \"DAY_TRAFFIC\" and type=\"T\" and updstmp = (select max(updstmp) from "
											+ "Traffic where key = \"DAY_TRAFFIC\" AND type=\"T\")");
							if (cursor.moveToFirst()) {
								String id = cursor.getString(0);
								String value = cursor.getString(2);
								String updstmp = cursor.getString(3);
								String lastCount = cursor.getString(5);
                                Date lastDate = simpleDate.parse(updstmp);
								Date todayDate = simpleDate.parse(simpleDate.format(new Date().getTime()));
								if (todayDate.getTime() == lastDate.getTime()) {
									if (isPeriodically && pendingTransfer > 0
											&& tetherApp) {
										mobileEntity.setTetheringToday(Long.parseLong(value) + pendingTransfer);
										database.updateDayValue(id, Long.parseLong(value) + pendingTransfer);
									} else {
										if (tetherApp && totalDelta > 0) {
											mobileEntity.setTetheringToday(Long.parseLong(value) + totalDelta);
										} else {
											mobileEntity.setTetheringToday(Long.parseLong(value));
										}
									}
								} else {			

									if (tetherApp) {
										mobileEntity.setTetheringToday(pendingTransfer);
									} else {
										mobileEntity.setTetheringToday(0L);
									}

									if (isPeriodically && pendingTransfer > 0
											&& tetherApp) {
										mobileEntity.setTetheringToday(pendingTransfer);
										int nextCount = Integer.valueOf(lastCount).intValue() + 1;
										database.insertDayTraffic(pendingTransfer,
														String.valueOf(nextCount),
														"T");
									} else {
										if (tetherApp && totalDelta > 0) {
											mobileEntity.setTetheringToday(totalDelta);
										} else {
											mobileEntity.setTetheringToday(0L);
										}
									}
								}
							} else {
								if (isPeriodically && pendingTransfer > 0
										&& tetherApp) {
									mobileEntity.setTetheringToday(pendingTransfer);
									database.insertDayTraffic(pendingTransfer, "0",
											"T");
								} else {
									if (tetherApp && totalDelta > 0) {
										mobileEntity.setTetheringToday(totalDelta);
									} else {
										mobileEntity.setTetheringToday(0L);
									}
								}
							}

						} catch (Exception err) {
							Log.d("BLAD", err.getMessage(), err.getCause());
							AppLog.getInstance(context);
							AppLog.logException(err);
						} finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						}
					}
					
					// "T" rolling 30-day sum; totalDelta is added only when "KITH" is on.
					if(outTethering == true) {
						try {
                            Date yesterday = new Date();
                            final Calendar cal = new GregorianCalendar();
                            cal.setTime(yesterday);
                            cal.add(Calendar.DAY_OF_YEAR, -29);
                            String from = simpleDate.format(cal.getTime());
                            cursor = database
                                    .rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
                                            + from + "' AND TYPE=\"T\"");
                            if (cursor.moveToFirst()) {
                                String results = String.valueOf(cursor.getLong(0));
                                if(tetherApp)
                                	mobileEntity.setTetheringLast30(Long.parseLong(results)+ totalDelta);
                                else
                                	mobileEntity.setTetheringLast30(Long.parseLong(results));
                            } else {
                            	if(tetherApp)
                                	mobileEntity.setTetheringLast30(totalDelta);
                                else
                                	mobileEntity.setTetheringLast30(0L);
                            }
                        } catch (Exception err) {
                            Log.d("BLAD", err.getMessage(), err.getCause());
                            AppLog.getInstance(context);
                            AppLog.logException(err);
                        } finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						}
					}
					
					// "T" calendar-month sum from day 1; totalDelta is added only when "KITH" is
					// on.
					if (outTethering == true) {
						try {
							Date now = new Date();
							final Calendar cal = new GregorianCalendar();
							cal.setTime(now);
							cal.set(Calendar.DAY_OF_MONTH, 1);
							String from = simpleDate.format(cal.getTime());
							cursor = database
									.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
											+ from
											+ "' AND TYPE=\"T\"");
							if (cursor.moveToFirst()) {
								String res = String.valueOf(cursor.getLong(0));
                                if (tetherApp) {
                                    try {
                                        if (res != null) {
                                            mobileEntity
                                                    .setTetheringCalendarMonth(Long
                                                            .parseLong(res)
                                                            + totalDelta);
                                        } else {
                                            mobileEntity.setTetheringCalendarMonth(totalDelta);
                                        }
                                    } catch (NumberFormatException ne) {
                                        mobileEntity.setTetheringCalendarMonth(totalDelta);
                                        AppLog.getInstance(context);
                                        AppLog.logException(ne);
                                    }
                                } else {
                                    try {
                                        if (res != null) {
                                            mobileEntity
                                                    .setTetheringCalendarMonth(Long
                                                            .parseLong(res));
                                        } else {
                                            mobileEntity.setTetheringCalendarMonth(0L);
                                        }
                                    } catch (NumberFormatException ne) {
                                        mobileEntity.setTetheringCalendarMonth(0L);
                                        AppLog.getInstance(context);
                                        AppLog.logException(ne);
                                    }
                                }
							}
						} catch (Exception err) {
							Log.d("BLAD", err.getMessage(),
									err.getCause());
							AppLog.getInstance(context);
							AppLog.logException(err);
						} finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						}
					}

					// Same week count as the wireless side: whole days since startDate, then days
					// / 7 with long division, so 20 days gives a count of 1.
					long days = (new Date().getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
					int weeks = 0;
					if (days <= 7) {
						weeks = 0;
					} else if (days > 7) {
						weeks = (int) Math.ceil(days / 7) - 1;
					}

					try {
						cursor = database
								.queryWhere("key = \"WEEK_TRAFFIC\" and type=\"M\" and updstmp = (select max(updstmp) from "
										+ "Traffic where key = \"WEEK_TRAFFIC\" AND type=\"M\" AND count="
										+ String.valueOf(weeks) + ")");
						if (cursor.moveToFirst()) {
							String value = cursor.getString(2);
							String id = cursor.getString(0);
							// Week rows are written only on a periodic call with a positive
							// pendingTransfer, which is added to the value of the row for this
							// week count.
							if (isPeriodically && pendingTransfer > 0) {
								mobileEntity.setWeekTraffic(Long.parseLong(value) + pendingTransfer);
								database.updateWeek(id, mobileEntity);
							} else {
								mobileEntity.setWeekTraffic(Long.parseLong(value) + totalDelta);
							}
						} else {
							if (isPeriodically && pendingTransfer > 0) {
								mobileEntity.setWeekTraffic(pendingTransfer);
								database.insertWeek(mobileEntity, String.valueOf(weeks));
							} else {
								mobileEntity.setWeekTraffic(totalDelta);
							}
						}
					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}

					int months = 0;
					if (days <= 30) {
						months = 0;
					} else if (days > 30) {
						// 45 days gives 45 / 30 = 1 and a count of 0; 61 days gives 2 and a count
						// of 1.
						months = (int) Math.ceil(days / 30) - 1;
					}

					try {
						cursor = database
								.queryWhere("key = \"MONTH_TRAFFIC\" and type=\"M\" and updstmp = (select max(updstmp) from "
										+ "Traffic where key = \"MONTH_TRAFFIC\" AND type=\"M\" AND count="
										+ String.valueOf(months) + ")");
						if (cursor.moveToFirst()) {
							String value = cursor.getString(2);
							String id = cursor.getString(0);
							if (isPeriodically && pendingTransfer > 0) {
								mobileEntity.setMonthTraffic(Long.parseLong(value) + pendingTransfer);
								database.updateMonth(id, mobileEntity);
							} else {
								mobileEntity.setMonthTraffic(Long.parseLong(value) + totalDelta);
							}
						} else {
							if (isPeriodically && pendingTransfer > 0) {
								mobileEntity.setMonthTraffic(pendingTransfer);
								database.insertMonth(mobileEntity,
										String.valueOf(months));
							} else {
								mobileEntity.setMonthTraffic(totalDelta);
							}
						}
					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}

					try {
						// "KFDI" chooses the calendar week's first day the same way as on the
						// wireless side.
						int firstDay = settings.getInt("KFDI");

						Date now = new Date();
						final Calendar cal = new GregorianCalendar();
						cal.setTime(now);
						Calendar start = new GregorianCalendar();
						start.setTime(now);
						switch(firstDay) {
						case 0: cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); break;
						case 1: cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY); 
						if(start.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && cal.getTime().getTime() > now.getTime()) {
							cal.add(Calendar.WEEK_OF_YEAR, -1);
						} else if(start.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && cal.getTime().getTime() > now.getTime()+2*24*3600*1000) {
							cal.add(Calendar.WEEK_OF_YEAR, -1);
						}
						break;
						case 2: cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); 
						if(start.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && cal.getTime().getTime() > now.getTime()) {
							cal.add(Calendar.WEEK_OF_YEAR, -1);
						} else if(start.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && cal.getTime().getTime() > now.getTime()+2*24*3600*1000) {
							cal.add(Calendar.WEEK_OF_YEAR, -1);
						}
							break;
						default:  cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); break;
						}
						// Calendar-week figure: "M" day rows since the chosen weekday, plus
						// totalDelta.
						String from = simpleDate.format(cal.getTime());
						cursor = database
								.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
										+ from + "'  and TYPE='M'");
						if (cursor.moveToFirst()) {
							String res = String.valueOf(cursor.getLong(0));
							try {
								if (res != null) {
									mobileEntity.setCalendarWeekTransfer(Long
											.parseLong(res)
											+ totalDelta);
								} else {
									mobileEntity.setCalendarWeekTransfer(totalDelta);
								}
							} catch (NumberFormatException ne) {
								mobileEntity.setCalendarWeekTransfer(totalDelta);
								AppLog.getInstance(context);
								AppLog.logException(ne);
							}
						}

					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}

					try {
						Date now = new Date();
						final Calendar cal = new GregorianCalendar();
						cal.setTime(now);
						cal.set(Calendar.DAY_OF_MONTH, 1);
						String from = simpleDate.format(cal.getTime());
						cursor = database
								.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and updstmp >='"
										+ from + "'  and TYPE='M'");

						if (cursor.moveToFirst()) {
							String res = String.valueOf(cursor.getLong(0));
							try {
								if (res != null) {
									mobileEntity.setCalendarMonthTransfer(Long
											.parseLong(res)
											+ totalDelta);
								} else {
									mobileEntity.setCalendarMonthTransfer(totalDelta);
								}
							} catch (NumberFormatException ne) {
								mobileEntity.setCalendarMonthTransfer(totalDelta);
								AppLog.getInstance(context);
								AppLog.logException(ne);
							}
						}

					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}

					try {
						Date yesterday = new Date();
						final Calendar cal = new GregorianCalendar();
						cal.setTime(yesterday);
						// Going 6 days back gives seven day rows, today included.
						cal.add(Calendar.DAY_OF_MONTH, -6);
						String from = simpleDate.format(cal.getTime());
						cursor = database
								.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '"
										+ from + "'");

						if (cursor.moveToFirst()) {
							String res = String.valueOf(cursor.getLong(0));
							try {
								if (res != null) {
									mobileEntity.setLastWeekTransfer(Long
											.parseLong(res)
											+ totalDelta);
								} else {
									mobileEntity.setLastWeekTransfer(totalDelta);
								}
							} catch (NumberFormatException ne) {
								mobileEntity.setLastWeekTransfer(totalDelta);
								AppLog.getInstance(context);
								AppLog.logException(ne);
							}
						}

					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}

					try {
						Date yesterday = new Date();
						final Calendar cal = new GregorianCalendar();
						cal.setTime(yesterday);
						// Going 29 days back gives the rolling 30-day window.
						cal.add(Calendar.DAY_OF_MONTH, -29);
						String from = simpleDate.format(cal.getTime());
						cursor = database
								.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '"
										+ from + "'");

						if (cursor.moveToFirst()) {
							String res = String.valueOf(cursor.getLong(0));
							try {
								if (res != null) {
									mobileEntity.setLastMonthTransfer(Long
											.parseLong(res)
											+ totalDelta);
								} else {
									mobileEntity.setLastMonthTransfer(totalDelta);
								}
							} catch (NumberFormatException ne) {
								mobileEntity.setLastMonthTransfer(totalDelta);
								AppLog.getInstance(context);
								AppLog.logException(ne);
							}
						}

					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}

					String accountStartDateInt = StatsHolder.getInstance(context).getPeriodStart();
					if (accountStartDateInt.length() > 0) {
						try {
							Date startDateInt = simpleDate.parse(accountStartDateInt);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(startDateInt);
							Date yesterday = new Date();
							final Calendar cal = new GregorianCalendar();
							cal.setTime(yesterday);
							cal.add(Calendar.DAY_OF_MONTH, -6);
							String from;

							// The later of the period start and six days ago is used, as on the
							// wireless side.
							if (calendar.getTimeInMillis() < cal.getTimeInMillis()) {
								from = simpleDate.format(cal.getTime());
							} else {
								from = simpleDate.format(calendar.getTime());
							}

							cursor = database
									.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '"
											+ from + "'");

							if (cursor.moveToFirst()) {
								String res = String.valueOf(cursor.getLong(0));
								try {
									if (res != null) {
										mobileEntity.setAccountPeriodWeek(Long
												.parseLong(res)
												+ totalDelta);
									} else {
										mobileEntity.setAccountPeriodWeek(totalDelta);
									}
								} catch (NumberFormatException ne) {
									mobileEntity.setAccountPeriodWeek(totalDelta);
									AppLog.getInstance(context);
									AppLog.logException(ne);
								}
							}
						} catch (Exception err) {
							Log.d("BLAD", err.getMessage(), err.getCause());
							AppLog.getInstance(context);
							AppLog.logException(err);
						} finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
								cursor = null;
							}
						}
					}

					String accountStartDate = StatsHolder.getInstance(context).getPeriodStart();
					// The period-month sums for "M", "R" and "T" all sit inside this test, so with
					// no period start none of them is set.
					if (accountStartDate.length() > 0) {
						try {
							cursor = database
									.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '"
											+ accountStartDate + "'");

							if (cursor.moveToFirst()) {

								String res = String.valueOf(cursor.getLong(0));
								try {
									if (res != null) {
										mobileEntity.setAccountPeriodMonth(Long
												.parseLong(res)
												+ totalDelta);
									} else {
										mobileEntity.setAccountPeriodMonth(totalDelta);
									}
								} catch (NumberFormatException ne) {
									mobileEntity.setAccountPeriodMonth(totalDelta);
									AppLog.getInstance(context);
									AppLog.logException(ne);
								}
							}
						} catch (Exception err) {
							Log.d("BLAD", err.getMessage(), err.getCause());
							AppLog.getInstance(context);
							AppLog.logException(err);
						} finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
								cursor = null;
							}
						}

						// "R" period sum; it needs a period start and "KERO" at "Y", and "KISR"
						// decides whether totalDelta is added.
						if (calendarProxyEnabled) {
							try {
								cursor = database
										.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('R') and updstmp >= '"
												+ accountStartDate + "'");

								if (cursor.moveToFirst()) {
									String res = String.valueOf(cursor.getLong(0));
									if (calendarRoamingEnabled) {
										try {
											if (res != null) {
												mobileEntity.setRoamingPeriodMonth(Long
														.parseLong(res)
														+ totalDelta);
											} else {
												mobileEntity.setRoamingPeriodMonth(totalDelta);
											}
										} catch (NumberFormatException ne) {
											mobileEntity.setRoamingPeriodMonth(totalDelta);
											AppLog.getInstance(context);
											AppLog.logException(ne);
										}
									} else {
										try {
											if (res != null) {
												mobileEntity.setRoamingPeriodMonth(Long
														.parseLong(res));
											} else {
												mobileEntity.setRoamingPeriodMonth(0L);
											}
										} catch (NumberFormatException ne) {
											mobileEntity.setRoamingPeriodMonth(0L);
											AppLog.getInstance(context);
											AppLog.logException(ne);
										}
									}
								}
							} catch (Exception err) {
								Log.d("BLAD", err.getMessage(), err.getCause());
								AppLog.getInstance(context);
								AppLog.logException(err);
							} finally {
								if (cursor != null && !cursor.isClosed()) {
									cursor.close();
									cursor = null;
								}
							}
						}

						// "T" period sum; it needs a period start and "KETE" at "Y", and "KITH"
						// decides whether totalDelta is added.
						if (outTethering == true) {
							try {
	                            cursor = database
	                                    .rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('T') and updstmp >= '"
	                                            + accountStartDate + "'");

	                            if (cursor.moveToFirst()) {
	                                String res = String.valueOf(cursor.getLong(0));
	                                if(tetherApp) {
	                                    try {
	                                        if (res != null) {
	                                            mobileEntity.setTetheringPeriodMonth(Long
	                                                    .parseLong(res) + totalDelta);
	                                        } else {
	                                            mobileEntity.setTetheringPeriodMonth(totalDelta);
	                                        }
	                                    } catch (NumberFormatException ne) {
	                                        mobileEntity.setTetheringPeriodMonth(totalDelta);
	                                        AppLog.getInstance(context);
	                                        AppLog.logException(ne);
	                                    }
	                                } else {
	                                    try {
	                                        if (res != null) {
	                                            mobileEntity.setTetheringPeriodMonth(Long
	                                                    .parseLong(res));
	                                        } else {
	                                        	mobileEntity.setTetheringPeriodMonth(0L);
	                                        }
	                                    } catch (NumberFormatException ne) {
	                                    	mobileEntity.setTetheringPeriodMonth(0L);
	                                        AppLog.getInstance(context);
	                                        AppLog.logException(ne);
	                                    }
	                                }
	                            }
							} catch (Exception err) {
								Log.d("BLAD", err.getMessage(), err.getCause());
								AppLog.getInstance(context);
								AppLog.logException(err);
							} finally {
								if (cursor != null && !cursor.isClosed()) {
									cursor.close();
									cursor = null;
								}
							}
						}
					}

					try {
						// All-time total over every "M" day row, plus totalDelta.
						cursor = database
								.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" AND TYPE=\"M\"");
						if (cursor.moveToFirst()) {
							String res = String.valueOf(cursor.getLong(0));
							try {
								if (res != null) {
									mobileEntity.setTotalTransfer(Long
											.parseLong(res)
											+ totalDelta);
								} else {
									mobileEntity.setTotalTransfer(0L);
								}
							} catch (NumberFormatException ne) {
								mobileEntity.setTotalTransfer(0L);
								AppLog.getInstance(context);
								AppLog.logException(ne);
							}
						}
					} catch (Exception e) {
						Log.d("BLAD", e.getMessage(), e.getCause());
						AppLog.getInstance(context);
						AppLog.logException(e);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
							cursor = null;
						}
					}

					try {
						// elapsedTransfer is StatsHolder's saved figure. entityElapsedTransfer is
						// what the passed entity held on entry, and it is used to judge whether
						// subtracting would go below 0.
						long elapsedTransfer = StatsHolder.getInstance(context).getElapsedTransfer();
						long entityElapsedTransfer = mobileEntity.getElapsedTransfer();

						if(tetheringChecker != null && tetheringChecker.equals("Y")) {
							// With "KSTC" at "Y", a periodic call lowers and saves the figure by
							// usedSum: 10000 saved and 3000 used give 7000 in both places.
							// Otherwise the entity shows the saved figure minus usedSum without
							// saving it, or 0.
							if(usedSum > 0 && isPeriodically && elapsedTransfer - usedSum > 0) {
								mobileEntity.setElapsedTransfer(elapsedTransfer - usedSum);
								StatsHolder.getInstance(context).setElapsedTransfer(elapsedTransfer - usedSum);
							} else if (entityElapsedTransfer - usedSum > 0) {
								mobileEntity.setElapsedTransfer(elapsedTransfer - usedSum);
							} else {
								mobileEntity.setElapsedTransfer(0L);
							}
							// Whenever the entity's own starting figure is below usedSum, the
							// entity ends at 0, whatever the branch above set.
							if (entityElapsedTransfer - usedSum < 0) {
								mobileEntity.setElapsedTransfer(0L);
							}
						} else {
							// Without "KSTC", a periodic call subtracts and saves pendingTransfer.
							// Other calls subtract totalDelta for display only.
							if(pendingTransfer > 0 && isPeriodically && elapsedTransfer - pendingTransfer > 0) {
								mobileEntity.setElapsedTransfer(elapsedTransfer - pendingTransfer);
								StatsHolder.getInstance(context).setElapsedTransfer(elapsedTransfer - pendingTransfer);
							} else if (entityElapsedTransfer - totalDelta > 0) {
								mobileEntity.setElapsedTransfer(elapsedTransfer - totalDelta);
							} else {
								mobileEntity.setElapsedTransfer(0L);
							}
							if (entityElapsedTransfer - totalDelta < 0) {
								mobileEntity.setElapsedTransfer(0L);
							}
						}
						// After a periodic call the four tethering readings are zeroed, so the
						// next call's gaps are computed from 0 until new readings are stored.
						if(isPeriodically) {
							settings.putLong("TCVST", 0L);
							settings.putLong("TCVT", 0L);
							settings.putLong("TCVSR", 0L);
							settings.putLong("TCVR", 0L);
						}
					} catch (Exception err) {
						Log.d("BLAD", err.getMessage(), err.getCause());
						AppLog.getInstance(context);
						AppLog.logException(err);
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}
				result = true;
			} catch (Exception err) {
				AppLog.getInstance(context);
				AppLog.logException(err);
				result = false;
			}

		} finally {
			// totalDelta is reset even when an exception escaped, so the next call does not start
			// from this call's amount.
			totalDelta = 0;
		}

        if (result) {
            // On success the entity replaces StatsHolder's mobile entity; a failed call leaves the
            // previous one in place.
            StatsHolder.getInstance(context).setMobileEntity(mobileEntity);
        }

        return result;
    }

	/**
	 * Starts AppTrafficSaveTask with this counter and the type's text. The given context is used
	 * only when this instance has none.
	 */
	public final void startLoadTask(Type type, Context context) {
		if (this.context == null) {
			this.context = context;
		}
		new AppTrafficSaveTask(this).execute(type.toString());
	}

	/**
	 * Starts AppTrafficUpdateTask with this counter and the type's text.
	 */
	public final void startRefreshTask(Type type) {
		new AppTrafficUpdateTask(this).execute(type.toString());
	}

	/**
	 * Sums key "D" history rows in Apptraffic since today minus days, grouped by type. It is
	 * static and reads the static appDatabase, so a TrafficCounter must have been constructed
	 * first.
	 */
	public static AppTraffic getUsageForDays(int days) {
		AppTraffic total = new AppTraffic(0, null, null);
		Date yesterday = new Date();		
		final Calendar cal = new GregorianCalendar();
		cal.setTime(yesterday);
		cal.add(Calendar.DAY_OF_YEAR, -days);
		String from = new SimpleDateFormat("yyyy-MM-dd").format(cal
				.getTime());

		Cursor cursor = appDatabase
				.rawQuery("SELECT sum(valuesent), sum(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
						+ from + "' group by type");

		while (cursor.moveToNext()) {
			long send = cursor.getLong(0);
			long received = cursor.getLong(1);
			String type = cursor.getString(2);

			// GROUP BY gives at most one row per type, so plain setters are enough. MOBILE rows
			// fill wifiDown and mobileDown; WIFI rows fill wifiUp and mobileUp.
			if (type.equals(Type.MOBILE.toString())) {
				// For a whole count x, Math.round(x * 100D) / 100 gives x back: 1234 becomes
				// 123400 and then 1234.
				total.setWifiDown(Math.round((received * 100D)) / 100);
				total.setMobileDown(Math.round((send * 100D)) / 100);
			} else if (type.equals(Type.WIFI.toString())) {
				total.setWifiUp(Math.round((received * 100D)) / 100);			    
				total.setMobileUp(Math.round((send * 100D)) / 100);
			}			
		}
		cursor.close();
		
		return total;

	}
	
	/**
	 * Adds up, over the uid list, each tracked uid's traffic since its stored sample. With "WS" at
	 * "C" the "appstraffic" store is read, otherwise "appstrafficgsm". A unit counts when its type
	 * matches a tracked mode, with "M" checked first.
	 */
	public static AppTraffic getAppTotals(Context context) {
		AppTraffic total = new AppTraffic(0, null, null);

		SettingsStore prefs = new SettingsStore(context);

		boolean trackApps = false;
		boolean trackAppsGsm = false;

		if (prefs.getString("WS").equals("C")) {
			trackApps = true;
		}

		if (prefs.getString("MS").equals("C")) {
			trackAppsGsm = true;
		}

		if (trackApps || trackAppsGsm) {
			SettingsStore settings;
			if (trackApps) {
				settings = new SettingsStore(context, "appstraffic");
			} else {
				settings = new SettingsStore(context, "appstrafficgsm");
			}
			AppUidProvider provider = new AppUidProvider();
			int[] apps = provider.getAppUids(false, context);
			
			// The loop stops after index 300, so at most 301 uids are read.
			for (int i = 0; i < apps.length && i <= 300; i++) {
				try {
					AppTrafficUnit app = (AppTrafficUnit) settings
							.getObject(String.valueOf(apps[i]),
									AppTrafficUnit.class);
					String left = "";
					if (trackAppsGsm && app != null && app.getUid() >= 0
							&& app.getType() != null
							&& app.getType().equals("M")) {
						left = String.valueOf(app.getUid());
					} else if (trackApps && app != null && app.getUid() >= 0
							&& app.getType() != null
							&& app.getType().equals("W")) {
						left = String.valueOf(app.getUid());
					}

					if (left.length() > 0) {
						long uidSent = 0;
						long uidReceived = 0;
						long uidSentReal = 0;
						long uidReceivedReal = 0;

						uidReceivedReal = NetworkTrafficReader.getInstance().getUidRxBytes(app
								.getUid());
						uidSentReal = NetworkTrafficReader.getInstance().getUidTxBytes(app.getUid());

						// counters not above the stored sample give no new traffic
						if (uidReceivedReal <= app.getValueReceived()
								&& uidSentReal <= app.getValueSent()) {
							uidReceived = 0;
							uidSent = 0;
						} else {
							uidReceived = uidReceivedReal
									- app.getValueReceived();
							uidSent = uidSentReal - app.getValueSent();
						}

						// When both modes are on, the traffic lands in wifiDown and mobileDown.
						if (trackAppsGsm == true) {
							total.setWifiDown(uidReceived + total.getWifiDown());
							total.setMobileDown(total.getMobileDown() + uidSent);
						} else if (trackApps == true) {
							total.setWifiUp(uidReceived + total.getWifiUp());
							total.setMobileUp(total.getMobileUp() + uidSent);
						}
					}
				
				} catch (Exception err) {
					Log.d("BLAD", err.getMessage(), err.getCause());
					AppLog.getInstance(context);
					AppLog.logException(err);
				}
			}
			
		}
		
		return total;
		
	}
	
	/**
	 * Returns one app's traffic since its stored sample. When the app's first package is
	 * com.google.android.youtube, the same amount for uid 1013 is added. The store is chosen as in
	 * getAppTotals; with neither "WS" nor "MS" at "C", only zeros are returned.
	 */
	public final AppTraffic getUidDelta(AppTraffic appTraffic) {
		int target = appTraffic.getAppId();
		AppTraffic total = new AppTraffic(0, null, null);

		SettingsStore settings = null;

		SettingsStore prefs = new SettingsStore(context);

		boolean trackApps = false;
		boolean trackAppsGsm = false;

		if (prefs.getString("WS").equals("C")) {
			trackApps = true;
		}

		if (prefs.getString("MS").equals("C")) {
			trackAppsGsm = true;
		}

		if (trackApps) {
			settings = new SettingsStore(context, "appstraffic");
		} else if (trackAppsGsm) {
			settings = new SettingsStore(context, "appstrafficgsm");
		}

		if (trackAppsGsm || trackApps) {
			AppTrafficUnit app = (AppTrafficUnit) settings.getObject(
					Integer.toString(target), AppTrafficUnit.class);

			long uidSent = 0;
			long uidReceived = 0;
			long uidSentReal = 0;
			long uidReceivedReal = 0;

			uidSentReal = NetworkTrafficReader.getInstance().getUidTxBytes(target);

			uidReceivedReal = NetworkTrafficReader.getInstance().getUidRxBytes(target);

			if (app != null) {
				uidSent = uidSentReal - app.getValueSent();

				uidReceived = uidReceivedReal - app.getValueReceived();

				// A counter below its sample fails this check and leaves the totals at 0.
				if (uidReceived >= 0 && uidSent >= 0) {
					if (trackAppsGsm == true) {
						total.setWifiDown(Math.round((uidReceived * 100D)) / 100);						
						total.setMobileDown(Math.round((uidSent * 100D)) / 100);
					} else {
						total.setWifiUp(Math.round(uidReceived * 100D) / 100);
						total.setMobileUp(Math.round(uidSent * 100D) / 100);
					}
				}
			}
		}
		
		// getPackagesForUid returns null for a uid with no package, which skips the extra uid.
		String[] strings = context.getPackageManager().getPackagesForUid(target);

		// traffic recorded under uid 1013 is added to YouTube
		if (strings != null && strings[0].equals("com.google.android.youtube") && (trackAppsGsm || trackApps)) {
			AppTrafficUnit app = (AppTrafficUnit) settings.getObject(
					Integer.toString(1013), AppTrafficUnit.class);

			long uidSent = 0;
			long uidReceived = 0;
			long uidSentReal = 0;
			long uidReceivedReal = 0;

			uidSentReal = NetworkTrafficReader.getInstance().getUidTxBytes(1013);

			uidReceivedReal = NetworkTrafficReader.getInstance().getUidRxBytes(1013);

			if (app != null) {
				uidSent = uidSentReal - app.getValueSent();

				uidReceived = uidReceivedReal - app.getValueReceived();

				if (uidReceived >= 0 && uidSent >= 0) {
					if (trackAppsGsm == true) {								
						total.setWifiDown(total.getWifiDown() + (Math.round(100D * (uidReceived)) / 100));
						total.setMobileDown(total.getMobileDown() + (Math.round(100D * (uidSent)) / 100));
					} else if (trackApps == true) {
						total.setWifiUp(total.getWifiUp() + (Math.round(100D * (uidReceived)) / 100));
						total.setMobileUp(total.getMobileUp() + (Math.round(100D * (uidSent)) / 100));
					}
				}
			}
		}

		return total;
	}

	/**
	 * Sums one uid's key "D" history since today minus days, grouped by type, and adds uid 1013's
	 * history when the first package is com.google.android.youtube. Errors are logged and whatever
	 * was summed so far is returned.
	 */
	public final AppTraffic getAppUsage(int target, int days) {
		Date yesterday;
		final Calendar cal;
		String from;
		Cursor cursor = null;
		AppTraffic total = new AppTraffic(0, null, null);
		try {
			yesterday = new Date();
			cal = new GregorianCalendar();
			cal.setTime(yesterday);
			cal.add(Calendar.DAY_OF_YEAR, -days);
			from = new SimpleDateFormat("yyyy-MM-dd").format(cal
					.getTime());
			
			// The uid is compared as quoted text in the query.
			cursor = appDatabase
					.rawQuery("SELECT sum(valuesent), sum(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
							+ from + "' and uid=\"" + target + "\" GROUP BY type");
	
			while (cursor.moveToNext()) {
				long send = cursor.getLong(0);
				long received = cursor.getLong(1);
				String type = cursor.getString(2);
	
				if (type.equals(Type.MOBILE.toString())) {
					total.setWifiDown(Math.round((received * 100D)) / 100);				
					total.setMobileDown(Math.round((send * 100D)) / 100);
				} else if (type.equals(Type.WIFI.toString())) {
					total.setWifiUp(Math.round((received * 100D)) / 100);				
					total.setMobileUp(Math.round((send * 100D)) / 100);
				}			
			}
			
			String[] strings = context.getPackageManager().getPackagesForUid(target);

			if (strings != null && strings[0].equals("com.google.android.youtube")) {
				// The first cursor is closed before the variable is reused, because the finally
				// block only sees the last cursor.
				cursor.close();
				cursor = appDatabase
						.rawQuery("SELECT sum(valuesent), sum(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
								+ from + "' and uid=\"1013\" GROUP BY type");

				while (cursor.moveToNext()) {
					long send = cursor.getLong(0);
					long received = cursor.getLong(1);
					String type = cursor.getString(2);

					if (type.equals(Type.MOBILE.toString())) {
						total.setWifiDown((Math.round((received * 100D)) / 100) + total.getWifiDown());
						total.setMobileDown((Math.round((send * 100D)) / 100) + total.getMobileDown());
					} else if (type.equals(Type.WIFI.toString())) {
						total.setWifiUp((Math.round((received * 100D)) / 100) + total.getWifiUp());
						total.setMobileUp((Math.round((send * 100D)) / 100) + total.getMobileUp());						
					}
				}
			}
			
			return total;
		} catch (Exception err) {
			AppLog.getInstance(context);
			AppLog.logException(err);
			return total;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	/**
	 * Builds a top-five list plus an "Other" entry for the last days, then spreads account-period
	 * traffic not covered by app history across those entries. Without tracking, or with withUids,
	 * it reads history only; otherwise it adds each uid's live delta since its sample. Errors are
	 * logged and the holder is left unchanged.
	 */
	public final void loadTopApps(SampleHolder holder, int days, boolean withUids) {
		Date yesterday;
		final Calendar cal;
		String from;
		try {
			ArrayList<AppTraffic> finalList = new ArrayList<AppTraffic>();
			long historyTotal = 0;
			long historyRoaming = 0;

			yesterday = new Date();
			cal = new GregorianCalendar();
			cal.setTime(yesterday);
			cal.add(Calendar.DAY_OF_YEAR, -days);
			from = new SimpleDateFormat("yyyy-MM-dd").format(cal
					.getTime());
			AppUidProvider provider = new AppUidProvider();

			int[] uids = null;

			// The uid list is fetched only when withUids is false, which is the only case in which
			// the tracking branch below runs.
			if (withUids == false) {
				uids = provider.getAppUids(true, context);
			}

			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> repeats = new ArrayList<String>();

			final PackageManager pm = context.getPackageManager();

			boolean trackApps = false;
			boolean trackAppsGsm = false;

			SettingsStore prefs = new SettingsStore(context);

			if (prefs.getString("WS").equals("C")) {
				trackApps = true;
			}

			if (prefs.getString("MS").equals("C")) {
				trackAppsGsm = true;
			}

			SettingsStore settings;
			if (trackApps) {
				settings = new SettingsStore(context, "appstraffic");
			} else if (trackAppsGsm) {
				settings = new SettingsStore(context, "appstrafficgsm");
			} else {
				settings = null;
			}

			// && binds tighter than ||, so the history-only path runs when neither mode is tracked
			// or whenever withUids is true.
			if (trackAppsGsm == false && trackApps == false || withUids) {
				Cursor cursor = database
						.rawQuery("SELECT uid FROM Apptraffic WHERE key = \"D\" and updstmp >='"
								+ from + "' GROUP BY uid");
				// The array is sized by the row count, one entry per distinct uid in the window.
				int[] ids = new int[cursor.getCount()];

				int count = 0;
				while (cursor.moveToNext()) {
					ids[count] = cursor.getInt(0);
					count++;
				}
				cursor.close();
				ArrayList<AppTraffic> appsWithTraffic = new ArrayList<AppTraffic>();
				for (int i = 0; i < ids.length; i++) {
					Cursor appCursor = database
							.rawQuery("SELECT SUM(valuesent), SUM(valuerec), type  FROM Apptraffic WHERE key = \"D\" and updstmp >='"
									+ from + "'  and uid=\"" + ids[i] + "\" GROUP BY type");
					AppTraffic app = new AppTraffic(ids[i], null, null);
					while (appCursor.moveToNext()) {
						long send = appCursor.getLong(0);
						long received = appCursor.getLong(1);
						String type = appCursor.getString(2);

						if (type.equals(Type.MOBILE.toString())) {
							app.setWifiDown(Math.round((received * 100D)) / 100);							
							app.setMobileDown(Math.round((send * 100D)) / 100);
						} else if (type.equals(Type.WIFI.toString())) {
							app.setWifiUp(Math.round((received * 100D)) / 100);							
							app.setMobileUp(Math.round((send * 100D)) / 100);
						}
					}
					appCursor.close();
					if (app.getTotal() > 0) {						
						appsWithTraffic.add(app);
						// historyTotal collects the Down fields and historyRoaming the Up fields.
						// They become the bases for the shares of account traffic below.
						historyTotal += app.getWifiDown() + app.getMobileDown();
						historyRoaming += app.getWifiUp() + app.getMobileUp();
					}
				}
				
				if(!withUids) {
					// history is summed again below over the apps that are listed
					historyTotal = 0;
					historyRoaming = 0;
					for (AppTraffic app : appsWithTraffic) {
						// A uid shared by several packages is labelled as
						// com.android.providers.downloads when that is among them; otherwise the
						// first package's label is used.
						String[] strings = pm.getPackagesForUid(app.getAppId());
						if (strings != null && strings.length > 1) {
							for (int j = 0; j < strings.length; j++) {
								if (strings[j]
										.equals("com.android.providers.downloads")) {
									String name = AppUidProvider.getApplicationLabel(context.getApplicationContext(),
											AppUidProvider.getApplicationInfo(context.getApplicationContext(), strings[j]));
									app.setLabel(strings[j]);
									app.setName(name);
									break;
								}
							} 
						}
						
						if (strings != null && strings.length > 0) {
							if (app.getName() == null || app.getName().equals("")) {
								String name = AppUidProvider.getApplicationLabel(context.getApplicationContext(),
										AppUidProvider.getApplicationInfo(context.getApplicationContext(), strings[0]));
								app.setLabel(strings[0]);
								app.setName(name);
							}

							// Uid 1013's history is added to the entry of
							// com.google.android.youtube.
							if (strings[0].equals("com.google.android.youtube")) {
								Cursor youtubeCursor = database
										.rawQuery("SELECT SUM(valuesent), SUM(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
												+ from + "'  and uid=\"" + String.valueOf(1013) + "\" group by type");

								while (youtubeCursor.moveToNext()) {
									long send = youtubeCursor.getLong(0);
									long received = youtubeCursor.getLong(1);
									String type = youtubeCursor.getString(2);

									if (type.equals(Type.MOBILE.toString())) {
										app.setWifiDown((Math.round((received * 100D)) / 100) + app.getWifiDown());										
										app.setMobileDown((Math.round((send * 100D)) / 100) + app.getMobileDown());
									} else if (type.equals(Type.WIFI.toString())) {
										app.setWifiUp((Math.round((received * 100D)) / 100) + app.getWifiUp());									
										app.setMobileUp((Math.round((send * 100D)) / 100) + app.getMobileUp());
									}
								}
								youtubeCursor.close();
							}
						}
						// Apps without a name or without traffic are left out of both the list and
						// the history sums.
						if (app.getTotal() > 0 && app.getName() != null) {
							finalList.add(app);
							historyTotal += app.getWifiDown() + app.getMobileDown();
							historyRoaming += app.getWifiUp() + app.getMobileUp();							
						}
					}
				} else {
					// With withUids, the unlabelled history list is used as it is, and the sums
					// stay as first computed.
					finalList = appsWithTraffic;
				}
				
			} else {
				for (int i = 0; i < uids.length; i++) {
					String uid = String.valueOf(uids[i]);
					AppTraffic app = new AppTraffic(uids[i], "", null);

					// Uid 1013 gets no entry of its own; its traffic is added to the
					// com.google.android.youtube entry below.
					if (Integer.valueOf(uid).intValue() != 1013) {
						AppTrafficUnit sample = (AppTrafficUnit) settings
								.getObject(uid, AppTrafficUnit.class);
						long sampleTx = NetworkTrafficReader.getInstance()
								.getUidTxBytes(uids[i]);
						long sampleRx = NetworkTrafficReader.getInstance()
								.getUidRxBytes(uids[i]);

						// A uid without a stored sample starts at 0 and gets history only.
						if (sample != null) {
							long sent = sampleTx - sample.getValueSent();
							long received = sampleRx - sample.getValueReceived();
							if (trackAppsGsm == true) {
								app.setWifiDown(Math.round(received * 100D) / 100);
								app.setMobileDown(Math.round(sent * 100D) / 100);
							} else if (trackApps == true) {
								app.setWifiUp(Math.round(received * 100D) / 100);								
								app.setMobileUp(Math.round(sent * 100D) / 100);								
							}
						}

						// names holds totals seen once and repeats holds those seen again. The
						// test uses the live delta alone, before history is added below.
						if (names.contains(String.valueOf(app.getTotal())) && app.getTotal() > 0) {
							repeats.add(String.valueOf(app.getTotal()));
						} else if (!names.contains(String.valueOf(app.getTotal())) && app.getTotal() > 0) {
							names.add(String.valueOf(app.getTotal()));
						}

						Cursor cursor = appDatabase
								.rawQuery("SELECT sum(valuesent), sum(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
										+ from + "' and uid=\"" + uid + "\" GROUP BY type");

						while (cursor.moveToNext()) {
							long send = cursor.getLong(0);
							long received = cursor.getLong(1);
							String type = cursor.getString(2);

							if (type.equals(Type.MOBILE.toString())) {
								app.setWifiDown((Math.round((received * 100D)) / 100) + app.getWifiDown());								
								app.setMobileDown((Math.round((send * 100D)) / 100) + app.getMobileDown());
							} else if (type.equals(Type.WIFI.toString())) {
								app.setWifiUp((Math.round((received * 100D)) / 100) + app.getWifiUp());							
								app.setMobileUp((Math.round((send * 100D)) / 100) + app.getMobileUp());
							}
						}
						cursor.close();

						String[] strings = pm.getPackagesForUid(app.getAppId());
						if (strings != null && strings.length > 1) {
							for (int j = 0; j < strings.length; j++) {
								if (strings[j]
										.equals("com.android.providers.downloads")) {
									String name = AppUidProvider.getApplicationLabel(context.getApplicationContext(),
											AppUidProvider.getApplicationInfo(context.getApplicationContext(), strings[j]));
									app.setLabel(strings[j]);
									app.setName(name);
									break;
								}
							} 
						}
						
						if (strings != null && strings.length > 0) {
							if (app.getName() == null || app.getName().equals("")) {
								String name = AppUidProvider.getApplicationLabel(context.getApplicationContext(),
										AppUidProvider.getApplicationInfo(context.getApplicationContext(), strings[0]));
								app.setLabel(strings[0]);
								app.setName(name);
							}

							if (strings[0].equals("com.google.android.youtube")) {
								AppTrafficUnit youtubeSample = (AppTrafficUnit) settings.getObject(String.valueOf(1013),
										AppTrafficUnit.class);
								long youtubeTx = NetworkTrafficReader.getInstance().getUidTxBytes(1013);
								long youtubeRx = NetworkTrafficReader.getInstance().getUidRxBytes(1013);
								if (youtubeSample != null) {
									long sent = youtubeTx - youtubeSample.getValueSent();
									long received = youtubeRx - youtubeSample.getValueReceived();
									if (trackAppsGsm == true) {
										app.setWifiDown(app.getWifiDown() + (Math.round(100D * received) / 100));
										app.setMobileDown(app.getMobileDown() + (Math.round(100D * sent) / 100));
									} else if (trackApps == true) {
										app.setWifiUp(app.getWifiUp() + (Math.round(100D * received) / 100));
										app.setMobileUp(app.getMobileUp() + (Math.round(100D * sent) / 100));
									}
									// When a counter fell below the sample, the sample is moved to
									// the current counters and saved, so the next reading counts
									// from them.
									if (sent < 0 || received < 0) {
										youtubeSample.setValueReceived(youtubeRx);
										youtubeSample.setValueSent(youtubeTx);
										settings.putObject(String.valueOf(youtubeSample.getUid()), youtubeSample);
									}
								}

								Cursor youtubeCursor = database
										.rawQuery("SELECT SUM(valuesent), SUM(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
												+ from + "'  and uid=\"" + String.valueOf(1013) + "\" group by type");

								while (youtubeCursor.moveToNext()) {
									long send = youtubeCursor.getLong(0);
									long received = youtubeCursor.getLong(1);
									String type = youtubeCursor.getString(2);

									if (type.equals(Type.MOBILE.toString())) {
										app.setWifiDown((Math.round((received * 100D)) / 100) + app.getWifiDown());										
										app.setMobileDown((Math.round((send * 100D)) / 100) + app.getMobileDown());
									} else if (type.equals(Type.WIFI.toString())) {
										app.setWifiUp((Math.round((received * 100D)) / 100) + app.getWifiUp());									
										app.setMobileUp((Math.round((send * 100D)) / 100) + app.getMobileUp());
									}
								}
								youtubeCursor.close();
							}
						}
						if (app.getTotal() > 0 && app.getName() != null) {
							finalList.add(app);
							historyTotal += app.getWifiDown() + app.getMobileDown();
							historyRoaming += app.getWifiUp() + app.getMobileUp();
						}
					}
				}
			} 
			
			// hs holds the totals recorded more than once; only apps with such a total are merged
			// below.
			Set<String> hs = new HashSet<String>(repeats);

			ArrayList<AppTraffic> distinct = new ArrayList<AppTraffic>();
			ArrayList<AppTraffic> dual = new ArrayList<AppTraffic>();
			Map<String, String> map = new HashMap<String, String>();
			Iterator<AppTraffic> iterator = new ArrayList<AppTraffic>(
					finalList).iterator();

			// apps with identical totals are merged into one entry with joined names
			while (iterator.hasNext()) {
				AppTraffic app = iterator.next();
				if (hs.contains(String.valueOf(app.getTotal()))
						&& app.getTotal() > 0) {
					String val = null;
					boolean lastBeforemain = true;					

					val = map.get(String.valueOf(app.getTotal()));

					if (val == null) {
						lastBeforemain = true;
					} else {
						lastBeforemain = false;
					}

					// The first app with a repeated total is kept in dual and its name is stored;
					// later ones only extend the name and are dropped. Example: A and B both at
					// 5000 give one entry named "A, B" that carries A's counters.
					if (lastBeforemain) {
						map.put(String.valueOf(app.getTotal()), app.getName());
						dual.add(app);
					} else {
						val = map.get(String.valueOf(app.getTotal()));
						map.put(String.valueOf(app.getTotal()), val + ", "
								+ app.getName());
					}

				} else {
					distinct.add(app);
				}
			}

			for (AppTraffic toAdd : dual) {				
				String val = map.get(String.valueOf(toAdd.getTotal()));
				// The merged entry reuses the first app's id, icon and four counters.
				AppTraffic app = new AppTraffic(toAdd.getAppId(), val,
						toAdd.getIcon());
				app.setWifiDown(toAdd.getWifiDown());
				app.setMobileDown(toAdd.getMobileDown());
				app.setWifiUp(toAdd.getWifiUp());
				app.setMobileUp(toAdd.getMobileUp());
				distinct.add(app);
			}

			// The order comes from AppTraffic's compareTo.
			Collections.sort(distinct);
			
			AppTraffic app;		
			ArrayList<AppTraffic> topApps = new ArrayList<AppTraffic>();
			if (distinct.size() > 5) {
				for (int i = 0; i < 5; i++) {
					topApps.add(distinct.get(i));
				}
			} else {
				for (int i = 0; i < distinct.size(); i++) {
					topApps.add(distinct.get(i));
				}
			}

			long accumulatedWeb = 0;
			long accumulatedWebOther = 0;
			long accumulatedApps = 0;
			long accumulatedAppsOther = 0;
			// Entries from index 5 on are summed into "Other", which is added even when nothing is
			// left over.
			for (int i = 5; i < distinct.size(); i++) {
				app = distinct.get(i);
				accumulatedWeb += app.getWifiDown();
				accumulatedWebOther += app.getMobileDown();
				accumulatedApps += app.getWifiUp();			 
				accumulatedAppsOther += app.getMobileUp();
			}

			AppTraffic appOther = new AppTraffic(0, "Other", null);
			appOther.setWifiDown(accumulatedWeb);
			appOther.setMobileDown(accumulatedWebOther);			
			appOther.setWifiUp(accumulatedApps);			
			appOther.setMobileUp(accumulatedAppsOther);

			topApps.add(appOther);

			// Index 0 holds the "W" entity and index 1 the "M" one, so totalAccount is the "W"
			// period sum and totalAccountRoaming is the "M" one.
			IEntity[] accountPeriodEntities = getAccountPeriodEntities(days);
			long totalAccount = accountPeriodEntities[0].getAccountPeriodMonth();
			long totalAccountRoaming = accountPeriodEntities[1].getAccountPeriodMonth();
	
			int share = 0;
			
			long costsSumRoaming = 0;
			// The "M" sum is set against the Down history and the "W" sum against the Up history;
			// only the excess over history is spread.
			if (totalAccountRoaming - historyTotal > 0) {
				costsSumRoaming = totalAccountRoaming
						- historyTotal;
            }

			long costsSumTotal = 0;
			if (totalAccount - historyRoaming > 0) {
				costsSumTotal = totalAccount
						- historyRoaming;
            }

			// the account traffic not covered by history is spread over the listed apps by their share
			for (AppTraffic item : topApps) {
				if(historyRoaming > 0) {
					// Example: historyRoaming 10000, an item with wifiUp 2000 and mobileUp 500,
					// and costsSumTotal 4000 give a share of 25 and a part of 1000. With 80
					// percent received, wifiUp becomes 2800 and mobileUp 700.
					share = (int)(((item.getWifiUp() + item.getMobileUp())*100)/historyRoaming);
				} else {
					share = 0;
				}
				long part = (share * costsSumTotal)/100;
				
				int rawPercentageRx = 0;						
				if((item.getWifiUp() + item.getMobileUp()) > 0) {
					rawPercentageRx = (int)((item.getWifiUp()*100)/(item.getWifiUp() + item.getMobileUp()));
				}
				
				item.setWifiUp(item.getWifiUp() + (rawPercentageRx*part)/100);
				long mobileUp = item.getMobileUp();
				item.setMobileUp((part*(100 - rawPercentageRx))/100 + mobileUp);
				
				if(historyTotal > 0) {
					share = (int)(((item.getWifiDown() + item.getMobileDown())*100)/historyTotal);
				} else {
					share = 0;
				}
				// The Down side repeats this with costsSumRoaming weighted against historyTotal.
				part = (share * costsSumRoaming)/100;
				
				if((item.getWifiDown() + item.getMobileDown()) > 0) {
					rawPercentageRx = (int)((item.getWifiDown()*100)/(item.getWifiDown() + item.getMobileDown()));
				}
				
				item.setWifiDown(item.getWifiDown() + (rawPercentageRx*part)/100);
				long mobileDown = item.getMobileDown();
				item.setMobileDown((part*(100 - rawPercentageRx))/100 + mobileDown);
			}

			holder.setHistory(topApps);

		} catch (Exception err) {
			AppLog.getInstance(context);
			AppLog.logException(err);
			err.printStackTrace();
		}

	}

	/**
	 * Lists installed apps that request a permission containing "INTERNET", with a label and a
	 * scaled icon. Non-system apps go to history and system apps to samples; no traffic is read.
	 */
	public final void loadInstalledApps(SampleHolder holder) {
		new AppUidProvider();
		List<Integer> uidList = new ArrayList<Integer>();
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
			int uid = info.uid;
			// system uids below 2000 except 1000, plus application uids
			if ((uid >= 0 && uid < 2000 || uid >= 10000) && !uidList.contains(uid) && uid != 1000) {
				uidList.add(Integer.valueOf(uid));
			}
		}
		int[] uids = new int[uidList.size()];
		for (int i = 0; i < uidList.size(); i++) {
			uids[i] = uidList.get(i);
		}

		new SettingsStore(context);
		// AppTraffic.sortMode is static. It is set to 3 for the two sorts below and put back to -1
		// afterwards, so any other sort that runs in between also uses 3.
		AppTraffic.sortMode = 3;

		final PackageManager pm = context.getPackageManager();

		ArrayList<AppTraffic> apps = new ArrayList<AppTraffic>();
		for (int i = 0; i < uids.length; i++) {
			apps.add(new AppTraffic(uids[i], null, null));
		}

		ArrayList<AppTraffic> userApps = new ArrayList<AppTraffic>();
		ArrayList<AppTraffic> systemApps = new ArrayList<AppTraffic>();

		for (Iterator<AppTraffic> iterator = apps.iterator(); iterator
				.hasNext();) {
			try {
				AppTraffic app = iterator.next();
				int target = app.getAppId();
				int additional = -1;
				String[] strings = pm.getPackagesForUid(target);
				ApplicationInfo ai = null;
				if (strings != null) {
					// Entries for com.google.android.youtube carry 1013 as their additional uid.
					if (strings[0].equals("com.google.android.youtube")) {
						additional = 1013;
					}

					if (strings.length > 1) {
						for (int j = 0; j < strings.length; j++) {
							if (strings[j]
									.equals("com.android.providers.downloads")) {
								ai = AppUidProvider
										.getApplicationInfo(context.getApplicationContext(), strings[j]);
								AppUidProvider
										.getApplicationLabel(context.getApplicationContext(), ai);
								AppUidProvider
										.getApplicationIcon(context.getApplicationContext(), strings[j]);
								break;
							}
						}
					}

					if (ai == null) {
						ai = AppUidProvider.getApplicationInfo(context.getApplicationContext(), strings[0]);
					}

					String name = AppUidProvider.getApplicationLabel(context.getApplicationContext(), ai);
					Drawable desc = AppUidProvider.getApplicationIcon(context.getApplicationContext(), strings[0]);

					// Names over 28 characters are cut to 28 and given "..", so a 35-character
					// name becomes 30 characters.
					if (name.length() > 28) {
						name = name.substring(0, 28) + "..";
					}

					float density = DisplayUtils.getDensity(context);

					int iconSize;
					// Icon size by screen density: above 1 gives 48, below 1 gives 24, and exactly
					// 1 gives 32.
					if (density > 1) {
						iconSize = 48;
					} else if (density < 1) {
						iconSize = 24;
					} else {
						iconSize = 32;
					}

					if (name != null && desc != null) {
						AppTraffic appAfter;
						// A StateListDrawable is unwrapped to its current drawable. The icon must
						// be a BitmapDrawable; otherwise the cast throws and the per-app catch
						// skips that app.
						if (desc instanceof StateListDrawable) {
							BitmapDrawable drawable = (BitmapDrawable) ((StateListDrawable) desc)
									.getCurrent();
							appAfter = new AppTraffic(target, additional,
									name, BitmapScaler.scale(
											drawable.getBitmap(), iconSize,
											iconSize), ai.packageName);
						} else {
							BitmapDrawable drawable = (BitmapDrawable) desc;
							appAfter = new AppTraffic(target, additional,
									name, BitmapScaler.scale(
											drawable.getBitmap(), iconSize,
											iconSize), ai.packageName);
						}

						try {
							String[] permissions = pm.getPackageInfo(
									ai.packageName,
									PackageManager.GET_PERMISSIONS).requestedPermissions;

							if (permissions != null) {

								for (int i = 0; i < permissions.length; i++) {
									if (permissions[i]
											.contains("INTERNET")) {
										appAfter.setFlagged(true);
									}
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						boolean systemPackage = true;
						if (ai != null) {
							// Missing application info counts as a system package.
							systemPackage = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
						}

						// Apps that are not flagged go to neither list.
						if (systemPackage == false && appAfter.isFlagged()) {
							userApps.add(appAfter);
						} else if (appAfter.isFlagged()) {
							systemApps.add(appAfter);
						}
					}
				}
			} catch (Exception err) {
				AppLog.getInstance(context);
				AppLog.logException(err);
				err.printStackTrace();

			}
		}

		Collections.sort(userApps);
		Collections.sort(systemApps);
		AppTraffic.sortMode = -1;

		holder.setHistory(userApps);
		holder.setSamples(systemApps);

	}

	/**
	 * Lists apps with traffic over the last days, each with a label, an icon and the four
	 * counters, split into non-system (history) and system (samples) apps and sorted by the "KASO"
	 * mode. Tracking adds live deltas since the stored samples to the history. When no app is
	 * found, it falls back to uids from history or from the uid list.
	 */
	public final void loadAppsForDays(SampleHolder holder, int days) {
		Date yesterday;
		final Calendar cal;
		String from;
		Cursor cursor = null;

		boolean trackApps = false;
		boolean trackAppsGsm = false;
		int[] uids = null;

		SettingsStore prefs = new SettingsStore(context);

		if (prefs.getString("WS").equals("C")) {
			trackApps = true;
		}

		if (prefs.getString("MS").equals("C")) {
			trackAppsGsm = true;
		}

		if (trackApps || trackAppsGsm) {
			AppUidProvider provider = new AppUidProvider();
			uids = provider.getAppUids(true, context);
		}

		yesterday = new Date();
		cal = new GregorianCalendar();
		cal.setTime(yesterday);
		cal.add(Calendar.DAY_OF_YEAR, -days);
		from = new SimpleDateFormat("yyyy-MM-dd").format(cal
				.getTime());

		AppTraffic.sortMode = prefs.getInt("KASO");

		SettingsStore settings;
		if (trackApps) {
			settings = new SettingsStore(context, "appstraffic");
		} else if (trackAppsGsm) {
			settings = new SettingsStore(context, "appstrafficgsm");
		} else {
			settings = null;
		}

		ArrayList<AppTraffic> apps = new ArrayList<AppTraffic>();

		// History-only path, used when neither mode is tracked; each uid's rows are summed per
		// type.
		if (trackAppsGsm == false && trackApps == false) {
			cursor = database
					.rawQuery("SELECT uid FROM Apptraffic WHERE key = \"D\" and updstmp >='"
							+ from + "' GROUP BY uid");
			int[] ids = new int[cursor.getCount()];

			int count = 0;
			while (cursor.moveToNext()) {
				ids[count] = cursor.getInt(0);
				count++;
			}
			cursor.close();

			for (int i = 0; i < ids.length; i++) {
				cursor = database
						.rawQuery("SELECT SUM(valuesent), SUM(valuerec), type, uid FROM Apptraffic WHERE key = \"D\" and updstmp >='"
								+ from + "'  and uid=\"" + ids[i] + "\" GROUP BY type");
				AppTraffic app = new AppTraffic(ids[i], null, null);
				while (cursor.moveToNext()) {
					long send = cursor.getLong(0);
					long received = cursor.getLong(1);
					String type = cursor.getString(2);
					cursor.getInt(3);
					
					if (type.equals(Type.MOBILE.toString())) {
						app.setWifiDown(Math.round((received * 100D)) / 100);							
						app.setMobileDown(Math.round((send * 100D)) / 100);
					} else if (type.equals(Type.WIFI.toString())) {
						app.setWifiUp(Math.round((received * 100D)) / 100);							
						app.setMobileUp(Math.round((send * 100D)) / 100);
					}
				}
				cursor.close();
				if (app.getTotal() > 0) {						
					apps.add(app);
				}
			}

		} else {
			cursor = null;
			for (int i = 0; i < uids.length; i++) {
				AppTraffic app = new AppTraffic(uids[i], null, null);

				AppTrafficUnit sample = (AppTrafficUnit) settings.getObject(
						String.valueOf(app.getAppId()),
						AppTrafficUnit.class);
				long sampleTx = NetworkTrafficReader.getInstance().getUidTxBytes(app
						.getAppId());
				long sampleRx = NetworkTrafficReader.getInstance().getUidRxBytes(app
						.getAppId());

				if (sample != null) {
					long sent = sampleTx - sample.getValueSent();
					long received = sampleRx - sample.getValueReceived();
					if (trackAppsGsm == true) {
						app.setWifiDown(Math.round(100D * (received)) / 100);							
						app.setMobileDown(Math.round(100D * (sent)) / 100);
					} else if (trackApps == true) {
						app.setWifiUp(Math.round(100D * (received)) / 100);							
						app.setMobileUp(Math.round(100D * (sent)) / 100);
					}
					
					// When a counter fell below the sample, the sample is reset to the current
					// counters and saved, so the next reading counts from them.
					if (sent < 0 || received < 0) {
						sample.setValueReceived(sampleRx);
						sample.setValueSent(sampleTx);

						settings.putObject(String.valueOf(sample.getUid()),
								sample);
					}
				}

				cursor = database
						.rawQuery("SELECT SUM(valuesent), SUM(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
								+ from
								+ "'  and uid=\""
								+ String.valueOf(app.getAppId())
								+ "\" GROUP BY type");

				while (cursor.moveToNext()) {
					long send = cursor.getLong(0);
					long received = cursor.getLong(1);
					String type = cursor.getString(2);

					if (type.equals(Type.MOBILE.toString())) {
						app.setWifiDown((Math.round((received * 100D)) / 100) + app.getWifiDown());							
						app.setMobileDown((Math.round((send * 100D)) / 100) + app.getMobileDown());
					} else if (type.equals(Type.WIFI.toString())) {
						app.setWifiUp((Math.round((received * 100D)) / 100) + app.getWifiUp());							
						app.setMobileUp((Math.round((send * 100D)) / 100) + app.getMobileUp());
					}
				}
				cursor.close();
				if (app.getTotal() > 0) {
					apps.add(app);
				}
			}

		}

		// If no app had traffic, up to 20 uids from history are listed with zero counters, ordered
		// by UPDSTMP. Failing that, the first uids from the list are used; the break after index
		// 51 allows 52.
		if (apps.size() == 0) {
			cursor = database
					.rawQuery("SELECT uid FROM Apptraffic WHERE key = \"D\" GROUP BY uid ORDER BY UPDSTMP LIMIT 20");
			while (cursor.moveToNext()) {
				int uid = cursor.getInt(0);
				apps.add(new AppTraffic(uid, null, null));
			}
			cursor.close();

			if (apps.size() == 0 && uids != null && uids.length > 0) {
				for (int i = 0; i < uids.length; i++) {
					apps.add(new AppTraffic(uids[i], null, null));
					if (i > 50) {
						break;
					}
				}
			}
		}

		final PackageManager pm = context.getPackageManager();
		ArrayList<AppTraffic> userApps = new ArrayList<AppTraffic>();
		ArrayList<AppTraffic> systemApps = new ArrayList<AppTraffic>();
		for (Iterator<AppTraffic> iterator = apps.iterator(); iterator
				.hasNext();) {
			try {
				AppTraffic app = iterator.next();
				int target = app.getAppId();
				String[] strings = pm.getPackagesForUid(target);
				if (strings != null) {
					int additional = -1;
					// traffic recorded under uid 1013 is added to YouTube
					if (strings[0].equals("com.google.android.youtube")) {
						// Uid 1013's live delta is read only while a mode is tracked, since
						// otherwise settings is null.
						if (trackAppsGsm == true || trackApps == true) {
							AppTrafficUnit sample = (AppTrafficUnit) settings.getObject(
									String.valueOf(1013),
									AppTrafficUnit.class);
							long sampleTx = NetworkTrafficReader.getInstance()
									.getUidTxBytes(1013);
							long sampleRx = NetworkTrafficReader.getInstance()
									.getUidRxBytes(1013);

							if (sample != null) {
								long sent = sampleTx - sample.getValueSent();
								long received = sampleRx - sample.getValueReceived();
								if (trackAppsGsm == true) {
									app.setWifiDown(app.getWifiDown() + (Math.round(100D * received) / 100));										
									app.setMobileDown(app.getMobileDown() + (Math.round(100D * sent) / 100));
								} else if (trackApps == true) {
									app.setWifiUp(app.getWifiUp() + (Math.round(100D * received) / 100));										
									app.setMobileUp(app.getMobileUp() + (Math.round(100D * sent) / 100));
								}
								
								if (sent < 0 || received < 0) {
									sample.setValueReceived(sampleRx);
									sample.setValueSent(sampleTx);
									
									settings.putObject(String.valueOf(sample.getUid()), sample);
								}
							}
						}

						cursor = database
								.rawQuery("SELECT SUM(valuesent), SUM(valuerec), type FROM Apptraffic WHERE key = \"D\" and updstmp >='"
										+ from
										+ "'  and uid=\""
										+ String.valueOf(1013)
										+ "\" GROUP BY type");

						while (cursor.moveToNext()) {
							long send = cursor.getLong(0);
							long received = cursor.getLong(1);
							String type = cursor.getString(2);

							if (type.equals(Type.MOBILE.toString())) {
								app.setWifiDown((Math.round((received * 100D)) / 100) + app.getWifiDown());									
								app.setMobileDown((Math.round((send * 100D)) / 100) + app.getMobileDown());
							} else if (type.equals(Type.WIFI.toString())) {
								app.setWifiUp((Math.round((received * 100D)) / 100) + app.getWifiUp());									
								app.setMobileUp((Math.round((send * 100D)) / 100) + app.getMobileUp());
							}
						}
						// The entry carries 1013 as its additional uid.
						additional = 1013;
					}

					ApplicationInfo ai = null;
					if (strings.length > 1) {
						for (int j = 0; j < strings.length; j++) {
							if (strings[j]
									.equals("com.android.providers.downloads")) {
								ai = AppUidProvider
										.getApplicationInfo(context.getApplicationContext(), strings[j]);
								AppUidProvider
										.getApplicationLabel(context.getApplicationContext(), ai);
								AppUidProvider
										.getApplicationIcon(context.getApplicationContext(), strings[j]);
								break;
							}
						}
					}

					if (ai == null) {
						ai = AppUidProvider.getApplicationInfo(context.getApplicationContext(), strings[0]);
					}

					String name = AppUidProvider.getApplicationLabel(context.getApplicationContext(), ai);
					Drawable desc = AppUidProvider.getApplicationIcon(context.getApplicationContext(), strings[0]);

					if (name.length() > 28) {
						name = name.substring(0, 28) + "..";
					}
					float density = DisplayUtils.getDensity(context);

					int iconSize;
					if (density > 1) {
						iconSize = 48;
					} else if (density < 1) {
						iconSize = 24;
					} else {
						iconSize = 32;
					}

					if (name != null && desc != null) {
						AppTraffic appAfter;
						if (desc instanceof StateListDrawable) {
							BitmapDrawable drawable = (BitmapDrawable) ((StateListDrawable) desc)
									.getCurrent();
							appAfter = new AppTraffic(target, additional,
									name, BitmapScaler.scale(
											drawable.getBitmap(), iconSize,
											iconSize), ai.packageName);
						} else {
							BitmapDrawable drawable = (BitmapDrawable) desc;
							appAfter = new AppTraffic(target, additional,
									name, BitmapScaler.scale(
											drawable.getBitmap(), iconSize,
											iconSize), ai.packageName);
						}

						// The new entry takes the counters gathered above, including uid 1013's
						// share.
						appAfter.setWifiDown(app.getWifiDown());							
						appAfter.setMobileDown(app.getMobileDown());

						appAfter.setWifiUp(app.getWifiUp());							
						appAfter.setMobileUp(app.getMobileUp());

						boolean systemPackage = true;
						if (ai != null) {
							systemPackage = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
						}

						// Unlike loadInstalledApps there is no permission filter; every labelled
						// app goes into one of the two lists.
						if (systemPackage == false) {
							userApps.add(appAfter);
						} else {
							systemApps.add(appAfter);
						}
					}
				}
			}

			catch (Exception err) {
				AppLog.getInstance(context);
				AppLog.logException(err);
				err.printStackTrace();

			}

			finally {
				// Closes whatever cursor was opened last for this app, which also covers an
				// exception in the 1013 query.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		Collections.sort(userApps);
		Collections.sort(systemApps);
		AppTraffic.sortMode = -1;

		holder.setHistory(userApps);
		holder.setSamples(systemApps);

	}

	/**
	 * Returns the "W" and "M" entities, each with sums from today minus days plus the live delta.
	 * As side effects it sets sessionDelta and may move the wireless start down,
	 * without checking "WS".
	 */
	public final IEntity[] getAccountPeriodEntities(int days) {
		IEntity monthEntity;
		IEntity weekEntity;
		Date today;
		final Calendar cal;
		String from;
		long val;
		Cursor calWebCursor = null, calAppCursor = null;
		monthEntity = new Entity("M");
		weekEntity = new Entity("W");
		today = new Date();
		cal = new GregorianCalendar();
		cal.setTime(today);
		// days is counted back from today; the sums take every day row on or after that date.
		cal.add(Calendar.DAY_OF_YEAR, -days);
		from = new SimpleDateFormat("yyyy-MM-dd").format(cal
				.getTime());
		
		long totalBytes = NetworkTrafficReader.getInstance().getMobileTxBytes(context) + NetworkTrafficReader.getInstance().getMobileRxBytes(context);

		// Unlike fillEntityAdjusted, "MS" is not consulted here, and neither excluded apps nor
		// tethering readings are subtracted.
		if (totalBytes
				- StatsHolder.getInstance(context).getMobileStart() > 0) {
			// This writes the instance field, which is reset before return.
			totalDelta = totalBytes
					- StatsHolder.getInstance(context).getMobileStart();
		}

		try {
			calWebCursor = database
					.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('M') and updstmp >= '"
							+ from + "'");

			if (calWebCursor.moveToFirst()) {
				val = calWebCursor.getLong(0);
				String result = String.valueOf(val);
				try {
					if (result != null) {
						monthEntity.setAccountPeriodMonth(Long
								.parseLong(result)
								+ totalDelta);
					} else {
						monthEntity.setAccountPeriodMonth(totalDelta);
					}
				} catch (NumberFormatException ne) {
					monthEntity.setAccountPeriodMonth(totalDelta);
					AppLog.getInstance(context);
					AppLog.logException(ne);
				}

			}

		} catch (Exception err) {
			Log.d("BLAD", err.getMessage(), err.getCause());
			AppLog.getInstance(context);
			AppLog.logException(err);
		} finally {
			if (calWebCursor != null && !calWebCursor.isClosed()) {
				calWebCursor.close();
				calWebCursor = null;
			}
		}
		
		long currentWifiValue = NetworkTrafficReader.getInstance().getWifiTotalBytes(context);
        
        // The same rule as fillEntity's non-periodic path, without "WS": a value below the start
        // moves the start down and gives 0.
        if (currentWifiValue > StatsHolder.getInstance(context).getWirelessStart()) {
            sessionDelta = currentWifiValue
                    - StatsHolder.getInstance(context).getWirelessStart();
        } else if(currentWifiValue < StatsHolder.getInstance(context).getWirelessStart()) {
            StatsHolder.getInstance(context).setWirelessStart(currentWifiValue);
            sessionDelta = 0;
        } else {
            sessionDelta = 0;
        }
        
		try {
			calAppCursor = database
					.rawQuery("SELECT SUM(VALUE) FROM TRAFFIC WHERE key = \"DAY_TRAFFIC\" and type IN ('W') and updstmp >= '"
							+ from + "'");
			if (calAppCursor.moveToFirst()) {
				val = calAppCursor.getLong(0);
				String results = String.valueOf(val);
				try {
					if (results != null) {
						weekEntity.setAccountPeriodMonth(Long
								.parseLong(results)
								+ sessionDelta);
					} else {
						weekEntity.setAccountPeriodMonth(sessionDelta);
					}
				} catch (NumberFormatException ne) {
					weekEntity.setAccountPeriodMonth(sessionDelta);
					AppLog.getInstance(context);
					AppLog.logException(ne);
				}
			}

		} catch (Exception err) {
			Log.d("BLAD", err.getMessage(), err.getCause());
			AppLog.getInstance(context);
			AppLog.logException(err);
		} finally {
			if (calAppCursor != null && !calAppCursor.isClosed()) {
				calAppCursor.close();
			}
		}
		
		// Index 0 is the entity built as "W" and index 1 the one built as "M"; loadTopApps relies
		// on this order.
		IEntity[] finalResult = new Entity[2];
		finalResult[0] = weekEntity;
		finalResult[1] = monthEntity;
		totalDelta = 0;
		
		return finalResult;
		
	}

}
