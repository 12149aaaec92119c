// Stand-in for the host runtime's element that runs asynchronously and answers through a listener.
package com.teradyne.ds.gradex.core.asam3d;

import com.teradyne.ds.gradex.interactor.ObserverAttributes;

public interface Asam3dExecutable {

	void executeAsync(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener);
}
