// Stand-in for the host runtime's CAESAR variant-coding domain: its current value as read from the ECU, the link
// it is active on, and its DB domain (which gives the segment number).
package com.teradyne.ds.gradex.asam3d;

import asam.d.MCDDbVCDomain;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.value.BasicObserverListener;

public class Asam3dVarCodingDomain extends ContainerAtom implements ICAsam3dVarCodingDomain {

	private final String asam3dIdentifier;
	private final MCDDbVCDomain dbVCDomain;
	private String ecuCoding;
	private String currentValue;

	public Asam3dVarCodingDomain(String asam3dIdentifier, MCDDbVCDomain dbVCDomain) {
		this.asam3dIdentifier = asam3dIdentifier;
		this.dbVCDomain = dbVCDomain;
	}

	/** What the ECU answers when the domain is read. */
	public void answer(String coding) {
		ecuCoding = coding;
	}

	@Override
	public Implementor getImplementor() {
		return Implementor.CAESAR;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public String getAsam3dIdentifier() {
		return asam3dIdentifier;
	}

	public MCDDbVCDomain getMCDDbVCDomain() {
		return dbVCDomain;
	}

	public Asam3dLink getActiveAsam3dLink() throws Asam3dApplicationException {
		Asam3dLink link = (Asam3dLink) getAncestor(Asam3dLink.class);
		if (link == null) {
			throw new Asam3dApplicationException("No active link for " + getIdentifier());
		}
		return link;
	}

	@Override
	public void clearValue() {
		currentValue = null;
	}

	@Override
	public void observe(ObserverAttributes attributes, BasicObserverListener listener) {
		currentValue = ecuCoding;
		listener.observation(attributes);
	}
}
