/*
 * Click handler that closes the widget configuration screen it was given by calling finish,
 * setting no result of its own.
 */
package unnamed;

import android.view.View;

import com.zaldeRia.widget.WidgetConfigurationBase;

public final class CloseListener implements View.OnClickListener 
{
	final WidgetConfigurationBase configuration;
	
	public CloseListener(WidgetConfigurationBase configuration){
		this.configuration = configuration;
	}
		
	public final void onClick(View v) {
		this.configuration.finish();
    }
}
