/*
 * Updates the stored traffic entities and rolls stored dates forward each time refresh runs. It
 * fills the mobile and wireless entities through a TrafficCounter, moves the app period start on
 * by a month once a month has passed, and then, depending on the ASP setting, either advances the
 * period end date by a set period while carrying the elapsed transfer over, or clears the elapsed
 * transfer and plan limit. Both fields are static, so every instance uses the context of the most
 * recently built one and one shared counter.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class DataResetTask implements Refreshable {
	private static Context appContext;

	private static TrafficCounter monitor;

	public DataResetTask(Context context) {
		appContext = context;
	}

	@Override
	public final void prepare() {

	}

	@Override
	public final void refresh() {
		if (monitor == null) {
			monitor = new TrafficCounter(this.appContext);
		}
		
		monitor.fillEntityAdjusted(false, StatsHolder.getInstance( appContext.getApplicationContext()).getMobileEntity());
		monitor.fillEntity(false, StatsHolder.getInstance(appContext.getApplicationContext()).getWirelessEntity());

		// roll the app date over monthly
		java.util.Calendar c = java.util.Calendar.getInstance();
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");

		// Get current date
		Calendar nowDate = Calendar.getInstance();
		// Get stored app date
		String dbDate = StatsHolder.getInstance( appContext).getPeriodStart();

		// An empty stored start skips this step. The start moves at most one month per call, so a
		// start two months back needs a second refresh to catch up. If parsing fails, c stays at
		// now, a month ahead lies in the future and nothing is stored.
		if (dbDate.length() > 0) {
			try {
				Date s = formatter.parse(dbDate);
				c.setTime(s);
			} catch (ParseException e) {
				AppLog.getInstance(appContext);
				AppLog.logException(e);
			}
			c.add(Calendar.MONTH, 1);
			if (c.getTimeInMillis() < nowDate.getTimeInMillis()) {
				StatsHolder.getInstance(appContext).setPeriodStart(formatter.format(c.getTime()));
			}
		}

		/** Elapsed media data **/
		SettingsStore settings = new SettingsStore(appContext);
		String isPro = settings.getString("ASP");
		if(isPro.compareTo("Y") == 0)
		{
			java.util.Calendar c2 = java.util.Calendar.getInstance();
			java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy-MM-dd");
	
			// Get current date
			Calendar nowDate2 = Calendar.getInstance();
			
			c2.setTime(StatsHolder.getInstance(appContext).getPeriodEndDate());
	
			// The KMCOD value is carried into the new period; when it is zero, a positive plan
			// limit stands in for it. The end must be more than a full day, 86400000 ms, in the
			// past, and it advances by one period per refresh.
			long elapsed = settings.getLong("KMCOD");
			
			if(StatsHolder.getInstance(appContext).getPlanLimit() > 0 && elapsed == 0)
			{
				elapsed = StatsHolder.getInstance(appContext).getPlanLimit();
			}
			
			// roll over once the media date is more than a day old
			if(nowDate2.getTime().getTime() > c2.getTime().getTime() + 86400000)
			{
				// now add any already interrupted elapsed data
				
				if(settings.getString("KLIOT").equals("Y"))
				{
					// first add any already interrupted traffic to this application data cycle
					long mobileTotal = StatsHolder.getInstance(appContext).getMobileEntity().getElapsedTransfer();
					// set entity and stored totals
					StatsHolder.getInstance(appContext).getMobileEntity().setElapsedTransfer(mobileTotal + elapsed);
					// With KLIOT set to Y the carried value is added to the mobile entity's
					// elapsed transfer, e.g. 300 plus 200 gives 500, which is stored three times;
					// otherwise the carried value replaces the elapsed transfer and the plan limit
					// stays.
					StatsHolder.getInstance(appContext).setElapsedTransfer(mobileTotal + elapsed);
					StatsHolder.getInstance(appContext).setPlanLimit(mobileTotal + elapsed);
				}
				else
				{
					StatsHolder.getInstance(appContext).getMobileEntity().setElapsedTransfer(elapsed);
					StatsHolder.getInstance(appContext).setElapsedTransfer(elapsed);
				}
				// KLRPU picks the unit: 0 adds KLRP days and 1 adds KLRP weeks; 2 and any other
				// value add one month and ignore KLRP.
				int period = settings.getInt("KLRP");
				switch(settings.getInt("KLRPU"))
				{
				case 0: // days
					c2.add(Calendar.DAY_OF_YEAR, period);
					break;
				case 1: // weeks
					c2.add(Calendar.WEEK_OF_YEAR, period);
					break;
				case 2: // custom day
					c2.add(Calendar.MONTH, 1);
					
					Calendar prior = Calendar.getInstance();
					prior.setTime(StatsHolder.getInstance(appContext).getStoredPeriodEndDate());
					int nextMonthMaxDays = c2.getActualMaximum(Calendar.DAY_OF_MONTH);
					// Adding a month clamps the day to the new month's length, so a later stored
					// day is restored if the new month has it and otherwise becomes the month's
					// last day; a stored 31st moved into a 30-day month becomes the 30th.
					if(prior.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH))
					{
						if(prior.get(Calendar.DAY_OF_MONTH) <= nextMonthMaxDays)
						{
							c2.set(Calendar.DAY_OF_MONTH, prior.get(Calendar.DAY_OF_MONTH));
						}
						else
						{
							c2.set(Calendar.DAY_OF_MONTH, nextMonthMaxDays);
						}
					}
					break;
				default: // monthly
					c2.add(Calendar.MONTH, 1);
					
					Calendar prior2 = Calendar.getInstance();
					prior2.setTime(StatsHolder.getInstance(appContext).getStoredPeriodEndDate());
					int nextMonthMaxDays2 = c2.getActualMaximum(Calendar.DAY_OF_MONTH);
					if(prior2.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH))
					{
						if(prior2.get(Calendar.DAY_OF_MONTH) <= nextMonthMaxDays2)
						{
							c2.set(Calendar.DAY_OF_MONTH, prior2.get(Calendar.DAY_OF_MONTH));
						}
						else
						{
							c2.set(Calendar.DAY_OF_MONTH, nextMonthMaxDays2);
						}
					}
					break;
				}
				// setPeriodEndDate also updates the cached text, so getPeriodEndDate sees the new date at
				// once.
				StatsHolder.getInstance(appContext).setPeriodEndDate(formatter2.format(c2.getTime()));
			}
		}
		else
		{
			java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy-MM-dd");
			java.util.Date creationDate = StatsHolder.getInstance( appContext).getPeriodEndDate();
			
			// A zero or negative mobile elapsed transfer, or an end date more than a day old,
			// clears the elapsed transfer and plan limit and stores one day back as the end. That
			// is saved as day text and reads back as midnight, so every later refresh finds it
			// over a day old and clears again.
			if(Long.valueOf(StatsHolder.getInstance(appContext).getMobileEntity().getElapsedTransfer()) <= 0 || creationDate.getTime() + 86400000 < new java.util.Date().getTime())
			{
				StatsHolder.getInstance(appContext).getMobileEntity().setElapsedTransfer(0);
				StatsHolder.getInstance(appContext).setPlanLimit(0);
				StatsHolder.getInstance(appContext).setElapsedTransfer(0);
				long day = new java.util.Date().getTime() - 86400000; 
				java.util.Date today = new java.util.Date(day);
				StatsHolder.getInstance(appContext).setPeriodEndDate(formatter2.format(today));
			}
		}
	}
}
