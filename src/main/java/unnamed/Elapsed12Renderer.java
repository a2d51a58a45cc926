/*
 * Builds a widget bitmap once, in its constructor. It shows one line with the elapsed label, the
 * elapsed amount and its unit, a days-remaining count with its day word, and the current date and
 * time, each centred horizontally, then scales the result and keeps it for getBitmap. draw reads
 * sizes and colours from the WidgetUnit, the elapsed amount from entities of type "M" returned by
 * ServiceProxy, and the period end from StatsHolder. The static entities and elapsedValue fields
 * are shared by all instances, so elapsedValue keeps the last amount found when a later draw finds
 * no such entity. Canvas size and baselines differ between tablets and phones.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.zaldeRia.base.Unit;
import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.interfaces.IEntity;
import com.zaldeRiaTrial.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Elapsed12Renderer
  implements BitmapSource
{
  Bitmap bitmap;
  Context context;
  private static IEntity[] entities = null;
  /**
   * Starts as zero kilobytes, so that if the first draw finds no entity of type "M", parsing and
   * measuring still have a text and a unit.
   */
  private static UnitValue elapsedValue = new UnitValue(Unit.UNIT_KB, "0");
  private WidgetUnit widget;
  
  public static String getStyleName()
  {
    return "StyleElapsed12";
  }
  
  @Override
  public Bitmap getBitmap()
  {
    return this.bitmap;
  }
  
  public Elapsed12Renderer(Context paramContext, WidgetUnit paramWidgetUnit)
  {
    this.context = paramContext;
    this.widget = paramWidgetUnit;
    draw();
  }
  
  private void draw()
  {
	  
	  // Same canvas rule as the circle renderer: half the screen width by 70 dp, or 190 by 90 dp
	  // on tablets, rounded by adding 0.5.
	  int iWidth = DisplayUtils.getScreenWidth(this.context)/2;
	  int iHeight = DisplayUtils.dpToPx(70, this.context);
		
	  DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

		if (DisplayUtils.isTablet(this.context)){
			iWidth = (int) ((190 * metrics.density) + 0.5F);
			iHeight = (int) ((90 * metrics.density) + 0.5F);
		}
	  
    Bitmap localBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_4444);
    Canvas localCanvas = new Canvas(localBitmap);

    new SettingsStore(this.context);
    float fFontSize = this.widget.getFontSize();
    if (fFontSize < 0.0F) {
      fFontSize = 1.0F;
    }
    int iBackgroundColor = this.widget.getBackgroundColor();
    int iTransparency = this.widget.getTransparency();
    
    // Transparency percent becomes alpha by integer division: 40 gives 102 of 255. Zero draws
    // alpha 0.
    if (iTransparency == 0) {
    	localCanvas.drawARGB(0, Color.red(iBackgroundColor), Color.green(iBackgroundColor), Color.blue(iBackgroundColor));	
    } else {
    	localCanvas.drawARGB(255* iTransparency /100, Color.red(iBackgroundColor), Color.green(iBackgroundColor), Color.blue(iBackgroundColor));
    }
  
    
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setSubpixelText(true);
    paint.setColor(this.widget.getAccentuateColor());
    paint.setStyle(Paint.Style.FILL);

    
    
    
    
    // Label text is 17 dp on medium screens, 15 dp on tablets and 19 dp otherwise, times the font
    // scale. The medium test wins when both hold.
    if (DisplayUtils.isMediumScreen(this.context)) {
    	paint.setTextSize(DisplayUtils.dpToPx(17, this.context) * fFontSize);	
    } 
    else if(DisplayUtils.isTablet(this.context)){
    	paint.setTextSize(DisplayUtils.dpToPx(15, this.context) * fFontSize);
    } else {
    	paint.setTextSize(DisplayUtils.dpToPx(19, this.context) * fFontSize);
    }
    AppConfig.applyTypeface(this.context, paint);
    
    paint.setTextAlign(Paint.Align.CENTER);
    
    
    
    
    
    Paint valuePaint = new Paint();
    valuePaint.setAntiAlias(true);
    valuePaint.setSubpixelText(true);
    valuePaint.setColor(this.widget.getMainAccentuateColor());
    
    AppConfig.applyTypeface(this.context, valuePaint);    
    if (DisplayUtils.isMediumScreen(this.context)) {
    	valuePaint.setTextSize(DisplayUtils.dpToPx(23, this.context) * fFontSize);	
    } else if(DisplayUtils.isTablet(this.context)){
    	valuePaint.setTextSize(DisplayUtils.dpToPx(21, this.context) * fFontSize);
    	
    } else {
    	valuePaint.setTextSize(DisplayUtils.dpToPx(26, this.context) * fFontSize);
    } 
    valuePaint.setStyle(Paint.Style.FILL);
    valuePaint.setTextAlign(Paint.Align.CENTER);
    
    
    
    Paint unitPaint = new Paint();
    unitPaint.setAntiAlias(true);
    unitPaint.setSubpixelText(true);
    unitPaint.setColor(this.widget.getStandardColor());
    
    AppConfig.applyTypeface(this.context, unitPaint);
    
    unitPaint.setStyle(Paint.Style.FILL);
    if (DisplayUtils.isMediumScreen(this.context)) {
    	unitPaint.setTextSize(DisplayUtils.dpToPx(17, this.context) * fFontSize);	
    } else if(DisplayUtils.isTablet(this.context)){
    	unitPaint.setTextSize(DisplayUtils.dpToPx(15, this.context) * fFontSize);
    	
    } else {
    	unitPaint.setTextSize(DisplayUtils.dpToPx(19, this.context) * fFontSize);
    }
    unitPaint.setTextAlign(Paint.Align.CENTER);
    
    
    
    
    Paint datePaint = new Paint();
    datePaint.setAntiAlias(true);
    datePaint.setSubpixelText(true);
    datePaint.setColor(this.widget.getStandardColor());
    AppConfig.applyTypeface(this.context, datePaint);
    datePaint.setStyle(Paint.Style.FILL);
   
    
    if (DisplayUtils.isMediumScreen(this.context)){
    	datePaint.setTextSize(DisplayUtils.dpToPx(14, this.context) * fFontSize);	
    	} else if(DisplayUtils.isTablet(this.context)) {
    		datePaint.setTextSize(DisplayUtils.dpToPx(12, this.context) *fFontSize);
    	} else {
    		datePaint.setTextSize(DisplayUtils.dpToPx(14, this.context) * fFontSize);
    	}
   
    datePaint.setTextAlign(Paint.Align.CENTER);
    

    entities = ServiceProxy.getAllEntities(this.context);
    int i;
    // Each entity of type "M" overwrites elapsedValue, so the last one in the array decides the
    // amount shown.
    for (i = 0; i < entities.length; i++){
    	if(entities[i].getType().equals("M")){
    		elapsedValue = TrafficFormatter.formatBytesRounded(entities[i].getElapsedTransfer());
    		}
    }
    
    // Value truncated to two decimal places
    float fElapsedValue = 0;
		  if (elapsedValue != null) {
			  if (Float.parseFloat(elapsedValue.text) > 0) {
			  	  // Example: "0.999" becomes 99.9, is cut to 99 and is shown as 0.99.
			  	  fElapsedValue = (int) (Float.parseFloat(elapsedValue.text) * 100) / 100F;
			  }
		}

    String s1 = this.context.getString(R.string.elapsed);
    		// A label longer than 9 characters is cut to 9 plus "."; shorter ones are left whole,
    		// so substring is only called when it cannot throw.
    		if (s1.length() > 9){
    			s1 = s1.substring(0,9) + ".";
    		}
    
    
    float fTextWidth = paint.measureText(s1);
    float fValueWidth = valuePaint.measureText(String.valueOf(fElapsedValue));
    float fUnitWidth = unitPaint.measureText(elapsedValue.unit.getName());
    // The three widths together are centred: with width 540 and widths 120 + 80 + 40 = 240, the
    // start is (540 - 240) / 2 = 150. The cast happens before the division by 2, which is integer.
    int iLeftX = (int) ((localBitmap.getWidth() - (fTextWidth + fValueWidth + fUnitWidth))) / 2;

   
    
   
	if (DisplayUtils.isTablet(this.context)){
		
		// With CENTER alignment, x is the text's middle, so each piece adds half its own width to
		// its left edge. All three share one baseline: 26 dp on tablets, 22 dp on phones.
		localCanvas.drawText(s1, iLeftX + paint.measureText(s1)/2, DisplayUtils.dpToPxFloat(26.0F, this.context.getApplicationContext()), paint);
		localCanvas.drawText(String.valueOf(fElapsedValue), iLeftX +fTextWidth + valuePaint.measureText(String.valueOf(fElapsedValue))/2, DisplayUtils.dpToPxFloat(26.0F, this.context.getApplicationContext()), valuePaint);		
		localCanvas.drawText(elapsedValue.unit.getName(), iLeftX + fTextWidth + fValueWidth + unitPaint.measureText(elapsedValue.unit.getName())/2, DisplayUtils.dpToPxFloat(26.0F, this.context.getApplicationContext()), unitPaint);
		
	}else {

		 localCanvas.drawText(s1, iLeftX + paint.measureText(s1)/2, DisplayUtils.dpToPx(22, this.context.getApplicationContext()), paint);
		 localCanvas.drawText(String.valueOf(fElapsedValue), iLeftX +fTextWidth + valuePaint.measureText(String.valueOf(fElapsedValue))/2, DisplayUtils.dpToPx(22, this.context.getApplicationContext()), valuePaint);
		 localCanvas.drawText(elapsedValue.unit.getName(), iLeftX + fTextWidth + fValueWidth + unitPaint.measureText(elapsedValue.unit.getName())/2, DisplayUtils.dpToPx(22, this.context.getApplicationContext()), unitPaint);
		 	
	}
 
    // The pattern comes from AppConfig with a 24-hour time appended, formatted in the default
    // locale and drawn centred at 83 dp on tablets and 63 dp on phones.
    String dateText = new SimpleDateFormat(AppConfig.getDateFormatPattern(this.context) + " HH:mm")
						      .format(new Date());
    
    float fDateWidth = datePaint.measureText(dateText);
    int iDateLeftX = (int) ((localBitmap.getWidth() - (fDateWidth))) / 2;
    
    if (DisplayUtils.isTablet(this.context)){
    	localCanvas.drawText(dateText, iDateLeftX + datePaint.measureText(dateText)/2, DisplayUtils.dpToPxFloat(83.0F, this.context.getApplicationContext()), datePaint);
    	
    } else
    	localCanvas.drawText(dateText, iDateLeftX + datePaint.measureText(dateText)/2, DisplayUtils.dpToPx(63, this.context.getApplicationContext()), datePaint);
    
   
    // Days remaining until the end of the period, never negative
    Date leftDate = StatsHolder.getInstance(this.context).getPeriodEndDate();
    Date dNow = new Date();
    
    // One day is added before dividing and one after, and the division truncates toward zero. An
    // end 36 hours ahead gives 3. An end 12 hours past still gives (-12 + 24) / 24 = 0, then 1.
    // Only about 72 hours past does the result reach -1 and get raised to 0.
    int daysLeft = (int)((leftDate.getTime() + 86400000L - dNow.getTime())/86400000L) + 1;
    if (daysLeft < 0) {
    	daysLeft = 0;
    }
    
    float fDaysWidth = valuePaint.measureText(String.valueOf(daysLeft));
    float fDayWidth = unitPaint.measureText(this.context.getString(R.string.notification_days));
    // The count is drawn with valuePaint and the day word with unitPaint, centred as a pair on the
    // middle baseline: 56 dp on tablets, 45 dp on phones.
    int iDaysLeftX = (int) ((localBitmap.getWidth()- (fDaysWidth + fDayWidth))) / 2;
    if (DisplayUtils.isTablet(this.context)){
    	localCanvas.drawText(String.valueOf(daysLeft), iDaysLeftX + valuePaint.measureText(String.valueOf(daysLeft))/2, DisplayUtils.dpToPxFloat(56.0F, this.context.getApplicationContext()), valuePaint);
        localCanvas.drawText(this.context.getString(R.string.notification_days), iDaysLeftX + fDaysWidth+ unitPaint.measureText(this.context.getString(R.string.notification_days))/2 , DisplayUtils.dpToPxFloat(56.0F, this.context.getApplicationContext()), unitPaint);
    } else {
    	localCanvas.drawText(String.valueOf(daysLeft), iDaysLeftX + valuePaint.measureText(String.valueOf(daysLeft))/2, DisplayUtils.dpToPx(45, this.context.getApplicationContext()), valuePaint);
        localCanvas.drawText(this.context.getString(R.string.notification_days), iDaysLeftX + fDaysWidth+ unitPaint.measureText(this.context.getString(R.string.notification_days))/2 , DisplayUtils.dpToPx(45, this.context.getApplicationContext()), unitPaint);

    }

    // getBitmap returns this scaled copy, not the canvas-backed bitmap drawn above.
    this.bitmap = BitmapScaler.scale(localBitmap,this.context);
  }
}
