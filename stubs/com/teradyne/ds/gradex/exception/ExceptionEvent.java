// Stand-in for the host runtime's exception event handed to a tactic listener.
package com.teradyne.ds.gradex.exception;

public class ExceptionEvent {

	private final Exception exception;

	public ExceptionEvent(Object source, Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
