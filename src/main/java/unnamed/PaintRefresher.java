/*
 * Runnable that refreshes a BaseView's icon and paint colour, then marks the view for drawing and
 * requests a refresh.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import com.zaldeRia.gui.BaseView;

public final class PaintRefresher implements Runnable
{
	private final boolean refreshOnLegacy;
	private final Paint paint;
	final BaseView view;

	public PaintRefresher(BaseView view, boolean refreshOnLegacy, Paint paint)
	{
		this.view = view;
		this.refreshOnLegacy = refreshOnLegacy;
		this.paint = paint;
	}

	@Override
	public final void run()
	{
		// The icon is fetched again unless refreshOnLegacy is set and the platform level is above
		// 7.
		if ((!this.refreshOnLegacy) || (Build.VERSION.SDK_INT <= 7))
			this.view.refreshIcon = BaseView.getRefreshIconOf(view);

		this.paint.setColor(Color.rgb(145, 189, 8));

		this.view.markNeedsDraw();
		this.view.postRefresh();
	}
}
