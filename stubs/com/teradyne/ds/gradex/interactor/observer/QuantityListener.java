// Stand-in for the host runtime's listener of quantity observations.
package com.teradyne.ds.gradex.interactor.observer;

public interface QuantityListener {

	void observation(QuantityObservation observation);
}
