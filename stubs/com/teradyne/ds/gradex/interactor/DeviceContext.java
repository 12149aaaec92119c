// Stand-in for the host runtime's device context: whether a diagnostic device must take part.
package com.teradyne.ds.gradex.interactor;

public class DeviceContext {

	private final boolean requiresDevice;

	public DeviceContext(boolean requiresDevice) {
		this.requiresDevice = requiresDevice;
	}

	public boolean requiresDevice() {
		return requiresDevice;
	}
}
