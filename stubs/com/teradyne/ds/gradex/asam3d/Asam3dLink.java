// Stand-in for the host runtime's CAESAR link to an ECU: a container of its services, jobs and domains, with its
// MCD logical link and DB data version. Starting communication is refused when the link is set as not connected.
package com.teradyne.ds.gradex.asam3d;

import asam.d.MCDLogicalLink;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dVariantIdentificationService;

public class Asam3dLink extends ContainerAtom implements ICAsam3dLink {

	private final MCDLogicalLink logicalLink;
	private final String dbDataVersion;
	private boolean connected = true;
	private boolean communicationStarted;

	public Asam3dLink(MCDLogicalLink logicalLink, String dbDataVersion) {
		this.logicalLink = logicalLink;
		this.dbDataVersion = dbDataVersion;
	}

	@Override
	public Implementor getImplementor() {
		return Implementor.CAESAR;
	}

	@Override
	public String getMCDShortId() {
		return getIdentifier();
	}

	@Override
	public MCDLogicalLink getMCDLogicalLink() {
		return logicalLink;
	}

	public String getDBDataVersion() {
		return dbDataVersion;
	}

	@Override
	public ICAsam3dVariantIdentificationService getVariantIdentificationService() {
		return (ICAsam3dVariantIdentificationService) findChild(ICAsam3dVariantIdentificationService.class);
	}

	@Override
	public ICAsam3dDiagComPrimitive getServiceById(String id) {
		return (ICAsam3dDiagComPrimitive) getRefObject(findChild(id), ICAsam3dDiagComPrimitive.class);
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	@Override
	public boolean isCommunicationStarted() {
		return communicationStarted;
	}

	@Override
	public void startCommunication() throws CommunicationException {
		if (!connected) {
			throw new CommunicationException(this, "ECU not connected: " + getMCDShortId());
		}
		communicationStarted = true;
	}
}
