/*
 * Builds one of four settings pages and writes the user's choices back to SettingsStore and
 * StatsHolder. The pages are chosen by pageIndex: plan, gui, wifi and tethering, and advanced.
 * onCreateView inflates the page, binds its widgets to fields, fills them from stored keys and
 * StatsHolder, locks pro-only controls in the free version and attaches listener objects that
 * receive this fragment. onDestroyView reads the same fields back, so it relies on onCreateView
 * having bound that page's widgets first. newInstance supplies the context, store and pro flag.
 * After the system recreates the fragment, onCreateView rebuilds them from the page index that
 * onSaveInstanceState kept.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zaldeRia.base.Unit;
import com.zaldeRia.service.ZaldeRiaReceiver;
import com.zaldeRiaTrial.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each instance shows a single page, so only that page's widget fields are bound; the fields of
 * the other pages stay null for the life of the instance.
 */
public final class SettingsFragment extends SherlockFragment {
    /**
     * 0 plan, 1 gui, 2 wifi and tethering, 3 advanced. Any other value inflates the plan layout
     * without binding widgets, and onDestroyView then saves nothing.
     */
    public int pageIndex;
    /**
     * Application context, set by newInstance or, after recreation, by onCreateView; every store,
     * StatsHolder and resource call goes through it.
     */
    Context context;
    /**
     * Used for every read in onCreateView and for the gui, wifi and advanced saves; the plan save
     * opens its own store on the application context.
     */
    SettingsStore prefs;
    /**
     * Captured once when the fragment is built or restored and used to lock pro-only widgets;
     * onDestroyView asks ServiceProxy again instead of reading this flag.
     */
    boolean proVersion=false;
    /**
     * Start hour of the exclusion window, 0 to 23 once onCreateView sets the maximum; saved under
     * KSTCT.
     */
    SeekBar fromSeekBar;
    /**
     * End hour of the exclusion window, same 0 to 23 range; saved under KSTCTS.
     */
    SeekBar toSeekBar;
    private Button clearButton;
    public CheckBox stopCountingCheckBox;
    public CheckBox keepSessionCheckBox;
    /**
     * Its text goes to StatsHolder.setResetDay on save, with an empty field or 0 replaced by 1.
     */
    private EditText networkCountEdit;
    private CheckBox splitRoundCheckBox;
    private CheckBox countRoamingCheckBox;
    private CheckBox roamingCheckBox;
    private CheckBox hotspotCheckBox;
    /**
     * Saved under KHN, and only in the pro version.
     */
    EditText hotspotNameEdit;
    private CheckBox tetheringCheckBox;
    public Button excAppsButton;
    private Spinner languageSpinner;
    /**
     * Usage typed by the user; onDestroyView multiplies it by 1024 once or twice, depending on the
     * unit spinners, to store KB.
     */
    EditText startDataEdit;
	/**
	 * Package limit typed in MB or GB; stored in KB under KMCOD.
	 */
	EditText originalPackageEdit;
    /**
     * Position 0 stores MB and position 1 stores GB under KLUN; onCreateView restores the position
     * from KLUN.
     */
    Spinner limitUnitSpinner;
    /**
     * Only matters when the limit is not in MB: position 1 then scales usage as GB, any other
     * position as MB.
     */
    Spinner usedUnitSpinner;
    private CheckBox tapWidgetCheckBox;

    /**
     * Whole number multiplied by 1024 into MNSTD and shown back divided by 1024.
     */
    EditText alarmEarlierDataEdit;
    /**
     * Whole number multiplied by 1024 into KIST and shown back divided by 1024.
     */
    EditText notifIntervalEdit;
    /**
     * Days before the period end, stored as MNSTP.
     */
    EditText alarmEarlierDaysEdit;
    CheckBox resetTransferCheckBox;
    CheckBox alarmEarlierDataCheckBox;
    private CheckBox alarmEarlierCheckBox;
    private CheckBox alarmNotifCheckBox;
    private CheckBox notifIntervalCheckBox;
    private CheckBox vibrateCheckBox;
    /**
     * Repeat count stored as KLRP; a count of 0 or less is not shown back.
     */
    EditText limitTimeRepeatEdit;
    CheckBox includeNotUsedCheckBox;
    /**
     * Its getSelectedItemId is stored as KLRPU and restored with setSelection; for an ArrayAdapter
     * the id equals the position.
     */
    Spinner repeatUnitSpinner;
    private CheckBox dontCalculateSentCheckBox;
    /**
     * Supplies the period end date: onDestroyView saves the chosen day at 23:59, and onCreateView
     * loads it from getPeriodEndDate.
     */
    DatePicker startDatePicker;
    /**
     * Supplies the period start, saved at 00:00 through setPeriodStart; it is enabled only in pro
     * with calendar type 2.
     */
    DatePicker periodDatePicker;
    private Spinner dateFormatSpinner;
    private Spinner fontSpinner;
    /**
     * Position saved as KNBL.
     */
    Spinner notificationTypeSpinner;
    /**
     * Position saved as KFDI.
     */
    Spinner daysSpinner;
    /**
     * Position saved as KSTT; position 2 enables the period start picker in pro.
     */
    Spinner calendarTypeSpinner;
    /**
     * Position saved as KIiN; it also decides whether the notification type spinner is enabled.
     */
    Spinner showIconSpinner;
    /**
     * Fields are set directly rather than through fragment arguments, so an instance the system
     * recreates has none of them, and onCreateView rebuilds them. The store is built from the
     * passed context, while the field keeps the application context.
     */
    public static SettingsFragment newInstance(int pageNumber, Context context) {
        final SettingsFragment fragment = new SettingsFragment();
        fragment.pageIndex = pageNumber;
        fragment.context = context.getApplicationContext();
        fragment.prefs = new SettingsStore(context);
        fragment.proVersion=ServiceProxy.isProVersion(context);
        return fragment;
    }
    /**
     * Saving happens here, when the page's view is torn down. The switch reads the widget fields
     * that onCreateView bound for the same pageIndex, and it runs before super.onDestroyView.
     */
    @Override
    public final void onDestroyView() {

        switch (pageIndex) {
            // plan
            case 0:
                // Any exception below, such as a NumberFormatException from a non-numeric
                // field, stops the rest of the plan-page save. Keys written before the
                // failing step keep their new values.
                try {
                    // The plan values are written through this fresh store; prefs is not used in
                    // this case.
                    SettingsStore sp = new SettingsStore(context.getApplicationContext());
	                // An emptied amount counts as 0, as AmountTextWatcher reads it, so the rest still saves.
	                if (originalPackageEdit.getText().toString().equals("")) originalPackageEdit.setText("0");
	                if (startDataEdit.getText().toString().equals("")) startDataEdit.setText("0");
	                // get values from datepicker - period end date
	                int day = startDatePicker.getDayOfMonth();
	                int month = startDatePicker.getMonth();
	                int year = startDatePicker.getYear();
	                Calendar calendar = Calendar.getInstance();
	                // 23:59 puts the whole chosen day inside the period. set leaves seconds and
	                // milliseconds at the current clock values. Example: day 14 with month index 2
	                // gives 14 March at 23:59.
	                calendar.set(year, month, day, 23, 59);
	                Date endPeriod = calendar.getTime();
	                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
	                // The end date is passed on as yyyy-MM-dd text built with the default locale.
	                StatsHolder.getInstance(context.getApplicationContext()).setPeriodEndDate(formater.format(endPeriod));
	                // save end period trans counter to PREF - time in miliseconds
	                if ((new Date()).getTime()<endPeriod.getTime()){
	                // MENDA holds the end in epoch milliseconds. It is written only while that
	                // moment is still ahead, so a past date leaves the earlier value, which the
	                // earlier-days check further down still reads.
	                sp.putLong("MENDA", endPeriod.getTime());
	                }
	
	                double startMobileUsage;
	
	                // Position 0 means MB. This branch stores MB for both units and scales each
	                // entry by 1024 whatever the used-unit spinner shows. Example: a limit of 500
	                // and a usage of 120 give 512000 and 122880 KB.
	                if (limitUnitSpinner.getSelectedItemPosition() == 0) {
	                sp.putString("KLUN", Unit.UNIT_MB.getName());
	                sp.putString("KUUN", Unit.UNIT_MB.getName());
	                // original package limit in KB
	                double origPackage = Double.parseDouble(originalPackageEdit.getText().toString()) * 1024;
	                // usage since the period start in KB
	                double sData = Double.parseDouble(startDataEdit.getText().toString()) * 1024;
	                // save original limit package - in KB
	                sp.putLong("KMCOD", (long) (Double.parseDouble(originalPackageEdit.getText().toString()) * 1024));
	                    // calculate as start usage
	                    if (sData <= origPackage) {
	                            // The plan limit is the larger of limit and usage, so a start
	                            // usage above the package raises the limit. Example: 500 MB limit
	                            // with 600 MB used stores 614400.
	                            StatsHolder.getInstance(context.getApplicationContext()).setPlanLimit((long) (origPackage));
	                    } else if (sData > origPackage) {
	                            StatsHolder.getInstance(context.getApplicationContext()).setPlanLimit((long) (sData));
	                    }


	                startMobileUsage = Double.parseDouble(startDataEdit.getText().toString()) * 1024;

	                } else {
	                // With both spinners on GB, each entry is scaled by 1024 twice. Example: 1.5
	                // GB becomes 1572864 KB.
	                if ((limitUnitSpinner.getSelectedItemPosition() == 1) && (usedUnitSpinner.getSelectedItemPosition() == 1)) {
	                        // GB - GB
	                sp.putString("KLUN", Unit.UNIT_GB.getName());
	                sp.putString("KUUN", Unit.UNIT_GB.getName());
	                // original package limit in KB
	                double origPackage = Double.parseDouble(originalPackageEdit.getText().toString())*1024*1024;
	                // usage since the period start in KB
	                double sData = Double.parseDouble(startDataEdit.getText().toString())*1024*1024;
	                // save original limit package - in KB
	                sp.putLong("KMCOD", (long) (Double.parseDouble(originalPackageEdit.getText().toString()) * 1024 * 1024));
	                    // calculate as start usage
	                    if (sData <= origPackage) {
	                            StatsHolder.getInstance(context.getApplicationContext()).setPlanLimit((long) (origPackage));
	                    } else if (sData > origPackage) {
	                            StatsHolder.getInstance(context.getApplicationContext()).setPlanLimit((long) (sData));
	                    }

	                startMobileUsage = Double.parseDouble(startDataEdit.getText().toString())*1024*1024;

	                    } else {
	                        // GB - MB or MB - GB
	                        sp.putString("KLUN", Unit.UNIT_GB.getName());
	                        // Here the limit spinner is not on MB and the used spinner is not on
	                        // GB, so the limit is scaled as GB and usage as MB. Example: 2 and 300
	                        // give 2097152 and 307200 KB.
	                        sp.putString("KUUN", Unit.UNIT_MB.getName());
	                // original package limit in KB
	                double origPackage = Double.parseDouble(originalPackageEdit.getText().toString())*1024*1024;
	                // usage since the period start in KB
	                double sData = Double.parseDouble(startDataEdit.getText().toString())*1024;
	                // save original limit package in KB
	                sp.putLong("KMCOD", (long) (Double.parseDouble(originalPackageEdit.getText().toString()) * 1024 * 1024));
	                    if (sData <= origPackage) {
	                            StatsHolder.getInstance(context.getApplicationContext()).setPlanLimit((long) (origPackage));
	                    } else if (sData > origPackage) {
	                            StatsHolder.getInstance(context.getApplicationContext()).setPlanLimit((long) (sData));
	                    }


	                startMobileUsage = Double.parseDouble(startDataEdit.getText().toString())*1024;

	                    }
	                }

	                // startMobileUsage is in KB. Rounding keeps two decimals, so 1536.456 becomes
	                // 1536.46, and the long casts below drop the decimals to 1536.
	                double m = (Math.round(startMobileUsage * 100.0)) / 100.0;

	                // MN is reset to N only for a positive start usage; a zero usage leaves the
	                // stored value.
	                if (m > 0) sp.putString("MN", "N");

	                // Sent and received mobile bytes are summed so they compare with the single
	                // stored mobile start.
	                final long mobileBytesNow = NetworkTrafficReader.getInstance().getMobileTxBytes(context
	                        .getApplicationContext())
	                        + NetworkTrafficReader.getInstance().getMobileRxBytes(context.getApplicationContext());

	                long incr = 0;
	                // Only a positive difference counts. If the system counter is below the stored
	                // mobile start, incr stays 0 so the counter does not go negative.
	                if ((mobileBytesNow - StatsHolder.getInstance(context.getApplicationContext()).getMobileStart()) > 0) {
	                    incr = mobileBytesNow - StatsHolder.getInstance(context.getApplicationContext()).getMobileStart();
	                }

	                    // The mobile entity keeps only the typed start usage, while the holder
	                    // total on the next line adds the counter growth since getMobileStart.
	                    StatsHolder.getInstance(context.getApplicationContext()).getMobileEntity().setElapsedTransfer((long) (m));

	                // Example: a start usage of 1536 with incr 0 stores 1536 in both places.
	                StatsHolder.getInstance(context.getApplicationContext()).setElapsedTransfer(incr + ((long) m));
                // Repeat, alarm and vibration keys are written only for pro, matching the widgets
                // that onCreateView disables in the free version; a free user's stored values stay
                // as they were.
                if (ServiceProxy.isProVersion(context.getApplicationContext())){
	                // save "repeat time" limit value to PREF
	                sp.putInt("KLRP", Integer.valueOf(limitTimeRepeatEdit.getText().toString()));
	                // save repeat unit value to PREF
	                sp.putInt("KLRPU", (int) repeatUnitSpinner.getSelectedItemId());

	                // include not used transfer
	                if (includeNotUsedCheckBox.isChecked()) sp.putString("KLIOT", "Y");
	                    else sp.putString("KLIOT", "N");
	                // save notification of transfer alarm above 0
	                if (m > 0) sp.putString("MNST", "N");
	                // save state 'alarm aware'
	                if (alarmEarlierCheckBox.isChecked()) sp.putString("AAST", "Y");
	                    else sp.putString("AAST", "N");
	                if (alarmNotifCheckBox.isChecked()) sp.putString("AWN", "Y");
	                    else sp.putString("AWN", "N");
	                if (notifIntervalCheckBox.isChecked()) sp.putString("KAWI", "Y");
	                    else sp.putString("KAWI", "N");
	                try {
	                // Whole numbers are scaled by 1024. A parse failure, including an empty field,
	                // stores 0 instead of ending the save. Example: 5 stores 5120, which is shown
	                // back as 5.
	                sp.putInt("MNSTD", (Integer.parseInt(alarmEarlierDataEdit.getText().toString())) * 1024);
	                } catch (Exception e) {
	                    sp.putInt("MNSTD",0);
	                }
	                try {
	                // The interval uses the same scaling: 10 stores 10240.
	                sp.putInt("KIST", (Integer.parseInt(notifIntervalEdit.getText().toString())) * 1024);
	                } catch (Exception e) {
	                    sp.putInt("KIST",0);
	                }
	                if (alarmEarlierDataCheckBox.isChecked()) {
	                    sp.putString("KADC", "Y");
	                // An empty days field keeps the previous MNSTP.
	                if (!(alarmEarlierDaysEdit.getText().toString().equals(""))) {
	                        sp.putInt("MNSTP", Integer.parseInt(alarmEarlierDaysEdit.getText().toString()));
	                    }
	                    // The alarm start is MENDA minus the typed days. If that moment is still
	                    // ahead, MNSTDD is reset to N; otherwise it keeps its stored value.
	                    // Example: an end 10 days away with 3 days typed gives a start 7 days
	                    // away, so N is written.
	                    long end_period_time = sp.getLong("MENDA");
	                    Calendar end_period = Calendar.getInstance();
	                    end_period.setTimeInMillis(end_period_time);

	                    // An empty field subtracts nothing, so the comparison uses MENDA itself.
	                    if (!(alarmEarlierDaysEdit.getText().toString().equals("")))
	                    end_period.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(alarmEarlierDaysEdit.getText().toString()));

	                    long start_date_end_period_time = end_period.getTimeInMillis();

	                    long date_now = (new Date()).getTime();
	                    if (start_date_end_period_time>date_now) {
	                        sp.putString("MNSTDD", "N");
	                    }
	                    }
	                else {
	                    sp.putString("KADC", "N");
	                }

	                if(vibrateCheckBox.isChecked()) sp.putString("KEV", "Y");
                    else sp.putString("KEV", "N");
                }

                    // The reset setting is saved for free and pro alike. ASPTD uses the same
                    // yyyy-MM-dd end date already given to setPeriodEndDate.
                    if (resetTransferCheckBox.isChecked() ) {
	                sp.putString("ASP", "Y");
	                sp.putString("ASPTD", formater.format(endPeriod));

	                } else {
                    sp.putString("ASP", "N");
                }


                } catch (Exception ex) {
	                // Errors are printed and swallowed, so this case always reaches the break and
	                // super.onDestroyView still runs.
	                ex.printStackTrace();
                }
                break;
            // gui
            case 1: {

	            // Positions are saved as indexes, so their meaning depends on the order of the
	            // formats and show_fonts arrays.
	            prefs.putInt("KFFD", dateFormatSpinner.getSelectedItemPosition());
	            prefs.putInt("KFS", fontSpinner.getSelectedItemPosition());

	            // change language
	            int selectedApplLang = languageSpinner.getSelectedItemPosition();
	            // Positions map to codes in the same order as the if chain in onCreateView, and
	            // that order must stay aligned. A position past 17 writes nothing, and KLA keeps
	            // its former code.
	            SettingsStore sp = new SettingsStore(context.getApplicationContext());
	            switch (selectedApplLang) {
                case 0:
                	sp.putString("KLA", "en");
                	break;
                case 1:
                	sp.putString("KLA", "pl");
                	break;
                case 2:
                	sp.putString("KLA", "de");
                	break;
                case 3:
                	sp.putString("KLA", "fr");
                	break;
                case 4:
                	sp.putString("KLA", "it");
                	break;
                case 5:
                	sp.putString("KLA", "ru");
                	break;
                case 6:
                	sp.putString("KLA", "cn");
                	break;
                case 7:
                	sp.putString("KLA", "cz");
                	break;
                case 8:
                	sp.putString("KLA", "pt");
                	break;
                case 9:
                	sp.putString("KLA", "ro");
                	break;
                case 10:
                	sp.putString("KLA", "sk");
                	break;
                case 11:
                	sp.putString("KLA", "es");
                	break;
                case 12:
                	sp.putString("KLA", "hu");
                	break;
                case 13:
                	sp.putString("KLA", "si");
                	break;
                case 14:
                	sp.putString("KLA", "hr");
                	break;
                case 15:
                	sp.putString("KLA", "lv");
                	break;
                case 16:
                	sp.putString("KLA", "ar");
                	break;
                case 17:
                	sp.putString("KLA", "tr");
                	break;
            
	            }
	
	            // The stored code drives the change, not the spinner directly. It becomes the
	            // process default locale, which is what onCreateView reads to select the language,
	            // and the application resources are updated so later string lookups use it.
	            Locale locale = new Locale(sp.getString("KLA"));
	            Locale.setDefault(locale);
	            Configuration config = new Configuration();
	            config.locale = locale;
	            context.getApplicationContext().getResources()
	                    .updateConfiguration(config,
	                            context.getApplicationContext().getResources()
	                                    .getDisplayMetrics());

	            if (tapWidgetCheckBox.isChecked()) {
				    prefs.putString("TWTO", "Y");
				} else prefs.putString("TWTO", "N");


	            // Position 2 is the value that unlocks the period start picker in onCreateView.
	            prefs.putInt("KSTT", calendarTypeSpinner.getSelectedItemPosition());
	            // save custom days to KFDI
	            prefs.putInt("KFDI", daysSpinner.getSelectedItemPosition());
	            // save notification style and icons into PREF
	            prefs.putInt("KNBL", notificationTypeSpinner.getSelectedItemPosition());
	            prefs.putInt("KIiN", showIconSpinner.getSelectedItemPosition());


	            // limit period start date
	            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	            // get values from datepicker
	            int day = periodDatePicker.getDayOfMonth();
	            int month = periodDatePicker.getMonth();
	            int year = periodDatePicker.getYear();
	            Calendar calendar = Calendar.getInstance();
	            // Midnight start mirrors the 23:59 end of the plan page; only the yyyy-MM-dd text
	            // is kept.
	            calendar.set(year, month, day, 0, 0);
	            Date period = calendar.getTime();
	            StatsHolder.getInstance(context.getApplicationContext()).setPeriodStart(dayFormat.format(period));
	            // Roaming is saved only for pro; the free version leaves KERO unchanged.
	            if (ServiceProxy.isProVersion(context.getApplicationContext())) {
		            if (roamingCheckBox.isChecked()) {
						prefs.putString("KERO", "Y");
					} else prefs.putString("KERO", "N");
	            }
            }
            break;
            // wifi / tethering
            case 2:
		                // KHE and KHN are saved only for pro, while tethering below is saved for
		                // every user.
		                if (ServiceProxy.isProVersion(context.getApplicationContext())) {
			                if (hotspotCheckBox.isChecked()) {
							    prefs.putString("KHE", "Y");
							} else prefs.putString("KHE", "N");

			                prefs.putString("KHN", hotspotNameEdit.getText().toString());
		                }

		                if (tetheringCheckBox.isChecked()) {
				            prefs.putString("KETE", "Y");
						} else {
							prefs.putString("KETE", "N");
						}

						break;
            // advanced
            case 3:
				
		            // The plan is rescheduled each time this page's view is destroyed, and this
		            // runs before the values below are written.
		            ZaldeRiaReceiver mcr = new ZaldeRiaReceiver();
		            ZaldeRiaReceiver.schedulePlan(context);
		
		            if (countRoamingCheckBox.isChecked()){
			            prefs.putString("KCRD", "Y");
                    } else {
	                    prefs.putString("KCRD", "N");
	                }

	                // The comparison is on the exact text, so only an empty field or the single
	                // character 0 becomes 1; any other text is passed on as typed.
	                if ((networkCountEdit.getText().toString().compareTo("") != 0) && (networkCountEdit.getText().toString().compareTo("0") != 0))
	                StatsHolder.getInstance(context.getApplicationContext()).setResetDay(networkCountEdit.getText().toString());
	                else {
	                    // value must be always != 0
	                    StatsHolder.getInstance(context.getApplicationContext()).setResetDay("1");
	                }
		            if (splitRoundCheckBox.isChecked()) {
			            prefs.putString("SRD", "Y");
		            } else {
			            prefs.putString("SRD", "N");
		            }
                // Hour range, session, exclusion and sent-data keys are saved only for pro.
                if (ServiceProxy.isProVersion(context.getApplicationContext())) {
		            // Progress is an hour from 0 to 23 because onCreateView sets the maximum to
		            // 23.
		            prefs.putInt("KSTCT", fromSeekBar.getProgress());
		            prefs.putInt("KSTCTS", toSeekBar.getProgress());
                if (keepSessionCheckBox.isChecked()) {
	                prefs.putString("ISKE", "Y");
                } else {
	                prefs.putString("ISKE", "N");
                }
		            if (stopCountingCheckBox.isChecked()) {
			            prefs.putString("KSTC", "Y");
		            } else {
			            prefs.putString("KSTC", "N");
		            }

                if (dontCalculateSentCheckBox.isChecked()) {
	                prefs.putString("KCSD", "Y");
                } else {
	                prefs.putString("KCSD", "N");
                }
                }
	            break;
            default: break;
        }
        super.onDestroyView();
    }

    public static void noOp() {
    }

    /**
     * Inflates the page for pageIndex, binds each widget to its field, loads stored values, locks
     * pro-only widgets and attaches listeners. A listener attached before a value is loaded also
     * sees that load, so the order of these steps matters.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // A fragment the system recreates has only its saved page; the rest is set as in newInstance.
        if (context == null) {
            context = getActivity().getApplicationContext();
            prefs = new SettingsStore(context);
            proVersion = ServiceProxy.isProVersion(context);
            pageIndex = savedInstanceState.getInt("pageIndex");
        }
        // Without a container or inflater nothing is inflated: null is returned and no widget
        // field is bound.
        if (container != null && inflater != null) {
            switch (pageIndex) {
                case 0:
                    v = inflater.inflate(R.layout.settings_full_plan, container, false);

                    if (v != null) {
                        // include not used data - repeat settings
                        includeNotUsedCheckBox = (CheckBox) v.findViewById(R.id.m_include_not_used_transfer);
                        // Only the exact value Y checks the box; anything else, including an empty
                        // string, leaves it unchecked.
                        if (prefs.getString("KLIOT").equals("Y")) {
                            includeNotUsedCheckBox.setChecked(true);
                        } else {
                            includeNotUsedCheckBox.setChecked(false);
                        }

                        limitTimeRepeatEdit = (EditText) v.findViewById(R.id.limit_time_repeat);
                        limitTimeRepeatEdit.addTextChangedListener(new EmptyDaysWatcher(this));
	                    // In the free version, pro-only controls get a " (PRO VERSION)" suffix and
	                    // are disabled after their stored state is loaded, and onDestroyView skips
	                    // saving them.
	                    if (!proVersion) {
		                    TextView tx = (TextView) v.findViewById(R.id.limit_period_textview);
		                    tx.setText(tx.getText().toString() + " (PRO VERSION)");
	                    }
                        // Spinner Element
                        repeatUnitSpinner = (Spinner) v.findViewById(R.id.limit_time_repeat_unit);
                        // Creating adapter for spinner
                        ArrayAdapter<CharSequence> repeatAdapter;
                        repeatAdapter = ArrayAdapter.createFromResource(context, R.array.time_unit, android.R.layout.simple_spinner_item);
                        // Drop down layout style - list view with radio button
                        repeatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        repeatUnitSpinner.setAdapter(repeatAdapter);

                        // limit usage time repeat value saved in PREF
                        int limit_time_repeat = prefs.getInt("KLRP");
                        int limit_time_repeat_unit=prefs.getInt("KLRPU");

                        // A stored count of 0 or less leaves the field as laid out and selects the
                        // first unit.
                        if (limit_time_repeat > 0) {
                            // get limit usage time repeat value from PREF
                            limitTimeRepeatEdit.setText(String.valueOf(limit_time_repeat));
                            // set limit usage time repeat unit saved in PREF
                            repeatUnitSpinner.setSelection(limit_time_repeat_unit);
                        } else {
                            repeatUnitSpinner.setSelection(0);
                        }
	                    if (!proVersion) {
		                    includeNotUsedCheckBox.setText(includeNotUsedCheckBox.getText().toString() + " (PRO VERSION)");
		                    includeNotUsedCheckBox.setChecked(false);
		                    includeNotUsedCheckBox.setEnabled(false);

		                    limitTimeRepeatEdit.setEnabled(false);
		                    repeatUnitSpinner.setEnabled(false);
	                    }

                        // MNSTD holds the amount times 1024, and integer division gives it back.
                        // Example: 5120 shows 5.
                        Integer storedKb = prefs.getInt("MNSTD");

                        alarmEarlierDataEdit = (EditText) v.findViewById(R.id.settings_alarm_earlier_data_edit);

                        if (storedKb <= 0) alarmEarlierDataEdit.setText(String.valueOf(0));
                        else {
                            Integer x = storedKb / 1024;
                            alarmEarlierDataEdit.setText(String.valueOf(x));
                        }

                        alarmEarlierDataCheckBox= (CheckBox)v.findViewById(R.id.enable_alarm_notif_earlier_data);
                        alarmEarlierDaysEdit = (EditText) v.findViewById(R.id.settings_alarm_earlier_days_data_edit);

                        // KADC Y enables the days field. Otherwise the field is disabled and reset
                        // to 0, though a positive MNSTP is written over it a few lines down.
                        if (prefs.getString("KADC").equals("Y")) {
                            alarmEarlierDataCheckBox.setChecked(true);
                            alarmEarlierDaysEdit.setEnabled(true);
                        } else {
                            alarmEarlierDataCheckBox.setChecked(false);
                            alarmEarlierDaysEdit.setEnabled(false);
                            alarmEarlierDaysEdit.setText(String.valueOf(0));
                        }
	                    if (!proVersion) {
		                    alarmEarlierDataCheckBox.setText(alarmEarlierDataCheckBox.getText().toString() + " (PRO VERSION)");
		                    alarmEarlierDataCheckBox.setChecked(false);
		                    alarmEarlierDataCheckBox.setEnabled(false);
		                    alarmEarlierDaysEdit.setEnabled(false);}
	                    else alarmEarlierDaysEdit.addTextChangedListener(new AlarmDaysWatcher(this));

	                    // days before end of package earlier notif should be activated
	                    Integer storedDays = prefs.getInt("MNSTP");
	                    // This runs after the KADC branch, so a positive MNSTP is shown even while
	                    // the feature is off.
	                    if (storedDays <= 0) alarmEarlierDaysEdit.setText(String.valueOf(0));
	                    else alarmEarlierDaysEdit.setText(String.valueOf(storedDays));

                        // Attached after the initial setChecked calls, so those calls do not reach
                        // it.
                        alarmEarlierDataCheckBox.setOnCheckedChangeListener(new EarlierDaysToggleListener(this));
                        vibrateCheckBox = (CheckBox) v.findViewById(R.id.enable_vibrate);
                        if (prefs.getString("KEV").equals("Y")) {
                            vibrateCheckBox.setChecked(true);
                        } else vibrateCheckBox.setChecked(false);
	                    if (!proVersion) {
		                    vibrateCheckBox.setText(vibrateCheckBox.getText().toString() + " (PRO VERSION)");
		                    vibrateCheckBox.setChecked(false);
		                    vibrateCheckBox.setEnabled(false);
	                    }

                        //enable_alarm_notif_earlier
                        String alarmAware = prefs.getString("AAST");

                        alarmEarlierCheckBox = (CheckBox) v.findViewById(R.id.enable_alarm_notif_earlier);

                        // AAST Y checks the box and enables the amount field; any other value
                        // disables the field.
                        if (alarmAware.equals("Y")) {
                            alarmEarlierCheckBox.setChecked(true);
                            alarmEarlierDataEdit.setEnabled(true);
                        } else {
                            alarmEarlierCheckBox.setChecked(false);
                            alarmEarlierDataEdit.setEnabled(false);
                        }
	                    if (!proVersion) {
		                    alarmEarlierCheckBox.setText(alarmEarlierCheckBox.getText().toString() + " (PRO VERSION)");
		                    alarmEarlierCheckBox.setChecked(false);
		                    alarmEarlierCheckBox.setEnabled(false);
	                    }

                        // Attached after the stored state is applied, so only later changes reach
                        // it.
                        alarmEarlierCheckBox.setOnCheckedChangeListener(new EarlierDataToggleListener(this));

                        //notification interval
                        alarmEarlierDataEdit = (EditText) v.findViewById(R.id.settings_alarm_earlier_data_edit);
                        notifIntervalCheckBox = (CheckBox) v.findViewById(R.id.notif_intervalcheckbox_id);

                        notifIntervalEdit = (EditText) v.findViewById(R.id.notif_interval_edit);

                        // KIST is stored times 1024, so 10240 shows 10.
                        int alarmInterval = prefs.getInt("KIST");

                        if (alarmInterval <= 0) notifIntervalEdit.setText(String.valueOf(0));
                        else {
                            int x = alarmInterval / 1024;
                            notifIntervalEdit.setText(String.valueOf(x));
                        }

                        String notificationInterval = prefs.getString("KAWI");

                        alarmEarlierCheckBox = (CheckBox) v.findViewById(R.id.enable_alarm_notif_earlier);

                        // KAWI Y checks the interval box and enables its field; any other value
                        // disables the field.
                        if (notificationInterval.equals("Y")) {
                            notifIntervalCheckBox.setChecked(true);
                            notifIntervalEdit.setEnabled(true);
                        } else {
                            notifIntervalCheckBox.setChecked(false);
                            notifIntervalEdit.setEnabled(false);
                        }
	                    if (!proVersion) {
		                    notifIntervalCheckBox.setText(notifIntervalCheckBox.getText().toString() + " (PRO VERSION)");
		                    notifIntervalCheckBox.setChecked(false);
		                    notifIntervalCheckBox.setEnabled(false);
	                    }

	                    notifIntervalCheckBox.setOnCheckedChangeListener(new NotifIntervalToggleListener(this));


                        alarmNotifCheckBox = (CheckBox) v.findViewById(R.id.enable_alarm_notif);
                        if (prefs.getString("AWN").equals("Y")) {
                            alarmNotifCheckBox.setChecked(true);
                        } else {
                            alarmNotifCheckBox.setChecked(false);
                        }

                        //m_resetTransfer_checkbox
                        resetTransferCheckBox = (CheckBox) v.findViewById(R.id.m_resetTransfer_checkbox);
                        // The listener goes on before ASP is applied further down, so the
                        // setChecked there reaches it whenever the stored state differs from the
                        // box's current state.
                        resetTransferCheckBox.setOnCheckedChangeListener(new MultiViewToggleListener(this));

                        // repeat settings are enabled only if reset transfer is checked
                        if (resetTransferCheckBox.isChecked()) {
                            if (limitTimeRepeatEdit != null)
                                limitTimeRepeatEdit.setEnabled(true);
                            if (repeatUnitSpinner != null)
                                repeatUnitSpinner.setEnabled(true);
                            if (includeNotUsedCheckBox != null)
                                includeNotUsedCheckBox.setEnabled(true);

                        	} else {
                            if (limitTimeRepeatEdit != null)
                                limitTimeRepeatEdit.setEnabled(false);
                            if (repeatUnitSpinner != null)
                                repeatUnitSpinner.setEnabled(false);
                            if (includeNotUsedCheckBox != null)
	                            includeNotUsedCheckBox.setEnabled(false);
	                    }

	            //m_original_package_edittext
                        originalPackageEdit = (EditText) v.findViewById(R.id.m_original_package_edittext);

                        // start date picker
                        startDatePicker = (DatePicker) v.findViewById(R.id.datepicker);

                        // The listener is installed in the picker by init further down.
                        final DatePicker.OnDateChangedListener dateListenerStart = new StartDateChangedListener(this, v);

	                // start data edit
                        startDataEdit = (EditText) v.findViewById(R.id.startdataedit);


                        // The text tested is the layout's initial content, because stored usage is
                        // written into the field only after this check. A 0 or 0.0 disables the
                        // end date picker, the reset box and the field itself.
                        if ((startDataEdit.getText().toString().equals("0")) || (startDataEdit.getText().toString().equals("0.0"))) {
                            startDatePicker.setEnabled(false);
                            resetTransferCheckBox.setEnabled(false);
                            startDataEdit.setEnabled(false);
                        } else {
                            startDatePicker.setEnabled(true);
                            resetTransferCheckBox.setEnabled(true);
                        }


	                    // Attached before the stored limit is written into the field below, so it
	                    // sees that text as well.
	                    originalPackageEdit.addTextChangedListener(new AmountTextWatcher(this));

                        // Also attached before the stored usage is put in, so it sees that text.
                        startDataEdit.addTextChangedListener(new RefreshTextWatcher(this));

                        limitUnitSpinner = (Spinner) v.findViewById(R.id.transfer_limit_unit);

                        // used data unit in MB or GB
                        usedUnitSpinner = (Spinner) v.findViewById(R.id.transfer_used_unit);

                        // Creating adapter for spinner
                        ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(context, R.array.units, android.R.layout.simple_spinner_item);

                        // Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        limitUnitSpinner.setAdapter(dataAdapter);
                        // Both spinners share one adapter over R.array.units, so a position means
                        // the same unit on each; onDestroyView treats 0 as MB and 1 as GB.
                        usedUnitSpinner.setAdapter(dataAdapter);

                        // Set before the restoring setSelection calls below.
                        limitUnitSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
                        usedUnitSpinner.setOnItemSelectedListener(new PeriodSpinnerListener(this));

                        String selectedItemUnitName = prefs.getString("KLUN");

                        // MB or an empty KLUN selects the MB view. A positive KMCOD wins;
                        // otherwise a positive plan limit is shown divided by 1024. A KLUN that is
                        // neither MB, GB nor empty leaves the field and the spinner untouched.
                        if ((selectedItemUnitName.equals(Unit.UNIT_MB.getName())) || (selectedItemUnitName.equals(""))) {
                            if (prefs.getLong("KMCOD") > 0) {
                                // KMCOD is held in KB. Example: 512000 / 1024 shows 500.0.
                                originalPackageEdit.setText(String.valueOf((prefs.getLong("KMCOD") / 1024.0)));
                            } else
                            if ((StatsHolder.getInstance(context).getPlanLimit() > 0) && (prefs.getLong("KMCOD") == 0)) {
                                // Example: a plan limit of 1536000 shows 1500.
                                originalPackageEdit.setText(String.valueOf((StatsHolder.getInstance(context).getPlanLimit() / 1024)));
                            }

                            limitUnitSpinner.setSelection(0);
                            } else {
                            if (selectedItemUnitName.equals(Unit.UNIT_GB.getName())) {
                            if (prefs.getLong("KMCOD") > 0) {
                                // Example: 1572864 / 1024 / 1024 shows 1.5.
                                originalPackageEdit.setText(String.valueOf((prefs.getLong("KMCOD") / 1024.0 / 1024)));
                            } else if ((StatsHolder.getInstance(context).getPlanLimit() > 0) && (prefs.getLong("KMCOD") == 0)) {
                                originalPackageEdit.setText(String.valueOf((StatsHolder.getInstance(context).getPlanLimit() / 1024 / 1024)));
                            }

                                limitUnitSpinner.setSelection(1);
                            }
                        }
	                // Usage is shown in GB only when KUUN is GB and formatBytes also picks GB with
	                // a value above 1; otherwise it is shown in MB with two decimals.
	                String usedUnitName = prefs.getString("KUUN");
	
	                UnitValue formatedSentValueMB = TrafficFormatter.formatBytes(

	                        StatsHolder.getInstance(context).getMobileEntity().getElapsedTransfer());
	
	                // set start usage GB if used unit GB and used data > 1 GB
	                if ((usedUnitName.equals(Unit.UNIT_GB.getName())) && (formatedSentValueMB.unit.isGB())
	                        && (Float.parseFloat(formatedSentValueMB.text) > 1)) {
	                    // Example: 1572864 KB gives 1.5 and selects GB.
	                    double valueGB = (Math.round((StatsHolder.getInstance(context).getMobileEntity().getElapsedTransfer() / 1024.0 / 1024.0) * 100.0) / 100.0);
	                    startDataEdit.setText(String.valueOf(valueGB));
	                    usedUnitSpinner.setSelection(1);

	                    } else {
	                    // set start usage MB data in settings otherwise
	                    double hundredthsMb = (Math.round((StatsHolder.getInstance(context).getMobileEntity().getElapsedTransfer() / 1024.0) * 100.0));

	                    // When the mobile entity holds 0, the holder's total elapsed transfer is
	                    // used instead. Example: 153651 KB gives 15005 hundredths, shown as
	                    // 150.05.
	                    if (hundredthsMb == 0) {
	                        hundredthsMb = (Math.round((StatsHolder.getInstance(context).getElapsedTransfer() / 1024.0 * 100.0)));
	                        }

	                    double valueMB = hundredthsMb / 100.0;
	                    startDataEdit.setText(String.valueOf(valueMB));
	                    usedUnitSpinner.setSelection(0);

	                    }
	
	                // Because MultiViewToggleListener is already attached, it is called if this
	                // changes the box's state.
	                if (prefs.getString("ASP").compareTo("Y") == 0)
	                resetTransferCheckBox.setChecked(true);
	                    else
	                resetTransferCheckBox.setChecked(false);
		
	                // update start usage date picker
	                Calendar newCalendar = Calendar.getInstance();
	                    // The picker starts from getPeriodEndDate, the date that the plan save
	                    // stores through setPeriodEndDate.
	                    newCalendar.setTime(StatsHolder.getInstance(context).getPeriodEndDate());
	                    // init installs dateListenerStart on the picker and sets its starting
	                    // date.
	                    startDatePicker.init(
	                    newCalendar.get(Calendar.YEAR),
	                    newCalendar.get(Calendar.MONTH),
	                    newCalendar.get(Calendar.DAY_OF_MONTH), dateListenerStart);

	                // notify the listener with the initial date
	                dateListenerStart.onDateChanged(startDatePicker, newCalendar.get(Calendar.YEAR),
	                        newCalendar.get(Calendar.MONTH),
	                        newCalendar.get(Calendar.DAY_OF_MONTH));

		
	                }
                    break;
                case 1:
                    v = inflater.inflate(R.layout.settings_full_gui, container, false);

                    if (v != null) {

                        // days
                        daysSpinner = (Spinner) v.findViewById(R.id.spinner_days);

                        // Creating adapter for spinner
                        ArrayAdapter<CharSequence> daysAdapter = ArrayAdapter.createFromResource(context, R.array.days, android.R.layout.simple_spinner_item);

                        // Drop down layout style - list view with radio button
                        daysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        daysSpinner.setAdapter(daysAdapter);

                        // days saved in PREF
                        int daysSpinnerValue = prefs.getInt("KFDI");

                        // -1 falls back to the first item; any other value goes to setSelection as
                        // stored.
                        if (daysSpinnerValue!=-1) daysSpinner.setSelection(daysSpinnerValue);
                        else daysSpinner.setSelection(0);

	                    periodDatePicker = (DatePicker) v.findViewById(R.id.datepickerperiodaccount);
	                	final DatePicker.OnDateChangedListener dateListenerEnd = new PeriodDatePickerListener(this,v);

	                	// The free version only shows the stored start: the picker is disabled
	                	// here, and nothing below enables it again.
	                	if (!proVersion){
		                	TextView pdt = (TextView) v.findViewById(R.id.periodaccounttext);
		                	pdt.setText(pdt.getText().toString() + " (PRO VERSION)");
		                	periodDatePicker.setEnabled(false);
		                }

		                // An empty start skips the picker setup, so the picker keeps its layout
		                // date. A start that does not parse as yyyy-MM-dd is logged.
		                String dateePeriod = StatsHolder.getInstance(context)
				                .getPeriodStart();

		                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

		                if (dateePeriod.length()>0) {
			                try {
				                Date date = formater.parse(dateePeriod);
				                Calendar newCalendar = Calendar.getInstance();
				                newCalendar.setTime(date);
				                // init installs dateListenerEnd, and the call right after passes
				                // it the starting date.
				                periodDatePicker.init(
						                newCalendar.get(Calendar.YEAR),
						                newCalendar.get(Calendar.MONTH),
						                newCalendar.get(Calendar.DAY_OF_MONTH), dateListenerEnd);

				                dateListenerEnd.onDateChanged(periodDatePicker, newCalendar.get(Calendar.YEAR),
						                newCalendar.get(Calendar.MONTH),
						                newCalendar.get(Calendar.DAY_OF_MONTH));
			                } catch (ParseException e) {
			                AppLog.getInstance(context);
				                AppLog.logException(e);
			                }
		                }
		
		                // Roaming checkbox
		                roamingCheckBox = (CheckBox) v.findViewById(R.id.roaming_checkbox_id);
	                	if (!proVersion){
		                	roamingCheckBox.setEnabled(false);
		                	roamingCheckBox.setText(roamingCheckBox.getText().toString() + " (PRO VERSION)");
		                }

		                // Restored for free users as well, but then the box is disabled and
		                // onDestroyView does not save it.
		                if (prefs.getString("KERO").equals("Y")) {
                            roamingCheckBox.setChecked(true);
                        } else {
                            roamingCheckBox.setChecked(false);
                        }

                        // font
	                    fontSpinner = (Spinner) v.findViewById(R.id.format_font_spinner);

                        // Creating adapter for spinner
                        ArrayAdapter<CharSequence> dataAdapterFormatFonts = ArrayAdapter.createFromResource(context, R.array.show_fonts, android.R.layout.simple_spinner_item);

                        // Drop down layout style - list view with radio button
                        dataAdapterFormatFonts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to fonts spinner
                        fontSpinner.setAdapter(dataAdapterFormatFonts);

			            // A negative stored index selects the first font.
			            int font_index = prefs.getInt("KFS");

			            if (font_index<0)
				        fontSpinner.setSelection(0);
                        else fontSpinner.setSelection(font_index);


                        // date format
                        dateFormatSpinner = (Spinner) v.findViewById(R.id.format_date_spinner);

                        // Creating adapter for spinner
                        ArrayAdapter<CharSequence> dataAdapterFormats = ArrayAdapter.createFromResource(context, R.array.formats, android.R.layout.simple_spinner_item);

                        // Drop down layout style - list view with radio button
                        dataAdapterFormats.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to formats spinner
                        dateFormatSpinner.setAdapter(dataAdapterFormats);


			            // A negative stored index selects the first date format.
			            int daten_format_index = prefs.getInt("KFFD");

			            if (daten_format_index<0)
				        dateFormatSpinner.setSelection(0);
			            else dateFormatSpinner.setSelection(daten_format_index);


                        //  Spinner language
                        languageSpinner = (Spinner) v.findViewById(R.id.spinner_language);

                        // Creating adapter for spinner
                        ArrayAdapter<CharSequence> languagesAdapter = ArrayAdapter.createFromResource(context, R.array.show_language_items, android.R.layout.simple_spinner_item);

                        // Drop down layout style - list view with radio button
                        languagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        languageSpinner.setAdapter(languagesAdapter);

                        // set default localization language
                        String eng = Locale.getDefault().getLanguage();

                        // The selection comes from the process default locale, which onDestroyView
                        // sets from KLA, not from KLA itself. A language outside this chain leaves
                        // the spinner on its first item, and the order must match the switch in
                        // onDestroyView.
                        if (eng.equals("en")) languageSpinner.setSelection(0);
                        else if (eng.equals("pl")) languageSpinner.setSelection(1);
	                    else if (eng.equals("de")) languageSpinner.setSelection(2);
	                    else if (eng.equals("fr")) languageSpinner.setSelection(3);
	                    else if (eng.equals("it")) languageSpinner.setSelection(4);
	                    else if (eng.equals("ru")) languageSpinner.setSelection(5);
	                    else if (eng.equals("cn")) languageSpinner.setSelection(6);
	                    else if (eng.equals("cz")) languageSpinner.setSelection(7);
	                    else if (eng.equals("pt")) languageSpinner.setSelection(8);
	                    else if (eng.equals("ro")) languageSpinner.setSelection(9);
	                    else if (eng.equals("sk")) languageSpinner.setSelection(10);
	                    else if (eng.equals("es")) languageSpinner.setSelection(11);
	                    else if (eng.equals("hu")) languageSpinner.setSelection(12);
	                    else if (eng.equals("si")) languageSpinner.setSelection(13);
	                    else if (eng.equals("hr")) languageSpinner.setSelection(14);
	                    else if (eng.equals("lv")) languageSpinner.setSelection(15);
	                    else if (eng.equals("ar")) languageSpinner.setSelection(16);
	                    else if (eng.equals("tr")) languageSpinner.setSelection(17);

	
	
	
	                calendarTypeSpinner = (Spinner) v.findViewById(R.id.show_calendar_type);
	                ArrayAdapter<CharSequence> dataAdapterCalendarTypes;

	                // KSTT is saved as a position within whichever array is shown, demo or full.
	                if (!proVersion) {
		                dataAdapterCalendarTypes = ArrayAdapter.createFromResource(context,
				                R.array.show_transfer_type_demo, android.R.layout.simple_spinner_item);
	                } else {
		                dataAdapterCalendarTypes = ArrayAdapter.createFromResource(context, R.array.show_transfer_type, android.R.layout
				                .simple_spinner_item);
	                }

					calendarTypeSpinner.setOnItemSelectedListener(new StopCountingSpinnerListener(this));
	                // Drop down layout style - list view with radio button
	                dataAdapterCalendarTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
	                // attaching data adapter to spinner
	                calendarTypeSpinner.setAdapter(dataAdapterCalendarTypes);
	
                    // Spinner Drop down notification types
                    notificationTypeSpinner = (Spinner) v.findViewById(R.id.spinner_notification_type);

                    ArrayAdapter<CharSequence> dataAdapterNotificationTypes;
                    if (ServiceProxy.isProVersion(context)) {
                        dataAdapterNotificationTypes = ArrayAdapter.createFromResource(context, R.array.notification_types, android.R.layout.simple_spinner_item);
                    } else {
	                    dataAdapterNotificationTypes = ArrayAdapter.createFromResource(context, R.array.notification_types_demo,
			                    android.R.layout.simple_spinner_item);
                    }
                    // Drop down layout style - list view with radio button
                    dataAdapterNotificationTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    notificationTypeSpinner.setAdapter(dataAdapterNotificationTypes);


                    //SCDB

                    String show_current_cnot = prefs.getString("SCDB");
                    int show_nbl = prefs.getInt("KNBL");

                    // A negative KNBL chooses from SCDB: Y gives 0, anything else gives 1. In the
                    // free version a stored index above 1 falls back to 0.
                    if ((show_nbl<0) &&
                            (show_current_cnot.equals("Y")))
                        notificationTypeSpinner.setSelection(0);
                    else if (show_nbl<0)
                        notificationTypeSpinner.setSelection(1);
                    else if (show_nbl>=0) {
                        if ((!proVersion)&&
	                        (show_nbl>1)) {
                            notificationTypeSpinner.setSelection(0);
                        }
                        else notificationTypeSpinner.setSelection(show_nbl);}





                    notificationTypeSpinner.setOnItemSelectedListener(new LimitSpinnerListener(this));


	                //Checkbox tap widget
	                tapWidgetCheckBox = (CheckBox)v.findViewById(R.id.checkBoxTapWidget);

                    // AN and KSINN matter only as a fallback when KIiN is negative.
                    String showNotTransfer = prefs.getString("AN");
                    String showNI = prefs.getString("KSINN");

	                int showIi = prefs.getInt("KIiN");
                    showIconSpinner = (Spinner) v.findViewById(R.id.spinner_show_icon);

                    ArrayAdapter<CharSequence> dataAdapterShowIImages;
	                if (proVersion) {
		                dataAdapterShowIImages = ArrayAdapter.createFromResource(context, R.array.show_icons_array,
				                android.R.layout.simple_spinner_item);
	                } else {
		                dataAdapterShowIImages = ArrayAdapter.createFromResource(context,
				                R.array.show_icons_demo, android.R.layout.simple_spinner_item);
	                }

	                // Drop down layout style - list view with radio button
	                dataAdapterShowIImages.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
	                // attaching data adapter to spinner
	                showIconSpinner.setAdapter(dataAdapterShowIImages);
	                // With KIiN at 0 or more, the free version caps it at 1, and a value above 0
	                // enables the notification type spinner while 0 leaves its layout state. A
	                // negative KIiN takes the choice from AN and KSINN: AN Y with KSINN N gives 1,
	                // both Y gives 2, and anything else gives 0 with the notification type spinner
	                // disabled.
	                if (showIi>=0){
		
		                if ((!proVersion) && (showIi>1))
		                showIconSpinner.setSelection(1);
			            else showIconSpinner.setSelection(showIi);
		
						if (showIi>0)
			            notificationTypeSpinner.setEnabled(true);
					} else {
						if ((showNotTransfer.compareTo("Y") == 0) && (showNI.equals("N"))) {
							showIconSpinner.setSelection(1);
							notificationTypeSpinner.setEnabled(true);
						} else if ((showNotTransfer.compareTo("Y") == 0) && (showNI.equals("Y"))) {
							showIconSpinner.setSelection(2);
							notificationTypeSpinner.setEnabled(true);
						} else {
							showIconSpinner.setSelection(0);
							notificationTypeSpinner.setEnabled(false);
						}
					}
	
	                showIconSpinner.setOnItemSelectedListener(new PeriodEnableSpinnerListener(this));
	
	                int calendarType = prefs.getInt("KSTT");
	
	                String showTicker = prefs.getString("SCDA");
	
	                // The free version cannot keep type 2, so it becomes 0. A negative KSTT picks
	                // 1 when SCDA is Y and 0 otherwise.
	                if (!proVersion && calendarType == 2) calendarType=0;
	
	                if (calendarType >= 0)
	                calendarTypeSpinner.setSelection(calendarType);
	                else
	                if ((calendarType < 0) && (showTicker.compareTo("Y") == 0))
	                calendarTypeSpinner.setSelection(1);
	                else
	                calendarTypeSpinner.setSelection(0);
	
	                // period date picker enabled/disabled
	                if (proVersion) {
		                // getSelectedItemPosition reflects the setSelection just above; only type
		                // 2 opens the start picker.
		                if (calendarTypeSpinner.getSelectedItemPosition() == 2)
		                periodDatePicker.setEnabled(true);
		                else
		                periodDatePicker.setEnabled(false);
	                                }
	
	
	                if (prefs.getString("TWTO").compareTo("Y") == 0) {
		                tapWidgetCheckBox.setChecked(true);
		                } else {
		                tapWidgetCheckBox.setChecked(false);
		                }
	
                        }
                    break;
                case 2:
                    v = inflater.inflate(R.layout.settings_full_wifi, container, false);

                    if (v != null) {
                        hotspotCheckBox = (CheckBox) v.findViewById(R.id.hotspot_checkbox_id);

                        hotspotNameEdit = (EditText) v.findViewById(R.id.hotspot_name);

                        // An empty KHN leaves the layout text in the field.
                        String hotspot_name = prefs.getString("KHN");
                        if (hotspot_name.length() > 0)
                            hotspotNameEdit.setText(hotspot_name);


                        if (prefs.getString("KHE").equals("Y")){
                            hotspotCheckBox.setChecked(true);
                            hotspotNameEdit.setEnabled(true);
	                    }
                        else {
                            hotspotCheckBox.setChecked(false);
                            hotspotNameEdit.setEnabled(false);}

	                    // Attached after the stored state is applied, so only later changes reach
	                    // it.
	                    hotspotCheckBox.setOnCheckedChangeListener(new ProFieldToggleListener(this));
	                    if (!proVersion){
		                    TextView htd=(TextView)v.findViewById(R.id.hotspot_desc);
		                    htd.setText(htd.getText().toString() + " (PRO VERSION)");
		                    hotspotCheckBox.setText(hotspotCheckBox.getText().toString() + " (PRO VERSION)");
		                    hotspotCheckBox.setEnabled(false);
	                }

                        // Tethering has no pro lock, matching the save in onDestroyView.
                        tetheringCheckBox = (CheckBox) v.findViewById(R.id.tethering_checkbox_id);
                        if (prefs.getString("KETE").equals("Y")) {
                            tetheringCheckBox.setChecked(true);
                        } else {
                            tetheringCheckBox.setChecked(false);
                        }
                    }
                    break;
                case 3:
                    v = inflater.inflate(R.layout.settings_full_advanced, container, false);

                    if (v != null) {
                        // Checkbox keep active session
                        keepSessionCheckBox = (CheckBox) v.findViewById(R.id.settings_keep_session);

                        String sessionKeep=prefs.getString("ISKE");

	                    // The free version shows the box unchecked and disabled whatever ISKE
	                    // holds.
	                    if (proVersion) {
		                    keepSessionCheckBox.setEnabled(true);
		
		                    if (sessionKeep.equals("Y")) keepSessionCheckBox.setChecked(true);
		                    else keepSessionCheckBox.setChecked(false);
	
	                    } else
	                    {
		                    keepSessionCheckBox.setEnabled(false);
		                    keepSessionCheckBox.setChecked(false);
		                    keepSessionCheckBox.setText(keepSessionCheckBox.getText()+" (PRO VERSION)");
	                    }

	                    // excluded apps
	                    excAppsButton = (Button) v.findViewById(R.id.excapps);

	                    // Only pro gets the click listener.
	                    if (proVersion) {
		                    excAppsButton.setEnabled(true);
		                    excAppsButton.setOnClickListener(new ExcludeAppsClickListener(this));
	                    } else
	                    {excAppsButton.setEnabled(false);
		                    excAppsButton.setText(excAppsButton.getText()+" (PRO VERSION)");
	                    }

	                    // fromSeekBar
	                    fromSeekBar = (SeekBar) v.findViewById(R.id.seekBarFrom);
	                    // A maximum of 23 makes each progress value an hour from 0 to 23.
	                    fromSeekBar.setMax(23);

	                    int fromValue = prefs.getInt("KSTCT");
	
	                    if (fromValue < 0)
	                    fromSeekBar.setProgress(23);
	                    else fromSeekBar.setProgress(fromValue);
	
	                    //SeekBar toSeekBar
	                    toSeekBar = (SeekBar) v.findViewById(R.id.seekBarTo);
	                    toSeekBar.setMax(23);
	
	                    int toValue = prefs.getInt("KSTCTS");
	
	                    // A negative KSTCT starts the first bar at 23 and a negative KSTCTS starts
	                    // this bar at 6, giving a window of 23:00 to 6:00.
	                    if (toValue < 0)
	                    toSeekBar.setProgress(6);
	                    else
	                    toSeekBar.setProgress(toValue);
	
	                    // stop counting checkbox with its hour range label
	                    stopCountingCheckBox = (CheckBox) v.findViewById(R.id.stop_counting_checkbox_id);

	                    if (!proVersion) {
		                    // The label shows the loaded hours, for example " (23:00 - 6:00)".
		                    stopCountingCheckBox.setText(context.getString(R.string.stop_counting_checkbox_txt) + " ("+fromSeekBar
				                    .getProgress()+":00 - " + toSeekBar.getProgress() + ":00" + ") (PRO VERSION)");
	                    } else {
		                    stopCountingCheckBox.setText(context.getString(R.string.stop_counting_checkbox_txt) + " ("+fromSeekBar
				                    .getProgress()+":00 - " + toSeekBar.getProgress() + ":00" + ")");
	                    }

	                    // Pro with KSTC Y gives a checked box, and pro with KSTC empty or N an
	                    // unchecked one. Every other case, including any free user, disables the
	                    // box and leaves its layout check state.
	                    if (prefs.getString("KSTC").equals("Y") && proVersion) {
		                    stopCountingCheckBox.setChecked(true);
		                    stopCountingCheckBox.setEnabled(true);
	                    }
	                    else {
	                        if (((prefs.getString("KSTC").equals("")) || prefs.getString("KSTC").equals("N")) && proVersion) {
		                        stopCountingCheckBox.setChecked(false);
		                        stopCountingCheckBox.setEnabled(true);
		                        }
	                        else stopCountingCheckBox.setEnabled(false);
	            }

	                    // set start state of calendar exclude stuff
	                    if (stopCountingCheckBox.isChecked()) {
		                    fromSeekBar.setEnabled(true);
		                    toSeekBar.setEnabled(true);
		                    excAppsButton.setEnabled(false);
	                    } else {
		                    fromSeekBar.setEnabled(false);
		                    toSeekBar.setEnabled(false);
		                    excAppsButton.setEnabled(proVersion);
	                    }

	                    // Attached after the initial state and progress are set, so these
	                    // listeners see only later changes.
	                    stopCountingCheckBox.setOnCheckedChangeListener(new ExclusionToggleListener(this));
	                    fromSeekBar.setOnSeekBarChangeListener(new TimeRangeSeekListener(this));
	                    toSeekBar.setOnSeekBarChangeListener(new PeriodRangeSeekListener(this));
	
	                    String dontCalculate = prefs.getString("KCSD");
	
	                    dontCalculateSentCheckBox = (CheckBox) v.findViewById(R.id.settings_dont_calculate_sent_data);
	
	                    // Only the exact value Y checks the box.
	                    if (dontCalculate.equals("Y")) {
		                    dontCalculateSentCheckBox.setChecked(true);
		                    }
	                    	else {
		                    dontCalculateSentCheckBox.setChecked(false);
		                    }
	
	                    if (!proVersion) {
		                    dontCalculateSentCheckBox.setEnabled(false);
		                    dontCalculateSentCheckBox.setText(dontCalculateSentCheckBox.getText().toString() + " (PRO VERSION)");
	                    	}
		

	                    countRoamingCheckBox = (CheckBox) v.findViewById(R.id.prefroyo);
	                    // Only the exact value Y checks the box; there is no pro lock, matching
	                    // the save.
	                    if (prefs.getString("KCRD").equals("Y")) {
		                    countRoamingCheckBox.setChecked(true);
		                    } else {
		                    countRoamingCheckBox.setChecked(false);
		                    }
		
		
		                    networkCountEdit = (EditText) v.findViewById(R.id.networkcountedit);
		

		                    // split rounding usage
		                    splitRoundCheckBox = (CheckBox) v.findViewById(R.id.m_split_round_checkbox);
		                    if (prefs.getString("SRD").compareTo("Y") == 0)
		                    splitRoundCheckBox.setChecked(true);
		                    else
		                    splitRoundCheckBox.setChecked(false);
		
		                    // Filled from MRD, while onDestroyView hands the field's text to
		                    // StatsHolder.setResetDay rather than writing MRD.
		                    String network_count_int = prefs.getString("MRD");
		                    networkCountEdit.setText(network_count_int);
		
		                    clearButton = (Button) v.findViewById(R.id.clear);

	                    clearButton.setOnClickListener(new ClearDataClickListener(this));
                    }
					break;
                default:
                    // Unknown page indexes still get the plan layout, but no field is bound.
                    v = inflater.inflate(R.layout.settings_full_plan, container, false);
                    break;
            }
        }
        return v;
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // pageIndex is the only value kept here; onCreateView reads it back when the fragment is
        // recreated without its context.
        state.putInt("pageIndex", pageIndex);
        // store a marker so the saved state is never empty
        if (state.isEmpty()) {
            state.putBoolean("bug:fix", true);
        }
    }
}
