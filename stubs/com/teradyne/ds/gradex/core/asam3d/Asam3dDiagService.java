// Stand-in for the host runtime's CORE diagnostic service; its DB description is the service of the same name in the
// DB location of the link's selected runtime variant.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDException;

import com.teradyne.ds.gradex.asam3d.Asam3dDiagComPrimitive;

public class Asam3dDiagService extends Asam3dDiagComPrimitive {

	public Asam3dDiagService(String identifier) {
		super(identifier);
	}

	public Asam3dLink getAsam3dLink() {
		return (Asam3dLink) getAncestor(Asam3dLink.class);
	}

	public MCDDbDiagComPrimitive getMCDDbDiagComPrimitive() throws MCDException {
		Asam3dLink link = getAsam3dLink();
		return link.getMCDDbLocationForVariant(link.getSelectedRuntimeVariant()).getDbDataPrimitives().getItemByName(getIdentifier());
	}
}
