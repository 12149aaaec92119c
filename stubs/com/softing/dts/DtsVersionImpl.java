// Stand-in for the GAL (Softing DTS) MCD server's version: major, minor, revision.
package com.softing.dts;

public class DtsVersionImpl {

	private final int major;
	private final int minor;
	private final int revision;

	public DtsVersionImpl(int major, int minor, int revision) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRevision() {
		return revision;
	}
}
