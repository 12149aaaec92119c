/*
 * Holds the tactic's action value and persists it after the superclass fields. readObject and
 * writeObject must keep the same order so that saved models load back correctly.
 */
package com.gt.atom;

import com.teradyne.ds.gradex.atom.GrAtom;
import com.teradyne.ds.gradex.tactic.ContainerTacticSupportNucleus;
import com.teradyne.ds.io.ModelInput;
import com.teradyne.ds.io.ModelOutput;

import java.io.IOException;

public class ExecuteReadFWInfoNucleus extends ContainerTacticSupportNucleus {
	
    private int action;
 
    public int getAction() {
		return action;
	}
    
	/**
	 * Returns the value it replaced, so the tactic can fire a property change event with the old
	 * and new values.
	 */
	public int setAction(int pAction) {
		int old = action;
		action = pAction;
		return old;
	}

    /**
     * @see Nucleus#readObject(ModelInput, GrAtom)
     */
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Read after super.readObject, mirroring writeObject, which writes the superclass data
        // first.
        action = in.readInteger();
    }

    /**
     * @see Nucleus#writeObject(ModelOutput, GrAtom)
     */
    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        out.writeInteger(action);
    }

}
