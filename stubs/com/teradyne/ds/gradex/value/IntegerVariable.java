// Stand-in for the host runtime's integer variable.
package com.teradyne.ds.gradex.value;

public interface IntegerVariable {

	void setIntegerValue(int value);
}
