// Stand-in for the host runtime's text-table parameter: a coded value shown as its text.
package com.teradyne.ds.gradex.ifc.asam3d.paramtype;

public interface ICTextTableParameter {

	String getStringValue();
}
