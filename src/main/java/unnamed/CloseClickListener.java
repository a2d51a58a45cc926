/*
 * Closes the activation screen on click, without saving any code or setting a result.
 */
package unnamed;

import android.view.View;

import com.zaldeRia.gui.CodeActivate;

public final class CloseClickListener implements View.OnClickListener
{
		final CodeActivate activity;

	public CloseClickListener(CodeActivate parent)
  {
    this.activity = parent;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
