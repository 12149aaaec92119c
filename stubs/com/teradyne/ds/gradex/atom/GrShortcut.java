// Stand-in for the host runtime's shortcut atom: a reference to another object of the configuration.
package com.teradyne.ds.gradex.atom;

public class GrShortcut extends GrAtom {

	private final Object object;

	public GrShortcut(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
