/*
 * Opens the stats panel and keeps its drawn text, then touches the totals chart at a computed
 * point. It draws several frames and checks the enlarged text, then touches the same point again
 * and expects the first text back exactly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldeRia.Start;
import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stats panel (toolbar button 2) shows six small charts; a touched one is shown full size, and
 * a second touch goes back to all six.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTouchListenerTest {

	@Test
	public void touchedChartIsEnlargedUntilTouchedAgain() throws Exception {
		Start.mainScreen();
		BaseView view = (BaseView) ZaldeRia.getInstance().findViewById(R.id.networkView);
		Start.button(2);
		String overview = Start.texts(view);
		assertTrue(overview, overview.contains("\nGSM - Last 7 days\n") && overview.contains("\nGSM/WIFI - Total\n"));
		// the middle row of the right column: the totals chart
		float x = view.getViewWidth() * 3 / 4f;
		// Halfway between the top of the mobile row and the top of the menu; three quarters of the
		// width is the middle of the right half.
		float y = (view.getMobileRowTop() + BaseView.getMenuTopOf(view)) / 2f;
		Start.touch(x, y);
		String full = "";
		// each draw takes the bars' growth a step further
		for (int frame = 0; frame < 6; frame++)
			full = Start.texts(view);
		// The figures are in MB: 1.17 and 0.39 are what 1200 KB and 400 KB give when divided by
		// 1024.
		assertTrue(full, full.contains("\nApps\nTotal\n") && full.contains("\n1.17\n0.39\n") && !full.contains("GSM - Last 7 days"));
		Start.touch(x, y);
		// Identical text means the second touch fully restored the six-chart view.
		assertEquals(overview, Start.texts(view));
	}
}
