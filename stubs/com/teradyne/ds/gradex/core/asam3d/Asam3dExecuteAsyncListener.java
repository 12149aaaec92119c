// Stand-in for the host runtime's listener of an asynchronous execution.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDResult;

import com.teradyne.ds.gradex.interactor.ObserverAttributes;

public interface Asam3dExecuteAsyncListener {

	void notifyException(ObserverAttributes attributes, Exception exception);

	void notifyResult(ObserverAttributes attributes, MCDResult result);
}
