package unnamed;

import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.widget.ZaldeRiaWidgetBase;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the widget base it was created for alongside the list of widget units.
 */
public final class WidgetUnitListHolder extends es<CopyOnWriteArrayList<WidgetUnit>> {
	final ZaldeRiaWidgetBase widgetBase;

	public WidgetUnitListHolder(ZaldeRiaWidgetBase base) {
		widgetBase = base;
	}
}
