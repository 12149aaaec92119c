// Stand-in for the host runtime's TargetNotFoundException: an atom an action needs is not there.
package com.teradyne.ds.gradex.base;

import com.teradyne.ds.gradex.exception.ApplicationException;

public class TargetNotFoundException extends ApplicationException {

	public TargetNotFoundException(Object source, String message) {
		super(source, message);
	}
}
