// Stand-in for the host runtime's DCX (CORE) variant-coding domain: present in the selected runtime variant or not,
// cached flags, text-table parameter children and its write-dump service. The ECU is not rebuilt: a read fills the
// coding string and the parameters' texts with what the domain was given, or fails with the given exception.
package com.teradyne.ds.gradex.core.asam3d;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.core.asam3d.paramtype.DcxTextTableParameter;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.value.BasicObserverListener;

import java.util.Map;

public class Asam3dDcxVarCodingDomain extends ContainerAtom implements ICAsam3dVarCodingDomain {

	private boolean present = true;
	private short flags;
	private Asam3dDiagService writeDumpService;
	private String ecuCoding;
	private Map<String, String> ecuTexts = Map.of();
	private Exception failure;
	private String value;

	/** What the ECU answers when the domain is read: the coding string and the text of each parameter. */
	public void answer(String coding, Map<String, String> parameterTexts) {
		ecuCoding = coding;
		ecuTexts = parameterTexts;
	}

	public void fail(Exception exception) {
		failure = exception;
	}

	@Override
	public Implementor getImplementor() {
		return Implementor.CORE;
	}

	public void setPresentInRuntimeSelectedVariant(boolean isPresent) {
		present = isPresent;
	}

	public boolean isPresentInRuntimeSelectedVariant() {
		return present;
	}

	public void setFlag(short flag, boolean set) {
		flags = (short) (set ? flags | flag : flags & ~flag);
	}

	public boolean getFlag(short flag) {
		return (flags & flag) != 0;
	}

	public void setWriteDumpService(Asam3dDiagService service) {
		writeDumpService = service;
	}

	public Asam3dDiagService getWriteDumpServiceAsDiagService() {
		return writeDumpService;
	}

	public IAsam3dLink getIAsam3dLink() {
		return (IAsam3dLink) getAncestor(IAsam3dLink.class);
	}

	public String getStringValue() {
		return value;
	}

	@Override
	public void clearValue() {
		value = null;
	}

	@Override
	public void observe(ObserverAttributes attributes, BasicObserverListener listener) {
		if (failure != null) {
			listener.observationException(failure);
			return;
		}
		value = ecuCoding;
		for (DcxTextTableParameter parameter : getContents(DcxTextTableParameter.class)) {
			parameter.setStringValue(ecuTexts.get(parameter.getIdentifier()));
		}
		listener.observation(attributes);
	}
}
