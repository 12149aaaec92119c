// Stand-in for the host runtime's ASAM MCD-3D element: which MCD server implements it.
package com.teradyne.ds.gradex.ifc.asam3d;

public interface ICAsam3d {

	enum Implementor { CAESAR, CORE }

	Implementor getImplementor();
}
