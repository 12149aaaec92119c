// Stand-in for the host runtime's job of a link, with its request parameters.
package com.teradyne.ds.gradex.ifc.asam3d;

import com.teradyne.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;

public interface ICAsam3dDefaultJob extends ICAsam3dDiagComPrimitive {

	ICAsam3dParameter[] getRequestParameters();
}
