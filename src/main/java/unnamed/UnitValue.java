package unnamed;

import com.zaldeRia.base.Unit;

/**
 * Pairs a Unit with a text; both fields are public.
 */
public final class UnitValue {

	public Unit unit;
	public String text;

	public UnitValue(Unit unit1, String text1) {
		this.unit = unit1;
		this.text = text1;
	}

	public final Unit getUnit() {
		return this.unit;
	}

	public final String getText() {
		return this.text;
	}

	public final String getValue() { return getText(); }
}
