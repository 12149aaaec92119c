// Stand-in for the host runtime's work manager: one work thread, and modal calls that wait for their lock.
package com.teradyne.ds.gradex.base;

import com.teradyne.ds.gradex.util.workmanager.ModalLock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class WorkUtilities {

	/** Work handed to the work thread. */
	public interface Work {
		void run() throws Exception;
	}

	private static final WorkUtilities INSTANCE = new WorkUtilities();
	private static volatile Thread workThread;

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "WorkThread");
		t.setDaemon(true);
		workThread = t;
		return t;
	});
	private ModalLock nextLock;
	private volatile int modalDepth;

	private WorkUtilities() {
	}

	public static WorkUtilities getInstance() {
		return INSTANCE;
	}

	public static boolean isWorkThread() {
		return Thread.currentThread() == workThread;
	}

	/** Runs the work on the work thread and waits for it; its exception is thrown here. */
	public void invokeAndWait(Work work) throws Exception {
		Future<?> done = executor.submit(() -> {
			work.run();
			return null;
		});
		try {
			done.get();
		} catch (java.util.concurrent.ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/** The lock that the next modal call waits for. */
	public synchronized ModalLock getPeekLock() {
		if (nextLock == null) {
			nextLock = new ModalLock();
		}
		return nextLock;
	}

	/** Runs the runnable, then waits until modalComplete is called with this call's lock. */
	public void runModal(Runnable runnable) throws InterruptedException {
		ModalLock lock = getPeekLock();
		synchronized (this) {
			nextLock = null;
		}
		modalDepth++;
		try {
			runnable.run();
			lock.await();
		} finally {
			modalDepth--;
		}
	}

	public boolean isModal() {
		return modalDepth > 0;
	}

	public void modalComplete(ModalLock lock) {
		lock.complete();
	}
}
