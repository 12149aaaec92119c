// Stand-in for the host runtime's marker of observers that read a response parameter.
package com.teradyne.ds.gradex.ifc.asam3d.paramtype;

public interface ICAsam3dResponseParameterQuantitySupport {
}
