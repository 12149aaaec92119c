/*
 * Reads a variant coding domain and copies each of its text table parameter values into the
 * enumeration atoms of a context folder, choosing the boolean child whose identifier equals the
 * parameter's string value. execute resolves the folder and domain properties held in the nucleus,
 * clears the domain value and hands off to readAndStoreFragments. That method observes the domain
 * asynchronously and reports to the listener from the observer callbacks, not on return.
 * Enumeration atoms with no matching parameter or value are reset to a marker child or their
 * default. After a successful read the coding string is written to a manual log under an item name
 * built from link, identifier, segment number and, for DCX domains, request bytes.
 */
package com.dc.tactic;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbRequest;
import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;
import asam.d.MCDValue;

import com.ixtatia.FuSoKoCommon;
import com.teradyne.ds.gradex.asam3d.Asam3dApplicationException;
import com.teradyne.ds.gradex.asam3d.Asam3dVarCodingDomain;
import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.core.asam3d.Asam3dDcxVarCodingDomain;
import com.teradyne.ds.gradex.core.asam3d.paramtype.DcxTextTableParameter;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3d;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.teradyne.ds.gradex.ifc.asam3d.paramtype.ICTextTableParameter;
import com.teradyne.ds.gradex.interactor.DefaultObserverAttributes;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.tactic.ContainerTacticSupport;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.ds.gradex.value.BasicObserverListener;
import com.teradyne.ds.gradex.value.bool.BooleanVariableAtom;
import com.teradyne.ds.gradex.value.list.EnumerationVariableAtom;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A Tactic to read the variant coding value from CAESAR or DAI DCX VCDs and store it into the enum variable atoms as
 * boolean values.
 */
public class GetCodingContext extends ContainerTacticSupport
{
    /**
     * Identifier of the non-persistent boolean child that resetMeanings selects or creates to mark
     * an enumeration as not yet filled from the domain.
     */
    public final static String VCD_NOCH_NICHT_GELESEN = "VCD noch nicht gelesen";

    /**
     * Shared by the static helpers and the observer callbacks, so every read and log step of this
     * tactic goes to one logger.
     */
    final static Logger LOGGER = LogManager.getLogger(GetCodingContext.class);

    // Property Strings
    public static final String PROPERTY_CONTEXTFOLDER = "ContextFolder";
    /**
     * Property names passed to firePropertyChange by the two setters below.
     */
    public static final String PROPERTY_VARCODEDOMAIN = "VarCodeDomain";

    /**
     * Creates a Nucleus
     */
    protected Nucleus createNucleus()
    {
        // The nucleus stores both properties; the accessors below cast getNucleus() to this type,
        // so it must stay a GetCodingContextNucleus.
        return new GetCodingContextNucleus();
    }

    /**
     * Retrieves the Xml Tag in the saved configuration file.
     */
    @Override
    public String getXmlTag()
    {
        // Tag under which this tactic is written to and found in the saved configuration.
        return "DC-GetCodingContext";
    }

    /**
     * Reset in a enumeration variable atom all meanings.
     */
    protected static void resetMeanings(EnumerationVariableAtom eva)
    {
        // A null atom is ignored, so callers may pass lookups that found nothing.
        if(eva != null)
        {
            // When the marker child already exists, the reset depends on the default value: a
            // boolean atom default is switched on, a String default is written back as the value,
            // and anything else switches the marker itself on.
            BooleanVariableAtom bva = (BooleanVariableAtom) eva.findChild(VCD_NOCH_NICHT_GELESEN);
            if(bva != null)
            {
                Object evaDefaultVal = eva.getDefaultValue();
                if(evaDefaultVal instanceof BooleanVariableAtom)
                {
                    ((BooleanVariableAtom) evaDefaultVal).setValue(true);
                }
                else if(evaDefaultVal instanceof String)
                {
                    eva.setValue(eva.getDefaultValue());
                }
                else
                {
                    bva.setValue(true);
                }
            }
            else
            {
                // First reset of this atom: the marker is created non-persistent, so it is not
                // saved with the configuration, and added before being set true.
                bva = new BooleanVariableAtom();
                bva.setIdentifier(VCD_NOCH_NICHT_GELESEN);
                bva.setPersistent(false);
                eva.add(bva);
                bva.setBooleanValue(true);
            }
        }
    }

    /**
     * Reset in a folder all child EnumerationVariableAtoms.
     */
    protected static void resetFragments(SimpleInternalFolder sif)
    {
        // Resets every enumeration atom the folder returns; sif must not be null, which execute
        // checks before any call reaches here.
        Collection<EnumerationVariableAtom> col = sif.getContents(EnumerationVariableAtom.class);
        for(EnumerationVariableAtom eva: col)
        {
            resetMeanings(eva);
        }
    }

    /**
     * Invalidates the enable and present cache of the VCD and all its text table parameters so they
     * will be queried fresh later for the runtime selected variant.
     */
    protected static void invalidateEnableCache(Asam3dDcxVarCodingDomain vcd)
    {
        // Clears flags 4096 and 8192 on the domain first and then on each of its DCX text table
        // parameters, so the debug lines that follow query presence and enablement after the
        // clear.
        vcd.setFlag((short) 4096, false);
        vcd.setFlag((short) 8192, false);
        LOGGER.debug(vcd.getIdentifier() + "  isPresent=" + vcd.isPresentInRuntimeSelectedVariant() + "  isEnabled=" + vcd.isEnabled());
        Collection<DcxTextTableParameter> allContent = vcd.asContainerAtom().getContents(DcxTextTableParameter.class);
        // A domain with no text table parameters stops after clearing its own flags.
        if(allContent == null || allContent.isEmpty()) return;

        for(DcxTextTableParameter ttp : allContent)
        {
            ttp.setFlag((short) 4096, false);
            ttp.setFlag((short) 8192, false);
            LOGGER.debug(ttp.getIdentifier() + "  isPresent=" + ttp.isPresentInRuntimeSelectedVariant() + "  isEnabled=" + ttp.isEnabled());
        }
    }

    /**
     * Read and store the fragments from the VCD with a previously connected context folder.
     */
    protected void readAndStoreFragments(final SimpleInternalFolder sif, final ICAsam3dVarCodingDomain vcd, final TacticContext context,
                    final TacticListener listener)
    {
        // Only CORE domains are cast to the DCX class and checked against the runtime selected
        // variant; every other implementor goes straight to observation.
        if(vcd.getImplementor() == ICAsam3d.Implementor.CORE)
        {
            // test if the VCD belongs to the selected runtime variant
            if(!((Asam3dDcxVarCodingDomain) vcd).isPresentInRuntimeSelectedVariant())
            {
                LOGGER.info("Skipping VCD not available in selected runtime variant. VCD: " + vcd.getIdentifier());
                resetFragments(sif);
                // The listener is completed here and no observation starts, so for a domain absent
                // from the variant all enumeration atoms end up reset.
                listener.tacticComplete(defaultResult);
                return;
            }
            else
            {
                invalidateEnableCache((Asam3dDcxVarCodingDomain) vcd);
            }
        }

        LOGGER.info("GetCodingContext: Codierung lesen gestartet...");

        // observe returns before the result is available; completion or failure is reported only
        // from the two callbacks below.
        FuSoKoCommon.observe(vcd, new DefaultObserverAttributes(context, GetCodingContext.this, null), new BasicObserverListener()
                        {

                            @Override
                            public void observationException(Exception e)
                            {
                                LOGGER.error("Failed to observe", e);

                                // reset eva for sgbd read error
                                resetFragments(sif);

                                // On a read failure the folder is reset first, so no enumeration
                                // keeps a value from an earlier run when the listener hears of the
                                // error.
                                listener.tacticException(new ExceptionEvent(this, e));
                            }

                            @Override
                            public void observation(ObserverAttributes oa)
                            {
                                LOGGER.debug("Result available, getting enabled fragments...");
                                Collection<EnumerationVariableAtom> col = sif.getContents(EnumerationVariableAtom.class);
                                for(EnumerationVariableAtom eva: col)
                                {
                                    // Parameters are matched to enumeration atoms by equal
                                    // identifier, so an atom named after no parameter is reset in
                                    // the else branch.
                                    GrAtom fragement = vcd.asContainerAtom().findChild(eva.getIdentifier());
                                    if(fragement instanceof ICTextTableParameter)
                                    {
                                        ICTextTableParameter ttp = (ICTextTableParameter) fragement;
                                        String ttpValue = ttp.getStringValue();
                                        // The parameter's current text picks the boolean child of
                                        // the same identifier; for a value "A" the child "A"
                                        // becomes the enumeration's value, and a value with no
                                        // such child resets the atom.
                                        BooleanVariableAtom bva = (BooleanVariableAtom) eva.findChild(ttpValue);
                                        if (bva != null)
                                        {
                                            LOGGER.debug("Setting: " + eva.getIdentifier() + "." + ttpValue);
                                            eva.setValue(bva);
                                        }
                                        else
                                        {
                                            // reset eva meanings
                                            resetMeanings(eva);
                                            LOGGER.debug("BooleanVariableAtom not found: " + ttpValue + " at URL: " + eva.getUrlString());
                                        }
                                    }
                                    else
                                    {
                                        LOGGER.debug("TextTableParameter not found or not an instance of ICTextTableParameter: " + eva.getIdentifier());
                                        // reset eva meanings
                                        resetMeanings(eva);
                                    }
                                }

                                // Logging runs before completion, so the coding string is recorded
                                // before the listener moves on.
                                doAquaLogging(vcd, context);

                                listener.tacticComplete(defaultResult);
                            }
                        });
    }

    /**
     * This method retrieves a byte[] value from the MCDDbDiagComPrimitive. The bytes of the default PDU will be returned.
     */
    public static byte[] getByteArrayValue(MCDDbDiagComPrimitive prim)
    {
        try
        {
            // Returns null for a null primitive, a missing request, a missing default PDU or an
            // MCDException; callers must check for null.
            if(prim == null) return null;
            // Get the DefaultPDU
            MCDDbRequest dbr = prim.getDbRequest();
            if(dbr == null)
            {
                LOGGER.error("DAIGetServicePDU: getMCDDbRequest was null");
                return null;
            }
            MCDValue val = dbr.getDefaultPDU();
            if(val == null)
            {
                LOGGER.error("DAIGetServicePDU: getDefaultPDU was null");
                return null;
            }
            return val.getBytefield();
        }
        catch(MCDException e)
        {
            LOGGER.warn("DAIGetServicePDU: failed to retrieve DefaultPDU", e);
            return null;
        }
    }

    /**
     * Builds an item name and value for the manual log; the item depends on the implementor, and
     * later parts are appended only when their lookups succeed.
     */
    protected static void doAquaLogging(ICAsam3dVarCodingDomain vcd, TacticContext context)
    {
        String logItem;
        String logValue;

        // Every implementor other than CAESAR is cast to the DCX class, so such a domain must be
        // an Asam3dDcxVarCodingDomain.
        if(vcd.getImplementor() == ICAsam3d.Implementor.CAESAR)
        {
            logValue = ((Asam3dVarCodingDomain) vcd).getCurrentValue();
        }
        else
        {
            logValue = ((Asam3dDcxVarCodingDomain) vcd).getStringValue();
        }

        LOGGER.info("GetCodingContext: CodingString=" + logValue);

        if(vcd.getImplementor() == ICAsam3d.Implementor.CAESAR)
        {
            try
            {
                // CAESAR item is the logical link's short name, a dot, and the domain identifier;
                // segment number is optional and appended only if the nested lookup succeeds.
                logItem = ((Asam3dVarCodingDomain) vcd).getActiveAsam3dLink().getMCDLogicalLink().getDbObject().getShortName() + "."
                                + ((Asam3dVarCodingDomain) vcd).getAsam3dIdentifier();

                // AQUA Logging - append SEGNUM
                try
                {
                    // Any failure in this chain, including a null along the way, only drops the
                    // SEGNUM suffix; the base item is still logged.
                    int segnum = ((Asam3dVarCodingDomain) vcd).getActiveAsam3dLink().getMCDLogicalLink().getDbObject().getDbLocation().getDbVarCoding()
                                    .getSegmentNumberByDomain(((Asam3dVarCodingDomain) vcd).getMCDDbVCDomain());
                    logItem += (".SEGNUM=" + String.valueOf(segnum));
                }
                catch(MCDException e)
                {
                    LOGGER.debug("AQUA Logging: VCD without Segnum", e);
                }
                catch(Asam3dApplicationException e)
                {
                    LOGGER.debug("AQUA Logging: VCD without Segnum", e);
                }
                catch(NullPointerException e)
                {
                    LOGGER.debug("AQUA Logging: VCD without Segnum", e);
                }
            }
            catch(MCDException e)
            {
                // A failure while building the base item ends the method without calling
                // logManually, so nothing is logged for this read.
                LOGGER.error("AQUA Logging failed", e);
                return;
            }
            catch(Asam3dApplicationException e)
            {
                LOGGER.error("AQUA Logging failed", e);
                return;
            }

        }
        else
        {
            // Without an enclosing link the item is the bare identifier; with one it is prefixed
            // by the link's short id and a dot.
            ICAsam3dLink link = (ICAsam3dLink) vcd.asContainerAtom().getAncestor(ICAsam3dLink.class);
            if(link == null)
            {
                logItem = vcd.getIdentifier();
            }
            else
            {
                logItem = link.getMCDShortId() + "." + vcd.getIdentifier();
            }
            try
            {
                // get SegmentNumber
                String writeService = ((Asam3dDcxVarCodingDomain) vcd).getWriteDumpServiceAsDiagService().getIdentifier();
                // Segment number comes from the special data of the write dump service, looked up
                // by name in the data primitives of the link's selected runtime variant.
                String variant = ((Asam3dDcxVarCodingDomain) vcd).getWriteDumpServiceAsDiagService().getAsam3dLink().getSelectedRuntimeVariant();
                MCDDbSpecialDataGroups sdgs = ((Asam3dDcxVarCodingDomain) vcd).getWriteDumpServiceAsDiagService().getAsam3dLink().getMCDDbLocationForVariant(variant)
                                .getDbDataPrimitives().getItemByName(writeService).getDbSDGs();
                long sdgsCount = sdgs.getCount();
                // Each special data element whose semantic is "SegmentNumber" and whose content is
                // non-null appends its own ".SEGNUM=" suffix, so two such elements give two
                // suffixes.
                for(long groupIndex = 0; groupIndex < sdgsCount; groupIndex++)
                {
                    MCDDbSpecialDataGroup sdg = sdgs.getItemByIndex(groupIndex);
                    long sdgCount = sdg.getCount();
                    for(long dataIndex = 0; dataIndex < sdgCount; dataIndex++)
                    {
                        MCDDbSpecialData data = sdg.getItemByIndex(dataIndex);
                        if(!(data instanceof MCDDbSpecialDataElement)) continue;
                        MCDDbSpecialDataElement dataElement = (MCDDbSpecialDataElement) data;
                        String semantic = data.getSemanticInformation();
                        String segnum = dataElement.getContent();
                        if(semantic != null && "SegmentNumber".equals(semantic) && segnum != null)
                        {
                            logItem += (".SEGNUM=" + segnum);
                        }
                    }
                }

                // get ServiceID and DID from the write service (e.g. "SID=2E.DID=F050")
                try
                {
                    MCDDbDiagComPrimitive prim = ((Asam3dDcxVarCodingDomain) vcd).getWriteDumpServiceAsDiagService().getMCDDbDiagComPrimitive();
                    // Request bytes come from the default PDU of the write dump service's
                    // primitive; a null result adds nothing.
                    byte[] pdu = getByteArrayValue(prim);
                    if(pdu != null)
                    {
                        //UDS sid is at index 0
                        String protocol = ((Asam3dDcxVarCodingDomain) vcd).getIAsam3dLink().getAsam3dLink().getProtocolAsString();
                        // Bytes are read as UDS when the protocol is null, blank or contains
                        // "UDS"; any other protocol adds no SID or DID.
                        if (protocol == null || protocol.isBlank() || protocol.matches(".*UDS.*"))
                        {
                            // %02X on a byte prints two uppercase hex digits; bytes 22 01 0A give
                            // ".SID=22.DID=010A", with link "L", domain "V" and segment "3" making
                            // item "L.V.SEGNUM=3.SID=22.DID=010A".
                            logItem += (".SID=" + String.format("%02X", pdu[0]));
                            switch(pdu[0]) //SID (8bit)
                            {
                                // Only these two first bytes take the next two bytes as DID; a PDU
                                // shorter than three bytes would throw at that point.
                                case 0x22:
                                case 0x2E:
                                    //add DID (16bit), if applicable
                                    logItem += (".DID=" + String.format("%02X%02X", pdu[1], pdu[2]));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                catch(NullPointerException e)
                {
                    LOGGER.debug("AQUA Logging: VCD without SID / DID", e);
                }
            }
            catch(MCDException e)
            {
                // Unlike the CAESAR path, failures here keep whatever item was built so far and
                // still reach logManually.
                LOGGER.debug("AQUA Logging: VCD without Segnum", e);
            }
            catch(NullPointerException e)
            {
                LOGGER.debug("AQUA Logging: VCD without Segnum", e);
            }
        }

        // Reached by every path except the early return in the CAESAR branch.
        FuSoKoCommon.logManually("GetCodingContext", logItem, logValue);
    }

    /**
     * A missing folder or domain completes the tactic at once with the default result and reads
     * nothing.
     */
    public void execute(final TacticContext context, final TacticListener listener) throws Exception
    {
        // Get all necessary folders/atoms.
        final SimpleInternalFolder sif = getContextFolderAsSimpleInternalFolder();
        final ICAsam3dVarCodingDomain vcd = getVarCodeDomainAsAsam3dVarCodingDomain();

        if(sif == null || vcd == null)
        {
            // notify listener with the default result
            listener.tacticComplete(TacticModel.defaultResult);
        }
        else
        {
            // Clearing the value before observing makes the read return a fresh value from the
            // domain rather than a stored one.
            vcd.clearValue(); //get the freshly read value
            LOGGER.info("VCD: " + vcd.asContainerAtom().getUrlString());
            readAndStoreFragments(sif, vcd, context, listener);
        }
    }

    /**
     * Accessor for the Contextfolder property
     */
    public Object getContextFolder()
    {
        // Returns the raw stored reference; the variant below resolves it to a folder.
        return((GetCodingContextNucleus) getNucleus()).getContextFolder();
    }

    /**
     * Accessor for a SimpleInternalFolder as the ContextFolder property
     */
    public SimpleInternalFolder getContextFolderAsSimpleInternalFolder()
    {
        // getRefObject resolves the stored reference to the requested type; execute treats a null
        // result as not configured.
        return((SimpleInternalFolder) getRefObject(getContextFolder(), SimpleInternalFolder.class));
    }

    /**
     * Modifier for the Contextfolder property
     */
    public void setContextFolder(Object contextFolder_)
    {
        // The nucleus setter returns the previous value, which the change event carries as the old
        // value.
        Object old = ((GetCodingContextNucleus) getNucleus()).setContextFolder(contextFolder_);
        firePropertyChange(PROPERTY_CONTEXTFOLDER, old, contextFolder_);
    }

    /**
     * Accessor for the VarCodeDomain property
     */
    public Object getVarCodeDomain()
    {
        return((GetCodingContextNucleus) getNucleus()).getVarCodeDomain();
    }

    /**
     * Accessor for a ICAsam3dVarCodingDomain as the VarCodeDomain property
     */
    public ICAsam3dVarCodingDomain getVarCodeDomainAsAsam3dVarCodingDomain()
    {
        // Same resolution as the folder accessor; execute treats null here as not configured as
        // well.
        return((ICAsam3dVarCodingDomain) getRefObject(getVarCodeDomain(), ICAsam3dVarCodingDomain.class));
    }

    /**
     * Modifier for the VarCodeDomain property
     */
    public void setVarCodeDomain(Object varCodeDomain_)
    {
        // Stores the new domain reference and notifies listeners with old and new values.
        Object old = ((GetCodingContextNucleus) getNucleus()).setVarCodeDomain(varCodeDomain_);
        firePropertyChange(PROPERTY_VARCODEDOMAIN, old, varCodeDomain_);
    }
}
