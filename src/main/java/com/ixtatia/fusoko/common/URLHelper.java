package com.ixtatia.fusoko.common;

import com.teradyne.ds.gradex.atom.GrAtom;

public final class URLHelper {

	private URLHelper() {
	}

	/**
	 * The URL of the atom inside its component (the top-level atom it belongs to), its identifiers joined with the
	 * separator of the given format.
	 */
	public static String getRelativeComponentURL(GrAtom atom, String format) {
		String url = atom.getIdentifier();
		for (GrAtom parent = atom.getParent(); parent != null && parent.getParent() != null; parent = parent.getParent()) {
			url = parent.getIdentifier() + format + url;
		}
		return url;
	}
}
