package com.ixtatia.fusoko.common;

import asam.d.MCDDbLocation;
import asam.d.MCDError;
import asam.d.MCDException;

import com.teradyne.ds.gradex.exception.CommunicationException;
import com.teradyne.ds.gradex.exception.ControlFlowException;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.teradyne.ds.gradex.tactic.TacticContext;
import com.teradyne.ds.gradex.tactic.TacticModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Communication helpers: starting a link and turning MCD errors into exceptions and text.
 */
public final class FuSoKoComm {

	private static final Logger LOGGER = LogManager.getLogger(FuSoKoComm.class);

	private FuSoKoComm() {
	}

	/**
	 * Starts the communication of the link unless it is started. A refusal is thrown as CommunicationException.
	 */
	public static void ensureCommStartedEx(ICAsam3dLink link, TacticContext context, TacticModel model) throws CommunicationException, ControlFlowException {
		if (!link.isCommunicationStarted()) {
			LOGGER.info("Start communication: " + link.getMCDShortId() + " for " + model.getUrlString());
			link.startCommunication();
		}
	}

	public static CommunicationException translateMCDError(Object service, MCDError error) {
		return new CommunicationException(service, errorToString(error));
	}

	public static String mcdExceptionToString(MCDException e) {
		return e.getError() == null ? String.valueOf(e.getMessage()) : errorToString(e.getError());
	}

	private static String errorToString(MCDError error) {
		return error.getCodeDescription() + " (" + error.getVendorCode() + ": " + error.getVendorCodeDescription() + ")";
	}

	/**
	 * The DB location of the link's logical link.
	 */
	public static MCDDbLocation getMCDDbLocation(ICAsam3dLink link) throws MCDException {
		return link.getMCDLogicalLink().getDbObject().getDbLocation();
	}
}
