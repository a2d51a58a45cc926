/*
 * Rebuilds the label of the "alarm on earlier data" checkbox whenever the days-before field is
 * edited, showing the date and time at which that alarm would fire. The reference point is 23:59
 * on the chosen start date, or on the stored period end date if there is no start picker, minus
 * the typed number of days. If that moment is already past, the label is built from the
 * millisecond value stored under "MENDA" instead.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class AlarmDaysWatcher implements TextWatcher {
    final SettingsFragment fragment;

    AlarmDaysWatcher(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void afterTextChanged(Editable s) {

        // The start picker is preferred because it holds the unsaved value the user is editing.
        Calendar nowday = Calendar.getInstance();
        if (fragment.startDatePicker != null)
            nowday.set(fragment.startDatePicker.getYear(),
                    fragment.startDatePicker.getMonth(),
                    fragment.startDatePicker.getDayOfMonth(),
                    0, 0);
        else
            nowday.setTime(StatsHolder.getInstance(fragment.context).getPeriodEndDate());

        // 59 + 1380 = 1439 minutes, which moves midnight to 23:59 of the same day; typing 3 then
        // gives 23:59 three days earlier.
        nowday.add(Calendar.MINUTE, 59 + 1380);
        // An empty field subtracts nothing, while non-numeric text makes parseInt throw.
        if (!s.toString().equals(""))
            nowday.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(s.toString()));

        Date d = new Date();


        // A moment still in the future is shown directly.
        if (d.getTime() < nowday.getTimeInMillis()) {

            SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.getDateFormatPattern(fragment.context)
                    + " HH:mm");
            String formatted = sdf.format(nowday.getTime());
            fragment.alarmEarlierDataCheckBox.setText(fragment.context.getString(R.string.settings_alarm_notif_enable_earlier_data_days)
                    + " (" + formatted + ")");
        } else {
            long ne = fragment.prefs.getLong("MENDA");
            // If "MENDA" is zero or below, the label is left unchanged.
            if (ne > 0) {
                nowday = Calendar.getInstance();
                nowday.setTimeInMillis(fragment.prefs.getLong("MENDA"));
                // The days to subtract are read from alarmEarlierDaysEdit here, not from the
                // Editable passed in.
                if (!s.toString().equals(""))
                    nowday.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(fragment.alarmEarlierDaysEdit.getText().toString()));

                SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.getDateFormatPattern(fragment.context)
                        + " HH:mm");
                String formatted = sdf.format(nowday.getTime());
                fragment.alarmEarlierDataCheckBox.setText(fragment.context.getString(R.string.settings_alarm_notif_enable_earlier_data_days)
                        + " (" + formatted + ")");

            }
        }
    }

}
