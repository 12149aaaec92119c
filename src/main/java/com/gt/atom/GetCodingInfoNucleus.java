/*
 * Adds no state of its own to ContainerTacticSupportNucleus.
 */
package com.gt.atom;

import com.teradyne.ds.gradex.tactic.ContainerTacticSupportNucleus;

public class GetCodingInfoNucleus extends ContainerTacticSupportNucleus {
}
