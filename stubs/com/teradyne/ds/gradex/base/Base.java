// Stand-in for the host runtime's mode switch: authoring (false) or executing (true). The host (here the example) switches it.
package com.teradyne.ds.gradex.base;

public final class Base {

	private static volatile boolean runtime;

	private Base() {
	}

	public static boolean isRuntime() {
		return runtime;
	}

	public static void setRuntime(boolean isRuntime) {
		runtime = isRuntime;
	}
}
