/*
 * Draws a storage-information card straight onto a given canvas, and everything runs from the
 * constructor. The card has a grey header with rounded top corners holding the icon and a title, a
 * white body listing rows read from the log table, and a footer background. Each row's text is
 * split into a black label and a red value drawn right after it. The header and body drawables,
 * their rects and the title paint are created on first use and cached in fields.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.BaseView;
import com.zaldeRiaTrial.R;

public final class StorageInfoDrawer {
	private Canvas canvas;
	private BaseView view;
	private Bitmap icon;
	GradientDrawable headerBackground;
	Rect headerBounds;
	private Rect headerRect;
	private Rect bodyRect;
	GradientDrawable bodyBackground;
	Rect bodyBounds;
	GradientDrawable footerBackground;
	private Paint titlePaint;

	/**
	 * Resolved at field initialization, so the ZaldeRia instance must exist before
	 * construction.
	 */
	private String title = ZaldeRia.getInstance().getString(
			R.string.storage_info);

	private LogDao dataSource;
	/**
	 * The cursor is kept in a field so the finally block can close it even if reading or drawing
	 * throws.
	 */
	Cursor cursor = null;
	Paint textPaint;
	TextLayoutUtil layoutHelper;

	public StorageInfoDrawer(Canvas canvas, Context context,
			BaseView baseView, Bitmap icon) {
		this.view = baseView;
		this.canvas = canvas;
		this.icon = icon;

		// Only the data source is set up before drawing, so the canvas and view must be ready when
		// the object is constructed.
		this.dataSource = new LogTable(context);

		drawContents();
	}

	/**
	 * Creates the header drawable on first use with the same light grey at both gradient ends, so
	 * it paints a flat colour.
	 */
	private GradientDrawable getHeaderBackground() {
		if (this.headerBackground == null) {
			this.headerBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] {
							Color.rgb(215, 215, 215),
							Color.rgb(215, 215, 215)

					});

		}

		return this.headerBackground;

	}

	/**
	 * Both gradient colours are -1, which is opaque white as an ARGB int, so the body paints flat
	 * white.
	 */
	private GradientDrawable getBodyBackground() {
		if (this.bodyBackground == null) {
			this.bodyBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] { -1, -1 });
		}

		return this.bodyBackground;
	}

	/**
	 * Builds the title paint once: black, anti-aliased, with a white shadow offset 2 px right and
	 * down. Its size is 18 times the view's scale, rounded; for example, a scale of 1.5 gives 27.
	 */
	private Paint getTitlePaint() {
		if (this.titlePaint == null) {
			this.titlePaint = new Paint();
			this.titlePaint.setStyle(Paint.Style.FILL);

			this.titlePaint.setColor(Color.BLACK);

			AppConfig.applyTypeface(this.view.getContext(), this.titlePaint);

			this.titlePaint.setTextSize(Math.round(18.0f * this.view.getScale()));
			this.titlePaint.setAntiAlias(true);
			this.titlePaint.setShadowLayer(1.0f, 2.0f, 2.0f, Color.WHITE);
		}

		return this.titlePaint;
	}

	private void drawContents() {

		Canvas localCanvas = this.canvas;
		int i = this.view.getMobileRowTop();

		// The header spans the view width minus the icon margin on each side and is one row height
		// tall, starting at the mobile row top.
		if (this.headerRect == null) {
			this.headerRect = new Rect(this.view.getIconMargin(), i,
					this.view.getViewWidth() - this.view.getIconMargin(),
					i + this.view.getRowHeight());

			getHeaderBackground().setBounds(this.headerRect);
			// Radii come in x/y pairs clockwise from top-left, so only the two top corners are
			// rounded by 10 px.
			getHeaderBackground().setCornerRadii(
					new float[] { 10.0F, 10.0F, 10.0F, 10.0F, 0.0F, 0.0F, 0.0F,
							0.0F });
		}

		this.headerBounds = this.headerRect;

		localCanvas = this.canvas;
		i = this.view.getMobileRowTop();

		if (this.bodyRect == null) {

			// The body starts one small gap below the header and ends three row heights plus two
			// gaps below the wifi row top. For example, a wifi row top of 200, a row height of 40
			// and a gap of 5 give a bottom of 330.
			this.bodyRect = new Rect(this.view.getIconMargin(), i
					+ this.view.getRowHeight() + this.view.getSmallGap(),
					this.view.getViewWidth() - this.view.getIconMargin(),
					this.view.getWifiRowTop() + this.view.getRowHeight() * 3
							+ this.view.getSmallGap() * 2);

			getBodyBackground().setBounds(this.bodyRect);
			// All radii are zero, so the body keeps square corners.
			getBodyBackground().setCornerRadii(
					new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
							0.0F });
		}

		this.bodyBounds = this.bodyRect;

		// The header and body are drawn first and the footer next, so the icon and text drawn
		// later sit on top.
		getHeaderBackground().draw(this.canvas);
		getBodyBackground().draw(this.canvas);

		if (this.footerBackground == null) {
			this.footerBackground = new GradientDrawable(
					GradientDrawable.Orientation.TL_BR, new int[] {
							Color.rgb(215, 215, 215), Color.rgb(215, 215, 215) });
		}

		this.footerBackground.draw(this.canvas);

		textPaint = new Paint();
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setAntiAlias(true);

		// Screens with a density below 1 get 13 sp text and others 11 sp, converted to pixels and
		// rounded.
		if (DisplayUtils.getDensity(this.view.getContext()) < 1.0f)
			this.textPaint.setTextSize(Math.round(DisplayUtils.spToPx(13,
					this.view.getContext())));
		else
			this.textPaint.setTextSize(Math.round(DisplayUtils.spToPx(11,
					this.view.getContext())));

		this.textPaint.setColor(Color.BLACK);

		layoutHelper = TextLayoutUtil.getInstance();

		// The icon is centred vertically in the header. For example, a header top of 50, a height
		// of 40 and an icon height of 24 give y = 50 + 8 = 58.
		this.canvas.drawBitmap(this.icon,
				layoutHelper.alignLeftX(this.headerBounds,
						view.getIconMargin() * 2),
				this.headerBounds.top + (this.headerBounds.height() - this.icon
						.getHeight()) / 2, null);

		// Titles longer than 16 characters are cut to 16 plus an ellipsis, and the cut is stored
		// back into the field.
		if (this.title.length() > 16)
			this.title = (this.title.substring(0, 16) + "...");

		this.canvas.drawText(this.title,
				this.layoutHelper.centerX(this.headerBounds,
						getTitlePaint(), this.title),
				this.layoutHelper.centerY(this.headerBounds,
						getTitlePaint()), getTitlePaint());

		// Vertical step between rows: 18 sp on screens with a density below 1, 14 sp otherwise, in
		// pixels.
		int i2;
		
		if (DisplayUtils.getDensity(this.view.getContext()) < 1.0f)
			i2 = Math.round(DisplayUtils
					.spToPx(18, this.view.getContext()));
		else
			i2 = Math.round(DisplayUtils
					.spToPx(14, this.view.getContext()));
		
		// Running offset of the current row below the body's text top.
		int i3 = 0;
		 
		 try{
			 // The cursor is registered for managing with the app instance and is also closed in
			 // the finally block below.
			 cursor = dataSource.queryLogs();
			 ZaldeRia.getInstance().startManagingCursor(cursor);

		     if (cursor.moveToFirst()) {
					 do {
						     String name;

						     // Column 1 must contain a space; otherwise lastIndexOf returns -1 and
						     // substring throws.
						     name = cursor.getString(1);
						     name.lastIndexOf(" ");
						     String name2 = name.substring(0, name.lastIndexOf(" "));
						     // The value keeps its leading space. For example, 'Free space 12 GB'
						     // first splits into 'Free space 12' and ' GB', which is three
						     // characters and triggers the re-split.
						     String valueRx = name.substring(name.lastIndexOf(" "),name.length());
						    
						     // a short last word belongs to the value: split one word earlier
						     if (valueRx.length() <= 3){
						         // Re-split example: the last space of 'Free space 12' is at index
						         // 10, so the label becomes 'Free space' and the value ' 12 GB'.
						         // This case needs a second space in the text.
						         String prefix = name.substring(0, name.lastIndexOf(" "));
						         name2 = name.substring(0, prefix.lastIndexOf(" "));
						         valueRx = name.substring(prefix.lastIndexOf(" "),name.length());
						     }
						     
						     localCanvas = this.canvas;
						     localCanvas.drawText(name2, this.layoutHelper.insetLeftX(this.bodyBounds, this.view.getIconMargin()),
									this.layoutHelper.topY(this.bodyBounds, this.view.getScale()) + i3, this.textPaint);
						     
						     // A new red paint for each row copies the body text size, so the
						     // value matches the label's height.
						     Paint rxPaint = new Paint();
						     rxPaint.setStyle(Paint.Style.FILL);
						     rxPaint.setAntiAlias(true);
						     rxPaint.setTextSize(this.textPaint.getTextSize());
						     rxPaint.setColor(Color.RED);
						     
						     localCanvas = this.canvas;
						     // The value starts where the label ends, measured with the label's
						     // own paint.
						     localCanvas.drawText(valueRx, this.layoutHelper.insetLeftX(this.bodyBounds, this.view.getIconMargin()) + this.textPaint.measureText(name2),
									this.layoutHelper.topY(this.bodyBounds, this.view.getScale()) + i3, rxPaint);
						     
							 i3 += i2;
							 
							 // The loop stops once the next row would start within 20 dp of the
							 // body bottom, so later rows are not drawn.
							 if (this.layoutHelper.topY(this.bodyBounds, this.view.getScale()) + i3 >= this.bodyBounds.bottom - DisplayUtils.dpToPx(20, this.view.getContext()))
							     break;

							 name.lastIndexOf(" ");
						} while (cursor.moveToNext());
				}
		 }
		 finally{
			 if ((this.cursor != null) && (!this.cursor.isClosed()))
				 this.cursor.close();
		 }
	}

}
