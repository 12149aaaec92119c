// Stand-in for the CAESAR MCD server's application exception.
package com.teradyne.ds.gradex.asam3d;

public class Asam3dApplicationException extends Exception {

	public Asam3dApplicationException(String message) {
		super(message);
	}
}
