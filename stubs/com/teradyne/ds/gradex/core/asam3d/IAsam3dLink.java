// Stand-in for the host runtime's CORE link view: runtime variants and the DB location of each.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDDbLocation;
import asam.d.MCDException;

public interface IAsam3dLink {

	String getSelectedRuntimeVariant();

	MCDDbLocation getMCDDbLocationForVariant(String variant) throws MCDException;

	Asam3dLink getAsam3dLink();
}
