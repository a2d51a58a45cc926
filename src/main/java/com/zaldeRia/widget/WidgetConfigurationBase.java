/*
 * Runs the widget configuration screen. onCreate wires the layout, the style spinner, the colour,
 * transparency and font-size controls and the save and cancel buttons to listener objects, and
 * starts ZaldeRiaService. Subclasses must assign styleAdapter and put a screen name under
 * configKey into the bundle before calling onCreate here, because onCreate reads both. selectStyle
 * turns the current control values into a WidgetUnit, renders it with the renderer for the chosen
 * style, and keeps the resulting bitmap and name in previewBitmap and previewText. The static
 * accessors let other classes that hold a configuration reference reach its private views and
 * preview state.
 */
package com.zaldeRia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.service.ZaldeRiaService;
import com.zaldeRiaTrial.R;

import unnamed.IcsDayMonthGsmImage;
import unnamed.IcsDayMonthWifiImage;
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
import unnamed.WidgetStyleSpinnerListener;
import unnamed.TransparencySeekListener;
import unnamed.ProgressSeekListener;
import unnamed.BackgroundColorDialogClick;
import unnamed.TextColorDialogClick;
import unnamed.BoldColorDialogClick;
import unnamed.AccentColorDialogClick;
import unnamed.WidgetSaveListener;
import unnamed.CloseListener;

/**
 * Base screen for the widget configuration
 * <p/>
 * Activated when a configuration Intent is fired and the configuration screen is shown
 * </p>
 */

public class WidgetConfigurationBase extends SherlockActivity {

    /**
     * Bundle key that onCreate reads to get the screen name. The subclasses write their name under
     * this same inherited field before calling super.onCreate, so the key cannot drift between
     * them.
     */
    protected String configKey = "T";
    public Button saveButton;
    public Spinner widgetTypeSpinner;
    /**
     * Widget being configured. onCreate replaces it with the EXTRA_APPWIDGET_ID extra when the
     * intent has extras, and selectStyle copies it into every WidgetUnit it builds. The default 0
     * equals AppWidgetManager.INVALID_APPWIDGET_ID, so an intent without extras makes onCreate
     * call finish().
     */
    public int appWidgetId = 0;
    protected Button backgroundButton;
    protected Button standardButton;
    protected Button standardBoldButton;
    protected Button accentButton;
    protected Button cancelButton;
    /**
     * Style list for the spinner. It is not created in this class, so each subclass assigns it
     * before super.onCreate, where setDropDownViewResource and setAdapter use it.
     */
    protected ArrayAdapter styleAdapter;
    private TextView backgroundLabel;
    private SeekBar backgroundSeekBar;
    private SeekBar fontSizeSeekBar;
    private ColorPanelView backgroundColorView;
    private ColorPanelView standardColorView;
    private ColorPanelView standardBoldColorView;
    private ColorPanelView accentColorView;
    /**
     * Last bitmap rendered by selectStyle. It stays null until selectStyle runs with a recognised
     * configName.
     */
    private Bitmap previewBitmap;
    private WidgetPreviewPanel previewPanel;
    private int styleIndex;
    /**
     * Screen name taken from the bundle in onCreate. selectStyle acts only on
     * "WidgetConfiguration" or "WidgetConfigurationSmall" and does nothing for any other value,
     * including this empty default.
     */
    private String configName = "";
    /**
     * Name or id of the style last previewed, taken from a static method of the renderer class in
     * selectStyle. It is "" until selectStyle first runs with a recognised configName.
     */
    private String previewText = "";

    /**
     * Static accessors like this one expose private views and preview state to code that holds
     * only a WidgetConfigurationBase reference.
     */
    public static ColorPanelView getBackgroundColorView(WidgetConfigurationBase configuration) {
        return configuration.backgroundColorView;
    }

    public static ColorPanelView getStandardBoldColorView(WidgetConfigurationBase configuration) {
        return configuration.standardBoldColorView;
    }

    public static ColorPanelView getAccentColorView(WidgetConfigurationBase configuration) {
        return configuration.accentColorView;
    }

    public static WidgetPreviewPanel getPreviewPanel(WidgetConfigurationBase configuration) {
        return configuration.previewPanel;
    }

    public static Bitmap getPreviewBitmap(WidgetConfigurationBase configuration) {
        return configuration.previewBitmap;
    }

    public static String getPreviewText(WidgetConfigurationBase configuration) {
        return configuration.previewText;
    }

    /**
     * The selected style's position; getFontScale reads the seek bar, not this index.
     */
    public static void setStyleIndex(WidgetConfigurationBase configuration, int index) {
        configuration.styleIndex = index;
    }

    public static int getStyleIndex(WidgetConfigurationBase configuration) {
        return configuration.styleIndex;
    }

    public static String getConfigName(WidgetConfigurationBase configuration) {
        return configuration.configName;
    }

    public final ColorPanelView getStandardColorView() {
        return standardColorView;
    }

    public final ColorPanelView getStandardBoldColorView() {
        return standardBoldColorView;
    }

    public final ColorPanelView getAccentColorView() {
        return accentColorView;
    }

    public final ColorPanelView getBackgroundColorView() {
        return backgroundColorView;
    }

    public final SeekBar getBackgroundSeekBar() {
        return backgroundSeekBar;
    }

    /**
     * Maps the font-size seek bar position to a text scale, in uneven steps. Position 0 gives
     * 0.80, 6 gives 1.0 and 13 gives 1.25; onCreate sets 13 as the maximum and 6 as the start. Any
     * position outside 0 to 13 keeps the starting 1.0. For example, progress 10 returns 1.1, and
     * selectStyle passes that value into each WidgetUnit it builds.
     */
    public final float getFontScale() {
        float fontScale = 1.0f;

        if (fontSizeSeekBar.getProgress() == 0)
            fontScale = 0.80f;
        else if (fontSizeSeekBar.getProgress() == 1)
            fontScale = 0.85f;
        else if (fontSizeSeekBar.getProgress() == 2)
            fontScale = 0.90f;
        else if (fontSizeSeekBar.getProgress() == 3)
            fontScale = 0.92f;
        else if (fontSizeSeekBar.getProgress() == 4)
            fontScale = 0.95f;
        else if (fontSizeSeekBar.getProgress() == 5)
            fontScale = 0.97f;
        else if (fontSizeSeekBar.getProgress() == 6)
            fontScale = 1.0f;
        else if (fontSizeSeekBar.getProgress() == 7)
            fontScale = 1.02f;
        else if (fontSizeSeekBar.getProgress() == 8)
            fontScale = 1.05f;
        else if (fontSizeSeekBar.getProgress() == 9)
            fontScale = 1.07f;
        else if (fontSizeSeekBar.getProgress() == 10)
            fontScale = 1.1f;
        else if (fontSizeSeekBar.getProgress() == 11)
            fontScale = 1.15f;
        else if (fontSizeSeekBar.getProgress() == 12)
            fontScale = 1.2f;
        else if (fontSizeSeekBar.getProgress() == 13)
            fontScale = 1.25f;
        return fontScale;
    }

    public static TextView getBackgroundLabel(WidgetConfigurationBase configuration) {
        return configuration.backgroundLabel;
    }

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Calls the parent onCreate first, as every Activity subclass must.
        super.onCreate(savedInstanceState);
        // savedInstanceState must be non-null and hold the screen name under configKey. Both
        // subclasses ensure this by creating a bundle when none is passed and putting their name
        // into it.
        configName = savedInstanceState.getString(configKey);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added. The resulting window has no title and
        // covers the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every findViewById below depends on this layout having been set; before it, the lookups
        // would return null.
        setContentView(R.layout.widget_config);

        // Starts ZaldeRiaService through the application context each time the screen is created.
        final Intent intt = new Intent(getApplicationContext(), ZaldeRiaService.class);
        getApplicationContext().startService(intt);

        saveButton = (Button) findViewById(R.id.save);
        cancelButton = (Button) findViewById(R.id.cancel);
        // The cast needs the widget_preview view in widget_config to be a WidgetPreviewPanel.
        previewPanel = (WidgetPreviewPanel) findViewById(R.id.widget_preview);


        // Reads the id of the widget being placed from the launching intent. Without extras the
        // field keeps its default of 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // INVALID_APPWIDGET_ID here covers both a missing extra and an intent with no extras at
        // all.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        widgetTypeSpinner = ((Spinner) findViewById(R.id.spinner_widget_type));
        // The drop-down layout is set on the subclass-supplied adapter before the adapter is
        // attached to the spinner. The spinner's listener is given this activity.
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        widgetTypeSpinner.setAdapter(styleAdapter);
        widgetTypeSpinner.setOnItemSelectedListener(new WidgetStyleSpinnerListener(this));

        ArrayAdapter<CharSequence> posAdapter =
                ArrayAdapter.createFromResource(this,
                        R.array.selected_style,
                        android.R.layout.simple_spinner_item);

        backgroundButton = (Button) findViewById(R.id.widget_conf_btn_color_background);
        backgroundColorView = (ColorPanelView) findViewById(R.id.widget_conf_color_background_view);
        backgroundSeekBar = (SeekBar) findViewById(R.id.widget_conf_seekbar_background);
        // The background seek bar starts at 100. selectStyle passes its progress into every
        // WidgetUnit as the value that follows the four colours.
        backgroundSeekBar.setProgress(100);
        backgroundLabel = (TextView) findViewById(R.id.widget_conf_textview_background);
        // The label starts as the string resource followed by a space and 0.
        backgroundLabel.setText(getString(R.string.widget_conf_textview_background) + " " + String.valueOf(0));


        fontSizeSeekBar = (SeekBar) findViewById(R.id.widget_conf_seekbar_fontsize);
        // A maximum of 13 gives positions 0 to 13, one for each scale in getFontScale. The
        // starting position 6 maps to 1.0.
        fontSizeSeekBar.setMax(13);
        fontSizeSeekBar.setProgress(6);

        accentButton = (Button) findViewById(R.id.widget_conf_btn_color_accentuated);
        accentColorView = (ColorPanelView) findViewById(R.id.widget_conf_color_accentuated_view);
        // Default colours are green for accent, red for standard bold and white for standard. The
        // background panel keeps whatever colour ColorPanelView starts with.
        accentColorView.setColor(Color.GREEN);

        standardBoldButton = (Button) findViewById(R.id.widget_conf_btn_color_standard_bold);
        standardBoldColorView = (ColorPanelView) findViewById(R.id.widget_conf_color_standardbold_view);
        standardBoldColorView.setColor(Color.RED);

        standardButton = (Button) findViewById(R.id.widget_conf_btn_color_standard);
        standardColorView = (ColorPanelView) findViewById(R.id.widget_conf_color_standard_view);
        standardColorView.setColor(Color.WHITE);


        // Each control gets a listener object constructed with this activity. The public getters
        // and static accessors above are how code outside the class can read this activity's
        // views.
        backgroundSeekBar.setOnSeekBarChangeListener(new TransparencySeekListener(this));
        fontSizeSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        backgroundButton.setOnClickListener(new BackgroundColorDialogClick(this));
        standardButton.setOnClickListener(new TextColorDialogClick(this));
        standardBoldButton.setOnClickListener(new BoldColorDialogClick(this));
        accentButton.setOnClickListener(new AccentColorDialogClick(this));
        saveButton.setOnClickListener(new WidgetSaveListener(this));
        cancelButton.setOnClickListener(new CloseListener(this));

    }


    /**
     * Builds the preview for the style at position selected. The style list depends on configName:
     * "WidgetConfiguration" has nine cases (0 to 8) and "WidgetConfigurationSmall" has four (0 to
     * 3). Each list has a default that falls back to its case 0 style. Any other configName leaves
     * previewBitmap and previewText unchanged.
     */
    public static void selectStyle(WidgetConfigurationBase configuration, int selected) {

        // Every case builds its WidgetUnit from the current controls in the same argument order.
        // The order is: style key, widget id, the standard bold, accent, standard and background
        // colours, the background seek progress, then the font scale. The style keys are the same
        // strings ZaldeRiaWidgetBase.onUpdate compares to pick a renderer, so the two lists must
        // stay in step.
        if (configuration.configName.equals("WidgetConfiguration")) {
            switch (selected) {
                case 0:
                    WidgetUnit unitOne = new WidgetUnit("StyleDayMonthGSM12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    // The renderer is created only to produce its bitmap; the preview text comes
                    // from a static method of the same class.
                    configuration.previewBitmap = new DayMonthRenderer(configuration, unitOne).getBitmap();
                    configuration.previewText = DayMonthRenderer.getStyleName();
                    break;
                case 1:
                    WidgetUnit unitTwo = new WidgetUnit("StyleElapsed12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new Elapsed12Renderer(configuration, unitTwo).getBitmap();
                    configuration.previewText = Elapsed12Renderer.getStyleName();
                    break;
                case 2:
                    WidgetUnit unitThree = new WidgetUnit("StyleElapsed12Circle", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new Elapsed12CircleRenderer(configuration, unitThree).getBitmap();
                    configuration.previewText = Elapsed12CircleRenderer.getStyleName();
                    break;
                case 3:
                    WidgetUnit unitFour = new WidgetUnit("StyleDayMonthWIFI12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new WifiDayMonthLargeRenderer(configuration, unitFour).getBitmap();
                    configuration.previewText = WifiDayMonthLargeRenderer.getStyleName();
                    break;
                case 4:
                    WidgetUnit unitFive = new WidgetUnit("StyleDayMonthGSMWIFI12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new DayMonthWifiRenderer(configuration, unitFive).getBitmap();
                    configuration.previewText = DayMonthWifiRenderer.getStyleName();
                    break;
                case 5:
                    WidgetUnit unitSix = new WidgetUnit("StyleAccountGSMPeriod12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new AccountGsmPeriodWidgetStyle(configuration, unitSix).getBitmap();
                    // Some renderer classes supply the preview text through getStyleId or
                    // getStyleKey instead of getStyleName.
                    configuration.previewText = AccountGsmPeriodWidgetStyle.getStyleId();
                    break;
                case 6:
                    WidgetUnit unitSeven = new WidgetUnit("ICSStyleDayMonthGSM12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new IcsDayMonthGsmImage(configuration, unitSeven).getBitmap();
                    configuration.previewText = IcsDayMonthGsmImage.getStyleKey();
                    break;
                case 7:
                    WidgetUnit unitEight = new WidgetUnit("ICSStyleDayMonthWIFI12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new IcsDayMonthWifiImage(configuration, unitEight).getBitmap();
                    configuration.previewText = IcsDayMonthWifiImage.getStyleKey();

                    break;
                case 8:
                    WidgetUnit unitNine = new WidgetUnit("StyleTodayElapsed12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new TodayElapsedStyle(configuration, unitNine).getBitmap();
                    configuration.previewText = TodayElapsedStyle.getStyleName();

                    break;
                // Any other position, including a negative one, renders the same style as case 0.
                default:
                    WidgetUnit unitDef = new WidgetUnit("StyleDayMonthGSM12", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new DayMonthRenderer(configuration, unitDef).getBitmap();
                    configuration.previewText = DayMonthRenderer.getStyleName();
                    break;
            }


        } else if (configuration.configName.equals("WidgetConfigurationSmall")) {
            // The small screen maps positions 0 to 3 to the style keys ending in 11, each drawn by
            // its own renderer class.
            switch (selected) {
                case 0:
                    WidgetUnit unitTen = new WidgetUnit("StyleDayMonthGSM11", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new DayMonthGsmWidgetStyle(configuration, unitTen).getBitmap();
                    configuration.previewText = DayMonthGsmWidgetStyle.getStyleId();
                    break;
                case 1:
                    WidgetUnit unitEleven = new WidgetUnit("StyleDayMonthWIFI11", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new WifiDayMonthSmallRenderer(configuration, unitEleven).getBitmap();
                    configuration.previewText = WifiDayMonthSmallRenderer.getStyleName();
                    break;
                case 2:
                    WidgetUnit unitTwelve = new WidgetUnit("StyleElapsedGSM11", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new ElapsedGsmStyle(configuration, unitTwelve).getBitmap();
                    configuration.previewText = ElapsedGsmStyle.getStyleName();
                    break;
                case 3:
                    WidgetUnit unitThirteen = new WidgetUnit("StyleAccountGSM11", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new AccountGsmWidgetStyle(configuration, unitThirteen).getBitmap();
                    configuration.previewText = AccountGsmWidgetStyle.getStyleId();
                    break;

                // Any other position falls back to case 0's style, "StyleDayMonthGSM11".
                default:
                    WidgetUnit unitDef = new WidgetUnit("StyleDayMonthGSM11", configuration.appWidgetId,
                            configuration.standardBoldColorView.getColor(),
                            configuration.accentColorView.getColor(),
                            configuration.standardColorView.getColor(),
                            configuration.backgroundColorView.getColor(),
                            configuration.backgroundSeekBar.getProgress(),
                            configuration.getFontScale());

                    configuration.previewBitmap = new DayMonthGsmWidgetStyle(configuration, unitDef).getBitmap();
                    configuration.previewText = DayMonthGsmWidgetStyle.getStyleId();
                    break;
            }
        }


    }


}
