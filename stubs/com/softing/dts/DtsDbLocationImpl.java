// Stand-in for the GAL (Softing DTS) MCD server's DB location, which knows its database version.
package com.softing.dts;

import asam.d.MCDAccessKey;
import asam.d.MCDDbLocation;
import asam.d.MCDDbService;

public class DtsDbLocationImpl extends MCDDbLocation {

	private final DtsVersionImpl version;

	public DtsDbLocationImpl(MCDAccessKey accessKey, DtsVersionImpl version, MCDDbService... services) {
		super(accessKey, services);
		this.version = version;
	}

	public DtsVersionImpl getVersion() {
		return version;
	}
}
