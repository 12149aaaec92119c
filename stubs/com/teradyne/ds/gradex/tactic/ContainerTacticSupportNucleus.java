// Stand-in for the host runtime's nucleus of container tactics.
package com.teradyne.ds.gradex.tactic;

import com.teradyne.ds.gradex.atom.Nucleus;

public class ContainerTacticSupportNucleus extends Nucleus {
}
