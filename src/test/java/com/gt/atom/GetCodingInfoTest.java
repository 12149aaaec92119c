/*
 * Checks what GetCodingInfo writes into its three parallel string arrays VarCodeID, VarCodeDump
 * and VarCodeSegnum when it runs over the coding ECU link from HostExample. It should write one
 * row per enabled coding domain among its inputs, with "---" wherever no value could be read.
 * Every tactic is built through authored(), which keeps the static Base runtime flag in authoring
 * mode while default children are created and then switches it to runtime for run(). The tests
 * also cover the default children made only while authoring, and the two ways a run is aborted.
 */
package com.gt.atom;

import static com.gt.example.HostExample.codingEcu;
import static com.gt.example.HostExample.codingInfoTactic;
import static com.gt.example.HostExample.run;
import static com.gt.example.HostExample.value;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDAccessKey;
import asam.d.MCDDbLocation;
import asam.d.MCDDbService;
import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;

import com.dcx.value.array.ArrayVariableAtom;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.base.Base;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.teradyne.ds.gradex.core.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.exception.ApplicationDataException;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.value.bool.BooleanVariableAtom;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GetCodingInfoTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets its own folder and its own
	 * link.
	 */
	private final SimpleInternalFolder config = new SimpleInternalFolder();
	private final Asam3dLink link = codingEcu();

	/**
	 * Base.setRuntime is static, so the flag is reset to authoring after each test to keep runtime
	 * mode from leaking into the next one.
	 */
	@AfterEach
	void authoring() {
		Base.setRuntime(false);
	}

	/**
	 * Leaves the runtime flag true, so a GetCodingInfo created later in the same test counts as
	 * created at runtime.
	 */
	private GetCodingInfo authored(Object... codings) {
		Base.setRuntime(false);
		GetCodingInfo tactic = codingInfoTactic(config, codings);
		Base.setRuntime(true);
		return tactic;
	}

	/**
	 * Each array element is an Object[] with one value per template child; the cast is unchecked
	 * because value() returns Object.
	 */
	@SuppressWarnings("unchecked")
	private static List<Object[]> elements(GetCodingInfo tactic, String array) {
		return (List<Object[]>) value(tactic, array);
	}

	@Test
	void storesIdDumpAndSegmentNumberOfEachEnabledDomain() throws Exception {
		Asam3dDcxVarCodingDomain disabled = (Asam3dDcxVarCodingDomain) link.findChild("VCD_Light");
		// The string input is not a domain and is skipped, so three inputs give two rows;
		// VCD_Light is still enabled here despite the local name.
		GetCodingInfo tactic = authored(link.findChild("VCD_Config"), "not a VCD", disabled);
		run(tactic);
		assertTrue(link.isCommunicationStarted());
		assertEquals(2, elements(tactic, "VarCodeID").size());
		assertArrayEquals(new Object[] {"VCD_Config"}, elements(tactic, "VarCodeID").get(0));
		assertArrayEquals(new Object[] {"0A1B2C"}, elements(tactic, "VarCodeDump").get(0));
		assertArrayEquals(new Object[] {"3"}, elements(tactic, "VarCodeSegnum").get(0));
		assertArrayEquals(new Object[] {"FF00"}, elements(tactic, "VarCodeDump").get(1));
		// VCD_Light gets a dump but no segment number, so its segment column keeps the
		// placeholder.
		assertArrayEquals(new Object[] {"---"}, elements(tactic, "VarCodeSegnum").get(1));

		BooleanVariableAtom off = new BooleanVariableAtom();
		off.setValue(false);
		// With the enable flag false the domain is left out, so the next run gives one row; rows
		// are rebuilt on each run, not appended.
		disabled.setEnable(off);
		disabled.answer(null, java.util.Map.of());
		run(tactic);
		assertEquals(1, elements(tactic, "VarCodeID").size());

		// A null enable flag counts as enabled again, and the empty answer set above now gives the
		// placeholder dump.
		disabled.setEnable(null);
		run(tactic);
		assertArrayEquals(new Object[] {"---"}, elements(tactic, "VarCodeDump").get(1));
	}

	@Test
	void otherSpecialDataIsPassedOverAndAFailedReadShowsNoCoding() throws Exception {
		// The variant's VCD_Config service has a special data group whose first entry is plain
		// special data; the run passes over it and takes segment number 4 from the SegmentNumber
		// element.
		link.addVariant("BCM_Variant", new MCDDbLocation(new MCDAccessKey("UDS", "BCM_Variant"), new MCDDbService("VCD_Config", null,
				new MCDDbSpecialDataGroup(new MCDDbSpecialData("Caption"), new MCDDbSpecialDataElement("SegmentNumber", "4")))));
		Asam3dDcxVarCodingDomain domain = (Asam3dDcxVarCodingDomain) link.findChild("VCD_Config");
		GetCodingInfo tactic = authored(domain);
		run(tactic);
		assertArrayEquals(new Object[] {"4"}, elements(tactic, "VarCodeSegnum").get(0));

		// A communication failure while reading the domain does not abort the run; the row shows
		// the placeholder dump instead.
		domain.fail(new CommunicationException(domain, "no answer"));
		run(tactic);
		assertArrayEquals(new Object[] {"---"}, elements(tactic, "VarCodeDump").get(0));
	}

	@Test
	void defaultChildrenAreCreatedOnlyWhileAuthoring() {
		// Authoring with no codings creates four children: the VarCodeDomain folder and the three
		// arrays, each with a Str-prefixed template string defaulting to "---".
		GetCodingInfo tactic = authored();
		assertEquals(4, tactic.size());
		assertTrue(tactic.getComment().startsWith("Ließt die Codierung"));
		assertTrue(tactic.findChild("VarCodeDomain") instanceof SimpleInternalFolder);
		for (String array : new String[] {"VarCodeID", "VarCodeDump", "VarCodeSegnum"}) {
			StringVariableAtom string = (StringVariableAtom) ((ArrayVariableAtom) tactic.findChild(array)).findChild("Str" + array);
			assertEquals("---", string.getStringValue());
		}

		// Base is still in runtime mode after authored(), so this new tactic gets no children.
		GetCodingInfo atRuntime = new GetCodingInfo();
		config.add(atRuntime);
		assertEquals(0, atRuntime.size());
	}

	@Test
	void aMissingArrayOrARefusedLinkEndsTheRun() throws Exception {
		Base.setRuntime(true);
		GetCodingInfo noArray = new GetCodingInfo();
		config.add(noArray);
		// Without its arrays, a run fails with ApplicationDataException.
		assertThrows(ApplicationDataException.class, () -> run(noArray));

		link.setConnected(false);
		// When the link refuses to start communication, run throws the CommunicationException and
		// the link stays unstarted.
		GetCodingInfo refused = authored(link.findChild("VCD_Config"));
		assertThrows(CommunicationException.class, () -> run(refused));
		assertFalse(link.isCommunicationStarted());
	}
}
