package unnamed;

import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.widget.ZaldeRiaWidgetBase;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the widget base it was created for alongside the list of widget units.
 */
public final class WidgetUnitListHolder extends TypeToken<CopyOnWriteArrayList<WidgetUnit>> {
	final ZaldeRiaWidgetBase widgetBase;

	public WidgetUnitListHolder(ZaldeRiaWidgetBase base) {
		widgetBase = base;
	}
}
