/*
 * Holds two AppTraffic lists behind SampleHolder. getSamples returns the list last stored by
 * setHistory, and getHistory the one stored by setSamples.
 */
package unnamed;

import java.util.ArrayList;

public final class TrafficLists implements SampleHolder {

	private ArrayList<AppTraffic> wifiList = new ArrayList<AppTraffic>();

	private ArrayList<AppTraffic> mobileList = new ArrayList<AppTraffic>();

	@Override
	public final ArrayList<AppTraffic> getSamples() {
		return this.wifiList;
	}

	@Override
	public final ArrayList<AppTraffic> getHistory() {
		return this.mobileList;
	}

	@Override
	public final void setSamples(ArrayList<AppTraffic> mobile) {
		this.mobileList = mobile;
	}

	@Override
	public final void setHistory(ArrayList<AppTraffic> wifi) {
		this.wifiList = wifi;
	}

}
