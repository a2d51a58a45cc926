/*
 * Runnable that, when run, invalidates the BaseView given at construction.
 */
package unnamed;

import com.zaldeRia.gui.BaseView;

public final class ViewInvalidator implements Runnable
{
	final BaseView view;

	public ViewInvalidator(BaseView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		this.view.invalidate();
	}
}
