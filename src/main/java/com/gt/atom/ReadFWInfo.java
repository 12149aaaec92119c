/*
 * Reads identification data from an ECU over an ASAM MCD-3D link and writes it into the child
 * variables of this container atom. startECUinfos is the entry point. It clears old
 * software-number variables, builds a fresh RuntimeData and detects the protocol from the link's
 * database location. It then runs the diagnostic services chosen by the model's action and walks
 * their response parameter trees into RuntimeData. When the link's implementor is not
 * ICAsam3d.Implementor.CAESAR (bIsGAL), reading is delegated to ReadFWInfoGAL; otherwise
 * setCaesarVariantID2Variable and setSWVariables copy the collected strings into
 * StringVariableAtom, LongVariableAtom and IntegerVariableAtom children matched by identifier.
 */
package com.gt.atom;

import asam.d.MCDAccessKey;
import asam.d.MCDDbLocation;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDValue;

import com.ixtatia.FuSoKoCommon;
import com.ixtatia.fusoko.common.FuSoKoComm;
import com.ixtatia.fusoko.common.ObserverAttributesFactory;
import com.teradyne.ds.gradex.asam3d.Asam3dDiagComPrimitive;
import com.teradyne.ds.gradex.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.ds.gradex.atom.SupportsSelectorBase;
import com.teradyne.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.teradyne.ds.gradex.component.ComponentChild;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxMergedLink;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDefaultJob;
import com.teradyne.ds.gradex.core.asam3d.Asam3dExecutable;
import com.teradyne.ds.gradex.core.asam3d.Asam3dJobSupport;
import com.teradyne.ds.gradex.core.asam3d.Asam3dResponse;
import com.teradyne.ds.gradex.core.asam3d.IAsam3dLink;
import com.teradyne.ds.gradex.exception.ApplicationDataException;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.exception.ControlFlowException;
import com.teradyne.ds.gradex.exception.DisabledTargetException;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3d;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDefaultJob;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.ds.gradex.value.BooleanValue;
import com.teradyne.ds.gradex.value.BooleanVariable;
import com.teradyne.ds.gradex.value.StringVariable;
import com.teradyne.ds.gradex.value.integer.IntegerVariableAtom;
import com.teradyne.ds.gradex.value.longs.LongVariableAtom;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Persistent settings (info type, link reference, business unit, verification flag) live in the
 * ReadFWInfoNucleus reached through getNucleus(). Everything read from the ECU lives in a
 * RuntimeData created per call, so no ECU data is kept between runs except in the child variables.
 */
public class ReadFWInfo extends ContainerAtom implements ComponentChild, SupportsSelectorBase {

	static final Logger LOGGER = LogManager.getLogger(ReadFWInfo.class);

	private final static String FINGER_PRINT_FIELD = "FingerPrint field";
	/**
	 * Flag and variable identifiers written through ReadFWInfoUtil; readProtocolDetails also
	 * searches for the protocol-name constants as substrings of the protocol string.
	 */
	static final String KWP = "KWP";
	static final String RENAULTP = "RENAULTP";
	static final String NISSAN = "NISSAN";
	static final String BOOTLOADER = "BOOTLOADER";
	static final String UNKNOWN_VARIANT = "UNKNOWN_VARIANT";
	static final String DIOVAR = "DIOVAR";
	static final String DIOVAR_HEX = "DIOVAR_HEX";
	/**
	 * Identifiers of StringVariableAtom children filled by setCaesarVariantID2Variable or
	 * ReadFWInfoUtil; matching is by exact, case-sensitive identifier.
	 */
	static final String MANUFACTORING_DATE = "MANUFACTORING_DATE";
	static final String ECU_NAME = "ECU_NAME";
	static final String CBF_VERSION = "CBF_VERSION";
	static final String SMRD_VERSION = "SMRD_VERSION";
	static final String PROTOCOL = "PROTOCOL";
	static final String SUPPLIER = "SUPPLIER";
	static final String HW = "HW";
	static final String HW_YYWWPP = "HW_YYWWPP";
	static final String SW = "SW";
	static final String SW_YYWWPP = "SW_YYWWPP";

	static final String DIAGVERSION = "DIAGVERSION";
	static final String MBNUMBER = "MBNUMBER";

	/**
	 * Written into cleared software-number variables, used as the protocol when the link's
	 * database location cannot be read, and returned by getStringResParam when a value cannot be
	 * read.
	 */
	static final String NO_VALUE = "NO_VALUE";
	/**
	 * Substring that clearOldFWValues searches for; the CODE_, DATA_ and BOOT_ number prefixes
	 * used in setSWVariables all contain it.
	 */
	static final String SOFTWARE_MBNUMBER = "SOFTWARE_MBNUMBER";
	/**
	 * Identifiers of the IntegerVariableAtom children that receive the module counts at the end of
	 * setSWVariables.
	 */
	static final String BOOT_SOFTWARE_MODULE_NUMBER = "BOOT_SOFTWARE_MODULE_NUMBER";
	static final String DATA_SOFTWARE_MODULE_NUMBER = "DATA_SOFTWARE_MODULE_NUMBER";
	static final String CODE_SOFTWARE_MODULE_NUMBER = "CODE_SOFTWARE_MODULE_NUMBER";
	static final String BOOT_SOFTWARE_SWVERSION = "BOOT_SOFTWARE_SWVERSION";
	static final String BOOT_SOFTWARE_SWVERSION_YYWWPP = "BOOT_SOFTWARE_SWVERSION_YYWWPP";

	static final String BOOT_SOFTWARE_MBNUMBER = "BOOT_SOFTWARE_MBNUMBER";

	/**
	 * Long names of response parameters matched by getCaesarAsamVarID and getCaesarAsamSWNr; every
	 * comparison is case-sensitive.
	 */
	static final String SUPPLIER_HARDWARE_ID_FIELD = "SupplierHardwareIDField";
	static final String BOOT_VERSION = "BootVersion";
	static final String MANUFACTURING_YEAR = "ManufacturingYear";
	static final String MANUFACTURING_MONTH = "ManufacturingMonth";
	static final String MANUFACTURING_DAY = "ManufacturingDay";
	static final String HW_VERSION_YEAR = "HWVersionYear";
	static final String HW_VERSION_WEEK = "HWVersionWeek";
	
	static final String SW_VERSION_YEAR = "SWVersionYear";
	static final String SW_VERSION_WEEK = "SWVersionWeek";

	static final String HW_VERSION_NUMBER_LONG = "HWVersionNumberLong";
	static final String SW_VERSION_NUMBER_LONG = "SWVersionNumberLong";
	static final String SUPPLIER_NAME = "SupplierName";
	static final String VARIANT_NAME = "VariantName";
	static final String ASCII_PART_NUMBER = "ASCIIPartNumber";
	static final String DIAG_VERSION = "DiagVersion";
	static final String HARDWARE_VERSION = "HardwareVersion";
	static final String PATCHLEVEL = "Patchlevel";
	static final String WEEK = "Week";
	static final String YEAR = "Year";
	
	static final String PARTNUMBER_SOFTWARE_FIELD = "PartnumberSoftwareField";
	static final String SOFTWARE_VERSION_FIELD = "SoftwareVersionField";
	static final String READ_FLASH_ID = "ReadFlashID";
	static final String STATUS_INFORMATION = "StatusInformation";
	static final String SOFTWARE_VERSION = "SoftwareVersion";
	static final String DIAGNOSTIC_VERSION = "DiagnosticVersion";

	static final String PARTNUMBER_HARDWARE = "PartnumberHardware";
	/**
	 * Values stored in myDynamicProperty and, for KWP, sent as the first request field; they
	 * decide which SoftwareInfos array a read number lands in.
	 */
	static final String BOOT_SOFTWARE_ID = "Boot_SoftwareID";
	static final String DATA_SOFTWARE_ID = "Data_SoftwareID";
	static final String CODE_SOFTWARE_ID = "Code_SoftwareID";
	static final String UDS = "UDS";

	/**
	 * Capacity of the data and boot SoftwareInfos arrays; initInfoModules only creates those slots
	 * for module indexes below this.
	 */
	static final int ANZAHL_SW_MODULES = 5;
	/**
	 * Capacity of the code SoftwareInfos and FingerprintInfos arrays; a module index must stay
	 * below 30, or the array access in initInfoModules throws.
	 */
	static final int ANZAHL_SW_MODULES_CODE = 30;

	/**
	 * Property names passed to firePropertyChange by the setters below.
	 */
	public static final String PROPERTY_INFOTYPE = "infoType";
	public static final String PROPERTY_ASAM3D = "asam3d";
	public static final String PROPERTY_BUSINESSUNIT = "businessunit";
	public static final String PROPERTY_VERIFICATION = "verification";

	/**
	 * Supplies the nucleus that every accessor below casts to ReadFWInfoNucleus.
	 */
	@Override
	protected Nucleus createNucleus() {
		return new ReadFWInfoNucleus();
	}

	@Override
	public String getXmlTag() {
		return "DC-EcuIDInfo";
	}

	/**
	 * Per-call state shared by all read and mapping methods; startECUinfos creates a new one for
	 * each run, so counters and arrays always start empty.
	 */
	static class RuntimeData {

		/**
		 * Current slot indexes for KWP reads; the ReadFlashID branch of getCaesarAsamSWNr advances
		 * them, so consecutive numbers of one kind land in consecutive slots.
		 */
		public int iCodeModule = 0;
		public int iDataModule = 0;
		public int iBootModule = 0;

		/**
		 * Protocol string from the link's access key, or NO_VALUE; readProtocolDetails derives the
		 * two flags below from it.
		 */
		public String sUsedProtocol;

		/**
		 * Both flags stay false for an unrecognised protocol, and most branches test !isNotKWP, so
		 * such links are handled like KWP.
		 */
		public boolean isNotKWP;
		public boolean isKWP;

		/**
		 * Fixed at construction from isSoftingLink; readFWInfoGAL is non-null only when this is
		 * true.
		 */
		public final boolean bIsGAL;
		public final ReadFWInfoGAL readFWInfoGAL;

		/**
		 * Kind currently being read (CODE, DATA or BOOT_SOFTWARE_ID); it routes values in
		 * getCaesarAsamSWNr and stays empty until an action sets it.
		 */
		public String myDynamicProperty = "";
		/**
		 * Slots are created lazily by initInfoModules and the ReadFlashID branch; setSWVariables
		 * stops at the first null slot, so filled slots must be contiguous from index 0.
		 */
		public SoftwareInfos[] myCodeSWInfos = new SoftwareInfos[ReadFWInfo.ANZAHL_SW_MODULES_CODE];
		public SoftwareInfos[] myDataSWInfos = new SoftwareInfos[ReadFWInfo.ANZAHL_SW_MODULES];
		public SoftwareInfos[] myBootSWInfos = new SoftwareInfos[ReadFWInfo.ANZAHL_SW_MODULES];
		public final FingerprintInfos[] myFingerPrintInfos = new FingerprintInfos[ReadFWInfo.ANZAHL_SW_MODULES_CODE];
		/**
		 * Hardware, date, supplier and diagnostic-version strings, all starting empty;
		 * setCaesarVariantID2Variable tests emptiness to decide which dates to rebuild.
		 */
		public ECUData myEcuHWInfo = new ECUData();

		RuntimeData( final boolean bIsGAL )
		{
			this.bIsGAL = bIsGAL;
			if (bIsGAL) {
				readFWInfoGAL = new ReadFWInfoGAL();
			} else {
				readFWInfoGAL = null;
			}
		}
	}

	/**
	 * Order matters here: old numbers are cleared before anything is read, and the protocol must
	 * be known before readProtocolDetails sets the KWP flags that pick the services and the
	 * parsing. readVariantIDResult is only parsed for actions 0 and 1 and must then hold at least
	 * one response. On the non-GAL path an action outside 0 to 6 logs an error and returns before
	 * anything is written, leaving the cleared variables at NO_VALUE.
	 */
	public void startECUinfos(ExecuteReadFWInfo model, TacticContext context, MCDResult readVariantIDResult) throws CommunicationException, MCDException, DisabledTargetException, ApplicationDataException, ControlFlowException {

		// Resets and disables every software-number variable, so numbers from an earlier run
		// cannot survive a read that returns nothing.
		clearOldFWValues();

		// Throws ApplicationDataException when no link is authored, before any ECU traffic.
		final ICAsam3dLink link = getAsam3dAsAsam3dLink();

		final RuntimeData rtData = new RuntimeData( isSoftingLink(link) );

		readProtocolInfo(link, rtData);
		readProtocolDetails(rtData);

		int action = model.getAction();
		LOGGER.info("Start to Read ECU Info with action: " + action);

		// UDS reads all flashware kinds in one go
		if (action >= 2 && action <= 4) {
			// equalsIgnoreCase needs the exact protocol name, while readProtocolDetails uses
			// contains. Example: action 3 with protocol "uds" becomes 2, so code, data and boot
			// are all read through readFlashwareCaesarASAM.
			if (rtData.sUsedProtocol.equalsIgnoreCase(UDS)) {
				action = 2;
			}
		}

		LOGGER.debug("Case: " + action);
		// The GAL path reads identification and fingerprint whatever the action is, and afterwards
		// only getODXorCBFVersion runs.
		if (rtData.bIsGAL) {
			getSWNrFromECU(link, model, context, rtData);
			getFingerprintFromECU(link, context, model, rtData);
		}
		else {
			switch (action) {
			// Action 0 combines 1 and 2: variant identification from the given result plus all
			// flashware numbers.
			case 0:
				getCaesarAsamVarID(readVariantIDResult, rtData);
				readFlashwareCaesarASAM(model, context, link, rtData);
				break;
			case 1:
				getCaesarAsamVarID(readVariantIDResult, rtData);
				break;
			case 2:
				readFlashwareCaesarASAM(model, context, link, rtData);
				break;
			// Actions 3 to 5 read one software kind each; only the code read also fetches the
			// fingerprint, and only on non-KWP protocols.
			case 3:
				rtData.myDynamicProperty = CODE_SOFTWARE_ID;
				getSWNrFromECU(link, model, context, rtData);
				if (rtData.isNotKWP) {
					getFingerprintFromECU(link, context, model, rtData);
				}
				break;
			case 4:
				rtData.myDynamicProperty = DATA_SOFTWARE_ID;
				getSWNrFromECU(link, model, context, rtData);
				break;
			case 5:
				rtData.myDynamicProperty = BOOT_SOFTWARE_ID;
				getSWNrFromECU(link, model, context, rtData);
				break;
			// Action 6 repeats the protocol evaluation already done above and then continues to
			// the version read and the variable mapping.
			case 6:
				readProtocolDetails(rtData);
				break;
			default:
				LOGGER.error("No specifc value for switch found action: " + action + " - URL: " + getUrlString(),
						new Exception("TRACE ONLY"));
				return;
			}
		}

		// Runs for every action that reaches here. On the non-GAL path it stores the database
		// version for the CBF_VERSION variable; on the GAL path it writes SMRD_VERSION directly.
		getODXorCBFVersion(link, rtData);

		if (!rtData.bIsGAL) {
			// Identification variables are written first; for UDS, setSWVariables then rewrites SW
			// and SW_YYWWPP from the date of code module 0.
			setCaesarVariantID2Variable(rtData);

			setSWVariables(rtData);
		}
	}

	/**
	 * Non-KWP protocols return every software number in one GFN_ReadEcuID response, so after the
	 * code read only the fingerprint is fetched. KWP needs one GFN_ReadFlashID call per kind, each
	 * selected through myDynamicProperty just before the call.
	 */
	private void readFlashwareCaesarASAM(TacticModel model, TacticContext context, final ICAsam3dLink link,
			RuntimeData rtData) throws MCDException, DisabledTargetException, ControlFlowException {


		rtData.myDynamicProperty = CODE_SOFTWARE_ID;
		getSWNrFromECU(link, model, context, rtData);
		if (rtData.isNotKWP) {
			getFingerprintFromECU(link, context, model, rtData);
		} else {

			rtData.myDynamicProperty = DATA_SOFTWARE_ID;
			getSWNrFromECU(link, model, context, rtData);
			rtData.myDynamicProperty = BOOT_SOFTWARE_ID;
			getSWNrFromECU(link, model, context, rtData);
		}
	}

	/**
	 * An enabled number variable is skipped by later number writes in setSWVariables. An enable
	 * object that is not a BooleanVariable is only logged.
	 */
	private void enableSWNr(StringVariableAtom pFW) {
		BooleanValue b = pFW.getEnableObject();

		if (b instanceof BooleanVariable) {
			((BooleanVariable)b).setBooleanValue(Boolean.TRUE);
		} else {
			LOGGER.warn("No boolean variable found to set TRUE in " + pFW.getIdentifier());
		}
	}

	/**
	 * Counterpart used by clearOldFWValues, so each run starts with all number variables disabled.
	 */
	private void disableSWNr(StringVariableAtom pFW) {
		final BooleanValue b = pFW.getEnableObject();

		if (b instanceof BooleanVariable) {
			((BooleanVariable)b).setBooleanValue(Boolean.FALSE);
		} else {
			LOGGER.warn("No boolean variable found to set FALSE in " + pFW.getIdentifier());
		}
	}

	/**
	 * Picks the service by path and protocol, fills its request fields, executes it and parses the
	 * responses into rtData. A null result, or an error result without an MCDError, raises
	 * DisabledTargetException, which is caught below so the read just ends with rtData unchanged.
	 * A CommunicationException ends non-GAL reads, but on the GAL path parsing still goes on from
	 * the job's stored response.
	 */
	private void getSWNrFromECU(final ICAsam3dLink link, final TacticModel model, final TacticContext context,
			final RuntimeData rtData) throws MCDException, ControlFlowException {
		final ICAsam3dDiagComPrimitive service;
		if (!rtData.bIsGAL) {
			if (rtData.isNotKWP) {
				LOGGER.debug("Read GFN_ReadEcuID: " + rtData.sUsedProtocol);
				service = link.getServiceById("GFN_ReadEcuID");
			} else {
				LOGGER.debug("Read GFN_ReadFlashID: " + rtData.sUsedProtocol);
				service = link.getServiceById("GFN_ReadFlashID");
			}
		} else {
			LOGGER.debug("Read JobEcuIdentification: " + rtData.sUsedProtocol);
			service = link.getServiceById("JobEcuIdentification");
		}

		// The observer attributes carry the request parameters into the execution call.
		final ObserverAttributes att = ObserverAttributesFactory.createObserverAttributes(context, model);

		final Object[] dynamicPropertyFields;
		if (!rtData.bIsGAL) {
			dynamicPropertyFields = ((Asam3dDiagComPrimitive) service).getDynamicPropertyFields();
			// Non-KWP fields ask for all part numbers, versions, suppliers and diagnostic versions
			// at once, with the business-unit label in field 1; the fields are positional, so the
			// service must expose at least five.
			if (rtData.isNotKWP) {
				((StringVariable) dynamicPropertyFields[0]).setStringValue("All Partnumber Types");
				((StringVariable) dynamicPropertyFields[1]).setStringValue(getBusinessUnitasString());
				((StringVariable) dynamicPropertyFields[2]).setStringValue("All Version Types");
				((StringVariable) dynamicPropertyFields[3]).setStringValue("All Supplier Types");
				((StringVariable) dynamicPropertyFields[4]).setStringValue("All DiagVersions");
			} else {
				((StringVariable) dynamicPropertyFields[0]).setStringValue(rtData.myDynamicProperty);
			}
		} else {
			// GAL jobs take their request parameters from the job itself; setGALDynamicProperties
			// adjusts them, and the finally block restores the preset values.
			dynamicPropertyFields = ((ICAsam3dDefaultJob) service).getRequestParameters();
			rtData.readFWInfoGAL.setGALDynamicProperties(this, service);
		}

		att.setRequestParameters(dynamicPropertyFields);

		int loops;
		MCDResult mcdResult = null;
		MCDResponses mcdResponses = null;

		LOGGER.debug("Read: " + rtData.myDynamicProperty);
		try {
			loops = 0;
			// With loops <= 3 the loop allows up to four calls: loops is 1 after the first call,
			// and the loop exits at the first non-null result or when loops reaches 4.
			do {
				if (service instanceof Asam3dExecutable) {
					mcdResult = ReadFWInfoUtil.callJob((Asam3dExecutable) service, att);
				} else {
					mcdResult = service.executeSync(att);
				}
				loops++;
			} while ((mcdResult == null) && (loops <= 3));

			// More than one call means at least one null result; this is logged and reported
			// through FuSoKoCommon.logManually with the link's short id.
			if (loops > 1) {
				LOGGER.error("ECU_CONTEXT read JOBECUIDENT loops: " + loops + " result: " + mcdResult);
				FuSoKoCommon.logManually("ECU_CONTEXT", "JOBECUIDENT_LOOPS-" + link.getMCDShortId(),
						Integer.toString(loops));
			}

			if (mcdResult == null) {
				LOGGER.error("Couldn't read " + rtData.myDynamicProperty + " Result was null");
				throw new DisabledTargetException(this, "executeSync returned null");
			}
			if (mcdResult.hasError()) {
				LOGGER.error("Couldn't read " + rtData.myDynamicProperty + " Result was had errors");
				final MCDError mcdError = mcdResult.getError();
				if (mcdError != null) {
					// The translated exception ends the read like the failures above only if it is
					// one of the two types caught below; otherwise it propagates.
					throw FuSoKoComm.translateMCDError(service, mcdError);
				} else {
					throw new DisabledTargetException(this, "result has errors but does not provide an error");
				}
			}
			mcdResponses = mcdResult.getResponses();
		} catch (final DisabledTargetException e) {
			LOGGER.error("Couldn't read " + rtData.myDynamicProperty + " Target was disabled!", e);
			return;
		} catch (final CommunicationException e) {
			if (!rtData.bIsGAL) {
				LOGGER.warn("Couldn't read " + rtData.myDynamicProperty
						+ " from ECU. Maybe the ECU has no such Softwarenumber");
				return;
			}
			LOGGER.warn("a ecu communication exception is thrown. Try to read data.");
		} finally {
			if (rtData.bIsGAL) {
				rtData.readFWInfoGAL.setPresetGALDynamicProperties( service );
			}
		}

		// Every top-level parameter starts at module index 0; field containers inside it assign
		// their own indexes.
		if (!rtData.bIsGAL) {
			// Every failure above returns on the non-GAL path, so mcdResponses is set whenever
			// this point is reached.
			final long flashwareCount = mcdResponses.getCount();

			for (long i = 0; i < flashwareCount; i++) {
				final MCDResponse mcdFWResponse = mcdResponses.getItemByIndex(i);
				final MCDResponseParameters mcdFWRespParam = mcdFWResponse.getResponseParameters();
				final long flashwareParamCount = mcdFWRespParam.getCount();
				LOGGER.debug("Flashware Parameter: " + flashwareParamCount);

				for (long j = 0; j < flashwareParamCount; j++) {
					getCaesarAsamSWNr(mcdFWRespParam.getItemByIndex(j), 0, rtData);
				}
			}
			return;
		}

		// On the GAL path the data comes from the job's PosResponse child, not from mcdResult,
		// which is why this part also runs after a CommunicationException.
		if( false == service instanceof Asam3dDefaultJob )
		{
			LOGGER.error("JobEcuIdentification is not instance of Asam3dDefaultJob. Current class: " + service.getClass());
		}
		else
		{
			final Asam3dDefaultJob job = (Asam3dDefaultJob) service;
			final Asam3dResponse resp = (Asam3dResponse) job.findChild("PosResponse");

			if (resp == null) {
				LOGGER.error("Positive response not found");
				return;
			}

			final MCDResponse mcdresp = resp.getMCDResponse();

			if( null == mcdresp )
			{
				LOGGER.error("No result from Asam3dResponse");
				return;
			}
			final MCDResponseParameters repParams = mcdresp.getResponseParameters();
			if( repParams.getCount() <= 0 )
			{
				return;
			}

			// Only the first top-level parameter is used; its children are the single
			// identification items, passed one by one to ReadFWInfoGAL.
			final MCDResponseParameter resParam = repParams.getItemByIndex(0);
			final MCDResponseParameters responseParameters = resParam.getParameters();
			final long count = responseParameters.getCount();
			LOGGER.debug("Found " + count + " items in positive response");

			for (long i = 0; i < count; i++) {
				final MCDResponseParameter respParam = responseParameters.getItemByIndex(i);
				rtData.readFWInfoGAL.getEcuInfoFromGAL(this, respParam, 0, rtData);
			}
		}
	}

	/**
	 * Reads the fingerprint service and parses it like the software numbers: non-GAL results go
	 * through getCaesarAsamSWNr, which stores StatusInformation per module, and GAL results go
	 * through ReadFWInfoGAL. A missing service, an exception, a null result or an error result
	 * only logs and returns.
	 */
	private void getFingerprintFromECU(ICAsam3dLink link, TacticContext context, TacticModel model, RuntimeData rtData)
			throws MCDException, ControlFlowException {
		final ICAsam3dDiagComPrimitive service;
		MCDResult mcdReturn = null;
		MCDResponse mcdFWResponse;
		MCDResponseParameters mcdFWRespParams;
		MCDResponseParameter mcdFWParams;
		MCDResponses mcdResponses;

		if (!rtData.bIsGAL) {
			LOGGER.debug("Read GFN_ReadFingerPrint");
			service = link.getServiceById("GFN_ReadFingerPrint");
		} else {
			service = link.getServiceById("JobReadFingerprint");
		}
		if (service == null) {
			LOGGER.warn("Couldn't read Fingerprint");
			return;
		}

		try {
			ObserverAttributes att = ObserverAttributesFactory.createObserverAttributes(context, model);

			int loops = 0;
			// Same retry rule as getSWNrFromECU: at most four calls, stopping at the first
			// non-null result.
			do {
				if (service instanceof Asam3dExecutable) {
					// Resets the job's stored result to null before each attempt, so the attempt
					// starts without the result of an earlier run; the values before and after are
					// logged.
					if (service instanceof Asam3dJobSupport) {
						LOGGER.info("Old Job result: " + ((Asam3dJobSupport) service).getMCDResult());
						((Asam3dJobSupport) service).setMCDResult(null, att);
						LOGGER.info("Cleared old Job result: " + ((Asam3dJobSupport) service).getMCDResult());
					}
					mcdReturn = ReadFWInfoUtil.callJob((Asam3dExecutable) service, att);
				} else {
					mcdReturn = service.executeSync(att);
				}

				loops++;
			} while ((mcdReturn == null) && (loops <= 3));
			if (loops > 1) {
				LOGGER.error("ECU_CONTEXT read FINGERPRINT loops: " + loops + " result: " + mcdReturn);
				FuSoKoCommon.logManually("ECU_CONTEXT", "FINGERPRINT_LOOPS-" + link.getMCDShortId(),
						Integer.toString(loops));
			}
		} catch (final CommunicationException e) {
			LOGGER.warn("Couldn't read Fingerprint", e);
			return;
		} catch (final DisabledTargetException e) {
			LOGGER.warn("Couldn't read Fingerprint", e);
			return;
		}

		// Unlike getSWNrFromECU, an error result is not turned into an exception; existing
		// FingerprintInfos keep their default status of -2.
		if ((mcdReturn == null) || mcdReturn.hasError()) {
			LOGGER.warn("Reading fingerprint failed with unknown reason");
			return;
		}
		mcdResponses = mcdReturn.getResponses();
		final long count = mcdResponses.getCount();

		for (long i = 0; i < count; i++) {
			mcdFWResponse = mcdResponses.getItemByIndex(i);
			mcdFWRespParams = mcdFWResponse.getResponseParameters();
			final long resParamCount = mcdFWRespParams.getCount();
			LOGGER.debug("Flashware Parameter: " + resParamCount);

			for (long i1 = 0; i1 < resParamCount; i1++) {
				mcdFWParams = mcdFWRespParams.getItemByIndex(i1);
				if (!rtData.bIsGAL) {
					getCaesarAsamSWNr(mcdFWParams, 0, rtData);
				}
				else {
					rtData.readFWInfoGAL.getEcuInfoFromGAL(this, mcdFWParams, 0, rtData);
				}
			}
		}
	}

	/**
	 * Merged links use the location of the currently selected runtime variant; other links use the
	 * one FuSoKoComm resolves. On success the ECU base variant is also written as ECU_NAME. If the
	 * location or its access key is missing, the protocol becomes NO_VALUE, so later string tests
	 * never meet a null protocol.
	 */
	private void readProtocolInfo(final ICAsam3dLink link, final RuntimeData rtData) throws MCDException {
		MCDDbLocation mcdDbLocation;

		if (link instanceof Asam3dDcxMergedLink) {
			mcdDbLocation = ((IAsam3dLink) link)
					.getMCDDbLocationForVariant(((IAsam3dLink) link).getSelectedRuntimeVariant());
		} else {
			mcdDbLocation = FuSoKoComm.getMCDDbLocation(link);
		}

		if (mcdDbLocation != null) {
			final MCDAccessKey mcdAccessKey = mcdDbLocation.getAccessKey();
			if (mcdAccessKey != null) {
				final String sProtocol = mcdAccessKey.getProtocol();

				ReadFWInfoUtil.setStringEcuVersion( this, ReadFWInfo.ECU_NAME, mcdAccessKey.getEcuBaseVariant());

				LOGGER.debug("Protokoll: " + sProtocol);

				rtData.sUsedProtocol =  sProtocol;
				return;
			}
		}
		LOGGER.error("Failed to retrieve MCDDbLocation or MCDAccessKey from link: " + ((link != null) ? link.asContainerAtom().getUrlString() : "null"));
		rtData.sUsedProtocol = NO_VALUE;
	}

	/**
	 * startECUinfos ignores the returned string; only the stored or written version has an effect.
	 */
	private String getODXorCBFVersion(ICAsam3dLink link, RuntimeData rtData) throws CommunicationException, MCDException {
		String sODXVers;

		if (!rtData.bIsGAL) {
			String sCBFVers = ((Asam3dLink) link).getDBDataVersion();
			rtData.myEcuHWInfo.sCBFVersion = sCBFVers;
			LOGGER.debug("CBF Version: " + sCBFVers);
			return sCBFVers;
		}

		sODXVers = rtData.readFWInfoGAL.getSmrdVersion((com.teradyne.ds.gradex.core.asam3d.Asam3dLink) link);
		ReadFWInfoUtil.setStringEcuVersion( this, ReadFWInfo.SMRD_VERSION, sODXVers);

		return sODXVers;
	}

	/**
	 * Recursively walks one response parameter by its type code and stores what it recognises by
	 * long name. iModule is the slot for per-module values and is passed down unchanged, except
	 * under the field containers in the 15/17/18 branch, where each child gets its own index. KWP
	 * numbers and versions use the per-kind counters in rtData instead. Unknown types and names
	 * are ignored.
	 */
	private void getCaesarAsamSWNr(MCDResponseParameter resParam, int iModule, RuntimeData rtData)
			throws MCDException {
		MCDResponseParameters resParamParameters;
		MCDValue value;

		// Creates the slots for iModule before any branch writes to them; counter-indexed data and
		// boot writes rely on slots made here or in the ReadFlashID branch.
		initInfoModules(iModule, rtData);

		String sDynamicPropertyName;
		// The long name that carries a software number differs between the non-KWP and KWP
		// families.
		if (rtData.isNotKWP) {
			sDynamicPropertyName = "PartnumberSoftware";
		} else {
			sDynamicPropertyName = "PartNumber";
		}
		switch (resParam.getType()) {
		// Type 1 values are read as strings.
		case 1:
			value = resParam.getValue();
			if (value == null) {
				LOGGER.debug("No value available from " + resParam.getLongName());
			} else {
				if (resParam.getLongName().equals(sDynamicPropertyName)) {
					String softwareID = value.getValueAsString();
					LOGGER.debug("SW gefunden: " + softwareID);

					// Non-KWP code numbers go to the module index of the enclosing field, KWP ones
					// to the running code counter; data and boot numbers always use their
					// counters. With an empty myDynamicProperty nothing is stored.
					if (CODE_SOFTWARE_ID.equals(rtData.myDynamicProperty)) {
						if (rtData.isNotKWP) {
							rtData.myCodeSWInfos[iModule].sSNr = softwareID;
						} else {
							rtData.myCodeSWInfos[rtData.iCodeModule].sSNr = softwareID;
						}
					} else if (DATA_SOFTWARE_ID.equals(rtData.myDynamicProperty)) {
						rtData.myDataSWInfos[rtData.iDataModule].sSNr = softwareID;
					} else if (BOOT_SOFTWARE_ID.equals(rtData.myDynamicProperty)) {
						rtData.myBootSWInfos[rtData.iBootModule].sSNr = softwareID;
					}
				}
				if (resParam.getLongName().equals(PARTNUMBER_HARDWARE)) {
					final String hardwarePartNumber = value.getValueAsString();
					LOGGER.debug("HW-Nummer UDS: " + hardwarePartNumber);
					rtData.myEcuHWInfo.sHWSNr = hardwarePartNumber;
				}
			}
			break;
		// Type 11 values are read with getUint32.
		case 11:
			final String longName = resParam.getLongName();
			value = resParam.getValue();
			if (value == null) {
				LOGGER.debug("No value available from " + longName);
			} else {
				final long uInt32Value = value.getUint32();
				if (longName.equals(DIAGNOSTIC_VERSION)) {
					// Pads the lower-case hex form to at least six digits: 0x1A05 gives "1a05",
					// then "001a05". setCaesarVariantID2Variable parses it back in base 16 for
					// DIOVAR.
					String sDioVarHex = Integer.toHexString( (int)uInt32Value );
					if( sDioVarHex.length() < 6 )
					{
						for( int i = sDioVarHex.length(); i < 6; i++ )
							sDioVarHex = "0" + sDioVarHex;
					}
					rtData.myEcuHWInfo.sDioVarHexKWP = sDioVarHex;
				}
				if (longName.equals(SOFTWARE_VERSION)) {
					// The version goes into the slot of the current counter for the kind being
					// read, so it pairs with the number stored from the same response.
					if (rtData.myDynamicProperty.equals(CODE_SOFTWARE_ID)) {
						rtData.myCodeSWInfos[rtData.iCodeModule].iSWVersionKWP = uInt32Value;
						LOGGER.debug("SW Version Code [" + (rtData.iCodeModule) + "]: " + uInt32Value);
					} else if (rtData.myDynamicProperty.equals(DATA_SOFTWARE_ID)) {
						rtData.myDataSWInfos[rtData.iDataModule].iSWVersionKWP = uInt32Value;
						LOGGER.debug("SW Version Data [" + (rtData.iDataModule) + "]: " + uInt32Value);
					} else if (rtData.myDynamicProperty.equals(BOOT_SOFTWARE_ID)) {
						rtData.myBootSWInfos[rtData.iBootModule].iSWVersionKWP = uInt32Value;
						LOGGER.debug("SW Version Boot [" + (rtData.iBootModule) + "]: " + uInt32Value);
					}
				}
				if (longName.equals(STATUS_INFORMATION)) {
					// Stored per module index; setSWVariables copies it to the STATUSINFORMATION
					// variable with the matching ID suffix.
					rtData.myFingerPrintInfos[iModule].setStatusInfo(uInt32Value);
					LOGGER.debug("Fingerprint: " + uInt32Value);
				}
			}
			break;
		// Types 15, 17 and 18 are containers: all children are walked first, then some container
		// names are also read as groups of 8-bit items.
		case 15:
		case 17:
		case 18:
			resParamParameters = resParam.getParameters();
			final String resParamLongName = resParam.getLongName();
			final long count = resParamParameters.getCount();

			int i;
			for (i = 0; i < count; i++) {
				// For these field names each child is its own module, so child i goes to slot i; a
				// PartnumberSoftwareField with three entries fills code slots 0, 1 and 2. None of
				// the group names below is one of these names, so those loops keep the inherited
				// iModule.
				if (resParamLongName.equals(SOFTWARE_VERSION_FIELD)
						|| resParamLongName.equals(PARTNUMBER_SOFTWARE_FIELD)
						|| (FINGER_PRINT_FIELD.equals(resParamLongName)
						|| ("Software version".equals(resParamLongName)))) {
					iModule = i;
				}

				getCaesarAsamSWNr(resParamParameters.getItemByIndex(i), iModule, rtData);
			}

			// Year, week and patchlevel are stored as decimal strings in the code slot; items 21,
			// 7 and 3 give "21", "7" and "3", which setSWVariables pads and joins.
			if (resParamLongName.equals(SOFTWARE_VERSION)) {
				for (i = 0; i < count; i++) {
					final MCDResponseParameter item = resParamParameters.getItemByIndex(i);
					final MCDValue itemValue = item.getValue();
					final String itemLongName = item.getLongName();

					if (itemValue == null) {
						LOGGER.debug("No value available from " + itemLongName);
					} else {
						short itemValueUint8 = itemValue.getUint8();
						if (itemLongName.equals(YEAR)) {
							rtData.myCodeSWInfos[iModule].sYear = String.valueOf(itemValueUint8);
							LOGGER.debug("Software Version Year: [" + iModule + "]: "
									+ rtData.myCodeSWInfos[iModule].sYear);
						}
						if (itemLongName.equals(WEEK)) {
							rtData.myCodeSWInfos[iModule].sWeek = String.valueOf(itemValueUint8);
							LOGGER.debug("Software Version Week: [" + iModule + "]: "
									+ rtData.myCodeSWInfos[iModule].sWeek);
						}
						if (itemLongName.equals(PATCHLEVEL)) {
							rtData.myCodeSWInfos[iModule].sPatchlevel = String.valueOf(itemValueUint8);
							LOGGER.debug("Software Version Patchlevel [" + iModule + "]: "
									+ rtData.myCodeSWInfos[iModule].sPatchlevel);
						}
					}
				}
			}

			// Hardware version parts go into the single ECUData record, in decimal.
			if (resParamLongName.equals(HARDWARE_VERSION)) {
				for (i = 0; i < count; i++) {
					final MCDResponseParameter item = resParamParameters.getItemByIndex(i);
					final String longNameHW = item.getLongName();
					final MCDValue valueHW = item.getValue();

					if (valueHW == null) {
						LOGGER.debug("No value available from " + longNameHW);
					} else {
						String hwStringValue = String.valueOf(valueHW.getUint8());
						if (longNameHW.equals(YEAR)) {
							LOGGER.debug("Hardware Version Year: " + hwStringValue);
							rtData.myEcuHWInfo.sHWYear = hwStringValue;
						}
						if (longNameHW.equals(WEEK)) {
							LOGGER.debug("Hardware Version Week: " + hwStringValue);
							rtData.myEcuHWInfo.sHWWeek = hwStringValue;
						}
						if (longNameHW.equals(PATCHLEVEL)) {
							LOGGER.debug("Hardware Version Patchlevel: " + hwStringValue);
							rtData.myEcuHWInfo.sHWPatchlevel = hwStringValue;
						}
					}
				}
			}

			// Boot version parts also go into ECUData in decimal; setCaesarVariantID2Variable
			// joins them only for non-KWP protocols.
			if (resParamLongName.equals(BOOT_VERSION)) {
				for (i = 0; i < count; i++) {
					final MCDResponseParameter item = resParamParameters.getItemByIndex(i);
					MCDValue itemValue = item.getValue();
					final String itemLongName = item.getLongName();

					if (itemValue == null) {
						LOGGER.debug("No value available from " + item.getLongName());
					} else {
						short itemValueUint8 = itemValue.getUint8();
						if (itemLongName.equals(YEAR)) {
							LOGGER.debug("Boot Version Year: : " + itemValueUint8);
							rtData.myEcuHWInfo.sBootVersYear = String.valueOf(itemValueUint8);
						}
						if (itemLongName.equals(WEEK)) {
							LOGGER.debug("Boot Version Week: : " + itemValueUint8);
							rtData.myEcuHWInfo.sBootVersWeek = String.valueOf(itemValueUint8);
						}
						if (itemLongName.equals(PATCHLEVEL)) {
							LOGGER.debug("Boot Version Patchlevel: : " + itemValueUint8);
							rtData.myEcuHWInfo.sBootVersPatchlevel = String.valueOf(itemValueUint8);
						}
					}
				}
			}

			// Only the first child is read, as a decimal string from getUint32; the count check
			// skips an empty container.
			if (resParamLongName.equals(SUPPLIER_HARDWARE_ID_FIELD) && (count > 0)) {
				final MCDResponseParameter firstItem = resParamParameters.getItemByIndex(0);
				final MCDValue firstItemValue = firstItem.getValue();
				if (firstItemValue == null) {
					LOGGER.debug("No value available from " + firstItem.getLongName());
				} else {
					rtData.myEcuHWInfo.sSupplier = String.valueOf(firstItemValue.getUint32());
					LOGGER.debug("Supplier UDS: " + rtData.myEcuHWInfo.sSupplier);
				}
			}
			break;
		// Type 16: only the first child is walked. A ReadFlashID container closes one flashware
		// entry, so the current kind's counter then moves on and a fresh slot is created. Two
		// ReadFlashID entries in a code read store numbers at slots 0 and 1 and leave iCodeModule
		// at 2, with an empty slot 2.
		case 16:
			if (resParam.getParameters().getCount() > 0) {
				getCaesarAsamSWNr(resParam.getParameters().getItemByIndex(0), iModule, rtData);
				if (resParam.getLongName().equals(READ_FLASH_ID)) {
					try {
						if (rtData.myDynamicProperty.equals(CODE_SOFTWARE_ID)) {
							rtData.iCodeModule = rtData.iCodeModule + 1;
							if (rtData.myCodeSWInfos[rtData.iCodeModule] == null) {
								rtData.myCodeSWInfos[rtData.iCodeModule] = new SoftwareInfos();
							}
						}
						if (rtData.myDynamicProperty.equals(DATA_SOFTWARE_ID)) {
							rtData.iDataModule = rtData.iDataModule + 1;
							if (rtData.myDataSWInfos[rtData.iDataModule] == null) {
								rtData.myDataSWInfos[rtData.iDataModule] = new SoftwareInfos();
							}
						}
						if (rtData.myDynamicProperty.equals(BOOT_SOFTWARE_ID)) {
							rtData.iBootModule = rtData.iBootModule + 1;
							if (rtData.myBootSWInfos[rtData.iBootModule] == null) {
								rtData.myBootSWInfos[rtData.iBootModule] = new SoftwareInfos();
							}
						}
					} catch (IndexOutOfBoundsException e) {
						// Reached once more entries arrive than slots exist (30 code, 5 data or
						// boot); ArrayIndexOutOfBoundsException is a subclass of the caught type.
						LOGGER.error("More SW-Numbers as available arrays.");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Code and fingerprint slots are always created; data and boot slots only for indexes below 5.
	 * An index of 30 or more throws at the first array access.
	 */
	private void initInfoModules(int iModule, RuntimeData rtData) {
		if (rtData.myCodeSWInfos[iModule] == null) {
			rtData.myCodeSWInfos[iModule] = new SoftwareInfos();
		}
		if (rtData.myFingerPrintInfos[iModule] == null) {
			rtData.myFingerPrintInfos[iModule] = new FingerprintInfos();
		}
		if (iModule < ANZAHL_SW_MODULES) {
			if (rtData.myDataSWInfos[iModule] == null) {
				rtData.myDataSWInfos[iModule] = new SoftwareInfos();
			}
			if (rtData.myBootSWInfos[iModule] == null) {
				rtData.myBootSWInfos[iModule] = new SoftwareInfos();
			}
		}
	}

	/**
	 * Only the first response of the result is read, so it must contain at least one. Each
	 * parameter with a value is matched by long name, and KWP-only names are gated by !isNotKWP.
	 * Every parameter is also offered to the week/year and manufacturing-date readers, which
	 * ignore names they do not know. The return value is always -1 and is not used.
	 */
	private int getCaesarAsamVarID(MCDResult presult, RuntimeData rtData) throws MCDException {
		MCDValue value;

		final MCDResponses responses = presult.getResponses();
		final MCDResponse response = responses.getItemByIndex(0);

		final MCDResponseParameters responseparam = response.getResponseParameters();
		final long count = responseparam.getCount();

		for (long i = 0; i < count; i++) {
			final MCDResponseParameter item = responseparam.getItemByIndex(i);
			final String itemLongName = item.getLongName();

			value = item.getValue();
			if (value == null) {
				LOGGER.debug("No value available from " + itemLongName);
			} else {
				if (!rtData.isNotKWP && (itemLongName.equals(DIAG_VERSION))) {
					readKWPDiagVersion(value, rtData);
				} else if (!rtData.isNotKWP && (itemLongName.equals(ASCII_PART_NUMBER))) {
					rtData.myEcuHWInfo.sHWSNr = value.getValueAsString();
					LOGGER.debug("MBSachnummer(KWP): " + rtData.myEcuHWInfo.sHWSNr);
				} else if (itemLongName.equals(VARIANT_NAME)) {
					readVariantName(value, rtData);
				} else if (itemLongName.equals(SUPPLIER_NAME)) {
					rtData.myEcuHWInfo.sSupplier = value.getValueAsString();
					LOGGER.debug("Hersteller: " + rtData.myEcuHWInfo.sSupplier);
				} else if (itemLongName.equals(SW_VERSION_NUMBER_LONG)) {
					readKWPSoftwareVersionNumberLong(value, rtData);
				} else if (itemLongName.equals(HW_VERSION_NUMBER_LONG)) {
					readKWPHardwarVersionNumberLong(value, rtData);
				}

				// Exact match against UDS, unlike the contains test in readProtocolDetails. A byte
				// of 35 becomes "23" through the KWP reader (hex) but "35" through the UDS reader
				// (decimal).
				if (!UDS.equals(rtData.sUsedProtocol)) {
					readKWPWeekYearVersion(itemLongName, value, rtData);
				} else {
					readUDSWeekYearVersion(itemLongName, value, rtData);
				}

				readManufactoringDayMonthYear(itemLongName, value, rtData);
			}
		}
		return -1;
	}

	/**
	 * Kept as decimal strings; setCaesarVariantID2Variable builds a manufacturing date only for
	 * KWP and only when a day was read.
	 */
	private void readManufactoringDayMonthYear(String sLongName, MCDValue value, RuntimeData rtData)
			throws MCDException {
		if (sLongName.equals(MANUFACTURING_DAY)) {
			rtData.myEcuHWInfo.sManufDay = String.valueOf(value.getUint8());
		} else if (sLongName.equals(MANUFACTURING_MONTH)) {
			rtData.myEcuHWInfo.sManufMonth = String.valueOf(value.getUint8());
		} else if (sLongName.equals(MANUFACTURING_YEAR)) {
			rtData.myEcuHWInfo.sManufYear = String.valueOf(value.getUint8());
		}
	}

	/**
	 * Separate ifs instead of else-if; a name matches at most one of them, so the effect is the
	 * same.
	 */
	private void readUDSWeekYearVersion(String sLongName, MCDValue value, RuntimeData rtData) throws MCDException {
		if (sLongName.equals(SW_VERSION_WEEK)) {
			rtData.myEcuHWInfo.sSWWeek = String.valueOf(value.getUint8());
		}
		if (sLongName.equals(SW_VERSION_YEAR)) {
			rtData.myEcuHWInfo.sSWYear = String.valueOf(value.getUint8());
		}
		if (sLongName.equals(HW_VERSION_WEEK)) {
			rtData.myEcuHWInfo.sHWWeek = String.valueOf(value.getUint8());
		}
		if (sLongName.equals(HW_VERSION_YEAR)) {
			rtData.myEcuHWInfo.sHWYear = String.valueOf(value.getUint8());
		}
	}

	/**
	 * Rendered in hex: a byte of 0x21 (33) gives "21".
	 */
	private void readKWPWeekYearVersion(String sLongName, MCDValue value, RuntimeData rtData) throws MCDException {
		if (sLongName.equals(SW_VERSION_WEEK)) {
			rtData.myEcuHWInfo.sSWWeek = Integer.toHexString(value.getUint8());
		} else if (sLongName.equals(SW_VERSION_YEAR)) {
			rtData.myEcuHWInfo.sSWYear = Integer.toHexString(value.getUint8());
		} else if (sLongName.equals(HW_VERSION_WEEK)) {
			rtData.myEcuHWInfo.sHWWeek = Integer.toHexString(value.getUint8());
		} else if (sLongName.equals(HW_VERSION_YEAR)) {
			rtData.myEcuHWInfo.sHWYear = Integer.toHexString(value.getUint8());
		}
	}

	/**
	 * Only a five-digit hex value is padded and split: 0x12345 gives "12345", then "012345", then
	 * "01/23 45". Any other length is stored as plain hex, so 0x123456 stays "123456". A non-empty
	 * sHWDate stops setCaesarVariantID2Variable from rebuilding it from week and year.
	 */
	private void readKWPHardwarVersionNumberLong(MCDValue value, RuntimeData rtData) throws MCDException {
		long lHWDate;

		lHWDate = value.getUint32();

		String sHWDate = Integer.toHexString((int) lHWDate);
		int n;
		if (sHWDate.length() < 6) {
			if (sHWDate.length() > 4) {
				for (n = sHWDate.length(); n < 6; n++) {
					sHWDate = "0" + sHWDate;
				}
				sHWDate = sHWDate.substring(0, 2) + "/"
						+ sHWDate.substring(2, 4) + " " + sHWDate.substring(4, 6);
			}
		}

		rtData.myEcuHWInfo.sHWDate = sHWDate;
	}

	/**
	 * Pads to six hex digits and splits as "XX/XX XX": 0x1234 gives "1234", "001234", "00/12 34".
	 * A wider value keeps its first six digits, so 0x1234567 gives "12/34 56".
	 */
	private void readKWPSoftwareVersionNumberLong(MCDValue value, RuntimeData rtData) throws MCDException {
		long lSWDate;

		lSWDate = value.getUint32();

		String sSWDate = Integer.toHexString((int) lSWDate);
		int n;
		if (sSWDate.length() < 6) {
			for (n = sSWDate.length(); n < 6; n++) {
				sSWDate = "0" + sSWDate;
			}
		}

		sSWDate = sSWDate.substring(0, 2) + "/" + sSWDate.substring(2, 4) + " "
				+ sSWDate.substring(4, 6);

		rtData.myEcuHWInfo.sSWDate = sSWDate;
	}

	/**
	 * DIAGVERSION receives the name in both branches; UNKNOWN_VARIANT is true only for a null or
	 * empty name. A read failure in getStringResParam yields NO_VALUE, which counts as a known
	 * variant. For non-KWP protocols the name also sets the BOOTLOADER flag.
	 */
	protected void readVariantName(MCDValue value, RuntimeData rtData) throws MCDException {
		String sVariantName;

		sVariantName = getStringResParam(value);
		if ((sVariantName == null) || sVariantName.equals("")) {
			ReadFWInfoUtil.setStringEcuVersion( this, ReadFWInfo.DIAGVERSION, sVariantName);
			ReadFWInfoUtil.setBooleanInEcuVersion( this, ReadFWInfo.UNKNOWN_VARIANT, true);
		} else {
			ReadFWInfoUtil.setStringEcuVersion( this, ReadFWInfo.DIAGVERSION, sVariantName);
			ReadFWInfoUtil.setBooleanInEcuVersion( this, ReadFWInfo.UNKNOWN_VARIANT, false);
		}
		if (rtData.isNotKWP) {
			testIsBootloader(sVariantName);
		}

		LOGGER.debug("Variantenname: " + sVariantName);
	}

	/**
	 * Builds the hex form for DIOVAR_HEX and a "high/low" decimal form for DIOVAR. Example: 0x1A05
	 * gives "1A05"; high byte "1A" is 26 and low byte "05" is 5, so sDioVarKWP is "26/5". For KWP,
	 * a low byte from 0xE0 to 0xFF sets BOOTLOADER and any other clears it. Data types other than
	 * 3, 10 and 11 are only logged and treated as 0.
	 */
	protected void readKWPDiagVersion(MCDValue value, final RuntimeData rtData) throws MCDException {
		int iVariantVersion = 0;
		String sVariantVersionHEX;
		String sVariantVersHighByte, sVariantVersLowByte;
		int iVariantVersLowByte;

		int iType = value.getDataType();
		if (3 == iType)
		{
			String sVersion = value.getValueAsString();
			iVariantVersion = Integer.parseInt(sVersion);
		} else if (11 == iType)
		{
			iVariantVersion = (int) value.getUint32();
		} else if (10 == iType)
		{
			iVariantVersion = (int) value.getUint16();
		} else {
			LOGGER.debug("Unknown DataType in Variant-Version");
		}
		LOGGER.debug("Diagversion int from ASAM: " + iVariantVersion);

		sVariantVersionHEX = Integer.toHexString(iVariantVersion).toUpperCase();

		// An odd digit count gets one leading zero so the string holds whole bytes; "305" becomes
		// "0305".
		if ((sVariantVersionHEX.length() % 2) != 0) {
			sVariantVersionHEX = "0" + sVariantVersionHEX;
		}

		rtData.myEcuHWInfo.sDioVarHexKWP = sVariantVersionHEX;
		LOGGER.debug("Diagversion hex: " + sVariantVersionHEX);

		// The padded copy only feeds the byte split below; sDioVarHexKWP already holds the
		// unpadded form.
		sVariantVersionHEX = ReadFWInfoUtil.addZeroBefore(sVariantVersionHEX, 4);

		// Only the first four digits are split: 0x1A205 gives "01A205", so the bytes come from
		// "01A2" and the result is "1/162".
		if (sVariantVersionHEX.length() >= 4) {
			sVariantVersHighByte = sVariantVersionHEX.substring(0, 2);
			sVariantVersHighByte = String.valueOf(Integer.valueOf(sVariantVersHighByte, 16));
			sVariantVersLowByte = sVariantVersionHEX.substring(2, 4);
			iVariantVersLowByte = Integer.valueOf(sVariantVersLowByte, 16).intValue();

			if (!rtData.isNotKWP) {
				if (((iVariantVersLowByte >= 0xE0) && (iVariantVersLowByte <= 0xFF))) {
					ReadFWInfoUtil.setBooleanInEcuVersion( this, ReadFWInfo.BOOTLOADER, true);
				} else {
					ReadFWInfoUtil.setBooleanInEcuVersion( this, ReadFWInfo.BOOTLOADER, false);
				}
			}
			sVariantVersLowByte = String.valueOf(iVariantVersLowByte);

			rtData.myEcuHWInfo.sDioVarKWP = sVariantVersHighByte + "/" + sVariantVersLowByte;
			LOGGER.debug("Diagversion int formated " + rtData.myEcuHWInfo.sDioVarKWP);
		} else {
			rtData.myEcuHWInfo.sDioVarHexKWP = "WRONG FORMAT";
		}
	}

	/**
	 * KWP-style dates are built as "WW/YY" only where no date was read, and the manufacturing date
	 * "DD/MM/YY" only where a day was read. Non-KWP dates are always rebuilt as "YY/WW PP". A date
	 * that is not built stays "---".
	 */
	private void setCaesarVariantID2Variable(RuntimeData rtData) {
		String sManufDate = "---";
		String sBootVersDate = "---";

		if (!rtData.isNotKWP) {
			// An empty sSWDate means no SWVersionNumberLong was read, so the date is assembled
			// from the hex week and year, each passed through addZeroBefore(…, 2).
			if (rtData.myEcuHWInfo.sSWDate.equals("")) {
				rtData.myEcuHWInfo.sSWDate = ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sSWWeek, 2) + "/"
						+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sSWYear, 2);
			}
			if (rtData.myEcuHWInfo.sHWDate.equals("")) {
				rtData.myEcuHWInfo.sHWDate = ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sHWWeek, 2) + "/"
						+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sHWYear, 2);
			}
			if (!rtData.myEcuHWInfo.sManufDay.equals("")) {
				sManufDate = ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sManufDay, 2) + "/"
						+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sManufMonth, 2) + "/"
						+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sManufYear, 2);
			}
		} else {
			// The parts come from the HardwareVersion and BootVersion containers parsed in
			// getCaesarAsamSWNr; any earlier sHWDate is overwritten.
			rtData.myEcuHWInfo.sHWDate = ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sHWYear, 2) + "/"
					+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sHWWeek, 2) + " "
					+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sHWPatchlevel, 2);
			sBootVersDate = ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sBootVersYear, 2) + "/"
					+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sBootVersWeek, 2) + " "
					+ ReadFWInfoUtil.addZeroBefore(rtData.myEcuHWInfo.sBootVersPatchlevel, 2);
		}

		// Each child string variable is matched by exact identifier; identifiers not listed keep
		// their value.
		Collection<StringVariableAtom> cFW = getContents(StringVariableAtom.class);
		for (StringVariableAtom ecuIDVariable : cFW) {
			final String stringVarID = ecuIDVariable.getIdentifier();
			
			if (stringVarID.equals(MBNUMBER)) {
				ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sHWSNr);
			} else if (stringVarID.equals(SW)) {
				ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sSWDate);
			} else if (stringVarID.equals(SW_YYWWPP)) {
				ecuIDVariable.setStringValue(ReadFWInfoUtil.formatAsYYWWPP(rtData.myEcuHWInfo.sSWDate, rtData.bIsGAL));
			} else if (stringVarID.equals(HW)) {
				ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sHWDate);
			} else if (stringVarID.equals(HW_YYWWPP)) {
				ecuIDVariable.setStringValue(ReadFWInfoUtil.formatAsYYWWPP(rtData.myEcuHWInfo.sHWDate, rtData.bIsGAL));
			} else if (stringVarID.equals(SUPPLIER)) {
				ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sSupplier);
			} else if (stringVarID.equals(CBF_VERSION)) {
				ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sCBFVersion);
			} else if (stringVarID.equals(MANUFACTORING_DATE)) {
				ecuIDVariable.setStringValue(sManufDate);
			}

			// DIOVAR_HEX is written the same way for both families. For DIOVAR, non-KWP parses the
			// hex back to decimal ("001a05" gives "6661"), while KWP uses the "high/low" string
			// from readKWPDiagVersion.
			if (rtData.isNotKWP) {
				if (stringVarID.equals(DIOVAR_HEX)) {
					ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sDioVarHexKWP);
				} else if (stringVarID.equals(DIOVAR)) {
					// Skipped when empty, because Integer.parseInt throws NumberFormatException on
					// an empty string.
					if (!rtData.myEcuHWInfo.sDioVarHexKWP.isEmpty()) {
						ecuIDVariable.setStringValue(String.valueOf(Integer.parseInt(rtData.myEcuHWInfo.sDioVarHexKWP, 16)));
					}
				} else if (stringVarID.equals(BOOT_SOFTWARE_SWVERSION)) {
					ecuIDVariable.setStringValue(sBootVersDate);
				} else if (stringVarID.equals(BOOT_SOFTWARE_SWVERSION_YYWWPP)) {
					ecuIDVariable.setStringValue(ReadFWInfoUtil.formatAsYYWWPP(sBootVersDate, rtData.bIsGAL));
				}
			} else {
				if (stringVarID.equals(DIOVAR_HEX)) {
					ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sDioVarHexKWP);
				} else if (stringVarID.equals(DIOVAR)) {
					ecuIDVariable.setStringValue(rtData.myEcuHWInfo.sDioVarKWP);
				}
			}
		}		
	}

	/**
	 * Copies code, data and boot numbers and versions into variables whose identifiers start with
	 * a kind prefix and end with "ID" plus the slot index (slot 0 matches
	 * CODE_SOFTWARE_MBNUMBER_ID0), then writes the module counts. Number variables are written
	 * only while disabled and are enabled once ReadFWInfoUtil.isValidSWNumber accepts the number
	 * under the verification flag; version variables are written only while enabled.
	 */
	private void setSWVariables(RuntimeData rtData) {
		int i;
		long iStatus;
		String sIdentifier;
		String sSNr;

		long lSWVersion;

		String sSWVersionWeek = "";
		String sSWVersionYear = "";
		String sSWVersionPatchlevel = "";
		String sSWVersion = "";

		SoftwareInfos[] myswinfos;

		sIdentifier = "";
		String sIDx = "ID0";
		iStatus = 0;

		int iCodeModuls = 0;
		int iDataModuls = 0;
		int iBootModuls = 0;

		i = 0;
		lSWVersion = 0;
		myswinfos = rtData.myCodeSWInfos;
		Collection<StringVariableAtom> cFW = getContents(StringVariableAtom.class);
		Collection<LongVariableAtom> cLongValue = getContents(LongVariableAtom.class);
		boolean isVerifySoftwareNumber = isBoolVerification();
		LOGGER.info("Check Softwarenumber: " + isVerifySoftwareNumber);

		// The code loop stops at the first missing slot but skips slots whose number and week are
		// both empty, so iCodeModuls is one past the last counted slot; slots 0 and 2 filled give
		// 3.
		while (i < myswinfos.length) {
			if (myswinfos[i] == null) {
				break;
			}
			sSNr = myswinfos[i].sSNr;

			if ((sSNr != null) && (!sSNr.equals("") || !"".equals(myswinfos[i].sWeek))) {
				// A FingerprintInfos created by initInfoModules holds -2 until a StatusInformation
				// value is stored.
				if (rtData.myFingerPrintInfos[i] != null) {
					iStatus = rtData.myFingerPrintInfos[i].getStatusInfo();
				} else {
					LOGGER.debug("No valid Fingerprint found for Code SW [" + (i) + "]. ");
				}

				// Non-KWP versions are built as year "/" week " " patchlevel, each part passed
				// through addZeroBefore(…, 2). Slot 0's version also becomes sSWDate, which the
				// UDS branches below write.
				if (rtData.isNotKWP) {
					sSWVersionWeek = ReadFWInfoUtil.addZeroBefore(myswinfos[i].sWeek, 2);
					sSWVersionYear = myswinfos[i].sYear;
					sSWVersionYear = ReadFWInfoUtil.addZeroBefore(sSWVersionYear, 2);
					sSWVersionPatchlevel = myswinfos[i].sPatchlevel;
					sSWVersionPatchlevel = ReadFWInfoUtil.addZeroBefore(sSWVersionPatchlevel, 2);
					sSWVersion = sSWVersionYear + "/" + sSWVersionWeek + " " + sSWVersionPatchlevel;
					if (i == 0) {
						rtData.myEcuHWInfo.sSWDate = sSWVersion;
					}
				} else {
					// KWP versions come from the raw number: more than four hex digits are padded
					// to six and split, so 0x123456 gives "12/34 56"; four or fewer, as in 0x1234,
					// give "-/-".
					lSWVersion = rtData.myCodeSWInfos[i].iSWVersionKWP;
					sSWVersion = Integer.toHexString((int) lSWVersion);
					if (sSWVersion.length() > 4) {
						sSWVersion = ReadFWInfoUtil.addZeroBefore(sSWVersion, 6);
						sSWVersion = sSWVersion.substring(0, 2) + "/" + sSWVersion.substring(2, 4) + " "
								+ sSWVersion.substring(4, 6);
					} else {
						sSWVersion = "-/-";
					}
				}

				for (final StringVariableAtom sFW : cFW) {
					sIdentifier = sFW.getIdentifier();
					sIDx = "ID" + i;

					// An enabled number variable already holds a validated number and is left
					// alone; an empty number is not written, so the NO_VALUE from clearOldFWValues
					// stays.
					if (sIdentifier.startsWith("CODE_SOFTWARE_MBNUMBER") && sIdentifier.endsWith(sIDx)) {
						if (sFW.isEnabled()) {
							continue;
						}
						if (!"".equals(sSNr)) {
							sFW.setStringValue(sSNr);
						}
						if (ReadFWInfoUtil.isValidSWNumber(sSNr, isVerifySoftwareNumber)) {
							enableSWNr(sFW);
						}
					}

					else if (sIdentifier.startsWith("CODE_SOFTWARE_SWVERSION") && sIdentifier.endsWith(sIDx)) {
						// The _YYWWPP variant receives the version reformatted by
						// ReadFWInfoUtil.formatAsYYWWPP; the plain one receives it as built above.
						if (sFW.isEnabled()) {
							sFW.setStringValue(sIdentifier.startsWith("CODE_SOFTWARE_SWVERSION_YYWWPP") ? ReadFWInfoUtil.formatAsYYWWPP(sSWVersion, rtData.bIsGAL) : sSWVersion);
						}
					}

					else if (sIdentifier.equals(SW) && UDS.equals(rtData.sUsedProtocol)) {
						// For UDS, SW and SW_YYWWPP are rewritten from sSWDate for every counted
						// slot, replacing what setCaesarVariantID2Variable wrote.
						sFW.setStringValue(rtData.myEcuHWInfo.sSWDate);
					}

					else if (sIdentifier.equals(SW_YYWWPP) && UDS.equals(rtData.sUsedProtocol)) {
						sFW.setStringValue(ReadFWInfoUtil.formatAsYYWWPP(rtData.myEcuHWInfo.sSWDate, rtData.bIsGAL));
					}
				}

				for (final LongVariableAtom lFP : cLongValue) {
					sIdentifier = lFP.getIdentifier();
					// The fingerprint status goes only to enabled STATUSINFORMATION variables with
					// the same ID suffix.
					if (sIdentifier.startsWith("STATUSINFORMATION") && sIdentifier.endsWith(sIDx)) {
						if (lFP.isEnabled()) {
							lFP.setLongValue(iStatus);
							LOGGER.debug(sIdentifier + ": " + iStatus);
						}
					}
				}
				iCodeModuls = i + 1;
				LOGGER.debug("Code SW Nummer aus myECUSWInfo " + i + ": " + sSNr);
				LOGGER.debug("Code SW Version aus myECUSWInfo " + i + ": " + sSWVersion);
			}

			i++;
		}

		myswinfos = rtData.myDataSWInfos;

		// Data and boot loops stop at the first missing or empty number, so their counts equal the
		// contiguous filled slots from 0.
		for (i = 0; i < myswinfos.length; i++) {
			if (myswinfos[i] == null) {
				break;
			}

			sSNr = myswinfos[i].sSNr;
			if ((sSNr == null) || sSNr.equals("")) {
				break;
			}

			// Data and boot versions always use the KWP number format; four or fewer hex digits
			// give "---" here instead of "-/-".
			lSWVersion = rtData.myDataSWInfos[i].iSWVersionKWP;

			sSWVersion = Integer.toHexString((int) lSWVersion);

			if (sSWVersion.length() > 4) {
				sSWVersion = ReadFWInfoUtil.addZeroBefore(sSWVersion, 6);
				sSWVersion = sSWVersion.substring(0, 2) + "/" + sSWVersion.substring(2, 4) + " "
						+ sSWVersion.substring(4, 6);
			} else {
				sSWVersion = "---";
			}

			for (final StringVariableAtom sFW : cFW) {
				sIdentifier = sFW.getIdentifier();
				sIDx = "ID" + i;
				if (sIdentifier.startsWith("DATA_SOFTWARE_MBNUMBER") && sIdentifier.endsWith(sIDx)) {
					if (!sFW.isEnabled()) {
						sFW.setStringValue(sSNr);
						if (ReadFWInfoUtil.isValidSWNumber(sSNr, isVerifySoftwareNumber)) {
							enableSWNr(sFW);
						}
					}
				} else if (sIdentifier.startsWith("DATA_SOFTWARE_SWVERSION") && sIdentifier.endsWith(sIDx)) {
					// Version variables are written only while enabled and are then passed to
					// enableSWNr.
					if (sFW.isEnabled())
					{
						sFW.setStringValue(sIdentifier.startsWith("DATA_SOFTWARE_SWVERSION_YYWWPP") ? ReadFWInfoUtil.formatAsYYWWPP(sSWVersion, rtData.bIsGAL) : sSWVersion);
						enableSWNr(sFW);
					}
				}
			}

			LOGGER.debug("Data SW Nummer aus myECUSWInfo " + i + ": " + sSNr);
			LOGGER.debug("Data SW Version aus myECUSWInfo " + i + ": " + sSWVersion);

			iDataModuls = i + 1;
		}

		myswinfos = rtData.myBootSWInfos;
		for (i = 0; i < myswinfos.length; i++) {
			if (myswinfos[i] == null) {
				break;
			}
			sSNr = myswinfos[i].sSNr;
			if ((sSNr == null) || sSNr.equals("")) {
				break;
			}

			lSWVersion = rtData.myBootSWInfos[i].iSWVersionKWP;

			sSWVersion = Integer.toHexString((int) lSWVersion);

			if (sSWVersion.length() > 4) {
				sSWVersion = ReadFWInfoUtil.addZeroBefore(sSWVersion, 6);
				sSWVersion = sSWVersion.substring(0, 2) + "/" + sSWVersion.substring(2, 4) + " "
						+ sSWVersion.substring(4, 6);
			} else {
				sSWVersion = "---";
			}

			for (final StringVariableAtom swFW : cFW) {
				final String swNumberIdentifier = swFW.getIdentifier();
				sIDx = "ID" + i;
				// The YYWWPP branch must come before the plain BOOT_SOFTWARE_SWVERSION branch,
				// because that prefix also matches the _YYWWPP identifiers; in the reverse order
				// they would receive the unformatted version.
				if (swNumberIdentifier.startsWith(BOOT_SOFTWARE_MBNUMBER)
						&& swNumberIdentifier.endsWith(sIDx) && !swFW.isEnabled()) {
					swFW.setStringValue(sSNr);
					if (ReadFWInfoUtil.isValidSWNumber(sSNr, isVerifySoftwareNumber)) {
						enableSWNr(swFW);
					}
				} else if (swNumberIdentifier.startsWith(BOOT_SOFTWARE_SWVERSION_YYWWPP)
						&& swNumberIdentifier.endsWith(sIDx) && swFW.isEnabled()) {
					swFW.setStringValue(ReadFWInfoUtil.formatAsYYWWPP(sSWVersion, rtData.bIsGAL));
				} else if (swNumberIdentifier.startsWith(BOOT_SOFTWARE_SWVERSION)
						&& swNumberIdentifier.endsWith(sIDx) && swFW.isEnabled()) {
					swFW.setStringValue(sSWVersion);
				}
			}

			iBootModuls = i + 1;

			LOGGER.debug("Boot SW Nummer aus myECUSWInfo " + i + ": " + sSNr);
			LOGGER.debug("Boot SW Version aus myECUSWInfo " + i + ": " + sSWVersion);
		}

		// With UDS the boot module count is set to 1, whatever the loop above found.
		if (UDS.equals(rtData.sUsedProtocol)) {
			iBootModuls = 1;
		}
		// The three counts go to the IntegerVariableAtom children with the matching identifiers.
		Collection<IntegerVariableAtom> cFWModuls = getContents(IntegerVariableAtom.class);
		for (final IntegerVariableAtom sFWModuls : cFWModuls) {
			sIdentifier = sFWModuls.getIdentifier();
			if (sIdentifier.equals(DATA_SOFTWARE_MODULE_NUMBER)) {
				sFWModuls.setIntegerValue(iDataModuls);
			} else if (sIdentifier.equals(CODE_SOFTWARE_MODULE_NUMBER)) {
				sFWModuls.setIntegerValue(iCodeModuls);
			} else if (sIdentifier.equals(BOOT_SOFTWARE_MODULE_NUMBER)) {
				sFWModuls.setIntegerValue(iBootModuls);
			}
		}
	}

	/**
	 * indexOf > 0 requires SOFTWARE_MBNUMBER after the first character, so CODE_, DATA_ and
	 * BOOT_SOFTWARE_MBNUMBER identifiers are cleared, but an identifier that starts with
	 * SOFTWARE_MBNUMBER is not.
	 */
	private void clearOldFWValues() {
		Collection<StringVariableAtom> cFW = getContents(StringVariableAtom.class);
		for (final StringVariableAtom sFW : cFW) {
			final String sIdentifier = sFW.getIdentifier();
			if (sIdentifier.indexOf(SOFTWARE_MBNUMBER) > 0) {
				sFW.setStringValue(NO_VALUE);
				disableSWNr(sFW);
			}
		}
	}

	/**
	 * Case-insensitive: a name containing BOOT or FLASHLOADER, such as "Ecu_Bootloader_01", sets
	 * BOOTLOADER true, and any other name sets it false. Only called for non-KWP; KWP decides from
	 * the low byte of the diagnostic version.
	 */
	private void testIsBootloader(String pVariantname) {
		pVariantname = pVariantname.toUpperCase();
		if ((pVariantname.indexOf("BOOT") > -1) || (pVariantname.indexOf("FLASHLOADER") > -1)) {

			ReadFWInfoUtil.setBooleanEcuVersion( this, ReadFWInfo.BOOTLOADER, true);
		} else {
			ReadFWInfoUtil.setBooleanEcuVersion( this, ReadFWInfo.BOOTLOADER, false);
		}

	}

	/**
	 * The accessors below keep persistent settings in ReadFWInfoNucleus; each setter fires a
	 * property change with the old value the nucleus returns.
	 */
	public int getInfoType() {
		return ((ReadFWInfoNucleus) getNucleus()).getInfoType();
	}

	public void setInfoType(final int infoType) {
		final int old = ((ReadFWInfoNucleus) getNucleus()).setInfoType(infoType);
		firePropertyChange(PROPERTY_INFOTYPE, old, infoType);
	}

	public Object getAsam3d() {
		return ((ReadFWInfoNucleus) getNucleus()).getAsam3d();
	}

	public void setAsam3d(final Object asam3d) {
		final Object old = ((ReadFWInfoNucleus) getNucleus()).setAsam3d(asam3d);
		firePropertyChange(PROPERTY_ASAM3D, old, asam3d);
	}

	public void setVerification(final Object verification) {
		final Object old = ((ReadFWInfoNucleus) getNucleus()).setVerification(verification);
		firePropertyChange(PROPERTY_VERIFICATION, old, verification);
	}

	/**
	 * An unset verification property counts as false; setSWVariables passes the result to
	 * isValidSWNumber.
	 */
	public boolean isBoolVerification() {
		final Boolean b = (Boolean) BooleanObjectPropertyDescriptor.getBoolean(this, PROPERTY_VERIFICATION);
		if (b != null) {
			return b.booleanValue();
		}
		return false;
	}

	/**
	 * Returns the raw stored object; isBoolVerification is the boolean view of it.
	 */
	public Object isVerification() {
		return ((ReadFWInfoNucleus) getNucleus()).getVerification();
	}

	/**
	 * startECUinfos calls this before any read, so a reference that does not resolve to a link
	 * stops the run with ApplicationDataException.
	 */
	public ICAsam3dLink getAsam3dAsAsam3dLink() throws ApplicationDataException {
		final ICAsam3dLink link = (ICAsam3dLink) getRefObject(getAsam3d(), ICAsam3dLink.class);
		if (link != null) {
			return link;
		}
		throw new ApplicationDataException(this, "No Asam Link authored");
	}

	/**
	 * Substrings are tested in a fixed order, UDS first, then KW2C3PE or KWP, then the remaining
	 * two, so a string containing both UDS and KWP counts as UDS. Each match also sets the boolean
	 * flag of that name. An unknown protocol, including NO_VALUE, leaves both flags false and is
	 * only logged. PROTOCOL is written in every case.
	 */
	private void readProtocolDetails(RuntimeData rtData) {
		rtData.isNotKWP = false;
		rtData.isKWP = false;

		if (rtData.sUsedProtocol.contains(UDS)) {
			rtData.isNotKWP = true;
			ReadFWInfoUtil.setBooleanInBooleanFolder( this, ReadFWInfo.UDS, true);
		} else if (rtData.sUsedProtocol.contains("KW2C3PE") || rtData.sUsedProtocol.contains(KWP)) {
			rtData.isKWP = true;
			ReadFWInfoUtil.setBooleanInBooleanFolder( this, ReadFWInfo.KWP, true);
		} else if (rtData.sUsedProtocol.contains("RENAULT")) {
			rtData.isNotKWP = true;
			ReadFWInfoUtil.setBooleanInBooleanFolder(this, ReadFWInfo.RENAULTP, true);
		} else if (rtData.sUsedProtocol.contains(NISSAN)) {
			rtData.isNotKWP = true;
			ReadFWInfoUtil.setBooleanInBooleanFolder(this, ReadFWInfo.NISSAN, true);
		} else {
			LOGGER.error("Unknown Protocol: " + rtData.sUsedProtocol);
		}
		ReadFWInfoUtil.setStringEcuVersion( this, ReadFWInfo.PROTOCOL, rtData.sUsedProtocol);
	}

	/**
	 * Returns false only for ICAsam3d.Implementor.CAESAR; any other implementor, including null,
	 * selects the GAL path.
	 */
	private boolean isSoftingLink(final ICAsam3dLink link) {
		if (link.getImplementor() == ICAsam3d.Implementor.CAESAR) {
			LOGGER.info("Recognise CAESAR ASAM3d Server");
			return false;
		}
		LOGGER.info("Recognise GAL ASAM3d Server");
		return true;
	}

	/**
	 * One slot of software data. The empty strings let setSWVariables tell unfilled slots from
	 * filled ones, and iSWVersionKWP holds the raw KWP version number.
	 */
	private final static class SoftwareInfos {
		String sSNr = "";
		String sYear = "";
		String sWeek = "";
		String sPatchlevel = "";
		long iSWVersionKWP = 0;
	}

	private final static class ECUData {
		String sHWSNr = "";
		String sDioVarHexKWP = "";
		String sDioVarKWP = "";
		String sHWYear = "";
		String sHWWeek = "";
		String sHWPatchlevel = "";
		String sSWYear = "";
		String sSWWeek = "";
		String sSupplier = "";
		String sSWDate = "";
		String sHWDate = "";
		String sBootVersYear = "";
		String sBootVersWeek = "";
		String sBootVersPatchlevel = "";
		String sManufDay = "";
		String sManufMonth = "";
		String sManufYear = "";
		String sCBFVersion = "";

	}

	/**
	 * Status from a StatusInformation parameter; -2 remains when none was read, and setSWVariables
	 * writes that value as it is.
	 */
	private final static class FingerprintInfos {
		private long statusInfo = -2;

		public long getStatusInfo() {
			return statusInfo;
		}

		public void setStatusInfo(long iStatusInfo) {
			this.statusInfo = iStatusInfo;
		}
	}

	/**
	 * Type 14 values are read as Unicode strings and all others as ASCII strings; an MCDException
	 * is logged and NO_VALUE returned instead of propagating.
	 */
	protected String getStringResParam(MCDValue Value) throws MCDException
	{
		try
		{
			if (Value.getDataType() == 14)
			{
				return Value.getUnicode2string();
			}
			else
			{
				return Value.getAsciistring();
			}
		}
		catch( final MCDException e )
		{
			LOGGER.error("Could not read value: " + FuSoKoComm.mcdExceptionToString(e));
			return NO_VALUE;
		}
	}

	public int getBusinessunit() {
		return ((ReadFWInfoNucleus) getNucleus()).getBusinessunit();
	}

	/**
	 * Maps the business-unit index to the label sent as the second request field on non-KWP
	 * protocols; 6 and any unlisted value give "None".
	 */
	public String getBusinessUnitasString() {
		switch (((ReadFWInfoNucleus) getNucleus()).getBusinessunit()) {
		case 0:
			return "Mercedes Benz Cars";
		case 1:
			return "Mercedes Benz Trucks";
		case 2:
			return "Chrysler";
		case 3:
			return "MMC";
		case 4:
			return "Smart";
		case 5:
			return "Freightliner";
		case 6:
			return "None";
		default:
			return "None";
		}
	}

	public void setBusinessunit(final int businessunit) {
		final int old = ((ReadFWInfoNucleus) getNucleus()).setBusinessunit(businessunit);
		firePropertyChange(PROPERTY_BUSINESSUNIT, old, businessunit);
	}	
}
