// Stand-in for the host runtime's long variable.
package com.teradyne.ds.gradex.value;

public interface LongVariable {

	void setLongValue(long value);
}
