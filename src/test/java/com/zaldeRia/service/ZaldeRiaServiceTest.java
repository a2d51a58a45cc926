/*
 * Builds the chart series from stored Traffic rows. After Start.mainScreen, the test turns the
 * hotspot on under "KHE" and "KHN" and gives today 500 of hotspot traffic. It inserts older rows
 * straight into the database through the store helper, then reads getMonthSeries and
 * getPeriodSeries from the running service.
 */
package com.zaldeRia.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.zaldeRia.Start;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SettingsStore;
import unnamed.StatsHolder;
import unnamed.TrafficTable;

/**
 * The chart series: the earlier month and the earlier billing period hold only the days stored in
 * them, the hotspot's included, and not today's live traffic.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaldeRiaServiceTest {

	@Test
	public void earlierPeriodsHoldTheirStoredDays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// nothing stored yet: the reset day reads as the 1st
		assertEquals(1, StatsHolder.getInstance(app).getResetDay());
		Start.mainScreen();
		SettingsStore settings = new SettingsStore(app);
		settings.putString("KHE", "Y");
		settings.putString("KHN", "Tether");
		StatsHolder.getInstance(app).getWirelessEntity().setHotspotToday(500);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar previousMonth = Calendar.getInstance();
		previousMonth.set(Calendar.DATE, 1);
		previousMonth.add(Calendar.MONTH, -1);
		store(day.format(previousMonth.getTime()), "tether", 700);
		ArrayList<ArrayList> month = ZaldeRiaService.getInstance().getMonthSeries();
		// Series 2 carries the hotspot figures here: today's live 500 first and the earlier
		// month's stored 700 second. The values come back as doubles.
		assertEquals(500.0, month.get(2).get(0));
		assertEquals(700.0, month.get(2).get(1));

		// a billing period that began in another year; the one before it began a month earlier
		Calendar start = Calendar.getInstance();
		// Starting the period 400 days back puts its start in another year. The row stored 10 days
		// before that start falls in the period before it.
		start.add(Calendar.DATE, -400);
		StatsHolder.getInstance(app).setPeriodStart(day.format(start.getTime()));
		start.add(Calendar.DATE, -10);
		store(day.format(start.getTime()), "M", 900);
		// Index 1 of series 0 is the earlier period, which holds exactly the 900 stored in it.
		assertEquals(900.0, ZaldeRiaService.getInstance().getPeriodSeries().get(0).get(1));
	}

	/**
	 * Writes one DAY_TRAFFIC row directly into the Traffic table without going through the
	 * service, with the date in updstmp as yyyy-MM-dd, so only the chart code reads it.
	 */
	private static void store(String date, String type, long value) {
		ContentValues row = new ContentValues();
		row.put("key", "DAY_TRAFFIC");
		row.put("value", value);
		row.put("updstmp", date);
		row.put("type", type);
		row.put("count", "0");
		new TrafficTable(RuntimeEnvironment.getApplication()).getDatabase().insert("Traffic", null, row);
	}
}
