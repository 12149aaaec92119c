// Stand-in for the host runtime's diagnostic service. The ECU is not rebuilt: the service answers what it was given,
// chosen by a value of the request (a dynamic property field or request parameter) where one was given for it;
// or it fails with the exception it was given.
package com.teradyne.ds.gradex.asam3d;

import asam.d.MCDException;
import asam.d.MCDResult;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.value.StringVariable;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

import java.util.HashMap;
import java.util.Map;

public class Asam3dDiagComPrimitive extends ContainerAtom implements ICAsam3dDiagComPrimitive {

	private final Object[] dynamicPropertyFields = new Object[5];
	private final Map<String, MCDResult> answers = new HashMap<>();
	private Exception failure;

	public Asam3dDiagComPrimitive(String identifier) {
		setIdentifier(identifier);
		for (int i = 0; i < dynamicPropertyFields.length; i++) {
			dynamicPropertyFields[i] = new StringVariableAtom();
		}
	}

	/** The answer to a request that holds the given value; a null request value makes it the default answer. */
	public void answer(String requestValue, MCDResult result) {
		answers.put(requestValue, result);
	}

	public void answer(MCDResult result) {
		answer(null, result);
	}

	public void fail(Exception exception) {
		failure = exception;
	}

	protected Exception getFailure() {
		return failure;
	}

	public Object[] getDynamicPropertyFields() {
		return dynamicPropertyFields;
	}

	@Override
	public Implementor getImplementor() {
		return ((ICAsam3dLink) getAncestor(ICAsam3dLink.class)).getImplementor();
	}

	@Override
	public MCDResult executeSync(ObserverAttributes attributes) throws CommunicationException, MCDException {
		if (failure instanceof CommunicationException) {
			throw (CommunicationException) failure;
		}
		if (failure instanceof MCDException) {
			throw (MCDException) failure;
		}
		return respond(attributes);
	}

	protected MCDResult respond(ObserverAttributes attributes) {
		Object[] request = attributes == null ? null : attributes.getRequestParameters();
		if (request != null) {
			for (Object field : request) {
				String value = ((StringVariable) field).getStringValue();
				if (value != null && answers.containsKey(value)) {
					return answers.get(value);
				}
			}
		}
		return answers.get(null);
	}
}
