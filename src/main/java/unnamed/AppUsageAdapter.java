/*
 * Binds each AppTraffic item to a row from the applistitem layout, showing its icon, its name,
 * four traffic figures with two sums, a percent label and a progress bar. Byte counts go through
 * TrafficFormatter.formatBytesRounded and appear as the rounded text plus the unit name. Column
 * widths are fractions of the screen width, which the constructor reads once. The context must be
 * an Activity and every item an AppTraffic, or the casts in getView throw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldeRiaTrial.R;

public final class AppUsageAdapter extends ArrayAdapter<Object> {

	int screenWidth = 0;

	int mode;

	public AppUsageAdapter(Context context, Object[] exclusionList, int mode) {
		super(context, android.R.layout.simple_list_item_2, exclusionList);
		screenWidth = DisplayUtils.getScreenWidth(context);
		this.mode = mode;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = ((Activity) this.getContext()).getLayoutInflater()
					.inflate(R.layout.applistitem, parent, false);
		}

		// Get item
		AppTraffic appTotal = (AppTraffic) getItem(position);

		if (appTotal != null) {
			// Get the views from the applistitem layout
			ImageView appIcon = (ImageView) convertView
					.findViewById(R.id.appIcon);

			if (appTotal.getIcon() != null)
				appIcon.setImageBitmap(appTotal.getIcon());

			TextView appName = (TextView) convertView
					.findViewById(R.id.appName);
			appName.setText(appTotal.getName());

			// format total and get byte unit
			TextView gross = (TextView) convertView
					.findViewById(R.id.totalMobile);
			// The two sum columns take 30% of the screen width each, e.g. 216 px on a 720 px
			// screen, and the four detail columns below take 20% each, 144 px on the same screen.
			gross.getLayoutParams().width = (int) (screenWidth * .30);
			// The totalMobile view shows wifi plus mobile download, and totalWireless below shows
			// wifi plus mobile upload.
			UnitValue val = TrafficFormatter.formatBytesRounded(appTotal
					.getWifiDown() + appTotal.getMobileDown());
			gross.setText(val.text + " " + val.unit.getName());

			// format wireless total and get byte unit
			TextView gWireless = (TextView) convertView
					.findViewById(R.id.totalWireless);
			gWireless.getLayoutParams().width = (int) (screenWidth * .30);
			val = TrafficFormatter.formatBytesRounded(appTotal.getWifiUp()
					+ appTotal.getMobileUp());
			gWireless.setText(val.text + " " + val.unit.getName());

			// format mobile received and get byte unit
			TextView rDet = (TextView) convertView
					.findViewById(R.id.appReceiveMobile);
			rDet.getLayoutParams().width = (int) (screenWidth * .20);
			// The detail columns show, in order, wifi download, mobile download, wifi upload and
			// mobile upload.
			val = TrafficFormatter.formatBytesRounded(appTotal.getWifiDown());
			rDet.setText(val.text + " " + val.unit.getName());

			// format mobile sent and get byte unit
			TextView sDet = (TextView) convertView
					.findViewById(R.id.appSentMobile);
			sDet.getLayoutParams().width = (int) (screenWidth * .20);
			val = TrafficFormatter.formatBytesRounded(appTotal.getMobileDown());
			sDet.setText(val.text + " " + val.unit.getName());

			// format wireless received and get byte unit
			TextView rDetW = (TextView) convertView
					.findViewById(R.id.appReceiveWireless);
			rDetW.getLayoutParams().width = (int) (screenWidth * .20);
			val = TrafficFormatter.formatBytesRounded(appTotal.getWifiUp());
			rDetW.setText(val.text + " " + val.unit.getName());

			// format wireless sent and get byte unit
			TextView sDetW = (TextView) convertView
					.findViewById(R.id.appSentWireless);
			sDetW.getLayoutParams().width = (int) (screenWidth * .20);
			val = TrafficFormatter.formatBytesRounded(appTotal.getMobileUp());
			sDetW.setText(val.text + " " + val.unit.getName());

			// format overall total and get byte unit
			val = TrafficFormatter.formatBytesRounded(appTotal.getTotal());
			TextView percent = (TextView) convertView
					.findViewById(R.id.appPercent);

			// The item's position is used as its percentage. With position 0 and some traffic the
			// label reads "<1%" and the position is set to 2, so the bar shows a sliver and a
			// later bind of the same item reads "2%". With no traffic the position is shown as it
			// stands, e.g. "0%".
			if (appTotal.getPosition() > 0)
				percent.setText(appTotal.getPosition() + "%");
			else if (appTotal.getTotal() > 0) {
				percent.setText("<1%");
				appTotal.setPosition(2);
			} else
				percent.setText(appTotal.getPosition() + "%");

			TextView dataActivated = (TextView) convertView
					.findViewById(R.id.apptotal);
			dataActivated.setText(getContext().getString(R.string.notification_total)
					+ ": " + val.text + " " + val.unit.getName());

			// adjust progress bar
			ProgressBar progress = (ProgressBar) convertView
					.findViewById(R.id.progressBarApps);
			// With a maximum of 100 the position maps straight onto the bar, which spans 40% of
			// the screen width.
			progress.setMax(100);

			progress.getLayoutParams().width = (int) (screenWidth * .4);

			progress.setProgress(appTotal.getPosition());
		}
		return convertView;
	}
}
