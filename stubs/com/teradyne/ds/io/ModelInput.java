// Stand-in for the host runtime's configuration reader.
package com.teradyne.ds.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ModelInput {

	private final DataInputStream in;

	public ModelInput(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public int readInteger() throws IOException {
		return in.readInt();
	}
}
