/*
 * Runs when the clear-data dialog is confirmed. It empties the log, traffic and app-traffic tables
 * and stores today as "SD". It then rebases the live counters on the current device byte totals,
 * so later readings count from zero.
 */
package unnamed;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ClearDataConfirmListener implements
		DialogInterface.OnClickListener {

	final ClearDataClickListener parent;

	ClearDataConfirmListener(ClearDataClickListener clearDatasListener) {
		parent = clearDatasListener;
	}

	public final void onClick(DialogInterface dialoginterface,
			int i) {
		// deleting logs
		LogTable logTable = new LogTable(parent.fragment.context.getApplicationContext());
		TrafficTable wifiTable;
		AppTrafficTable appTable;
		wifiTable = new TrafficTable(parent.fragment.context.getApplicationContext());
		appTable = new AppTrafficTable(parent.fragment.context.getApplicationContext());
		// All three tables are emptied before any counter is rebased.
		logTable.clearLogs();
		wifiTable.clearAll();
		appTable.deleteAll();

		SettingsStore prefs = new SettingsStore(parent.fragment.context.getApplicationContext());
		// get new savedate
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The fixed "yyyy-MM-dd" pattern is used here, regardless of the display format setting.
		String newDate = sdf.format(new Date());

		prefs.putString("SD", newDate);

		// Despite its name, wifibr holds the mobile total; wifibs holds the Wi-Fi total.
		long wifibr = NetworkTrafficReader.getInstance()
				.getMobileTotalBytes(parent.fragment.context.getApplicationContext());
		long wifibs = NetworkTrafficReader.getInstance()
				.getWifiTotalBytes(parent.fragment.context.getApplicationContext());

		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.setMobileRxBase(0L);
		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.setMobileTxBase(0L);

		// The "MEO" value is read before the mobile entity is cleared and applied again
		// afterwards, so clearAll cannot leave it lost.
		long elapsed = prefs.getLong("MEO");
		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.getMobileEntity().setElapsedTransfer(elapsed);

		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.setMobileStart(wifibr);
		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.setWirelessStart(wifibs);
		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.getMobileEntity()
				.clearAll();

		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.getWirelessEntity()
				.clearAll();

		// These persist the same start totals passed to setMobileStart and setWirelessStart above.
		prefs.putLong("MST",
				wifibr);
		prefs.putLong("WST",
				wifibs);

		StatsHolder.getInstance(parent.fragment.context.getApplicationContext())
				.getMobileEntity().setElapsedTransfer(elapsed);

	}
}
