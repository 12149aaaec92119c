// Stand-in for the host runtime's base of tactics that are containers.
package com.teradyne.ds.gradex.tactic;

import com.teradyne.ds.gradex.atom.ContainerAtom;

public abstract class ContainerTacticSupport extends ContainerAtom implements TacticModel {
}
