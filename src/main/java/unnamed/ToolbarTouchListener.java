/*
 * Maps touches on a BaseView to menu-state and view-mode changes. Four toolbar buttons sit in a
 * strip running from 10 px above buttonTop to the view height, each widened by half the tolerance
 * on both sides; the fourth opens an app picker when licensed. In the stats state, touches above
 * the strip select one of six cells in a two-column, three-row grid. Every path returns false, so
 * the event is never consumed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.zaldeRia.ZaldeRia;
import com.zaldeRia.gui.BaseView;

public final class ToolbarTouchListener implements View.OnTouchListener
{
    /**
     * Total horizontal slack in pixels, shared equally between the two sides of each button.
     */
    private final int tolerance;
    private final int buttonOneX;
    private final int buttonOneWidth;
    private final int buttonTop;
    private final int buttonTwoX;
    private final int buttonTwoWidth;
    private final int buttonThreeX;
    private final int buttonThreeWidth;
    private final int buttonFourX;
    private final int buttonFourWidth;
    final BaseView view;


  public ToolbarTouchListener(BaseView view, int tolerance, int buttonOneX, int buttonOneWidth, int buttonTop,int buttonTwoX, int buttonTwoWidth , int buttonThreeX, int buttonThreeWidth, int buttonFourX, int buttonFourWidth)
  {
	  this.view = view;
	  this.tolerance=tolerance;
	  this.buttonOneX = buttonOneX;
	  this.buttonOneWidth = buttonOneWidth;
	  this.buttonTop = buttonTop;
	  this.buttonTwoX = buttonTwoX;
	  this.buttonTwoWidth = buttonTwoWidth;
	  this.buttonThreeX = buttonThreeX;
	  this.buttonThreeWidth = buttonThreeWidth;
	  this.buttonFourX = buttonFourX;
	  this.buttonFourWidth = buttonFourWidth;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
	  // For example, a tolerance of 20, buttonOneX of 100 and a width of 60 accept x from 90 to
	  // 170; odd tolerances lose their remainder.
	  int halfTolerance = tolerance / 2;

	  // Buttons are tested in order, so where widened ranges overlap, the earlier button wins.
	  if (event.getX() >= (this.buttonOneX - halfTolerance) && event.getX() <= (this.buttonOneX + this.buttonOneWidth + halfTolerance) && event.getY() >= buttonTop - 10 && event.getY() <= BaseView.getHeightOf(this.view)){
		  BaseView.setMenuState(0);
	  }else if (event.getX() >= (this.buttonTwoX - halfTolerance) && event.getX() <= (this.buttonTwoX + this.buttonTwoWidth + halfTolerance) && event.getY() >= buttonTop - 10 && event.getY() <= BaseView.getHeightOf(this.view)){
		  // The second button also resets the view mode to -1, the only mode in which the grid
		  // below picks a cell.
		  BaseView.setMenuState(2);
		  BaseView.setViewMode(-1);
	  }else if (event.getX() >= (this.buttonThreeX - halfTolerance) && event.getX() <= (this.buttonThreeX + this.buttonThreeWidth + halfTolerance) && event.getY() >= buttonTop - 10 && event.getY() <= BaseView.getHeightOf(this.view)){
		  BaseView.setMenuState(1);
	  }else if (event.getX() >= (this.buttonFourX - halfTolerance) && event.getX() <= (this.buttonFourX + this.buttonFourWidth + halfTolerance) && event.getY() >= buttonTop - 10 && event.getY() <= BaseView.getHeightOf(this.view)){
	      
		  // When licensed on a platform above level 7, the pending update is cancelled, the menu
		  // is reset and the app picker starts with request code 2 and no animation. The touch
		  // then ends without a refresh.
		  if ((LicenseKt.isLicensed(BaseView.getAppContextOf(this.view))) && (Build.VERSION.SDK_INT > 7)){
			  // activated: open the application picker
			  AppConfig.getInstance().cancelUpdate();
			  BaseView.setMenuState(0);
			  Intent intent = new Intent("android.intent.action.PICK", Uri.parse("apps://sample"));
			  intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			  ZaldeRia.getInstance().startActivityForResult(intent, 2);
			  return false;
		  }
	      // Otherwise the fourth button acts only while the view needs a draw.
	      if (!this.view.needsDraw()){
	        return false;
	      }
	      BaseView.setMenuState(3);
	  }else{
	         // The grid band lies between 0.9 of a row height, rounded, and the top of the strip;
	         // for example, a row height of 50 puts its top edge at y 45.
	         if (BaseView.isStatsState() && event.getY() < (buttonTop - 10) && event.getY() > Math.round(this.view.getRowHeight() * Float.valueOf("0.9").floatValue()))
	         {
	           int numberOfItemsPerCollumn = 3;
	           // Grid height is the menu top minus the mobile row top minus six small gaps, shared
	           // among three rows. For example, a menu top of 400, a row top of 100 and a gap of 5
	           // give 270, so each row is 90.
	           int marginTop = BaseView.getMenuTopOf(this.view) - this.view.getMobileRowTop() - this.view.getSmallGap() * 6;
	           int usageItemHeight = marginTop / numberOfItemsPerCollumn;
	           // A cell is picked only when none is selected; otherwise any grid touch clears the
	           // selection.
	           if (BaseView.getViewMode() == -1){
	             // Columns split at half of the width minus one icon margin, for example at x 230
	             // for a width of 480 and a margin of 20. With the previous example's numbers,
	             // rows accept y up to 190, above 200 up to 290, and above 290 up to 390.
	             if ((event.getY() <= (this.view.getMobileRowTop() + usageItemHeight)) && (event.getX() <= (this.view.getViewWidth() - this.view.getIconMargin()) / 2))
	              BaseView.setViewMode(0);
	           else if ((event.getY() <= (this.view.getMobileRowTop() + usageItemHeight)) && (event.getX() > (this.view.getViewWidth() - this.view.getIconMargin()) / 2))
	              BaseView.setViewMode(1);
	           else if (event.getY() <= (this.view.getMobileRowTop() + usageItemHeight * 2 + 2 * this.view.getSmallGap()) && event.getY() > (this.view.getMobileRowTop() + usageItemHeight + 2 * this.view.getSmallGap()) && (event.getX() <= (this.view.getViewWidth() - this.view.getIconMargin()) / 2))
	             BaseView.setViewMode(2);
	           else if (event.getY() <= (this.view.getMobileRowTop() + usageItemHeight * 2 + 2 * this.view.getSmallGap()) && event.getY() > (this.view.getMobileRowTop() + usageItemHeight + 2 * this.view.getSmallGap()) && event.getX() > (this.view.getViewWidth() - this.view.getIconMargin()) / 2)
	             BaseView.setViewMode(3);
	           else if ((event.getY() <= (this.view.getMobileRowTop() + usageItemHeight * 3 + 4 * this.view.getSmallGap())) && (event.getY() > (usageItemHeight * 2 + this.view.getMobileRowTop() + 2 * this.view.getSmallGap())) && (event.getX() <= (this.view.getViewWidth() - this.view.getIconMargin()) / 2))
	             BaseView.setViewMode(4);
	           else if ((event.getY() <= (this.view.getMobileRowTop() + usageItemHeight * 3 + 4 * this.view.getSmallGap())) && (event.getY() > (usageItemHeight * 2 + this.view.getMobileRowTop() + 2 * this.view.getSmallGap())) && (event.getX() > (this.view.getViewWidth() - this.view.getIconMargin()) / 2))
	           {
	             // The sixth cell needs a license and a platform above level 7; otherwise the mode
	             // stays unchanged but the view still refreshes.
	             if ((LicenseKt.isLicensed(BaseView.getAppContextOf(this.view))) && (Build.VERSION.SDK_INT > 7))
	               BaseView.setViewMode(5);
	           }
	           else {
	             // Touches in the gap between the first two rows, or below the third row, clear
	             // the selection.
	             BaseView.setViewMode(-1);
	         }
	         }else
	           BaseView.setViewMode(-1);
	       }
	       else {
	         // Outside the stats state or the grid band, the touch is ignored and no refresh is
	         // requested.
	         return false;
	     }
	   }
	   this.view.postRefresh();
	   return false;
	 }
}
