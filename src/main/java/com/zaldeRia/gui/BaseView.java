/*
 * Paints a full-screen panel with a four-icon toolbar along the bottom, and shows one of four
 * screens chosen by the static menuState: network traffic cards (0), logs (1), stats charts (2) or
 * a one-shot refresh (3). The constructor derives all layout from the display height: a row
 * height, the tops of the mobile and Wi-Fi blocks, and the toolbar top. onDraw repaints the
 * toolbar, installs a ToolbarTouchListener built from the icon positions it just computed, and
 * hands the content area to helper drawers and chart builders. In the traffic state,
 * drawTrafficStats starts a PeriodicRefresher on refreshHandler, while updateTrafficRates turns
 * byte totals into rates kept in static fields that every instance shares.
 */
package com.zaldeRia.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.base.Entity;
import com.zaldeRia.base.Type;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import unnamed.AppConfig;
import unnamed.BitmapScaler;
import unnamed.ChartBuilder;
import unnamed.BillingChartBuilder;
import unnamed.ChartRenderer;
import unnamed.DisplayUtils;
import unnamed.MobileSevenDayChartBuilder;
import unnamed.NetworkTrafficReader;
import unnamed.PaintRefresher;
import unnamed.PeriodicRefresher;
import unnamed.ServiceProxy;
import unnamed.SettingsStore;
import unnamed.StorageInfoDrawer;
import unnamed.ToolbarTouchListener;
import unnamed.TotalChartBuilder;
import unnamed.TrafficCardDrawer;
import unnamed.TrafficChart;
import unnamed.TrafficFormatter;
import unnamed.TransferChart;
import unnamed.UnitValue;
import unnamed.UsageChartLoader;
import unnamed.ViewInvalidator;

public class BaseView extends View {
    /**
     * onDraw clears this only when the stats view mode is outside 0..5, at the same moment it
     * resets animFrame.
     */
    public static boolean needsRedraw = false;
    /**
     * Static, so a speed survives between calls and between instances; it keeps its last value
     * while the matching byte baseline is still zero.
     */
    private static long wifiSpeed = 0;
    private static long mobileSpeed = 0;
    /**
     * Selects the screen: 0 network, 1 logs, 2 stats, 3 refresh. After handling a refresh, onDraw
     * puts it back to 0.
     */
    private static int menuState = 0;
    /**
     * Animation step for the single-chart modes; it starts at -1, is set to 0 on entering a mode
     * outside 0..5, and advanceFrame moves it up to 5.
     */
    private static int animFrame = -1;
    /**
     * Stats sub-mode: -1 draws the six-chart overview, 0 to 3 draw one bar chart, 4 the transfer
     * chart over a grid, and 5 the usage chart.
     */
    private static int viewMode = -1;
    public final int gap;
    /**
     * True once drawTrafficStats has started the refresh loop; onDraw clears it on any screen
     * other than network, so coming back restarts the loop.
     */
    public boolean refreshing;
    /**
     * Guards UsageChartLoader.loadData so that it is started only once for this view.
     */
    public boolean statsStarted;
    private Context appContext;
    private UnitValue wifiRate;
    private IEntity mobileEntity;
    private int rowHeight;
    private int viewWidth;
    private int viewHeight;
    private boolean redrawFlag;
    private float scale;
    private float density;
    Handler uiHandler;
    int frameCounter;
    private IEntity wifiEntity;
    private UnitValue mobileRate;
    /**
     * 7dp on screens with density below 1, 15dp otherwise; it is set once in the constructor.
     */
    private final int iconMargin;
    private int mobileRowTop;
    private int wifiRowTop;
    private int menuTop;
    private Handler refreshHandler;
    private Runnable refreshTask;
    /**
     * Divisor used by updateTrafficRates: 5 at construction, 1 when drawTrafficStats starts the
     * loop, and 3 after resetSampleCount.
     */
    private int sampleCount;
    /**
     * Byte totals from the previous sample. They stay zero until the first sample, so that first
     * sample yields no new speed.
     */
    private static long lastWifiBytes;
    private static long lastMobileBytes;
    /**
     * Fourth toolbar icon; it is decoded again and rescaled on every draw.
     */
    public Bitmap refreshIcon;

    /**
     * These static accessors hand private layout and refresh state to the helper classes that are
     * constructed with this view.
     */
    public static int getHeightOf(BaseView baseView) {
        return baseView.viewHeight;
    }

    public static int getMenuTopOf(BaseView baseView) {
        return baseView.menuTop;
    }

    public static Context getAppContextOf(BaseView baseView) {
        return baseView.appContext;
    }

    public BaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.gap = 4;
        this.redrawFlag = true;
        this.scale = 1.0f;
        this.density = 1.0f;
        this.uiHandler = new Handler();
        this.refreshing = false;
        this.sampleCount = 5;
        this.frameCounter = 0;
        this.statsStarted = false;
        this.appContext = context.getApplicationContext();
        this.mobileEntity = new Entity("M");
        this.wifiEntity = new Entity("W");
        // Low-density screens get the smaller icon margin.
        if (DisplayUtils.getDensity(context) < 1.0f) {
            this.iconMargin = DisplayUtils.dpToPx(7, context);
        } else {
            this.iconMargin = DisplayUtils.dpToPx(15, context);
        }
        // Stays 0 below API 11; on API 11 and later the content is pushed down by 55dp.
        int topOffset = 0;
        // Width and height come from the whole default display, not from the view's measured size.
        this.viewWidth = getWindowDisplay(context).getWidth();
        this.viewHeight = getWindowDisplay(context).getHeight();
        this.scale = DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext());
        if (Build.VERSION.SDK_INT >= 11) {
            topOffset = DisplayUtils.dpToPx(55.0f, context);
        }
        // Scales below 1 are lowered a further 0.05 (0.75 becomes 0.70), which shrinks toolbar
        // text and enlarges the icon trim on phones.
        if (this.scale < 1.0f) {
            this.scale -= 0.05f;
        }
        this.density = DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext());
        // Height minus 55dp, minus six 4dp gaps and three 10dp margins, split into 9.5 rows. At
        // density 1 on an 800px display: (800 - 55 - 24 - 30) / 9.5 = 72.7, rounded to 73. The
        // 55dp is subtracted even when topOffset is 0.
        this.rowHeight = Math.round(((this.viewHeight - DisplayUtils.dpToPx(55.0f, context)) - ((DisplayUtils.dpToPx(4, context) * 6) + (DisplayUtils.dpToPx(10, context) * 3))) / Float.valueOf("9.5").floatValue());
        // With density 1, offset 55 and row 73, the mobile block starts at 65, the Wi-Fi block
        // after 4 rows, 3 gaps and a second margin at 379, and the toolbar after 8 rows, 6 gaps
        // and 3 margins at 693.
        this.mobileRowTop = DisplayUtils.dpToPx(10, context) + topOffset;
        this.wifiRowTop = (DisplayUtils.dpToPx(10, context) * 2) + topOffset + (this.rowHeight * 4) + (DisplayUtils.dpToPx(4, context) * 3);
        this.menuTop = (DisplayUtils.dpToPx(10, context) * 3) + topOffset + (this.rowHeight * 8) + (DisplayUtils.dpToPx(4, context) * 6);
    }

    public static void setViewMode(int mode) {
        viewMode = mode;
    }

    public static int getViewMode() {
        return viewMode;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getSmallGap() {
        return DisplayUtils.dpToPx(4, this.appContext);
    }

    public final void markNeedsDraw() {
        this.redrawFlag = true;
    }

    public final boolean needsDraw() {
        return this.redrawFlag;
    }

    public final int getRowHeight() {
        return this.rowHeight;
    }

    public final int getViewWidth() {
        return this.viewWidth;
    }

    public final int getIconMargin() {
        return this.iconMargin;
    }

    public final int getMobileRowTop() {
        return this.mobileRowTop;
    }

    public final int getWifiRowTop() {
        return this.wifiRowTop;
    }

    public static void setMenuState(int state) {
        menuState = state;
    }

    /**
     * menuState predicates; the refresh state shares the globe's green highlight in onDraw.
     */
    private static boolean isGlobeState() {
        return menuState == 0;
    }

    private static boolean isLogsState() {
        return menuState == 1;
    }

    public static boolean isStatsState() {
        return menuState == 2;
    }

    private static boolean isRefreshState() {
        return menuState == 3;
    }

    public static Handler getRefreshHandlerOf(BaseView baseView) {
        return baseView.refreshHandler;
    }

    public static Runnable getRefreshTaskOf(BaseView baseView) {
        return baseView.refreshTask;
    }

    public static long getLastWifiBytes() {
        return lastWifiBytes;
    }

    public static long getLastMobileBytes() {
        return lastMobileBytes;
    }

    /**
     * Sets the divisor to 3 for the next rate computation.
     */
    public static void resetSampleCount(BaseView baseView) {
        baseView.sampleCount = 3;
    }

    public static int getSampleCount(BaseView baseView) {
        return baseView.sampleCount;
    }

    public final UnitValue getWifiRate() {
        return this.wifiRate;
    }

    public final UnitValue getMobileRate() {
        return this.mobileRate;
    }

    // Each rate is the byte delta since the previous sample divided by the sample count.
    public static void updateTrafficRates(BaseView baseView) {
        // The speed is recomputed only once a baseline exists. Example: baseline 10,000 bytes, new
        // total 16,000, sampleCount 3, giving a speed of 2,000. A zero or negative delta is shown
        // as a zero rate, but the stored speed keeps its value.
        if (lastWifiBytes > 0) {
            wifiSpeed = (NetworkTrafficReader.getInstance().getWifiTotalBytes(baseView.getContext()) - lastWifiBytes) / baseView.sampleCount;
        }
        if (wifiSpeed > 0) {
            baseView.wifiRate = TrafficFormatter.formatRate(wifiSpeed);
        } else {
            baseView.wifiRate = TrafficFormatter.formatRate(0.0);
        }
        // The total is read again rather than reused, so the next delta starts from this newest
        // reading.
        lastWifiBytes = NetworkTrafficReader.getInstance().getWifiTotalBytes(baseView.getContext());
        if (lastMobileBytes > 0) {
            mobileSpeed = (NetworkTrafficReader.getInstance().getMobileTotalBytes(baseView.getContext()) - lastMobileBytes) / baseView.sampleCount;
        }
        if (mobileSpeed > 0) {
            baseView.mobileRate = TrafficFormatter.formatRate(mobileSpeed);
        } else {
            baseView.mobileRate = TrafficFormatter.formatRate(0.0);
        }
        lastMobileBytes = NetworkTrafficReader.getInstance().getMobileTotalBytes(baseView.getContext());
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grey content background, then a black band from menuTop to the bottom for the toolbar.
        canvas.drawColor(Color.rgb(190, 190, 190));
        Rect rect = new Rect(0, this.menuTop, this.viewWidth, this.viewHeight);
        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        canvas.drawRect(rect, paint);
        // Text is 13 x scale when scale is below 1, otherwise 10 x scale; a scale of 2.0 gives
        // 20px.
        int textSize = this.scale < 1.0f ? Math.round(this.scale * 13.0f) : Math.round(this.scale * 10.0f);
        Paint globePaint = new Paint();
        globePaint.setStyle(Paint.Style.FILL);
        globePaint.setAntiAlias(true);
        globePaint.setTextSize(textSize);
        AppConfig.applyTypeface(this.appContext, globePaint);
        // The active entry gets the green icon and green label; every other entry is white.
        Bitmap globeBitmap = (isGlobeState() || isRefreshState()) ? BitmapFactory.decodeResource(getContext().getResources(), R.drawable.globegreen) : BitmapFactory.decodeResource(getContext().getResources(), R.drawable.globewhite);
        if (isGlobeState() || isRefreshState()) {
            globePaint.setColor(Color.rgb(145, 189, 8));
        } else {
            globePaint.setColor(Color.WHITE);
        }
        // On phones each icon is trimmed by 15 x scale px in both dimensions; on tablets it is
        // rescaled to its own size.
        Bitmap globeIcon = DisplayUtils.isTablet(this.appContext) ? BitmapScaler.scale(globeBitmap, globeBitmap.getWidth(), globeBitmap.getHeight()) : BitmapScaler.scale(globeBitmap, globeBitmap.getWidth() - ((int) (this.scale * 15.0f)), globeBitmap.getHeight() - ((int) (this.scale * 15.0f)));
        // Leaves five equal gaps around four icons, all sized by the globe's width. Example: width
        // 480 and icon 60 give (480 - 240) / 5 = 48.
        int spacing = (this.viewWidth - (globeIcon.getWidth() * 4)) / 5;
        int globeWidth = globeIcon.getWidth();
        int iconTop = this.menuTop + ((int) (getSmallGap() * this.scale));
        canvas.drawBitmap(globeIcon, spacing, iconTop, null);
        // The label is centred under the icon: x = left + (icon width - text width) / 2, and the
        // baseline is icon top + text size + icon height.
        canvas.drawText(this.appContext.getString(R.string.network_menu), ((globeIcon.getWidth() - globePaint.measureText(this.appContext.getString(R.string.network_menu))) / 2.0f) + spacing, iconTop + globePaint.getTextSize() + globeIcon.getHeight(), globePaint);
        Paint statsPaint = new Paint();
        statsPaint.setStyle(Paint.Style.FILL);
        statsPaint.setAntiAlias(true);
        statsPaint.setTextSize(textSize);
        AppConfig.applyTypeface(this.appContext, statsPaint);
        Bitmap statsBitmap = isStatsState() ? BitmapFactory.decodeResource(getContext().getResources(), R.drawable.statsgreen) : BitmapFactory.decodeResource(getContext().getResources(), R.drawable.statswhite);
        if (isStatsState()) {
            statsPaint.setColor(Color.rgb(145, 189, 8));
        } else {
            statsPaint.setColor(Color.WHITE);
        }
        Bitmap statsIcon = DisplayUtils.isTablet(this.appContext) ? BitmapScaler.scale(statsBitmap, statsBitmap.getWidth(), statsBitmap.getHeight()) : BitmapScaler.scale(statsBitmap, statsBitmap.getWidth() - ((int) (this.scale * 15.0f)), statsBitmap.getHeight() - ((int) (this.scale * 15.0f)));
        int statsWidth = statsIcon.getWidth();
        // Second slot: two gaps plus one icon width, 156 in the example above.
        int statsLeft = (spacing * 2) + globeIcon.getWidth();
        canvas.drawBitmap(statsIcon, statsLeft, iconTop, null);
        canvas.drawText(this.appContext.getString(R.string.stats_menu), (spacing * 2) + globeIcon.getWidth() + ((statsIcon.getWidth() - statsPaint.measureText(this.appContext.getString(R.string.stats_menu))) / 2.0f), iconTop + statsPaint.getTextSize() + statsIcon.getHeight(), statsPaint);
        Paint logsPaint = new Paint();
        logsPaint.setStyle(Paint.Style.FILL);
        logsPaint.setAntiAlias(true);
        logsPaint.setTextSize(textSize);
        AppConfig.applyTypeface(this.appContext, logsPaint);
        Bitmap logsBitmap = isLogsState() ? BitmapFactory.decodeResource(getContext().getResources(), R.drawable.loggreen) : BitmapFactory.decodeResource(getContext().getResources(), R.drawable.logwhite);
        if (isLogsState()) {
            logsPaint.setColor(Color.rgb(145, 189, 8));
        } else {
            logsPaint.setColor(Color.WHITE);
        }
        Bitmap logsIcon = DisplayUtils.isTablet(this.appContext) ? BitmapScaler.scale(logsBitmap, logsBitmap.getWidth(), logsBitmap.getHeight()) : BitmapScaler.scale(logsBitmap, logsBitmap.getWidth() - ((int) (this.scale * 15.0f)), logsBitmap.getHeight() - ((int) (this.scale * 15.0f)));
        int logsWidth = statsIcon.getWidth();
        // Third slot: three gaps plus two icon widths, 264 in the example.
        int logsLeft = (spacing * 3) + logsIcon.getWidth() + logsIcon.getWidth();
        canvas.drawBitmap(logsIcon, logsLeft, iconTop, null);
        canvas.drawText(this.appContext.getString(R.string.logs_menu), (spacing * 3) + statsIcon.getWidth() + globeIcon.getWidth() + ((logsIcon.getWidth() - logsPaint.measureText(this.appContext.getString(R.string.logs_menu))) / 2.0f), iconTop + logsPaint.getTextSize() + logsIcon.getHeight(), logsPaint);
        // Decides whether the fourth entry is the apps list (supported and API above 7) or
        // refresh.
        boolean appsListSupported = ServiceProxy.isAppsListSupported(this.appContext);
        Paint refreshPaint = new Paint();
        refreshPaint.setStyle(Paint.Style.FILL);
        refreshPaint.setAntiAlias(true);
        refreshPaint.setTextSize(textSize);
        AppConfig.applyTypeface(this.appContext, refreshPaint);
        // In the refresh state a PaintRefresher is posted with this paint after one second on a
        // fresh Handler.
        if (isRefreshState()) {
            Handler handler = new Handler();
            if (!appsListSupported || Build.VERSION.SDK_INT <= 7) {
                this.refreshIcon = loadIcon(R.drawable.refreshgreen);
            }
            refreshPaint.setColor(Color.rgb(145, 189, 8));
            handler.postDelayed(new PaintRefresher(this, appsListSupported, refreshPaint), 1000L);
        } else if (!appsListSupported || Build.VERSION.SDK_INT <= 7) {
            this.refreshIcon = loadIcon(R.drawable.refreshwhite);
            refreshPaint.setColor(Color.WHITE);
        }
        // When the apps list applies, its icon and a white label replace whatever the branches
        // above chose, even in the refresh state.
        if (appsListSupported && Build.VERSION.SDK_INT > 7) {
            this.refreshIcon = loadIcon(R.drawable.aps);
            refreshPaint.setColor(Color.WHITE);
        }
        if (DisplayUtils.isTablet(this.appContext)) {
            this.refreshIcon = BitmapScaler.scale(this.refreshIcon, this.refreshIcon.getWidth(), this.refreshIcon.getHeight());
        } else {
            this.refreshIcon = BitmapScaler.scale(this.refreshIcon, this.refreshIcon.getWidth() - ((int) (this.scale * 15.0f)), this.refreshIcon.getHeight() - ((int) (this.scale * 15.0f)));
        }
        int refreshWidth = this.refreshIcon.getWidth();
        // The fourth icon's left edge is four gaps plus three icon widths: with 48 and 60 that is
        // 192 + 180 = 372.
        int refreshOffset = (spacing * 4) + this.refreshIcon.getWidth() + this.refreshIcon.getWidth();
        int refreshLeft = this.refreshIcon.getWidth() + refreshOffset;
        canvas.drawBitmap(this.refreshIcon, refreshLeft, iconTop, null);
        if (appsListSupported && Build.VERSION.SDK_INT > 7) {
            canvas.drawText(this.appContext.getString(R.string.menu_appslist), (spacing * 4) + globeIcon.getWidth() + statsIcon.getWidth() + logsIcon.getWidth() + ((this.refreshIcon.getWidth() - refreshPaint.measureText(this.appContext.getString(R.string.menu_appslist))) / 2.0f), iconTop + refreshPaint.getTextSize() + this.refreshIcon.getHeight(), refreshPaint);
        } else {
            canvas.drawText(this.appContext.getString(R.string.refresh_menu), (spacing * 4) + globeIcon.getWidth() + statsIcon.getWidth() + logsIcon.getWidth() + ((this.refreshIcon.getWidth() - refreshPaint.measureText(this.appContext.getString(R.string.refresh_menu))) / 2.0f), iconTop + refreshPaint.getTextSize() + this.refreshIcon.getHeight(), refreshPaint);
        }
        // The listener is rebuilt on every draw so that its hit areas match the positions just
        // drawn.
        setOnTouchListener(new ToolbarTouchListener(this, spacing, spacing, globeWidth, iconTop, statsLeft, statsWidth, logsLeft, logsWidth, refreshLeft, refreshWidth));
        // Leaving the network screen stops the refresh loop and clears the flag, so
        // drawTrafficStats starts it afresh on return.
        if (!isGlobeState()) {
            this.refreshing = false;
            stopRefresh();
        }
        if (isGlobeState()) {
            drawTrafficStats(canvas);
            // Starts the usage data load once, and only if the service instance exists.
            if (!this.statsStarted && ServiceProxy.isAppsListSupported(this.appContext) && Build.VERSION.SDK_INT > 7 && ZaldeRiaService.getInstance() != null) {
                UsageChartLoader usageChartLoader = new UsageChartLoader(this);
                this.statsStarted = true;
                usageChartLoader.loadData(false);
            }
        } else if (isLogsState()) {
            // The logs screen passes the mobile icon, trimmed by 1dp on phones, to
            // StorageInfoDrawer, which draws into the canvas.
            Bitmap mobileBitmap = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.mobile2);
            new StorageInfoDrawer(canvas, this.appContext, this, DisplayUtils.isTablet(this.appContext) ? BitmapScaler.scale(mobileBitmap, mobileBitmap.getWidth(), mobileBitmap.getHeight()) : BitmapScaler.scale(mobileBitmap, mobileBitmap.getWidth() - DisplayUtils.dpToPx(1.0f, this.appContext), mobileBitmap.getHeight() - DisplayUtils.dpToPx(1.0f, this.appContext)));
        } else if (isStatsState()) {
            // A stored value of 2 selects BillingChartBuilder instead of ChartBuilder for mode 2
            // and for the overview's third slot.
            boolean useSecondChart = new SettingsStore(ZaldeRia.getInstance()).getInt("KSTT") == 2;
            // Any mode outside 0..5, including -1, resets the animation so the next single chart
            // starts from frame 0.
            if (viewMode != 0 && viewMode != 1 && viewMode != 2 && viewMode != 3 && viewMode != 4 && viewMode != 5) {
                needsRedraw = false;
                animFrame = 0;
            }
            if (viewMode == -1) {
                UsageChartLoader chartLoader = new UsageChartLoader(this);
                // On the first overview draw with usage support, only the data load is started and
                // no charts are drawn in this pass.
                if (!this.statsStarted && ServiceProxy.isAppsListSupported(this.appContext) && Build.VERSION.SDK_INT > 7 && ZaldeRiaService.getInstance() != null) {
                    this.statsStarted = true;
                    chartLoader.loadData(true);
                } else {
                    // Space between the mobile top and the toolbar, less 10 small gaps on low
                    // density (6 otherwise), split into three chart rows. With 65, 693 and 4px
                    // gaps: (628 - 24) / 3 = 201.
                    int chartHeight = (DisplayUtils.getDensity(ZaldeRia.getInstance().getApplicationContext()) < 1.0f ? (this.menuTop - this.mobileRowTop) - (getSmallGap() * 10) : (this.menuTop - this.mobileRowTop) - (getSmallGap() * 6)) / 3;
                    // Left column runs from chartLeft to half the width; the right column starts
                    // at iconMargin plus half the remaining width.
                    int chartLeft = this.iconMargin + Math.round(10.0f * this.scale);
                    new MobileSevenDayChartBuilder(true).getChart().drawOverlay(canvas, chartLeft, this.mobileRowTop, ((this.viewWidth - this.iconMargin) / 2) - this.iconMargin, chartHeight);
                    new TrafficChart(this, true).chart.drawOverlay(canvas, this.iconMargin + ((this.viewWidth - this.iconMargin) / 2), this.mobileRowTop, this.viewWidth - this.iconMargin, chartHeight);
                    (new SettingsStore(ZaldeRia.getInstance()).getInt("KSTT") == 2 ? new BillingChartBuilder(this, true).chart : new ChartBuilder(this, true).chart).drawOverlay(canvas, chartLeft, this.mobileRowTop + chartHeight + (getSmallGap() * 2), ((this.viewWidth - this.iconMargin) / 2) - this.iconMargin, chartHeight);
                    new TotalChartBuilder(this, true).chart.drawOverlay(canvas, this.iconMargin + ((this.viewWidth - this.iconMargin) / 2), this.mobileRowTop + chartHeight + (getSmallGap() * 2), this.viewWidth - this.iconMargin, chartHeight);
                    new TransferChart(getContext()).chart.drawOverlay(canvas, chartLeft, this.mobileRowTop + chartHeight + chartHeight + (getSmallGap() * 2), ((this.viewWidth - this.iconMargin) / 2) - this.iconMargin, this.mobileRowTop + chartHeight + chartHeight + chartHeight + (getSmallGap() * 2));
                    // The sixth overview slot, usage, is drawn only where the apps list applies.
                    if (ServiceProxy.isAppsListSupported(this.appContext) && Build.VERSION.SDK_INT > 7) {
                        chartLoader.buildChart();
                        chartLoader.chart.drawOverlay(canvas, this.iconMargin + ((this.viewWidth - this.iconMargin) / 2), this.mobileRowTop + chartHeight + chartHeight + (getSmallGap() * 2), this.viewWidth - this.iconMargin, this.mobileRowTop + chartHeight + chartHeight + chartHeight + (getSmallGap() * 2));
                    }
                }
            } else if (viewMode == 0) {
                // Each single-chart mode draws bars across the content area for the current
                // animFrame, then advanceFrame schedules the next frame.
                new MobileSevenDayChartBuilder(false, animFrame).getChart().drawBars(canvas, Math.round(this.iconMargin + (20.0f * this.density)), this.mobileRowTop, this.viewWidth - this.iconMargin, this.menuTop);
                advanceFrame();
            } else if (viewMode == 1) {
                new TrafficChart(this, false, animFrame).chart.drawBars(canvas, Math.round(this.iconMargin + (20.0f * this.density)), this.mobileRowTop, this.viewWidth - this.iconMargin, this.menuTop);
                advanceFrame();
            } else if (viewMode == 2) {
                if (useSecondChart) {
                    new BillingChartBuilder(this, false, animFrame).chart.drawBars(canvas, Math.round(this.iconMargin + (20.0f * this.density)), this.mobileRowTop, this.viewWidth - this.iconMargin, this.menuTop);
                    advanceFrame();
                } else {
                    new ChartBuilder(this, false, animFrame).chart.drawBars(canvas, Math.round(this.iconMargin + (20.0f * this.density)), this.mobileRowTop, this.viewWidth - this.iconMargin, this.menuTop);
                    advanceFrame();
                }
            } else if (viewMode == 3) {
                new TotalChartBuilder(this, false, animFrame).chart.drawBars(canvas, Math.round(this.iconMargin + (20.0f * this.density)), this.mobileRowTop, this.viewWidth - this.iconMargin, this.menuTop);
                advanceFrame();
            } else if (viewMode == 4) {
                drawGridView(canvas);
            } else if (viewMode == 5 && ServiceProxy.isAppsListSupported(this.appContext) && Build.VERSION.SDK_INT > 7) {
                if (!this.statsStarted) {
                    if (ZaldeRiaService.getInstance() != null) {
                        this.statsStarted = true;
                        drawChartView(canvas, true);
                    }
                } else {
                    drawChartView(canvas, false);
                }
            }
            // Counts stats draws in a cycle from 0 to 7.
            this.frameCounter++;
            if (this.frameCounter > 7) {
                this.frameCounter = 0;
            }
        } else if (isRefreshState() && this.redrawFlag) {
            this.redrawFlag = false;
            AppConfig.getInstance().scheduleUpdate();
            drawTrafficStats(canvas);
            Toast.makeText(this.appContext, R.string.data_refreshed, Toast.LENGTH_SHORT).show();
            menuState = 0;
        }
    }

    private static Display getWindowDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Each call below frame 5 steps and invalidates, so onDraw keeps redrawing until the frame
     * reaches 5.
     */
    private void advanceFrame() {
        if (animFrame < 5) {
            animFrame++;
            invalidate();
        }
    }

    /**
     * Draws a light grey grid over the content area, then the transfer chart bars for the current
     * frame. Example: width 480 and scale 1.5 give 15px cells and 32 columns of lines from 0 to
     * 480.
     */
    private void drawGridView(Canvas canvas) {
        ChartRenderer chart = new TransferChart(getContext(), animFrame).chart;
        int left = Math.round(this.iconMargin * this.density);
        int right = this.viewWidth - Math.round(this.iconMargin * this.scale);
        int bottom = this.menuTop;
        Paint paint = new Paint();
        // The grid starts 10dp above the mobile row and ends at the toolbar top.
        int gridTop = this.mobileRowTop - DisplayUtils.dpToPx(10.0f, this.appContext);
        int cellSize = Math.round(10.0f * this.scale);
        int columns = Math.round(this.viewWidth / cellSize);
        int rows = Math.round((this.menuTop - gridTop) / cellSize);
        paint.setColor(Color.rgb(170, 170, 170));
        for (int column = 0; column <= columns; column++) {
            canvas.drawLine(cellSize * column, gridTop, cellSize * column, this.menuTop, paint);
        }
        for (int row = 0; row <= rows; row++) {
            canvas.drawLine(0.0f, (cellSize * row) + gridTop, this.viewWidth, (cellSize * row) + gridTop, paint);
        }
        chart.drawBars(canvas, left, this.mobileRowTop, right, bottom);
        advanceFrame();
    }

    /**
     * Draws the same grid as drawGridView. With loadOnly it only starts the usage load and returns
     * before any bars or frame step.
     */
    private void drawChartView(Canvas canvas, boolean loadOnly) {
        int left = Math.round(this.iconMargin * this.scale);
        int right = this.viewWidth - Math.round(this.iconMargin * this.scale);
        int bottom = this.menuTop;
        UsageChartLoader usageChartLoader = new UsageChartLoader(this, animFrame);
        Paint paint = new Paint();
        int gridTop = this.mobileRowTop - DisplayUtils.dpToPx(10.0f, this.appContext);
        int cellSize = Math.round(10.0f * this.scale);
        int columns = Math.round(this.viewWidth / cellSize);
        int rows = Math.round((this.menuTop - gridTop) / cellSize);
        paint.setColor(Color.rgb(170, 170, 170));
        for (int column = 0; column <= columns; column++) {
            canvas.drawLine(cellSize * column, gridTop, cellSize * column, this.menuTop, paint);
        }
        for (int row = 0; row <= rows; row++) {
            canvas.drawLine(0.0f, (cellSize * row) + gridTop, this.viewWidth, (cellSize * row) + gridTop, paint);
        }
        if (loadOnly) {
            usageChartLoader.loadData(true);
            return;
        }
        usageChartLoader.buildChart();
        usageChartLoader.chart.drawBars(canvas, left, this.mobileRowTop, right, bottom);
        advanceFrame();
    }

    /**
     * Synchronized; it removes the pending task from its handler, and when the handler is already
     * null it just clears both fields.
     */
    public final synchronized void stopRefresh() {
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacks(this.refreshTask);
        }
        this.refreshHandler = null;
        this.refreshTask = null;
    }

    /**
     * The loop starts only while refreshing is false: a new handler, a divisor of 1, and a
     * PeriodicRefresher run at once on the drawing thread.
     */
    private void drawTrafficStats(Canvas canvas) {
        if (!this.refreshing) {
            this.refreshHandler = new Handler();
            this.refreshing = true;
            this.sampleCount = 1;
            this.refreshTask = new PeriodicRefresher(this);
            this.refreshTask.run();
        }
        // The two cards are drawn at the row tops fixed in the constructor.
        new TrafficCardDrawer(canvas, this, Type.MOBILE, this.mobileRowTop);
        new TrafficCardDrawer(canvas, this, Type.WIFI, this.wifiRowTop);
    }

    /**
     * Decodes the white refresh icon; loadIcon also stores it in refreshIcon as a side effect.
     */
    public static Bitmap getRefreshIconOf(BaseView baseView) {
        return baseView.loadIcon(R.drawable.refreshwhite);
    }

    private Bitmap loadIcon(int resId) {
        this.refreshIcon = BitmapFactory.decodeResource(getContext().getResources(), resId);
        return this.refreshIcon;
    }

    /**
     * Queues a ViewInvalidator on uiHandler, which was created in the constructor and so posts to
     * that thread's looper.
     */
    public final void postRefresh() {
        this.uiHandler.post(new ViewInvalidator(this));
    }
}
