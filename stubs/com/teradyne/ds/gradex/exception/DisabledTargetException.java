// Stand-in for the host runtime's DisabledTargetException: the target of an action is disabled or gave nothing.
package com.teradyne.ds.gradex.exception;

public class DisabledTargetException extends ApplicationException {

	public DisabledTargetException(Object source, String message) {
		super(source, message);
	}
}
