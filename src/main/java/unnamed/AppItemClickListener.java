/*
 * Handles a tap on an app row by storing it in AppTrafficFragment.selectedApp and starting a
 * TrafficLoadTask for the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

	final AppTrafficFragment f;

	AppItemClickListener(AppTrafficFragment fragment) {
		this.f = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final AppTraffic trf = (AppTraffic) parent.getItemAtPosition(position);
		// Set before execute because the task reads selectedApp.
		AppTrafficFragment.selectedApp = trf;
		final TrafficLoadTask task = new TrafficLoadTask(f);
		task.setContext(this.f.getActivity().getApplicationContext());
		task.execute(new String[] { "B" });
	}
}
