// Stand-in for the host work manager's lock that ends one modal call.
package com.teradyne.ds.gradex.util.workmanager;

import java.util.concurrent.CountDownLatch;

public class ModalLock {

	private final CountDownLatch done = new CountDownLatch(1);

	public void complete() {
		done.countDown();
	}

	public void await() throws InterruptedException {
		done.await();
	}
}
