// Stand-in for the host runtime's quantity: a value with its unit, printed as "12 V".
package com.teradyne.ds.quantity;

public class Quantity {

	private final Object value;
	private final String unit;

	public Quantity(Object value, String unit) {
		this.value = value;
		this.unit = unit;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return unit == null || unit.isEmpty() ? String.valueOf(value) : value + " " + unit;
	}
}
