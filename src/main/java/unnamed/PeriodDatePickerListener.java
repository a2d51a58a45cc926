/*
 * Updates the period account label each time the date picker changes. The label shows the picked
 * day at 00:00 in the configured date pattern.
 */
package unnamed;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class PeriodDatePickerListener implements
        DatePicker.OnDateChangedListener {

    final SettingsFragment fragment;

    private final View view;

    PeriodDatePickerListener(SettingsFragment settingsFragment, View view) {
        fragment = settingsFragment;
        this.view = view;
    }

    @Override
    public final void onDateChanged(DatePicker dp, int year,
                                    int month, int dayOfMonth) {
        // The label is looked up in the view given to the constructor on each change.
        TextView daysAccount = (TextView) view
                .findViewById(R.id.periodaccounttext);
        Calendar startDateCal = Calendar.getInstance();
        // The 0-based month from DatePicker matches the Calendar field directly.
        startDateCal.set(year, month, dayOfMonth, 0, 0);
        // The configured pattern gets " HH:mm" appended, so the time part always reads 00:00.
        SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.getDateFormatPattern(fragment.context)
                + " HH:mm");
        String formatted = sdf.format(startDateCal.getTime());
        daysAccount.setText(fragment.context.getString(R.string.m_date_period_account) + " ("
                + formatted + ")");
    }
}
