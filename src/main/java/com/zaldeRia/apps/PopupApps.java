/*
 * Small popup showing two byte counts from the launching intent, the "today" and "week" extras.
 * Each count is rounded by TrafficFormatter into a value and a unit, and the app name from the
 * "name" extra becomes the title.
 */
package com.zaldeRia.apps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.zaldeRiaTrial.R;

import unnamed.TrafficFormatter;
import unnamed.UnitValue;

public class PopupApps extends SherlockActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		// Both extras must be Long values. A missing one unboxes null and throws
		// NullPointerException, and any other type throws ClassCastException.
		long gsm = (Long) intent.getSerializableExtra("today");
		long wifi = (Long) intent.getSerializableExtra("week");
		setTitle((String)intent.getSerializableExtra("name"));

		setContentView(R.layout.popupapps);
		UnitValue gsmval, wifival;
		
		gsmval = TrafficFormatter.formatBytesRounded(gsm);
		wifival = TrafficFormatter.formatBytesRounded(wifi);
		TextView lGsm = (TextView) findViewById(R.id.todaydata);
		TextView lWifi = (TextView) findViewById(R.id.weekdata);
		// The rounded text and the unit name are joined with a single space.
		lGsm.setText(gsmval.text.toString() + " "	+ gsmval.unit.getName());
		lWifi.setText(wifival.text.toString() + " "	+ wifival.unit.getName());
		
		super.onCreate(savedInstanceState);
	}
	
}
