/*
 * Pager adapter for a SettingsPanel that takes its page count from SettingsPanel.getPageTitles()
 * instead of the base class's fixed four. Each page is a new SettingsFragment for its position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaldeRia.gui.SettingsPanel;

public final class PanelPagerAdapter extends SettingsPagerAdapter {
	final SettingsPanel panel;

	public PanelPagerAdapter(SettingsPanel settingsPanel, FragmentManager fm) {
		super(fm, settingsPanel.getApplicationContext());
		this.panel = settingsPanel;
	}

	@Override
	public final Fragment getItem(int position) {
		return SettingsFragment.newInstance(position, this.panel.getApplicationContext());
	}

	@Override
	public final int getCount() {
		return SettingsPanel.getPageTitles().length;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// The position is taken modulo the number of titles, so position 5 with 4 titles shows
		// title 1, upper-cased.
		return SettingsPanel.getPageTitles()[position % SettingsPanel.getPageTitles().length].toUpperCase();
	}
}
