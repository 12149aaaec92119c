// Stand-in for the host editor's manipulator of a container atom: the edited object and the insertable classes.
package com.teradyne.ds.gradex.atom;

import com.teradyne.ds.gradex.base.Model;
import com.teradyne.ds.gradex.base.features.EditContext;

import java.util.HashSet;
import java.util.Set;

public class ContainerAtomManipulator {

	private Object object;

	/** Any container takes shortcuts. */
	public Set<Class<? extends Model>> getInsertClasses(EditContext context) {
		Set<Class<? extends Model>> classes = new HashSet<>();
		classes.add(GrShortcut.class);
		return classes;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void check() {
	}
}
