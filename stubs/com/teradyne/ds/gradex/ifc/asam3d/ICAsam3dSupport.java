// Stand-in for the host runtime's translation of MCD exceptions of a link.
package com.teradyne.ds.gradex.ifc.asam3d;

import asam.d.MCDException;

import com.teradyne.ds.gradex.exception.ApplicationException;
import com.teradyne.ds.gradex.exception.CommunicationException;

public final class ICAsam3dSupport {

	private ICAsam3dSupport() {
	}

	public static ApplicationException translateIC(ICAsam3dLink link, MCDException e) {
		CommunicationException translated = new CommunicationException(link, link.getMCDShortId() + ": " + e.getError().getCodeDescription());
		translated.initCause(e);
		return translated;
	}
}
