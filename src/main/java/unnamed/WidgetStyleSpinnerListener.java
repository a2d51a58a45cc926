/*
 * Spinner handler that applies the picked position as the widget style, redraws the preview from
 * the new selection and records the index. It then gates the save button. Without pro, a pick past
 * the free positions disables saving and shows the pro dialog. Any allowed pick enables it again.
 * All state lives in the configuration base, reached through its static accessors and its public
 * saveButton field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaldeRia.widget.WidgetConfigurationBase;

/**
 * Applies a spinner pick as the widget style, refreshes the preview, and blocks saving of styles
 * not available without pro.
 */
public final class WidgetStyleSpinnerListener implements AdapterView.OnItemSelectedListener
{

    public WidgetStyleSpinnerListener(WidgetConfigurationBase configBase)
    {
        this.base = configBase;
    }

    /**
     * Set once in the constructor; every callback reads and writes the configuration through it.
     */
    final WidgetConfigurationBase base;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The style is selected before the preview bitmap is fetched, so the preview reflects the
        // new position.
        WidgetConfigurationBase.selectStyle( base, position );
        WidgetConfigurationBase.getPreviewPanel( base ).setPreviewBitmap( WidgetConfigurationBase.getPreviewBitmap( base ) );
        // The other configuration listeners reuse this index to reselect the current style.
        WidgetConfigurationBase.setStyleIndex( base, position );

        // Styles beyond the free ones require the pro version
        if ( !ServiceProxy.isProVersion( base.getApplicationContext() ) && WidgetConfigurationBase.getConfigName( base ).equals( "WidgetConfiguration" ) && position > 1 )
        {
        	// Without pro, "WidgetConfiguration" allows positions 0-1 and
        	// "WidgetConfigurationSmall" allows only 0.
        	base.saveButton.setEnabled( false );
            Dialogs.buildProDialog( base ).show();
        }
        else if ( !ServiceProxy.isProVersion( base.getApplicationContext() ) && WidgetConfigurationBase.getConfigName( base ).equals( "WidgetConfigurationSmall" ) && position > 0 )
        {
        	// On the small configuration even position 1 is locked, so picking index 1 there
        	// disables saving.
        	base.saveButton.setEnabled( false );
            Dialogs.buildProDialog( base ).show();
        }
        else
        {
        	// Any allowed pick re-enables saving, which lifts an earlier block.
        	base.saveButton.setEnabled( true );
        }

    }

    /**
     * Nothing selected leaves the style, the preview and the save button as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
