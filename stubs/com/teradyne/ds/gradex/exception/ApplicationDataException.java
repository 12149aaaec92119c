// Stand-in for the host runtime's ApplicationDataException: authored data is missing or wrong.
package com.teradyne.ds.gradex.exception;

public class ApplicationDataException extends ApplicationException {

	public ApplicationDataException(Object source, String message) {
		super(source, message);
	}
}
