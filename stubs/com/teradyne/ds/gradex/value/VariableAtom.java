// Stand-in for the host runtime's variable atom: a value that reads as the default value until it is set.
package com.teradyne.ds.gradex.value;

import com.teradyne.ds.gradex.atom.ContainerAtom;

public class VariableAtom extends ContainerAtom {

	private Object value;
	private Object defaultValue;

	public Object getValue() {
		return value != null ? value : defaultValue;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
