/*
 * Refreshes the widget preview whenever the seek bar moves: it re-selects the configuration's
 * current style and passes the resulting preview bitmap to the preview panel.
 */
package unnamed;

import android.widget.SeekBar;

import com.zaldeRia.widget.WidgetConfigurationBase;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{

    final WidgetConfigurationBase configuration;

    public ProgressSeekListener(WidgetConfigurationBase configBase)
    {
        this.configuration = configBase;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Runs for every change, whether or not fromUser is set; progress is not read here, and
        // the style index is read back from the configuration each time.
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
