package com.gt.atom;

import asam.d.MCDResult;

/**
 * Hands the result of an async job from the callback thread to the work thread.
 */
class ResultWrapper {

	private MCDResult result;
	private Exception exception;

	public synchronized void setResult(MCDResult pResult, Exception pException) {
		result = pResult;
		exception = pException;
	}

	public synchronized MCDResult getResult() {
		return result;
	}

	public synchronized Exception getException() {
		return exception;
	}
}
