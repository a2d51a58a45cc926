/*
 * Subclassing TypeToken fixes the generic type CopyOnWriteArrayList<WidgetUnit> at runtime, so
 * Gson can build that list type; the constructor also keeps the widget base passed in.
 */
package unnamed;

import com.zaldeRia.base.WidgetUnit;
import com.zaldeRia.widget.ZaldeRiaWidgetBase;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The type of the widget unit list, for Gson; keeps the widget base that created it.
 */
public final class WidgetUnitListTypeToken extends TypeToken<CopyOnWriteArrayList<WidgetUnit>> {
	final ZaldeRiaWidgetBase widgetBase;

	public WidgetUnitListTypeToken(ZaldeRiaWidgetBase base) {
		widgetBase = base;
	}
}
