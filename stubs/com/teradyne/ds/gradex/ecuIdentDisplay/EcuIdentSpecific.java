// Stand-in for the host runtime's ECU ident display element: it refers to the observer of one ident value.
package com.teradyne.ds.gradex.ecuIdentDisplay;

import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.authoring.QuantityObserverBean;

public class EcuIdentSpecific extends GrAtom {

	private Object ecuSpecific;

	public void setEcuSpecific(Object ecuSpecific) {
		this.ecuSpecific = ecuSpecific;
	}

	public QuantityObserverBean getEcuSpecificAsQuantityObserverBean() {
		return (QuantityObserverBean) getRefObject(ecuSpecific, QuantityObserverBean.class);
	}
}
