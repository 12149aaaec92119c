// Stand-in for the DCX array variable: elements built from the current values of its template variables.
package com.dcx.value.array;

import java.util.Collection;

public interface ArrayVariable {

	String getIdentifier();

	<T> Collection<T> getContents(Class<T> contentType);

	void addArrayElement();

	void clearArray();
}
