/*
 * Per-app traffic record holding four byte counters (wifi and mobile, up and down) plus identity,
 * icon and UI state such as selection and flags. compareTo orders records by the shared static
 * sortMode, putting the largest first in the byte modes, so one assignment changes how every list
 * of them sorts. LoadTrafficTask reads the counters, tops them up with shares of unassigned
 * transfer and stores each app's percent share in position.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class AppTraffic implements Serializable , Comparable{
	
	private long wifiUp = 0;
	
	private long mobileUp = 0;
	
	private long wifiDown;
	
	private long mobileDown;
	
	long timestamp = 0;
	
	private int appId;
	
	private String name = "";
	
	String label = "";
	
	/**
	 * Percent share of its group's total traffic, written by LoadTrafficTask before the counters
	 * are topped up; it is 0 when the group total is 0.
	 */
	private int position = 0;
	
	private int type = -1;
	
	private boolean flagged = false;
	
	private Bitmap icon;
	
	public boolean selected = false;
	
	/**
	 * Static, so it applies to every instance and must be set before sorting; the values -1, 1, 2
	 * and 3 are the same codes RadioClickListener saves under KASO.
	 */
	public static int sortMode = -1;
	
	/**
	 * Subtracts this total from the other's so larger totals sort first: with sortMode 2, up
	 * totals 300 and 100 give signum(100 - 300) = -1, putting the 300 record ahead. Mode 3 sorts
	 * by name ascending, and any other value, including the default -1, uses the sum of all four
	 * counters.
	 */
	@Override
	public final int compareTo(Object another) {
		AppTraffic that = (AppTraffic)another;
		if (sortMode == 1) {
			return Long.signum((that.wifiDown + that.mobileDown) - (wifiDown + mobileDown));
		} else if (sortMode == 2) {
			return Long.signum((that.wifiUp + that.mobileUp) - (wifiUp + mobileUp));
		} else if (sortMode == 3) {
			return (name.compareTo(that.name));
		} else {
			return Long.signum((that.wifiDown + that.mobileDown + that.wifiUp + that.mobileUp) - (wifiDown + mobileDown + wifiUp + mobileUp));
		}
	}
	
	public AppTraffic(int id, int type, String name, Bitmap bmp) {
		this.appId = id;
		this.name = name;
		this.icon = bmp;
		this.type = type;
	}

	public AppTraffic(int id, int type, String name, Bitmap bmp, String pkg) {
		this.appId = id;
		this.name = name;
		this.icon = bmp;
		this.label = pkg;
		this.type = type;
	}
	
	/**
	 * Leaves type at -1 and label empty, unlike the other constructors, which set type.
	 */
	public AppTraffic(int id, String name, Bitmap bmp) {
		this.appId = id;
		this.name = name;
		this.icon = bmp;
	}

	public final boolean isSelected() {
		return selected;
	}
	
	public final void setSelected(boolean value) {
		this.selected = value;
	}

	@Override
	public final String toString() {
		return this.name;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final int getType() {
		return type;
	}

	public final long getWifiUp() {
		return wifiUp;
	}

	public final long getMobileUp() {
		return mobileUp;
	}

	public final void setWifiUp(long wifiUp) {
		this.wifiUp = wifiUp;
	}

	public final void setMobileUp(long mobileUp) {
		this.mobileUp = mobileUp;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final boolean isFlagged() {
		return flagged;
	}

	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public final Bitmap getIcon() {
		return icon;
	}

	public final long getTotal() {
		return mobileDown + wifiDown + wifiUp + mobileUp;
	}

	/**
	 * Sum of the Down pair, which TrafficCounter fills from the mobile ('M') rows; getMobileTotal sums
	 * the Up pair, filled from the wifi ('W') rows.
	 */
	public final long getWifiTotal() {
		return mobileDown + wifiDown;
	}

	public final long getMobileTotal() {
		return wifiUp + mobileUp;
	}

	public final long getMobileDown() {
		return mobileDown;
	}

	public final void setMobileDown(long mobileDown) {
		this.mobileDown = mobileDown;
	}

	public final int getAppId() {
		return appId;
	}

	public final long getWifiDown() {
		return wifiDown;
	}

	public final void setWifiDown(long wifiDown) {
		this.wifiDown = wifiDown;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
}
