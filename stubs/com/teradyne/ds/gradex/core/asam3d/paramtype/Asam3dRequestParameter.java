// Stand-in for the host runtime's string request parameter of a job.
package com.teradyne.ds.gradex.core.asam3d.paramtype;

import com.teradyne.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

public class Asam3dRequestParameter extends StringVariableAtom implements ICAsam3dParameter {

	@Override
	public String getValueAsString() {
		return getStringValue();
	}
}
