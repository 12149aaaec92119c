// Stand-in for the host runtime's response atom of a job, holding the last MCD response.
package com.teradyne.ds.gradex.core.asam3d;

import asam.d.MCDResponse;

import com.teradyne.ds.gradex.atom.GrAtom;

public class Asam3dResponse extends GrAtom {

	private MCDResponse response;

	public MCDResponse getMCDResponse() {
		return response;
	}

	void setMCDResponse(MCDResponse response) {
		this.response = response;
	}
}
