/*
 * Runs the read-firmware-info tactic against simulated UDS and KWP links and checks the values it
 * writes into the ReadFWInfo tree under ECU_Version, FW_Numbers, FW_Version, FW_Fingerprint and
 * Boolean. Each test builds a tactic for a link and an action index with readFWInfoTactic, runs
 * it, then reads slots by path, where "NO_VALUE" marks a slot that was not read. Further tests
 * cover variant identification per device context, the AQUA log lines, part number verification,
 * how failures reach the outcome, and how the manipulator builds the tree.
 */
package com.gt.atom;

import static com.gt.example.HostExample.ascii;
import static com.gt.example.HostExample.kwpEcu;
import static com.gt.example.HostExample.param;
import static com.gt.example.HostExample.readFWInfoTactic;
import static com.gt.example.HostExample.result;
import static com.gt.example.HostExample.run;
import static com.gt.example.HostExample.udsEcu;
import static com.gt.example.HostExample.uint;
import static com.gt.example.HostExample.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDValue;

import com.gt.example.HostExample;
import com.gt.example.HostExample.Outcome;
import com.teradyne.ds.gradex.asam3d.Asam3dDiagComPrimitive;
import com.teradyne.ds.gradex.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.base.TargetNotFoundException;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.gradex.exception.ApplicationDataException;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.interactor.DeviceContext;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.ds.gradex.value.bool.BooleanVariableAtom;
import com.teradyne.ds.gradex.value.integer.IntegerVariableAtom;
import com.teradyne.ds.gradex.value.longs.LongVariableAtom;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ExecuteReadFWInfoCaesarTest {

	/**
	 * Shared parent of every tactic built here; its identifier appears in logged component paths
	 * such as "/Configuration/ReadEcuInfo".
	 */
	private final SimpleInternalFolder config = new SimpleInternalFolder();

	ExecuteReadFWInfoCaesarTest() {
		config.setIdentifier("Configuration");
	}

	/**
	 * Every slot lookup goes through the ReadFWInfo child found here.
	 */
	private static ReadFWInfo info(ExecuteReadFWInfo tactic) {
		return (ReadFWInfo) tactic.findChild(ReadFWInfo.class);
	}

	/**
	 * Shortcut for ECU_Version slots, e.g. ecu(tactic, "HW") reads "ECU_Version/HW".
	 */
	private static Object ecu(ExecuteReadFWInfo tactic, String id) {
		return value(info(tactic), "ECU_Version/" + id);
	}

	@Test
	void readsIdentityAndFlashwareOfAUdsEcu() throws Exception {
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, udsEcu(), 0);
		try (AquaLog aqua = new AquaLog()) {
			// Action 0 is "Read all"; the first AQUA line must carry the execution time in
			// milliseconds and the component path.
			assertTrue(run(tactic).result == TacticModel.defaultResult);
			assertTrue(aqua.lines.get(0).matches("ReadFWInfo \\| execTime\\[ms\\] \\| \\d+ \\| /Configuration/ReadEcuInfo"));
		}
		ReadFWInfo info = info(tactic);
		assertEquals("EZS213_Serie", ecu(tactic, "DIAGVERSION"));
		assertEquals("A2139001234", ecu(tactic, "MBNUMBER"));
		// Hex and decimal forms of one value: 0x1a2b is 6699.
		assertEquals("001a2b", ecu(tactic, "DIOVAR_HEX"));
		assertEquals("6699", ecu(tactic, "DIOVAR"));
		assertEquals("19/40 02", ecu(tactic, "HW"));
		// The YYWWPP form drops the separators, "19/40 02" giving "194002".
		assertEquals("194002", ecu(tactic, "HW_YYWWPP"));
		assertEquals("21/12 01", ecu(tactic, "SW"));
		assertEquals("211201", ecu(tactic, "SW_YYWWPP"));
		assertEquals("23", ecu(tactic, "SUPPLIER"));
		assertEquals("18/30 01", ecu(tactic, "BOOT_SOFTWARE_SWVERSION"));
		// This UDS ECU gives no manufacturing date, so the slot holds "---" rather than
		// "NO_VALUE".
		assertEquals("---", ecu(tactic, "MANUFACTORING_DATE"));
		assertEquals("EZS213", ecu(tactic, "ECU_NAME"));
		assertEquals("CBF 4.12.0", ecu(tactic, "CBF_VERSION"));
		assertEquals("UDS", ecu(tactic, "PROTOCOL"));
		assertEquals(false, ecu(tactic, "BOOTLOADER"));
		assertEquals("A2139024611", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("A2139025711", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID1"));
		// Only two code modules, ID0 and ID1, are read, so ID2 stays "NO_VALUE" and CODE_SW_NR_2
		// is false.
		assertEquals("NO_VALUE", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID2"));
		assertEquals("20/44 03", value(info, "FW_Version/CODE_SOFTWARE_SWVERSION_ID1"));
		assertEquals(2, value(info, "FW_Numbers/CODE_SOFTWARE_MODULE_NUMBER"));
		assertEquals(1, value(info, "FW_Numbers/BOOT_SOFTWARE_MODULE_NUMBER"));
		assertEquals(3L, value(info, "FW_Fingerprint/StatusInformation/STATUSINFORMATION_ID1"));
		assertEquals(true, value(info, "Boolean/CODE_SW_NR_1"));
		assertEquals(false, value(info, "Boolean/CODE_SW_NR_2"));
		assertEquals(true, value(info, "Boolean/UDS"));
	}

	@Test
	void variantIdentificationRunsThroughThePrimitiveOnlyWhenADeviceIsRequired() throws Exception {
		Asam3dLink link = udsEcu();
		// Service 1205 answers a different variant name, so DIAGVERSION shows which path the run
		// took.
		link.getMCDLogicalLink().addDiagComPrimitive(1205, () -> result(param("VariantName", 1, ascii("EZS213_Device"))));
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, link, 1);
		// With a device required the name comes from the added primitive; without one it is the
		// link's "EZS213_Serie". Action 1 reads only the ECU identity.
		run(tactic, new TacticContext(new DeviceContext(true)));
		assertEquals("EZS213_Device", ecu(tactic, "DIAGVERSION"));
		run(tactic, new TacticContext(new DeviceContext(false)));
		assertEquals("EZS213_Serie", ecu(tactic, "DIAGVERSION"));
	}

	@Test
	void aChangedEcuNameIsLoggedWithTheElementsComponentUrl() throws Exception {
		// Action 6 reads only the protocol part.
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, udsEcu(), 6);
		try (AquaLog aqua = new AquaLog()) {
			run(tactic);
			run(tactic);
			info(tactic).setAsam3d(kwpEcu());
			// The first two runs see the same name; only the switch to the KWP link, named SAM164,
			// must log a change, and the filtered list must hold exactly that one line.
			run(tactic);
			assertEquals(List.of("ReadFWInfo | DiognameChanged | oldValue: EZS213 newValue: SAM164 URL: ReadEcuInfo/EcuIDInfo"),
					aqua.lines.stream().filter(line -> line.contains("DiognameChanged")).collect(Collectors.toList()));
		}
	}

	@Test
	void onlyValidNumbersAreEnabledWhenVerificationIsOn() throws Exception {
		// The ECU-ID primitive is scripted to answer three part numbers: a well-formed one, a
		// zero-filled one and a truncated one.
		Asam3dLink link = udsEcu();
		((Asam3dDiagComPrimitive) link.findChild("GFN_ReadEcuID")).answer(result(HostExample.node("PartnumberSoftwareField", 15,
				param("PartnumberSoftware", 1, ascii("A2139024611")), param("PartnumberSoftware", 1, ascii("0000000000")),
				param("PartnumberSoftware", 1, ascii("A21390")))));
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, link, 0);
		run(tactic);
		ReadFWInfo info = info(tactic);
		// With verification on, only the well-formed number is enabled; the zero-filled one is
		// still stored under ID1, but its version slot stays "NO_VALUE".
		assertEquals(true, value(info, "Boolean/CODE_SW_NR_0"));
		assertEquals(false, value(info, "Boolean/CODE_SW_NR_1"));
		assertEquals(false, value(info, "Boolean/CODE_SW_NR_2"));
		assertEquals("0000000000", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID1"));
		assertEquals("NO_VALUE", value(info, "FW_Version/CODE_SOFTWARE_SWVERSION_ID1"));

		// With verification off all three entries are enabled and counted, giving a code module
		// number of 3.
		info.setVerification(Boolean.FALSE);
		run(tactic);
		assertEquals(true, value(info, "Boolean/CODE_SW_NR_1"));
		assertEquals(true, value(info, "Boolean/CODE_SW_NR_2"));
		assertEquals(3, value(info, "FW_Numbers/CODE_SOFTWARE_MODULE_NUMBER"));
	}

	@Test
	void readsEachFlashwareKindOfAKwpEcuIntoItsOwnSlots() throws Exception {
		// On KWP, action 0 reads code, data and boot flashware into separate slots, each with its
		// own module count: 2, 1 and 2 here.
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, kwpEcu(), 0);
		run(tactic);
		ReadFWInfo info = info(tactic);
		assertEquals("A1649021600", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID1"));
		assertEquals("21/04 10", value(info, "FW_Version/CODE_SOFTWARE_SWVERSION_ID1"));
		assertEquals("A1649030100", value(info, "FW_Numbers/DATA_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("20/01 01", value(info, "FW_Version/DATA_SOFTWARE_SWVERSION_ID0"));
		assertEquals("A1649040100", value(info, "FW_Numbers/BOOT_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("A1649040200", value(info, "FW_Numbers/BOOT_SOFTWARE_MBNUMBER_ID1"));
		assertEquals("19/01 01", value(info, "FW_Version/BOOT_SOFTWARE_SWVERSION_ID0"));
		assertEquals("19/02 02", value(info, "FW_Version/BOOT_SOFTWARE_SWVERSION_ID1"));
		assertEquals("190202", value(info, "FW_Version/BOOT_SOFTWARE_SWVERSION_YYWWPP_ID1"));
		assertEquals("210410", value(info, "FW_Version/CODE_SOFTWARE_SWVERSION_YYWWPP_ID1"));
		assertEquals("200101", value(info, "FW_Version/DATA_SOFTWARE_SWVERSION_YYWWPP_ID0"));
		assertEquals(2, value(info, "FW_Numbers/CODE_SOFTWARE_MODULE_NUMBER"));
		assertEquals(1, value(info, "FW_Numbers/DATA_SOFTWARE_MODULE_NUMBER"));
		assertEquals(2, value(info, "FW_Numbers/BOOT_SOFTWARE_MODULE_NUMBER"));
		// The KWP variant value appears as two decimal bytes, "1/5", and as four hex digits,
		// "0105".
		assertEquals("1/5", ecu(tactic, "DIOVAR"));
		assertEquals("0105", ecu(tactic, "DIOVAR_HEX"));
		assertEquals("A1645450132", ecu(tactic, "MBNUMBER"));
		assertEquals("02/15 03", ecu(tactic, "SW"));
		assertEquals("01/23 45", ecu(tactic, "HW"));
		// Unlike the UDS case, a manufacturing date is supplied, so "15/03/21" replaces "---".
		assertEquals("15/03/21", ecu(tactic, "MANUFACTORING_DATE"));
		assertEquals(false, ecu(tactic, "BOOTLOADER"));
		assertEquals(true, value(info, "Boolean/KWP"));
	}

	@Test
	void kwpWithoutManufacturingDayAndWithABootloaderDiagVersion() throws Exception {
		// Variant identification is rescripted to answer only DiagVersion, SWVersionWeek and
		// SWVersionYear, so no manufacturing day is present.
		Asam3dLink link = kwpEcu();
		((Asam3dDiagComPrimitive) link.getVariantIdentificationService()).answer(result(
				param("DiagVersion", 1, uint(MCDValue.UINT16, 0x01E5)), param("SWVersionWeek", 1, uint(MCDValue.UINT8, 0x15)),
				param("SWVersionYear", 1, uint(MCDValue.UINT8, 0x21))));
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, link, 1);
		run(tactic);
		// With no day the date falls back to "---". The expected "1/229" is the two bytes of
		// 0x01E5 in decimal, and SW has only the two fields that were answered.
		assertEquals("---", ecu(tactic, "MANUFACTORING_DATE"));
		assertEquals(true, ecu(tactic, "BOOTLOADER"));
		assertEquals("1/229", ecu(tactic, "DIOVAR"));
		assertEquals("15/21", ecu(tactic, "SW"));
	}

	@Test
	void eachActionReadsItsPart() throws Exception {
		// One tactic and one ReadFWInfo are reused across action changes, so each check also shows
		// that slots filled by the previous action are back to "NO_VALUE".
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, kwpEcu(), 1);
		ReadFWInfo info = info(tactic);
		run(tactic);
		assertEquals("SAM164_Serie", ecu(tactic, "DIAGVERSION"));
		assertEquals("NO_VALUE", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));

		// Action 4, "Read data flashware", fills only data slots.
		tactic.setAction(4);
		run(tactic);
		assertEquals("A1649030100", value(info, "FW_Numbers/DATA_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("NO_VALUE", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("NO_VALUE", value(info, "FW_Numbers/BOOT_SOFTWARE_MBNUMBER_ID0"));

		tactic.setAction(3);
		run(tactic);
		assertEquals("A1649021500", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("NO_VALUE", value(info, "FW_Numbers/DATA_SOFTWARE_MBNUMBER_ID0"));

		tactic.setAction(5);
		run(tactic);
		assertEquals("A1649040200", value(info, "FW_Numbers/BOOT_SOFTWARE_MBNUMBER_ID1"));
		assertEquals("NO_VALUE", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));

		// On the UDS link, action 4 fills the code number slot and leaves the ECU identity unread.
		ExecuteReadFWInfo uds = readFWInfoTactic(config, udsEcu(), 4);
		run(uds);
		assertEquals("A2139024611", value(info(uds), "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("NO_VALUE", ecu(uds, "DIAGVERSION"));

		// Action 6, "Read protocol", sets PROTOCOL and CBF_VERSION but not DIAGVERSION.
		ExecuteReadFWInfo protocol = readFWInfoTactic(config, kwpEcu(), 6);
		run(protocol);
		assertEquals("KWP2000", ecu(protocol, "PROTOCOL"));
		assertEquals("CBF 4.12.0", ecu(protocol, "CBF_VERSION"));
		assertEquals("NO_VALUE", ecu(protocol, "DIAGVERSION"));

		// Action 9 lies past the seven defined tags; the run still ends with the default result
		// but reads nothing.
		ExecuteReadFWInfo unknown = readFWInfoTactic(config, kwpEcu(), 9);
		assertSame(TacticModel.defaultResult, run(unknown).result);
		assertEquals("NO_VALUE", ecu(unknown, "CBF_VERSION"));
		assertEquals("NO_VALUE", ecu(unknown, "DIAGVERSION"));
	}

	@Test
	void failuresAreReportedToTheListener() throws Exception {
		// A tactic with no ReadFWInfo child fails with TargetNotFoundException, which is reported
		// in the outcome rather than thrown.
		ExecuteReadFWInfo noChild = new ExecuteReadFWInfo();
		noChild.setIdentifier("NoChild");
		assertInstanceOf(TargetNotFoundException.class, run(noChild).exception);

		// A null link and a link built without the default services both give
		// ApplicationDataException.
		assertInstanceOf(ApplicationDataException.class, run(readFWInfoTactic(config, null, 0)).exception);

		Asam3dLink bare = new Asam3dLink(udsEcu().getMCDLogicalLink(), "CBF");
		bare.setIdentifier("Bare");
		assertInstanceOf(ApplicationDataException.class, run(readFWInfoTactic(config, bare, 0)).exception);

		// A disconnected link gives CommunicationException.
		Asam3dLink refused = udsEcu();
		refused.setConnected(false);
		assertInstanceOf(CommunicationException.class, run(readFWInfoTactic(config, refused, 0)).exception);

		// An MCDException from variant identification comes back as a CommunicationException that
		// keeps it as the cause.
		Asam3dLink mcdFailure = udsEcu();
		((Asam3dDiagComPrimitive) mcdFailure.getVariantIdentificationService()).fail(new MCDException(new MCDError("Timeout", 7, "no answer")));
		Outcome translated = run(readFWInfoTactic(config, mcdFailure, 0));
		assertInstanceOf(CommunicationException.class, translated.exception);
		assertInstanceOf(MCDException.class, translated.exception.getCause());
	}

	@Test
	void aDisabledReadFWInfoOrAnEcuErrorCompletesWithoutReading() throws Exception {
		// With the enable atom false the run ends with the default result and leaves even PROTOCOL
		// unread.
		ExecuteReadFWInfo disabled = readFWInfoTactic(config, udsEcu(), 0);
		BooleanVariableAtom off = new BooleanVariableAtom();
		off.setValue(false);
		info(disabled).setEnable(off);
		assertSame(TacticModel.defaultResult, run(disabled).result);
		assertEquals("NO_VALUE", ecu(disabled, "PROTOCOL"));

		// Under action 2 a negative answer from the ECU-ID primitive is not a failure: the code
		// slots stay empty while the protocol is still recorded.
		Asam3dLink link = udsEcu();
		((Asam3dDiagComPrimitive) link.findChild("GFN_ReadEcuID")).answer(new asam.d.MCDResult(new MCDError("NRC 0x31", 0x31, "requestOutOfRange")));
		ExecuteReadFWInfo ecuError = readFWInfoTactic(config, link, 2);
		assertSame(TacticModel.defaultResult, run(ecuError).result);
		assertEquals("NO_VALUE", value(info(ecuError), "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("UDS", ecu(ecuError, "PROTOCOL"));
	}

	@Test
	void theManipulatorBuildsTheTreeOnlyForAnInsertedEmptyReadFWInfoOnTheWorkThread() throws Exception {
		// owned is added to the configuration folder and size() is called on it; unowned has no
		// parent, and notLoaded skips size().
		ReadFWInfo owned = new ReadFWInfo();
		config.add(owned);
		owned.size();
		// Called off the work thread, setObject adds nothing.
		new ReadFWInfoManipulator().setObject(owned);
		assertEquals(0, owned.childrenCount());

		ReadFWInfo unowned = new ReadFWInfo();
		unowned.size();
		// On the work thread, but with no parent, nothing is built either.
		WorkUtilities.getInstance().invokeAndWait(() -> new ReadFWInfoManipulator().setObject(unowned));
		assertEquals(0, unowned.childrenCount());

		ReadFWInfo notLoaded = new ReadFWInfo();
		config.add(notLoaded);
		WorkUtilities.getInstance().invokeAndWait(() -> new ReadFWInfoManipulator().setObject(notLoaded));
		// Without the size() call, the children still count as not loaded after setObject.
		assertFalse(notLoaded.isChildrenLoaded());

		ReadFWInfo partial = new ReadFWInfo();
		config.add(partial);
		partial.add(new StringVariableAtom());
		// A ReadFWInfo that already has a child keeps just that child.
		WorkUtilities.getInstance().invokeAndWait(() -> new ReadFWInfoManipulator().setObject(partial));
		assertEquals(1, partial.childrenCount());

		// Only an inserted, empty ReadFWInfo, handled on the work thread after size(), gets the
		// tree: five top-level children, 30 long atoms and 3 integer atoms, with status slot ID29
		// at -1.
		WorkUtilities.getInstance().invokeAndWait(() -> new ReadFWInfoManipulator().setObject(owned));
		assertEquals(5, owned.childrenCount());
		assertEquals(30, owned.getContents(LongVariableAtom.class).size());
		assertEquals(3, owned.getContents(IntegerVariableAtom.class).size());
		assertEquals(-1L, value(owned, "FW_Fingerprint/StatusInformation/STATUSINFORMATION_ID29"));

		// The insertable classes must include the folder, the four variable atom kinds and
		// shortcuts.
		assertTrue(new ReadFWInfoManipulator().getInsertClasses(null).containsAll(java.util.List.of(SimpleInternalFolder.class,
				BooleanVariableAtom.class, StringVariableAtom.class, IntegerVariableAtom.class, LongVariableAtom.class,
				com.teradyne.ds.gradex.atom.GrShortcut.class)));
	}
}
