/*
 * Runs one asynchronous ASAM execution and routes every outcome into a ResultWrapper through
 * finish. When the platform runs it, run starts executeAsync and passes this wrapper as the
 * listener. The platform later calls notifyResult or notifyException, each of which ends in
 * finish. A failure thrown by run itself also ends in finish. The modal lock is captured once, in
 * the constructor, so finish releases the lock that was current when the wrapper was built, not
 * one taken at finish time.
 */
package com.gt.atom;

import asam.d.MCDResult;

import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.base.WorkUtilities;
import com.teradyne.ds.gradex.core.asam3d.Asam3dExecutable;
import com.teradyne.ds.gradex.core.asam3d.Asam3dExecuteAsyncListener;
import com.teradyne.ds.gradex.interactor.ObserverAttributes;
import com.teradyne.ds.gradex.util.workmanager.ModalLock;

class AsyncWrapper implements Asam3dExecuteAsyncListener, Runnable {

    /**
     * Field initializers run before the constructor body, so nr is already set when the constructor
     * logs it. It only tags this wrapper's log lines.
     */
    final long nr = globalCount++;
    private final Asam3dExecutable asam3dExecutable;
    private final ObserverAttributes attributes;
    private final ResultWrapper resultWrapper;
    /**
     * Shared by all instances, it hands each new wrapper the next number for its nr tag.
     */
    private static volatile long globalCount = 0L;
	private final ModalLock modalLock;

    public AsyncWrapper(final ObserverAttributes oa, final Asam3dExecutable executable, final ResultWrapper resultWrapper) {
    	ReadFWInfo.LOGGER.info(nr + " - Created");
        this.attributes = oa;
        this.asam3dExecutable = executable;
        this.resultWrapper = resultWrapper;
        // The lock must be taken here, at creation time, because finish may run on another thread
        // after the modal state has moved on.
        this.modalLock = WorkUtilities.getInstance().getPeekLock();
    }

    @Override
    public void run() {
        try {
        	// The executable must also be a GrAtom for this log line. Any exception here, a failed
        	// cast included, is caught below and reported through finish.
        	ReadFWInfo.LOGGER.info(nr + " - Calling job: " + ((GrAtom) asam3dExecutable).getUrlString());
			this.asam3dExecutable.executeAsync(this.attributes, this);
		} catch (final Exception e) {
	    	ReadFWInfo.LOGGER.error(nr + " - Execute async failed", e);
			// A synchronous failure gets no listener callback, so finish is called directly with a
			// null result to record the error.
			finish(null, e);
		}
    }

	@Override
	public void notifyException(ObserverAttributes attributes, Exception exception) {
    	ReadFWInfo.LOGGER.info(nr + " - Async call failed! URL:  " + ((GrAtom) asam3dExecutable).getUrlString(), exception);
		finish(null,exception);
	}

	@Override
	public void notifyResult(ObserverAttributes attributes, MCDResult result) {
    	ReadFWInfo.LOGGER.info(nr + " - Async call successful - result: " + result + " URL:  " + ((GrAtom) asam3dExecutable).getUrlString());
		finish(result, null);
	}

	/**
	 * The result is stored before the modal lock is released, so a caller woken by modalComplete
	 * already finds it set. Exactly one of mcdResult and exception is non-null in every call
	 * shown.
	 */
	public void finish(final MCDResult mcdResult, final Exception exception) {
		this.resultWrapper.setResult(mcdResult, exception);
		ReadFWInfo.LOGGER.info(nr + " - Setting results");
		/* check if called from within a modal call -> notify */
		if (WorkUtilities.getInstance().isModal()) {
			WorkUtilities.getInstance().modalComplete(this.modalLock);
		}
	}
}
