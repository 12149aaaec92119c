// Stand-in for the host runtime's observer of a quantity (a value read from the ECU), with exactly the members the
// project's wrapper forwards.
package com.teradyne.ds.gradex.authoring;

import com.teradyne.ds.gradex.authoring.quantity.ConverterBean;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.interactor.Trigger;
import com.teradyne.ds.gradex.interactor.TriggerLockedException;
import com.teradyne.ds.gradex.interactor.observer.QuantityListener;
import com.teradyne.ds.gradex.interactor.observer.QuantityObservation;
import com.teradyne.ds.gradex.message.MessageModel;
import com.teradyne.ds.quantity.Converter;
import com.teradyne.ds.quantity.Quantity;
import com.teradyne.ds.quantity.QuantityType;

import java.awt.Image;
import java.beans.PropertyChangeListener;

/**
 * Callers observe either through a listener or by waiting for the returned observation, and can
 * read the value as a Quantity, as a given QuantityType or as a plain Object.
 */
public interface QuantityObserverBean {

	MessageModel getDescription();

	MessageModel getName();

	void relinquishTrigger(Object requester);

	Trigger requestTrigger(Class type, ObserverAttributes attributes, Object requester) throws TriggerLockedException;

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	Quantity getQuantityValue();

	Quantity getQuantityValueAsType(QuantityType type);

	Object getValue();

	QuantityType getQuantityType();

	Image getIcon(int iconID);

	int getComparison();

	Quantity getObservationRange();

	ConverterBean[] getQuantityConverterBeans();

	Converter[] getQuantityConverters();

	QuantityObservation getQuantityObservation();

	void observe(ObserverAttributes attributes, QuantityListener listener);

	QuantityObservation observeAndWait(ObserverAttributes attributes) throws Exception;
}
