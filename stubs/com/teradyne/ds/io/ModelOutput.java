// Stand-in for the host runtime's configuration writer.
package com.teradyne.ds.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ModelOutput {

	private final DataOutputStream out;

	public ModelOutput(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	public void writeInteger(int value) throws IOException {
		out.writeInt(value);
		out.flush();
	}
}
