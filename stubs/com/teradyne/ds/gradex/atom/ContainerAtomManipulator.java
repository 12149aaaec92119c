// Stand-in for the host editor's manipulator of a container atom: the insertable classes.
package com.teradyne.ds.gradex.atom;

import com.teradyne.ds.gradex.base.Model;
import com.teradyne.ds.gradex.base.features.EditContext;

import java.util.HashSet;
import java.util.Set;

public class ContainerAtomManipulator {

	/** Any container takes shortcuts. */
	public Set<Class<? extends Model>> getInsertClasses(EditContext context) {
		Set<Class<? extends Model>> classes = new HashSet<>();
		classes.add(GrShortcut.class);
		return classes;
	}

	/** The editor hands the manipulator the object it edits; the stand-in has no editor state of its own. */
	public void setObject(Object object) {
	}

	public void check() {
	}
}
