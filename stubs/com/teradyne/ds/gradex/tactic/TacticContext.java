// Stand-in for the host runtime's execution context of a tactic; it carries the device context.
package com.teradyne.ds.gradex.tactic;

import com.teradyne.ds.gradex.interactor.DeviceContext;

public class TacticContext {

	private final DeviceContext deviceContext;

	public TacticContext(DeviceContext deviceContext) {
		this.deviceContext = deviceContext;
	}

	public DeviceContext getDeviceContext() {
		return deviceContext;
	}
}
