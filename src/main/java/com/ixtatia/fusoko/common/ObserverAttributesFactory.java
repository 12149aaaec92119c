/*
 * Builds the observer attributes an element passes when it observes during a tactic: the tactic's
 * context, the model itself, and null for the third argument.
 */
package com.ixtatia.fusoko.common;

import com.teradyne.ds.gradex.interactor.DefaultObserverAttributes;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticModel;

public final class ObserverAttributesFactory {

	private ObserverAttributesFactory() {
	}

	public static ObserverAttributes createObserverAttributes(TacticContext context, TacticModel model) {
		return new DefaultObserverAttributes(context, model, null);
	}
}
