/*
 * Gson type token that captures the list-of-widget-units type, passed to the settings store when
 * the widget list is read and saved.
 */
package unnamed;

import com.zaldeRia.base.WidgetUnit;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.CopyOnWriteArrayList;

final class WidgetUnitListType extends TypeToken<CopyOnWriteArrayList<WidgetUnit>> {
	final WidgetSaveListener owner;

	WidgetUnitListType(WidgetSaveListener owner) {
		this.owner = owner;
	}
}
