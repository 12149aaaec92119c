// Stand-in for the host runtime's listener that a tactic reports its end to.
package com.teradyne.ds.gradex.tactic;

import com.teradyne.ds.gradex.exception.ExceptionEvent;

public interface TacticListener {

	void tacticComplete(TacticResult result);

	void tacticException(ExceptionEvent event);
}
