// Stand-in for the host runtime's merged DCX link: a CORE link over several ECU variants.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDLogicalLink;

public class Asam3dDcxMergedLink extends Asam3dLink {

	public Asam3dDcxMergedLink(MCDLogicalLink logicalLink, String protocol) {
		super(logicalLink, protocol);
	}
}
