/*
 * Draws a widget image split into a left and a right half: the left half shows a phone-type title
 * with day and month totals from the "M" entity, the right half a "WIFI" title with day and month
 * totals from the "W" entity. A date and time stamp is centered across the full width at the
 * bottom. Everything is drawn once in the constructor: size the bitmap, fill the background, build
 * four paints from the WidgetUnit, collect and truncate the totals, draw each half, then scale.
 * The four totals are static fields shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zaldeRia.base.Unit;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.interfaces.IEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public  final class DayMonthWifiRenderer implements BitmapSource{
    	
	/**
	 * All four start as "0" KB and are static, so a render that finds no matching entity reuses
	 * values from an earlier render of any instance.
	 */
	private static UnitValue dayTraffic = new UnitValue(Unit.UNIT_KB, "0");
	private static UnitValue monthTransfer = new UnitValue(Unit.UNIT_KB, "0");
	private static UnitValue wifiDayTraffic = new UnitValue(Unit.UNIT_KB, "0");
	private static UnitValue wifiMonthTransfer = new UnitValue(Unit.UNIT_KB, "0");
	
	private static IEntity[] entities = null;
	Context context = null;
	WidgetUnit widgetUnit = null;
	Bitmap bitmap = null;
	 
	/**
	 * Returns the image finished in the constructor; it never redraws, so fresh numbers need a new
	 * instance.
	 */
	@Override
	public final Bitmap getBitmap() {
		return bitmap;
	}    
	
	/**
	 * Static, so the style identifier is available without drawing.
	 */
	public static String getStyleName(){
  		return "StyleDayMonthGSMWIFI12";
  	}
   
	/**
	 * drawContent reads context and w immediately, so both must be assigned before it is called.
	 */
	public DayMonthWifiRenderer(Context context, WidgetUnit w) {
		this.context = context;
		widgetUnit = w;
		drawContent();
	}
	
	private void drawContent(){
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		int width = DisplayUtils.getScreenWidth(context) / 2;
		int height = DisplayUtils.dpToPx(70, context);	
		if (DisplayUtils.isTablet(context)){
			// Tablets get a fixed size, rounded to nearest by the +0.5, e.g. density 1.5 gives
			// 190*1.5+0.5 = 285.5, so 285 by 135 px.
			width = (int) (190 * dm.density + 0.5f);
			height = (int) (90 * dm.density + 0.5f);
		}
		Bitmap _bitmap = Bitmap.createBitmap(width, height,Config.ARGB_4444);
		Canvas canvas = new Canvas(_bitmap); 		
		           
		float fontSizeFactor = widgetUnit.getFontSize();
		// A negative font factor falls back to 1.0; zero passes through unchanged.
		if (fontSizeFactor < 0){
			fontSizeFactor = 1.0f;
		}
		
		int bgColor = widgetUnit.getBackgroundColor();
		int transparency = widgetUnit.getTransparency();
		// Transparency is a percent mapped to alpha, e.g. 80 gives 255*80/100 = 204; 0 draws
		// nothing and leaves the canvas transparent.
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
		// Text is smaller than in the single-row style because each value must fit half the width;
		// the medium-screen check wins over the tablet check.
		if(DisplayUtils.isMediumScreen(context)){
			textPaintWhite.setTextSize(DisplayUtils.dpToPx(15, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintWhite.setTextSize(DisplayUtils.dpToPx(13, context) * fontSizeFactor);
			}else{
				textPaintWhite.setTextSize(DisplayUtils.dpToPx(16, context) * fontSizeFactor);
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
			textPaintWhiteBold.setTextSize(DisplayUtils.dpToPx(16, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintWhiteBold.setTextSize(DisplayUtils.dpToPx(14, context) * fontSizeFactor);
			}else{
				textPaintWhiteBold.setTextSize(DisplayUtils.dpToPx(18, context) * fontSizeFactor);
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
			textPaintGrey.setTextSize(DisplayUtils.dpToPx(15, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintGrey.setTextSize(DisplayUtils.dpToPx(13, context) * fontSizeFactor);
			}else{
				textPaintGrey.setTextSize(DisplayUtils.dpToPx(13, context) * fontSizeFactor);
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
			textPaintDateGrey.setTextSize(DisplayUtils.dpToPx(12, context) * fontSizeFactor);
		}else{
			if(DisplayUtils.isTablet(context)){
				textPaintDateGrey.setTextSize(DisplayUtils.dpToPx(12, context) * fontSizeFactor);
			}else{
				textPaintDateGrey.setTextSize(DisplayUtils.dpToPx(14, context) * fontSizeFactor);
			}			
		}			
		textPaintDateGrey.setTextAlign(Paint.Align.CENTER);

		// The entities are matched on exact type strings: "M" fills the left totals and "W" the
		// right ones, and a later entity of the same type overwrites an earlier one.
		entities = ServiceProxy.getAllEntities(context);
		for (int i = 0; i < entities.length; i++) {
  			if (entities[i].getType().equals("M")){
					dayTraffic = TrafficFormatter.formatBytesRounded(entities[i].getDayTraffic());
					monthTransfer = TrafficFormatter.formatBytesRounded(entities[i].getCalendarMonthTransfer());
				}
  			if(entities[i].getType().equals("W")){    				
  				wifiDayTraffic = TrafficFormatter.formatBytesRounded(entities[i].getDayTraffic());
  				wifiMonthTransfer = TrafficFormatter.formatBytesRounded(entities[i].getCalendarMonthTransfer());
  			}
		}
		
		float valueTraffic = 0, valueTransfer = 0, valueWifiTraffic = 0, valueWifiTransfer = 0;	
		
		// Truncates to two decimals, e.g. "3.456" becomes 345 and then 3.45; non-positive text
		// stays 0. Non-numeric text makes parseFloat throw.
		if (dayTraffic != null && Float.parseFloat(dayTraffic.text)>0){
			int temp = (int) (Float.parseFloat(dayTraffic.text)*100);
			valueTraffic = (float) temp/(float) 100;
		}
		if (monthTransfer != null && Float.parseFloat(monthTransfer.text)>0){
			int temp = (int) (Float.parseFloat(monthTransfer.text)*100);
			valueTransfer = (float) temp/(float) 100;
		}	
  
		// Title defaults to "GSM" and becomes "CDMA" only when getPhoneType reports CDMA; every
		// other phone type keeps "GSM". Reading it needs the telephony system service.
		String mainTitle = "GSM";		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		int simState = tm.getPhoneType();

		if(simState == TelephonyManager.PHONE_TYPE_CDMA){
			if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
				mainTitle = "CDMA";
		} else {
			mainTitle = "GSM";
		}

		float widthTitle = textPaintWhite.measureText(mainTitle);
		float widthMainValue = textPaintWhiteBold.measureText(String.valueOf(valueTraffic));
		float widthUnit = textPaintGrey.measureText(dayTraffic.unit.getName());  
		// Each block is centered in the left half, e.g. width 540 gives half 270, and a 50 px
		// title gets x = (270-50)/2 = 110, so its center is at 135. The width/2 division is
		// integer, so an odd width drops a pixel.
		int x = (int) ((_bitmap.getWidth()/2 - widthTitle)/2); //(left block)
		// Value and unit are centered as one group under the title, with the unit placed right
		// after the value.
		int xMiddle = (int)((_bitmap.getWidth()/2 - (widthMainValue + widthUnit))/2);
		// Paints use CENTER alignment, so each x is the left edge plus half the text width;
		// tablets use float dp baselines and phones use integer dp baselines.
		if (DisplayUtils.isTablet(context)){			
			canvas.drawText(mainTitle,
					x + textPaintWhite.measureText(mainTitle)/2,
					DisplayUtils.dpToPxFloat(19.0f, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueTraffic),
					xMiddle + textPaintWhiteBold.measureText(String.valueOf(valueTraffic))/2,
					DisplayUtils.dpToPxFloat(41.0f, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(dayTraffic.unit.getName(),
					xMiddle + textPaintGrey.measureText(dayTraffic.unit.getName())/2 + widthMainValue,
					DisplayUtils.dpToPxFloat(41.0f, context.getApplicationContext()), textPaintGrey);		
		}else{
			canvas.drawText(mainTitle,
					x + textPaintWhite.measureText(mainTitle)/2,
					DisplayUtils.dpToPx(15, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueTraffic),
					xMiddle + textPaintWhiteBold.measureText(String.valueOf(valueTraffic))/2,
					DisplayUtils.dpToPx(32, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(dayTraffic.unit.getName(),
					xMiddle + textPaintGrey.measureText(dayTraffic.unit.getName())/2 + widthMainValue,
					DisplayUtils.dpToPx(32, context.getApplicationContext()), textPaintGrey);			
		}
			
		
		//Another one block traffic
		float monthMainValueWidth = textPaintWhiteBold.measureText(String.valueOf(valueTransfer));
		float monthUnitWidth = textPaintGrey.measureText(monthTransfer.unit.getName());
		int xMonth = (int) ((_bitmap.getWidth()/2 - (monthMainValueWidth + monthUnitWidth))/2) ;		
		if (DisplayUtils.isTablet(context)){
			
			canvas.drawText(String.valueOf(valueTransfer), xMonth + textPaintWhiteBold.measureText(String.valueOf(valueTransfer))/2,
					DisplayUtils.dpToPxFloat(62.0f, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(monthTransfer.unit.getName(),
					xMonth + textPaintGrey.measureText(monthTransfer.unit.getName())/2 + monthMainValueWidth,
					DisplayUtils.dpToPxFloat(62.0f, context.getApplicationContext()), textPaintGrey);
		}else{
			canvas.drawText(String.valueOf(valueTransfer), xMonth + textPaintWhiteBold.measureText(String.valueOf(valueTransfer))/2,
					DisplayUtils.dpToPx(50, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(monthTransfer.unit.getName(),
					xMonth + textPaintGrey.measureText(monthTransfer.unit.getName())/2 + monthMainValueWidth,
					DisplayUtils.dpToPx(50, context.getApplicationContext()), textPaintGrey);		
		}
		
		
		// The WIFI values are truncated here, after the left half is drawn, with the same
		// two-decimal rule.
		if (wifiDayTraffic != null && Float.parseFloat(wifiDayTraffic.text)>0){
			int temp = (int) (Float.parseFloat(wifiDayTraffic.text)*100);
			valueWifiTraffic = (float) temp/(float) 100;
		}
		if (wifiMonthTransfer != null && Float.parseFloat(wifiMonthTransfer.text)>0){
			int temp = (int) (Float.parseFloat(wifiMonthTransfer.text)*100);
			valueWifiTransfer = (float) temp/(float) 100;
		}			
  
		String mainTitleWIFI = "WIFI";		
		float widthWifiTitle = textPaintWhite.measureText(mainTitleWIFI);
		float wifiMainValue = textPaintWhiteBold.measureText(String.valueOf(valueWifiTraffic));
		float widthUnitWifi = textPaintGrey.measureText(wifiDayTraffic.unit.getName());
		// Same centering as the left half, shifted right by width/2, e.g. width 540 and a 60 px
		// title give (270-60)/2+270 = 375.
		int wifix = (int) ((_bitmap.getWidth()/2 - widthWifiTitle)/2 + _bitmap.getWidth()/2);
		// Centers the WIFI day value and unit together within the right half.
		int widMiddle = (int)((_bitmap.getWidth()/2 - (wifiMainValue + widthUnitWifi))/2 + _bitmap.getWidth()/2); 


		// Shares baselines with the left half, so titles and values line up across both halves.
		if (DisplayUtils.isTablet(context)){			
			canvas.drawText(mainTitleWIFI,
					wifix + textPaintWhite.measureText(mainTitleWIFI)/2,
					DisplayUtils.dpToPxFloat(19.0f, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueWifiTraffic),
					widMiddle + textPaintWhiteBold.measureText(String.valueOf(valueWifiTraffic))/2,
					DisplayUtils.dpToPxFloat(41.0f, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(wifiDayTraffic.unit.getName(),
					widMiddle + textPaintGrey.measureText(wifiDayTraffic.unit.getName())/2 + wifiMainValue,
					DisplayUtils.dpToPxFloat(41.0f, context.getApplicationContext()), textPaintGrey);		
		}else{
			canvas.drawText(mainTitleWIFI,
					wifix + textPaintWhite.measureText(mainTitleWIFI)/2,
					DisplayUtils.dpToPx(15, context.getApplicationContext()), textPaintWhite);
			canvas.drawText(String.valueOf(valueWifiTraffic),
					widMiddle + textPaintWhiteBold.measureText(String.valueOf(valueWifiTraffic))/2,
					DisplayUtils.dpToPx(32, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(wifiDayTraffic.unit.getName(),
					widMiddle + textPaintGrey.measureText(wifiDayTraffic.unit.getName())/2 + wifiMainValue,
					DisplayUtils.dpToPx(32, context.getApplicationContext()), textPaintGrey);			
		} 
		
		float wifiMonthWidth = textPaintWhiteBold.measureText(String.valueOf(valueWifiTransfer));
		float wifiMonthUnitWidth = textPaintGrey.measureText(wifiMonthTransfer.unit.getName());
		// Right-half month row, centered within the right half like the left-half month row.
		int xWifiMonth = (int) ((_bitmap.getWidth()/2 - (wifiMonthWidth + wifiMonthUnitWidth))/2 + _bitmap.getWidth()/2) ;		
		if (DisplayUtils.isTablet(context)){
			
			canvas.drawText(String.valueOf(valueWifiTransfer), xWifiMonth + textPaintWhiteBold.measureText(String.valueOf(valueWifiTransfer))/2,
					DisplayUtils.dpToPxFloat(62.0f, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(wifiMonthTransfer.unit.getName(),
					xWifiMonth + textPaintGrey.measureText(wifiMonthTransfer.unit.getName())/2 + wifiMonthWidth,
					DisplayUtils.dpToPxFloat(62.0f, context.getApplicationContext()), textPaintGrey);
		}else{
			canvas.drawText(String.valueOf(valueWifiTransfer), xWifiMonth + textPaintWhiteBold.measureText(String.valueOf(valueWifiTransfer))/2,
					DisplayUtils.dpToPx(50, context.getApplicationContext()), textPaintWhiteBold);
			canvas.drawText(wifiMonthTransfer.unit.getName(),
					xWifiMonth + textPaintGrey.measureText(wifiMonthTransfer.unit.getName())/2 + wifiMonthWidth,
					DisplayUtils.dpToPx(50, context.getApplicationContext()), textPaintGrey);			
		}
		
		// Appends hours and minutes to the configured date pattern; the stamp records when this
		// bitmap was drawn.
		SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.getDateFormatPattern(context)+ " HH:mm");
		String date=sdf.format(new Date());
		// Centered across the full width, not within a half.
		int xStamp = (int)(_bitmap.getWidth()- textPaintDateGrey.measureText(date))/2;
		if (DisplayUtils.isTablet(context)){
			canvas.drawText(date, xStamp + textPaintDateGrey.measureText(date)/2,
					DisplayUtils.dpToPxFloat(83.0f, context.getApplicationContext()), textPaintDateGrey);
		}else{
			// The phone baseline is 65 dp inside a 70 dp bitmap, so a larger font factor can push
			// the stamp's descenders past the bottom edge.
			canvas.drawText(date,xStamp + textPaintDateGrey.measureText(date)/2,
					DisplayUtils.dpToPx(65, context.getApplicationContext()), textPaintDateGrey);
		} 
		// The scaled result becomes what getBitmap returns.
		_bitmap = BitmapScaler.scale(_bitmap, context);
		bitmap = _bitmap;

	}
}
