// Stand-in for the host runtime's plain folder atom.
package com.teradyne.ds.gradex.atom;

public class SimpleInternalFolder extends ContainerAtom {
}
