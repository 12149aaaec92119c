// Stand-in for the host runtime's listener of an observation (a read of a value from the ECU).
package com.teradyne.ds.gradex.value;

import com.teradyne.ds.gradex.interactor.ObserverAttributes;

public interface BasicObserverListener {

	void observation(ObserverAttributes attributes);

	void observationException(Exception exception);
}
