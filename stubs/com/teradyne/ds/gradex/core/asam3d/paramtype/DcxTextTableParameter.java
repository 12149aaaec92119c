// Stand-in for the host runtime's DCX text-table parameter of a variant-coding domain: the text of its coded value,
// filled when the domain is read, and its cached flags.
package com.teradyne.ds.gradex.core.asam3d.paramtype;

import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.teradyne.ds.gradex.ifc.asam3d.paramtype.ICTextTableParameter;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

public class DcxTextTableParameter extends StringVariableAtom implements ICTextTableParameter {

	private short flags;

	public void setFlag(short flag, boolean set) {
		flags = (short) (set ? flags | flag : flags & ~flag);
	}

	public boolean getFlag(short flag) {
		return (flags & flag) != 0;
	}

	public boolean isPresentInRuntimeSelectedVariant() {
		return ((Asam3dDcxVarCodingDomain) getParent()).isPresentInRuntimeSelectedVariant();
	}
}
