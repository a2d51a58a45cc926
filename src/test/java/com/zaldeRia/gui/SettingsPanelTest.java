/*
 * Checks that SettingsPanel saves a typed plan limit when its lifecycle ends. The test types into
 * the field, drives pause, stop and destroy, and then reads the value back from the same
 * SettingsStore.
 */
package com.zaldeRia.gui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zaldeRiaTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.SettingsStore;

/**
 * The settings screen loads its pages, and a value typed in is saved when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {

    @Test
    public void planLimitTypedInIsSavedOnClose() {
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
        // inside the 7-day trial, as the first start leaves it
        prefs.putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        ActivityController<SettingsPanel> screen = Robolectric.buildActivity(SettingsPanel.class).setup();
        EditText limit = (EditText) screen.get().findViewById(R.id.m_original_package_edittext);
        limit.setText("500");
        // Saving happens on the way out, so the lifecycle has to run before the store is read. The
        // typed 500 is stored as 500 × 1024 = 512000.
        screen.pause().stop().destroy();
        assertEquals(500L * 1024, prefs.getLong("KMCOD"));
    }
}
