/*
 * Builds the default child structure of a GetCodingInfo atom in the editor: one persistent folder
 * for VCD shortcuts and three persistent array variables for IDs, coding dumps and segment
 * numbers. Each array gets a single string variable with the default "---". The three static
 * create helpers share one pattern: make the atom, set its identifier, mark it persistent, add it
 * to the given container and log the step. createChildren calls them in a fixed order and attaches
 * descriptive comments.
 */
package com.gt.atom;

import com.dcx.value.array.ArrayVariableAtom;
import com.teradyne.ds.gradex.atom.ContainerAtom;
import com.teradyne.ds.gradex.atom.ContainerAtomManipulator;
import com.teradyne.ds.gradex.atom.SimpleInternalFolder;
import com.teradyne.ds.gradex.base.Base;
import com.teradyne.ds.gradex.base.Model;
import com.teradyne.ds.gradex.value.string.StringVariableAtom;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetCodingInfoManipulator extends ContainerAtomManipulator {

	private final static Logger LOGGER = LogManager.getLogger(GetCodingInfoManipulator.class);
	
	
	@Override
	public void check() {
		
		super.check();
	}

	
	/**
	 * Creates a persistent folder typed as Model, adds it to pFolder and returns it so the caller
	 * can set more properties.
	 */
	static SimpleInternalFolder createFolder(String pIdentifier, ContainerAtom pFolder)
	{
		SimpleInternalFolder ecuFolder = new SimpleInternalFolder();
		ecuFolder.setIdentifier(pIdentifier);
		ecuFolder.setPersistent(true);
		ecuFolder.setType(Model.class);
		pFolder.add(ecuFolder);
		LOGGER.debug("Create Folder " + pIdentifier + " in " + pFolder.getIdentifier());
		return ecuFolder;
	}
	
	static ArrayVariableAtom createArrayVariabel(String pIdentifier, ContainerAtom pFolder)
	{
		ArrayVariableAtom infoArray = new ArrayVariableAtom();
		infoArray.setIdentifier(pIdentifier);
		infoArray.setPersistent(true);
		pFolder.add(infoArray);
		LOGGER.debug("Create ArrayVariabel " + pIdentifier + " in " + pFolder.getIdentifier());
		return infoArray;
	}
	
	static StringVariableAtom createStringVariable(String pIdentifier, ContainerAtom pFolder)
	{
		StringVariableAtom stringObj = new StringVariableAtom();
		stringObj.setIdentifier(pIdentifier);
		stringObj.setPersistent(true);
		pFolder.add(stringObj);
		LOGGER.debug("Create StringVariable " + pIdentifier + " in " + pFolder.getIdentifier());
		return stringObj;
	}
	
	/**
	 * Does nothing when Base.isRuntime() is true, so the structure is only built at design time.
	 * Outside runtime, calling it again adds another folder and three more arrays to the same
	 * atom.
	 */
	static void createChildren(GetCodingInfo getCI) {
		if (Base.isRuntime())
		{
			return;
		}
		SimpleInternalFolder vcdFolder = null;
		ArrayVariableAtom arrayObj = null;
		StringVariableAtom strVarObj = null;
		String arrayCom = "";
		getCI.setComment("Ließt die Codierung und Segementnummer aus den in\n"
				+ "VarCodeDomain bedaten VCDs und speichert die Werte in Arrays.");
		
		vcdFolder = createFolder("VarCodeDomain", getCI);
		vcdFolder.setComment("Shortcut(s) zu VCD(s) eines ODX-Steuergeräts einfügen.");
		
		arrayCom = "Die ID der VCDs werden hier gespeichert.";
		arrayObj = createArrayVariabel("VarCodeID", getCI);
		arrayObj.setComment(arrayCom);
		// The string variable is added to the array rather than to getCI, so it acts as the
		// array's element.
		strVarObj = createStringVariable("StrVarCodeID", arrayObj);
		strVarObj.setDefaultValue("---");
		
		arrayCom = "Die Codierungen (DUMP) werden hier gespeichert.";
		arrayObj = createArrayVariabel("VarCodeDump", getCI);
		arrayObj.setComment(arrayCom);
		strVarObj = createStringVariable("StrVarCodeDump", arrayObj);
		strVarObj.setDefaultValue("---");
		
		arrayCom = "Die Segementnummern werden hier gespeichert.";
		arrayObj = createArrayVariabel("VarCodeSegnum", getCI);
		arrayObj.setComment(arrayCom);
		strVarObj = createStringVariable("StrVarCodeSegnum", arrayObj);
		strVarObj.setDefaultValue("---");
	}
}
