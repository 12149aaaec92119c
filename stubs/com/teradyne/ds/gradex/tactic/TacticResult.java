// Stand-in for the host runtime's result of a tactic.
package com.teradyne.ds.gradex.tactic;

public class TacticResult {
}
