// Stand-in for the host runtime's marker of atoms a selector can start from.
package com.teradyne.ds.gradex.atom;

public interface SupportsSelectorBase {
}
