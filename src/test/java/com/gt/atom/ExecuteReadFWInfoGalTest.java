/*
 * Runs the read-firmware-info tactic against simulated GAL links, where identification and
 * fingerprint data come from jobs such as JobEcuIdentification, and checks the resulting
 * ReadFWInfo slots. The tactic helper builds each tactic with action 0 and business unit 1. The
 * job helper finds a job on the link by identifier, so a test can script its answer or failure
 * before running. Tests cover UDS and KWP block layouts, protocol choice for merged links, the
 * SMRD version, each kind of job failure, and a call outside the work thread.
 */
package com.gt.atom;

import static com.gt.example.HostExample.CONTEXT;
import static com.gt.example.HostExample.ascii;
import static com.gt.example.HostExample.galEcu;
import static com.gt.example.HostExample.node;
import static com.gt.example.HostExample.param;
import static com.gt.example.HostExample.readFWInfoTactic;
import static com.gt.example.HostExample.result;
import static com.gt.example.HostExample.run;
import static com.gt.example.HostExample.unicode;
import static com.gt.example.HostExample.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDAccessKey;
import asam.d.MCDDbEcu;
import asam.d.MCDDbLocation;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResult;

import com.gt.example.HostExample.Outcome;
import com.teradyne.ds.gradex.asam3d.Asam3dDiagComPrimitive;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.core.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.core.asam3d.paramtype.Asam3dRequestParameter;
import com.teradyne.ds.gradex.exception.ApplicationDataException;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.tactic.TacticModel;

import org.junit.jupiter.api.Test;

class ExecuteReadFWInfoGalTest {

	private final SimpleInternalFolder config = new SimpleInternalFolder();

	private ExecuteReadFWInfo tactic(Asam3dLink link) throws Exception {
		ExecuteReadFWInfo tactic = readFWInfoTactic(config, link, 0);
		info(tactic).setBusinessunit(1);
		return tactic;
	}

	private static ReadFWInfo info(ExecuteReadFWInfo tactic) {
		return (ReadFWInfo) tactic.findChild(ReadFWInfo.class);
	}

	private static Asam3dDiagComPrimitive job(Asam3dLink link, String id) {
		return (Asam3dDiagComPrimitive) link.findChild(id);
	}

	@Test
	void readsIdentificationAndFingerprintThroughAsyncJobs() throws Exception {
		Asam3dLink link = galEcu("UDS", "UDS", false);
		ExecuteReadFWInfo tactic = tactic(link);
		assertSame(TacticModel.defaultResult, run(tactic).result);
		ReadFWInfo info = info(tactic);
		assertEquals("CPC_Variant", value(info, "ECU_Version/DIAGVERSION"));
		assertEquals(false, value(info, "ECU_Version/UNKNOWN_VARIANT"));
		// GAL versions end in a three-digit field; the YYWWPP form keeps only its last two digits,
		// "19/40 002" giving "194002".
		assertEquals("19/40 002", value(info, "ECU_Version/HW"));
		assertEquals("194002", value(info, "ECU_Version/HW_YYWWPP"));
		assertEquals("A0004461234", value(info, "ECU_Version/MBNUMBER"));
		// Hex "1A" and decimal "26" are the same value.
		assertEquals("1A", value(info, "ECU_Version/DIOVAR_HEX"));
		assertEquals("26", value(info, "ECU_Version/DIOVAR"));
		assertEquals("18/30 001", value(info, "ECU_Version/BOOT_SOFTWARE_SWVERSION"));
		assertEquals("Continental", value(info, "ECU_Version/SUPPLIER"));
		assertEquals("3.1.0", value(info, "ECU_Version/SMRD_VERSION"));
		assertEquals("21/12 001", value(info, "ECU_Version/SW"));
		assertEquals("211201", value(info, "ECU_Version/SW_YYWWPP"));
		assertEquals("A0004481200", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID1"));
		assertEquals("21/13 002", value(info, "FW_Version/CODE_SOFTWARE_SWVERSION_ID1"));
		// Four code modules are read, so the fourth flag, CODE_SW_NR_3, is true.
		assertEquals(4, value(info, "FW_Numbers/CODE_SOFTWARE_MODULE_NUMBER"));
		assertEquals(true, value(info, "Boolean/CODE_SW_NR_3"));
		assertEquals(1L, value(info, "FW_Fingerprint/StatusInformation/STATUSINFORMATION_ID0"));
		assertEquals(0L, value(info, "FW_Fingerprint/StatusInformation/STATUSINFORMATION_ID1"));
		// Each request parameter of the identification job must still hold "preset" after the run.
		for (Object parameter : ((com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDefaultJob) job(link, "JobEcuIdentification")).getRequestParameters()) {
			assertEquals("preset", ((Asam3dRequestParameter) parameter).getStringValue());
		}
	}

	@Test
	void kwpBlockTypesFillTheirOwnSlots() throws Exception {
		// With KWP2000 blocks, code, data and boot numbers each go to their own slots, while
		// ECU_Version/SW stays unread.
		ExecuteReadFWInfo tactic = tactic(galEcu("KWP2000", "KWP2000", false));
		run(tactic);
		ReadFWInfo info = info(tactic);
		assertEquals("A0004481100", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("A0004481300", value(info, "FW_Numbers/CODE_SOFTWARE_MBNUMBER_ID1"));
		assertEquals("20/44 003", value(info, "FW_Version/CODE_SOFTWARE_SWVERSION_ID1"));
		assertEquals("A0004481200", value(info, "FW_Numbers/DATA_SOFTWARE_MBNUMBER_ID0"));
		assertEquals("211302", value(info, "FW_Version/DATA_SOFTWARE_SWVERSION_YYWWPP_ID0"));
		assertEquals("A0004481400", value(info, "FW_Numbers/BOOT_SOFTWARE_MBNUMBER_ID0"));
		assertEquals(2, value(info, "FW_Numbers/CODE_SOFTWARE_MODULE_NUMBER"));
		assertEquals(1, value(info, "FW_Numbers/DATA_SOFTWARE_MODULE_NUMBER"));
		assertEquals(1, value(info, "FW_Numbers/BOOT_SOFTWARE_MODULE_NUMBER"));
		assertEquals(true, value(info, "Boolean/DATA_SW_NR_0"));
		assertEquals(true, value(info, "Boolean/BOOT_SW_NR_0"));
		assertEquals("NO_VALUE", value(info, "ECU_Version/SW"));
	}

	@Test
	void aMergedLinkTakesItsProtocolFromTheSelectedVariant() throws Exception {
		// For a merged link the protocol comes from the selected variant, UDS; for the plain link
		// it is KWP2000, the first protocol given.
		ExecuteReadFWInfo merged = tactic(galEcu("KWP2000", "UDS", true));
		run(merged);
		assertEquals("UDS", value(info(merged), "ECU_Version/PROTOCOL"));
		ExecuteReadFWInfo plain = tactic(galEcu("KWP2000", "UDS", false));
		run(plain);
		assertEquals("KWP2000", value(info(plain), "ECU_Version/PROTOCOL"));
	}

	@Test
	void smrdVersionNeedsAnSmrdLocation() throws Exception {
		Asam3dLink link = galEcu("UDS", "UDS", false);
		// A variant with a plain location keyed "UDS"/"CPC_Other" is added and selected; with it,
		// SMRD_VERSION stays unread.
		MCDDbLocation odx = new MCDDbLocation(new MCDAccessKey("UDS", "CPC_Other"));
		new MCDDbEcu(odx);
		link.addVariant("CPC_Other", odx);
		link.setSelectedRuntimeVariant("CPC_Other");
		ExecuteReadFWInfo tactic = tactic(link);
		run(tactic);
		assertEquals("NO_VALUE", value(info(tactic), "ECU_Version/SMRD_VERSION"));
	}

	@Test
	void jobFailures() throws Exception {
		Asam3dLink refused = galEcu("UDS", "UDS", false);
		// A CommunicationException from the job only skips identification: the run completes and
		// MBNUMBER stays unread, yet the fingerprint is still read.
		job(refused, "JobEcuIdentification").fail(new CommunicationException(refused, "ECU does not answer"));
		ExecuteReadFWInfo noIdent = tactic(refused);
		assertSame(TacticModel.defaultResult, run(noIdent).result);
		assertEquals("NO_VALUE", value(info(noIdent), "ECU_Version/MBNUMBER"));
		assertEquals(1L, value(info(noIdent), "FW_Fingerprint/StatusInformation/STATUSINFORMATION_ID0"));

		Asam3dLink mcdFailure = galEcu("UDS", "UDS", false);
		// An MCDException is instead reported in the outcome, wrapped in a CommunicationException.
		job(mcdFailure, "JobEcuIdentification").fail(new MCDException(new MCDError("Job aborted", 3, "")));
		Outcome reported = run(tactic(mcdFailure));
		assertInstanceOf(CommunicationException.class, reported.exception);
		assertInstanceOf(MCDException.class, reported.exception.getCause());

		Asam3dLink negative = galEcu("UDS", "UDS", false);
		// A negative answer is handled like the refused job: no identification, but the
		// fingerprint is still read.
		job(negative, "JobEcuIdentification").answer("Mercedes Benz Trucks", new MCDResult(new MCDError("NRC 0x22", 0x22, "conditionsNotCorrect")));
		ExecuteReadFWInfo errorAnswer = tactic(negative);
		assertSame(TacticModel.defaultResult, run(errorAnswer).result);
		assertEquals("NO_VALUE", value(info(errorAnswer), "ECU_Version/MBNUMBER"));
		assertEquals(1L, value(info(errorAnswer), "FW_Fingerprint/StatusInformation/STATUSINFORMATION_ID0"));

		Asam3dLink crashed = galEcu("UDS", "UDS", false);
		job(crashed, "JobEcuIdentification").fail(new ApplicationDataException(crashed, "Job crashed"));
		// An ApplicationDataException from the job leaves no JOBECUIDENT_LOOPS line in the AQUA
		// log.
		try (AquaLog aqua = new AquaLog()) {
			run(tactic(crashed));
			assertTrue(aqua.lines.stream().noneMatch(line -> line.contains("JOBECUIDENT_LOOPS")));
		}
		// The same link is rescripted; an unchecked exception from the job propagates out of run.
		job(crashed, "JobEcuIdentification").fail(new IllegalStateException("Job crashed"));
		ExecuteReadFWInfo unchecked = tactic(crashed);
		assertThrows(IllegalStateException.class, () -> run(unchecked));

		Asam3dLink skipped = galEcu("UDS", "UDS", false);
		// A parameter that carries an error is skipped on its own: DIAGVERSION stays unread, while
		// part number and supplier are read.
		job(skipped, "JobEcuIdentification").answer("Mercedes Benz Trucks", result(node("EcuIdentification", 17,
				new MCDResponseParameter("VariantName", new MCDError("Not readable", 0, "")),
				param("PartNumberEcu", 14, unicode("A0004461234")), param("HardwareSupplierName", 18, ascii("Continental")))));
		ExecuteReadFWInfo partial = tactic(skipped);
		run(partial);
		assertEquals("NO_VALUE", value(info(partial), "ECU_Version/DIAGVERSION"));
		assertEquals("A0004461234", value(info(partial), "ECU_Version/MBNUMBER"));
		assertEquals("Continental", value(info(partial), "ECU_Version/SUPPLIER"));
	}

	@Test
	void callJobOutsideTheWorkThreadReadsNothing() throws Exception {
		ExecuteReadFWInfo tactic = tactic(galEcu("UDS", "UDS", false));
		Outcome outcome = new Outcome();
		try (AquaLog aqua = new AquaLog()) {
			// execute is called directly on the test thread rather than through run.
			// Identification and fingerprint loops are logged as 4 each, the run ends with the
			// default result, and nothing is read.
			tactic.execute(CONTEXT, outcome);
			assertTrue(aqua.lines.contains("ECU_CONTEXT | JOBECUIDENT_LOOPS-ECU_GAL | 4"));
			assertTrue(aqua.lines.contains("ECU_CONTEXT | FINGERPRINT_LOOPS-ECU_GAL | 4"));
		}
		assertSame(TacticModel.defaultResult, outcome.result);
		assertEquals("NO_VALUE", value(info(tactic), "ECU_Version/MBNUMBER"));
	}
}
