/*
 * Draws a fixed-size widget bitmap once, when the object is built. It shows a percentage of
 * elapsed transfer against a stored limit, a short label with the elapsed amount and its unit, a
 * days-remaining line, and a summary chart from TransferChart, then scales the result and keeps it
 * for getBitmap. The constructor stores the context and widget and then calls draw, so the bitmap
 * exists before the object is returned. The static entities array and elapsedValue are shared by
 * every instance, and elapsedValue keeps its last value when a later draw finds no entity of type
 * "M". Canvas size, text sizes and baselines switch between a tablet layout and a phone layout.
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

import java.util.Date;

public final class Elapsed12CircleRenderer
  implements BitmapSource {
	 
  Context context;
  Bitmap bitmap;
  private static IEntity[] entities = null;
  /**
   * Starts as zero kilobytes, so that if the first draw finds no entity of type "M", the parse,
   * measure and draw steps below still have a text and a unit to work with.
   */
  private static UnitValue elapsedValue = new UnitValue(Unit.UNIT_KB, "0");
  WidgetUnit widget;
  
  public static String getStyleName() {
    return "StyleElapsed12Circle";
  }
  
  @Override
  public Bitmap getBitmap() {
    return this.bitmap;
  }
  
  /**
   * All reading and drawing happens here, so entities, settings and the period end date are read
   * once per construction; a new instance is needed to get a fresh picture.
   */
  public Elapsed12CircleRenderer(Context paramContext, WidgetUnit paramWidgetUnit) {
    this.context = paramContext;    
    this.widget = paramWidgetUnit;
    draw();
  }
  
  private void draw()
  {

	  // The phone canvas is half the screen width and 70 dp tall. Tablets replace both with 190 by
	  // 90 dp, rounded by adding 0.5 before the int cast: at density 2.0, 190 * 2 + 0.5 = 380.5
	  // gives 380 px.
	  int iWidth = DisplayUtils.getScreenWidth(this.context)/2;
	  int iHeight = DisplayUtils.dpToPx(70, this.context);
		
	  DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

		if (DisplayUtils.isTablet(this.context)){
			iWidth = (int) ((190 * metrics.density) + 0.5F);
			iHeight = (int) ((90 * metrics.density) + 0.5F);
		}
	  
    Bitmap localBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_4444);
    Canvas localCanvas = new Canvas(localBitmap);
    
   

    // A negative font scale falls back to 1. Zero passes through and yields zero-size text.
    float fFontSize = this.widget.getFontSize();
    if (fFontSize < 0.0F) {
      fFontSize = 1.0F;
    }
   
    int iBackgroundColor = this.widget.getBackgroundColor();
    int iTransparency = this.widget.getTransparency();
    // Transparency is a percent mapped to alpha 0..255 with integer division, so 40 gives 255 * 40
    // / 100 = 102. The zero branch draws alpha 0, which is what the formula would also give.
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
    paint.setShadowLayer(40, 90, 90, Color.WHITE);
    // Percentage text is 25 dp on medium screens and phones and 23 dp on tablets, times the font
    // scale. The medium-screen test comes first, so a device that reports both gets the medium
    // size.
    if (DisplayUtils.isMediumScreen(this.context)){
    	paint.setTextSize(DisplayUtils.dpToPx(25, this.context) * fFontSize);	
    } else if(DisplayUtils.isTablet(this.context)){
    	paint.setTextSize(DisplayUtils.dpToPx(23, this.context) * fFontSize);
    	
    } else {
    	paint.setTextSize(DisplayUtils.dpToPx(25, this.context) * fFontSize);
    }
    
   
    AppConfig.applyTypeface(this.context, paint);
    paint.setTextAlign(Paint.Align.CENTER);
        
    Paint valuePaint = new Paint();
    valuePaint.setAntiAlias(true);
    valuePaint.setSubpixelText(true);
    valuePaint.setColor(this.widget.getMainAccentuateColor());
    AppConfig.applyTypeface(this.context, valuePaint);
    
    if (DisplayUtils.isMediumScreen(this.context)) {
    	valuePaint.setTextSize(DisplayUtils.dpToPx(17, this.context) * fFontSize);	
    } else if(DisplayUtils.isTablet(this.context)){
    	valuePaint.setTextSize(DisplayUtils.dpToPx(15, this.context) * fFontSize);
    	
    } else {
    	valuePaint.setTextSize(DisplayUtils.dpToPx(19, this.context) * fFontSize);
    }
    
    AppConfig.applyTypeface(this.context, valuePaint);
    valuePaint.setStyle(Paint.Style.FILL);
    valuePaint.setTextAlign(Paint.Align.CENTER);
    
       
    Paint textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setSubpixelText(true);
    textPaint.setColor(this.widget.getAccentuateColor());
    AppConfig.applyTypeface(this.context, textPaint);
    if (DisplayUtils.isMediumScreen(this.context)) {
    	textPaint.setTextSize(DisplayUtils.dpToPx(17, this.context) * fFontSize);	
    } else if(DisplayUtils.isTablet(this.context)){
    	textPaint.setTextSize(DisplayUtils.dpToPx(15, this.context) * fFontSize);
    	
    } else {
    	textPaint.setTextSize(DisplayUtils.dpToPx(19, this.context) * fFontSize);
    }
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(Paint.Align.CENTER);
    
    
    Paint unitPaint = new Paint();
    unitPaint.setAntiAlias(true);
    unitPaint.setSubpixelText(true);
    unitPaint.setColor(this.widget.getStandardColor());
    unitPaint.setStyle(Paint.Style.FILL);
    AppConfig.applyTypeface(this.context, unitPaint);
    if (DisplayUtils.isMediumScreen(this.context)){
    	unitPaint.setTextSize(DisplayUtils.dpToPx(14, this.context) * fFontSize);	
    } else if(DisplayUtils.isTablet(this.context)){
    	unitPaint.setTextSize(DisplayUtils.dpToPx(12, this.context) * fFontSize);
    	
    } else {
    	unitPaint.setTextSize(DisplayUtils.dpToPx(16, this.context) * fFontSize);
    }
    unitPaint.setTextAlign(Paint.Align.CENTER);
    
    
    
    Paint datePaint = new Paint();
    datePaint.setAntiAlias(true);
    datePaint.setSubpixelText(true);
    datePaint.setColor(this.widget.getStandardColor());
    datePaint.setStyle(Paint.Style.FILL);
    AppConfig.applyTypeface(this.context, datePaint);
    if (DisplayUtils.isMediumScreen(this.context)) {
    	datePaint.setTextSize(DisplayUtils.dpToPx(12, this.context) * fFontSize);	
    } else if(DisplayUtils.isTablet(this.context)){
    	datePaint.setTextSize(DisplayUtils.dpToPx(10, this.context) * fFontSize); 
    	
    } else {
    	datePaint.setTextSize(DisplayUtils.dpToPx(15, this.context) * fFontSize);
    }
    datePaint.setTextAlign(Paint.Align.CENTER);
    
    
    
    // In the loop below, each entity of type "M" overwrites elapsedValue, so the last such entity
    // in the array wins.
    entities = ServiceProxy.getAllEntities(this.context);
    
    
    
    int i;
    for (i = 0; i < entities.length; i++){
    	if(entities[i].getType().equals("M")){
    		elapsedValue = TrafficFormatter.formatBytesRounded(entities[i].getElapsedTransfer());
    		}
    }
    
    // Value truncated to two decimal places
    float fElapsedValue = 0;
		  if (elapsedValue != null) {
			  if (Float.parseFloat(elapsedValue.text) > 0) {
			  	  // Example: text "12.347" becomes 1234.7, is cut to 1234 and is shown as 12.34.
			  	  // Text of zero or below leaves the shown value at 0.
			  	  fElapsedValue = (int) (Float.parseFloat(elapsedValue.text) * 100) / 100F;
			  }
		} 
    
		 
		  
	 SettingsStore localSettingsStore = new SettingsStore(this.context); 
	 
	    // The limit is read under key "MEO". A unit other than MB, GB or KB leaves fSumOfTransfer
	    // at 0.
	    long l = localSettingsStore.getLong("MEO");
	    float fSumOfTransfer = 0;
	    
	    // Stored limit converted into the unit of the elapsed value
	    Unit unit = elapsedValue.unit;
	    if (unit.equals(Unit.UNIT_MB)) {
	      fSumOfTransfer = (float) TrafficFormatter.toMegabytes(l);
	    } else if (unit.equals(Unit.UNIT_GB)) {
	      fSumOfTransfer = (float) TrafficFormatter.toGigabytes(l);
	    } else if (unit.equals(Unit.UNIT_KB)) {
	      fSumOfTransfer = (float) TrafficFormatter.toKilobytes(l);
	    }
	    TrafficFormatter.formatBytes(l);
	
	 // The ratio uses the unrounded text rather than the truncated fElapsedValue, and the int cast
	 // drops the fraction: 1.5 of 4.0 gives 150 / 4 = 37.5, shown as "37%".
	 int fPercentage = (int) (((Float.parseFloat(elapsedValue.text)*100) / fSumOfTransfer));
	 String strPercentagePostfix = "%";
	 String strPercentage = String.valueOf(fPercentage) + strPercentagePostfix;
	 
	 float fTextWidth = paint.measureText(strPercentage);
	 // The label is the first four characters of the elapsed string plus a period, so that string
	 // must have at least four characters or substring throws.
	 float fLabelWidth = textPaint.measureText(this.context.getString(R.string.elapsed).substring(0, 4) + ".");
    float fValueWidth = valuePaint.measureText(String.valueOf(fElapsedValue));
    float fUnitWidth = unitPaint.measureText(elapsedValue.unit.getName());
    // Each block is centred in a span half the bitmap wide, then shifted right by width / 2.5.
    // With width 540 and text 100, (270 - 100) / 2 + 216 gives 301.
    int iPercentLeftX = (int) ((localBitmap.getWidth() /2 - (fTextWidth)) / 2.0F + localBitmap.getWidth()/2.5);
    int iLabelLeftX =(int) ((localBitmap.getWidth() /2 - (fLabelWidth + fValueWidth + fUnitWidth)) / 2.0F + localBitmap.getWidth()/2.5);


    
	 if (DisplayUtils.isTablet(this.context)){
		 // With CENTER alignment, x is the middle of the text, so each piece adds half its own
		 // width to its left edge. Label, value and unit are laid end to end from iLabelLeftX.
		 // Tablet baselines are 30 and 56 dp; phone baselines are 25 and 45 dp.
		 localCanvas.drawText(strPercentage, iPercentLeftX + paint.measureText(strPercentage)/2, DisplayUtils.dpToPxFloat(30.0F, this.context.getApplicationContext()), paint);
		 localCanvas.drawText(this.context.getString(R.string.elapsed).substring(0, 4) + ".", iLabelLeftX + textPaint.measureText(this.context.getString(R.string.elapsed).substring(0, 4) + ".")/2, DisplayUtils.dpToPxFloat(56.0F, this.context.getApplicationContext()), textPaint);
		 localCanvas.drawText(String.valueOf(fElapsedValue),  iLabelLeftX + fLabelWidth + valuePaint.measureText(String.valueOf(fElapsedValue))/2, DisplayUtils.dpToPxFloat(56.0F, this.context.getApplicationContext()), valuePaint);		
		 localCanvas.drawText(elapsedValue.unit.getName(), iLabelLeftX + fLabelWidth + fValueWidth + unitPaint.measureText(elapsedValue.unit.getName())/2, DisplayUtils.dpToPxFloat(56.0F, this.context.getApplicationContext()), unitPaint);
		 
	 } else { 
		 localCanvas.drawText(strPercentage, iPercentLeftX + paint.measureText(strPercentage)/2, DisplayUtils.dpToPx(25, this.context.getApplicationContext()), paint);
		 localCanvas.drawText(this.context.getString(R.string.elapsed).substring(0, 4) + ".", iLabelLeftX + textPaint.measureText(this.context.getString(R.string.elapsed).substring(0, 4) + ".")/2, DisplayUtils.dpToPx(45, this.context.getApplicationContext()), textPaint);
		 localCanvas.drawText(String.valueOf(fElapsedValue),  iLabelLeftX + fLabelWidth + valuePaint.measureText(String.valueOf(fElapsedValue))/2, DisplayUtils.dpToPx(45, this.context.getApplicationContext()), valuePaint);
		 localCanvas.drawText(elapsedValue.unit.getName(), iLabelLeftX + fLabelWidth + fValueWidth + unitPaint.measureText(elapsedValue.unit.getName())/2, DisplayUtils.dpToPx(45, this.context.getApplicationContext()), unitPaint);
		 
	 }
	 
	 
    // Days remaining until the end of the period
    Date leftDate = StatsHolder.getInstance(this.context).getPeriodEndDate();
    Date dNow = new Date();
    int daysLeft = 0;  
    // One day is added before dividing and one after, so any future end gets at least 2. An end 36
    // hours ahead gives (36 + 24) / 24 = 2, then 3. An end now or in the past leaves 0.
    if (leftDate.getTime() > dNow.getTime() ) {
    	daysLeft = (int)((leftDate.getTime() + 86400000L - dNow.getTime())/86400000L) + 1;	
    }
    
    
String leftDays = this.context.getString(R.string.notification_text_date);
	
	// A prefix longer than 11 characters is cut to 11 plus ". ". The result reads prefix, space,
	// count, space, day word.
	if (leftDays.length() > 11){
		leftDays = leftDays.substring(0,11) + ". ";
	}
    
	leftDays = leftDays + " " + daysLeft + " " + this.context.getString(R.string.notification_days);
	
	
	float fDaysWidth = unitPaint.measureText(leftDays);

	// This line is centred across the full bitmap width, unlike the percentage block. It is
	// measured and drawn with unitPaint at 83 dp on tablets and 63 dp on phones.
	int iDaysLeftX = (int) ((localBitmap.getWidth()- (fDaysWidth )) / 2.0F);
	
	
	if (DisplayUtils.isTablet(this.context)){

        localCanvas.drawText(leftDays, iDaysLeftX + unitPaint.measureText(leftDays)/2, DisplayUtils.dpToPxFloat(83.0F, this.context.getApplicationContext()), unitPaint);
      
    } else { 
    	localCanvas.drawText(leftDays, iDaysLeftX + unitPaint.measureText(leftDays)/2, DisplayUtils.dpToPx(63, this.context.getApplicationContext()), unitPaint);

    }
	

	
    
	// The chart is drawn last, on the same canvas, after the text. Phones pass dpToPx values of 5,
	// 50 and 50. Tablets multiply by density with a truncating cast, without the rounding used for
	// the canvas size.
	ChartRenderer localChartRenderer = new TransferChart(this.context).chart;
	if (!DisplayUtils.isTablet(this.context)){
		 localChartRenderer.drawSummary(this.context, localCanvas, DisplayUtils.dpToPx(5, this.context.getApplicationContext()), DisplayUtils.dpToPx(50, this.context.getApplicationContext()), DisplayUtils.dpToPx(50, this.context.getApplicationContext()));	
	} else {
		 localChartRenderer.drawSummary(this.context, localCanvas, (int)(5 * metrics.density), (int)(60* metrics.density), (int)(60 * metrics.density));
		
	}


   // getBitmap returns this scaled result rather than the canvas-backed bitmap drawn above.
   this.bitmap = BitmapScaler.scale(localBitmap,this.context);
  }
}
