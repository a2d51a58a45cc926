/*
 * Opens WidgetConfiguration for widget id 7, moves the font size bar to 0 and saves. Id 7 is first
 * bound to ZaldeRiaWidget in the shadow AppWidgetManager. The result is read back from the
 * "widgets" SettingsStore as a Gson CopyOnWriteArrayList of WidgetUnit. The drawn view is fetched
 * from the shadow host by the same id.
 */
package com.zaldeRia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.reflect.TypeToken;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRiaTrial.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SettingsStore;

/**
 * Saving on the configuration screen stores the widget under "widgets"/"WGID", draws it and
 * returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigurationTest {

    @Test
    public void saveStoresAndDrawsTheWidget() {
        Context context = RuntimeEnvironment.getApplication();
        // inside the 7-day trial, as the first start leaves it
        new SettingsStore(context).putLong("KDST", System.currentTimeMillis() + 7L * 24 * 3600000);
        // The same id 7 goes into the screen's extra; both the stored unit and the drawn view are
        // looked up by it.
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(7, new ComponentName(context, ZaldeRiaWidget.class));
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetConfiguration screen = Robolectric.buildActivity(WidgetConfiguration.class, intent).setup().get();

        ((SeekBar) screen.findViewById(R.id.widget_conf_seekbar_fontsize)).setProgress(0);
        screen.saveButton.performClick();

        List<WidgetUnit> units = new SettingsStore(context, "widgets").getObject("WGID",
                new TypeToken<CopyOnWriteArrayList<WidgetUnit>>() { }.getType());
        // Exactly one unit is stored, so saving did not add a duplicate or keep a stale entry.
        assertEquals(1, units.size());
        assertEquals(7, units.get(0).getWidgetId());
        assertEquals("StyleDayMonthGSM12", units.get(0).getWidgetName());
        // Progress 0 on the font size bar is stored as a font size of 0.80.
        assertEquals(0.80f, units.get(0).getFontSize(), 0.001f);
        // A drawable on ImageView01 shows that saving also pushed the image to the widget.
        assertNotNull(((ImageView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(7).findViewById(R.id.ImageView01)).getDrawable());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
