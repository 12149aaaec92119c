// Stand-in for the host runtime's boolean variable atom. Inside an enumeration it is a meaning: true only while selected.
package com.teradyne.ds.gradex.value.bool;

import com.teradyne.ds.gradex.value.BooleanVariable;
import com.teradyne.ds.gradex.value.VariableAtom;
import com.teradyne.ds.gradex.value.list.EnumerationVariableAtom;

public class BooleanVariableAtom extends VariableAtom implements BooleanVariable {

	@Override
	public boolean getBooleanValue() {
		if (getParent() instanceof EnumerationVariableAtom) {
			return ((EnumerationVariableAtom) getParent()).getValue() == this;
		}
		return Boolean.TRUE.equals(getValue());
	}

	@Override
	public void setBooleanValue(boolean value) {
		setValue(value);
	}

	@Override
	public void setValue(Object value) {
		if (getParent() instanceof EnumerationVariableAtom) {
			EnumerationVariableAtom enumeration = (EnumerationVariableAtom) getParent();
			if (Boolean.TRUE.equals(value)) {
				enumeration.setValue(this);
			} else if (enumeration.getValue() == this) {
				enumeration.setValue(null);
			}
		} else {
			super.setValue(value);
		}
	}
}
