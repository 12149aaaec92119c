// Stand-in for the host runtime's nucleus: the persisted state of an atom. The host's own part of that state is not rebuilt.
package com.teradyne.ds.gradex.atom;

import com.teradyne.ds.io.ModelInput;
import com.teradyne.ds.io.ModelOutput;

import java.io.IOException;

public class Nucleus {

	public void readObject(ModelInput in, GrAtom owner) throws IOException {
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
	}
}
