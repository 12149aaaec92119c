// Stand-in for the host runtime's variant identification service; the logical link can also run it as a primitive.
package com.teradyne.ds.gradex.asam3d;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResult;

import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dVariantIdentificationService;

public class Asam3dVariantIdentificationService extends Asam3dDiagComPrimitive implements ICAsam3dVariantIdentificationService, MCDDiagComPrimitive {

	public Asam3dVariantIdentificationService(String identifier) {
		super(identifier);
	}

	@Override
	public MCDResult executeSync() throws MCDException {
		try {
			return executeSync(null);
		} catch (CommunicationException e) {
			throw new MCDException(new MCDError(e.getMessage(), 0, ""));
		}
	}
}
