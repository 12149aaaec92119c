/*
 * Tactic that collects variant coding information into three parallel arrays: coding ID, coding
 * dump and segment number. Each GrShortcut child that points to an enabled
 * Asam3dDcxVarCodingDomain is observed to read its coding string. Its segment number comes from
 * the special data of the matching database service in the selected runtime variant. For each such
 * coding, the single StringVariableAtom of each array is set and one element is then added to
 * every array. Communication is started once, on the link of the first coding domain found.
 * loadChildren authors the default children when the tactic has none.
 */
package com.gt.atom;

import asam.d.MCDDbLocation;
import asam.d.MCDDbService;
import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;

import com.ixtatia.FuSoKoCommon;
import com.ixtatia.fusoko.common.FuSoKoComm;
import com.dcx.value.array.ArrayVariable;
import com.teradyne.ds.gradex.atom.GrShortcut;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.teradyne.ds.gradex.core.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.exception.ApplicationDataException;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.exception.ControlFlowException;
import com.teradyne.ds.gradex.interactor.DefaultObserverAttributes;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.tactic.ContainerTacticSupport;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.ds.gradex.value.BasicObserverListener;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

import java.util.Collection;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetCodingInfo extends ContainerTacticSupport implements BasicObserverListener {

	private static final Logger LOGGER = LogManager.getLogger(GetCodingInfo.class);
	private static final String PRELOGGER = "GetCodingInfo ---> ";

	@Override
	protected Nucleus createNucleus() {
		return new GetCodingInfoNucleus();
	}

	@Override
	public String getXmlTag() {
		return "DAI-GetCodingInfo";
	}

	@Override
	public void observation(ObserverAttributes attributes){}

	@Override
	public void observationException(Exception exception){}

	@Override
	public void execute(TacticContext context, TacticListener listener) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.info("GetCodingInfo --->  start GetCodingInfos -------------------");
		// Only the first shortcut that is a coding domain starts communication. Later items, even
		// those on other links, do not trigger it again.
		boolean isFirstTry = true;

		// Each lookup throws ApplicationDataException when the array is missing, which aborts
		// execute before any array is cleared.
		ArrayVariable aVcdID = this.getArrayObject("VarCodeID");
		ArrayVariable aVcdDump = this.getArrayObject("VarCodeDump");
		ArrayVariable aVcdSegnum = this.getArrayObject("VarCodeSegnum");

		StringVariableAtom strVcdID = getStringObject(aVcdID);
		StringVariableAtom strVcdDump = getStringObject(aVcdDump);
		StringVariableAtom strVcdSegnum = getStringObject(aVcdSegnum);

		// The "---" placeholder is the same one used below for missing IDs, dumps and segment
		// numbers.
		strVcdID.setDefaultValue("---");
		strVcdID.setValue("---");
		strVcdDump.setDefaultValue("---");
		strVcdDump.setValue("---");
		strVcdSegnum.setDefaultValue("---");
		strVcdSegnum.setValue("---");

		// Clearing drops the elements from a previous run, so the arrays hold only this run's
		// codings.
		aVcdID.clearArray();
		aVcdDump.clearArray();
		aVcdSegnum.clearArray();

		Collection<GrShortcut> cFW = this.getContents(GrShortcut.class);
		// An empty tactic only logs a warning and still completes, leaving the three arrays empty.
		if (cFW.size() == 0) {
			LOGGER.warn("GetCodingInfo ---> No authored VCDs found");
		}
		for (GrShortcut shortcut : cFW) {
			String codingString = "---";
			String varCodeID = "---";
			String segmentNumber = "---";

			Object item = shortcut.getObject();
			if (!(item instanceof Asam3dDcxVarCodingDomain)) {
				LOGGER.warn(PRELOGGER + shortcut.getObject() + " is not a Asam3dDcxVarCodingDomain: " + (item == null ? null : item.getClass()));
				// Skipped shortcuts add no array element, which keeps the three arrays aligned.
				continue;
			}

			Asam3dDcxVarCodingDomain varCodeItem = (Asam3dDcxVarCodingDomain)item;
			Asam3dLink asam3dlink = (Asam3dLink)varCodeItem.getIAsam3dLink().getAsam3dLink();
			if(isFirstTry){
				// Communication is started before the enabled check, so even a disabled first
				// coding starts it.
				this.startCommunication(asam3dlink, context, this);
				isFirstTry = false;
			}

			varCodeID = varCodeItem.getIdentifier();
			if (!varCodeItem.isEnabled()) {
				LOGGER.warn(PRELOGGER + "Coding " + varCodeID + " is not in active variant: " + asam3dlink.getSelectedRuntimeVariant());
				// A coding outside the active variant is skipped after its ID is read, only so the
				// ID can be logged.
				continue;
			}

			codingString = this.getCodingString(varCodeItem, context);
			segmentNumber = this.getSegmentNumber(asam3dlink, varCodeID);

			LOGGER.debug(PRELOGGER + "coding id: " + varCodeID);
			/* putting values into res */
			strVcdID.setValue(varCodeID);
			// Each processed coding adds exactly one element to each of the three arrays, so index
			// i in all three refers to the same coding.
			aVcdID.addArrayElement();

			LOGGER.debug(PRELOGGER + "coding dumb: " + codingString);
			/* putting values into res */
			strVcdDump.setValue(codingString);
			aVcdDump.addArrayElement();

			LOGGER.debug(PRELOGGER + "segmentnumber: " + segmentNumber);
			/* putting values into res */
			strVcdSegnum.setValue(segmentNumber);
			aVcdSegnum.addArrayElement();
		}
		LOGGER.info(PRELOGGER + "completed in " + (System.currentTimeMillis() - startTime) + "ms  --------------------------------");
		listener.tacticComplete(this.defaultResult);
	}

	/**
	 * Scans every element of every special data group of the service named pIdentifier. If several
	 * elements carry "SegmentNumber", the last one found wins. It returns "---" when the service
	 * lookup fails or no element matches. An MCDException from resolving the variant's location is
	 * not caught and reaches execute.
	 */
	private String getSegmentNumber(Asam3dLink pAsam3d, String pIdentifier) throws MCDException {
		String segNumber = "---";
		MCDDbLocation mcdlocaction = null;
		MCDDbService dbservice = null;
		String activeVariant = pAsam3d.getSelectedRuntimeVariant();
		mcdlocaction = pAsam3d.getMCDDbLocationForVariant(activeVariant);

		try{
			dbservice = mcdlocaction.getDbServices().getItemByName(pIdentifier);
		}catch(Exception e){
			LOGGER.error(PRELOGGER + "id " + pIdentifier + " for segmentnumber not found.");
			return segNumber;
		}

		MCDDbSpecialDataGroups sdgs = dbservice.getDbSDGs();
		long sdgsCount = sdgs.getCount();
		for(long t1 = 0; t1 < sdgsCount; t1++){
			MCDDbSpecialDataGroup sdg = (MCDDbSpecialDataGroup)sdgs.getItemByIndex(t1);
			long sdgCount = sdg.getCount();
			for(long t2 = 0; t2 < sdgCount; t2++){
				MCDDbSpecialData sdgData = (MCDDbSpecialData) sdg.getItemByIndex(t2);
				// Nested groups and other non-element entries are ignored; only direct elements
				// are inspected.
				if (!(sdgData instanceof MCDDbSpecialDataElement)) continue;
				MCDDbSpecialDataElement sdgDataElement = (MCDDbSpecialDataElement) sdgData;
				String segInfo = sdgDataElement.getSemanticInformation();
				if("SegmentNumber".equals(segInfo)){
					segNumber = sdgDataElement.getContent();
				}
			}
		}
		return segNumber;
	}

	/**
	 * Returns the first ArrayVariable child whose identifier equals pID.
	 */
	ArrayVariable getArrayObject(String pID) throws ApplicationDataException {
		Collection<ArrayVariable> cArray = this.getContents(ArrayVariable.class);
		Iterator<ArrayVariable> iterator = cArray.iterator();
		while (iterator.hasNext()) {
			ArrayVariable array = iterator.next();
			if (pID.equals(array.getIdentifier())) {
				return array;
			}
		}
		throw new ApplicationDataException(this, "ArrayVariable [ID: " + pID + "] not found.");
	}

	/**
	 * The first non-null StringVariableAtom inside the array is the atom that execute writes each
	 * value into before adding an element.
	 */
	StringVariableAtom getStringObject(ArrayVariable pArray) throws ApplicationDataException {
		Collection<StringVariableAtom> cString = pArray.getContents(StringVariableAtom.class);
		Iterator<StringVariableAtom> iterator = cString.iterator();
		while (iterator.hasNext()) {
			StringVariableAtom stringObject = iterator.next();
			if (stringObject != null) {
				return stringObject;
			}
		}
		throw new ApplicationDataException(this, "StringVariable not found.");
	}

	private String getCodingString(Asam3dDcxVarCodingDomain pVarCodItem, TacticContext pContext) {
		String varCodeID = pVarCodItem.getIdentifier();
		String codingString = "---";
		// The value is cleared first, so a failed observe, which is only logged, leaves null, and
		// null becomes "---".
		pVarCodItem.clearValue();
		try {
			// The observer callbacks of this class are empty, so the value is read back from the
			// item afterwards instead of being taken from a callback.
			FuSoKoCommon.observe(pVarCodItem,new DefaultObserverAttributes(pContext, this, null), this);
		}catch (Exception e) {
			LOGGER.error(PRELOGGER + "Coding " + varCodeID + " could not read.");
		}

		codingString = pVarCodItem.getStringValue();

		if (codingString == null) {
			LOGGER.error(PRELOGGER + varCodeID + " no value from asam.");
			codingString = "---";
		}
		return codingString;
	}

	/**
	 * Failures are logged and rethrown, so execute ends without calling the listener.
	 */
	void startCommunication(Asam3dLink pAsamLink, TacticContext pContext, TacticModel pModel) throws CommunicationException,
			ControlFlowException {
		try {
			FuSoKoComm.ensureCommStartedEx(pAsamLink, pContext, pModel);
		}
		catch (CommunicationException e) {
			LOGGER.error(PRELOGGER + "Kommunikationaufbau fehlgeschlagen", e);
			throw e;
		}
	}

	@Override
	protected void loadChildren() throws Exception {
		super.loadChildren();
		// Default children are created only when none exist; loaded children are left unchanged.
		if (this.size() == 0) {
			GetCodingInfoManipulator.createChildren(this);
		}
	}
}
