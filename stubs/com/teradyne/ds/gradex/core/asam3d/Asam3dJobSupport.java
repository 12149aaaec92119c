// Stand-in for the host runtime's job that keeps its last result.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDResult;

import com.teradyne.ds.gradex.interactor.ObserverAttributes;

public interface Asam3dJobSupport {

	MCDResult getMCDResult();

	void setMCDResult(MCDResult result, ObserverAttributes attributes);
}
