package com.zaldeRia.widget;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.zaldeRiaTrial.R;

import unnamed.ServiceProxy;

/**
 * Configuration screen for the small widget styles
 * <p/>
 * Activated when a configuration Intent is fired and the configuration screen is shown
 * </p>
 */
@SuppressWarnings("unused")
public class WidgetConfigurationSmall extends WidgetConfigurationBase {

    public WidgetConfigurationSmall() {
    }

    /**
     * The adapter must be set before super.onCreate, which attaches it to the style spinner.
     * Installs that are not activated get the shorter small style list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!ServiceProxy.isActivated(this)) {
            this.styleAdapter = ArrayAdapter.createFromResource(this, R.array.widget_types_small, android.R.layout.simple_spinner_item);

        } else {
            this.styleAdapter = ArrayAdapter.createFromResource(this, R.array.widget_types_small_full, android.R.layout.simple_spinner_item);
        }
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        // This name makes selectStyle use its small-style branch.
        savedInstanceState.putString(WidgetConfigurationSmall.this.configKey, "WidgetConfigurationSmall");

        super.onCreate(savedInstanceState);
    }

}
