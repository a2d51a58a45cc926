/*
 * Paints one traffic summary card for either the mobile or the Wi-Fi connection onto a given
 * canvas, starting at a vertical offset. The constructor does all the work by calling drawCard
 * once. drawCard reads display flags and counter modes from SettingsStore and picks one of three
 * tile layouts. The create*Rect helpers then compute each tile's bounds, cache them and hand them
 * to the matching GradientDrawable, and the backgrounds are painted. After that come the figures
 * from StatsHolder, formatted by TrafficFormatter, and last the captions. Rectangles, paints and
 * drawables are built lazily on first use and kept for the life of the instance, so each instance
 * handles a single pass at the offset it was built with.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.base.Type;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the drawing logic of the main screen's block for the different types and modes.
 */
public final class TrafficCardDrawer {

	/**
	 * Supplies the context and every layout measure used below: getIconMargin, getViewWidth,
	 * getRowHeight, getSmallGap and getScale. It also supplies the current mobile and Wi-Fi rates
	 * shown in the rate tile.
	 */
	private BaseView view;
	/**
	 * Field initializers run before the constructor body, so ZaldeRia.getInstance() must
	 * already return the running application when a drawer is built.
	 */
	private String dayLabel = ZaldeRia.getInstance().getString(
			R.string.today);
	/**
	 * Each label is resolved once per instance from the application's resources. Changing the
	 * locale therefore takes effect on the next drawer built, not on this one.
	 */
	private String weekLabel = ZaldeRia.getInstance().getString(
			R.string.week);
	private String monthLabel = ZaldeRia.getInstance().getString(
			R.string.month);
	private String last7Label = ZaldeRia.getInstance().getString(
			R.string.maingui_last7);
	private String last30Label = ZaldeRia.getInstance().getString(
			R.string.maingui_last30);
	/**
	 * Public, unlike the other labels. This is the prefix of networkLabel on Wi-Fi cards and the
	 * whole label when no short SSID is available.
	 */
	public String wifiLabel = ZaldeRia.getInstance().getString(
			R.string.wifi_network);
	public String mobileLabel = ZaldeRia.getInstance().getString(
			R.string.mobile_network);

	private String planLabel = ZaldeRia.getInstance().getString(
			R.string.plan_main_wnd);
	/**
	 * Left empty until drawCard fills it, always before the top-row text is drawn. An empty value
	 * would render as nothing.
	 */
	private String networkLabel = "";

	/**
	 * The canvas all drawing goes to. It is held only so the private draw code can reach it and is
	 * never replaced after construction.
	 */
	private Canvas canvas;
	/**
	 * Decides between the mobile and Wi-Fi branches. A type for which isMobile and isWifi are both
	 * false gets neither set of figures.
	 */
	private Type connectionType;
	/**
	 * Top edge of the card in canvas pixels. Every create*Rect adds it to its vertical
	 * coordinates, so cards stacked by different offsets do not overlap.
	 */
	private int offsetY;

	/**
	 * Drawing happens inside the constructor, so the caller only needs to build an instance. The
	 * fields must be assigned before drawCard runs, because every helper reads view, canvas,
	 * connectionType and offsetY.
	 */
	public TrafficCardDrawer(Canvas canvas, BaseView view, Type connectionType,
			int sy) {
		this.view = view;
		this.canvas = canvas;
		this.connectionType = connectionType;
		this.offsetY = sy;
		drawCard();
	}

	/**
	 * Dibuja la tarjeta.
	 */
	private void drawCard() {

		// Every display flag and mode read below comes from this store, including the hotspot flag
		// that is read a second time near the end.
		SettingsStore sys = new SettingsStore(view.getContext());

		// The mobile header shows the operator name in upper case inside parentheses after the
		// mobile label. Only names of 1 to 10 characters are used, which keeps the centered
		// top-row text short.
		if (connectionType.isMobile()) {
			TelephonyManager manager = (TelephonyManager) view.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operatorName = manager.getNetworkOperatorName();

			// For example, an operator name "Movil" on a GSM phone gives mobileLabel + " (MOVIL)".
			// A 14-character name falls through to the plain label.
			if (operatorName != null && operatorName.length() > 0 && operatorName.length() <= 10
					&& manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
				networkLabel = mobileLabel + " (" + operatorName.toUpperCase() + ")";
			else {
				// A CDMA phone always shows the literal "CDMA", even when the operator name would
				// have fit.
				if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					networkLabel = "CDMA";
				else
					networkLabel = mobileLabel;
			}

		} else {
			// On Wi-Fi the connected network's SSID plays the same role as the operator name.
			WifiManager manager = (WifiManager) view.getContext()
					.getSystemService(Context.WIFI_SERVICE);
			String ssid = manager.getConnectionInfo().getSSID();
			// The 10-character limit counts the string exactly as getConnectionInfo().getSSID()
			// returns it. When the platform wraps the SSID in double quotes, those quotes are
			// counted and also appear in the label.
			if (ssid != null && ssid.length() > 0 && ssid.length() <= 10)
				networkLabel = wifiLabel + " (" + ssid.toUpperCase() + ")";
			else
				networkLabel = wifiLabel;
		}

		// A flag counts as on only when its stored string is exactly "Y". Roaming matters only for
		// mobile cards and tethering only for Wi-Fi cards, as the layout test below shows.
		boolean roamingEnabled = sys.getString("KERO").equals("Y");
		boolean tetheringEnabled = sys.getString("KETE").equals("Y");
		boolean hotspotEnabled = sys.getString("KHE").equals("Y");
		// A plan is active whenever the stored limit is positive. Zero or a negative limit turns
		// off the days-left tile and the usage bar.
		boolean planEnabled = StatsHolder.getInstance(view.getContext())
				.getPlanLimit() > 0L;

		// The icon and the network label share the card's top row, from offsetY to offsetY +
		// rowHeight.
		Rect iconRect = createCardRect(offsetY);
		Rect tetheringRect = null;
		Rect lowerRightRect = null;
		Rect hotspotRect = null;
		Rect daysRect = null;
		// the day box is narrowed when the roaming/tethering boxes are shown
		boolean smallCard = false;
		Rect dayRect;
		Rect rateRect;
		Rect monthRect;
		Rect weekRect;

		// The first layout that matches wins. An extra roaming or tethering column comes first,
		// then a plan without that column, then the default. So a mobile card with both roaming
		// and a plan uses the three-column layout.
		if ((connectionType.isMobile() && roamingEnabled)
				|| (connectionType.isWifi() && tetheringEnabled)) {

			// This is a three-by-two grid below the header. Row two holds day, rate and the extra
			// "today" box; row three holds week or days-left, month, and the extra 30-day or month
			// box. With width 480, margin 10 and gap 4, the columns are 10–160, 164–314 and
			// 318–470.
			dayRect = createDayRect(offsetY);
			rateRect = createMiddleRateRect(offsetY);
			smallCard = true;
			// Despite its name, tetheringRect also holds the roaming "today" figure on mobile
			// cards, and lowerRightRect holds the roaming or tethering total.
			tetheringRect = createExtraTodayRect(offsetY);
			lowerRightRect = createExtraMonthRect(offsetY);
			monthRect = createMonthRect(offsetY);
			// daysRect and weekRect get identical bounds in this layout. The week figure is
			// skipped whenever the days-left count is shown there.
			daysRect = createDaysRect(offsetY);
			weekRect = createWeekRect(offsetY);

			// Each background's bounds were set by the create call above. A create call must run
			// before its draw, or the drawable paints with empty bounds.
			getExtraMonthBackground().draw(canvas);
			getExtraTodayBackground().draw(canvas);
			getTodayBackground().draw(canvas);
			getWeekBackground().draw(canvas);
			getMonthBackground().draw(canvas);
			getRateBackground().draw(canvas);

		} else if (connectionType.isMobile() && planEnabled) {

			// In the plan layout the day tile spans two columns with the rate on the right. Row
			// three is week on the left, days-left in the middle and month on the right.
			dayRect = createWideDayRect(offsetY);
			rateRect = createRightRateRect(offsetY);
			weekRect = createWeekRect(offsetY);
			daysRect = createPlanDaysRect(offsetY);
			monthRect = createPlanMonthRect(offsetY);

			getTodayBackground().draw(canvas);
			getWeekBackground().draw(canvas);
			getPlanDaysBackground().draw(canvas);
			getPlanMonthBackground().draw(canvas);
			getRateBackground().draw(canvas);

		} else {

			// The default layout has a wide day tile and the rate on row two, then week and month
			// splitting row three at roughly half width.
			dayRect = createWideDayRect(offsetY);
			rateRect = createRightRateRect(offsetY);
			monthRect = createWideMonthRect(offsetY);
			weekRect = createWideWeekRect(offsetY);

			getTodayBackground().draw(canvas);
			getWeekBackground().draw(canvas);
			getMonthBackground().draw(canvas);
			getRateBackground().draw(canvas);

		}

		// These rectangles are computed in every layout. Their drawables therefore already carry
		// bounds whichever bottom band is painted below; only the hotspot rectangle is created on
		// demand.
		createFooterRect(offsetY);
		createProgressRect(offsetY);
		Rect usageBarRect = createUsageBarRect(offsetY);
		createSeparatorRect(offsetY);

		// Fondo de tarjeta
		getCardBackground().draw(canvas);

		// The bottom row shows one of three things: the plan usage bar with its fill and a
		// translucent divider, the hotspot tile on Wi-Fi, or a plain gray footer.
		if (connectionType.isMobile() && planEnabled) {
			getUsageBackground().draw(canvas);
			getUsageProgressBackground().draw(canvas);
			getDividerBackground().draw(canvas);
		} else if (hotspotEnabled && connectionType.isWifi()) {
			hotspotRect = createHotspotRect(offsetY);
			getHotspotBackground().draw(canvas);
		} else {
			getFooterBackground().draw(canvas);
		}

		TextLayoutUtil.getInstance();
		// A non-negative statsMode chooses a fixed counting mode (0, 1 or 2). A negative value
		// means automatic mode, where calendarMode "Y" picks calendar week and month and anything
		// else picks the last 7 and 30 days.
		String calendarMode = sys.getString("SCDA");
		int statsMode = sys.getInt("KSTT");
		Bitmap bitmap;
		Bitmap original;
		String usage;

		// The icon decoded here is drawn only after every figure, in the top row. Its left edge
		// sits two icon margins inside iconRect, and its top is iconRect.top + (row height −
		// bitmap height) / 2. For example, a 48 px bitmap in a 60 px row starting at 0 lands at 6.
		if (connectionType.isMobile()) {
			bitmap = BitmapFactory.decodeResource(view.getContext()
					.getResources(), R.drawable.mobile2);

			// Tablets keep the bitmap at its decoded size. Other devices shrink it by one dp in
			// each dimension.
			if (DisplayUtils.isTablet(view.getContext())) {
				original = BitmapScaler.scale(bitmap, bitmap.getWidth(),
						bitmap.getHeight());
			} else {
				original = BitmapScaler.scale(
						bitmap,
						bitmap.getWidth()
								- DisplayUtils.dpToPx(1.0F, view.getContext()),
						bitmap.getHeight()
								- DisplayUtils.dpToPx(1.0F, view.getContext()));
			}

			// In the manual modes both the day tile's figure placement and the extra roaming
			// column depend on the layout chosen above. The automatic branches further down always
			// use the wide-tile placement.
			if (statsMode >= 0) { // MANUAL

				// Mode 0 shows last-7 and last-30-day totals, mode 1 shows calendar week and
				// month, and mode 2 shows the account period's week and month. Any other value
				// draws no figures at all.
				switch (statsMode) {
				case 0:

					// CONTENT TODAY GENERAL
					if (!smallCard) {
						// Each figure is drawn in two parts: getText of the formatted value and,
						// separately, its unit name. Both parts come from formatBytesRounded
						// called again on the same counter.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
						// In the wide day tile the number is centered both ways with the data
						// paint.
						canvas.drawText(usage,
								TextLayoutUtil.centerX(dayRect, getDataPaint(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText()),
								TextLayoutUtil.centerY(dayRect, getDataPaint()),
								getDataPaint());
						// The unit name goes in the bottom-left corner, inset by the icon margin.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					} else {
						// In the narrow day tile the number sits on the bottom line, next to the
						// unit. valueX measures with the value paint while the text is drawn with
						// the data paint; both getters give the same 20sp black style.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(dayRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					}

					// CONTENT SPEED and DAYS to GO
					usage = view.getMobileRate().getText();
					// The rate number is centered horizontally and placed from the tile's top by
					// 1.3 × scale. For example, scale 2.0 gives an offset of 2.6.
					canvas.drawText(usage,
							TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getMobileRate().getText()),
							TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
							getTitlePaint());
					// The rate's unit uses the small gray detail paint at the bottom-left, like
					// the units of the traffic figures.
					usage = view.getMobileRate().getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
							getGrayDetailPaint());

					// daysRect is non-null here because every mobile layout that can have
					// planEnabled sets it: createDaysRect for the small card and
					// createPlanDaysRect for the plan layout.
					if (planEnabled) {
						Date current = StatsHolder.getInstance(view.getContext()).getPeriodEndDate();
						Date now = new Date();
						// Counts the days left including the end day: (end + one day − now) is
						// divided by a day in milliseconds, rounded down, then 1 is added. With the
						// end 2.5 days ahead, 3.5 days / 1 day = 3, plus 1 gives 4. Once the end
						// day is over the result is 0 or less, and negative values are clamped
						// below.
						int daysLeft = (int) Math.floor((current.getTime() + 86400000L - now.getTime()) / 86400000D) + 1;
						if (daysLeft < 0)
							daysLeft = 0;
						// The count is drawn on the tile's bottom line at the position valueX
						// gives, with the localized "days" caption at the bottom-left.
						usage = String.valueOf(daysLeft);
						canvas.drawText(usage,
								TextLayoutUtil.valueX(daysRect, view.getIconMargin(), String.valueOf(daysLeft), getValuePaint()),
								TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
								getValuePaint());
						usage = view.getContext().getString(R.string.notification_days);
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(daysRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT WEEK GENERAL
					if ((planEnabled && !roamingEnabled) || !planEnabled) {
						// This test equals "not both plan and roaming". When both are on, the
						// days-left count takes the left slot of row three, which has the same
						// bounds as weekRect, so the week figure is left out.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastWeekTransfer()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastWeekTransfer()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastWeekTransfer()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// ROAMING GROUP CONTENT
					if (roamingEnabled) {
						// Only reached when roamingEnabled is set, so the small-card layout was
						// chosen and tetheringRect and lowerRightRect are non-null.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(tetheringRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(tetheringRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getGrayCaptionPaint());

						// In mode 0 the lower-right roaming figure is the last-30-day roaming
						// total, which matches the "R - " last-30 caption drawn later.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingLast30()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(lowerRightRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingLast30()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingLast30()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(lowerRightRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT MONTH GENERAL
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastMonthTransfer()).getText();
					// Month figures use the amount paint for the number and the gray amount paint
					// for the unit, the pair also used by the month captions.
					canvas.drawText(usage,
							TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastMonthTransfer()).getText(),
									getAmountPaint()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getAmountPaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastMonthTransfer()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getGrayAmountPaint());

					// Captions are drawn later, in a separate switch on the same statsMode, so
					// changing a mode's figures here needs a matching change there.
					break;

				// Mode 1 has the same layout as mode 0 but reads calendar counters: calendar week,
				// calendar month and the roaming calendar month.
				case 1:

					// CONTENT TODAY GENERAL
					if (!smallCard) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.centerX(dayRect, getDataPaint(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText()),
								TextLayoutUtil.centerY(dayRect, getDataPaint()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					} else {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(dayRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					}

					// CONTENT SPEED and DAYS to GO
					usage = view.getMobileRate().getText();
					canvas.drawText(usage,
							TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getMobileRate().getText()),
							TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
							getTitlePaint());
					usage = view.getMobileRate().getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
							getGrayDetailPaint());

					if (planEnabled) {
						Date current = StatsHolder.getInstance(view.getContext()).getPeriodEndDate();
						Date now = new Date();
						// This is the same inclusive day count as in mode 0, with results below
						// zero clamped to zero.
						int daysLeft = (int) Math.floor((current.getTime() + 86400000L - now.getTime()) / 86400000D) + 1;
						if (daysLeft < 0)
							daysLeft = 0;
						usage = String.valueOf(daysLeft);
						canvas.drawText(usage,
								TextLayoutUtil.valueX(daysRect, view.getIconMargin(), String.valueOf(daysLeft), getValuePaint()),
								TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
								getValuePaint());
						usage = view.getContext().getString(R.string.notification_days);
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(daysRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT WEEK GENERAL
					if ((planEnabled && !roamingEnabled) || !planEnabled) {
						// The week figure here uses the calendar week counter, and its caption
						// below is weekLabel instead of last7Label.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarWeekTransfer()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarWeekTransfer()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarWeekTransfer()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// ROAMING GROUP CONTENT
					if (roamingEnabled) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(tetheringRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(tetheringRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getGrayCaptionPaint());

						// The lower-right roaming box follows the mode and shows the
						// calendar-month roaming total.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingCalendarMonth()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(lowerRightRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingCalendarMonth()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingCalendarMonth()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(lowerRightRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT MONTH GENERAL
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarMonthTransfer()).getText();
					canvas.drawText(usage,
							TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarMonthTransfer()).getText(),
									getAmountPaint()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getAmountPaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarMonthTransfer()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getGrayAmountPaint());

					break;

				// Mode 2 reads the account-period counters. The month-box caption later shows the
				// period start date instead of a fixed label.
				case 2:

					// CONTENT TODAY GENERAL
					if (!smallCard) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.centerX(dayRect, getDataPaint(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText()),
								TextLayoutUtil.centerY(dayRect, getDataPaint()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					} else {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(dayRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					}

					// CONTENT SPEED and DAYS to GO
					usage = view.getMobileRate().getText();
					canvas.drawText(usage,
							TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getMobileRate().getText()),
							TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
							getTitlePaint());
					usage = view.getMobileRate().getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
							getGrayDetailPaint());

					if (planEnabled) {
						Date current = StatsHolder.getInstance(view.getContext()).getPeriodEndDate();
						Date now = new Date();
						int daysLeft = (int) Math.floor((current.getTime() + 86400000L - now.getTime()) / 86400000D) + 1;
						if (daysLeft < 0)
							daysLeft = 0;
						usage = String.valueOf(daysLeft);
						canvas.drawText(usage,
								TextLayoutUtil.valueX(daysRect, view.getIconMargin(), String.valueOf(daysLeft), getValuePaint()),
								TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
								getValuePaint());
						usage = view.getContext().getString(R.string.notification_days);
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(daysRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT PERIOD WEEK GENERAL
					if ((planEnabled && !roamingEnabled) || !planEnabled) {
						// The period week counter fills the week tile whenever days-left is not
						// already shown there.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getAccountPeriodWeek()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getAccountPeriodWeek()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getAccountPeriodWeek()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// ROAMING GROUP CONTENT
					if (roamingEnabled) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(tetheringRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingToday()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(tetheringRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getGrayCaptionPaint());

						// Roaming for the account period. The matching caption prefixes the period
						// start date with "R - ".
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingPeriodMonth()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(lowerRightRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingPeriodMonth()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getRoamingPeriodMonth()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(lowerRightRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT PERIOD MONTH GENERAL
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getAccountPeriodMonth()).getText();
					canvas.drawText(usage,
							TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getAccountPeriodMonth()).getText(),
									getAmountPaint()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getAmountPaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getAccountPeriodMonth()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getGrayAmountPaint());

					break;

				// Unknown manual modes leave every tile but the day caption blank.
				default:
					break;
				}

			} else if (calendarMode.compareTo("Y") == 0) { // AUTO, calendar

				// CONTENT TODAY GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
				// Automatic modes always center the day figure and never draw roaming or tethering
				// figures, even when the three-column layout was chosen above.
				canvas.drawText(usage,
						TextLayoutUtil.centerX(dayRect, getDataPaint(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText()),
						TextLayoutUtil.centerY(dayRect, getDataPaint()),
						getDataPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
						getGrayLabelPaint());

				// CONTENT WEEK GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarWeekTransfer()).getText();
				// The calendar week and month counters are used here, pairing with the weekLabel
				// and monthLabel captions drawn in the automatic caption branch.
				canvas.drawText(usage,
						TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarWeekTransfer()).getText(),
								getValuePaint()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getValuePaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarWeekTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getGrayCaptionPaint());

				// CONTENT MONTH GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarMonthTransfer()).getText();
				canvas.drawText(usage,
						TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarMonthTransfer()).getText(),
								getAmountPaint()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getAmountPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getCalendarMonthTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getGrayAmountPaint());

				// CONTENT SPEED and DAYS to GO
				usage = view.getMobileRate().getText();
				// The rate is drawn the same way as in the manual modes.
				canvas.drawText(usage,
						TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getMobileRate().getText()),
						TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
						getTitlePaint());
				usage = view.getMobileRate().getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
						getGrayDetailPaint());

				// The days-left figure appears in automatic modes too, in the middle column of the
				// plan layout or the left column of the small card.
				if (planEnabled) {
					Date current = StatsHolder.getInstance(view.getContext()).getPeriodEndDate();
					Date now = new Date();
					int daysLeft = (int) Math.floor((current.getTime() + 86400000L - now.getTime()) / 86400000D) + 1;
					if (daysLeft < 0)
						daysLeft = 0;
					usage = String.valueOf(daysLeft);
					canvas.drawText(usage,
							TextLayoutUtil.valueX(daysRect, view.getIconMargin(), String.valueOf(daysLeft), getValuePaint()),
							TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
							getValuePaint());
					usage = view.getContext().getString(R.string.notification_days);
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(daysRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
							getGrayCaptionPaint());
				}

			} else { // AUTO, last days

				// CONTENT TODAY GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText();
				// The "last days" branch reads the rolling 7-day and 30-day counters, captioned
				// later by last7Label and last30Label.
				canvas.drawText(usage,
						TextLayoutUtil.centerX(dayRect, getDataPaint(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getText()),
						TextLayoutUtil.centerY(dayRect, getDataPaint()),
						getDataPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getDayTraffic()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
						getGrayLabelPaint());

				// CONTENT WEEK GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastWeekTransfer()).getText();
				canvas.drawText(usage,
						TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastWeekTransfer()).getText(),
								getValuePaint()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getValuePaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastWeekTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getGrayCaptionPaint());

				// CONTENT MONTH GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastMonthTransfer()).getText();
				canvas.drawText(usage,
						TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastMonthTransfer()).getText(),
								getAmountPaint()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getAmountPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getLastMonthTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getGrayAmountPaint());

				// CONTENT SPEED and DAYS to GO
				usage = view.getMobileRate().getText();
				canvas.drawText(usage,
						TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getMobileRate().getText()),
						TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
						getTitlePaint());
				usage = view.getMobileRate().getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
						getGrayDetailPaint());

				if (planEnabled) {
					Date current = StatsHolder.getInstance(view.getContext()).getPeriodEndDate();
					Date now = new Date();
					int daysLeft = (int) Math.floor((current.getTime() + 86400000L - now.getTime()) / 86400000D) + 1;
					if (daysLeft < 0)
						daysLeft = 0;
					usage = String.valueOf(daysLeft);
					canvas.drawText(usage,
							TextLayoutUtil.valueX(daysRect, view.getIconMargin(), String.valueOf(daysLeft), getValuePaint()),
							TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
							getValuePaint());
					usage = view.getContext().getString(R.string.notification_days);
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(daysRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(daysRect, view.getSmallGap()),
							getGrayCaptionPaint());
				}

			}

		} else if (connectionType.isWifi()) {

			// The Wi-Fi icon is scaled by the same tablet rule as the mobile icon.
			bitmap = BitmapFactory.decodeResource(
					view.getContext().getResources(), R.drawable.wireless);

			if (DisplayUtils.isTablet(view.getContext())) {
				original = BitmapScaler.scale(bitmap, bitmap.getWidth(),
						bitmap.getHeight());
			} else {
				original = BitmapScaler.scale(
						bitmap,
						bitmap.getWidth()
								- DisplayUtils.dpToPx(1.0F, view.getContext()),
						bitmap.getHeight()
								- DisplayUtils.dpToPx(1.0F, view.getContext()));
			}

			// The Wi-Fi manual modes have the same structure as the mobile ones, minus the
			// days-left tile. The plan layout is only ever chosen for mobile cards.
			if (statsMode >= 0) { // MANUAL

				switch (statsMode) {
				case 0:

					// CONTENT TODAY GENERAL MANUAL WIFI
					if (!smallCard) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.centerX(dayRect, getDataPaint(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText()),
								TextLayoutUtil.centerY(dayRect, getDataPaint()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					} else {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(dayRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					}

					// CONTENT SPEED
					usage = view.getWifiRate().getText();
					canvas.drawText(usage,
							TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getWifiRate().getText()),
							TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
							getTitlePaint());
					usage = view.getWifiRate().getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
							getGrayDetailPaint());

					// TETHERING GROUP CONTENT
					if (tetheringEnabled) {
						// Tethering figures come from the mobile entity even on the Wi-Fi card.
						// They fill the extra right-hand column that tetheringEnabled selected.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(tetheringRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(tetheringRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getGrayCaptionPaint());

						// In mode 0 the lower-right tethering box shows the last-30-day total,
						// matching the "T - " last-30 caption.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringLast30()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(lowerRightRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringLast30()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringLast30()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(lowerRightRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT WEEK GENERAL MANUAL WIFI
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastWeekTransfer()).getText();
					// The Wi-Fi week figure is drawn with no plan condition, because no Wi-Fi
					// layout puts anything else in the left slot of row three.
					canvas.drawText(usage,
							TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastWeekTransfer()).getText(),
									getValuePaint()),
							TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
							getValuePaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastWeekTransfer()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
							getGrayCaptionPaint());

					// CONTENT MONTH GENERAL MANUAL WIFI
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastMonthTransfer()).getText();
					canvas.drawText(usage,
							TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastMonthTransfer()).getText(),
									getAmountPaint()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getAmountPaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastMonthTransfer()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getGrayAmountPaint());

					break;

				case 1:

					// CONTENT TODAY GENERAL MANUAL WIFI
					if (!smallCard) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.centerX(dayRect, getDataPaint(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText()),
								TextLayoutUtil.centerY(dayRect, getDataPaint()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					} else {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(dayRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					}

					// CONTENT SPEED
					usage = view.getWifiRate().getText();
					canvas.drawText(usage,
							TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getWifiRate().getText()),
							TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
							getTitlePaint());
					usage = view.getWifiRate().getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
							getGrayDetailPaint());

					// TETHERING GROUP CONTENT
					if (tetheringEnabled) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(tetheringRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(tetheringRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getGrayCaptionPaint());

						// In mode 1 the lower-right tethering figure is the calendar-month total.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringCalendarMonth()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(lowerRightRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringCalendarMonth()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringCalendarMonth()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(lowerRightRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT WEEK GENERAL
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarWeekTransfer()).getText();
					canvas.drawText(usage,
							TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarWeekTransfer()).getText(),
									getValuePaint()),
							TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
							getValuePaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarWeekTransfer()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
							getGrayCaptionPaint());

					// CONTENT MONTH GENERAL
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarMonthTransfer()).getText();
					canvas.drawText(usage,
							TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarMonthTransfer()).getText(),
									getAmountPaint()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getAmountPaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarMonthTransfer()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getGrayAmountPaint());

					break;

				case 2:

					// CONTENT TODAY GENERAL MANUAL WIFI
					if (!smallCard) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.centerX(dayRect, getDataPaint(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText()),
								TextLayoutUtil.centerY(dayRect, getDataPaint()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					} else {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(dayRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getDataPaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
								getGrayLabelPaint());
					}

					// CONTENT SPEED
					usage = view.getWifiRate().getText();
					canvas.drawText(usage,
							TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getWifiRate().getText()),
							TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
							getTitlePaint());
					usage = view.getWifiRate().getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
							getGrayDetailPaint());

					// TETHERING GROUP CONTENT
					if (tetheringEnabled) {
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(tetheringRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringToday()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(tetheringRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(tetheringRect, view.getSmallGap()),
								getGrayCaptionPaint());

						// In mode 2 tethering uses the account-period month, captioned with the
						// period start date.
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringPeriodMonth()).getText();
						canvas.drawText(usage,
								TextLayoutUtil.valueX(lowerRightRect, view.getIconMargin(),
										TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringPeriodMonth()).getText(),
										getValuePaint()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getValuePaint());
						usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getMobileEntity().getTetheringPeriodMonth()).getUnit().getName();
						canvas.drawText(usage,
								TextLayoutUtil.insetLeftX(lowerRightRect, view.getIconMargin()),
								TextLayoutUtil.bottomY(lowerRightRect, view.getSmallGap()),
								getGrayCaptionPaint());
					}

					// CONTENT PERIOD WEEK GENERAL MANUAL WIFI
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getAccountPeriodWeek()).getText();
					// This is the period week counter from the wireless entity, captioned with
					// last7Label further down.
					canvas.drawText(usage,
							TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getAccountPeriodWeek()).getText(),
									getValuePaint()),
							TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
							getValuePaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getAccountPeriodWeek()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
							getGrayCaptionPaint());

					// CONTENT PERIOD MONTH MANUAL WIFI
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getAccountPeriodMonth()).getText();
					canvas.drawText(usage,
							TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getAccountPeriodMonth()).getText(),
									getAmountPaint()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getAmountPaint());
					usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getAccountPeriodMonth()).getUnit().getName();
					canvas.drawText(usage,
							TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
							getGrayAmountPaint());

					break;

				default:
					break;
				}

			} else if (calendarMode.compareTo("Y") == 0) { // AUTO, calendar

				// CONTENT TODAY GENERAL AUTO WIFI
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
				// The Wi-Fi automatic calendar branch shows day, week, month and rate only. No
				// tethering figures are drawn here.
				canvas.drawText(usage,
						TextLayoutUtil.centerX(dayRect, getDataPaint(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText()),
						TextLayoutUtil.centerY(dayRect, getDataPaint()),
						getDataPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
						getGrayLabelPaint());

				// CONTENT WEEK GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarWeekTransfer()).getText();
				canvas.drawText(usage,
						TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarWeekTransfer()).getText(),
								getValuePaint()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getValuePaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarWeekTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getGrayCaptionPaint());

				// CONTENT MONTH GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarMonthTransfer()).getText();
				canvas.drawText(usage,
						TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarMonthTransfer()).getText(),
								getAmountPaint()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getAmountPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getCalendarMonthTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getGrayAmountPaint());

				// CONTENT SPEED
				usage = view.getWifiRate().getText();
				// This rate comes from view.getWifiRate, and its placement matches the mobile rate
				// tile.
				canvas.drawText(usage,
						TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getWifiRate().getText()),
						TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
						getTitlePaint());
				usage = view.getWifiRate().getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
						getGrayDetailPaint());

			} else { // AUTO, last days

				// CONTENT TODAY GENERAL AUTO WIFI
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText();
				// The automatic "last days" branch for Wi-Fi reads the rolling week and month
				// counters of the wireless entity.
				canvas.drawText(usage,
						TextLayoutUtil.centerX(dayRect, getDataPaint(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getText()),
						TextLayoutUtil.centerY(dayRect, getDataPaint()),
						getDataPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getDayTraffic()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(dayRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(dayRect, view.getSmallGap()),
						getGrayLabelPaint());

				// CONTENT WEEK GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastWeekTransfer()).getText();
				canvas.drawText(usage,
						TextLayoutUtil.valueX(weekRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastWeekTransfer()).getText(),
								getValuePaint()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getValuePaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastWeekTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(weekRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(weekRect, view.getSmallGap()),
						getGrayCaptionPaint());

				// CONTENT MONTH GENERAL
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastMonthTransfer()).getText();
				canvas.drawText(usage,
						TextLayoutUtil.valueX(monthRect, view.getIconMargin(),
								TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastMonthTransfer()).getText(),
								getAmountPaint()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getAmountPaint());
				usage = TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getLastMonthTransfer()).getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(monthRect, view.getSmallGap()),
						getGrayAmountPaint());

				// CONTENT SPEED
				usage = view.getWifiRate().getText();
				canvas.drawText(usage,
						TextLayoutUtil.centerX(rateRect, getTitlePaint(), view.getWifiRate().getText()),
						TextLayoutUtil.topY(rateRect, view.getScale() + 30.0F * view.getScale() / 100.0F),
						getTitlePaint());
				usage = view.getWifiRate().getUnit().getName();
				canvas.drawText(usage,
						TextLayoutUtil.insetLeftX(rateRect, view.getIconMargin()),
						TextLayoutUtil.bottomY(rateRect, view.getSmallGap()),
						getGrayDetailPaint());

			}
		} else {
			original = null;
		}

		// ICONS
		canvas.drawBitmap(original,
				TextLayoutUtil.insetLeftX(iconRect, view.getIconMargin() * 2), iconRect.top
						+ (iconRect.height() - original.getHeight()) / 2, null);

		// CAPTIONS DATA
		canvas.drawText(networkLabel, TextLayoutUtil.centerX(iconRect,
				getShadowPaint(), networkLabel), TextLayoutUtil.centerY(iconRect,
				getShadowPaint()), getShadowPaint());

		// The day caption is drawn in every mode with the 16sp caption paint, aligned to the left
		// of the day tile's top.
		canvas.drawText(dayLabel, TextLayoutUtil.alignLeftX(dayRect, view.getIconMargin()),
				TextLayoutUtil.topY(dayRect, view.getScale()), getCaptionPaint());

		// Captions mirror the figure branches. A negative statsMode captions the automatic layout,
		// and a non-negative one goes through the same three cases as the figures.
		if (statsMode < 0) {

			if (calendarMode.compareTo("Y") == 0) {

				// In automatic calendar mode the week caption uses the small caption paint and the
				// month caption uses the amount-small paint. Both are 16sp black.
				canvas.drawText(weekLabel,
						TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
						TextLayoutUtil.topY(weekRect, view.getScale()),
						getSmallCaptionPaint());
				canvas.drawText(monthLabel,
						TextLayoutUtil.alignLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.topY(monthRect, view.getScale()),
						getAmountSmallPaint());

				// planLabel captions the days-left box drawn with the figures above (mobile only, as
				// in the manual modes: the wifi card's default layout has no days box).
				if (planEnabled && connectionType.isMobile()) {
					canvas.drawText(planLabel,
							TextLayoutUtil.alignLeftX(daysRect, view.getIconMargin()),
							TextLayoutUtil.topY(daysRect, view.getScale()),
							getSmallCaptionPaint());
				}

			} else {

				// The rolling labels go over the rolling counters that the automatic "last days"
				// branch drew.
				canvas.drawText(last7Label,
						TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
						TextLayoutUtil.topY(weekRect, view.getScale()),
						getSmallCaptionPaint());
				canvas.drawText(last30Label,
						TextLayoutUtil.alignLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.topY(monthRect, view.getScale()),
						getAmountSmallPaint());

				if (planEnabled && connectionType.isMobile()) {
					canvas.drawText(planLabel,
							TextLayoutUtil.alignLeftX(daysRect, view.getIconMargin()),
							TextLayoutUtil.topY(daysRect, view.getScale()),
							getSmallCaptionPaint());
				}

			}
		} else {

			// Each manual case first captions the extra right column (roaming on mobile, tethering
			// on Wi-Fi). Then come the plan, week and month captions, following the same plan and
			// roaming test the figures used.
			switch (statsMode) {
			case 0:

				if (connectionType.isMobile() && roamingEnabled) { // ROAMING GROUP

					// "R - " marks roaming figures and "T - " marks tethering figures. The upper
					// box always shows dayLabel, while the lower box follows the mode.
					canvas.drawText("R - " + last30Label,
							TextLayoutUtil.alignLeftX(lowerRightRect, view.getIconMargin()),
							TextLayoutUtil.topY(lowerRightRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText("R - " + dayLabel,
							TextLayoutUtil.alignLeftX(tetheringRect, view.getIconMargin()),
							TextLayoutUtil.topY(tetheringRect, view.getScale()),
							getSmallCaptionPaint());

				} else if (connectionType.isWifi() && tetheringEnabled) {

					canvas.drawText("T - " + last30Label,
							TextLayoutUtil.alignLeftX(lowerRightRect, view.getIconMargin()),
							TextLayoutUtil.topY(lowerRightRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText("T - " + dayLabel,
							TextLayoutUtil.alignLeftX(tetheringRect, view.getIconMargin()),
							TextLayoutUtil.topY(tetheringRect, view.getScale()),
							getSmallCaptionPaint());

				}

				// On mobile the plan caption goes above the days-left figure. The week caption is
				// left out exactly when the figure was, which keeps text out of the shared slot.
				if (connectionType.isMobile()) {

					if (planEnabled) {
						canvas.drawText(planLabel,
								TextLayoutUtil.alignLeftX(daysRect, view.getIconMargin()),
								TextLayoutUtil.topY(daysRect, view.getScale()),
								getSmallCaptionPaint());
					}

					if ((planEnabled && !roamingEnabled) || !planEnabled) {
						canvas.drawText(last7Label,
								TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
								TextLayoutUtil.topY(weekRect, view.getScale()),
								getSmallCaptionPaint());
					}

				} else if (connectionType.isWifi()) {
					// Wi-Fi cards always caption the week tile, because nothing else can occupy
					// it.
					canvas.drawText(last7Label,
							TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
							TextLayoutUtil.topY(weekRect, view.getScale()),
							getSmallCaptionPaint());
				}

				// The month caption is always drawn. In mode 0 it is last30Label, matching the
				// last-30-day month figure.
				canvas.drawText(last30Label,
						TextLayoutUtil.alignLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.topY(monthRect, view.getScale()),
						getAmountSmallPaint());

				break;

			// Mode 1 uses the calendar labels weekLabel and monthLabel, with "R - " or "T - " plus
			// monthLabel over the lower extra box.
			case 1:

				if (connectionType.isMobile() && roamingEnabled) { // ROAMING GROUP

					canvas.drawText("R - " + monthLabel,
							TextLayoutUtil.alignLeftX(lowerRightRect, view.getIconMargin()),
							TextLayoutUtil.topY(lowerRightRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText("R - " + dayLabel,
							TextLayoutUtil.alignLeftX(tetheringRect, view.getIconMargin()),
							TextLayoutUtil.topY(tetheringRect, view.getScale()),
							getSmallCaptionPaint());

				} else if (connectionType.isWifi() && tetheringEnabled) {

					canvas.drawText("T - " + monthLabel,
							TextLayoutUtil.alignLeftX(lowerRightRect, view.getIconMargin()),
							TextLayoutUtil.topY(lowerRightRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText("T - " + dayLabel,
							TextLayoutUtil.alignLeftX(tetheringRect, view.getIconMargin()),
							TextLayoutUtil.topY(tetheringRect, view.getScale()),
							getSmallCaptionPaint());

				}

				if (connectionType.isMobile()) {

					if (planEnabled) {
						canvas.drawText(planLabel,
								TextLayoutUtil.alignLeftX(daysRect, view.getIconMargin()),
								TextLayoutUtil.topY(daysRect, view.getScale()),
								getSmallCaptionPaint());
					}

					if ((planEnabled && !roamingEnabled) || !planEnabled) {
						canvas.drawText(weekLabel,
								TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
								TextLayoutUtil.topY(weekRect, view.getScale()),
								getSmallCaptionPaint());
					}

				} else if (connectionType.isWifi()) {
					canvas.drawText(weekLabel,
							TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
							TextLayoutUtil.topY(weekRect, view.getScale()),
							getSmallCaptionPaint());
				}

				canvas.drawText(monthLabel,
						TextLayoutUtil.alignLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.topY(monthRect, view.getScale()),
						getAmountSmallPaint());

				break;

			case 2: {

				// The period start date feeds both the lower extra box and the month caption.
				Date current = StatsHolder.getInstance(view.getContext())
						.getPeriodStartDate();
				// The pattern comes from AppConfig. The year is then stripped along with the
				// non-letter characters around it: "dd/MM/yyyy" becomes "dd/MM" and "yyyy-MM-dd"
				// becomes "MM-dd".
				SimpleDateFormat format = new SimpleDateFormat(
						AppConfig.getDateFormatPattern(view.getContext()));
				// drop the year from the locale pattern
				format.applyPattern(format.toPattern().replaceAll(
						"[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));

				// In mode 2 the lower extra box is captioned with its prefix plus the start date,
				// for example "R - 05/03" with an "dd/MM" pattern.
				if (connectionType.isMobile() && roamingEnabled) { // ROAMING GROUP

					canvas.drawText("R - " + format.format(current),
							TextLayoutUtil.alignLeftX(lowerRightRect, view.getIconMargin()),
							TextLayoutUtil.topY(lowerRightRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText("R - " + dayLabel,
							TextLayoutUtil.alignLeftX(tetheringRect, view.getIconMargin()),
							TextLayoutUtil.topY(tetheringRect, view.getScale()),
							getSmallCaptionPaint());

				} else if (connectionType.isWifi() && tetheringEnabled) {

					canvas.drawText("T - " + format.format(current),
							TextLayoutUtil.alignLeftX(lowerRightRect, view.getIconMargin()),
							TextLayoutUtil.topY(lowerRightRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText("T - " + dayLabel,
							TextLayoutUtil.alignLeftX(tetheringRect, view.getIconMargin()),
							TextLayoutUtil.topY(tetheringRect, view.getScale()),
							getSmallCaptionPaint());

				}

				if (connectionType.isMobile()) {

					if (planEnabled) {
						canvas.drawText(planLabel,
								TextLayoutUtil.alignLeftX(daysRect, view.getIconMargin()),
								TextLayoutUtil.topY(daysRect, view.getScale()),
								getSmallCaptionPaint());
					}

					if ((planEnabled && !roamingEnabled) || !planEnabled) {
						// Mode 2 reuses last7Label over the period week figure.
						canvas.drawText(last7Label,
								TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
								TextLayoutUtil.topY(weekRect, view.getScale()),
								getSmallCaptionPaint());
					}

				} else if (connectionType.isWifi()) {
					canvas.drawText(last7Label,
							TextLayoutUtil.alignLeftX(weekRect, view.getIconMargin()),
							TextLayoutUtil.topY(weekRect, view.getScale()),
							getSmallCaptionPaint());
				}

				// The month caption reads the m_date_period_since string, a space and the
				// formatted start date, in the amount-small paint.
				canvas.drawText(ZaldeRia.getInstance().getString(
						R.string.m_date_period_since)
						+ " " + format.format(current),
						TextLayoutUtil.alignLeftX(monthRect, view.getIconMargin()),
						TextLayoutUtil.topY(monthRect, view.getScale()),
						getAmountSmallPaint());

				break;
			}

			// Unknown manual modes draw no captions beyond the day label.
			default:
				break;
			}

		}

		// USAGE GROUP CONTENT (BOTTOM CARD)
		if (!connectionType.isMobile() || !planEnabled) {

			// This re-reads the hotspot flag from the store. Since the outer test excludes
			// plan-enabled mobile cards, this branch runs exactly when the hotspot rectangle was
			// created above.
			if (connectionType.isWifi() && sys.getString("KHE").equals("Y")) {
				// The stored hotspot name is upper-cased and shown at the bottom of the tile,
				// placed by valueX measured with the small caption paint.
				String hotspotName = sys.getString("KHN").toUpperCase();
				switch (statsMode) {
				// The hotspot tile follows the manual mode: mode 0 shows the last 30 days, mode 1
				// the calendar month and mode 2 the account period month.
				case 0:
					canvas.drawText(last30Label,
							TextLayoutUtil.alignLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.topY(hotspotRect, view.getScale()),
							getSmallCaptionPaint());
					// The hotspot figure is centered in the tile with the data paint, like the
					// wide day tile.
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotLast30()).getText(),
							TextLayoutUtil.centerX(hotspotRect, getDataPaint(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotLast30()).getText()),
							TextLayoutUtil.centerY(hotspotRect, getDataPaint()),
							getDataPaint());
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotLast30()).getUnit().getName(),
							TextLayoutUtil.insetLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					canvas.drawText(hotspotName,
							TextLayoutUtil.valueX(hotspotRect, view.getIconMargin(),
									hotspotName, getSmallCaptionPaint()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					break;
				// Mode 1 pairs monthLabel with the calendar-month hotspot total.
				case 1:
					canvas.drawText(monthLabel,
							TextLayoutUtil.alignLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.topY(hotspotRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotCalendarMonth()).getText(),
							TextLayoutUtil.centerX(hotspotRect, getDataPaint(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotCalendarMonth()).getText()),
							TextLayoutUtil.centerY(hotspotRect, getDataPaint()),
							getDataPaint());
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotCalendarMonth()).getUnit().getName(),
							TextLayoutUtil.insetLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					canvas.drawText(hotspotName,
							TextLayoutUtil.valueX(hotspotRect, view.getIconMargin(),
									hotspotName, getSmallCaptionPaint()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					break;
				case 2: {
					// As in the caption switch, the period start date is formatted without the
					// year.
					Date current = StatsHolder.getInstance(view.getContext())
							.getPeriodStartDate();

					SimpleDateFormat format = new SimpleDateFormat(
							AppConfig.getDateFormatPattern(view.getContext()));
					format.applyPattern(format.toPattern().replaceAll(
							"[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));
					// The pattern is stripped again here. Once the year is gone, this second pass
					// finds no y and leaves the pattern unchanged.
					format.applyPattern(format.toPattern().replaceAll(
							"[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));

					// The tile's caption is the "since" text with the start date, over the
					// period-month hotspot total.
					canvas.drawText(ZaldeRia.getInstance().getString(
							R.string.m_date_period_since)
							+ " " + format.format(current),
							TextLayoutUtil.alignLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.topY(hotspotRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotPeriodMonth()).getText(),
							TextLayoutUtil.centerX(hotspotRect, getDataPaint(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotPeriodMonth()).getText()),
							TextLayoutUtil.centerY(hotspotRect, getDataPaint()),
							getDataPaint());
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotPeriodMonth()).getUnit().getName(),
							TextLayoutUtil.insetLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					canvas.drawText(hotspotName,
							TextLayoutUtil.valueX(hotspotRect, view.getIconMargin(),
									hotspotName, getSmallCaptionPaint()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					break;
				}
				// Automatic modes, and any other mode value, show the calendar-month hotspot total
				// under monthLabel, whatever calendarMode says.
				default:
					canvas.drawText(monthLabel,
							TextLayoutUtil.alignLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.topY(hotspotRect, view.getScale()),
							getSmallCaptionPaint());
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotCalendarMonth()).getText(),
							TextLayoutUtil.centerX(hotspotRect, getDataPaint(),
									TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotCalendarMonth()).getText()),
							TextLayoutUtil.centerY(hotspotRect, getDataPaint()),
							getDataPaint());
					canvas.drawText(TrafficFormatter.formatBytesRounded(StatsHolder.getInstance(view.getContext().getApplicationContext()).getWirelessEntity().getHotspotCalendarMonth()).getUnit().getName(),
							TextLayoutUtil.insetLeftX(hotspotRect, view.getIconMargin()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					canvas.drawText(hotspotName,
							TextLayoutUtil.valueX(hotspotRect, view.getIconMargin(),
									hotspotName, getSmallCaptionPaint()),
							TextLayoutUtil.bottomY(hotspotRect, view.getSmallGap()),
							getGrayCaptionPaint());
					break;
				}
			}

		} else {

			// Used traffic is always given in megabytes, while the limit takes whatever unit
			// formatBytesRounded picks, so the line reads "<used> MB <of> <limit value> <limit unit>".
			UnitValue maxSize = TrafficFormatter.formatBytesRounded(StatsHolder
					.getInstance(view.getContext()).getPlanLimit());
			// For example, 734 MB used against a limit that formats as text "1" with unit name
			// "GB" gives "734 MB <of> 1 GB", where <of> is the localized R.string.of text.
			String planUsage = TrafficFormatter.toMegabytes(StatsHolder
					.getInstance(view.getContext().getApplicationContext())
					.getMobileEntity().getElapsedTransfer())
					+ " MB "
					+ ZaldeRia.getInstance().getString(R.string.of)
					+ " "
					+ maxSize.getText()
					+ " "
					+ maxSize.getUnit().getName();

			// The usage text is centered horizontally on the usage bar in white 22sp with a dark
			// shadow, so it stays readable over both the gray track and the colored fill.
			canvas.drawText(planUsage, TextLayoutUtil.centerX(usageBarRect, getWhitePaint(), planUsage),
					TextLayoutUtil.centerY(usageBarRect, getShadowValuePaint()),
					getWhitePaint());

		}

	}

	// Rectangles

	private GradientDrawable cardBackground;
	/**
	 * This is cached on the first call. Later calls return the same rectangle and ignore their
	 * offsetY argument.
	 */
	private Rect cardBounds;

	/**
	 * The card background is a flat light gray, built as a gradient with two identical color
	 * stops, and is lazily created once.
	 */
	private GradientDrawable getCardBackground() {
		if (cardBackground == null) {
			cardBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] {
							Color.rgb(215, 215, 215),
							Color.rgb(215, 215, 215) });
		}
		return cardBackground;
	}

	/**
	 * For a 480 px wide view with margin 10, row height 60 and offsetY 0, the result is (10, 0,
	 * 470, 60): the header row, inset by the margin on both sides.
	 */
	private Rect createCardRect(int offsetY) {
		if (cardBounds == null) {
			cardBounds = new Rect(view.getIconMargin(), offsetY,
					view.getViewWidth() - view.getIconMargin(), view.getRowHeight()
							+ offsetY);
			getCardBackground().setBounds(cardBounds);
			// Corner radii are four x/y pairs for top-left, top-right, bottom-right and
			// bottom-left. Only the top corners are rounded by 7 px, so the card joins the tiles
			// below it.
			getCardBackground().setCornerRadii(
					new float[] { 7f, 7f, 7f, 7f, 0f, 0f, 0f, 0f });
		}
		return cardBounds;
	}

	private Rect hotspotBounds;

	/**
	 * The hotspot tile uses the same bounds as the footer, so it replaces the footer in the bottom
	 * band. With row 60, gap 4 and offset 0 it spans y 192–252.
	 */
	private Rect createHotspotRect(int offsetY) {
		if (hotspotBounds == null) {
			hotspotBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 3 + offsetY,
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 4 + offsetY + view.getSmallGap() * 3);
			getHotspotBackground().setBounds(hotspotBounds);
			getHotspotBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return hotspotBounds;
	}

	/**
	 * Shared by createWideDayRect and createDayRect. Only one of them runs per instance, and
	 * whichever runs first fixes the bounds.
	 */
	private Rect todayBounds;

	/**
	 * The wide day tile covers two columns plus the gap between them. With width 480, margin 10
	 * and gap 4, the column width is (480 − 20 − 8) / 3 = 150 after integer division, so the tile
	 * spans x 10–314 and y 64–124.
	 */
	private Rect createWideDayRect(int offsetY) {
		if (todayBounds == null) {
			todayBounds = new Rect(view.getIconMargin(),
					view.getRowHeight() + offsetY + view.getSmallGap(),
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap(),
					view.getRowHeight() * 2 + offsetY + view.getSmallGap());
			getTodayBackground().setBounds(todayBounds);
			getTodayBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return todayBounds;
	}

	/**
	 * This narrow day tile is one column wide. With the same numbers it spans x 10–160 and leaves
	 * 164–314 for the middle rate tile.
	 */
	private Rect createDayRect(int offsetY) {
		if (todayBounds == null) {
			todayBounds = new Rect(view.getIconMargin(),
					view.getRowHeight() + offsetY + view.getSmallGap(),
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3,
					view.getRowHeight() * 2 + offsetY + view.getSmallGap());
			getTodayBackground().setBounds(todayBounds);
			getTodayBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return todayBounds;
	}

	/**
	 * Shared by the middle and right rate rectangles, with the same first-call-wins rule as
	 * todayBounds.
	 */
	private Rect rateBounds;

	/**
	 * The middle column starts one gap after the first: 10 + 150 + 4 = 164, and it ends at 10 +
	 * 300 + 4 = 314.
	 */
	private Rect createMiddleRateRect(int offsetY) {
		if (rateBounds == null) {
			rateBounds = new Rect(
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3
							+ view.getSmallGap(),
					view.getRowHeight() + offsetY + view.getSmallGap(),
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap(),
					view.getRowHeight() * 2 + offsetY + view.getSmallGap());
			getRateBackground().setBounds(rateBounds);
			getRateBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return rateBounds;
	}

	/**
	 * The right column starts two gaps in, at 10 + 300 + 8 = 318, and runs to the view width minus
	 * the margin, 470. This last column picks up the two pixels that integer division dropped.
	 */
	private Rect createRightRateRect(int offsetY) {
		if (rateBounds == null) {
			rateBounds = new Rect(
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap() * 2,
					view.getRowHeight() + offsetY + view.getSmallGap(),
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 2 + offsetY + view.getSmallGap());
			getRateBackground().setBounds(rateBounds);
			getRateBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return rateBounds;
	}

	private Rect extraTodayBounds;

	/**
	 * This has the same bounds as the right rate tile. The two are never both used, because the
	 * small layout moves the rate to the middle column.
	 */
	private Rect createExtraTodayRect(int offsetY) {
		if (extraTodayBounds == null) {
			extraTodayBounds = new Rect(
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap() * 2,
					view.getRowHeight() + offsetY + view.getSmallGap(),
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 2 + offsetY + view.getSmallGap());
			getExtraTodayBackground().setBounds(extraTodayBounds);
			getExtraTodayBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return extraTodayBounds;
	}

	/**
	 * Shared by the wide and narrow week rectangles. Only one create call runs per instance.
	 */
	private Rect weekBounds;

	/**
	 * Row three's top is (row + gap) × 2 + offset, which is 128 for row 60, gap 4 and offset 0.
	 * The wide week tile ends at (480 − 4) / 2 = 238, leaving a 4 px gap before the wide month
	 * tile at 242.
	 */
	private Rect createWideWeekRect(int offsetY) {
		if (weekBounds == null) {
			weekBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					(view.getViewWidth() - view.getSmallGap()) / 2,
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getWeekBackground().setBounds(weekBounds);
			getWeekBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return weekBounds;
	}

	/**
	 * The narrow week tile occupies the first column of row three, x 10–160 with the sample
	 * numbers.
	 */
	private Rect createWeekRect(int offsetY) {
		if (weekBounds == null) {
			weekBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3,
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getWeekBackground().setBounds(weekBounds);
			getWeekBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return weekBounds;
	}

	/**
	 * Shared by createDaysRect and createPlanDaysRect. The days-left box sits in whichever column
	 * the chosen layout gives it.
	 */
	private Rect daysBounds;

	/**
	 * These bounds match createWeekRect exactly. That is why the figure code never draws both a
	 * week value and a days-left value in the small layout.
	 */
	private Rect createDaysRect(int offsetY) {
		if (daysBounds == null) {
			daysBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3,
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getDaysBackground().setBounds(daysBounds);
			getDaysBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return daysBounds;
	}

	/**
	 * In the plan layout the days-left box is the middle column of row three, x 164–314 with the
	 * sample numbers.
	 */
	private Rect createPlanDaysRect(int offsetY) {
		if (daysBounds == null) {
			daysBounds = new Rect(
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3
							+ view.getSmallGap(),
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap(),
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getPlanDaysBackground().setBounds(daysBounds);
			getPlanDaysBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return daysBounds;
	}

	private Rect extraMonthBounds;

	/**
	 * This is the bottom-right cell of the small layout's extra column: x 318–470, y 128–188 with
	 * the sample numbers.
	 */
	private Rect createExtraMonthRect(int offsetY) {
		if (extraMonthBounds == null) {
			extraMonthBounds = new Rect(
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap() * 2,
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getExtraMonthBackground().setBounds(extraMonthBounds);
			getExtraMonthBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return extraMonthBounds;
	}

	private Rect monthBounds;

	/**
	 * In the small layout the month tile is the middle column of row three, directly under the
	 * middle rate tile.
	 */
	private Rect createMonthRect(int offsetY) {
		if (monthBounds == null) {
			monthBounds = new Rect(
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3
							+ view.getSmallGap(),
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap(),
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getMonthBackground().setBounds(monthBounds);
			getMonthBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return monthBounds;
	}

	private Rect planMonthBounds;

	/**
	 * The plan layout's month tile takes the right column of row three, beside the days-left box.
	 */
	private Rect createPlanMonthRect(int offsetY) {
		if (planMonthBounds == null) {
			planMonthBounds = new Rect(
					view.getIconMargin()
							+ (view.getViewWidth() - view.getIconMargin() * 2 - view.getSmallGap() * 2) / 3 * 2
							+ view.getSmallGap() * 2,
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getPlanMonthBackground().setBounds(planMonthBounds);
			getPlanMonthBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return planMonthBounds;
	}

	/**
	 * The wide month tile starts at (width + gap) / 2, which is 242 for width 480 and gap 4, and
	 * runs to 470.
	 */
	private Rect createWideMonthRect(int offsetY) {
		if (monthBounds == null) {
			monthBounds = new Rect((view.getViewWidth() + view.getSmallGap()) / 2,
					(view.getRowHeight() + view.getSmallGap()) * 2 + offsetY,
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 3 + offsetY + view.getSmallGap() * 2);
			getMonthBackground().setBounds(monthBounds);
			getMonthBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f });
		}
		return monthBounds;
	}

	private Rect footerBounds;

	/**
	 * The bottom band spans y (row + gap) × 3 + offset to row × 4 + gap × 3 + offset, which is
	 * 192–252 for the sample numbers, the full inner width.
	 */
	private Rect createFooterRect(int offsetY) {
		if (footerBounds == null) {
			footerBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 3 + offsetY,
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 4 + offsetY + view.getSmallGap() * 3);
			getFooterBackground().setBounds(footerBounds);
			// Only the bottom corners are rounded, the mirror of the header card's radii, so
			// header and footer frame the tile grid.
			getFooterBackground().setCornerRadii(
					new float[] { 0f, 0f, 0f, 0f, 7f, 7f, 7f, 7f });
		}
		return footerBounds;
	}

	private Rect progressBounds;

	/**
	 * Cached like the other rectangles. The fill percentage is taken from the counters at the
	 * first call and truncated to an int.
	 */
	private Rect createProgressRect(int offsetY) {
		if (progressBounds == null) {
			int usedSize = (int) (StatsHolder
					.getInstance(view.getContext().getApplicationContext())
					.getMobileEntity().getElapsedTransfer() * 100.0
					/ StatsHolder.getInstance(view.getContext()).getPlanLimit());
			// The fill width scales the full view width by the percentage, and the right edge then
			// drops one margin. For example, 250 MB of 1000 MB gives 25, barWidth 480 × 25 / 100 =
			// 120, and the fill spans x 10–110.
			int barWidth = view.getViewWidth() * usedSize / 100;
			progressBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 3 + offsetY + view.getSmallGap(),
					barWidth - view.getIconMargin(),
					view.getRowHeight() * 4 + offsetY + view.getSmallGap() * 3);
			getUsageProgressBackground().setBounds(progressBounds);
			// At 95% and above all four corners are rounded so the fill's right end matches the
			// usage bar's rounded end. Below that, only the left corners are rounded.
			if (usedSize >= 95)
				getUsageProgressBackground().setCornerRadii(
						new float[] { 7f, 7f, 7f, 7f, 7f, 7f, 7f, 7f });
			else
				getUsageProgressBackground().setCornerRadii(
						new float[] { 7f, 7f, 0f, 0f, 0f, 0f, 7f, 7f });
		}
		return progressBounds;
	}

	private Rect usageBarBounds;

	/**
	 * The usage bar track starts one gap below the footer's top, so for the sample numbers it
	 * spans y 196–252 under the fill.
	 */
	private Rect createUsageBarRect(int offsetY) {
		if (usageBarBounds == null) {
			usageBarBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 3 + offsetY + view.getSmallGap(),
					view.getViewWidth() - view.getIconMargin(),
					view.getRowHeight() * 4 + offsetY + view.getSmallGap() * 3);
			getUsageBackground().setBounds(usageBarBounds);
			getUsageBackground().setCornerRadii(
					new float[] { 7f, 7f, 7f, 7f, 7f, 7f, 7f, 7f });
		}
		return usageBarBounds;
	}

	private Rect separatorBounds;

	/**
	 * The translucent divider covers the top of the usage bar, down to half a row below the
	 * footer's top: y 196–222 for the sample numbers.
	 */
	private Rect createSeparatorRect(int offsetY) {
		if (separatorBounds == null) {
			separatorBounds = new Rect(view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 3 + offsetY + view.getSmallGap(),
					view.getViewWidth() - view.getIconMargin(),
					(view.getRowHeight() + view.getSmallGap()) * 3 + offsetY + view.getRowHeight() / 2);
			getDividerBackground().setBounds(separatorBounds);
			getDividerBackground().setCornerRadii(
					new float[] { 7f, 7f, 7f, 7f, 5f, 5f, 5f, 5f });
		}
		return separatorBounds;
	}

	/**
	 * Every paint is built on first request and reused for the rest of the pass. Their sizes come
	 * from spToPx, so they follow the device's text scaling.
	 */
	private Paint shadowPaint;
	private Paint dataPaint;
	private Paint titlePaint;
	private Paint captionPaint;
	private Paint grayLabelPaint;
	private Paint grayDetailPaint;
	private Paint valuePaint;
	private Paint smallCaptionPaint;
	private Paint grayCaptionPaint;
	private Paint amountPaint;
	private Paint amountSmallPaint;
	private Paint grayAmountPaint;
	private Paint shadowValuePaint;
	private Paint whitePaint;

	/**
	 * The network label's paint is 18sp black with a white shadow offset 2 px right and down.
	 */
	private Paint getShadowPaint() {
		if (shadowPaint == null) {
			shadowPaint = new Paint();
			shadowPaint.setStyle(Paint.Style.FILL);
			shadowPaint.setColor(Color.BLACK);
			AppConfig.applyTypeface(view.getContext(), shadowPaint);
			shadowPaint.setTextSize(DisplayUtils.spToPx(18, view.getContext()));
			shadowPaint.setAntiAlias(true);
			shadowPaint.setShadowLayer(1.0f, 2.0f, 2.0f, Color.WHITE);
		}
		return shadowPaint;
	}

	/**
	 * 20sp black, used for centered main figures: the wide day tile and the hotspot total.
	 */
	private Paint getDataPaint() {
		if (dataPaint == null) {
			dataPaint = new Paint();
			dataPaint.setStyle(Paint.Style.FILL);
			dataPaint.setColor(Color.BLACK);
			dataPaint.setTextSize(DisplayUtils.spToPx(20, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), dataPaint);
			dataPaint.setAntiAlias(true);
		}
		return dataPaint;
	}

	/**
	 * The title paint matches the data paint and is kept separate only for the rate number.
	 */
	private Paint getTitlePaint() {
		if (titlePaint == null) {
			titlePaint = new Paint();
			titlePaint.setStyle(Paint.Style.FILL);
			titlePaint.setColor(Color.BLACK);
			titlePaint.setTextSize(DisplayUtils.spToPx(20, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), titlePaint);
			titlePaint.setAntiAlias(true);
		}
		return titlePaint;
	}

	/**
	 * 16sp black, used for the day caption alone.
	 */
	private Paint getCaptionPaint() {
		if (captionPaint == null) {
			captionPaint = new Paint();
			captionPaint.setStyle(Paint.Style.FILL);
			captionPaint.setColor(Color.BLACK);
			AppConfig.applyTypeface(view.getContext(), captionPaint);
			captionPaint.setTextSize(DisplayUtils.spToPx(16, view.getContext()));
			captionPaint.setAntiAlias(true);
		}
		return captionPaint;
	}

	/**
	 * The gray label paint is used for units in the day tile. Text size is 14sp on any density
	 * other than exactly 1.0 and 10sp at density 1.0, rounded to whole pixels.
	 */
	private Paint getGrayLabelPaint() {
		if (grayLabelPaint == null) {
			grayLabelPaint = new Paint();
			grayLabelPaint.setStyle(Paint.Style.FILL);
			AppConfig.applyTypeface(view.getContext(), grayLabelPaint);
			grayLabelPaint.setColor(Color.rgb(56, 56, 56));
			// The density is fetched twice, and the test is just "density differs from 1f". A
			// density of exactly 1.0 is the only case that gets the smaller size.
			if (DisplayUtils.getDensity(view.getContext()) > 1f
					|| DisplayUtils.getDensity(view.getContext()) < 1f)
				grayLabelPaint.setTextSize(Math.round(DisplayUtils.spToPx(14, view
						.getContext())));
			else
				grayLabelPaint.setTextSize(Math.round(DisplayUtils.spToPx(10, view
						.getContext())));
			grayLabelPaint.setAntiAlias(true);
		}
		return grayLabelPaint;
	}

	/**
	 * This is the same gray 14sp/10sp rule as the label paint. It is used only for the rate unit.
	 */
	private Paint getGrayDetailPaint() {
		if (grayDetailPaint == null) {
			grayDetailPaint = new Paint();
			grayDetailPaint.setStyle(Paint.Style.FILL);
			AppConfig.applyTypeface(view.getContext(), grayDetailPaint);
			grayDetailPaint.setColor(Color.rgb(56, 56, 56));
			if (DisplayUtils.getDensity(view.getContext()) > 1f
					|| DisplayUtils.getDensity(view.getContext()) < 1f)
				grayDetailPaint.setTextSize(Math.round(DisplayUtils.spToPx(14, view
						.getContext())));
			else
				grayDetailPaint.setTextSize(Math.round(DisplayUtils.spToPx(10, view
						.getContext())));
			grayDetailPaint.setAntiAlias(true);
		}
		return grayDetailPaint;
	}

	/**
	 * The value paint is 20sp black. It draws most bottom-line figures and is the paint valueX
	 * measures with.
	 */
	private Paint getValuePaint() {
		if (valuePaint == null) {
			valuePaint = new Paint();
			valuePaint.setStyle(Paint.Style.FILL);
			valuePaint.setColor(Color.BLACK);
			valuePaint.setTextSize(DisplayUtils.spToPx(20, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), valuePaint);
			valuePaint.setAntiAlias(true);
		}
		return valuePaint;
	}

	/**
	 * The small caption paint is 16sp black. It draws tile captions and also measures the hotspot
	 * name.
	 */
	private Paint getSmallCaptionPaint() {
		if (smallCaptionPaint == null) {
			smallCaptionPaint = new Paint();
			smallCaptionPaint.setStyle(Paint.Style.FILL);
			smallCaptionPaint.setColor(Color.BLACK);
			smallCaptionPaint.setTextSize(DisplayUtils.spToPx(16, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), smallCaptionPaint);
			smallCaptionPaint.setAntiAlias(true);
		}
		return smallCaptionPaint;
	}

	/**
	 * The gray caption paint uses the same density rule as the other gray paints. It draws the
	 * units of week, days, roaming and tethering figures and the hotspot name.
	 */
	private Paint getGrayCaptionPaint() {
		if (grayCaptionPaint == null) {
			grayCaptionPaint = new Paint();
			grayCaptionPaint.setStyle(Paint.Style.FILL);
			grayCaptionPaint.setColor(Color.rgb(56, 56, 56));
			if (DisplayUtils.getDensity(view.getContext()) > 1f
					|| DisplayUtils.getDensity(view.getContext()) < 1f)
				grayCaptionPaint.setTextSize(Math.round(DisplayUtils.spToPx(14, view
						.getContext())));
			else
				grayCaptionPaint.setTextSize(Math.round(DisplayUtils.spToPx(10, view
						.getContext())));
			AppConfig.applyTypeface(view.getContext(), grayCaptionPaint);
			grayCaptionPaint.setAntiAlias(true);
		}
		return grayCaptionPaint;
	}

	/**
	 * The amount paint is 20sp black and is reserved for month figures.
	 */
	private Paint getAmountPaint() {
		if (amountPaint == null) {
			amountPaint = new Paint();
			amountPaint.setStyle(Paint.Style.FILL);
			amountPaint.setColor(Color.BLACK);
			amountPaint.setTextSize(DisplayUtils.spToPx(20, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), amountPaint);
			amountPaint.setAntiAlias(true);
		}
		return amountPaint;
	}

	/**
	 * The amount-small paint is 16sp black and is reserved for month captions.
	 */
	private Paint getAmountSmallPaint() {
		if (amountSmallPaint == null) {
			amountSmallPaint = new Paint();
			amountSmallPaint.setStyle(Paint.Style.FILL);
			amountSmallPaint.setColor(Color.BLACK);
			amountSmallPaint.setTextSize(DisplayUtils.spToPx(16, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), amountSmallPaint);
			amountSmallPaint.setAntiAlias(true);
		}
		return amountSmallPaint;
	}

	/**
	 * This gray paint is used for month units and follows the density rule shared by the other
	 * gray paints.
	 */
	private Paint getGrayAmountPaint() {
		if (grayAmountPaint == null) {
			grayAmountPaint = new Paint();
			grayAmountPaint.setStyle(Paint.Style.FILL);
			grayAmountPaint.setColor(Color.rgb(56, 56, 56));
			if (DisplayUtils.getDensity(view.getContext()) > 1f
					|| DisplayUtils.getDensity(view.getContext()) < 1f)
				grayAmountPaint.setTextSize(Math.round(DisplayUtils.spToPx(14, view
						.getContext())));
			else
				grayAmountPaint.setTextSize(Math.round(DisplayUtils.spToPx(10, view
						.getContext())));

			AppConfig.applyTypeface(view.getContext(), grayAmountPaint);
			grayAmountPaint.setAntiAlias(true);
		}
		return grayAmountPaint;
	}

	/**
	 * This paint is used only to compute the usage text's vertical center. It is not used to draw
	 * anything.
	 */
	private Paint getShadowValuePaint() {
		if (shadowValuePaint == null) {
			shadowValuePaint = new Paint();
			shadowValuePaint.setStyle(Paint.Style.FILL);
			shadowValuePaint.setColor(Color.BLACK);
			shadowValuePaint.setTextSize(DisplayUtils.spToPx(16, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), shadowValuePaint);
			shadowValuePaint.setAntiAlias(true);
			shadowValuePaint.setShadowLayer(1.0f, 2.0f, 2.0f, Color.WHITE);
		}
		return shadowValuePaint;
	}

	/**
	 * White 22sp text with a 1 px black shadow, used for the plan usage line drawn over the
	 * colored bar.
	 */
	private Paint getWhitePaint() {
		if (whitePaint == null) {
			whitePaint = new Paint();
			whitePaint.setStyle(Paint.Style.FILL);
			whitePaint.setColor(Color.WHITE);
			whitePaint.setTextSize(DisplayUtils.spToPx(22, view.getContext()));
			AppConfig.applyTypeface(view.getContext(), whitePaint);
			whitePaint.setAntiAlias(true);
			whitePaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
		}
		return whitePaint;
	}

	/**
	 * Tile backgrounds are lazily created and get their bounds from the create*Rect methods. A
	 * drawable's bounds are whatever the last create call for it set.
	 */
	private GradientDrawable todayBackground;
	private GradientDrawable rateBackground;
	private GradientDrawable extraTodayBackground;
	private GradientDrawable weekBackground;
	private GradientDrawable daysBackground;
	private GradientDrawable planDaysBackground;
	private GradientDrawable monthBackground;
	private GradientDrawable planMonthBackground;
	private GradientDrawable extraMonthBackground;
	private GradientDrawable hotspotBackground;
	private GradientDrawable footerBackground;
	private GradientDrawable usageProgressBackground;
	private GradientDrawable usageBackground;
	private GradientDrawable dividerBackground;

	/**
	 * Tiles are flat white, built as two identical gradient stops, with square corners set by
	 * their rect methods.
	 */
	private GradientDrawable getTodayBackground() {
		if (todayBackground == null) {
			todayBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return todayBackground;
	}

	private GradientDrawable getRateBackground() {
		if (rateBackground == null) {
			rateBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return rateBackground;
	}

	private GradientDrawable getExtraTodayBackground() {
		if (extraTodayBackground == null) {
			extraTodayBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return extraTodayBackground;
	}

	private GradientDrawable getWeekBackground() {
		if (weekBackground == null) {
			weekBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return weekBackground;
	}

	private GradientDrawable getDaysBackground() {
		if (daysBackground == null) {
			daysBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return daysBackground;
	}

	private GradientDrawable getPlanDaysBackground() {
		if (planDaysBackground == null) {
			planDaysBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return planDaysBackground;
	}

	/**
	 * The hotspot tile is white, while the footer it replaces is gray, which sets the hotspot band
	 * apart from an empty footer.
	 */
	private GradientDrawable getHotspotBackground() {
		if (hotspotBackground == null) {
			hotspotBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return hotspotBackground;
	}

	private GradientDrawable getExtraMonthBackground() {
		if (extraMonthBackground == null) {
			extraMonthBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return extraMonthBackground;
	}

	private GradientDrawable getMonthBackground() {
		if (monthBackground == null) {
			monthBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return monthBackground;
	}

	private GradientDrawable getPlanMonthBackground() {
		if (planMonthBackground == null) {
			planMonthBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { Color.WHITE,
							Color.WHITE });
		}
		return planMonthBackground;
	}

	/**
	 * The footer reuses the header card's light gray, so a card without plan or hotspot is framed
	 * gray at top and bottom.
	 */
	private GradientDrawable getFooterBackground() {
		if (footerBackground == null) {
			footerBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] {
							Color.rgb(215, 215, 215),
							Color.rgb(215, 215, 215) });
		}
		return footerBackground;
	}

	/**
	 * Barra de progreso del plan; el color depende del porcentaje.
	 */
	private GradientDrawable getUsageProgressBackground() {
		// The color is fixed on first use from the truncated percentage of the limit used. Later
		// changes in usage within the same instance do not recolor it.
		if (usageProgressBackground == null) {
			int usedSize = (int) (StatsHolder
					.getInstance(view.getContext().getApplicationContext())
					.getMobileEntity().getElapsedTransfer() * 100.0
					/ StatsHolder.getInstance(view.getContext()).getPlanLimit());
			// Above 40% one two-stop vertical gradient is used, from 21% to 40% a second, and at
			// 20% or less a third. For example, 25% used selects the middle pair.
			if (usedSize > 40) {
				usageProgressBackground = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
								Color.parseColor("#0099CC"),
								Color.parseColor("#0082CC") });
			} else if (usedSize > 20 && usedSize <= 40) {
				usageProgressBackground = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
								Color.parseColor("#FFBB33"),
								Color.parseColor("#FF8800") });
			} else {
				usageProgressBackground = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
								Color.parseColor("#FF4444"),
								Color.parseColor("#CC0000") });
			}
		}
		return usageProgressBackground;
	}

	/**
	 * The usage bar's track is a vertical gray gradient, lighter at the top, under the colored
	 * fill.
	 */
	private GradientDrawable getUsageBackground() {
		if (usageBackground == null) {
			usageBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.rgb(180, 180, 180), Color.rgb(100, 100, 100) });
		}
		return usageBackground;
	}

	/**
	 * The divider is a white band laid over the top of the usage bar.
	 */
	private GradientDrawable getDividerBackground() {
		if (dividerBackground == null) {
			dividerBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.WHITE, Color.WHITE });
			// An alpha of 100 out of 255 leaves the divider about 39% opaque, so the bar shows
			// through it.
			dividerBackground.setAlpha(100);
		}
		return dividerBackground;
	}

}
