/*
 * Binds each AppTraffic item to a row from the applistexcitem layout, showing its icon, its name
 * and a checkbox whose state is kept in the item's selected flag through an ItemCheckListener. The
 * context must be an Activity and every item an AppTraffic, because getView casts both.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeRiaTrial.R;

public final class AppExclusionAdapter extends ArrayAdapter<Object> {

	int screenWidth = 0;

	int mode;

	public AppExclusionAdapter(Context context, Object[] exclusionList, int mode) {
		super(context, android.R.layout.simple_list_item_2, exclusionList);
		screenWidth = DisplayUtils.getScreenWidth(context);
		this.mode = mode;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = ((Activity) this.getContext()).getLayoutInflater()
					.inflate(R.layout.applistexcitem, parent, false);
		}

		// Get item
		AppTraffic appTotal = (AppTraffic) getItem(position);

		if (appTotal != null) {
			// Get the views from the applistexcitem layout
			ImageView appIcon = (ImageView) convertView
					.findViewById(R.id.appIcon);

			if (appTotal.getIcon() != null)
				appIcon.setImageBitmap(appTotal.getIcon());

			TextView appName = (TextView) convertView
					.findViewById(R.id.appName);
			appName.setText(appTotal.getName());
			
	        final CheckBox chk = (CheckBox) convertView.findViewById(R.id.checkBox1);
	        // The new listener is attached before setChecked, so on a recycled row this item's
	        // checked state does not reach the listener left there by the item the row showed
	        // before; setChecked then writes the item's own value back into it.
	        chk.setOnCheckedChangeListener(new ItemCheckListener(this, appTotal));
	        chk.setChecked(appTotal.selected);
		}
		return convertView;
	}
}
