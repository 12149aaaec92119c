// Stand-in for the host runtime's application exception: a failure with its message; the atom or object it arose at is not kept.
package com.teradyne.ds.gradex.exception;

public class ApplicationException extends Exception {

	public ApplicationException(Object source, String message) {
		super(message);
	}
}
