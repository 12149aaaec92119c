/*
 * Wraps another QuantityObserverBean, forwards each shown interface method to it, and records
 * observed values through FuSoKoCommon.logManually. When the wrapped bean is null, each forwarding
 * method returns null or 0, or does nothing. observe() wraps the caller's listener in
 * DAIAquaIdentObserverListener. That listener turns each observation into a message with
 * getLogValue, writes it under the specific's function and item texts, and then passes the
 * observation on. observeAndWait() does the same logging synchronously. Errors are logged and
 * turned into error-text messages rather than thrown.
 */
package com.ixtatia.fusoko.ecuIdentDisplay;

import com.ixtatia.FuSoKoCommon;
import com.teradyne.ds.gradex.authoring.QuantityObserverBean;
import com.teradyne.ds.gradex.authoring.protocol.LocalisedInformationValueProvider;
import com.teradyne.ds.gradex.authoring.quantity.ConverterBean;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.interactor.Trigger;
import com.teradyne.ds.gradex.interactor.TriggerLockedException;
import com.teradyne.ds.gradex.interactor.observer.QuantityListener;
import com.teradyne.ds.gradex.interactor.observer.QuantityObservation;
import com.teradyne.ds.gradex.message.MessageModel;
import com.teradyne.ds.gradex.message.SimpleMessage;
import com.teradyne.ds.quantity.Converter;
import com.teradyne.ds.quantity.Quantity;
import com.teradyne.ds.quantity.QuantityType;

import java.awt.Image;
import java.beans.PropertyChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DAIAquaIdentSpecificQuantityObserverBean implements QuantityObserverBean {
	
    /**
     * The wrapped bean. It may be null, so every forwarding method tests it before use.
     */
    private final QuantityObserverBean observer;
    /**
     * Supplies the function and item texts, the removeWhiteSpace and hideOnIdentScreen flags, and
     * the URL used in log messages.
     */
    final DAIAquaIdentSpecific specific;
    static final Logger LOGGER = LogManager.getLogger(DAIAquaIdentSpecificQuantityObserverBean. class);
    
    public DAIAquaIdentSpecificQuantityObserverBean(QuantityObserverBean _observer, DAIAquaIdentSpecific _specific) {
        this.observer = _observer;
        this.specific = _specific;
    }
    
    /**
     * It is an inner class, not static, so it can reach the outer bean's specific, getLogValue and
     * writeLogValue.
     */
    public class DAIAquaIdentObserverListener implements QuantityListener {
    	
        private final QuantityListener listener;

        DAIAquaIdentObserverListener(final QuantityListener _listener) {
            listener = _listener;
        }

    	@Override
        public void observation(QuantityObservation observation) {
			// Logging failures are caught here so that the wrapped listener is still notified
			// below.
			try {
				// A null observation still writes a log entry, with error text in place of a
				// value.
				if (null == observation) {
					LOGGER.warn("DAIAquaIdentSpecific: ERROR: observe() failed: observation=null (maybe EcuRefusal)" 
							+ " - Specific: " + specific.getUrlString());
					writeLogValue(createMessageFromString("ERROR: observe() failed: observation=null (maybe EcuRefusal)"));
				} else {
					if (null==observation.getException()) {
					    writeLogValue(getLogValue(observation));
	        			// The flag has no effect beyond this debug message, and the value has
	        			// already been logged.
	        			if (specific.getHideOnIdentScreen()) {
	    					LOGGER.debug("DAIAquaIdentSpecific: HideOnIdent is deprecated and not supported anymore- Specific: " 
	        						+ specific.getUrlString());
	        			}
					} else {
						LOGGER.warn("DAIAquaIdentSpecific: ERROR: observe() failed", observation.getException());
						writeLogValue(createMessageFromString("ERROR: observe() failed"));

					}
				}
			} catch (Exception e) {
				LOGGER.warn("DAIAquaIdentSpecific: ERROR: observe() failed"
						+ " - Specific: " + specific.getUrlString(), e);
				writeLogValue(createMessageFromString("ERROR: observe() failed"));
			}
        	
			// Called after logging in every case, including null or failed observations, and
			// always with the unchanged observation object.
			listener.observation(observation);
        }
    }

    static MessageModel createMessageFromString(final String value) {
    	return new SimpleMessage(value);
    }
    
    /**
     * Sources are tried in order: the localised information provider, then the first converter,
     * then the raw quantity. With removeWhiteSpace set, a value printing as "12 V" is logged as
     * "12V". The method returns null for a null observation or a null quantity.
     */
    MessageModel getLogValue(final QuantityObservation observation) {
	    if (null != observation) {
			try {
				final Converter[] converter = this.observer.getQuantityConverters();
				// A provider's own information value is used, and the observation's quantity is
				// then ignored.
				if (this.observer instanceof LocalisedInformationValueProvider) {
					return ((LocalisedInformationValueProvider)this.observer).getInformationValueAsMessageModel();
				} else if (converter.length > 0) {
					// Only the first converter is applied; any further converters are not used.
					final Quantity result = converter[0].convert(observation.getQuantity());
					if (this.specific.getRemoveWhiteSpace()) {
						// The pattern \s+ removes every whitespace run, including tabs and line
						// breaks, not only spaces.
						return new SimpleMessage(result.toString().replaceAll("\\s+", ""));
					} else {
						return new SimpleMessage(result.toString());
					}
		        }
				// Reached only when there is no provider and the converter array is empty.
				final Quantity value = observation.getQuantity();
				if (value == null) {
					return null;
				} else if (this.specific.getRemoveWhiteSpace()) {
					return new SimpleMessage(value.toString().replaceAll("\\s+", ""));
				} else {
					return new SimpleMessage(value.toString());
				}
			} catch (Exception e) {
				// Any exception here becomes an error message, so callers still get something to
				// log.
				LOGGER.warn("DAIAquaIdentSpecific: ERROR: getLogValue() failed", e);
				return new SimpleMessage("ERROR: getLogValue() failed");
			}
       	}
	    return null;
    }
    
    /**
     * Any failure is logged and swallowed, including a null logValue or an unresolved function or
     * item reference. This keeps observation delivery going.
     */
    void writeLogValue(MessageModel logValue) {
    	try {
    		FuSoKoCommon.logManually(specific.getFunctionAsMessageModel().getLocalisedString(), 
    				specific.getItemAsMessageModel().getLocalisedString(), logValue.getLocalisedString());
    	} catch (Exception e) {
    		LOGGER.warn("DAIAquaIdentSpecific: ERROR: logManually() failed" 
    				+ " - Specific: " + specific.getUrlString(), e);
    	}
    }
    
	/**
	 * From here, the interface methods forward to the wrapped bean unchanged, without logging.
	 */
	@Override
	public MessageModel getDescription() {
		if (null != observer) {
			return observer.getDescription();
		}
		return null;
	}

	@Override
	public MessageModel getName() {
		if (null != observer) {
			return observer.getName();
		}
		return null;
	}

	@Override
	public void relinquishTrigger(Object requester) {
		if (null != observer) {
			observer.relinquishTrigger(requester);
		}
	}

	@Override
	public Trigger requestTrigger(Class type, ObserverAttributes attributes, Object requester) throws TriggerLockedException {
		if (null != observer) {
			return observer.requestTrigger(type, attributes, requester);
		}
		return null;
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (null != observer) {
			observer.addPropertyChangeListener(propertyName, listener);
		}
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (null != observer) {
			observer.removePropertyChangeListener(propertyName, listener);
		}
	}

	@Override
	public Quantity getQuantityValue() {
		if (null != observer) {
			return observer.getQuantityValue();
		}
		return null;
	}

	@Override
	public Quantity getQuantityValueAsType(QuantityType type) {
		if (null != observer) {
			return observer.getQuantityValueAsType(type);
		}
		return null;
	}

	@Override
	public Object getValue() {
		if (null != observer) {
			return observer.getValue();
		}
		return null;
	}

	@Override
	public QuantityType getQuantityType() {
		if (null != observer) {
			return observer.getQuantityType();
		}
		return null;
	}

	@Override
	public Image getIcon(int iconID) {
		if (null != observer) {
			return observer.getIcon(iconID);
		}
		return null;
	}

	@Override
	public int getComparison() {
		if (null != observer) {
			return observer.getComparison();
		}
		// Zero is the fallback comparison value when there is no wrapped bean.
		return 0;
	}

	@Override
	public Quantity getObservationRange() {
		if (null != observer) {
			return observer.getObservationRange();
		}
		return null;
	}

	@Override
	public ConverterBean[] getQuantityConverterBeans() {
		if (null != observer) {
			return observer.getQuantityConverterBeans();
		}
		return null;
	}

	@Override
	public Converter[] getQuantityConverters() {
		if (null != observer) {
			return observer.getQuantityConverters();
		}
		return null;
	}

	@Override
	public QuantityObservation getQuantityObservation() {
		if (null != observer) {
			return observer.getQuantityObservation();
		}
		return null;
	}

	/**
	 * With no wrapped bean, the caller's listener is never called.
	 */
	@Override
	public void observe(ObserverAttributes attributes, QuantityListener quantityListener) {
		if (null != observer) {
			LOGGER.info("DAIAquaIdentSpecific: using observe()"
					+ " - Specific: " + specific.getUrlString());
			// The wrapper listener logs each observation before the original listener receives it.
			observer.observe(attributes, new DAIAquaIdentObserverListener(quantityListener));
		}
	}

	/**
	 * Synchronous variant: the result is logged before it is returned. Exceptions from the wrapped
	 * bean are not rethrown despite the throws clause. Instead an error entry is logged and null
	 * is returned.
	 */
	@Override
	public QuantityObservation observeAndWait(ObserverAttributes attributes) throws Exception {
		if (null != observer) {
			try {
				LOGGER.info("DAIAquaIdentSpecific: using observeAndWait()"
						+ " - Specific: " + specific.getUrlString());
				QuantityObservation result = observer.observeAndWait(attributes);
			    // A null result reaches getLogValue, which returns null. writeLogValue then
			    // catches the resulting failure.
			    writeLogValue(getLogValue(result));
				return result;
			} catch (Exception e) {
				LOGGER.warn("DAIAquaIdentSpecific: ERROR: observeAndWait() failed"
						+ " - Specific URL: " + specific.getUrlString(), e);
			    writeLogValue(createMessageFromString("ERROR: observeAndWait() failed"));
				return null;
			}
		}
		return null;
	}
}
