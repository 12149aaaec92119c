// Stand-in for the host runtime's enumeration atom: its boolean children are the meanings, its value the selected one.
package com.teradyne.ds.gradex.value.list;

import com.teradyne.ds.gradex.value.VariableAtom;

public class EnumerationVariableAtom extends VariableAtom {

	/** The selected meaning; a meaning may be named by its identifier. */
	@Override
	public Object getValue() {
		Object value = super.getValue();
		return value instanceof String ? findChild((String) value) : value;
	}

	@Override
	public void setValue(Object meaning) {
		super.setValue(meaning instanceof String ? findChild((String) meaning) : meaning);
	}
}
