// Stand-in for the host runtime's CORE (GAL) link to an ECU: a link whose implementor is CORE, with its selected
// runtime variant, the DB location of each variant and its protocol.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDDbLocation;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;

import java.util.HashMap;
import java.util.Map;

public class Asam3dLink extends com.teradyne.ds.gradex.asam3d.Asam3dLink implements IAsam3dLink {

	private final Map<String, MCDDbLocation> variantLocations = new HashMap<>();
	private final String protocol;
	private String selectedRuntimeVariant;

	public Asam3dLink(MCDLogicalLink logicalLink, String protocol) {
		super(logicalLink, null);
		this.protocol = protocol;
	}

	@Override
	public Implementor getImplementor() {
		return Implementor.CORE;
	}

	public void addVariant(String variant, MCDDbLocation location) {
		variantLocations.put(variant, location);
	}

	public void setSelectedRuntimeVariant(String variant) {
		selectedRuntimeVariant = variant;
	}

	@Override
	public String getSelectedRuntimeVariant() {
		return selectedRuntimeVariant;
	}

	@Override
	public MCDDbLocation getMCDDbLocationForVariant(String variant) throws MCDException {
		MCDDbLocation location = variantLocations.get(variant);
		if (location == null) {
			throw new MCDException(new MCDError("No DB location for variant " + variant, 0, ""));
		}
		return location;
	}

	@Override
	public Asam3dLink getAsam3dLink() {
		return this;
	}

	public String getProtocolAsString() {
		return protocol;
	}
}
