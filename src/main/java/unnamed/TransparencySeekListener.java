/*
 * Updates the background label with 100 minus the progress and refreshes the widget preview on
 * every seek bar change.
 */
package unnamed;

import android.widget.SeekBar;

import com.zaldeRia.widget.WidgetConfigurationBase;
import com.zaldeRiaTrial.R;

public final class TransparencySeekListener implements SeekBar.OnSeekBarChangeListener
{

    final WidgetConfigurationBase configuration;

    public TransparencySeekListener(WidgetConfigurationBase configBase)
    {
        this.configuration = configBase;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    	// The label shows the inverse of the slider, so progress 30 reads as 70 after the label
    	// text.
    	WidgetConfigurationBase.getBackgroundLabel( configuration ).setText( configuration.getString( R.string.widget_conf_textview_background )
    	        + " " + String.valueOf( 100 - progress ) );
    	// As in the other listeners, the current style index is re-selected before the preview
    	// bitmap is read and handed to the panel.
    	WidgetConfigurationBase.selectStyle( configuration, WidgetConfigurationBase.getStyleIndex( configuration ) );
    	WidgetConfigurationBase.getPreviewPanel( configuration ).setPreviewBitmap( WidgetConfigurationBase.getPreviewBitmap( configuration ) );
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {

    }

}
