// Stand-in for the host runtime's variant-coding domain (VCD): a coding value read from the ECU.
package com.teradyne.ds.gradex.ifc.asam3d;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.value.BasicObserverListener;

public interface ICAsam3dVarCodingDomain extends ICAsam3d {

	String getIdentifier();

	ContainerAtom asContainerAtom();

	void clearValue();

	void observe(ObserverAttributes attributes, BasicObserverListener listener);
}
