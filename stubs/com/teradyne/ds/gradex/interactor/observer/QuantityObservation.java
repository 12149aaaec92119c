// Stand-in for the host runtime's observation: the observed quantity, or the exception of a failed observation.
package com.teradyne.ds.gradex.interactor.observer;

import com.teradyne.ds.quantity.Quantity;

public class QuantityObservation {

	private final Quantity quantity;
	private final Exception exception;

	public QuantityObservation(Quantity quantity, Exception exception) {
		this.quantity = quantity;
		this.exception = exception;
	}

	public Quantity getQuantity() {
		return quantity;
	}

	public Exception getException() {
		return exception;
	}
}
