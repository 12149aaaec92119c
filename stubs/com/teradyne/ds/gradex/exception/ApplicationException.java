// Stand-in for the host runtime's application exception: a failure with the atom or object it arose at.
package com.teradyne.ds.gradex.exception;

public class ApplicationException extends Exception {

	private final transient Object source;

	public ApplicationException(Object source, String message) {
		super(message);
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
