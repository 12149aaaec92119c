// Stand-in for the host runtime's marker of atoms that live inside a component.
package com.teradyne.ds.gradex.component;

public interface ComponentChild {
}
