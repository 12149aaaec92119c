/*
 * Reads firmware and ECU identification from diagnostic job responses and writes the values into a
 * ReadFWInfo through ReadFWInfoUtil. getEcuInfoFromGAL resets the module counters and then walks a
 * response parameter tree recursively, choosing a handler by the parameter's data type. An
 * IDBlockType value sets which module kind (code, data, boot) is current, and the PartNumber and
 * SoftwareVersion values that follow are stored under keys indexed by that kind's counter. The
 * same object also saves three job request parameters before overriding them and can restore them
 * later, so setGALDynamicProperties must run before setPresetGALDynamicProperties.
 */
package com.gt.atom;

import asam.d.MCDDbEcu;
import asam.d.MCDDbLocation;
import asam.d.MCDDbLocations;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.softing.dts.DtsDbLocationImpl;
import com.softing.dts.DtsVersionImpl;
import com.teradyne.ds.gradex.core.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDefaultJob;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.teradyne.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.teradyne.ds.gradex.value.StringVariable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ReadFWInfoGAL {

	private final static Logger LOGGER = LogManager.getLogger(ReadFWInfoGAL.class);
	/**
	 * Module counters start at -1 so the first increment gives index 0; they are shared across the
	 * recursion and reset by getEcuInfoFromGAL.
	 */
	private int iGALSWModuleCode = -1;
	private int iGALSWModuleData = -1;
	private int iGALSWModuleBoot = -1;
	/**
	 * Kind of module currently being read, set by setModulName; it decides which counter and key
	 * prefix a PartNumber or SoftwareVersion uses.
	 */
	private boolean bCode, bData, bBoot;
	/**
	 * Null until setGALDynamicProperties runs; holds the values the request parameters had before
	 * they were overwritten.
	 */
	private SavedDynamicProperties saved; 
	
    /**
     * Matches parameters case-insensitively by identifier, records each old value and overwrites
     * it (business unit from rFWInfo, "AfterSales", "All"). The logged value is the old one, not
     * the new one. A parameter that is absent keeps "" in the saved record. The casts require
     * these parameters to be StringVariable instances.
     */
    public void setGALDynamicProperties(ReadFWInfo rFWInfo, ICAsam3dDiagComPrimitive pService) {
    	ICAsam3dParameter[] properties = ((ICAsam3dDefaultJob) pService).getRequestParameters();
    	String businessUnit = "";
		String department = "";
  
		String iDBlockType = "";
		String id;
		
    	for (int i = 0; i < properties.length; i++) {
    		id = properties[i].getIdentifier().toUpperCase();
    		if ("BUSINESSUNIT".equals(id)) {
    			businessUnit = properties[i].getValueAsString();
    			((StringVariable)properties[i]).setStringValue(rFWInfo.getBusinessUnitasString());
    			LOGGER.info("Set businessUnit: " + businessUnit);
    		} else if ("DEPARTMENT".equals(id)) {
    			department = properties[i].getValueAsString();
    			((StringVariable)properties[i]).setStringValue("AfterSales");
    			LOGGER.info("Set department: " + department);
    		} else if ("IDBLOCKTYPE".equals(id)) {
    			iDBlockType = properties[i].getValueAsString();
    			((StringVariable)properties[i]).setStringValue("All");
    			LOGGER.info("Set iDBlockType :" + iDBlockType);
    		}
    	}
    	saved = new SavedDynamicProperties(businessUnit, department, iDBlockType);
    }
    
    /**
     * Writes the saved values back onto the matching request parameters, undoing
     * setGALDynamicProperties. Without a prior save it only logs a warning.
     */
    public void setPresetGALDynamicProperties(ICAsam3dDiagComPrimitive pService) {
    	
    	if (saved == null) {
    		LOGGER.warn("No saved Dynamic Properties available");
    		return;
    	}

    	ICAsam3dParameter[] properties = ((ICAsam3dDefaultJob) pService).getRequestParameters();
    	LOGGER.info("Set preset settings of JobEcuIdentification:");
    	String id;
    	
    	for (int i = 0; i < properties.length; i++) {
    		id = properties[i].getIdentifier().toUpperCase();
    		if ("BUSINESSUNIT".equals(id)) {
    			properties[i].setValue(saved.businessUnit);
    			LOGGER.info("Set businessUnit: " + saved.businessUnit);
    		} else if ("DEPARTMENT".equals(id)) {
    			properties[i].setValue(saved.department);
    			LOGGER.info("Set department: " + saved.department);
    		} else if ("IDBLOCKTYPE".equals(id)) {
    			properties[i].setValue(saved.iDBlockType);
    			LOGGER.info("Set iDBlockType :" + saved.iDBlockType);
    		} 
    	}
    }
    
    
	/**
	 * Returns "NO_VALUE" when the link or selected variant is null, when the ECU has no locations,
	 * or when the first location is not a DtsDbLocationImpl. Otherwise it joins the first
	 * location's version as major.minor.revision, e.g. 3, 2, 1 gives "3.2.1".
	 */
	public String getSmrdVersion(Asam3dLink pAsam3d) throws MCDException {

		String smrdVersion = "NO_VALUE";
		
		if (pAsam3d == null) {
			return smrdVersion;
		}

		String selectedRuntimeVariant = pAsam3d.getSelectedRuntimeVariant();
		if (selectedRuntimeVariant == null) {
			return smrdVersion;
		}

		MCDDbLocation mcdSelectedVariant = pAsam3d.getMCDDbLocationForVariant(selectedRuntimeVariant);
		MCDDbEcu mcdDetachedDb = mcdSelectedVariant.getDbECU();
		MCDDbLocations mcdDbLocations;
		mcdDbLocations = mcdDetachedDb.getDbLocations();
		
		if (mcdDbLocations.getCount() > 0) {

			MCDDbLocation mcdLocation = mcdDetachedDb.getDbLocations().getItemByIndex(0);
			DtsVersionImpl version;
			if (mcdLocation instanceof DtsDbLocationImpl) {
				version = (DtsVersionImpl) ((DtsDbLocationImpl) mcdLocation).getVersion();
			} else {
				LOGGER.error("Could not read smdr version. " + mcdLocation.getClass());
				return smrdVersion;
			}
			smrdVersion = version.getMajor() + "." + version.getMinor() + "." + version.getRevision();
		}
		return smrdVersion;
	}
	
	/**
	 * Resets all three counters so indices restart at 0 for each response, but leaves bCode, bData
	 * and bBoot from the previous call until an IDBlockType sets them again.
	 */
	void getEcuInfoFromGAL(ReadFWInfo rFWInfo, MCDResponseParameter resParam, int iModule, ReadFWInfo.RuntimeData rtData) throws MCDException 
	{
    	// Code
    	iGALSWModuleCode = -1;
    	// Data
    	iGALSWModuleData = -1;
    	// Boot
    	iGALSWModuleBoot = -1;
    	
    	getSWNumbersFromGAL(rFWInfo, resParam, iModule, rtData);
	}
	
	/**
	 * Parameters reporting an error are skipped after logging. Any data type not listed is
	 * ignored.
	 */
	private void getSWNumbersFromGAL(ReadFWInfo rFWInfo, MCDResponseParameter resParam, int iModule, ReadFWInfo.RuntimeData rtData) throws MCDException {
		if (resParam.hasError()) {
			LOGGER.error("Could not read " + resParam.getShortName());
			return;
		}
		
		// an unhandled parameter falls through to the next handler
		switch (resParam.getDataType()) {
		case 11:
			getCaseEleven(rFWInfo, resParam);
			break;
		case 14:
			// Trace: a type-14 parameter named PartNumber is not handled by getCasefourteen, so it
			// is tried by getCaseEightteen. If no module flag is set there either, it ends in
			// getCaseSeventeen, which recurses into its children, if any.
			if (getCasefourteen(rFWInfo, resParam, rtData)) {
				break;
			}
		case 18:
			if (getCaseEightteen(rFWInfo, resParam, rtData)) {
				break;
			}
		case 17:
	    case 22:
			getCaseSeventeen(rFWInfo, resParam, iModule, rtData);
			break;
		default:
			break;
			}		
	}

	 
	/**
	 * With rtData.isNotKWP only bCode is set to true and pModulName is not examined; bData and
	 * bBoot keep their values. Otherwise all three are cleared first, so an unknown name such as
	 * "EXTRA" leaves none set.
	 */
	private void setModulName( ReadFWInfo rFWInfo, String pModulName,  ReadFWInfo.RuntimeData rtData) {
	
		if(rtData.isNotKWP) {
			bCode = true;
			return;
		}
	
		String modul = pModulName.toUpperCase();

		bCode = false;
		bData = false;
		bBoot = false;

		if ("CODE".equals(modul))
		{
			bCode = true;
		}
		else if ("DATA".equals(modul))
		{
			bData = true;
		}
		else if ("BOOT".equals(modul))
		{
			bBoot = true;
		}

	}
	
	/**
	 * The status key uses the current code counter, so its index follows the last code block seen.
	 * Names other than StatusInformationByte return false.
	 */
	private boolean getCaseEleven(ReadFWInfo rFWInfo, MCDResponseParameter resParam) throws MCDException
	{
		String sGALShortname = resParam.getShortName();
		
		if ("StatusInformationByte".equals(sGALShortname))
		{
			long lvalue = resParam.getValue().getUint32();
			LOGGER.debug("StatusInformationByte: " + lvalue);
			
			ReadFWInfoUtil.setLongInStatusInformation(rFWInfo, "STATUSINFORMATION_ID" + iGALSWModuleCode, lvalue);	
			return true;
		}
		
		return false;
	}
	
	/**
	 * Treats the parameter as a structure and recurses into every child. A Fingerprint_Structure
	 * starts a new code module index. A failing child is logged with its error details and the
	 * loop goes on, so one bad child does not stop the rest. Always returns true.
	 */
	private boolean getCaseSeventeen(ReadFWInfo rFWInfo, MCDResponseParameter resParam, int pIModule, ReadFWInfo.RuntimeData rtData) throws MCDException
	{
		String sGALShortname = resParam.getShortName();	
		MCDResponseParameters parameters = resParam.getParameters();
		
		if ("Fingerprint_Structure".equals(sGALShortname))
		{
			iGALSWModuleCode++;
		}

		long count = parameters.getCount();
		for(long i = 0; i < count;i++)
		{			
			try {
				getSWNumbersFromGAL(rFWInfo, parameters.getItemByIndex(i), pIModule, rtData);				
			} catch (MCDException e1) {
				try {
					LOGGER.error("Could not read " + parameters.getItemByIndex(i).getShortName());
				} catch (MCDException e2) { }
				LOGGER.error("Description: " + e1.getError().getCodeDescription());
				LOGGER.error("Vendorcode: " + e1.getError().getVendorCode());
				LOGGER.error("Vendorcodedescription: " + e1.getError().getVendorCodeDescription());
			}
		}		
		return true;
	}
	
	/**
	 * Returns false for names it does not handle, and for PartNumber or SoftwareVersion when no
	 * module flag is set, letting the caller fall through to the structure handler.
	 */
	private boolean getCaseEightteen(ReadFWInfo rFWInfo, MCDResponseParameter resParam, ReadFWInfo.RuntimeData rtData) throws MCDException
	{
		String sGALValue = rFWInfo.getStringResParam(resParam.getValue());
		String sGALShortname = resParam.getShortName();

		if ("PartNumber".equals(sGALShortname))
	    {	
			boolean isVerifySoftwareNumber = rFWInfo.isBoolVerification();
			// Example: after two CODE id blocks the counter is 1, so the number goes to
			// CODE_SOFTWARE_MBNUMBER_ID1 and the module count becomes 2.
			if (bCode)
			{
				LOGGER.debug("SW-PartNumber[" + iGALSWModuleCode + "]: " + sGALValue);
				ReadFWInfoUtil.setStringSwNumber(rFWInfo, "CODE_SOFTWARE_MBNUMBER_ID" + iGALSWModuleCode, sGALValue);
				// The boolean flag is only written when the number passes validation under the
				// verification setting; a failing number is still stored but its flag is left
				// untouched.
				if(ReadFWInfoUtil.isValidSWNumber(sGALValue, isVerifySoftwareNumber)) {
					ReadFWInfoUtil.setBooleanInBooleanFolder(rFWInfo, "CODE_SW_NR_" + iGALSWModuleCode, true);
				}
				ReadFWInfoUtil.setIntInFWNumber(rFWInfo,"CODE_SOFTWARE_MODULE_NUMBER",iGALSWModuleCode + 1);
			}
			else if (bData)
			{
				LOGGER.debug("SW-PartNumber[" + iGALSWModuleData + "]: " + sGALValue);
				ReadFWInfoUtil.setStringSwNumber(rFWInfo, "DATA_SOFTWARE_MBNUMBER_ID" + iGALSWModuleData, sGALValue);
				if(ReadFWInfoUtil.isValidSWNumber(sGALValue, isVerifySoftwareNumber)) {
					ReadFWInfoUtil.setBooleanInBooleanFolder(rFWInfo, "DATA_SW_NR_" + iGALSWModuleData, true);
				}
				ReadFWInfoUtil.setIntInFWNumber(rFWInfo, "DATA_SOFTWARE_MODULE_NUMBER",iGALSWModuleData + 1);
			}
			else if (bBoot)
			{
				LOGGER.debug("SW-PartNumber[" + iGALSWModuleBoot + "]: " + sGALValue);
				ReadFWInfoUtil.setStringSwNumber(rFWInfo, "BOOT_SOFTWARE_MBNUMBER_ID" + iGALSWModuleBoot, sGALValue);
				if(ReadFWInfoUtil.isValidSWNumber(sGALValue, isVerifySoftwareNumber)) {
					ReadFWInfoUtil.setBooleanInBooleanFolder(rFWInfo, "BOOT_SW_NR_" + iGALSWModuleBoot, true);
				}
				ReadFWInfoUtil.setIntInFWNumber(rFWInfo, "BOOT_SOFTWARE_MODULE_NUMBER", iGALSWModuleBoot + 1);
			}
			else 
			{
				return false;
			}
            
		
		}
		else if ("SoftwareVersion".equals(sGALShortname))
		{
			if (bCode)
			{
				LOGGER.debug("SW-DiagnosticVersion[" + iGALSWModuleCode + "]: " + sGALValue);
				ReadFWInfoUtil.setStringFWVersion(rFWInfo, "CODE_SOFTWARE_SWVERSION_ID" + iGALSWModuleCode, sGALValue);
				ReadFWInfoUtil.setStringFWVersion(rFWInfo, "CODE_SOFTWARE_SWVERSION_YYWWPP_ID" + iGALSWModuleCode, ReadFWInfoUtil.formatAsYYWWPP(sGALValue, true));
				// For non-KWP ECUs the first code module's version also becomes the ECU-level SW
				// version.
				if(rtData.isNotKWP && iGALSWModuleCode == 0) {
					ReadFWInfoUtil.setStringEcuVersion(rFWInfo, "SW", sGALValue);
					ReadFWInfoUtil.setStringEcuVersion(rFWInfo, "SW_YYWWPP", ReadFWInfoUtil.formatAsYYWWPP(sGALValue, true));
				}
			}
			else if (bData)
			{
				LOGGER.debug("SW-DiagnosticVersion[" + iGALSWModuleData + "]: " + sGALValue);
				ReadFWInfoUtil.setStringFWVersion(rFWInfo, "DATA_SOFTWARE_SWVERSION_ID" + iGALSWModuleData, sGALValue);
				ReadFWInfoUtil.setStringFWVersion(rFWInfo, "DATA_SOFTWARE_SWVERSION_YYWWPP_ID" + iGALSWModuleData, ReadFWInfoUtil.formatAsYYWWPP(sGALValue, true));
			}
			else if (bBoot)
			{
				LOGGER.debug("SW-DiagnosticVersion[" + iGALSWModuleBoot + "]: " + sGALValue);
				ReadFWInfoUtil.setStringFWVersion(rFWInfo, "BOOT_SOFTWARE_SWVERSION_ID" + iGALSWModuleBoot, sGALValue);
				ReadFWInfoUtil.setStringFWVersion(rFWInfo, "BOOT_SOFTWARE_SWVERSION_YYWWPP_ID" + iGALSWModuleBoot, ReadFWInfoUtil.formatAsYYWWPP(sGALValue, true));
			}
			else 
			{
				return false;
			}
		}
		else if ("SoftwareSupplierName".equals(sGALShortname))
		{
			LOGGER.debug("SoftwareSupplierName: " + sGALValue);
		}
		else if ("IDBlockType".equals(sGALShortname))
		{		
			LOGGER.debug("IDBlockType: " + sGALValue);
			// Decides the module kind first, then advances only that kind's counter, so later
			// PartNumber and SoftwareVersion values land at the new index.
			setModulName(rFWInfo, sGALValue, rtData);
			
			if (bCode)
			{
				iGALSWModuleCode++;
			}
			else if (bData)
			{
				iGALSWModuleData++;
			}
			else if (bBoot)
			{
				iGALSWModuleBoot++;
			}
		}
		else if ("HardwareSupplierName".equals(sGALShortname))
	    {	
			LOGGER.debug("HardwareSupplierName: " + sGALValue);
			ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "SUPPLIER", sGALValue);
	    }
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * A null parameter counts as handled, which stops the fall-through in the caller.
	 */
	private boolean getCasefourteen(ReadFWInfo rFWInfo, MCDResponseParameter resParam,   ReadFWInfo.RuntimeData rtData) throws MCDException
	{
			if(resParam == null) {
				return true;
			}

			String sGALShortname = resParam.getShortName();	
			String sGALValue = rFWInfo.getStringResParam(resParam.getValue());

			if ("StatusInformation".equals(sGALShortname))
			{
				LOGGER.debug("StatusInformation: " + sGALValue);
			}

			else if ("VariantName".equals(sGALShortname))
			{		
				rFWInfo.readVariantName(resParam.getValue(), rtData);
			}
			else if ("HardwareVersion".equals(sGALShortname))
			{
				LOGGER.debug("HardwareVersion: " + sGALValue);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "HW", sGALValue);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "HW_YYWWPP", ReadFWInfoUtil.formatAsYYWWPP(sGALValue, true));
			}
			else if ("PartNumberEcu".equals(sGALShortname))
			{
				LOGGER.debug("PartNumberEcu: " + sGALValue);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "MBNUMBER", sGALValue);
			}
			else if ("DiagnosticVersion".equals(sGALShortname))
			{
				LOGGER.debug("DiagnosticVersion_HEX: " + sGALValue);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "DIOVAR_HEX", sGALValue);	    			

				String sDiagVersionAsString = "";

				try {
					// Reads the value as hexadecimal and stores its decimal text, e.g. "1A"
					// becomes "26". On a parse failure DIOVAR is stored as "".
					sDiagVersionAsString = String.valueOf(Integer.parseInt(sGALValue, 16));
				} catch (NumberFormatException e2) {
					LOGGER.error("DiagnosticVersion could not convert to int " + sGALValue);
				}

				LOGGER.debug("DiagnosticVersion: " + sDiagVersionAsString);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "DIOVAR", sDiagVersionAsString);	    			
			}
			else if ("BootSoftwareVersion".equals(sGALShortname))
			{
				LOGGER.debug("BootSoftwareVersion: " + sGALValue);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "BOOT_SOFTWARE_SWVERSION", sGALValue);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "BOOT_SOFTWARE_SWVERSION_YYWWPP", ReadFWInfoUtil.formatAsYYWWPP(sGALValue, true));
				// A boot version found here sets the boot module count to 1 regardless of the boot
				// counter.
				ReadFWInfoUtil.setIntInFWNumber(rFWInfo,"BOOT_SOFTWARE_MODULE_NUMBER", 1);
			}
			else if (rtData.isKWP && "ApplicationSoftwareVersion".equals(sGALShortname))
			{
				LOGGER.debug("Manufactoring Date: " + sGALValue + " SW: " + sGALValue);
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "MANUFACTORING_DATE", sGALValue);	    			
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "SW", sGALValue);	    			
				ReadFWInfoUtil.setStringEcuVersion( rFWInfo, "SW_YYWWPP", ReadFWInfoUtil.formatAsYYWWPP(sGALValue, true));	    			
			}
			else
			{
				return false;
			}

			
		return true;
	}
	
	/**
	 * Immutable snapshot of the three request parameter values taken by setGALDynamicProperties
	 * and reused by setPresetGALDynamicProperties.
	 */
	private static class SavedDynamicProperties {
		final String businessUnit;
		final String department;
		final String iDBlockType;
		
		public SavedDynamicProperties(String businessUnit, String department, String iDBlockType) {
			super();
			this.businessUnit = businessUnit;
			this.department = department;
			this.iDBlockType = iDBlockType;
		}
		
	}
}
