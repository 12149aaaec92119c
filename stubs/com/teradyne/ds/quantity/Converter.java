// Stand-in for the host runtime's quantity converter.
package com.teradyne.ds.quantity;

public interface Converter {

	Quantity convert(Quantity quantity);
}
