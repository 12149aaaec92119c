// Stand-in for the host runtime's exception event handed to a tactic listener.
package com.teradyne.ds.gradex.exception;

public class ExceptionEvent {

	private final Object source;
	private final Exception exception;

	public ExceptionEvent(Object source, Exception exception) {
		this.source = source;
		this.exception = exception;
	}

	public Object getSource() {
		return source;
	}

	public Exception getException() {
		return exception;
	}
}
