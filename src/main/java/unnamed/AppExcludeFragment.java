/*
 * Shows one page of the exclusion list and, when the page is destroyed, writes the checked apps
 * into the MEA setting. The rows come from AppTrafficExcludeActivity's static userApps or
 * systemApps, whose selection flags ExcludeLoadTask sets from MEA. onDestroy turns the checked
 * rows back into a semicolon string, and a '#' is appended when a page adds to a string that has
 * none.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zaldeRia.apps.AppTrafficExcludeActivity;

import java.util.ArrayList;

public final class AppExcludeFragment extends SherlockFragment {
	
    /**
     * Static, so every page shares the store created by the most recent newInstance call.
     */
    static SettingsStore prefs;
	 public int position;
	 ListView listView; 
	 
	 public static AppExcludeFragment newInstance(int position) {
		 AppExcludeFragment f = new AppExcludeFragment();
		 f.position = position;
		 AppExcludeFragment.prefs = new SettingsStore(AppTrafficExcludeActivity.getInstance());
		 return f;
	   }
	
	 @Override
	 public final void onSaveInstanceState(Bundle b)
		{
		super.onSaveInstanceState(b);
		// Keeps the saved bundle from being empty.
		if (b.isEmpty()) {
			b.putBoolean("bug:fix", true);
			}
		}
	
	@Override
    public final void onDestroy() { 	  	
  	  String appsTemp = "";
		String selectedApps = AppExcludeFragment.prefs.getString("MEA");
		// A '#' marks a string from an earlier round, so it is cleared and this round starts
		// fresh; the local copy still holds the old value.
		if( selectedApps.contains("#") ) {
			AppExcludeFragment.prefs.putString("MEA", "");
		}
  	  if( this.listView != null ) {
  	  	for(int i=0; i < this.listView.getCount(); i++) {
  	  		final AppTraffic s = (AppTraffic)this.listView.getItemAtPosition( i );
  	  		if( s.isSelected() == true ) {
  	  			// Each checked row adds "id;", then "type;" when its type is not -1.
  	  			appsTemp += s.getAppId() + ";";
  	              if( s.getType() != -1 ) {
  	                  appsTemp += s.getType() + ";";
  	              }
  	          } 
  	     } 
  	  	
  	// Example: MEA "5;#" is cleared by the first page, which stores "12;". The second page then
  	// sees "12;" with no '#' and writes "12;40;#". If nothing is checked and the old value had a
  	// '#', MEA stays empty.
  	if( (selectedApps.length() > 0) && (selectedApps.contains("#") == false) ) {
  		selectedApps = AppExcludeFragment.prefs.getString("MEA");
  		AppExcludeFragment.prefs.putString("MEA", (selectedApps + appsTemp) + "#");
          }
  	else if(appsTemp.length() > 0) {
  		AppExcludeFragment.prefs.putString("MEA", appsTemp);
          }
  	  }
		super.onDestroy();
	}
	@Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {	
		
		this.listView = new ListView(this.getActivity());
		int[] colors = {Color.rgb(100, 100, 100), Color.rgb(100, 100, 100) };
  		GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
  		this.listView.setDivider(divider);
  		this.listView.setDividerHeight(1);
		    	
    	AppExclusionAdapter adapter;
    	// Page 0 lists user apps, any other page system apps; a null list shows an empty page.
    	if (position == 0) {
                    adapter = new AppExclusionAdapter(this.getActivity(), (AppTrafficExcludeActivity.userApps != null ? AppTrafficExcludeActivity.userApps.toArray() : new ArrayList<AppTraffic>().toArray()), position);
           }
           else {
                    adapter = new AppExclusionAdapter(this.getActivity(), (AppTrafficExcludeActivity.systemApps != null ? AppTrafficExcludeActivity.systemApps.toArray() : new ArrayList<AppTraffic>().toArray()), position);
           }
    	
    	this.listView.setAdapter(adapter);
    	
    	LinearLayout ll = new LinearLayout(this.getActivity());
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(linearParams);
		ll.setGravity(Gravity.TOP);
		ll.addView(this.listView);
		return ll;
	}
}
