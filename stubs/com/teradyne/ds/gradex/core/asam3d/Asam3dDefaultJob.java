// Stand-in for the host runtime's GAL job. The ECU is not rebuilt: run asynchronously, the job answers on another
// thread through the listener with what it was given (chosen by a request parameter value where one was given for
// it), keeps that result and puts its first response, where it has one, into its PosResponse child; or it reports
// the given exception, or that it was given no answer for the request.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResult;

import com.teradyne.ds.gradex.asam3d.Asam3dDiagComPrimitive;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDefaultJob;
import com.teradyne.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;

public class Asam3dDefaultJob extends Asam3dDiagComPrimitive implements ICAsam3dDefaultJob, Asam3dExecutable, Asam3dJobSupport {

	private final Asam3dResponse posResponse = new Asam3dResponse();
	private volatile MCDResult result;

	public Asam3dDefaultJob(String identifier) {
		super(identifier);
		posResponse.setIdentifier("PosResponse");
		add(posResponse);
	}

	@Override
	public ICAsam3dParameter[] getRequestParameters() {
		return getContents(ICAsam3dParameter.class).toArray(new ICAsam3dParameter[0]);
	}

	@Override
	public MCDResult getMCDResult() {
		return result;
	}

	@Override
	public void setMCDResult(MCDResult mcdResult, ObserverAttributes attributes) {
		result = mcdResult;
	}

	@Override
	public void executeAsync(ObserverAttributes attributes, Asam3dExecuteAsyncListener listener) {
		new Thread(() -> {
			if (getFailure() != null) {
				listener.notifyException(attributes, getFailure());
				return;
			}
			MCDResult answer = respond(attributes);
			if (answer == null) {
				listener.notifyException(attributes, new MCDException(new MCDError("No answer for this request", 0, getIdentifier())));
				return;
			}
			try {
				if (answer.getResponses().getCount() > 0) {
					posResponse.setMCDResponse(answer.getResponses().getItemByIndex(0));
				}
			} catch (MCDException e) {
				listener.notifyException(attributes, e);
				return;
			}
			setMCDResult(answer, attributes);
			listener.notifyResult(attributes, answer);
		}, getIdentifier()).start();
	}
}
