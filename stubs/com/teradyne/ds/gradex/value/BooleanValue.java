// Stand-in for the host runtime's boolean value.
package com.teradyne.ds.gradex.value;

public interface BooleanValue {

	boolean getBooleanValue();
}
