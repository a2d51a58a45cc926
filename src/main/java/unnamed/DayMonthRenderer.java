/*
 * Draws a widget image with two centered rows, one for the day total and one for the
 * calendar-month total taken from the entity whose type is "M", plus a date and time stamp between
 * them. All rendering runs once in the constructor: it sizes a bitmap from the screen, fills the
 * background, builds four paints from the WidgetUnit colors and font factor, lays out each row by
 * measuring its parts, then scales the result. getBitmap only hands back that finished image. The
 * traffic values live in static fields, so every instance shares them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.DisplayMetrics;

import com.zaldeRia.base.Unit;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DayMonthRenderer implements BitmapSource{

	
	
	/**
	 * Both totals start as "0" in KB and are static, so a render that finds no "M" entity shows
	 * whatever the previous render of any instance stored.
	 */
	private static UnitValue dayTraffic = new UnitValue(Unit.UNIT_KB, "0");
	private static UnitValue monthTransfer =  new UnitValue(Unit.UNIT_KB, "0");
	/**
	 * Replaced on every render by the list from ServiceProxy; it is kept only between calls and
	 * not read elsewhere in this class.
	 */
	private static IEntity[] entities = null;
	Context context = null;
	WidgetUnit widgetUnit = null;
	Bitmap bitmap = null;
	
	/**
	 * Returns the image built during construction, so it never redraws; fresh numbers need a new
	 * instance.
	 */
	@Override
	public final Bitmap getBitmap() {
		return bitmap;
	} 
	
	/**
	 * Static, so callers can read the style identifier without building a renderer and drawing a
	 * bitmap.
	 */
	public static String getStyleName(){
  		return "StyleDayMonthGSM12";
  	}
  
	/**
	 * Drawing happens here, so context and w must be set before drawContent runs, because it reads
	 * both right away.
	 */
	public DayMonthRenderer(Context context, WidgetUnit w) {
		this.context = context;
		widgetUnit = w;
		drawContent();
	}
	
	private void drawContent(){	
		
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// Phones use half the screen width by 70 dp; tablets override both with fixed dp sizes.
		int width = DisplayUtils.getScreenWidth(context) / 2;
		int height = DisplayUtils.dpToPx(70, context);	
		if (DisplayUtils.isTablet(context)){
			// Adding 0.5 before the int cast rounds to nearest, e.g. density 2.0 gives 190*2.0+0.5
			// = 380.5, so 380 px wide and 180 px high.
			width = (int) (190 * dm.density + 0.5f);
			height = (int) (90 * dm.density + 0.5f);
		}
		Bitmap _bitmap = Bitmap.createBitmap(width, height,Config.ARGB_4444);
		Canvas canvas = new Canvas(_bitmap);
		
		int bgColor = widgetUnit.getBackgroundColor();
		int transparency = widgetUnit.getTransparency();
		float fontSizeFactor = widgetUnit.getFontSize();
		// A negative factor is treated as 1.0, so text keeps its base size; zero is not replaced
		// and would give zero-size text.
		if (fontSizeFactor < 0){
			fontSizeFactor = 1.0f;
		}		

		
		// Transparency is a percentage turned into alpha, e.g. 50 gives 255*50/100 = 127; 0 leaves
		// the canvas fully transparent.
		if (transparency == 0){
			canvas.drawARGB(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
		}else{
			int alpha = 255 * transparency / 100;
			canvas.drawARGB(alpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
		}
		
		Paint textPaintWhite = new Paint();
		textPaintWhite.setAntiAlias(true);
		textPaintWhite.setSubpixelText(true);
		textPaintWhite.setColor(widgetUnit.getAccentuateColor());
		textPaintWhite.setStyle(Style.FILL);
		// The medium-screen check comes first, so a device that is both medium and tablet gets the
		// medium sizes.
		if(DisplayUtils.isMediumScreen(context)){
			textPaintWhite.setTextSize(DisplayUtils.dpToPx(17, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintWhite.setTextSize(DisplayUtils.dpToPx(16, context) * fontSizeFactor);
			}else{
				textPaintWhite.setTextSize(DisplayUtils.dpToPx(18, context) * fontSizeFactor);
			}
		}
		AppConfig.applyTypeface(context, textPaintWhite);
		textPaintWhite.setTextAlign(Paint.Align.CENTER);
		
		Paint textPaintWhiteBold = new Paint();
		textPaintWhiteBold.setAntiAlias(true);
		textPaintWhiteBold.setSubpixelText(true);
		textPaintWhiteBold.setColor(widgetUnit.getMainAccentuateColor());
		AppConfig.applyTypeface(context, textPaintWhiteBold);
		if(DisplayUtils.isMediumScreen(context)){
			textPaintWhiteBold.setTextSize(DisplayUtils.dpToPx(22, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintWhiteBold.setTextSize(DisplayUtils.dpToPx(22, context) * fontSizeFactor);
			}else{
				textPaintWhiteBold.setTextSize(DisplayUtils.dpToPx(25, context) * fontSizeFactor);
			}			
		}
		textPaintWhiteBold.setStyle(Style.FILL);
		textPaintWhiteBold.setTextAlign(Paint.Align.CENTER);
		
		
		Paint textPaintGrey = new Paint();
		textPaintGrey.setAntiAlias(true);
		textPaintGrey.setSubpixelText(true);
		textPaintGrey.setColor(widgetUnit.getStandardColor());
		textPaintGrey.setStyle(Style.FILL);
		AppConfig.applyTypeface(context, textPaintGrey);
		if(DisplayUtils.isMediumScreen(context)){
			textPaintGrey.setTextSize(DisplayUtils.dpToPx(17, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintGrey.setTextSize(DisplayUtils.dpToPx(17, context) * fontSizeFactor);
			}else{
				textPaintGrey.setTextSize(DisplayUtils.dpToPx(19, context) * fontSizeFactor);
			}			
		}
		textPaintGrey.setTextAlign(Paint.Align.CENTER);
		
		Paint textPaintDateGrey = new Paint();
		textPaintDateGrey.setAntiAlias(true);
		textPaintDateGrey.setSubpixelText(true);
		textPaintDateGrey.setColor(widgetUnit.getStandardColor());
		textPaintDateGrey.setStyle(Style.FILL);
		AppConfig.applyTypeface(context, textPaintDateGrey);
		if(DisplayUtils.isMediumScreen(context)){
			textPaintDateGrey.setTextSize(DisplayUtils.dpToPx(13, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintDateGrey.setTextSize(DisplayUtils.dpToPx(12, context) * fontSizeFactor);
			}else{
				textPaintDateGrey.setTextSize(DisplayUtils.dpToPx(14, context) * fontSizeFactor);
			}			
		}
			
		textPaintDateGrey.setTextAlign(Paint.Align.CENTER);

		// Every "M" entity overwrites the totals, so the last one in the array wins; entities of
		// other types are ignored.
		entities = ServiceProxy.getAllEntities(context);		
		for (int i = 0; i < entities.length; i++) {
  			if (entities[i].getType().equals("M")){
					dayTraffic = TrafficFormatter.formatBytesRounded(entities[i].getDayTraffic());
					monthTransfer = TrafficFormatter.formatBytesRounded(entities[i].getCalendarMonthTransfer());
				}
		}
		
		float valueTraffic = 0, valueTransfer= 0;
		// Keeps two decimals by truncating instead of rounding, e.g. text "12.349" becomes 1234
		// and then 12.34; zero or negative text leaves the value at 0. The text must parse as a
		// float or parseFloat throws.
		if (dayTraffic != null && Float.parseFloat(dayTraffic.text)>0){
			int temp = (int) (Float.parseFloat(dayTraffic.text)*100);
			valueTraffic = (float) temp/(float) 100;
		}
		if (monthTransfer != null && Float.parseFloat(monthTransfer.text)>0){
			int temp = (int) (Float.parseFloat(monthTransfer.text)*100);
			valueTransfer = (float) temp/(float) 100;
		}
		
		
		String day = context.getString(R.string.widget_data_today);
		// Labels longer than nine characters are cut to nine plus a period so the row fits the
		// narrow bitmap.
		if (day.length() > 9){
			day = day.substring(0,9) + ".";
		}	
		float widthTitle = textPaintWhite.measureText(day);
		float widthMainValue = textPaintWhiteBold.measureText(String.valueOf(valueTraffic));
		float widthUnit = textPaintGrey.measureText(dayTraffic.unit.getName());
		float widthTotal = widthTitle + widthMainValue + widthUnit;
		// Centers the title, value and unit as one group, e.g. bitmap 540 px with widths 100+60+40
		// = 200 gives x = 170.
		int x = (int) (_bitmap.getWidth() - widthTotal)/ 2;
		
		// Paints use CENTER alignment, so each drawText x is the piece's left edge plus half its
		// width; the tablet branch uses float dp baselines, the phone branch integer dp.
		if (DisplayUtils.isTablet(context)){			
			canvas.drawText(day,
					x + textPaintWhite.measureText(day)/2,
					DisplayUtils.dpToPxFloat(26.0f, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueTraffic),
					x + textPaintWhiteBold.measureText(String.valueOf(valueTraffic))/2 + widthTitle ,
					DisplayUtils.dpToPxFloat(26.0f, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(dayTraffic.unit.getName(),
					x + textPaintGrey.measureText(dayTraffic.unit.getName())/2 + widthTitle + widthMainValue,
					DisplayUtils.dpToPxFloat(26.0f, context.getApplicationContext()), textPaintGrey);		
		}else{
			canvas.drawText(day,
					x + textPaintWhite.measureText(day)/2,
					DisplayUtils.dpToPx(22, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueTraffic),
					x + textPaintWhiteBold.measureText(String.valueOf(valueTraffic))/2 + widthTitle ,
					DisplayUtils.dpToPx(22, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(dayTraffic.unit.getName(),
					x + textPaintGrey.measureText(dayTraffic.unit.getName())/2 + widthTitle + widthMainValue,
					DisplayUtils.dpToPx(22, context.getApplicationContext()), textPaintGrey);
		}
		
		
		// The configured date pattern gets hours and minutes appended, and the stamp shows the
		// time of this render.
		SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.getDateFormatPattern(context)+ " HH:mm");
		String date=sdf.format(new Date());
		// Centered on its own, independent of the row widths above it.
		int xStamp = (int)(_bitmap.getWidth()- textPaintDateGrey.measureText(date))/2;
		if (DisplayUtils.isTablet(context)){
			canvas.drawText(date, xStamp + textPaintDateGrey.measureText(date)/2,
					DisplayUtils.dpToPxFloat(83.0f, context.getApplicationContext()), textPaintDateGrey);
		}else{
			canvas.drawText(date,xStamp + textPaintDateGrey.measureText(date)/2,
					DisplayUtils.dpToPx(63, context.getApplicationContext()), textPaintDateGrey);
		}
		
		// Unlike the day label, this label is not truncated, so a long translation can run past
		// the bitmap edges.
		String month = context.getString(R.string.widget_data_used);		  			  			
		float monthTitleWidth = textPaintWhite.measureText(month);
		float monthMainValueWidth = textPaintWhiteBold.measureText(String.valueOf(valueTransfer));
		float monthUnitWidth = textPaintGrey.measureText(monthTransfer.unit.getName());
		float monthTotalWidth = monthTitleWidth + monthMainValueWidth + monthUnitWidth;
		int xMonth = (int) (_bitmap.getWidth() - monthTotalWidth)/ 2;
		if (DisplayUtils.isTablet(context)){
			canvas.drawText(month,
					xMonth + textPaintWhite.measureText(month)/2,
					DisplayUtils.dpToPxFloat(56.0f, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueTransfer),
					xMonth + textPaintWhiteBold.measureText(String.valueOf(valueTransfer))/2 + monthTitleWidth ,
					DisplayUtils.dpToPxFloat(56.0f, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(monthTransfer.unit.getName(),
					xMonth + textPaintGrey.measureText(monthTransfer.unit.getName())/2 + monthTitleWidth + monthMainValueWidth,
					DisplayUtils.dpToPxFloat(56.0f, context.getApplicationContext()), textPaintGrey);
		}else{
			canvas.drawText(month,
					xMonth + textPaintWhite.measureText(month)/2,
					DisplayUtils.dpToPx(45, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueTransfer),
					xMonth + textPaintWhiteBold.measureText(String.valueOf(valueTransfer))/2 + monthTitleWidth ,
					DisplayUtils.dpToPx(45, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(monthTransfer.unit.getName(),
					xMonth + textPaintGrey.measureText(monthTransfer.unit.getName())/2 + monthTitleWidth + monthMainValueWidth,
					DisplayUtils.dpToPx(45, context.getApplicationContext()), textPaintGrey);			
		}
		// The scaled copy replaces the drawn bitmap and is what getBitmap returns.
		_bitmap = BitmapScaler.scale(_bitmap, context);
		bitmap = _bitmap;
	}
}
