package com.ixtatia.fusoko.common;

/**
 * Measures the execution time since its construction.
 */
public class ExecTimer {

	private final long start = System.currentTimeMillis();

	public long currentExecTimeMillis() {
		return System.currentTimeMillis() - start;
	}
}
