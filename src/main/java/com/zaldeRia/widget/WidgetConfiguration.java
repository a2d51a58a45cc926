package com.zaldeRia.widget;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.zaldeRiaTrial.R;

import unnamed.ServiceProxy;

/**
 * Configuration screen for the standard widget styles
 * <p/>
 * Activated when a configuration Intent is fired and the configuration screen is shown
 * </p>
 */
@SuppressWarnings("unused")
public class WidgetConfiguration extends WidgetConfigurationBase {

    public WidgetConfiguration() {
    }

    /**
     * The adapter must be set before super.onCreate, which attaches it to the style spinner.
     * Installs that are not activated get the demo style list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!ServiceProxy.isActivated(this)) {
            this.styleAdapter = ArrayAdapter.createFromResource(this, R.array.widget_types_demo, android.R.layout.simple_spinner_item);
        } else {
            this.styleAdapter = ArrayAdapter.createFromResource(this, R.array.widget_types, android.R.layout.simple_spinner_item);
        }
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        // The base class reads this name to choose the large-style branch in selectStyle.
        savedInstanceState.putString(WidgetConfiguration.this.configKey, "WidgetConfiguration");


        super.onCreate(savedInstanceState);
    }
}
