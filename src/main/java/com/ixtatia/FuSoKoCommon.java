package com.ixtatia;

import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.ifc.asam3d.ICAsam3dVarCodingDomain;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.tactic.TacticModel;
import com.teradyne.ds.gradex.value.BasicObserverListener;

import java.util.concurrent.CountDownLatch;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Common helpers of the FuSoKo elements: observing a VCD, the AQUA manual log and child lookup.
 */
public final class FuSoKoCommon {

	private static final Logger LOGGER = LogManager.getLogger(FuSoKoCommon.class);
	/**
	 * The AQUA manual log: one line per entry, "function | item | value", with " | " and the model's URL appended where a model is given.
	 */
	private static final Logger AQUA = LogManager.getLogger("AQUA");

	private FuSoKoCommon() {
	}

	/**
	 * Observes the VCD and returns once the listener has been called, so the caller can read the value right after.
	 */
	public static void observe(ICAsam3dVarCodingDomain vcd, ObserverAttributes attributes, final BasicObserverListener listener) {
		final CountDownLatch delivered = new CountDownLatch(1);
		vcd.observe(attributes, new BasicObserverListener() {

			@Override
			public void observation(ObserverAttributes oa) {
				try {
					listener.observation(oa);
				} finally {
					delivered.countDown();
				}
			}

			@Override
			public void observationException(Exception e) {
				try {
					listener.observationException(e);
				} finally {
					delivered.countDown();
				}
			}
		});
		try {
			delivered.await();
		} catch (InterruptedException e) {
			LOGGER.error("Interrupted while observing " + vcd.getIdentifier(), e);
			Thread.currentThread().interrupt();
		}
	}

	public static void logManually(String function, String item, String value) {
		AQUA.info(function + " | " + item + " | " + value);
	}

	public static void logManually(TacticModel model, String function, String item, String value) {
		logManually(function, item, value + " | " + model.getUrlString());
	}

	/**
	 * The direct child of the container with this identifier, when it is of the given type; else null.
	 */
	public static Object findChild(ContainerAtom container, String identifier, Class<?> type) {
		GrAtom child = container.findChild(identifier);
		return type.isInstance(child) ? child : null;
	}

	/**
	 * The format of configuration URLs: the separator between identifiers.
	 */
	public static String getDataFormat() {
		return "/";
	}
}
