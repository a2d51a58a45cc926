package unnamed;

import com.zaldeRia.base.WidgetUnit;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclassing keeps the full generic list type readable at runtime for loading.
 */
final class WidgetUnitListType extends TypeCapture<CopyOnWriteArrayList<WidgetUnit>> {
	final WidgetSaveListener owner;

	WidgetUnitListType(WidgetSaveListener owner) {
		this.owner = owner;
	}
}
