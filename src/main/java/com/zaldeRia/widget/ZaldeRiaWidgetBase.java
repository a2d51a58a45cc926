/*
 * App widget provider that draws each stored widget as a bitmap. onUpdate reads the WidgetUnit
 * entries saved under WGID in the "widgets" settings store and picks a renderer class from each
 * unit's name and the activation state. It then pushes the rendered bitmap and a tap action into
 * one shared RemoteViews. onReceive turns the refresh and open actions into a fresh onUpdate, and
 * refresh() triggers that path through ZaldeRiaService's context. onDeleted removes units of
 * deleted widgets from the stored list. The per-unit renderer, id, bitmap and name live in
 * instance fields that are reused across loop iterations.
 */
package com.zaldeRia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.zaldeRia.base.Unit;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.BitmapSource;
import unnamed.Refreshable;
import unnamed.ServiceProxy;
import unnamed.SettingsStore;
import unnamed.UnitValue;
import unnamed.IcsDayMonthGsmImage;
import unnamed.IcsDayMonthWifiImage;
import unnamed.WidgetUnitListTypeToken;
import unnamed.AccountGsmWidgetStyle;
import unnamed.AccountGsmPeriodWidgetStyle;
import unnamed.DayMonthGsmWidgetStyle;
import unnamed.DayMonthRenderer;
import unnamed.DayMonthWifiRenderer;
import unnamed.WifiDayMonthSmallRenderer;
import unnamed.WifiDayMonthLargeRenderer;
import unnamed.Elapsed12Renderer;
import unnamed.Elapsed12CircleRenderer;
import unnamed.ElapsedGsmStyle;
import unnamed.TodayElapsedStyle;

/**
 * Manages the widget
 * <p/>
 * Contains the refresh and open actions
 * </p>
 */
@SuppressWarnings("ALL")
public class ZaldeRiaWidgetBase extends AppWidgetProvider implements Refreshable {
    /**
     * Custom intent action. onReceive answers it, and openAction, with a full onUpdate. It is set
     * both on the tap broadcast and on the intent that refresh() builds.
     */
    public static String refreshAction = "ActionReceiverRefresh";
    /**
     * Action set on the launcher intent used when single-tap opening is on. onReceive treats it
     * the same as refreshAction.
     */
    public static String openAction = "ActionReceiverOpen";
    protected static IEntity entity = null;
    protected static UnitValue zeroUsage = new UnitValue(Unit.UNIT_KB, "0");
    protected static UnitValue defaultUsage = new UnitValue(Unit.UNIT_KB, "0");
    /**
     * A single RemoteViews is created in each onUpdate and reused for every widget in the loop.
     * Each iteration sets the click intent and bitmap again before pushing it.
     */
    private RemoteViews remoteViews;
    /**
     * Holds the renderer chosen for the current unit. It is typed Object so the instanceof check
     * below decides whether it can supply a bitmap.
     */
    Object widgetRenderer;
    int widgetId;
    Bitmap widgetBitmap;
    String widgetName;

    public ZaldeRiaWidgetBase() {
    }


    /**
     * The appWidgetIds argument is not consulted. The widgets redrawn are those in the stored WGID
     * list, each under the id it was saved with.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Applies the app's language setting to the application context before any renderer is
        // built.
        AppConfig.applyLanguage(context.getApplicationContext());
        boolean isActivated = ServiceProxy.isActivated(context);
        ServiceProxy.setActivated(context, isActivated);
        // Setting TWTO decides the tap action. Exactly "Y" makes a tap open the app; anything
        // else, including a missing value, makes a tap refresh the widgets.
        String singleTap = new SettingsStore(context.getApplicationContext()).getString("TWTO");

        remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(),
                R.layout.widget_standard);
        // listType describes the stored list so getObject can rebuild it. A null result, when
        // nothing is stored, means no widget is updated.
        Type listType = new WidgetUnitListTypeToken(this).getType();
        CopyOnWriteArrayList<WidgetUnit> widgetUnits = new CopyOnWriteArrayList<WidgetUnit>();
        @SuppressWarnings("unchecked")
        CopyOnWriteArrayList<WidgetUnit> widgetArray = (CopyOnWriteArrayList<WidgetUnit>)
                new SettingsStore(context.getApplicationContext(), "widgets").getObject("WGID", listType);
        if (widgetArray != null) {
            for (Object item : widgetArray) {
                // entries that are not widget units are skipped
                if (item instanceof WidgetUnit) {
                    WidgetUnit widgetUnit = (WidgetUnit) item;

                    widgetName = widgetUnit.getWidgetName();
                    try {

                        widgetId = widgetUnit.getWidgetId();

                        // When activated, each of the thirteen known style names maps to its own
                        // renderer. The names match the keys that
                        // WidgetConfigurationBase.selectStyle puts into WidgetUnit.
                        if (isActivated) {
                            if (widgetName.equals("StyleDayMonthGSM12")) {
                                widgetRenderer = new DayMonthRenderer(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleElapsed12")) {
                                widgetRenderer = new Elapsed12Renderer(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleDayMonthWIFI12")) {
                                widgetRenderer = new WifiDayMonthLargeRenderer(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleDayMonthGSMWIFI12")) {
                                widgetRenderer = new DayMonthWifiRenderer(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleElapsed12Circle")) {
                                widgetRenderer = new Elapsed12CircleRenderer(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleAccountGSMPeriod12")) {
                                widgetRenderer = new AccountGsmPeriodWidgetStyle(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleDayMonthGSM11")) {
                                widgetRenderer = new DayMonthGsmWidgetStyle(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleDayMonthWIFI11")) {
                                widgetRenderer = new WifiDayMonthSmallRenderer(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleElapsedGSM11")) {
                                widgetRenderer = new ElapsedGsmStyle(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleAccountGSM11")) {
                                widgetRenderer = new AccountGsmWidgetStyle(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("ICSStyleDayMonthGSM12")) {
                                widgetRenderer = new IcsDayMonthGsmImage(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("ICSStyleDayMonthWIFI12")) {
                                widgetRenderer = new IcsDayMonthWifiImage(context.getApplicationContext(), widgetUnit);
                            } else if (widgetName.equals("StyleTodayElapsed12")) {
                                widgetRenderer = new TodayElapsedStyle(context.getApplicationContext(), widgetUnit);
                            }
                        } else {
                            // Without activation, only "StyleDayMonthGSM12" and "StyleElapsed12"
                            // keep their own renderer. Any other name containing "12", such as
                            // "StyleElapsed12Circle", is drawn by DayMonthRenderer. A name without
                            // "12", such as "StyleElapsedGSM11", is drawn by
                            // DayMonthGsmWidgetStyle.
                            if (widgetName.contains("12")) {
                                if (widgetName.equals("StyleDayMonthGSM12")) {
                                    widgetRenderer = new DayMonthRenderer(context.getApplicationContext(), widgetUnit);
                                } else if (widgetName.equals("StyleElapsed12")) {
                                    widgetRenderer = new Elapsed12Renderer(context.getApplicationContext(), widgetUnit);
                                } else {
                                    widgetRenderer = new DayMonthRenderer(context.getApplicationContext(), widgetUnit);
                                }
                            } else {
                                widgetRenderer = new DayMonthGsmWidgetStyle(context.getApplicationContext(), widgetUnit);
                            }


                        }

                        // Only these classes are cast to BitmapSource. A renderer of any other
                        // type, or null, leaves this unit without an update.
                        if (widgetRenderer instanceof DayMonthRenderer ||
                                widgetRenderer instanceof Elapsed12Renderer ||
                                widgetRenderer instanceof WifiDayMonthLargeRenderer ||
                                widgetRenderer instanceof DayMonthWifiRenderer ||
                                widgetRenderer instanceof Elapsed12CircleRenderer ||
                                widgetRenderer instanceof AccountGsmPeriodWidgetStyle ||
                                widgetRenderer instanceof DayMonthGsmWidgetStyle ||
                                widgetRenderer instanceof WifiDayMonthSmallRenderer ||
                                widgetRenderer instanceof ElapsedGsmStyle ||
                                widgetRenderer instanceof AccountGsmWidgetStyle ||
                                widgetRenderer instanceof IcsDayMonthGsmImage ||
                                widgetRenderer instanceof IcsDayMonthWifiImage ||
                                widgetRenderer instanceof TodayElapsedStyle) {
                            widgetBitmap = ((BitmapSource) widgetRenderer).getBitmap();

                            if (singleTap != null && singleTap.compareTo("Y") == 0) {
                                // Launcher intent for the app's activity. FLAG_ACTIVITY_NEW_TASK
                                // is required because the activity is started from outside an
                                // activity context, through the widget host.
                                Intent intentZaldeRia = new Intent(Intent.ACTION_MAIN, null);
                                intentZaldeRia.setAction(openAction);
                                intentZaldeRia.addCategory(Intent.CATEGORY_LAUNCHER);
                                // The target activity is the package name plus ".ZaldeRia".
                                ComponentName component = new ComponentName(context.getApplicationContext().getPackageName(), context.getApplicationContext().getPackageName() + ".ZaldeRia");
                                intentZaldeRia.setComponent(component);
                                intentZaldeRia.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // Request code and flags are 0 for every widget and the intent is
                                // identical each time, so all widgets share one PendingIntent.
                                PendingIntent pendingIntentMC = PendingIntent.getActivity(context.getApplicationContext(), 0, intentZaldeRia, 0);
                                remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntentMC);

                                remoteViews.setImageViewBitmap(R.id.ImageView01, widgetBitmap);

                                // An id below 0 is never pushed to the widget manager.
                                if (widgetId >= 0) {
                                    appWidgetManager.updateAppWidget(widgetId, remoteViews);
                                }

                            } else {
                                // The broadcast goes to ZaldeRiaWidget, whose onReceive turns
                                // refreshAction into another onUpdate.
                                Intent intent = new Intent(context.getApplicationContext(), ZaldeRiaWidget.class);
                                intent.setAction(refreshAction);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);
                                remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent);

                                remoteViews.setImageViewBitmap(R.id.ImageView01, widgetBitmap);

                                if (widgetId >= 0) {
                                    appWidgetManager.updateAppWidget(widgetId, remoteViews);
                                }

                            }

                        }

                    } catch (Exception e) {
                        // A failure in one unit is printed and logged, widgetId is set to -1, and
                        // the loop moves on to the next unit.
                        e.printStackTrace();
                        AppLog.getInstance(context.getApplicationContext());
                        AppLog.logException(e);
                        widgetId = -1;
                    }
                }

            }
        }


    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both custom actions rebuild every stored widget. The ids gathered for
        // ZaldeRiaWidgetBase's component are passed on, although onUpdate draws from the stored
        // list.
        if (intent.getAction().equals(refreshAction) || intent.getAction().equals(openAction)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), ZaldeRiaWidgetBase.class.getName())));

        }
        // super.onReceive also runs for the custom actions. It dispatches standard widget
        // broadcasts such as update and delete to onUpdate and onDeleted.
        if (context != null && intent != null)
            super.onReceive(context, intent);
    }

    @Override
    public void onDisabled(Context context) {
        // Logs under the tag ZaldeRiaWidgetonDisabled before the default handling.
        Log.i("ZaldeRiaWidgetonDisabled", refreshAction);
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes from the stored WGID list every unit whose id is among the deleted ids, then
        // saves the list back. Nothing is written when no list is stored.
        super.onDeleted(context, appWidgetIds);
        Type listType = new WidgetUnitListTypeToken(this).getType();
        CopyOnWriteArrayList<WidgetUnit> mockList = new CopyOnWriteArrayList<WidgetUnit>();

        SettingsStore settingsStore = new SettingsStore(context, "widgets");

        @SuppressWarnings("unchecked")
        CopyOnWriteArrayList<WidgetUnit> widgetArray = (CopyOnWriteArrayList<WidgetUnit>)
                settingsStore.getObject("WGID", listType);

        if (widgetArray != null) {

            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does
            // not disturb the iteration. For example, stored ids 5, 7 and 9 with deleted ids {7}
            // leave 5 and 9.
            for (WidgetUnit widgetUnit : widgetArray) {
                for (int i = 0; i < appWidgetIds.length; i++) {
                    if (widgetUnit.getWidgetId() == appWidgetIds[i]) {
                        widgetArray.remove(widgetUnit);
                    }
                }
            }

            settingsStore.putObject("WGID", widgetArray, listType);

        }

    }

    /**
     * Refresh the widget
     */
    @Override
    public final void refresh() {

        // Runs only when the service instance and its context both exist; otherwise the call does
        // nothing.
        if (ZaldeRiaService.getInstance() != null && ZaldeRiaService.getInstance().getContext() != null) {

            final Intent intent = new Intent(ZaldeRiaService.getInstance().getContext(), ZaldeRiaWidgetBase.class);
            intent.setAction(refreshAction);
            // onReceive is called directly rather than through a broadcast, so the whole update
            // runs on the calling thread.
            onReceive(ZaldeRiaService.getInstance().getContext(), intent);

        }

    }

    /**
     * Release handler for widget
     */
    @Override
    public final void release() {

    }


}
