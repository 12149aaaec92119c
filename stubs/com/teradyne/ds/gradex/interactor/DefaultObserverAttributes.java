// Stand-in for the host runtime's observer attributes built from a tactic's context.
package com.teradyne.ds.gradex.interactor;

import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticModel;

public class DefaultObserverAttributes implements ObserverAttributes {

	private final TacticContext context;
	private Object[] requestParameters;

	/** The model and the requester are the host's bookkeeping; the stand-in keeps the context only. */
	public DefaultObserverAttributes(TacticContext context, TacticModel model, Object requester) {
		this.context = context;
	}

	@Override
	public DeviceContext getDeviceContext() {
		return context.getDeviceContext();
	}

	@Override
	public Object[] getRequestParameters() {
		return requestParameters;
	}

	@Override
	public void setRequestParameters(Object[] requestParameters) {
		this.requestParameters = requestParameters;
	}
}
