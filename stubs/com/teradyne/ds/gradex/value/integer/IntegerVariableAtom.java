// Stand-in for the host runtime's integer variable atom.
package com.teradyne.ds.gradex.value.integer;

import com.teradyne.ds.gradex.value.IntegerVariable;
import com.teradyne.ds.gradex.value.VariableAtom;

public class IntegerVariableAtom extends VariableAtom implements IntegerVariable {

	@Override
	public void setIntegerValue(int value) {
		setValue(value);
	}
}
