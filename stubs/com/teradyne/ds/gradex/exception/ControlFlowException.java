// Stand-in for the host runtime's ControlFlowException: the run was stopped.
package com.teradyne.ds.gradex.exception;

public class ControlFlowException extends ApplicationException {

	public ControlFlowException(Object source, String message) {
		super(source, message);
	}
}
