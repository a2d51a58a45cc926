/*
 * Pairs a Unit with a text; both fields are public and mutable, so the getters are not the only
 * access.
 */
package unnamed;

import com.zaldeRia.base.Unit;

public final class UnitValue {

	public Unit unit;
	public String text;

	public UnitValue(Unit unit, String text) {
		this.unit = unit;
		this.text = text;
	}

	public final Unit getUnit() {
		return this.unit;
	}

	public final String getText() {
		return this.text;
	}
}
