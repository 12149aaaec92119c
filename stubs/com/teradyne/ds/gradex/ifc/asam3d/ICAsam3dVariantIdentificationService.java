// Stand-in for the host runtime's variant identification service of a link.
package com.teradyne.ds.gradex.ifc.asam3d;

public interface ICAsam3dVariantIdentificationService extends ICAsam3dDiagComPrimitive {
}
