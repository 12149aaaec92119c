// Stand-in for the host runtime's link to an ECU: its services, its logical link and its communication.
package com.teradyne.ds.gradex.ifc.asam3d;

import asam.d.MCDLogicalLink;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.exception.CommunicationException;

public interface ICAsam3dLink extends ICAsam3d {

	String getMCDShortId();

	ContainerAtom asContainerAtom();

	ICAsam3dVariantIdentificationService getVariantIdentificationService();

	ICAsam3dDiagComPrimitive getServiceById(String id);

	MCDLogicalLink getMCDLogicalLink();

	boolean isCommunicationStarted();

	void startCommunication() throws CommunicationException;
}
