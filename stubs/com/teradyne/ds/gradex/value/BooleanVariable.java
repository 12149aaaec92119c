// Stand-in for the host runtime's settable boolean.
package com.teradyne.ds.gradex.value;

public interface BooleanVariable extends BooleanValue {

	void setBooleanValue(boolean value);
}
