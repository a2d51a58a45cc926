/*
 * On each date change, shows the last minute of the chosen day in the startdataview text. It also
 * rewrites the owner's early-alarm checkbox label with the time the alarm would fire. If that
 * minute is still in the future, the label counts back the number of days in alarmEarlierDaysEdit
 * from it. Otherwise the label counts back from the stored MENDA time, if that value is positive.
 */
package unnamed;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class StartDateChangedListener implements DatePicker.OnDateChangedListener {
	final SettingsFragment owner;
	private final View view;

	StartDateChangedListener(SettingsFragment settingsFragment, View inflatedView) {
		this.owner = settingsFragment;
		this.view = inflatedView;
	}

	@Override
	public final void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
		TextView date = (TextView)view.findViewById(R.id.startdataview);
		Calendar dt = Calendar.getInstance();
		// Midnight plus 23*60+59 minutes gives 23:59 on the chosen day, so choosing 5 March yields
		// 5 March 23:59 local time. Seconds and milliseconds keep the values from
		// Calendar.getInstance(), because set does not clear them.
		dt.set(year, monthOfYear, dayOfMonth, 0, 0);
		dt.add(Calendar.MINUTE, 23 * 60 + 59);
		// The app's configured date pattern with the time of day appended.
		String pattern = AppConfig.getDateFormatPattern(owner.context) + " HH:mm";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		String dateBillFinish = format.format(dt.getTime());
		date.setText(owner.context.getString(R.string.m_tranfer_to_date) +" (" + dateBillFinish + ")");
		// Compares the current time with 23:59 on the chosen day.
		if (new Date().getTime() < dt.getTimeInMillis()) {
			// An empty days field counts back no days, as the plan save skips it.
			if (!owner.alarmEarlierDaysEdit.getText().toString().equals(""))
			dt.add(Calendar.DAY_OF_YEAR, - Integer.parseInt(owner.alarmEarlierDaysEdit.getText().toString()));
			// The label shows the shifted time, so 5 March 23:59 with "3" in the days field reads
			// 2 March 23:59.
			String alarmPattern = AppConfig.getDateFormatPattern(owner.context) + " HH:mm";
			SimpleDateFormat alarmFormat = new SimpleDateFormat(alarmPattern);
			String alarmDate = alarmFormat.format(dt.getTime());
			owner.alarmEarlierDataCheckBox.setText(owner.context.getString(R.string.settings_alarm_notif_enable_earlier_data_days) + " (" + alarmDate + ")");
		} else if (owner.prefs.getLong("MENDA")>0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(owner.prefs.getLong("MENDA"));
			c.add(Calendar.DAY_OF_YEAR, - Integer.parseInt(owner.alarmEarlierDaysEdit.getText().toString()));
			String storedPattern = AppConfig.getDateFormatPattern(owner.context) + " HH:mm";
			SimpleDateFormat storedFormat = new SimpleDateFormat(storedPattern);
			String storedAlarmDate = storedFormat.format(c.getTime());
			owner.alarmEarlierDataCheckBox.setText(owner.context.getString(R.string.settings_alarm_notif_enable_earlier_data_days) + " (" + storedAlarmDate + ")");
		}
	}
}
