/*
 * Builds diagnostic links whose services, jobs and coding domains carry fixed MCD results,
 * attaches tactic elements to them in a configuration folder, then runs and prints those elements;
 * the tests import the same static builders. The response helpers nest MCDResponseParameter trees,
 * which the link builders hand to answer, and the element builders add tactics to the
 * ContainerAtom passed in. main creates every element while Base runtime is off, prints bean
 * metadata and a save/load round trip, and only then turns runtime on and runs each tactic. run
 * and insert both go through WorkUtilities.invokeAndWait, so each call returns after the work
 * thread has finished its task.
 */
package com.gt.example;

import asam.d.MCDAccessKey;
import asam.d.MCDDbEcu;
import asam.d.MCDDbLocation;
import asam.d.MCDDbLogicalLink;
import asam.d.MCDDbRequest;
import asam.d.MCDDbService;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbVCDomain;
import asam.d.MCDDbVarCoding;
import asam.d.MCDLogicalLink;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResult;
import asam.d.MCDValue;

import com.dc.tactic.GetCodingContext;
import com.dcx.value.array.ArrayVariableAtom;
import com.gt.atom.ExecuteReadFWInfo;
import com.gt.atom.ExecuteReadFWInfoNucleus;
import com.gt.atom.GetCodingInfo;
import com.gt.atom.ReadFWInfo;
import com.gt.atom.ReadFWInfoManipulator;
import com.ixtatia.fusoko.ecuIdentDisplay.DAIAquaIdentSpecific;
import com.softing.dts.DtsDbLocationImpl;
import com.softing.dts.DtsVersionImpl;
import com.teradyne.ds.gradex.asam3d.Asam3dDiagComPrimitive;
import com.teradyne.ds.gradex.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.asam3d.Asam3dVarCodingDomain;
import com.teradyne.ds.gradex.asam3d.Asam3dVariantIdentificationService;
import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.atom.GrShortcut;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.base.Base;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.gradex.beans.EnumPropertyDescriptor;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxMergedLink;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDefaultJob;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDiagService;
import com.teradyne.ds.gradex.core.asam3d.paramtype.Asam3dRequestParameter;
import com.teradyne.ds.gradex.core.asam3d.paramtype.DcxTextTableParameter;
import com.teradyne.ds.gradex.ecuIdentDisplay.EcuIdentValue;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.interactor.DefaultObserverAttributes;
import com.teradyne.ds.gradex.interactor.DeviceContext;
import com.teradyne.ds.gradex.message.SimpleMessage;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.ds.gradex.tactic.TacticResult;
import com.teradyne.ds.gradex.value.VariableAtom;
import com.teradyne.ds.gradex.value.bool.BooleanVariableAtom;
import com.teradyne.ds.gradex.value.list.EnumerationVariableAtom;
import com.teradyne.ds.io.ModelInput;
import com.teradyne.ds.io.ModelOutput;
import com.teradyne.ds.quantity.Quantity;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * Plays the host: builds a configuration while authoring, switches to runtime, runs each tactic on the work thread
 * and prints the results. The ECUs are not to be had: each link, service, job and domain is given its ECU's answers.
 */
public final class HostExample {

	/**
	 * Shared context: the one-argument run and both observer calls in main use it, so all of them
	 * see the same DeviceContext.
	 */
	public static final TacticContext CONTEXT = new TacticContext(new DeviceContext(false));

	/**
	 * No instances; every member is static.
	 */
	private HostExample() {
	}

	// ---- ECU answers ----

	public static MCDValue ascii(String text) {
		// Wraps the text as an ASCIISTRING value; unicode below differs only in the data type, and
		// galEcu mixes both in one answer.
		return new MCDValue(MCDValue.ASCIISTRING, text);
	}

	public static MCDValue unicode(String text) {
		return new MCDValue(MCDValue.UNICODE2STRING, text);
	}

	/**
	 * The data type is passed through unchecked, so the caller picks the width:
	 * uint(MCDValue.UINT8, 12) and uint(MCDValue.UINT32, 0x1A2B) both store a long.
	 */
	public static MCDValue uint(int dataType, long number) {
		return new MCDValue(dataType, number);
	}

	/**
	 * A leaf: a name, the numeric type code the caller gives, and one value.
	 */
	public static MCDResponseParameter param(String name, int type, MCDValue value) {
		return new MCDResponseParameter(name, type, value);
	}

	/**
	 * A structure node: its value is null and its content lives in the children, which may repeat
	 * a name, as the two PartnumberSoftware leaves in udsEcu do.
	 */
	public static MCDResponseParameter node(String name, int type, MCDResponseParameter... children) {
		return new MCDResponseParameter(name, type, null, children);
	}

	/**
	 * Puts all parameters into one MCDResponse; with no arguments the response is empty, which is
	 * what galEcu's variant identification gets.
	 */
	public static MCDResult result(MCDResponseParameter... parameters) {
		return new MCDResult(new MCDResponse(parameters));
	}

	/**
	 * Three UINT8 leaves under one node; version("SoftwareVersion", 21, 12, 1) gives Year 21, Week
	 * 12, Patchlevel 1.
	 */
	static MCDResponseParameter version(String name, int year, int week, int patchlevel) {
		return node(name, 17, param("Year", 11, uint(MCDValue.UINT8, year)), param("Week", 11, uint(MCDValue.UINT8, week)),
				param("Patchlevel", 11, uint(MCDValue.UINT8, patchlevel)));
	}

	/**
	 * Nests FlashIdentification inside ReadFlashID, with an ASCII part number and a UINT32
	 * software version; kwpEcu puts one or two of these into each result.
	 */
	static MCDResponseParameter flashId(String partNumber, long version) {
		return node("ReadFlashID", 16, node("FlashIdentification", 17, param("PartNumber", 1, ascii(partNumber)),
				param("SoftwareVersion", 11, uint(MCDValue.UINT32, version))));
	}

	// ---- Links ----

	public static Asam3dLink caesarLink(String id, MCDDbLocation location) {
		// The logical link is named "LL_" plus the identifier, so caesarLink("ECU_SEAT", …) yields
		// LL_ECU_SEAT, the name GetCodingContextTest expects at the start of its log item.
		Asam3dLink link = new Asam3dLink(new MCDLogicalLink(new MCDDbLogicalLink("LL_" + id, location)), "CBF 4.12.0");
		link.setIdentifier(id);
		// The variant identification service is both a child of the link and registered on the
		// logical link; udsEcu and kwpEcu fetch it back through getVariantIdentificationService to
		// answer it.
		Asam3dVariantIdentificationService variantId = new Asam3dVariantIdentificationService("VariantIdentification");
		link.add(variantId);
		link.getMCDLogicalLink().addDiagComPrimitive(1205, variantId);
		return link;
	}

	public static Asam3dDiagComPrimitive service(ContainerAtom link, String id) {
		// The prefix test is case-sensitive: JobEcuIdentification and JobReadFingerprint become
		// Asam3dDefaultJob, while GFN_ReadEcuID stays a plain primitive. The service is added to
		// the link before it is returned.
		Asam3dDiagComPrimitive service = id.startsWith("Job") ? new Asam3dDefaultJob(id) : new Asam3dDiagComPrimitive(id);
		link.add(service);
		return service;
	}

	/** A CAESAR link to a UDS ECU with two code modules. */
	public static Asam3dLink udsEcu() {
		Asam3dLink link = caesarLink("ECU_UDS", new MCDDbLocation(new MCDAccessKey("UDS", "EZS213")));
		((Asam3dDiagComPrimitive) link.getVariantIdentificationService()).answer(result(
				param("VariantName", 1, ascii("EZS213_Serie")), param("SupplierName", 1, ascii("Bosch")),
				param("SWVersionWeek", 1, uint(MCDValue.UINT8, 12)), param("SWVersionYear", 1, uint(MCDValue.UINT8, 21)),
				param("HWVersionWeek", 1, uint(MCDValue.UINT8, 40)), param("HWVersionYear", 1, uint(MCDValue.UINT8, 19)),
				param("ManufacturingDay", 1, uint(MCDValue.UINT8, 2)), param("ManufacturingMonth", 1, uint(MCDValue.UINT8, 5)),
				param("ManufacturingYear", 1, uint(MCDValue.UINT8, 21))));
		// Each field node holds its entries as repeated children of one name: two software part
		// numbers, two software versions and one supplier hardware ID.
		service(link, "GFN_ReadEcuID").answer(result(
				node("PartnumberSoftwareField", 15, param("PartnumberSoftware", 1, ascii("A2139024611")),
						param("PartnumberSoftware", 1, ascii("A2139025711"))),
				node("SoftwareVersionField", 15, version("SoftwareVersion", 21, 12, 1), version("SoftwareVersion", 20, 44, 3)),
				param("PartnumberHardware", 1, ascii("A2139001234")), version("HardwareVersion", 19, 40, 2),
				version("BootVersion", 18, 30, 1),
				node("SupplierHardwareIDField", 15, param("SupplierHardwareID", 11, uint(MCDValue.UINT32, 23))),
				param("DiagnosticVersion", 11, uint(MCDValue.UINT32, 0x1A2B))));
		// Two fingerprint entries, status 1 then 3, in one field node whose name contains a space.
		service(link, "GFN_ReadFingerPrint").answer(result(node("FingerPrint field", 15,
				node("FingerPrint", 17, param("StatusInformation", 11, uint(MCDValue.UINT32, 1))),
				node("FingerPrint", 17, param("StatusInformation", 11, uint(MCDValue.UINT32, 3))))));
		return link;
	}

	/** A CAESAR link to a KWP ECU: GFN_ReadFlashID answers per flashware kind. */
	public static Asam3dLink kwpEcu() {
		Asam3dLink link = caesarLink("ECU_KWP", new MCDDbLocation(new MCDAccessKey("KWP2000", "SAM164")));
		((Asam3dDiagComPrimitive) link.getVariantIdentificationService()).answer(result(
				param("DiagVersion", 1, uint(MCDValue.UINT16, 0x0105)), param("ASCIIPartNumber", 1, ascii("A1645450132")),
				param("VariantName", 1, ascii("SAM164_Serie")), param("SupplierName", 1, ascii("Hella")),
				param("SWVersionNumberLong", 1, uint(MCDValue.UINT32, 0x021503)),
				param("HWVersionNumberLong", 1, uint(MCDValue.UINT32, 0x12345)),
				param("ManufacturingDay", 1, uint(MCDValue.UINT8, 15)), param("ManufacturingMonth", 1, uint(MCDValue.UINT8, 3)),
				param("ManufacturingYear", 1, uint(MCDValue.UINT8, 21))));
		// One service gets three results keyed by kind: Code and Boot answer two flash IDs each,
		// Data answers one.
		Asam3dDiagComPrimitive flashId = service(link, "GFN_ReadFlashID");
		flashId.answer("Code_SoftwareID", result(flashId("A1649021500", 0x210305), flashId("A1649021600", 0x210410)));
		flashId.answer("Data_SoftwareID", result(flashId("A1649030100", 0x200101)));
		flashId.answer("Boot_SoftwareID", result(flashId("A1649040100", 0x190101), flashId("A1649040200", 0x190202)));
		return link;
	}

	/**
	 * A CORE (GAL) link, or a merged one, whose selected runtime variant is in an SMRD database of version 3.1.0.
	 */
	public static com.teradyne.ds.gradex.core.asam3d.Asam3dLink galEcu(String protocol, String variantProtocol, boolean merged) {
		// The variant location carries its own access key and version 3.1.0, apart from the
		// logical link's base location built below.
		MCDDbLocation variant = new DtsDbLocationImpl(new MCDAccessKey(variantProtocol, "CPC_Variant"), new DtsVersionImpl(3, 1, 0));
		new MCDDbEcu(variant);
		MCDLogicalLink logicalLink = new MCDLogicalLink(new MCDDbLogicalLink("LL_CPC", new MCDDbLocation(new MCDAccessKey(protocol, "CPC"))));
		// merged picks Asam3dDcxMergedLink, otherwise a plain core Asam3dLink; both are built on
		// the same logical link and protocol.
		com.teradyne.ds.gradex.core.asam3d.Asam3dLink link = merged ? new Asam3dDcxMergedLink(logicalLink, protocol)
				: new com.teradyne.ds.gradex.core.asam3d.Asam3dLink(logicalLink, protocol);
		link.setIdentifier("ECU_GAL");
		// The variant is registered and then selected under the same name, CPC_Variant.
		link.addVariant("CPC_Variant", variant);
		link.setSelectedRuntimeVariant("CPC_Variant");
		Asam3dVariantIdentificationService variantId = new Asam3dVariantIdentificationService("VariantIdentification");
		variantId.answer(result());
		link.add(variantId);
		Asam3dDiagComPrimitive job = service(link, "JobEcuIdentification");
		// Each of the job's three request parameters starts with the value "preset".
		for (String request : new String[] {"BUSINESSUNIT", "Department", "IDBlockType"}) {
			Asam3dRequestParameter parameter = new Asam3dRequestParameter();
			parameter.setIdentifier(request);
			parameter.setValue("preset");
			job.add(parameter);
		}
		// The job's result is stored under a key string, as GFN_ReadFlashID's results are stored
		// per kind. Its SoftwareBlocks node holds four blocks, two of them of type Code.
		job.answer("Mercedes Benz Trucks", result(node("EcuIdentification", 17,
				param("VariantName", 14, unicode("CPC_Variant")), param("HardwareVersion", 14, unicode("19/40 002")),
				param("PartNumberEcu", 14, unicode("A0004461234")), param("DiagnosticVersion", 14, unicode("1A")),
				param("BootSoftwareVersion", 14, unicode("18/30 001")), param("HardwareSupplierName", 18, ascii("Continental")),
				node("SoftwareBlocks", 22, block("Code", "A0004481100", "21/12 001"), block("Data", "A0004481200", "21/13 002"),
						block("Code", "A0004481300", "20/44 003"), block("Boot", "A0004481400", "18/30 001")))));
		// Two fingerprint structures, status 1 then 0.
		service(link, "JobReadFingerprint").answer(result(node("Fingerprints", 22,
				node("Fingerprint_Structure", 17, param("StatusInformationByte", 11, uint(MCDValue.UINT32, 1))),
				node("Fingerprint_Structure", 17, param("StatusInformationByte", 11, uint(MCDValue.UINT32, 0))))));
		return link;
	}

	/**
	 * One software block as three ASCII leaves: type, part number and version text.
	 */
	static MCDResponseParameter block(String type, String partNumber, String version) {
		return node("SoftwareBlock", 17, param("IDBlockType", 18, ascii(type)), param("PartNumber", 18, ascii(partNumber)),
				param("SoftwareVersion", 18, ascii(version)));
	}

	/** A CORE link whose selected variant holds the coding domains VCD_Config and VCD_Light and their services. */
	public static com.teradyne.ds.gradex.core.asam3d.Asam3dLink codingEcu() {
		// The variant location lists three DB services: WriteVCD_Config with request bytes and
		// SegmentNumber 3, VCD_Config with SegmentNumber 3 and no request, and VCD_Light with only
		// a Version entry. GetCodingContextTest expects no SEGNUM in the VCD_Light item, which
		// matches that missing entry.
		MCDDbLocation variant = new MCDDbLocation(new MCDAccessKey("UDS", "BCM_Variant"),
				new MCDDbService("WriteVCD_Config", new MCDDbRequest(new MCDValue(MCDValue.BYTEFIELD, new byte[] {0x2E, (byte) 0xF0, 0x50})),
						new MCDDbSpecialDataGroup(new MCDDbSpecialDataElement("SegmentNumber", "3"))),
				new MCDDbService("VCD_Config", null, new MCDDbSpecialDataGroup(new MCDDbSpecialDataElement("SegmentNumber", "3"))),
				new MCDDbService("VCD_Light", null, new MCDDbSpecialDataGroup(new MCDDbSpecialDataElement("Version", "1"))));
		// The logical link sits on the variant location itself, which is also registered and
		// selected as BCM_Variant.
		com.teradyne.ds.gradex.core.asam3d.Asam3dLink link = new com.teradyne.ds.gradex.core.asam3d.Asam3dLink(
				new MCDLogicalLink(new MCDDbLogicalLink("LL_BCM", variant)), "UDS");
		link.setIdentifier("ECU_BCM");
		link.addVariant("BCM_Variant", variant);
		link.setSelectedRuntimeVariant("BCM_Variant");
		Asam3dDiagService writeDump = new Asam3dDiagService("WriteVCD_Config");
		link.add(writeDump);
		// VCD_Config gets the write-dump service and two texts. Country answers Mars, which
		// matches neither meaning of the Country enumeration that codingContextTactic builds, so
		// the test sees the placeholder there. VCD_Light has no write-dump service and no texts.
		link.add(domain("VCD_Config", writeDump, "0A1B2C", Map.of("Language", "English", "Country", "Mars")));
		link.add(domain("VCD_Light", null, "FF00", Map.of()));
		return link;
	}

	static Asam3dDcxVarCodingDomain domain(String id, Asam3dDiagService writeDump, String coding, Map<String, String> texts) {
		Asam3dDcxVarCodingDomain domain = new Asam3dDcxVarCodingDomain();
		domain.setIdentifier(id);
		domain.setWriteDumpService(writeDump);
		// One DcxTextTableParameter per text key; Map.of gives no fixed iteration order, so the
		// order of the children may differ between JVM runs.
		for (String parameterId : texts.keySet()) {
			DcxTextTableParameter parameter = new DcxTextTableParameter();
			parameter.setIdentifier(parameterId);
			domain.add(parameter);
		}
		domain.answer(coding, texts);
		return domain;
	}

	/** A CAESAR link with the coding domain VCD_Seat of segment number 5. */
	public static Asam3dVarCodingDomain caesarCodingDomain() {
		// The DB domain with segment number 5 goes into the location's var coding before the link
		// is built on that location.
		MCDDbVCDomain dbDomain = new MCDDbVCDomain("VCD_Seat", 5);
		MCDDbLocation location = new MCDDbLocation(new MCDAccessKey("UDS", "SEAT"));
		location.setDbVarCoding(new MCDDbVarCoding(dbDomain));
		Asam3dLink link = caesarLink("ECU_SEAT", location);
		// The name given to the constructor, Seat_Coding, differs from the identifier VCD_Seat,
		// and the test expects the name in the log item. Only the domain is returned; its link is
		// reached through getActiveAsam3dLink.
		Asam3dVarCodingDomain domain = new Asam3dVarCodingDomain("Seat_Coding", dbDomain);
		domain.setIdentifier("VCD_Seat");
		domain.answer("0102");
		link.add(domain);
		return domain;
	}

	// ---- Elements, built while authoring ----

	public static ExecuteReadFWInfo readFWInfoTactic(ContainerAtom config, Object link, int action) throws Exception {
		// The tactic is added to the configuration before its ReadFWInfo child is built, and
		// insert runs only after that child is in the tactic. action is passed through unchanged;
		// main uses 0.
		ExecuteReadFWInfo tactic = new ExecuteReadFWInfo();
		tactic.setIdentifier("ReadEcuInfo");
		tactic.setAction(action);
		config.add(tactic);
		ReadFWInfo readFWInfo = new ReadFWInfo();
		readFWInfo.setIdentifier("EcuIDInfo");
		readFWInfo.setAsam3d(link);
		readFWInfo.setVerification(Boolean.TRUE);
		tactic.add(readFWInfo);
		insert(readFWInfo);
		return tactic;
	}

	/** The editor shows the inserted element's children, then hands it to its manipulator, on the work thread. */
	public static void insert(ReadFWInfo readFWInfo) throws Exception {
		// invokeAndWait blocks until the work thread has run both steps, so the element is fully
		// set up when readFWInfoTactic returns.
		WorkUtilities.getInstance().invokeAndWait(() -> {
			readFWInfo.size();
			new ReadFWInfoManipulator().setObject(readFWInfo);
		});
	}

	/**
	 * One BooleanVariableAtom per meaning, in argument order; with no meanings the enumeration
	 * stays empty. print skips these children and shows the enumeration's selected one instead.
	 */
	public static EnumerationVariableAtom enumeration(ContainerAtom folder, String id, String... meanings) {
		EnumerationVariableAtom enumeration = new EnumerationVariableAtom();
		enumeration.setIdentifier(id);
		folder.add(enumeration);
		for (String meaning : meanings) {
			BooleanVariableAtom atom = new BooleanVariableAtom();
			atom.setIdentifier(meaning);
			enumeration.add(atom);
		}
		return enumeration;
	}

	public static GetCodingContext codingContextTactic(ContainerAtom config, Object domain) {
		// The context folder is added to the configuration ahead of the tactic. Its three
		// enumerations are Language (German, English), Country (Germany, USA) and Seat (Comfort,
		// Sport). domain may be any object or null, as the tests pass.
		SimpleInternalFolder context = new SimpleInternalFolder();
		context.setIdentifier("Context");
		config.add(context);
		enumeration(context, "Language", "German", "English");
		enumeration(context, "Country", "Germany", "USA");
		enumeration(context, "Seat", "Comfort", "Sport");
		GetCodingContext tactic = new GetCodingContext();
		tactic.setIdentifier("GetCodingContext");
		tactic.setContextFolder(context);
		tactic.setVarCodeDomain(domain);
		config.add(tactic);
		return tactic;
	}

	public static GetCodingInfo codingInfoTactic(ContainerAtom config, Object... codings) {
		// Looks up the VarCodeDomain child right after creation and casts it, so GetCodingInfo has
		// to provide that container itself. Each coding, even main's plain string "not a VCD", is
		// added as a GrShortcut without a type check.
		GetCodingInfo tactic = new GetCodingInfo();
		tactic.setIdentifier("GetCodingInfo");
		config.add(tactic);
		ContainerAtom folder = (ContainerAtom) tactic.findChild("VarCodeDomain");
		for (Object coding : codings) {
			folder.add(new GrShortcut(coding));
		}
		return tactic;
	}

	public static DAIAquaIdentSpecific identSpecific(ContainerAtom config, Object observer) {
		// Function and item are the messages EcuIdent and SupplyVoltage; whitespace removal is on,
		// and the observer passed in becomes the ECU-specific value.
		DAIAquaIdentSpecific specific = new DAIAquaIdentSpecific();
		specific.setIdentifier("SupplyVoltage");
		specific.setFunction(new SimpleMessage("EcuIdent"));
		specific.setItem(new SimpleMessage("SupplyVoltage"));
		specific.setRemoveWhiteSpace(true);
		specific.setEcuSpecific(observer);
		config.add(specific);
		return specific;
	}

	// ---- Runtime ----

	/** How a tactic ended: its result, or the exception it reported. */
	public static final class Outcome implements TacticListener {
		/**
		 * Public and set by the callbacks. A later call overwrites an earlier one of the same
		 * kind, and both fields stay null when no callback came.
		 */
		public TacticResult result;
		public Exception exception;

		@Override
		public void tacticComplete(TacticResult tacticResult) {
			result = tacticResult;
		}

		@Override
		public void tacticException(ExceptionEvent event) {
			exception = event.getException();
		}

		@Override
		public String toString() {
			// An exception wins over a result; "no answer" means neither callback had been called
			// when this is read.
			return exception != null ? "exception: " + exception : result != null ? "complete" : "no answer";
		}
	}

	public static Outcome run(TacticModel tactic) throws Exception {
		return run(tactic, CONTEXT);
	}

	public static Outcome run(TacticModel tactic, TacticContext context) throws Exception {
		Outcome outcome = new Outcome();
		// invokeAndWait returns once execute returns on the work thread; a callback made after
		// that is not yet in the Outcome when run returns.
		WorkUtilities.getInstance().invokeAndWait(() -> tactic.execute(context, outcome));
		return outcome;
	}

	/**
	 * Walks the path one identifier per "/" segment, so "EcuIDInfo/SomeVar" looks up EcuIDInfo and
	 * then its child; every step but the last must be a ContainerAtom. An array variable yields
	 * its elements, and any other final atom must be a VariableAtom.
	 */
	public static Object value(ContainerAtom container, String path) {
		GrAtom atom = container;
		for (String id : path.split("/")) {
			atom = ((ContainerAtom) atom).findChild(id);
		}
		return atom instanceof ArrayVariableAtom ? ((ArrayVariableAtom) atom).getArrayElements() : ((VariableAtom) atom).getValue();
	}

	/**
	 * Prints every array variable in full, one line per element, and other variables only when
	 * their value differs from the default and their parent is not an enumeration. The name is the
	 * URL minus the tree's URL and one separator, so Language under the context folder prints as
	 * Language = English.
	 */
	static void print(String title, Outcome outcome, ContainerAtom tree) {
		System.out.println("== " + title + ": " + outcome);
		for (VariableAtom variable : tree.getContents(VariableAtom.class)) {
			if (variable instanceof ArrayVariableAtom) {
				((ArrayVariableAtom) variable).getArrayElements().forEach(e -> System.out.println(variable.getIdentifier() + " = " + Arrays.toString(e)));
			} else if (!Objects.equals(variable.getValue(), variable.getDefaultValue()) && !(variable.getParent() instanceof EnumerationVariableAtom)) {
				System.out.println(variable.getUrlString().substring(tree.getUrlString().length() + 1) + " = "
						+ (variable instanceof EnumerationVariableAtom ? ((GrAtom) variable.getValue()).getIdentifier() : variable.getValue()));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		// Authoring first: every element below is built with runtime off.
		Base.setRuntime(false);
		SimpleInternalFolder config = new SimpleInternalFolder();
		config.setIdentifier("Configuration");
		ExecuteReadFWInfo uds = readFWInfoTactic(config, udsEcu(), 0);
		ExecuteReadFWInfo kwp = readFWInfoTactic(config, kwpEcu(), 0);
		// Only the third ReadFWInfo gets business unit 1; it is found by class rather than by
		// identifier.
		ExecuteReadFWInfo gal = readFWInfoTactic(config, galEcu("UDS", "UDS", false), 0);
		((ReadFWInfo) gal.findChild(ReadFWInfo.class)).setBusinessunit(1);
		com.teradyne.ds.gradex.core.asam3d.Asam3dLink codingEcu = codingEcu();
		// findChild returns the domains built by codingEcu, and the same two go to
		// codingInfoTactic below.
		GetCodingContext codingContext = codingContextTactic(config, codingEcu.findChild("VCD_Config"));
		GetCodingContext caesarContext = codingContextTactic(config, caesarCodingDomain());
		// The third coding is a string, not a domain.
		GetCodingInfo codingInfo = codingInfoTactic(config, codingEcu.findChild("VCD_Config"), codingEcu.findChild("VCD_Light"), "not a VCD");
		// The observer is an EcuIdentValue of 12 V.
		DAIAquaIdentSpecific ident = identSpecific(config, new EcuIdentValue("Voltage", new Quantity(12, "V")));

		// Reads the display name and, for the action property, the TAGS and XML_TAGS values set on
		// its descriptor; both are cast to String arrays.
		System.out.println("== Authoring DC-ExecuteEcuIDInfo: " + Introspector.getBeanInfo(ExecuteReadFWInfo.class).getBeanDescriptor().getDisplayName());
		for (PropertyDescriptor descriptor : Introspector.getBeanInfo(ExecuteReadFWInfo.class).getPropertyDescriptors()) {
			if ("action".equals(descriptor.getName())) {
				System.out.println("action tags = " + Arrays.toString((String[]) descriptor.getValue(EnumPropertyDescriptor.TAGS)));
				System.out.println("action XML tags = " + Arrays.toString((String[]) descriptor.getValue(EnumPropertyDescriptor.XML_TAGS)));
			}
		}
		// Round trip: a non-zero action is written by the tactic's nucleus and read into a fresh
		// nucleus, whose action is printed. action goes back to 0 before the runtime run.
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		kwp.setAction(5);
		kwp.getNucleus().writeObject(new ModelOutput(saved), kwp);
		ExecuteReadFWInfoNucleus loaded = new ExecuteReadFWInfoNucleus();
		loaded.readObject(new ModelInput(new ByteArrayInputStream(saved.toByteArray())), kwp);
		System.out.println("action saved and loaded = " + loaded.getAction());
		kwp.setAction(0);

		// Runtime from here: each run blocks until execute returns, and print then shows the
		// tree's changed variables.
		Base.setRuntime(true);
		print("ExecuteReadFWInfo, CAESAR UDS", run(uds), uds);
		print("ExecuteReadFWInfo, CAESAR KWP", run(kwp), kwp);
		print("ExecuteReadFWInfo, GAL", run(gal), gal);
		// For the coding-context tactics the context folder is printed, because the selected
		// meanings end up there.
		print("GetCodingContext, CORE", run(codingContext), codingContext.getContextFolderAsSimpleInternalFolder());
		print("GetCodingContext, CAESAR", run(caesarContext), caesarContext.getContextFolderAsSimpleInternalFolder());
		print("GetCodingInfo", run(codingInfo), codingInfo);
		System.out.println("== DAIAquaIdentSpecific");
		// Observes once with a listener that prints the quantity, then again through
		// observeAndWait, which takes no listener; both use the shared CONTEXT and null for the
		// other two attributes.
		ident.getEcuSpecificAsQuantityObserverBean().observe(new DefaultObserverAttributes(CONTEXT, null, null),
				observation -> System.out.println("observed = " + observation.getQuantity()));
		ident.getEcuSpecificAsQuantityObserverBean().observeAndWait(new DefaultObserverAttributes(CONTEXT, null, null));
	}
}
