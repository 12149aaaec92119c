// Stand-in for the host runtime's string variable.
package com.teradyne.ds.gradex.value;

public interface StringVariable {

	String getStringValue();

	void setStringValue(String value);
}
