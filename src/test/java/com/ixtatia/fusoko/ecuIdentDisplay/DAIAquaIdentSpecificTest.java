/*
 * Checks the AQUA logging wrapper that DAIAquaIdentSpecific puts around an ECU ident value. Each
 * observe or observeAndWait call writes one "EcuIdent | function | value" line to the AQUA log and
 * still passes the observation on. The logged value comes from a localised provider if there is
 * one, else the first converter, else the quantity; failures and null observations are logged as
 * ERROR text. The helper observe() gathers both outputs into one list, log lines first, by
 * collecting AQUA lines inside a try-with-resources AquaLog.
 */
package com.ixtatia.fusoko.ecuIdentDisplay;

import static com.gt.example.HostExample.CONTEXT;
import static com.gt.example.HostExample.identSpecific;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.gt.atom.AquaLog;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.authoring.QuantityObserverBean;
import com.teradyne.ds.gradex.authoring.protocol.LocalisedInformationValueProvider;
import com.teradyne.ds.gradex.ecuIdentDisplay.EcuIdentValue;
import com.teradyne.ds.gradex.interactor.DefaultObserverAttributes;
import com.teradyne.ds.gradex.interactor.observer.QuantityObservation;
import com.teradyne.ds.gradex.message.MessageModel;
import com.teradyne.ds.gradex.message.SimpleMessage;
import com.teradyne.ds.quantity.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DAIAquaIdentSpecificTest {

	private final SimpleInternalFolder config = new SimpleInternalFolder();
	/**
	 * Observer attributes over the shared HostExample context, with the other two arguments null.
	 */
	private final DefaultObserverAttributes attributes = new DefaultObserverAttributes(CONTEXT, null, null);

	/** Observes once through the element's wrapper and returns the AQUA lines and what the listener got. */
	private List<Object> observe(DAIAquaIdentSpecific specific) throws Exception {
		List<Object> seen = new ArrayList<>();
		try (AquaLog aqua = new AquaLog()) {
			specific.getEcuSpecificAsQuantityObserverBean().observe(attributes, seen::add);
			// The log lines are inserted at the front after observing, so index 0 is the AQUA line
			// whenever one was written, and the listener's items follow.
			seen.addAll(0, aqua.lines);
		}
		return seen;
	}

	@Test
	void logsEachObservedValueUnderFunctionAndItem() throws Exception {
		DAIAquaIdentSpecific specific = identSpecific(config, new EcuIdentValue("Voltage", new Quantity(12, "V")));
		List<Object> seen = observe(specific);
		// The logged text has its whitespace removed, so "12 V" becomes "12V", while the listener
		// still gets the quantity as is.
		assertEquals("EcuIdent | SupplyVoltage | 12V", seen.get(0));
		assertEquals("12 V", ((QuantityObservation) seen.get(1)).getQuantity().toString());
		try (AquaLog aqua = new AquaLog()) {
			// observeAndWait returns the observation directly and logs the same line exactly once.
			QuantityObservation observation = specific.getEcuSpecificAsQuantityObserverBean().observeAndWait(attributes);
			assertEquals("12 V", observation.getQuantity().toString());
			assertEquals(List.of("EcuIdent | SupplyVoltage | 12V"), aqua.lines);
		}
	}

	@Test
	void theValueComesFromTheProviderElseTheFirstConverterElseTheQuantity() throws Exception {
		// Two converters are given; only the first is applied, turning 12 V into 12000 m V, and
		// the kV one is ignored.
		DAIAquaIdentSpecific converted = identSpecific(config, new EcuIdentValue("Voltage", new Quantity(12, "V"),
				q -> new Quantity(12000, "m V"), q -> new Quantity(0, "kV")));
		// With whitespace kept, the converted text is logged with its inner space.
		converted.setRemoveWhiteSpace(false);
		assertEquals("EcuIdent | SupplyVoltage | 12000 m V", observe(converted).get(0));

		// An ident value that is also a localised information provider is logged with its message
		// text instead of its quantity of 7.
		class Provider extends EcuIdentValue implements LocalisedInformationValueProvider {
			Provider() {
				super("Supplier", new Quantity(7, null));
			}

			@Override
			public MessageModel getInformationValueAsMessageModel() {
				return new SimpleMessage("Robert Bosch GmbH");
			}
		}
		assertEquals("EcuIdent | SupplyVoltage | Robert Bosch GmbH", observe(identSpecific(config, new Provider())).get(0));
	}

	@Test
	void failuresAreLoggedAsErrorText() throws Exception {
		EcuIdentValue failing = new EcuIdentValue("Voltage", new Quantity(12, "V"));
		// The exception's own message is not logged; the line names only the call that failed.
		failing.fail(new IllegalStateException("ECU busy"));
		DAIAquaIdentSpecific specific = identSpecific(config, failing);
		assertEquals("EcuIdent | SupplyVoltage | ERROR: observe() failed", observe(specific).get(0));
		try (AquaLog aqua = new AquaLog()) {
			// On failure observeAndWait returns null and logs under its own method name.
			assertNull(specific.getEcuSpecificAsQuantityObserverBean().observeAndWait(attributes));
			assertEquals(List.of("EcuIdent | SupplyVoltage | ERROR: observeAndWait() failed"), aqua.lines);
		}

		// An ident value with no quantity passes null to the listener and logs a hint that the ECU
		// may have refused.
		List<Object> refused = observe(identSpecific(config, new EcuIdentValue("Voltage", null)));
		assertEquals("EcuIdent | SupplyVoltage | ERROR: observe() failed: observation=null (maybe EcuRefusal)", refused.get(0));
		assertNull(refused.get(1));
	}

	@Test
	void withoutFunctionNothingIsLoggedButTheListenerIsCalled() throws Exception {
		DAIAquaIdentSpecific specific = identSpecific(config, new EcuIdentValue("Voltage", new Quantity(12, "V")));
		// With no function set, the wrapper skips logging, so the listener's observation is the
		// only entry.
		specific.setFunction(null);
		List<Object> seen = observe(specific);
		assertEquals(1, seen.size());
		assertEquals("12 V", ((QuantityObservation) seen.get(0)).getQuantity().toString());

		// With no ident value there is no observer bean at all.
		QuantityObserverBean none = identSpecific(config, null).getEcuSpecificAsQuantityObserverBean();
		assertSame(null, none);
	}
}
