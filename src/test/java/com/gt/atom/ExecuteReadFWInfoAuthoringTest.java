/*
 * Checks the authoring side of the read-firmware-info tactic: the bean's display name and group,
 * the action property descriptor with its display tags paired by index with XML tags, the change
 * event fired by setAction, and a save and reload of the action through the nucleus.
 */
package com.gt.atom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teradyne.ds.gradex.beans.EnumPropertyDescriptor;
import com.teradyne.ds.gradex.tactic.ContainerTacticSupportBeanInfo;
import com.teradyne.ds.io.ModelInput;
import com.teradyne.ds.io.ModelOutput;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExecuteReadFWInfoAuthoringTest {

	@Test
	void theActionPropertyIsDescribedSavedAndLoaded() throws Exception {
		BeanInfo info = Introspector.getBeanInfo(ExecuteReadFWInfo.class);
		assertEquals("Execute ECU ID Info", info.getBeanDescriptor().getDisplayName());
		assertEquals(ContainerTacticSupportBeanInfo.GROUP_COMMUNICATION, info.getBeanDescriptor().getValue("BeanGroup1"));

		PropertyDescriptor[] descriptors = new ExecuteReadFWInfoBeanInfo().getPropertyDescriptors();
		assertEquals("identifier", descriptors[0].getName());
		// The action is expected as the last descriptor, after "identifier" at index 0, so a
		// property added after it would break this lookup.
		PropertyDescriptor action = descriptors[descriptors.length - 1];
		assertEquals("action", action.getName());
		assertEquals("Action", action.getDisplayName());
		assertTrue(action.isPreferred());
		assertEquals(1, action.getValue(EnumPropertyDescriptor.MANDATORY));
		// The array index is the action value the other tests pass to readFWInfoTactic, e.g. 3 is
		// "Read code flashware", saved as "DC-FWCode".
		assertArrayEquals(new String[] {"Read all", "Read ECU ID only", "Read all flashware", "Read code flashware",
				"Read data flashware", "Read boot flashware", "Read protocol"}, (String[]) action.getValue(EnumPropertyDescriptor.TAGS));
		assertArrayEquals(new String[] {"DC-ReadAll", "DC-ReadOnlyEcuID", "DC-ReadAllFWs", "DC-FWCode", "DC-FWData", "DC-FWBoot",
				"DC-Protokoll"}, (String[]) action.getValue(EnumPropertyDescriptor.XML_TAGS));

		ExecuteReadFWInfo tactic = new ExecuteReadFWInfo();
		List<PropertyChangeEvent> events = new ArrayList<>();
		tactic.addPropertyChangeListener(events::add);
		tactic.setAction(3);
		// A new tactic starts at action 0, so the first event goes from 0 to 3.
		assertEquals(0, events.get(0).getOldValue());
		assertEquals(3, events.get(0).getNewValue());

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		tactic.getNucleus().writeObject(new ModelOutput(saved), tactic);
		ExecuteReadFWInfoNucleus loaded = new ExecuteReadFWInfoNucleus();
		// A fresh nucleus reads what the tactic's nucleus wrote, showing the action survives the
		// stream round trip.
		loaded.readObject(new ModelInput(new ByteArrayInputStream(saved.toByteArray())), tactic);
		assertEquals(3, loaded.getAction());
	}
}
