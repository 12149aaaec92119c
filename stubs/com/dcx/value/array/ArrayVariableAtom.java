// Stand-in for the DCX array variable atom: its children are the element template; each element holds their values.
package com.dcx.value.array;

import com.teradyne.ds.gradex.value.VariableAtom;

import java.util.ArrayList;
import java.util.List;

public class ArrayVariableAtom extends VariableAtom implements ArrayVariable {

	private final List<Object[]> elements = new ArrayList<>();

	@Override
	public void addArrayElement() {
		elements.add(getContents(VariableAtom.class).stream().map(VariableAtom::getValue).toArray());
	}

	@Override
	public void clearArray() {
		elements.clear();
	}

	public List<Object[]> getArrayElements() {
		return elements;
	}
}
