// Stand-in for the host runtime's request parameter of a job.
package com.teradyne.ds.gradex.ifc.asam3d.paramtype;

public interface ICAsam3dParameter {

	String getIdentifier();

	String getValueAsString();

	void setValue(Object value);
}
