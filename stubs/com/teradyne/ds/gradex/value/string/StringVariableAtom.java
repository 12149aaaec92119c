// Stand-in for the host runtime's string variable atom.
package com.teradyne.ds.gradex.value.string;

import com.teradyne.ds.gradex.value.StringVariable;
import com.teradyne.ds.gradex.value.VariableAtom;

public class StringVariableAtom extends VariableAtom implements StringVariable {

	@Override
	public String getStringValue() {
		Object value = getValue();
		return value == null ? null : value.toString();
	}

	@Override
	public void setStringValue(String value) {
		setValue(value);
	}
}
