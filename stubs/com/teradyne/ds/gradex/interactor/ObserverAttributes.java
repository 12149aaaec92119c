// Stand-in for the host runtime's attributes of one observation or service call.
package com.teradyne.ds.gradex.interactor;

public interface ObserverAttributes {

	DeviceContext getDeviceContext();

	Object[] getRequestParameters();

	void setRequestParameters(Object[] requestParameters);
}
