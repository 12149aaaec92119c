/*
 * Tactic that reads ECU firmware information. It finds the ReadFWInfo child, makes sure
 * communication on that child's link is running, runs variant identification synchronously and
 * hands the result to the child's startECUinfos. Each outcome it handles ends with one listener
 * call: a missing child is reported as an exception, a disabled child or a normal run completes
 * with defaultResult, and each caught exception is reported as an ExceptionEvent. An MCDException
 * is first translated into an ApplicationException against the child's link. The action value
 * lives in the nucleus and is persisted there.
 */
package com.gt.atom;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDResult;

import com.ixtatia.FuSoKoCommon;
import com.ixtatia.fusoko.common.ExecTimer;
import com.ixtatia.fusoko.common.FuSoKoComm;
import com.ixtatia.fusoko.common.ObserverAttributesFactory;
import com.teradyne.ds.gradex.asam3d.Asam3dLink;
import com.teradyne.ds.gradex.atom.Nucleus;
import com.teradyne.ds.gradex.base.TargetNotFoundException;
import com.teradyne.ds.gradex.exception.ApplicationDataException;
import com.teradyne.ds.gradex.exception.ApplicationException;
import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.exception.ControlFlowException;
import com.teradyne.ds.gradex.exception.DisabledTargetException;
import com.teradyne.ds.gradex.exception.ExceptionEvent;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3d;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dSupport;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dVariantIdentificationService;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.tactic.ContainerTacticSupport;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticListener;
import com.teradyne.ds.gradex.tactic.TacticResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ein Aufruf der Tactic sucht den ReadFWInfo-Kindknoten, startet bei Bedarf den CommunicationLink
 * für diesen ReadFWInfo und liest die ECU-Infos aus.
 */
public class ExecuteReadFWInfo extends ContainerTacticSupport {

	/**
	 * Package-visible so the other classes in this package can write to the same logger.
	 */
	static final Logger LOGGER = LogManager.getLogger(ExecuteReadFWInfo.class);

	@Override
	protected Nucleus createNucleus() {
		return new ExecuteReadFWInfoNucleus();
	}

	@Override
	public String getXmlTag() {
		return "DC-ExecuteEcuIDInfo";
	}

	public int getAction() {
		return ((ExecuteReadFWInfoNucleus)this.getNucleus()).getAction();
	}

	public void setAction(int action) {
		// The nucleus returns the previous value, which is needed for the old/new pair of the
		// property change event.
		int old = ((ExecuteReadFWInfoNucleus)this.getNucleus()).setAction(action);
    	this.firePropertyChange("action", old,action);
	}

	@Override
	public void execute(TacticContext context, TacticListener listener) {
		// The wrapper forwards both callbacks unchanged to the caller's listener.
		TacticListener readFWListener = new ReadFWTacticListener(listener);
		executeInternal(context, readFWListener);
	}

	public void executeInternal(TacticContext context, TacticListener listener) {
		// create timer
		ExecTimer timer = new ExecTimer();

		// find child ReadFWInfo
		ReadFWInfo readFWInfo = (ReadFWInfo)this.findChild(ReadFWInfo.class);
		// Nothing is started when the child is absent. The error names this tactic's URL.
		if (readFWInfo == null){
			listener.tacticException(new ExceptionEvent(this,new TargetNotFoundException(this,"EcuIDInfo Tactic not found at URL: " +this.getUrlString())));
			return;
		}

		// if disabled do nothing
		if (!readFWInfo.isEnabled()) {
			LOGGER.warn("Target is disabled! Do not do anything.");
			LOGGER.info("ReadEcuInfo ended.");
			// A disabled target counts as success, so the caller continues as if the read had been
			// done.
			listener.tacticComplete(defaultResult);
			return;
		}

		try {
			// get asam3dLink to start communication
			ICAsam3dLink asam3dLink = readFWInfo.getAsam3dAsAsam3dLink();
			// start communication
			LOGGER.debug("ECU Infos: Start Communication if needed for: " + asam3dLink.getMCDShortId());
			// This must come before myReadVariantID, because variant identification runs over the
			// link started here.
			FuSoKoComm.ensureCommStartedEx(asam3dLink, context, this);

			MCDResult readVariantIDResult = myReadVariantID(readFWInfo, context);
			// The variant identification result is handed on, so startECUinfos works from the
			// identified variant.
			readFWInfo.startECUinfos(this, context, readVariantIDResult);
		}
		catch (MCDException mcd) {
			// Only MCDException needs translating; the other caught types are already exceptions
			// of the platform and are forwarded as they are.
			ApplicationException ae = translateIC(readFWInfo, mcd);
			listener.tacticException(new ExceptionEvent(this, ae));
			return;
		}
		catch (CommunicationException ce){
			listener.tacticException(new ExceptionEvent(this, ce));
			return;
		}
		catch (DisabledTargetException dte){
			listener.tacticException(new ExceptionEvent(this, dte));
			return;
		}
		catch (ApplicationDataException ade){
			listener.tacticException(new ExceptionEvent(this, ade));
			return;
		}
		catch (ControlFlowException cfe){
			listener.tacticException(new ExceptionEvent(this, cfe));
			return;
		}

		// The time covers the whole run from creating the timer, including communication start and
		// variant identification.
		LOGGER.info("ReadFWInfo completed in " + timer.currentExecTimeMillis() + "ms for ECU: " + readFWInfo.getUrlString());

	    FuSoKoCommon.logManually(this, "ReadFWInfo", "execTime[ms]", String.valueOf(timer.currentExecTimeMillis()));

		listener.tacticComplete(defaultResult);
	}

	/**
	 * Translate an ECU exception
	 */
	private ApplicationException translateIC(ReadFWInfo readFWInfo, MCDException e) {
		try {
			// If the child has no link, that ApplicationDataException is returned in place of the
			// translation, so the caller still gets an ApplicationException to report.
			return ICAsam3dSupport.translateIC(readFWInfo.getAsam3dAsAsam3dLink(), e);
		}
		catch (ApplicationDataException ade){
			LOGGER.error("Translate failed no AsamLink authored", ade);
			return ade;
		}
	}

	/**
	 * Executes the MCDFunction ExecuteVariantID
	 * @param context
	 * @throws ControlFlowException
	 * @throws ApplicationDataException
	 * @throws DisabledTargetException
	 * @throws MCDException
	 * @throws CommunicationException
	 */
	public MCDResult myReadVariantID(ReadFWInfo myreadFWInfo, TacticContext context) throws CommunicationException, MCDException, DisabledTargetException,
		ApplicationDataException, ControlFlowException {
		try {
			
			ICAsam3dLink link = myreadFWInfo.getAsam3dAsAsam3dLink();
			ICAsam3dVariantIdentificationService service = link.getVariantIdentificationService();
			// A link without the service is a data error that the caller reports, not a null
			// dereference further down.
			if (service == null)
				throw new ApplicationDataException(link,"Link was not able to provide a VARIANT IDENTIFICATION SERVICE! URL: "+link.asContainerAtom().getUrlString());
			LOGGER.debug("ECU Infos: Variantenidentifikation");

			// The attributes are built before the branch because the CAESAR test reads their
			// device context.
			ObserverAttributes attr = ObserverAttributesFactory.createObserverAttributes(context, this);
			// For a CAESAR implementor that needs a device, the primitive is created by type code
			// on the MCD logical link, run directly and then removed. This path requires the link to be
			// an Asam3dLink.
			if (service.getImplementor() == ICAsam3d.Implementor.CAESAR && attr.getDeviceContext().requiresDevice()) {
				MCDDiagComPrimitive mcdService = ((Asam3dLink)link).getMCDLogicalLink().createDiagComPrimitiveByType(1205);
				try {
					// The finally block removes the primitive from the logical link even when
					// executeSync throws.
					return mcdService.executeSync();
				} finally {
					((Asam3dLink)link).getMCDLogicalLink().removeDiagComPrimitive(mcdService);
				}
			}
			else {
				return service.executeSync(attr);
			}
		}
		catch (CommunicationException e) {
			// Only CommunicationException is logged here. It is rethrown, and every other declared
			// exception passes through without a log entry.
			LOGGER.error("ECU Infos: Varident could not be executed");
			throw e;
		}
	}

    /**
     * Pure pass-through listener: it adds no behaviour of its own and only delegates to the
     * wrapped listener.
     */
    private static final class ReadFWTacticListener implements TacticListener {

        private final TacticListener origListener;

        public ReadFWTacticListener(final TacticListener listener) {
            this.origListener = listener;
        }

        @Override
		public void tacticComplete(final TacticResult result) {
            this.origListener.tacticComplete(result);
        }

        @Override
		public void tacticException(final ExceptionEvent exceptionEvent) {
            this.origListener.tacticException(exceptionEvent);
        }
    }
}
