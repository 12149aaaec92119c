// Stand-in for the host runtime's observer of one ECU ident value. The ECU is not rebuilt: an observation gives the
// quantity the value was given (none: the ECU refused, a null observation), or the exception it was given.
package com.teradyne.ds.gradex.ecuIdentDisplay;

import com.teradyne.ds.gradex.authoring.QuantityObserverBean;
import com.teradyne.ds.gradex.authoring.quantity.ConverterBean;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.interactor.Trigger;
import com.teradyne.ds.gradex.interactor.observer.QuantityListener;
import com.teradyne.ds.gradex.interactor.observer.QuantityObservation;
import com.teradyne.ds.gradex.message.MessageModel;
import com.teradyne.ds.gradex.message.SimpleMessage;
import com.teradyne.ds.quantity.Converter;
import com.teradyne.ds.quantity.Quantity;
import com.teradyne.ds.quantity.QuantityType;

import java.awt.Image;
import java.beans.PropertyChangeListener;

/**
 * A single private observation() serves observe, observeAndWait and getQuantityObservation: an
 * exception set by fail takes precedence over the quantity, and a null quantity gives a null
 * observation. observeAndWait throws that exception directly, while the other two wrap it in an
 * observation with a null quantity.
 */
public class EcuIdentValue implements QuantityObserverBean {

	private final String name;
	private final Converter[] converters;
	private final Quantity quantity;
	private Exception failure;

	public EcuIdentValue(String name, Quantity quantity, Converter... converters) {
		this.name = name;
		this.quantity = quantity;
		this.converters = converters;
	}

	public void fail(Exception exception) {
		failure = exception;
	}

	private QuantityObservation observation() {
		if (failure != null) {
			return new QuantityObservation(null, failure);
		}
		return quantity == null ? null : new QuantityObservation(quantity, null);
	}

	@Override
	public void observe(ObserverAttributes attributes, QuantityListener listener) {
		listener.observation(observation());
	}

	@Override
	public QuantityObservation observeAndWait(ObserverAttributes attributes) throws Exception {
		if (failure != null) {
			throw failure;
		}
		return observation();
	}

	@Override
	public Converter[] getQuantityConverters() {
		return converters;
	}

	@Override
	public MessageModel getName() {
		return new SimpleMessage(name);
	}

	@Override
	public Quantity getQuantityValue() {
		return quantity;
	}

	@Override
	public Object getValue() {
		return quantity == null ? null : quantity.getValue();
	}

	@Override
	public QuantityObservation getQuantityObservation() {
		return observation();
	}

	@Override
	public MessageModel getDescription() {
		return null;
	}

	@Override
	public void relinquishTrigger(Object requester) {
	}

	@Override
	public Trigger requestTrigger(Class type, ObserverAttributes attributes, Object requester) {
		return null;
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
	}

	@Override
	public Quantity getQuantityValueAsType(QuantityType type) {
		return quantity;
	}

	@Override
	public QuantityType getQuantityType() {
		return null;
	}

	@Override
	public Image getIcon(int iconID) {
		return null;
	}

	@Override
	public int getComparison() {
		return 0;
	}

	@Override
	public Quantity getObservationRange() {
		return null;
	}

	@Override
	public ConverterBean[] getQuantityConverterBeans() {
		return new ConverterBean[0];
	}
}
