// Stand-in for the host runtime's tactic: an element the host executes with a listener.
package com.teradyne.ds.gradex.tactic;

public interface TacticModel {

	TacticResult defaultResult = new TacticResult();

	void execute(TacticContext context, TacticListener listener) throws Exception;

	String getUrlString();
}
