// Stand-in for the host runtime's CommunicationException: the ECU could not be reached or refused.
package com.teradyne.ds.gradex.exception;

public class CommunicationException extends ApplicationException {

	public CommunicationException(Object source, String message) {
		super(source, message);
	}
}
